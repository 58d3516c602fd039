/*
 * Robolectric tests for the firebasemessaging receiver and the subs it exposes. Each test runs
 * start(), which clears leftover topic subscriptions, starts a local backend.Backend on port 8765,
 * signs in a token and launches main so the profile loads and topics are subscribed. push() then
 * delivers fake FCM intents straight to the receiver, and the results are read from Robolectric's
 * shadow NotificationManager, the stored history in lastnotification, the app log and the
 * subscribed-topic set. Notification ids start at 101 and rise by one per shown notification; the
 * @After hook stops the backend so the next test can bind the port again.
 */
package com.dornetra.cep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.FirebaseNotificationsService;
import anywheresoftware.b4a.objects.collections.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingTest {
    private backend.Backend server;
    private AppHost host;
    private ShadowNotificationManager nm;

    @After
    public void stopBackend() {
        // Null when start() failed before the backend was created.
        if (server != null)
            server.stop();
    }

    /** A signed-in user opens the app: main loads the profile and subscribes to the topics; home is shown. */
    private void start(String token) throws Exception {
        host = new AppHost(false);
        // Subscribed topics are kept statically in FirebaseNotificationsService, so subscriptions
        // left by an earlier test are removed first.
        for (String t : topics())
            new FirebaseNotificationsService.FirebaseMessageWrapper().UnsubscribeFromTopic(t);
        server = backend.Backend.start(8765);
        AppHost.signIn(token);
        // Set before launch so the code that runs on launch sees this file name.
        starter._dbfilename = "cep.db";
        host.launch(main.class);
        // Gives the launch's asynchronous profile load and topic subscription time to finish
        // before anything is asserted.
        host.run(3000);
        nm = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static Set<String> topics() {
        return FirebaseNotificationsService.getSubscribedTopics();
    }

    /** An FCM message as the OS hands it to the receiver. */
    private void push(String subsystem, String group, String topic, String actions, String requestNo, String title) {
        // Extras mirror a topic message: "from" carries /topics/<topic>, the message id is made
        // unique per title, and English and "_ar" title and body variants are both supplied.
        host.broadcast(new Intent(host.app, firebasemessaging.class).putExtra("from", "/topics/" + topic)
                .putExtra("google.message_id", "0:" + title).putExtra("subsystem", subsystem).putExtra("msg_group", group)
                .putExtra("FB_target_topic", topic).putExtra("need_actions", actions).putExtra("request_no", requestNo)
                .putExtra("title", title).putExtra("title_ar", "ar " + title).putExtra("body", "Body of " + title)
                .putExtra("body_ar", "ar body"));
    }

    private void call(String sub, Object arg) {
        // A null argument selects the no-argument CallSubDelayed; host.run() then drains the queue
        // so the sub has finished when call() returns.
        if (arg == null)
            Common.CallSubDelayed(main.processBA, firebasemessaging.getObject(), sub);
        else
            Common.CallSubDelayed2(main.processBA, firebasemessaging.getObject(), sub, arg);
        host.run();
    }

    private static Intent saved(PendingIntent p) {
        // Unwraps the Intent a PendingIntent was created with, so its action, component and extras
        // can be checked.
        return shadowOf(p).getSavedIntent();
    }

    private static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static List history() throws Exception {
        return lastnotification._getallnotifications(null);
    }

    private static int logged(String line) {
        // Counts exact matches of a log line; used to check how many times a sub was attempted.
        return Collections.frequency(AppHost.log(), line);
    }

    @Test
    public void messageIsShownStoredAndRouted() throws Exception {
        start("token-1001");
        // need_actions "1" asks for an action button and "41" is the request number used in the
        // button's action.
        push("IT Support Ticketing", "manage_tickets", "manage_tickets", "1", "41", "New ticket");

        Notification n = nm.getNotification(101);
        assertEquals("New ticket", title(n));
        assertEquals(firebasemessaging._channelid, n.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannels().get(0).getImportance());
        assertEquals("Body of New ticket", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("IT Support Ticketing", n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertEquals(Colors.ARGB(255, 144, 120, 54), n.color);
        assertTrue(n.getSmallIcon() != null && n.getLargeIcon() != null);
        assertFalse(n.suppressAlertingDueToGrouping());
        assertEquals(1, n.actions.length);
        assertEquals("Assign to", n.actions[0].title.toString());
        Intent button = saved(n.actions[0].actionIntent);
        // The action text is the button name, the request number and the notification id (101),
        // joined by commas.
        assertEquals("assign_ticket_to,41,101", button.getAction());
        assertEquals(notificationsactions.notificationsactions_BR.class.getName(), button.getComponent().getClassName());
        assertEquals("delete_action", saved(n.deleteIntent).getAction());
        Intent open = saved(n.contentIntent);
        assertEquals(itticketactivity.class.getName(), open.getComponent().getClassName());
        assertEquals("tag2", open.getStringExtra("Notification_Tag"));

        List stored = history();
        assertEquals(1, stored.getSize());
        lastnotification._lastnotification row = (lastnotification._lastnotification) stored.Get(0);
        assertEquals("IT Support Ticketing|New ticket|Body of New ticket|itticketactivity|tag2",
                row.header_title + "|" + row.title_en + "|" + row.body_en + "|" + row.activity_name + "|" + row.tag);
        // The receiver's call to homeactivity.RefreshNotificationsBudget is counted through the
        // log line it leaves.
        assertEquals(1, logged("sub not found: homeactivity.RefreshNotificationsBudget"));

        host.app.startActivity(new Intent(host.app, itticketactivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.run();
        push("IT Support Ticketing", "resolve_tickets", "resolve_tickets", "1", "42", "Ticket solved");
        // With itticketactivity started, the resolve_tickets message gets no action buttons,
        // triggers both itticketactivity reload subs once and leaves the home refresh count at 1.
        assertNull(nm.getNotification(102).actions);
        assertEquals(2, history().getSize());
        assertEquals(1, logged("sub not found: homeactivity.RefreshNotificationsBudget"));
        assertEquals(1, logged("sub not found: itticketactivity.ReloadMyITTicketsList"));
        assertEquals(1, logged("sub not found: itticketactivity.ReloadOthersITTicketsList"));
    }

    @Test
    public void routesBySubsystemWithTheButtonOfItsRole() throws Exception {
        start("token-1001");
        ((JSONArray) server.get("roles")).put(new JSONObject().put("name", "post_tickets").put("groupable", false));
        ((JSONArray) server.get("users")).getJSONObject(0).getJSONArray("roles").put("post_tickets");
        call("SubscribeToTopics", null);

        push("Vacations", "manage_employees_vacations", "manage_employees_vacations", "1", "7", "Vacation request");
        push("IT Support Ticketing", "post_tickets", "topic_1001", "1", "41", "Rate it");
        push("Poll", "resolve_tickets", "resolve_tickets", "0", "", "Poll");
        // Topic "1.0" is accepted here, while the "2.0" topic in the next test is dropped.
        push("New Update", "manage_tickets", "1.0", "0", "", "Update");
        // Per notification, in push order from id 101: opened activity, its Notification_Tag
        // extra, then the button title and action when one is expected.
        String[][] expected = {
                {"vacationdetailsactivity", "manage_employees_vacations,7", "Approve", "approve_vacation,7,101"},
                {"itticketactivity", "tag2", "Please rate", "rate_ticket,41,102"},
                {"pollactivity", "resolve_tickets"}, {"updateappactivity", "from_notification"}};
        for (int i = 0; i < expected.length; i++) {
            Notification n = nm.getNotification(101 + i);
            Intent open = saved(n.contentIntent);
            assertEquals("com.dornetra.cep." + expected[i][0], open.getComponent().getClassName());
            assertEquals(expected[i][1], open.getStringExtra("Notification_Tag"));
            if (expected[i].length > 2) {
                assertEquals(expected[i][2], n.actions[0].title.toString());
                assertEquals(expected[i][3], saved(n.actions[0].actionIntent).getAction());
            } else
                assertNull(n.actions);
        }
    }

    @Test
    public void skipsOthersMessagesHidesTicketAlertsAndSilencesPastTheCeiling() throws Exception {
        start("token-1001");
        // These four are dropped: a role the user lacks, another user's topic, the "2.0" topic and
        // the ticket_alert group; nothing is posted or stored.
        push("Travel Tickets", "manage_travel_tickets", "manage_travel_tickets", "0", "", "Not my role");
        push("Attendance", "resolve_tickets", "topic_1002", "0", "", "Someone else");
        push("New Update", "resolve_tickets", "2.0", "0", "", "Other version");
        push("IT Support Ticketing", "ticket_alert", "topic_1001", "0", "41", "Alert");
        assertEquals(0, nm.size());
        assertEquals(0, history().getSize());

        push("Attendance", "resolve_tickets", "topic_1001", "0", "", "Mine");
        push("IT Support Ticketing", "manage_tickets", "manage_tickets", "0", "41", "Managers only");
        push("Profile", "resolve_tickets", "resolve_tickets", "0", "", "Second");
        push("Profile", "resolve_tickets", "resolve_tickets", "0", "", "Third");
        assertEquals(4, nm.size());
        assertEquals(4, history().getSize());
        assertEquals("Mine", title(nm.getNotification(101)));
        // Of the four shown, the second and fourth have alerting suppressed by grouping.
        boolean[] silent = {false, true, false, true};
        for (int i = 0; i < silent.length; i++)
            assertEquals("id " + (101 + i), silent[i], nm.getNotification(101 + i).suppressAlertingDueToGrouping());
    }

    @Test
    public void subscribesToTopicsFromTheBackendOrTheStoredRoles() throws Exception {
        start("token-1001");
        // After sign-in: general, the personal topic_1001 and the two role topics, plus two stored
        // IT resolvers.
        assertEquals(new HashSet<>(Arrays.asList("general", "topic_1001", "manage_tickets", "resolve_tickets")), topics());
        assertEquals(2, itsupportresolver._getresolvers(starter.processBA).getSize());

        for (String t : topics())
            new FirebaseNotificationsService.FirebaseMessageWrapper().UnsubscribeFromTopic(t);
        // With the backend stopped and no active network, SubscribeToTopics still yields the same
        // four topics, so it works from the stored roles.
        server.stop();
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        call("SubscribeToTopics", null);
        assertEquals(new HashSet<>(Arrays.asList("general", "topic_1001", "manage_tickets", "resolve_tickets")), topics());

        shadowOf(cm).setActiveNetworkInfo(online);
        server = backend.Backend.start(8765);
        // Resolvers are cleared first so the empty list after the call comes from token-1002's
        // data.
        itsupportresolver._clearresolvers(starter.processBA);
        statemanager._setsetting(null, "token", "token-1002");
        call("SubscribeToTopics", null);
        host.run(2000);
        assertEquals(0, itsupportresolver._getresolvers(starter.processBA).getSize());

        // An "expired" token logs the user out: is_logged_in becomes "0" and signinactivity is
        // shown.
        statemanager._setsetting(null, "token", "expired");
        call("SubscribeToTopics", null);
        host.run(2000);
        assertEquals("0", statemanager._getsetting(null, "is_logged_in"));
        assertTrue(host.current() instanceof signinactivity);
    }

    @Test
    public void localTopicsAndTopicLists() throws Exception {
        start("token-1001");
        for (String t : topics())
            new FirebaseNotificationsService.FirebaseMessageWrapper().UnsubscribeFromTopic(t);
        call("SubscribeToLocalTopics", null);
        assertEquals(new HashSet<>(Arrays.asList("general", "topic_1001", "manage_tickets", "resolve_tickets")), topics());
        // List operations add and remove exactly the named topics; resolve_tickets is removed and
        // then added again.
        call("UnsubscribeFromTopicList", Common.ArrayToList(new Object[]{"manage_tickets", "resolve_tickets"}));
        call("SubscribeToTopicList", Common.ArrayToList(new Object[]{"hr_news", "resolve_tickets"}));
        assertEquals(new HashSet<>(Arrays.asList("general", "topic_1001", "hr_news", "resolve_tickets")), topics());
        call("UnsubscribeFromLocalTopics", null);
        // UnsubscribeFromLocalTopics removes the local topics, leaving only hr_news, which came
        // from the list call.
        assertEquals(Collections.singleton("hr_news"), topics());
    }

    @Test
    public void latenessAndWelcomeNotifications() throws Exception {
        start("token-1001");
        // true posts the "limit reached" warning (id 101), false the "close to limit" warning
        // (102), which opens attendanceactivity; all three notifications, the welcome one
        // included, are stored in the history.
        call("ShowLatenessNotification", true);
        call("ShowLatenessNotification", false);
        call("ShowWelcomeNotification", null);
        assertEquals("Warning: Lateness limit reached!", title(nm.getNotification(101)));
        assertEquals("Warning: Close to lateness limit!", title(nm.getNotification(102)));
        assertEquals(attendanceactivity.class.getName(), saved(nm.getNotification(102).contentIntent).getComponent().getClassName());
        Notification welcome = nm.getNotification(103);
        assertEquals("Welcome to CEP app", title(welcome));
        assertTrue(welcome.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("You are welcome Omar Haddad again"));
        assertEquals(3, history().getSize());
    }

    @Test
    public void deleteActionCancelsOnePerCallDownToTheFloor() throws Exception {
        start("token-1001");
        push("Profile", "resolve_tickets", "resolve_tickets", "0", "", "First");
        push("Profile", "resolve_tickets", "resolve_tickets", "0", "", "Second");
        PendingIntent delete = nm.getNotification(101).deleteIntent;
        // Broadcasting the delete intent of 101 cancels the newest notification, 102, first; the
        // second broadcast cancels 101.
        host.broadcast(saved(delete));
        assertEquals("First", title(nm.getNotification(101)));
        assertNull(nm.getNotification(102));
        host.broadcast(saved(delete));
        assertEquals(0, nm.size());
        // The counter steps back down and stays at 101, so the next message reuses id 101.
        assertEquals(101, firebasemessaging._notificationcounter);
        push("Profile", "resolve_tickets", "resolve_tickets", "0", "", "Again");
        assertEquals("Again", title(nm.getNotification(101)));
    }

    @Test
    public void withoutPermissionOnlyToastsNoPermission() throws Exception {
        start("token-1001");
        // With the permission denied and notifications disabled, the message only shows a toast;
        // nothing is posted or stored.
        shadowOf(host.app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        nm.setNotificationsEnabled(false);
        push("Profile", "resolve_tickets", "resolve_tickets", "0", "", "Hidden");
        assertEquals("no permission", ShadowToast.getTextOfLatestToast());
        assertEquals(0, nm.size());
        assertEquals(0, history().getSize());
    }
}
