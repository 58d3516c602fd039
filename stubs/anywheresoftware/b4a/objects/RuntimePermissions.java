// Stand-in for the B4A runtime (outside code that no registry serves): permissions and the app's safe external folder.
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    // The app's external files folder (or that sub folder of it), made when missing.
    public String GetSafeDirDefaultExternal(String subFolder) {
        java.io.File dir = BA.applicationContext.getExternalFilesDir(null);
        if (dir == null)
            dir = BA.applicationContext.getFilesDir();
        if (subFolder != null && subFolder.length() > 0)
            dir = new java.io.File(dir, subFolder);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public boolean Check(String permission) {
        return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    // Raises activity_permissionresult(permission, granted) on the module.
    public void CheckAndRequest(BA ba, String permission) {
        ba.raiseEventFromUI(null, "activity_permissionresult", permission, Check(permission));
    }
}
