// Stand-in for the B4A runtime (outside code that no registry serves): a module's context, sub table and event dispatch.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import anywheresoftware.b4a.objects.B4AException;

public class BA {
    public static Context applicationContext;
    public static String packageName;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static Locale cul = Locale.US;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    // WaitFor registrations, process-wide.
    private static final ArrayList<Waiter> waiters = new ArrayList<Waiter>();
    // Activities alive in the process, in the order they were seen (for dialogs and ExitApplication).
    private static final ArrayList<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public Context context;
    public Activity activity;
    public Service service;
    public BALayout vg;
    public BA processBA;
    public SharedProcessBA sharedProcessBA;
    public HashMap<String, Method> htSubs;
    public String className;
    public Object eventsTarget;

    // Activity, service and their process BA: new BA(context, layout, processBA, package, className).
    public BA(Context context, BALayout vg, BA processBA, String pkg, String className) {
        this.context = context;
        this.vg = vg;
        this.processBA = processBA;
        this.className = className;
        if (context instanceof Activity)
            activity = (Activity) context;
        if (context instanceof Service)
            service = (Service) context;
        if (processBA != null) {
            sharedProcessBA = processBA.sharedProcessBA;
            htSubs = processBA.htSubs;
        } else
            sharedProcessBA = new SharedProcessBA();
        setContext(context, pkg);
        if (activity != null)
            addActivity(activity);
    }

    // Receiver: new BA(context, null, null, ModuleType.RECEIVER, className).
    public BA(Context context, BALayout vg, BA processBA, SharedProcessBA.ModuleType type, String className) {
        this(context, vg, processBA, (String) null, className);
        sharedProcessBA.moduleType = type;
    }

    // Class module: context, activity, layout and process from the parent BA.
    public BA(BA parent, Object instance, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.activity = parent.activity;
        this.service = parent.service;
        this.vg = parent.vg;
        this.processBA = parent.processBA != null ? parent.processBA : parent;
        this.sharedProcessBA = parent.sharedProcessBA;
        this.htSubs = htSubs;
        this.className = className;
        this.eventsTarget = instance;
    }

    private static void setContext(Context context, String pkg) {
        if (context == null)
            return;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (applicationContext != app) { // a new process (as each Robolectric test is): nothing of the old one waits
            synchronized (BA.class) {
                waiters.clear();
                activities.clear();
            }
            applicationContext = app;
            anywheresoftware.b4a.keywords.Common.Density = app.getResources().getDisplayMetrics().density;
            packageName = pkg != null ? pkg : app.getPackageName();
            if (app instanceof Application)
                ((Application) app).registerActivityLifecycleCallbacks(new Tracker());
        } else if (packageName == null)
            packageName = pkg != null ? pkg : app.getPackageName();
    }

    private static class Tracker implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity a, Bundle b) { addActivity(a); }
        public void onActivityStarted(Activity a) { addActivity(a); }
        public void onActivityResumed(Activity a) {
            removeActivity(a);
            addActivity(a);
        }
        public void onActivityPaused(Activity a) { }
        public void onActivityStopped(Activity a) { }
        public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        public void onActivityDestroyed(Activity a) { removeActivity(a); }
    }

    private static synchronized void addActivity(Activity a) {
        for (WeakReference<Activity> w : activities)
            if (w.get() == a)
                return;
        activities.add(new WeakReference<Activity>(a));
    }

    private static synchronized void removeActivity(Activity a) {
        for (int i = activities.size() - 1; i >= 0; i--)
            if (activities.get(i).get() == a || activities.get(i).get() == null)
                activities.remove(i);
    }

    // The live activities, the most recently resumed last.
    public static synchronized ArrayList<Activity> liveActivities() {
        ArrayList<Activity> res = new ArrayList<Activity>();
        for (WeakReference<Activity> w : activities) {
            Activity a = w.get();
            if (a != null && !a.isFinishing() && !a.isDestroyed())
                res.add(a);
        }
        return res;
    }

    // The activity to show dialogs on: this module's activity, else the last one resumed.
    public Activity findActivity() {
        BA activityBA = sharedProcessBA != null && sharedProcessBA.activityBA != null ? sharedProcessBA.activityBA.get() : null;
        if (activityBA != null && activityBA.activity != null && !activityBA.activity.isFinishing())
            return activityBA.activity;
        if (activity != null && !activity.isFinishing())
            return activity;
        ArrayList<Activity> live = liveActivities();
        return live.isEmpty() ? null : live.get(live.size() - 1);
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            String n = m.getName();
            if (n.startsWith("_") && !m.isSynthetic()) {
                m.setAccessible(true);
                htSubs.put(n.substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    /**
     * Empty in this stub, so an activity result reaches no callback; B4A's BA hands it to the
     * listener registered for that request code when the activity was started for a result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setActivityPaused(boolean paused) {
        sharedProcessBA.isActivityPaused = paused;
    }

    public boolean isActivityPaused() {
        return sharedProcessBA.isActivityPaused;
    }

    public void setLastException(Exception e) {
        sharedProcessBA.lastException = e;
    }

    public Exception getLastException() {
        return sharedProcessBA.lastException;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    // Calls the module's sub for the event (unless the module is paused, or a Wait For of this module takes the
    // event), then resumes the subs waiting for it.
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
        String key = event.toLowerCase(cul);
        Object res = null;
        if (!allowDuringPause && isActivityPaused())
            LogInfo("ignoring event (module paused): " + key);
        else if (!hasWaiter(this, key, unwrap(sender)))
            res = callSubNow(sender, key, throwErrorIfMissing, params);
        resumeWaiters(sender, key, params);
        return res;
    }

    private Object callSubNow(Object sender, String key, boolean throwErrorIfMissing, Object[] params) {
        Object prev = senderHolder.get();
        senderHolder.set(sender);
        try {
            if (eventsTarget instanceof SubDelegator) {
                Object r = ((SubDelegator) eventsTarget).callSub(key, sender, params);
                if (r != SubDelegator.SubNotFound)
                    return r;
                senderHolder.set(sender);
            }
            Method m = htSubs == null ? null : htSubs.get(key);
            if (m == null) {
                if (throwErrorIfMissing)
                    Log.e("B4A", "Sub " + key + " was not found (" + className + ").");
                return null;
            }
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : eventsTarget, adaptArgs(m.getParameterTypes(), params));
        } catch (Throwable e) {
            handleError(key, e);
            return null;
        } finally {
            senderHolder.set(prev);
        }
    }

    // Fits the event's values to the sub's parameters: missing values, numbers and wrappers.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object[] adaptArgs(Class<?>[] types, Object[] params) throws Exception {
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object v = params != null && i < params.length ? params[i] : null;
            Class<?> t = types[i];
            if (t.isPrimitive()) {
                if (v == null)
                    v = t == boolean.class ? Boolean.FALSE : t == char.class ? Character.valueOf((char) 0) : (Object) 0;
                if (v instanceof Number) {
                    Number n = (Number) v;
                    if (t == int.class) v = n.intValue();
                    else if (t == long.class) v = n.longValue();
                    else if (t == double.class) v = n.doubleValue();
                    else if (t == float.class) v = n.floatValue();
                    else if (t == short.class) v = n.shortValue();
                    else if (t == byte.class) v = n.byteValue();
                }
            } else if (v != null && !t.isInstance(v) && ObjectWrapper.class.isAssignableFrom(t)
                    && !Modifier.isAbstract(t.getModifiers())) {
                ObjectWrapper w = (ObjectWrapper) t.getDeclaredConstructor().newInstance();
                w.setObject(v);
                v = w;
            }
            args[i] = v;
        }
        return args;
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent(sender, event, params);
            }
        });
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissing, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, throwErrorIfMissing, params);
            }
        });
    }

    // The process BA of a module's class (its static field processBA), or null when it has none yet.
    public static BA processBAOf(Class<?> cls) {
        try {
            return (BA) cls.getField("processBA").get(null);
        } catch (Exception e) {
            return null;
        }
    }

    // An error in a sub: logged with the sub's name, handed to Starter's Application_Error; the event ends.
    private void handleError(String sub, Throwable e) {
        while (e instanceof InvocationTargetException && e.getCause() != null)
            e = e.getCause();
        Log.e("B4A", "Error occurred in sub " + sub + " (" + className + "): " + e, e);
        if (e instanceof Exception)
            setLastException((Exception) e);
        try {
            Class<?> starter = Class.forName((packageName != null ? packageName : "com.dornetra.cep") + ".starter");
            if (processBAOf(starter) == null)
                return;
            Method m = starter.getMethod("_application_error", B4AException.class, String.class);
            B4AException ex = new B4AException();
            ex.setObject(e);
            // The value Application_Error returns is ignored here, and the process carries on
            // after the error. In B4A, returning True from it passes the error on to the system's
            // default handler, which ends the app.
            m.invoke(null, ex, Log.getStackTraceString(e));
        } catch (ClassNotFoundException | NoSuchMethodException ignored) {
        } catch (Throwable t) {
            Log.e("B4A", "Error in Application_Error", t);
        }
    }

    // WaitFor: the sub resumes on the next matching event.
    public static synchronized void addWaiter(String event, BA ba, ResumableSub rs, Object senderFilter) {
        waiters.add(new Waiter(event.toLowerCase(cul), ba, rs, unwrap(senderFilter)));
    }

    // The BA of the first sub waiting for that event from that sender, or null.
    public static synchronized BA findWaiterBA(String event, Object sender) {
        for (Waiter w : waiters)
            if (w.matches(event.toLowerCase(cul), unwrap(sender)))
                return w.ba;
        return null;
    }

    private static synchronized boolean hasWaiter(BA ba, String key, Object sender) {
        for (Waiter w : waiters)
            if (w.ba == ba && w.matches(key, sender))
                return true;
        return false;
    }

    private static void resumeWaiters(Object sender, String key, Object[] params) {
        Object s = unwrap(sender);
        ArrayList<Waiter> found = new ArrayList<Waiter>();
        synchronized (BA.class) {
            for (int i = 0; i < waiters.size(); i++) {
                if (waiters.get(i).matches(key, s)) {
                    found.add(waiters.remove(i));
                    i--;
                }
            }
        }
        for (Waiter w : found) {
            Object prev = senderHolder.get();
            senderHolder.set(sender);
            try {
                resumeSub(w.ba, w.rs, params == null ? new Object[0] : params);
            } finally {
                senderHolder.set(prev);
            }
        }
    }

    // Resumes a ResumableSub; an exception it throws is handled as an error of that sub.
    public static void resumeSub(BA ba, ResumableSub rs, Object[] result) {
        try {
            rs.resume(ba, result);
        } catch (Throwable e) {
            ba.handleError(rs.getClass().getSimpleName(), e);
        }
    }

    private static Object unwrap(Object o) {
        if (o instanceof AbsObjectWrapper)
            return ((AbsObjectWrapper<?>) o).getObjectOrNull();
        return o instanceof ObjectWrapper ? ((ObjectWrapper<?>) o).getObject() : o;
    }

    private static class Waiter {
        final String event;
        final BA ba;
        final ResumableSub rs;
        final Object filter;

        Waiter(String event, BA ba, ResumableSub rs, Object filter) {
            this.event = event;
            this.ba = ba;
            this.rs = rs;
            this.filter = filter;
        }

        boolean matches(String key, Object sender) {
            return event.equals(key) && (filter == null || filter == sender || Objects.equals(filter, sender));
        }
    }

    public static void LogInfo(String msg) {
        Log.i("B4A", String.valueOf(msg));
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        if (o instanceof ObjectWrapper)
            o = ((ObjectWrapper<?>) o).getObject();
        return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof ObjectWrapper)
            o = ((ObjectWrapper<?>) o).getObject();
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Character)
            return (Character) o;
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static long ObjectToLongNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).longValue();
        String s = String.valueOf(o).trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(s);
        }
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        return "true".equalsIgnoreCase(String.valueOf(o).trim());
    }

    public static char ObjectToChar(Object o) {
        if (o instanceof Character)
            return (Character) o;
        if (o instanceof Number)
            return (char) ((Number) o).intValue();
        return String.valueOf(o).charAt(0);
    }

    public static String NumberToString(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e18)
            return Long.toString((long) d);
        if (Double.isNaN(d) || Double.isInfinite(d))
            return Double.toString(d);
        return new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
    }

    public static String NumberToString(float f) {
        return NumberToString(Double.parseDouble(Float.toString(f)));
    }

    public static String NumberToString(int i) {
        return Integer.toString(i);
    }

    public static String NumberToString(long l) {
        return Long.toString(l);
    }

    // Select Case: the index of the first case equal to the value, or -1.
    public static int switchObjectToInt(Object value, Object... cases) {
        for (int i = 0; i < cases.length; i++) {
            Object c = cases[i];
            if (c instanceof String) {
                if (ObjectToString(value).equals(c))
                    return i;
            } else if (c instanceof Number && value != null) {
                try {
                    if (ObjectToNumber(value) == ((Number) c).doubleValue())
                        return i;
                } catch (NumberFormatException ignored) {
                }
            } else if (Objects.equals(value, c))
                return i;
        }
        return -1;
    }

    // A user type's text: [field=value, ...].
    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        for (Field f : o.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic())
                continue;
            try {
                f.setAccessible(true);
                if (sb.length() > 1)
                    sb.append(", ");
                Object v = f.get(o);
                sb.append(f.getName().startsWith("_") ? f.getName().substring(1) : f.getName()).append("=")
                        .append(v == o ? "(self)" : ObjectToString(v));
            } catch (IllegalAccessException ignored) {
            }
        }
        return sb.append("]").toString();
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
        return Enum.valueOf(cls, name);
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        public boolean completed;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public static class SharedProcessBA {
        public enum ModuleType {ACTIVITY, SERVICE, RECEIVER, CLASS}

        public WeakReference<BA> activityBA;
        public boolean isActivityPaused;
        public Exception lastException;
        public ModuleType moduleType;
    }
}
