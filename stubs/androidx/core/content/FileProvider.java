// Stand-in for androidx FileProvider (not on this build's class path): content Uris for files of the app, under the roots of res/xml/provider_paths.xml.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider {
    /** The roots named as in res/xml/provider_paths.xml: "files" (files-path) and "external" (external-files-path). */
    private static File root(Context context, String name) {
        // The two roots and their names are fixed in this stub, unlike androidx, which reads them
        // from the path XML named in the provider's meta-data.
        return name.equals("files") ? context.getFilesDir() : name.equals("external") ? context.getExternalFilesDir(null) : null;
    }

    /** content://AUTHORITY/ROOT/PATH for a file under the app's files folder or external files folder. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            String path = file.getCanonicalPath();
            for (String name : new String[]{"files", "external"}) {
                File r = root(context, name);
                if (r == null)
                    continue;
                String rp = r.getCanonicalPath();
                if (path.startsWith(rp + "/"))
                    return new Uri.Builder().scheme("content").authority(authority).appendPath(name)
                            .appendEncodedPath(Uri.encode(path.substring(rp.length() + 1), "/")).build();
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + file);
    }

    private File fileOf(Uri uri) throws FileNotFoundException {
        java.util.List<String> segments = uri.getPathSegments();
        File r = segments.isEmpty() ? null : root(getContext(), segments.get(0));
        if (r == null)
            throw new FileNotFoundException(uri.toString());
        return new File(r, String.join("/", segments.subList(1, segments.size())));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File f;
        try {
            f = fileOf(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        c.addRow(new Object[]{f.getName(), f.length()});
        return c;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment(), ext = name == null || name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (ext.equals("apk"))
            return "application/vnd.android.package-archive";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // androidx deletes the file and returns 1 or 0; this stub throws instead.
        throw new UnsupportedOperationException("No external deletes");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
