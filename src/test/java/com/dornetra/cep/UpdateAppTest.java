/*
 * Robolectric tests of the update screen, updateappactivity, against a local backend on port 8765.
 * The backend's android_versions record decides whether an update is offered, and its apk field
 * holds the file to download. start() creates the host and the backend and keeps the current
 * network state. Screens are then opened in one of three ways: by main's version check, by setting
 * the screen's static fields and starting it, or from a notification intent that makes the screen
 * check the versions itself. Settings kept through statemanager, the simulated network, the
 * storage state and the install permission choose which path a click takes. Intents sent outside
 * the app are read from host.outside.
 */
package com.dornetra.cep;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {
    /**
     * Downloads from this address are compared with apk(), the bytes the backend serves.
     */
    private static final String APK = "http://127.0.0.1:8765/downloads/CEP.apk";
    private AppHost host;
    private Backend backend;
    private HttpServer slow;
    private NetworkInfo network;

    private void start() throws Exception {
        host = new AppHost(false);
        backend = Backend.start(8765);
        // The network info active at start is kept so online(true) can restore it. online(false)
        // clears it, which the app sees as no connection.
        network = cm().getActiveNetworkInfo();
    }

    @After
    public void stop() {
        // This runs after every test, passed or failed, so port 8765 and the slow server's port
        // are released; stop(0) waits for no open exchanges.
        if (backend != null)
            backend.stop();
        if (slow != null)
            slow.stop(0);
    }

    private ConnectivityManager cm() {
        return (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void online(boolean on) {
        shadowOf(cm()).setActiveNetworkInfo(on ? network : null);
    }

    private void versions(String normal, String critical) throws Exception {
        // The backend's android_versions record is read, only its two version fields are changed,
        // and it is stored back.
        JSONObject v = new JSONObject(backend.get("android_versions").toString());
        backend.put("android_versions", v.put("normal_version", normal).put("critical_version", critical));
    }

    private static void setting(String key, String value) throws Exception {
        // The setting is set and saved in one step; these tests pass null as the BA to
        // statemanager.
        statemanager._setsetting(null, key, value);
        statemanager._savesettings(null);
    }

    /** Opens the screen as main does after its version check: its fields set, then started. */
    private updateappactivity openWith(boolean normal, String version, String note, String link) {
        updateappactivity._normal_update = normal;
        updateappactivity._updateversion = version;
        updateappactivity._updatenote = note;
        updateappactivity._updatelink = link;
        return open(new Intent(host.app, updateappactivity.class));
    }

    private updateappactivity open(Intent i) {
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context,
        // not from an activity. host.run() lets the screen come up before the newest opened
        // activity is returned.
        host.app.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.run();
        return (updateappactivity) host.opened.get(host.opened.size() - 1);
    }

    private void click(Activity a, int id, long millis) {
        a.findViewById(id).performClick();
        host.run(millis);
    }

    private void okDialog(String text) {
        // The newest dialog's message is checked, then its positive button is pressed and pending
        // work is run, so the button's handler has acted before the caller continues.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(text, shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run();
    }

    private String str(int id) {
        return host.app.getString(id);
    }

    private byte[] apk() {
        // The backend keeps the APK as Base64 text under "apk". Decoding it gives the exact bytes
        // a download must produce.
        return Base64.getDecoder().decode(backend.get("apk").toString());
    }

    private static byte[] read(String dir) throws Exception {
        // Both download folders are expected to hold the file as cep.apk, whatever file name the
        // URL uses.
        return Files.readAllBytes(new java.io.File(dir, "cep.apk").toPath());
    }

    private static String ext(String sub) {
        return starter._runtimepermissions.GetSafeDirDefaultExternal(sub);
    }

    private void keepDownload() throws Exception {
        // The starter and its runtime permissions are prepared without opening a screen, so ext()
        // can resolve the folders.
        AppHost.processGlobals();
        starter._ensureinitialized();
        // This leaves what a finished download leaves: the APK in the external folder, a copy in
        // its shared sub-folder, and the flag saved as 1. The screen then offers Install instead
        // of Download.
        Files.write(new java.io.File(ext(""), "cep.apk").toPath(), apk());
        File.Copy(ext(""), "cep.apk", ext("shared"), "cep.apk");
        setting("is_new_version_downloaded", "1");
    }

    private boolean logo(updateappactivity u, String name) throws Exception {
        // sameAs compares size, configuration and pixels, so this tells which asset logo the
        // screen chose.
        Bitmap shown = ((BitmapDrawable) ((ImageView) u.findViewById(R.id.imgLogo)).getDrawable()).getBitmap();
        return shown.sameAs(Common.LoadBitmap(File.getDirAssets(), name).getObject());
    }

    private void assertInstallIntent(Intent i) throws Exception {
        assertEquals("android.intent.action.INSTALL_PACKAGE", i.getAction());
        // The Uri names the provider's external root plus shared/cep.apk, that is, the copy in the
        // shared folder.
        assertEquals(Uri.parse("content://com.dornetra.cep.provider/external/shared/cep.apk"), i.getData());
        assertTrue((i.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the Uri back through the content resolver must yield the APK bytes, which shows
        // it points at the kept file.
        assertArrayEquals(apk(), host.app.getContentResolver().openInputStream(i.getData()).readAllBytes());
    }

    @Test
    public void openedWithAnUpdateShowsItAndInstallsAKeptDownload() throws Exception {
        start();
        AppHost.signIn("token-1001");
        // With critical_version 2.0, main is expected to open this screen as a required update
        // carrying the 2.0 note.
        versions("1.0", "2.0");
        host.launch(main.class);
        updateappactivity u = (updateappactivity) host.current();
        assertEquals(List.of(str(R.string.required_cep_update), "(" + str(R.string.no_resigning_in) + ")",
                "What is new - 2.0", "Security fixes.", "Download", "Manual download"), AppHost.texts(u.getWindow().getDecorView()));
        // With no kept download, the button's tag is download and the light-theme logo logo_b.png
        // is shown.
        assertEquals("download", u._btndownload.getTag());
        assertTrue(logo(u, "logo_b.png"));

        keepDownload();
        // With a kept download and dark mode, the screen reopened as a normal 1.1 update shows the
        // plain title, an Install button and logo_w.png.
        setting("is_dark_mode_enabled", "1");
        // Once installs are allowed, the click sends the install intent at once, and afterwards
        // the kept-download flag is reset to 0.
        shadowOf(host.app.getPackageManager()).setCanRequestPackageInstalls(true);
        u = openWith(true, "1.1", "Small fixes.", APK);
        assertEquals("CEP - " + str(R.string.update), u._lbltitle.getText());
        assertEquals("What is new - 1.1", u._lblwhatisnewtitle.getText());
        assertEquals("Install", u._btndownload.getText());
        assertTrue(logo(u, "logo_w.png"));
        click(u, R.id.btnDownload, 3000);
        assertInstallIntent(host.outside.get(0));
        assertEquals("0", statemanager._getsetting(null, "is_new_version_downloaded"));
    }

    @Test
    public void openedFromNotificationChecksTheVersionFirst() throws Exception {
        start();
        // The Notification_Tag extra makes the screen check the server's versions itself before it
        // shows anything.
        Intent fromNotification = new Intent(host.app, updateappactivity.class).putExtra("Notification_Tag", "from_notification");
        online(false);
        updateappactivity u = open(new Intent(fromNotification));
        // Offline, the screen toasts no_connection and finishes.
        assertEquals(str(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertTrue(u.isDestroyed());

        online(true);
        u = open(new Intent(fromNotification));
        // With the backend's starting versions there is nothing to install: a no_need_to_update
        // toast, the screen closes, and needs_update is saved as 0.
        assertEquals(str(R.string.no_need_to_update), ShadowToast.getTextOfLatestToast());
        assertTrue(u.isDestroyed());
        assertEquals("0", statemanager._getsetting(null, "needs_update"));

        // normal 1.1 above critical 1.0 gives an optional update. The screen stays and takes its
        // link from the server, also saving it as app_file_url.
        versions("1.1", "1.0");
        u = open(new Intent(fromNotification));
        assertSame(u, host.current());
        assertEquals("CEP - " + str(R.string.update), u._lbltitle.getText());
        assertEquals("What is new - 1.1", u._lblwhatisnewtitle.getText());
        assertEquals(APK, updateappactivity._updatelink);
        assertEquals(APK, statemanager._getsetting(null, "app_file_url"));
        assertEquals("download", u._btndownload.getTag());
        // No error line from updateappactivity may be logged while the screen fills itself in.
        assertFalse(AppHost.log().stream().anyMatch(l -> l.matches("Error occurred .*updateappactivity.*")));
        shadowOf(host.app.getPackageManager()).setCanRequestPackageInstalls(true);
        // The download both lands the APK in the shared folder and sends the install intent.
        click(u, R.id.btnDownload, 10000);
        assertArrayEquals(apk(), read(ext("shared")));
        assertInstallIntent(host.outside.get(0));

        keepDownload();
        u = open(new Intent(fromNotification));
        // A kept download found on the next open turns the button's tag to install.
        assertEquals("install", u._btndownload.getTag());
    }

    @Test
    public void downloadFetchesTheApkAndSendsTheInstallIntentOnceAllowed() throws Exception {
        start();
        AppHost.processGlobals();
        updateappactivity u = openWith(false, "2.0", "Security fixes.", APK);
        click(u, R.id.btnDownload, 10000);
        // The progress handler logs the name, bytes so far, total and percent. The final line has
        // both sizes equal to the APK length and 100.
        assertTrue(AppHost.log().contains("DLProgress_DownloadProgress( cep.apk," + apk().length + "," + apk().length + ",100)"));
        assertArrayEquals(apk(), read(ext("")));
        assertArrayEquals(apk(), read(ext("shared")));
        assertEquals("1", statemanager._getsetting(null, "is_new_version_downloaded"));
        // Without install permission the screen asks first. OK opens the unknown-sources settings
        // for this package, and the screen stays current.
        okDialog("Please allow me to install applications.");
        Intent settings = host.outside.get(0);
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        assertEquals("package:com.dornetra.cep", settings.getDataString());
        assertSame(u, host.current());

        shadowOf(host.app.getPackageManager()).setCanRequestPackageInstalls(true);
        // comeBack returns to the screen once permission is granted. The screen then sends the
        // install intent as the second outside intent, resets the flag and closes.
        host.comeBack();
        assertEquals(2, host.outside.size());
        assertInstallIntent(host.outside.get(1));
        assertEquals("0", statemanager._getsetting(null, "is_new_version_downloaded"));
        assertTrue(u.isDestroyed());
    }

    @Test
    public void downloadOfflineFailingOrWithoutStorageInstallsNothing() throws Exception {
        start();
        AppHost.processGlobals();
        // The link points at a file the backend does not have, so the online attempt fails with
        // 404.
        updateappactivity u = openWith(false, "2.0", "", APK.replace("CEP.apk", "missing.apk"));
        online(false);
        click(u, R.id.btnDownload, 5000);
        assertEquals(str(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        // Offline, the click gives a toast, and the downloading panel is not left showing.
        assertEquals(View.GONE, u.findViewById(R.id.pnlDownloading).getVisibility());

        online(true);
        click(u, R.id.btnDownload, 10000);
        // A 404 hides the progress panel, brings the button back and writes no cep.apk.
        assertTrue(AppHost.log().contains("reason: 404"));
        assertEquals(View.GONE, u.findViewById(R.id.pnlDownloading).getVisibility());
        assertEquals(View.VISIBLE, u.findViewById(R.id.btnDownload).getVisibility());
        assertFalse(new java.io.File(ext(""), "cep.apk").exists());

        keepDownload();
        shadowOf(host.app.getPackageManager()).setCanRequestPackageInstalls(true);
        // MEDIA_SHARED means no usable external storage. Even with a kept download and install
        // permission, the click shows the storage dialog, sends no intent and leaves the flag at
        // 1.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_SHARED);
        u = openWith(false, "2.0", "", APK);
        click(u, R.id.btnDownload, 3000);
        okDialog("Storage card not available. Make sure that your device is not connected in USB storage mode.");
        assertTrue(host.outside.isEmpty());
        assertEquals("1", statemanager._getsetting(null, "is_new_version_downloaded"));
    }

    @Test
    public void manualDownloadOpensTheLinkInTheBrowser() throws Exception {
        start();
        AppHost.processGlobals();
        // The saved app_file_url and the screen's link both hold APK, the address the browser
        // intent must carry.
        setting("app_file_url", APK);
        updateappactivity u = openWith(true, "1.1", "", APK);
        online(false);
        click(u, R.id.btnExternalLink, 1000);
        // Offline, the link is not opened: a toast appears and the screen stays.
        assertEquals(str(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertSame(u, host.current());

        online(true);
        click(u, R.id.btnExternalLink, 1000);
        // Online, an ACTION_VIEW intent with the link leaves the app and the screen closes.
        assertEquals(Intent.ACTION_VIEW, host.outside.get(0).getAction());
        assertEquals(APK, host.outside.get(0).getDataString());
        assertTrue(u.isDestroyed());
    }

    private Object track(String url) throws Exception {
        // A one-slot array lets the anonymous callback hand back its result; null means not
        // finished yet.
        final Object[] done = {null};
        // WaitFor resumes the callback when the resumable sub returned by
        // _downloadandtrackprogress raises complete, and result[0] carries its outcome.
        Common.WaitFor("complete", updateappactivity.processBA, new BA.ResumableSub() {
            public void resume(BA ba, Object[] result) {
                done[0] = result[0];
            }
        }, updateappactivity._downloadandtrackprogress(url));
        // This polls at most 40 times with host.run(100) and returns null if the sub never
        // completes.
        for (int i = 0; i < 40 && done[0] == null; i++)
            host.run(100);
        return done[0];
    }

    @Test
    public void downloadAndTrackProgressLogsTheGrowingSizeAndTellsTheOutcome() throws Exception {
        start();
        // Port 0 lets the system choose a free loopback port, which is read back for the URL
        // below.
        slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", ex -> {
            // The declared length of 3000 is what the tracker logs as TotalSize:3000. The body
            // follows in three 1000-byte chunks with 800 ms pauses, so a partial size can be
            // observed.
            ex.sendResponseHeaders(200, 3000);
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = 0; i < 3; i++) {
                    out.write(new byte[1000]);
                    out.flush();
                    Thread.sleep(800);
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        slow.start();
        AppHost.processGlobals();
        openWith(true, "1.1", "", APK);
        assertEquals(Boolean.TRUE, track("http://127.0.0.1:" + slow.getAddress().getPort() + "/cep.apk"));
        List<Long> sizes = new ArrayList<>();
        for (String line : AppHost.log()) {
            Matcher m = Pattern.compile("Size:(\\d+), TotalSize:3000").matcher(line);
            if (m.matches())
                sizes.add(Long.parseLong(m.group(1)));
        }
        // At least one logged size strictly between 0 and 3000 shows progress was read during the
        // transfer, and the sizes must never shrink.
        assertTrue(sizes.toString(), sizes.stream().anyMatch(s -> s > 0 && s < 3000));
        for (int i = 1; i < sizes.size(); i++)
            assertTrue(sizes.toString(), sizes.get(i) >= sizes.get(i - 1));
        // The finished job must be gone from httputils2service's task map.
        assertTrue(httputils2service._tasktojob.getSize() == 0);
        assertFalse(AppHost.log().stream().anyMatch(l -> l.matches("Error occurred .*updateappactivity.*")));

        // A download that gets a 404 completes with FALSE.
        assertEquals(Boolean.FALSE, track(APK.replace("CEP.apk", "missing.apk")));
    }
}
