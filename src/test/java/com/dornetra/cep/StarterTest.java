/*
 * Tests the starter service that prepares the app: fonts, month and day names, database tables,
 * working folders, the notification media copy, topic subscription and cleanup of the uploads
 * folder. Other tests cover theme colours, location tracking that waits for the provider, the
 * file-provider URI, the broadcast receiver that starts the service, and the once-only guard in
 * ensureinitialized. Files are checked in the app's external files directory, and log lines are
 * counted by exact match.
 */
package com.dornetra.cep;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.net.Uri;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.FirebaseNotificationsService;
import anywheresoftware.b4a.objects.streams.File;

@RunWith(RobolectricTestRunner.class)
public class StarterTest {
    /**
     * The app-specific external files directory, where the starter creates its folders and cep.db.
     */
    private static java.io.File ext(AppHost host, String name) {
        return new java.io.File(host.app.getExternalFilesDir(null), name);
    }

    /**
     * Runs queued work after starting so the service's create and start subs finish before any
     * assertion.
     */
    private static void startStarter(AppHost host) {
        host.app.startService(new Intent(host.app, starter.class));
        host.run();
    }

    /**
     * Counts only lines that match exactly, unlike prefix counting.
     */
    private static int count(String line) {
        return Collections.frequency(AppHost.log(), line);
    }

    private static byte[] read(InputStream in) throws Exception {
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }

    @Test
    public void serviceCreateSetsUpTheApp() throws Exception {
        AppHost host = new AppHost(false);
        AppHost.signIn("token-1001");
        // Stores PN 1001 under the empty key; the topic_1001 subscription checked below depends on
        // it.
        statemanager._setsetting(null, "", "1001");
        statemanager._savesettings(null);
        starter._dbfilename = "cep.db";
        // Names an asset that exists so the media copy into shared succeeds and create runs to its
        // end.
        starter._notification_media = "logo_b.png";
        ext(host, "uploads").mkdirs();
        // A file left in uploads before start-up; its absence afterwards shows that create clears
        // the folder.
        Files.writeString(ext(host, "uploads/left.tmp").toPath(), "x");

        startStarter(host);

        assertEquals(1, count("Connected to location provider"));
        assertTrue(starter._locationprovider.IsConnected());
        assertNotNull(starter._globalfonttypeface_bold.getObject());
        assertNotNull(starter._globalfonttypeface_light.getObject());
        assertNotNull(starter._globalfonttypeface_numbers.getObject());
        // The name lists are 1-based: months 1 to 12 from January, days 1 to 7 from Sunday.
        assertEquals("January", starter._monthnames.Get(1));
        assertEquals("December", starter._monthnames.Get(12));
        assertEquals("Sunday", starter._daynames.Get(1));
        assertEquals("Saturday", starter._daynames.Get(7));
        assertEquals("Dec", starter._monthsnames_short.Get(12));

        SQLiteDatabase db = SQLiteDatabase.openDatabase(ext(host, "cep.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> tables = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext())
                tables.add(c.getString(0));
        }
        db.close();
        assertTrue(tables.toString(), tables.containsAll(List.of("Attendance", "ITSupportResolver", "LastNotification", "Contacts")));

        for (String dir : new String[]{"shared", "uploads", "temp", "vacations_attachments", "sttr_attachments"})
            assertTrue(dir, ext(host, dir).isDirectory());
        assertEquals(ext(host, "shared").getPath(), starter._sharedir);
        assertEquals(ext(host, "uploads").getPath(), starter._uploadsdir);
        assertEquals(ext(host, "temp").getPath(), starter._temppath);
        // The copy in shared must match the asset byte for byte.
        assertArrayEquals(read(host.app.getAssets().open("logo_b.png")),
                Files.readAllBytes(ext(host, "shared/logo_b.png").toPath()));

        assertEquals(1, count("topics (general, PN) subscribed"));
        assertTrue(FirebaseNotificationsService.getSubscribedTopics().contains("topic_1001"));
        assertFalse(ext(host, "uploads/left.tmp").exists());
    }

    @Test
    public void createInTheProductStopsAtTheSoundCopy() throws Exception {
        // With no media name set, the copy throws FileNotFoundException and the error is logged.
        // Steps before it still ran: the location connect and the shared folder. Later steps did
        // not: no uploads path or folder, and no topic subscription. The service stays registered.
        AppHost host = new AppHost(false);
        AppHost.signIn("token-1001");
        startStarter(host);

        assertEquals("", starter._notification_media);
        assertEquals(1, count("Connected to location provider"));
        assertTrue(AppHost.log().stream().anyMatch(l -> l.startsWith("Error occurred in sub service_create")
                && l.contains("FileNotFoundException")));
        assertTrue(ext(host, "shared").isDirectory());
        assertEquals("", starter._uploadsdir);
        assertFalse(ext(host, "uploads").exists());
        assertEquals(0, count("topics (general, PN) subscribed"));
        assertTrue(host.services.containsKey(starter.class));
    }

    @Test
    public void applyThemeColorsFollowsTheDarkModeSetting() throws Exception {
        AppHost host = new AppHost(false);
        AppHost.processGlobals();
        statemanager._setsetting(null, "is_dark_mode_enabled", "1");
        statemanager._savesettings(null);
        host.launch(main.class);
        // Dark palette, taken from the setting that was saved before launch.
        assertEquals(Colors.RGB(5, 40, 61), starter._colorprimary);
        assertEquals(Colors.White, starter._coloronprimary);
        assertEquals(Colors.RGB(4, 32, 51), starter._colorbackground);
        assertEquals(Colors.RGB(5, 49, 78), starter._colorcard);
        assertEquals(Colors.LightGray, starter._colormuted);

        // The setting is changed without saving and the colours are recomputed directly, so
        // applythemecolors reads the current in-memory value.
        statemanager._setsetting(null, "is_dark_mode_enabled", "0");
        starter._applythemecolors();
        assertEquals(Colors.RGB(9, 64, 105), starter._colorprimary);
        assertEquals(Colors.RGB(230, 230, 230), starter._colorbackground);
        assertEquals(Colors.White, starter._colorsurface);
        assertEquals(Colors.RGB(239, 239, 239), starter._colorcard);
        assertEquals(Colors.Gray, starter._colormuted);
    }

    @Test
    public void locationTrackingWaitsForTheProviderAndReachesAtms() throws Exception {
        AppHost host = new AppHost(false);
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager lm = shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppHost.processGlobals();
        starter._notification_media = "logo_b.png";
        // Starting tracking twice before the provider is connected makes no GPS request yet.
        starter._ensureinitialized();
        starter._startlocationtracking();
        starter._startlocationtracking();
        assertTrue(lm.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        // Opening the ATM screen and running 3000 ms connects the provider. Exactly one request
        // follows, with a 10 s interval, a 5 s minimum and high accuracy.
        host.app.startActivity(new Intent(host.app, atmsactivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.run(3000);
        assertTrue(starter._locationprovider.IsConnected());
        List<LocationRequest> requests = lm.getLocationRequests(LocationManager.GPS_PROVIDER);
        assertEquals(1, requests.size());
        assertEquals(10000, requests.get(0).getIntervalMillis());
        assertEquals(5000, requests.get(0).getMinUpdateIntervalMillis());
        assertEquals(LocationRequest.QUALITY_HIGH_ACCURACY, requests.get(0).getQuality());
        assertTrue(starter._locationupdatesrunning);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(33.5);
        fix.setLongitude(36.3);
        lm.simulateLocation(fix);
        host.run();
        // The fix is forwarded to atmsactivity once; that screen has no LocationChanged sub, so
        // the forward shows up as a log line.
        assertEquals(1, count("sub not found: atmsactivity.LocationChanged"));

        starter._stoplocationtracking();
        assertFalse(starter._locationupdatesrunning);
        assertTrue(lm.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        lm.simulateLocation(fix);
        host.run();
        // After stopping, the GPS requests are gone and the second fix is not forwarded, so the
        // count stays at 1.
        assertEquals(1, count("sub not found: atmsactivity.LocationChanged"));
    }

    @Test
    public void getFileUriGivesTheProvidersUri() throws Exception {
        AppHost host = new AppHost(false);
        startStarter(host);
        File.WriteString(starter._sharedir, "cep.apk", "apk bytes");
        Uri uri = (Uri) starter._getfileuri(starter._sharedir, "cep.apk");
        // The URI uses the app's file-provider authority with the external/shared path, and
        // reading it back returns the written text.
        assertEquals("content://com.dornetra.cep.provider/external/shared/cep.apk", uri.toString());
        assertEquals("apk bytes", new String(read(host.app.getContentResolver().openInputStream(uri))));
    }

    @Test
    public void receiverStartsTheStarterWithTheIntentWrapped() throws Exception {
        AppHost host = new AppHost(false);
        Intent received = new Intent(host.app, starter.starter_BR.class).setAction("com.dornetra.cep.TEST").putExtra("k", "v");
        // A broadcast to the receiver logs once, creates the starter once and starts it once,
        // wrapping the original intent under b4a_internal_intent.
        host.broadcast(received);
        assertTrue(AppHost.log().contains("** Receiver (starter) OnReceive **"));
        assertEquals(1, count("*** Service (starter) Create ***"));
        assertEquals(1, count("** Service (starter) Start **"));
        Intent wrapped = host.services.get(starter.class).getIntent().getParcelableExtra("b4a_internal_intent");
        assertEquals("com.dornetra.cep.TEST", wrapped.getAction());
        assertEquals("v", wrapped.getStringExtra("k"));
    }

    @Test
    public void ensureInitializedRunsTheCreateOnce() throws Exception {
        AppHost host = new AppHost(false);
        AppHost.processGlobals();
        starter._notification_media = "logo_b.png";
        // Runs the create without starting the service. No PN is stored, so no topics are
        // subscribed.
        starter._ensureinitialized();
        host.run();
        assertNotNull(starter.processBA);
        assertEquals(1, count("Connected to location provider"));
        assertTrue(ext(host, "sttr_attachments").isDirectory());
        assertEquals(0, count("topics (general, PN) subscribed"));

        Files.writeString(ext(host, "uploads/left.tmp").toPath(), "x");
        // A second call changes nothing: still one connect, and the file left in uploads survives,
        // so the cleanup did not run again.
        starter._ensureinitialized();
        host.run();
        assertEquals(1, count("Connected to location provider"));
        assertTrue(ext(host, "uploads/left.tmp").exists());
    }
}
