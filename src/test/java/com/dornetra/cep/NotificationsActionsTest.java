/*
 * Tests the notificationsactions service, which handles the action buttons and delete intents of
 * notifications posted by firebasemessaging. start signs PN 1001 in with two extra roles and
 * launches main. push broadcasts an FCM intent and reads the notification back under the counter
 * value taken before the broadcast, and fire sends a PendingIntent and then runs queued work.
 * Assertions check the backend's JSON records, the notification shadow, toasts, static counters,
 * and that the service left the foreground after each action.
 */
package com.dornetra.cep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.keywords.Common;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActionsTest {
    private backend.Backend server;
    private AppHost host;
    /**
     * Set in start, after main is launched, from the application's notification manager.
     */
    private ShadowNotificationManager nm;

    /** Signed in as PN 1001 (with the vacation and ticket-posting roles the app checks), main launched. */
    private void start() throws Exception {
        host = new AppHost(false);
        server = backend.Backend.start(8765);
        // Each role is added both to the backend's role list and to the first user's roles, so the
        // app offers the vacation-approval and ticket actions.
        for (String r : new String[] {"manage_employees_vacations", "post_tickets"}) {
            ((JSONArray) server.get("roles")).put(new JSONObject().put("name", r).put("groupable", false));
            ((JSONArray) server.get("users")).getJSONObject(0).getJSONArray("roles").put(r);
        }
        AppHost.signIn("token-1001");
        // The database file name is set before launch so the start-up code can open cep.db.
        starter._dbfilename = "cep.db";
        host.launch(main.class);
        nm = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void stop() {
        if (server != null)
            server.stop();
    }

    /** An FCM message with actions, as Firebase delivers it; returns the notification shown and its id. */
    private Notification push(String subsystem, String group, String requestNo) {
        // The notification is posted under the counter's current value. In these tests the first
        // push is 101 and moves the counter to 102.
        int id = firebasemessaging._notificationcounter;
        host.broadcast(new Intent(host.app, firebasemessaging.class).putExtra("from", "fcm").putExtra("title", "T")
                .putExtra("title_ar", "T").putExtra("body", "B").putExtra("body_ar", "B").putExtra("need_actions", "1")
                .putExtra("subsystem", subsystem).putExtra("msg_group", group).putExtra("request_no", requestNo)
                .putExtra("FB_target_topic", group));
        // Null when nothing was posted under that id, so the message names the id that is missing.
        Notification n = nm.getNotification(id);
        assertNotNull("notification " + id, n);
        return n;
    }

    /** The group summary (id 100) whose dismissal sends group_delete_action. */
    private Notification summary() throws Exception {
        // Posts id 100 with a delete action aimed at notificationsactions with the
        // group_delete_action name, as the app's group summary is built.
        new nb6()._initialize(firebasemessaging.processBA, "", "", "")
                ._deleteaction(notificationsactions.getObject(), "group_delete_action")
                ._build("CEP", "", "", homeactivity.getObject()).Notify(100);
        return nm.getNotification(100);
    }

    private void fire(PendingIntent pi) throws Exception {
        // send only queues delivery; run lets the service's handler and any backend round trip
        // finish.
        pi.send();
        host.run();
    }

    private void assertToast(int res) {
        assertEquals(host.app.getString(res), String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    private boolean leftForeground() {
        // The running service instance is looked up from the host and its shadow reports whether
        // stopForeground was called.
        return shadowOf(host.services.get(notificationsactions.class).get()).isForegroundStopped();
    }

    @Test
    public void groupDeleteActionResetsCounterAndCancelsSummary() throws Exception {
        start();
        push("IT Support Ticketing", "manage_tickets", "42");
        assertEquals(102, firebasemessaging._notificationcounter);
        // Dismissing the summary resets the counter from 102 to 101 and cancels id 100.
        fire(summary().deleteIntent);
        assertEquals(101, firebasemessaging._notificationcounter);
        assertNull(nm.getNotification(100));
        assertTrue(leftForeground());
    }

    @Test
    public void deleteActionRunsCancelNotification() throws Exception {
        start();
        Notification n = push("IT Support Ticketing", "manage_tickets", "42");
        ((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(101); // the user swipes it away; the OS then sends its delete intent
        // After the swipe, the delete intent brings the counter back to 101 and leaves
        // _lastcancelledid at 0.
        fire(n.deleteIntent);
        assertEquals(101, firebasemessaging._notificationcounter);
        assertEquals(0, firebasemessaging._lastcancelledid);
        assertTrue(leftForeground());
    }

    @Test
    public void assignTicketToOpensResolversListAndCancels() throws Exception {
        start();
        Notification n = push("IT Support Ticketing", "manage_tickets", "42");
        summary();
        // A manage_tickets message gets the assign action first; the request number "42" reaches
        // the resolvers list as the int 42.
        assertEquals(host.app.getString(R.string.assign_to), n.actions[0].title.toString());
        fire(n.actions[0].actionIntent);
        assertTrue(host.current() instanceof resolverslistactivity);
        assertSame(notificationsactions.class, resolverslistactivity._callee);
        assertEquals(42, resolverslistactivity._ticketid);
        // Both the ticket notification and the group summary are cancelled.
        assertNull(nm.getNotification(101));
        assertNull(nm.getNotification(100));
        assertTrue(leftForeground());
    }

    @Test
    public void summaryCancelledOnlyForTheNewestNotifications() throws Exception {
        start();
        // Pushes now post 101 and 102. Firing 101 cancels only that notification, while 102 also
        // takes down summary 100.
        statemanager._setsetting(null, "last_notification_id", "103");
        statemanager._savesettings(null);
        Notification older = push("IT Support Ticketing", "manage_tickets", "41");
        Notification newer = push("IT Support Ticketing", "manage_tickets", "42");
        summary();
        fire(older.actions[0].actionIntent);
        assertNull(nm.getNotification(101));
        assertNotNull(nm.getNotification(100));
        fire(newer.actions[0].actionIntent);
        assertNull(nm.getNotification(102));
        assertNull(nm.getNotification(100));
    }

    @Test
    public void approveVacationPostsTheApproval() throws Exception {
        start();
        Notification n = push("Vacations", "manage_employees_vacations", "7");
        assertEquals(host.app.getString(R.string.approve), n.actions[0].title.toString());
        // Approving request 7 marks the backend's first vacation approved and cancels notification
        // 101.
        fire(n.actions[0].actionIntent);
        assertEquals("approved", ((JSONArray) server.get("vacations")).getJSONObject(0).getString("status"));
        assertToast(R.string.request_posted);
        assertNull(nm.getNotification(101));
        assertTrue(leftForeground());
    }

    @Test
    public void approveVacationRepliesOtherThanApproved() throws Exception {
        start();
        // The same intent is fired four times: the first approves, the second hits an already
        // approved request, the third gets a 404, and the fourth finds no listener. Each reply has
        // its own toast.
        PendingIntent approve = push("Vacations", "manage_employees_vacations", "7").actions[0].actionIntent;
        fire(approve);
        fire(approve);
        assertToast(R.string.already_approved_alert);
        starter._apiurl += "gone/"; // the server answers 404
        fire(approve);
        assertToast(R.string.service_not_available);
        starter._apiurl = "http://127.0.0.1:1/api/"; // nothing listens
        fire(approve);
        assertToast(R.string.please_check_connection);
    }

    @Test
    public void rateTicketOpensRateScreen() throws Exception {
        start();
        // The post_tickets group turns the first action into a rating request.
        Notification n = push("IT Support Ticketing", "post_tickets", "41");
        assertEquals(host.app.getString(R.string.please_rate), n.actions[0].title.toString());
        fire(n.actions[0].actionIntent);
        assertTrue(host.current() instanceof rateticketactivity);
        assertEquals(41, rateticketactivity._ticketid);
        // The rate screen opens toggled, with request 41 as its ticket id.
        assertTrue(rateticketactivity._istoggled);
        assertNull(nm.getNotification(101));
        assertTrue(leftForeground());
    }

    @Test
    public void offlineActionsOnlyToastNoConnection() throws Exception {
        start();
        Notification n = push("IT Support Ticketing", "manage_tickets", "41");
        // A null active network means no connection. The action only toasts: no screen opens,
        // notification 101 stays, and the service still leaves the foreground.
        shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int opened = host.opened.size();
        fire(n.actions[0].actionIntent);
        assertToast(R.string.no_connection);
        assertEquals(opened, host.opened.size());
        assertNotNull(nm.getNotification(101));
        assertTrue(leftForeground());
        // Cleared so the next assertion sees only the toast from the direct call.
        ShadowToast.reset();
        notificationsactions._assigningticketsbypn(1001, 41);
        host.run();
        assertToast(R.string.no_connection);
        // The direct assign call made no request: ticket 41 keeps resolver 0.
        assertEquals(0, ((JSONArray) server.get("tickets")).getJSONObject(0).getInt("resolver_PN"));
    }

    @Test
    public void assigningTicketsByPNAsksBeforeReassigning() throws Exception {
        start();
        // The assign action is fired first, as in the real flow that leads to the resolvers list.
        fire(push("IT Support Ticketing", "manage_tickets", "42").actions[0].actionIntent);
        JSONArray tickets = (JSONArray) server.get("tickets");
        notificationsactions._assigningticketsbypn(1001, 42); // as the resolvers list calls its callee
        host.run();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(host.app.getString(R.string.reassigning_alert), String.valueOf(shadowOf(d).getMessage()));
        // Ticket 42 already has resolver 1003, so the app asks before reassigning and nothing
        // changes until the user confirms. Ticket 41 has no resolver, so it is assigned without a
        // dialog.
        assertEquals(1003, tickets.getJSONObject(1).getInt("resolver_PN"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run();
        assertEquals(1001, tickets.getJSONObject(1).getInt("resolver_PN"));
        assertToast(R.string.request_posted);
        ShadowToast.reset();
        notificationsactions._assigningticketsbypn(1003, 41);
        host.run();
        assertEquals(1003, tickets.getJSONObject(0).getInt("resolver_PN"));
        assertToast(R.string.request_posted);
    }

    @Test
    public void reassignNotConfirmedPostsNothingMore() throws Exception {
        start();
        fire(push("IT Support Ticketing", "manage_tickets", "42").actions[0].actionIntent);
        notificationsactions._assigningticketsbypn(1001, 42);
        host.run();
        ShadowToast.reset();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        host.run();
        assertEquals(1003, ((JSONArray) server.get("tickets")).getJSONObject(1).getInt("resolver_PN"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void postDoneTicketPostsResolved() throws Exception {
        start();
        // Calls PostDoneTicket from main's BA with "41", which starts the service with no
        // notification action. The backend's first ticket becomes resolved and no error line from
        // notificationsactions is logged.
        Common.CallSubDelayed2(main.processBA, notificationsactions.getObject(), "PostDoneTicket", "41");
        host.run();
        assertTrue(((JSONArray) server.get("tickets")).getJSONObject(0).getBoolean("resolved"));
        assertToast(R.string.request_posted);
        assertTrue(leftForeground()); // started by the call, with no action
        assertTrue(AppHost.log().stream().noneMatch(l -> l.matches("Error occurred .*notificationsactions.*")));
    }
}
