/*
 * Robolectric tests for the app's local stores. start() boots the starter service in a fresh
 * simulated process so it creates cep.db. Each test then drives the attendance, IT-support
 * resolver or last-notification functions through that service's BA and reads the rows back. Small
 * helpers turn the stores' B4A lists into Java lists or compact strings, so one assertEquals
 * checks both content and order. The last test instead starts a local backend on port 8765, signs
 * in and launches main, to check that resolvers are fetched at launch and kept when later fetches
 * bring nothing usable.
 */
package com.dornetra.cep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.List;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    /**
     * Both dates are formatted once, when the class loads, in the yyyy-MM-dd form the stores' time
     * stamps begin with. YESTERDAY is now minus DateTime.TicksPerDay milliseconds, so stamps built
     * from it fall one calendar day back.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    private static final String YESTERDAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
            .format(new Date(System.currentTimeMillis() - DateTime.TicksPerDay));

    /** A new process whose starter, created as the OS creates it, makes the database (its name is blank in the product). */
    private static BA start() throws Exception {
        AppHost host = new AppHost(false);
        AppHost.processGlobals();
        // The name is set before the service starts, because the starter's create is what makes
        // the database under this name.
        starter._dbfilename = "cep.db";
        host.app.startService(new Intent(host.app, starter.class));
        host.run();
        // This BA is the one every store call in these tests receives.
        return starter.processBA;
    }

    private static void stamp(BA ba, String time) throws Exception {
        attendance._attendance a = new attendance._attendance();
        // Only time_stamp is filled in after Initialize; the ID comes from the store, as the
        // deletes by loaded ID below rely on.
        a.Initialize();
        a.time_stamp = time;
        attendance._insertattendance(ba, a);
    }

    private static java.util.List<String> stamps(BA ba) throws Exception {
        java.util.List<String> out = new ArrayList<>();
        // The order the store returns is kept, so the assertions check its sorting as well as its
        // content.
        for (Object o : attendance._loadattendance(ba).getObject())
            out.add(((attendance._attendance) o).time_stamp);
        return out;
    }

    private static java.util.List<String> resolvers(BA ba) throws Exception {
        java.util.List<String> out = new ArrayList<>();
        for (Object o : itsupportresolver._getresolvers(ba).getObject()) {
            itsupportresolver._itsupportresolver r = (itsupportresolver._itsupportresolver) o;
            // Each resolver becomes one string: PN, a space, the English name, " / ", then the
            // Arabic name.
            out.add(r.PN + " " + r.fullName_en + " / " + r.fullName_ar);
        }
        return out;
    }

    private static java.util.List<lastnotification._lastnotification> notifications(BA ba) throws Exception {
        java.util.List<lastnotification._lastnotification> out = new ArrayList<>();
        for (Object o : lastnotification._getallnotifications(ba).getObject())
            out.add((lastnotification._lastnotification) o);
        return out;
    }

    private static String rows(java.util.List<lastnotification._lastnotification> items) {
        StringBuilder sb = new StringBuilder();
        for (lastnotification._lastnotification n : items)
            sb.append(n.title_en).append(':').append(n.action).append(n.is_seen).append(' ');
        return sb.toString().trim();
    }

    private static lastnotification._lastnotification notification(String title, String time) {
        lastnotification._lastnotification n = new lastnotification._lastnotification();
        n.Initialize();
        // Only the English title and the time are set, which is all the ordering and deletion
        // checks below read.
        n.title_en = title;
        n.n_datetime = time;
        return n;
    }

    @Test
    public void attendanceStampIsStoredAndLoadedForToday() throws Exception {
        BA ba = start();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        stamp(ba, now);
        assertEquals(Arrays.asList(now), stamps(ba));
    }

    @Test
    public void attendanceRules() throws Exception {
        BA ba = start();
        // Four stamps go in out of order. The store is expected to keep only today's stamps after
        // midnight, so yesterday's 23:59:59 and today's 00:00:00 both drop out, and to list what
        // is left earliest first.
        stamp(ba, TODAY + " 10:00:00");
        stamp(ba, YESTERDAY + " 23:59:59");
        stamp(ba, TODAY + " 00:00:00");
        stamp(ba, TODAY + " 08:30:00");
        assertEquals(Arrays.asList(TODAY + " 08:30:00", TODAY + " 10:00:00"), stamps(ba));

        // the rows outlive the process: a new starter's create keeps the file and its tables
        ba = start();
        // Rows come back earliest first, so the first loaded ID is the 08:30 stamp.
        attendance._deleteattendance(ba, ((attendance._attendance) attendance._loadattendance(ba).Get(0)).ID);
        assertEquals(Arrays.asList(TODAY + " 10:00:00"), stamps(ba));
        // The year-change hook on the starter's tasks helper empties the attendance table.
        starter._globaltaskshelper._onyearchanged();
        assertEquals(Arrays.asList(), stamps(ba));

        // A JSON array of time strings, padded with spaces, replaces the table. The same filter
        // and order apply: yesterday's 12:00 drops out, and 07:15 comes before 11:00.
        attendance._replaceattendance(ba, " [\"" + TODAY + " 11:00:00\", \"" + YESTERDAY + " 12:00:00\", \"" + TODAY + " 07:15:00\"] ");
        assertEquals(Arrays.asList(TODAY + " 07:15:00", TODAY + " 11:00:00"), stamps(ba));
        // A JSON object rather than an array leaves the table empty, so the old rows do not
        // survive a replace that brings nothing valid.
        attendance._replaceattendance(ba, "{\"time_stamp\": \"" + TODAY + " 12:00:00\"}");
        assertEquals(Arrays.asList(), stamps(ba));
        stamp(ba, TODAY + " 09:00:00");
        // Text that is not JSON also empties the table, including the 09:00 stamp just added.
        attendance._replaceattendance(ba, "not json");
        assertEquals(Arrays.asList(), stamps(ba));
    }

    /**
     * Two resolvers, given out of PN order. The English name is expected to be firstName and
     * lastName joined by a space; the Arabic name is taken from full_name_arabic.
     */
    private static final String RESOLVERS = "[{\"PN\": 7, \"firstName\": \"Zaid\", \"lastName\": \"Amer\", \"full_name_arabic\": \"أحمد زيد\"},"
            + "{\"PN\": 5, \"firstName\": \"Adel\", \"lastName\": \"Saleh\", \"full_name_arabic\": \"سامر عادل\"}]";

    @Test
    public void resolversAreImportedAndListedByEnglishName() throws Exception {
        BA ba = start();
        itsupportresolver._importresolvers(ba, RESOLVERS);
        // The list is sorted by English name, so PN 5 comes before PN 7 despite the input order.
        assertEquals(Arrays.asList("5 Adel Saleh / سامر عادل", "7 Zaid Amer / أحمد زيد"), resolvers(ba));
    }

    @Test
    public void resolverRules() throws Exception {
        BA ba = start();
        itsupportresolver._importresolvers(ba, RESOLVERS);
        // Importing the same list twice must not duplicate rows: only three result after the
        // single add below.
        itsupportresolver._importresolvers(ba, RESOLVERS);
        itsupportresolver._itsupportresolver r = new itsupportresolver._itsupportresolver();
        r.Initialize();
        r.PN = 9;
        r.fullName_en = "Bassel Omar";
        r.fullName_ar = "باسل عمر";
        itsupportresolver._addresolver(ba, r);
        // The added resolver sorts between the two imported ones by English name.
        assertEquals(Arrays.asList("5 Adel Saleh / سامر عادل", "9 Bassel Omar / باسل عمر", "7 Zaid Amer / أحمد زيد"), resolvers(ba));
        // The first listed row, PN 5, is deleted through its ID.
        itsupportresolver._deleteresolver(ba, ((itsupportresolver._itsupportresolver) itsupportresolver._getresolvers(ba).Get(0)).ID);
        assertEquals(Arrays.asList("9 Bassel Omar / باسل عمر", "7 Zaid Amer / أحمد زيد"), resolvers(ba));
        itsupportresolver._clearresolvers(ba);
        assertEquals(Arrays.asList(), resolvers(ba));
        itsupportresolver._importresolvers(ba, RESOLVERS);
        // After a valid import, a lone object instead of an array leaves no resolvers; the earlier
        // rows do not survive it.
        itsupportresolver._importresolvers(ba, "{\"PN\": 5}");
        assertEquals(Arrays.asList(), resolvers(ba));
    }

    @Test
    public void notificationIsSavedAsTheAppStoresItAndListed() throws Exception {
        BA ba = start();
        // The arguments are header, English and Arabic titles, English and Arabic bodies, activity
        // name and tag, in the order the assertion reads them back. The leading 1 and the trailing
        // empty string are not checked here.
        starter._globaltaskshelper._savenewnotification(1, "Vacations", "Approved", "تمت الموافقة", "Body", "النص",
                "vacationsactivity", "tag1", "");
        java.util.List<lastnotification._lastnotification> all = notifications(ba);
        assertEquals(1, all.size());
        lastnotification._lastnotification n = all.get(0);
        // A new notification starts with both action and is_seen at 0.
        assertEquals("Vacations|Approved|تمت الموافقة|Body|النص|vacationsactivity|tag1|0|0", n.header_title + "|" + n.title_en + "|"
                + n.title_ar + "|" + n.body_en + "|" + n.body_ar + "|" + n.activity_name + "|" + n.tag + "|" + n.action + "|" + n.is_seen);
        // n_datetime is stamped at save time to the second. The value itself serves as the failure
        // message.
        assertTrue(n.n_datetime, n.n_datetime.matches(TODAY + " \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void notificationRules() throws Exception {
        BA ba = start();
        List batch = Common.ArrayToList(new Object[]{notification("b", TODAY + " 09:00:00"),
                notification("c", TODAY + " 10:00:00"), notification("a", YESTERDAY + " 23:00:00"), notification("d", TODAY + " 08:00:00")});
        lastnotification._addnotifications(ba, batch);
        // The list is newest first: c at 10:00, b at 09:00, d at 08:00, then yesterday's a, which
        // this store keeps, unlike attendance.
        assertEquals("c:00 b:00 d:00 a:00", rows(notifications(ba)));
        // A batch with one item that is not a notification is rejected whole: e is not added
        // either.
        lastnotification._addnotifications(ba, Common.ArrayToList(new Object[]{notification("e", TODAY + " 11:00:00"), "not a notification"}));
        assertEquals("c:00 b:00 d:00 a:00", rows(notifications(ba)));

        java.util.List<lastnotification._lastnotification> all = notifications(ba);
        // c, b and a get action 1, then b goes back to 0, giving "c:10 b:00 d:00 a:10".
        lastnotification._setnotificationsaction(ba, Common.ArrayToList(new Object[]{all.get(0).ID, all.get(1).ID, all.get(3).ID}), true);
        lastnotification._setnotificationsaction(ba, Common.ArrayToList(new Object[]{all.get(1).ID}), false);
        assertEquals("c:10 b:00 d:00 a:10", rows(notifications(ba)));
        lastnotification._markallasseen(ba);
        // markallasseen first sets is_seen to 1 on every row. With false, only rows whose action
        // is 0 are deleted, which here are b and d.
        lastnotification._deletenotifications(ba, false);
        assertEquals("c:11 a:11", rows(notifications(ba)));

        lastnotification._addnotification(ba, notification("f", TODAY + " 12:00:00"));
        lastnotification._addnotification(ba, notification("g", TODAY + " 13:00:00"));
        // all still holds the earlier list, so this removes c by its old ID. The new rows f and g
        // list ahead of a.
        lastnotification._deletenotification(ba, all.get(0).ID);
        assertEquals("g:00 f:00 a:11", rows(notifications(ba)));
        all = notifications(ba);
        // The refetched list is g, f, a; deleting the first and third IDs leaves only f.
        lastnotification._deletenotificationsbyid(ba, Common.ArrayToList(new Object[]{all.get(0).ID, all.get(2).ID}));
        assertEquals("f:00", rows(notifications(ba)));
        // With true, every row is deleted, including f, whose action is 0.
        lastnotification._deletenotifications(ba, true);
        assertEquals("", rows(notifications(ba)));
    }

    @Test
    public void ticketManagerSignInFetchesTheResolvers() throws Exception {
        // The resolvers expected below are the ones this local backend returns for token-1001.
        backend.Backend server = backend.Backend.start(8765);
        try {
            AppHost host = new AppHost(false);
            AppHost.signIn("token-1001");
            starter._dbfilename = "cep.db";
            // Launching main while signed in is what fetches the resolvers and stores them in
            // cep.db.
            host.launch(main.class);
            host.run(3000);
            java.util.List<String> fetched = Arrays.asList("1001 Omar Haddad / عمر حداد", "1003 Sami Nasser / سامي ناصر");
            assertEquals(fetched, resolvers(starter.processBA));

            // a reply for an unknown token, or none at all, leaves the stored resolvers as they are
            statemanager._setsetting(null, "token", "token-x");
            // CallSubDelayed queues the fetch on the download service, and host.run() lets it
            // finish before the list is checked.
            Common.CallSubDelayed(starter.processBA, downloadservice.getObject(), "FetchITTicketingResolver");
            host.run();
            assertEquals(fetched, resolvers(starter.processBA));
            server.stop();
            // Nulling the field keeps the finally block from stopping the server a second time.
            // The next fetch then finds no server at all.
            server = null;
            Common.CallSubDelayed(starter.processBA, downloadservice.getObject(), "FetchITTicketingResolver");
            host.run();
            assertEquals(fetched, resolvers(starter.processBA));
        } finally {
            // This stops the server when an assertion failed before the explicit stop, so port
            // 8765 is free for the next test.
            if (server != null)
                server.stop();
        }
    }
}
