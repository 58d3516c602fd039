package com.dornetra.cep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The phone's OS for the app under Robolectric: it creates each service that the app starts, opens each
 * activity that it starts (pausing the one below), delivers its explicit broadcasts, closes the finished
 * activities, lets time go on, and reports each screen, toast, dialog, notification and log line.
 */
public class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final boolean print;
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    public final List<Activity> opened = new ArrayList<>();
    /** The intents for other apps' screens (settings, browser, installer) that the app started. */
    public final List<Intent> outside = new ArrayList<>();
    private final Map<Activity, String> shownTexts = new HashMap<>();
    private final List<Notification> notifications = new ArrayList<>();
    private int broadcasts, toasts, dialogs, logs, screens, startId;

    public AppHost(boolean print) {
        this.print = print;
        newProcess();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Robolectric keeps the app's classes loaded from one test to the next: start each as a new process,
     * with no module created and the process globals to run again.
     */
    private static void newProcess() {
        File dir = new File(main.class.getResource("main.class").getPath()).getParentFile();
        for (String name : dir.list()) {
            if (!name.endsWith(".class"))
                continue;
            try {
                Class<?> cls = Class.forName("com.dornetra.cep." + name.replace(".class", ""));
                for (java.lang.reflect.Field f : cls.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!java.lang.reflect.Modifier.isStatic(m) || java.lang.reflect.Modifier.isFinal(m))
                        continue;
                    f.setAccessible(true);
                    Class<?> t = f.getType();
                    if (t == anywheresoftware.b4a.BA.class || android.content.Context.class.isAssignableFrom(t)
                            || BroadcastReceiver.class.isAssignableFrom(t) || t == java.lang.ref.WeakReference.class)
                        f.set(null, null);
                    else if (t == boolean.class && f.getName().matches("isFirst|firstTime"))
                        f.set(null, true);
                    else if (t == boolean.class && f.getName().matches("processGlobalsRun|afterFirstLayout"))
                        f.set(null, false);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the process globals as the first module's create does, so that a test can set a value after them. */
    public static void processGlobals() {
        new anywheresoftware.b4a.BA(RuntimeEnvironment.getApplication(), null, null, "com.dornetra.cep", "test");
        main.initializeProcessGlobals();
    }

    /** Signs in as the sign-in screen of the larger program leaves it: the user's token stored. */
    public static void signIn(String token) throws Exception {
        processGlobals();
        statemanager._setsetting(null, "is_logged_in", "1");
        statemanager._setsetting(null, "token", token);
        statemanager._savesettings(null);
    }

    /** Opens an activity as the launcher does and runs until the app is idle. */
    public Activity launch(Class<? extends Activity> cls) {
        app.startActivity(new Intent(app, cls).setAction(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        run();
        return current();
    }

    /** Sends a broadcast as the OS would deliver it (explicit receivers included) and runs. */
    public void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        run();
    }

    /** The user comes back from another app's screen: the app's top screen starts and resumes again. */
    public void comeBack() {
        for (ActivityController<? extends Activity> c : activities)
            if (c.get() == current())
                c.restart().resume();
        run();
    }

    /** Presses the back key on the shown activity. */
    public void back() {
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run();
    }

    public void run() {
        run(1000);
    }

    /** Runs the app: due work first, then up to virtualMillis of its scheduled work, until it rests. */
    public void run(long virtualMillis) {
        long end = SystemClock.uptimeMillis() + virtualMillis;
        int quiet = 0;
        while (quiet < 20) {
            if (step()) {
                quiet = 0;
                continue;
            }
            Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            if (!next.isZero() && next.toMillis() <= end) {
                ShadowLooper.idleMainLooper(Math.max(1, next.toMillis() - SystemClock.uptimeMillis()),
                        java.util.concurrent.TimeUnit.MILLISECONDS);
                quiet = 0;
                continue;
            }
            try {
                Thread.sleep(25); // background threads (HTTP) post their results to the main looper
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            quiet++;
        }
        Activity top = current();
        if (top != null)
            screen(top);
    }

    private boolean step() {
        boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
        ShadowLooper.idleMainLooper();
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            startService(intent);
            busy = true;
        }
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            stopService(intent.getComponent().getClassName());
            busy = true;
        }
        for (Map.Entry<Class<?>, ServiceController<? extends Service>> e : new ArrayList<>(services.entrySet())) {
            if (shadowOf(e.getValue().get()).isStoppedBySelf())
                stopService(e.getKey().getName());
        }
        // a finishing activity pauses before the one it started is created, as on Android
        for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
            if (c.get().isFinishing()) {
                screen(c.get());
                c.pause().stop().destroy();
                activities.remove(c);
                say("Closed " + c.get().getClass().getSimpleName());
                busy = true;
            }
        }
        List<Intent> started = new ArrayList<>(); // Robolectric hands them out last first; open them in start order
        while ((intent = shadowApp.getNextStartedActivity()) != null)
            started.add(0, intent);
        for (Intent i : started) {
            open(i);
            busy = true;
        }
        List<Intent> sent = shadowApp.getBroadcastIntents();
        while (broadcasts < sent.size()) {
            deliver(sent.get(broadcasts++));
            busy = true;
        }
        report();
        return busy;
    }

    private void startService(Intent intent) {
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> c = services.get(cls);
            if (c == null) {
                c = Robolectric.buildService(cls.asSubclass(Service.class), intent).create();
                services.put(cls, c);
            }
            c.withIntent(intent).startCommand(0, ++startId);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void stopService(String name) {
        for (Class<?> cls : new ArrayList<>(services.keySet())) {
            if (cls.getName().equals(name))
                services.remove(cls).destroy();
        }
    }

    private void open(Intent intent) {
        Activity below = current();
        if (below != null) {
            screen(below);
            activities.get(activities.size() - 1).pause();
        }
        if (intent.getComponent() == null) { // another app's screen: the user leaves the app
            outside.add(intent);
            say("Opened outside " + intent);
        } else {
            try {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activities.add(Robolectric.buildActivity(cls, intent).setup());
                opened.add(activities.get(activities.size() - 1).get());
                say("Opened " + cls.getSimpleName());
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        if (below != null && !below.isFinishing()) {
            for (ActivityController<? extends Activity> c : activities)
                if (c.get() == below)
                    c.stop();
        }
    }

    private void deliver(Intent intent) {
        if (intent.getComponent() == null || shadowApp.hasReceiverForIntent(intent))
            return; // Robolectric itself delivers to the receivers that it registered
        for (ShadowApplication.Wrapper w : shadowApp.getRegisteredReceivers())
            if (w.broadcastReceiver.getClass().getName().equals(intent.getComponent().getClassName()))
                return; // and to the manifest's receivers named by the intent
        try {
            BroadcastReceiver r = (BroadcastReceiver) Class.forName(intent.getComponent().getClassName())
                    .getDeclaredConstructor().newInstance();
            r.onReceive(app, intent);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The activity on top that is not finishing, or null. */
    public Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing())
                return a;
        }
        return null;
    }

    /** The texts of an activity's views, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private void screen(Activity a) {
        View root = a.getWindow().getDecorView();
        String texts = texts(root).toString();
        if (texts.equals(shownTexts.get(a)))
            return;
        shownTexts.put(a, texts);
        say("Screen " + a.getClass().getSimpleName() + " " + texts);
        if (!print || root.getWidth() == 0)
            return;
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        File f = new File(dir, String.format("%02d_%s.png", ++screens, a.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        say("  saved " + f.getPath());
    }

    private void report() {
        say("");
        List<Toast> shown = shadowApp.getShownToasts();
        while (toasts < shown.size()) {
            Toast t = shown.get(toasts++);
            say("Toast: " + org.robolectric.util.ReflectionHelpers.getField(shadowOf(t), "text"));
        }
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        while (dialogs < ds.size()) {
            Dialog d = ds.get(dialogs++);
            say("Dialog " + texts(d.getWindow().getDecorView()));
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (!notifications.contains(n)) {
                notifications.add(n);
                say("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                        + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
    }

    /** The B4A log lines so far. */
    public static List<String> log() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("B4A"))
            out.add(l.msg);
        return out;
    }

    private void say(String s) {
        if (!print)
            return;
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        while (logs < items.size()) {
            ShadowLog.LogItem l = items.get(logs++);
            if ("B4A".equals(l.tag) || l.type >= android.util.Log.ERROR)
                System.out.println("Log " + l.tag + ": " + l.msg + (l.throwable != null ? " " + l.throwable : ""));
        }
        if (!s.isEmpty())
            System.out.println(s);
    }
}
