// Stand-in for the B4A runtime (outside code that no registry serves): service starts, with the starter service first.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    // Nothing to prepare: services here do not go to the foreground on their own.
    public static void init() {
    }

    public void StopAutomaticForeground() {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    // The starter service's create runs before any other module's create.
    public static class StarterHelper {
        private static final ArrayList<Runnable> waitForLayouts = new ArrayList<Runnable>();

        private static Class<?> starterClass() {
            try {
                return Class.forName(BA.packageName + ".starter");
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        private static boolean starterCreated() {
            return BA.processBAOf(starterClass()) != null;
        }

        private static void startStarter(Context context) {
            context.startService(new Intent(context, starterClass()));
        }

        // True when the starter runs already; else it is started and the activity's layout waits for it.
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean isShellMode) {
            if (starterCreated())
                return true;
            addWaitForLayout(waitForLayout);
            startStarter(activity);
            return false;
        }

        // True when the starter runs already (the service raises its create now); else the starter is started.
        public static boolean startFromServiceCreate(BA processBA, boolean isShellMode) {
            if (starterCreated())
                return true;
            startStarter(BA.applicationContext);
            return false;
        }

        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            if (!starterCreated())
                return false;
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            waitForLayouts.add(r);
        }

        // The queue is emptied as runWaitForLayouts runs it, so the running item is gone already.
        public static void removeWaitForLayout() {
        }

        // Called once the starter is created: runs what waited for it.
        public static boolean runWaitForLayouts() {
            while (!waitForLayouts.isEmpty())
                waitForLayouts.remove(0).run();
            return true;
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean isStarter, Class<?> notUsed) {
            context.startService(intent);
        }

        // The intent that started the service: the one a receiver wrapped under "b4a_internal_intent", else the intent itself.
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
            IntentWrapper iw = new IntentWrapper();
            if (intent != null && intent.hasExtra("b4a_internal_intent"))
                iw.setObject((Intent) intent.getParcelableExtra("b4a_internal_intent"));
            else
                iw.setObject(intent);
            return iw;
        }
    }
}
