/*
 * Drives the main start-up activity under Robolectric and checks where start-up ends: home, the
 * update screen, sign-in, or a toast. Each test builds a fresh AppHost, may start the backend on
 * port 8765 and sign in, launches main, and then calls host.run so queued network replies and
 * timers finish before anything is asserted. The helpers read stored settings through
 * statemanager, read rows from cep.db in the external safe directory, count log lines by prefix,
 * and force the connectivity shadow offline. The @After hook stops the backend so the port is free
 * for the next test.
 */
package com.dornetra.cep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.objects.streams.File;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Set only by backend(...), so it stays null in tests that never start a server; stopBackend
     * checks for that.
     */
    private backend.Backend server;

    @After
    public void stopBackend() {
        if (server != null)
            server.stop();
    }

    /**
     * Starts the server, then replaces its android_versions entry with a copy that carries the
     * given normal and critical versions. In these tests "1.0","1.0" means no update, "1.5","1.0"
     * gives the optional Update/Later dialog, and "1.5","2.0" forces the update screen.
     */
    private void backend(String normal, String critical) throws Exception {
        server = backend.Backend.start(8765);
        // The stored object is read back as JSON text and parsed again, so the put calls change a
        // fresh object, and that object is written back under the same key.
        server.put("android_versions", new JSONObject(server.get("android_versions").toString())
                .put("normal_version", normal).put("critical_version", critical));
    }

    /**
     * Reads a setting with a null BA. The empty key holds the signed-in PN, as the assertions of
     * "1001" and "1002" show.
     */
    private static String setting(String key) throws Exception {
        return statemanager._getsetting(null, key);
    }

    /**
     * Resolves a name inside the app's safe default external directory, where cep.db and
     * profile_logo.jpg are written.
     */
    private static java.io.File external(String name) {
        return new java.io.File(starter._runtimepermissions.GetSafeDirDefaultExternal(""), name);
    }

    /**
     * Returns the first column of each row as a string, so each query must select a single column.
     * try-with-resources closes the cursor and then the read-only database.
     */
    private static List<String> rows(String sql) {
        List<String> out = new ArrayList<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(external("cep.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
                Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext())
                out.add(c.getString(0));
        }
        return out;
    }

    /**
     * The log keeps growing across launches within one test, so callers compare counts taken
     * before and after.
     */
    private static long count(String prefix) {
        return AppHost.log().stream().filter(l -> l.startsWith(prefix)).count();
    }

    /**
     * Reports a disconnected Wi-Fi network as the active network, so the app's connectivity check
     * sees no connection.
     */
    private static void offline(AppHost host) {
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Main must have handed over to home rather than stayed open: the activity opened just before
     * home must be finishing. If home were the first activity opened, indexOf minus one would be
     * -1 and get would throw.
     */
    private static void assertHome(AppHost host) {
        assertTrue(String.valueOf(host.current()), host.current() instanceof homeactivity);
        assertTrue(host.opened.get(host.opened.indexOf(host.current()) - 1).isFinishing());
    }

    @Test
    public void signedInOnlineStoresProfilePhotoContactsAndOpensHome() throws Exception {
        AppHost host = new AppHost(false);
        backend("1.0", "1.0");
        AppHost.signIn("token-1001");
        starter._dbfilename = "cep.db";
        dbutils._initdatabase(null, "cep.db");
        // Seeds contact 1002 before launch. The rows check below shows that this seeded name
        // survives and that 1003 from the backend is added next to it.
        cwcontact._savecontacts(null, "[{\"PN\":1002,\"firstName\":\"Old\",\"updated_at\":\"2024-02-15 12:30:00\"}]");
        host.launch(main.class);
        host.run();

        assertEquals("0", setting("needs_update"));
        assertEquals("0", setting("optional_update"));
        assertEquals("1001", setting(""));
        assertEquals("Omar Haddad", setting("fullName_en"));
        assertEquals("عمر حداد", setting("fullName_ar"));
        assertEquals("manager", setting("administrativeRole"));
        assertEquals("2024-03-01 09:00:00", setting("profile_photo_updated_date"));
        assertEquals("Head Office:2101;Airport:3105", setting("extensions"));
        assertEquals("0991000001", setting("duty_numbers"));
        assertTrue(external("profile_logo.jpg").length() > 0);
        assertEquals(List.of("1002 Old", "1003 Sami"), rows("SELECT PN || ' ' || firstName FROM Contacts ORDER BY PN"));
        assertTrue(AppHost.log().contains("subscribed to topic: topic_1001"));
        assertTrue(AppHost.log().contains("subscribed to topic: manage_tickets"));
        assertHome(host);

        // same photo date: not fetched again; the product's blank DB name: contacts fail, logged, start goes on
        Files.write(external("profile_logo.jpg").toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        // Second launch in the same test, using the settings, database and photo that the first
        // run left on disk.
        host = new AppHost(false);
        AppHost.processGlobals();
        // Baseline taken before the second launch, so the later check proves that new sqlite
        // errors were logged during it.
        long dbErrors = count("android.database.sqlite");
        host.launch(main.class);
        host.run();
        // The count covers both launches, so 1 means only the first launch fetched the photo.
        assertEquals(1, count("getting profile photo"));
        assertEquals("kept", new String(Files.readAllBytes(external("profile_logo.jpg").toPath()), StandardCharsets.UTF_8));
        assertTrue(count("android.database.sqlite") > dbErrors);
        assertHome(host);
    }

    @Test
    public void criticalVersionOpensUpdateScreen() throws Exception {
        AppHost host = new AppHost(false);
        backend("1.5", "2.0");
        AppHost.signIn("token-1001");
        host.launch(main.class);
        host.run();

        assertEquals("1", setting("needs_update"));
        assertEquals("Security fixes.", setting("update_note"));
        assertEquals("2.0", setting("update_version"));
        assertTrue(String.valueOf(host.current()), host.current() instanceof updateappactivity);
        // Index 0 is main; it must be finishing once the update screen has replaced it.
        assertTrue(host.opened.get(0).isFinishing());
        assertFalse(updateappactivity._normal_update);
        assertEquals("2.0", updateappactivity._updateversion);
        assertEquals("Security fixes.", updateappactivity._updatenote);
        // The download link is the backend's own base address plus the downloads path.
        assertEquals("http://127.0.0.1:8765/downloads/CEP.apk", updateappactivity._updatelink);
        assertStoppedAtUpdate();
    }

    /** The start-up ends where the update screen opened: no profile request, no sub error. */
    private static void assertStoppedAtUpdate() {
        assertEquals(0, count("getting profile info"));
        assertFalse(AppHost.log().stream().anyMatch(l -> l.matches("Error occurred .*\\(com.dornetra.cep.main\\).*")));
    }

    /**
     * Signs in and launches main without running queued work, then expects the optional-update
     * dialog to be showing already. It needs a backend whose normal version is above the app's
     * version. The dialog is returned so the caller can click one of its buttons.
     */
    private AlertDialog updateDialog(AppHost host, String token) throws Exception {
        AppHost.signIn(token);
        host.launch(main.class);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Update", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Later", d.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        return d;
    }

    @Test
    public void normalVersionAsksUpdateOrLater() throws Exception {
        AppHost host = new AppHost(false);
        backend("1.5", "1.0");
        // Choosing Update records optional_update and opens the update screen in normal (not
        // forced) mode.
        updateDialog(host, "token-1001").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run();
        assertEquals("1", setting("optional_update"));
        assertEquals("1.5", setting("update_version"));
        assertTrue(String.valueOf(host.current()), host.current() instanceof updateappactivity);
        assertTrue(updateappactivity._normal_update);
        assertEquals("1.5", updateappactivity._updateversion);
        assertEquals("Small fixes.", updateappactivity._updatenote);
        assertStoppedAtUpdate();

        // A fresh host for PN 1002: choosing Later lets start-up go on to home, and the stored PN
        // changes to the new account.
        host = new AppHost(false);
        updateDialog(host, "token-1002").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        host.run();
        assertEquals("1002", setting(""));
        assertHome(host);
    }

    @Test
    public void loadingCaptionTakesTheThemeColour() throws Exception {
        // A fresh host for each value, so each launch reads only the setting saved just before it.
        for (String dark : new String[] {"0", "1"}) {
            AppHost host = new AppHost(false);
            AppHost.processGlobals();
            statemanager._setsetting(null, "is_dark_mode_enabled", dark);
            statemanager._savesettings(null);
            host.launch(main.class);
            TextView loading = host.opened.get(0).findViewById(R.id.lblLoading);
            // The light colour is the same primary colour that StarterTest expects from
            // applythemecolors in light mode.
            assertEquals(dark.equals("1") ? Color.WHITE : Color.rgb(9, 64, 105), loading.getCurrentTextColor());
        }
    }

    @Test
    public void offlineOpensHomeAfterStartupTimer() throws Exception {
        AppHost host = new AppHost(false);
        backend("1.0", "1.0");
        AppHost.signIn("token-1001");
        offline(host);
        host.launch(main.class);
        // Offline, main is still current right after launch; home appears only after 2500 ms of
        // simulated time, and the version check is never logged.
        assertTrue(host.current() instanceof main);
        host.run(2500);
        assertHome(host);
        assertFalse(AppHost.log().contains("checking for app new android version ..."));
    }

    @Test
    public void unknownTokenSignsOut() throws Exception {
        AppHost host = new AppHost(false);
        backend("1.0", "1.0");
        // The backend knows no user for token-9999, so the app clears is_logged_in and the token
        // and opens sign-in.
        AppHost.signIn("token-9999");
        host.launch(main.class);
        host.run();
        assertEquals("0", setting("is_logged_in"));
        assertEquals("", setting("token"));
        assertTrue(String.valueOf(host.current()), host.current() instanceof signinactivity);
        assertTrue(host.opened.get(0).isFinishing());
    }

    @Test
    public void noBackendToastsAndOpensHome() throws Exception {
        AppHost host = new AppHost(false);
        AppHost.signIn("token-1001");
        host.launch(main.class);
        host.run();
        assertEquals(host.app.getString(R.string.please_check_connection), ShadowToast.getTextOfLatestToast().toString());
        assertHome(host);
    }

    @Test
    public void yearChangeUpdatesYearAndClearsAttendance() throws Exception {
        AppHost host = new AppHost(false);
        AppHost.processGlobals();
        starter._dbfilename = "cep.db";
        dbutils._initdatabase(null, "cep.db");
        // One Attendance row dated 2000 and a stored year of 2000 set up the year change. launch
        // alone, with no run, is enough for the year update and the table clear.
        attendance._attendance a = new attendance._attendance();
        a.Initialize();
        a.time_stamp = "2000-12-31 08:00:00";
        attendance._insertattendance(null, a);
        statemanager._setsetting(null, "current_year", "2000");
        statemanager._savesettings(null);
        assertEquals(List.of("1"), rows("SELECT COUNT(*) FROM Attendance"));
        host.launch(main.class);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), setting("current_year"));
        assertEquals(List.of("0"), rows("SELECT COUNT(*) FROM Attendance"));
    }

    @Test
    public void backKeyExitsTheApp() throws Exception {
        AppHost host = new AppHost(false);
        AppHost.signIn("token-1001");
        offline(host);
        host.launch(main.class);
        host.back();
        assertTrue(host.opened.get(0).isFinishing());
        host.run(3000);
        assertEquals(null, host.current());
        assertEquals(1, host.opened.size());
    }

    @Test
    public void setThemeToastsForNoThemeAndStoresTheId() throws Exception {
        AppHost host = new AppHost(false);
        host.launch(main.class);
        main._settheme(0);
        assertEquals("Theme not available.", ShadowToast.getTextOfLatestToast());
        main._settheme(R.style.MyAppThemeDark);
        assertEquals(String.valueOf(R.style.MyAppThemeDark), File.ReadString(File.getDirInternal(), "theme.txt"));
    }

    @Test
    public void atmsApiUrlStoredOrFallback() throws Exception {
        AppHost host = new AppHost(false);
        backend("1.5", "1.0");
        updateDialog(host, "token-1001");
        main._getatmsapiurls();
        host.run();
        assertEquals("http://127.0.0.1:8765/atms", setting("siib_api_link"));
        server.put("siib_api_link", "<none>");
        main._getatmsapiurls();
        host.run();
        assertEquals("https://atms-location.siib-sy.com/atms", setting("siib_api_link"));
    }

    @Test
    public void openHomeOpensHomeAndFinishesMain() throws Exception {
        // openhome is called directly while main is still held at the update dialog.
        AppHost host = new AppHost(false);
        backend("1.5", "1.0");
        updateDialog(host, "token-1001");
        main._openhome();
        host.run();
        assertHome(host);
    }
}
