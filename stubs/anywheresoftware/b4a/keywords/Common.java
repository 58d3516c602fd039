// Stand-in for the B4A runtime (outside code that no registry serves): the B4A keywords (Wait For, CallSub, dialogs, conversions...).
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static float Density = Resources.getSystem().getDisplayMetrics().density;
    public static final File File = new File();
    public static final Colors Colors = new Colors();
    public static final TypefaceWrapper Typeface = new TypefaceWrapper();
    public static final DateTime DateTime = new DateTime();
    public static final Gravity Gravity = new Gravity();
    public static final DialogResponse DialogResponse = new DialogResponse();

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    /**
     * The id and color are ignored here and every message goes to Log.i. In B4A, the color given
     * to LogColor shows in the IDE's log.
     */
    public static void LogImpl(String id, String msg, int color) {
        Log.i("B4A", String.valueOf(msg));
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(ba.getLastException());
        return e;
    }

    public static int DipToCurrent(int length) {
        return (int) (length * Density);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        int w = ba != null && ba.vg != null ? ba.vg.getWidth() : 0;
        if (w == 0)
            w = BA.applicationContext.getResources().getDisplayMetrics().widthPixels;
        return (int) (percent / 100 * w);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        int h = ba != null && ba.vg != null ? ba.vg.getHeight() : 0;
        if (h == 0)
            h = BA.applicationContext.getResources().getDisplayMetrics().heightPixels;
        return (int) (percent / 100 * h);
    }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        DecimalFormat f = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        f.setMinimumIntegerDigits(minimumIntegers);
        f.setMaximumFractionDigits(maximumFractions);
        return f.format(number);
    }

    // "$format{value}$" of a smart string; only the plain form ("") is used.
    public static String SmartStringFormatter(String format, Object value) {
        // Any non-empty format throws in this stub. B4A's smart strings also take number formats
        // such as $1.2{x}$, as well as Date, Time, DateTime and xml formats.
        if (format.length() > 0)
            throw new UnsupportedOperationException("format " + format);
        if (value instanceof Number && !(value instanceof Long || value instanceof Integer))
            return BA.NumberToString(((Number) value).doubleValue());
        return BA.ObjectToString(value);
    }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.Initialize();
        l.getObject().addAll(Arrays.asList(array));
        return l;
    }

    public static Map createMap(Object[] keyValues) {
        Map m = new Map();
        m.Initialize();
        for (int i = 0; i + 1 < keyValues.length; i += 2)
            m.Put(keyValues[i], keyValues[i + 1]);
        return m;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws Exception {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.Initialize(dir, fileName);
        return b;
    }

    public static void ToastMessageShow(CharSequence text, boolean longDuration) {
        Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    // ---- resumable subs ----

    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
        BA.addWaiter(event, ba, rs, senderFilter);
    }

    public static void Sleep(final BA ba, final BA.ResumableSub rs, int milliseconds) {
        BA.handler.postDelayed(new Runnable() {
            public void run() {
                BA.resumeSub(ba, rs, new Object[0]);
            }
        }, Math.max(0, milliseconds));
    }

    // Raises "complete" (sender: the sub) on the module waiting for it; posted, as the caller waits after the call returns.
    public static void ReturnFromResumableSub(final BA.ResumableSub rs, final Object value) {
        if (rs.completed)
            return;
        rs.completed = true;
        BA.handler.post(new Runnable() {
            public void run() {
                BA ba = BA.findWaiterBA("complete", rs);
                if (ba != null)
                    ba.raiseEvent(rs, "complete", value);
            }
        });
    }

    // ---- calling other modules ----

    public static void CallSubDelayed(BA ba, Object component, String sub) {
        callSubLater(ba, component, sub, new Object[0]);
    }

    public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) {
        callSubLater(ba, component, sub, new Object[]{arg});
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) throws Exception {
        return callSub(ba, component, sub, new Object[]{arg}, 0);
    }

    /**
     * An activity module is never started on this path. callSub drops the call when the activity
     * has no process BA, and raiseEvent ignores it while the module is paused. B4A's
     * CallSubDelayed starts the activity if needed and runs the sub once it is resumed.
     */
    private static void callSubLater(final BA ba, final Object component, final String sub, final Object[] args) {
        BA.handler.post(new Runnable() {
            public void run() {
                callSub(ba, component, sub, args, 0);
            }
        });
    }

    // Calls the sub now when the module runs; else starts it (service) or sends it a broadcast (receiver) and retries.
    private static Object callSub(final BA ba, final Object component, final String sub, final Object[] args, final int attempt) {
        BA target;
        Class<?> cls;
        if (component instanceof B4AClass) {
            target = ((B4AClass) component).getBA();
            cls = component.getClass();
        } else {
            cls = componentClass(component);
            target = BA.processBAOf(cls);
        }
        boolean isService = Service.class.isAssignableFrom(cls);
        boolean ready = target != null && (!isService || (target.service != null && !target.isActivityPaused()));
        if (!ready && (isService || BroadcastReceiver.class.isAssignableFrom(cls))) {
            Context ctx = BA.applicationContext;
            if (attempt == 0) {
                if (isService)
                    ctx.startService(new Intent(ctx, cls));
                else
                    ctx.sendBroadcast(new Intent(ctx, cls));
            }
            if (attempt < 300) {
                BA.handler.postDelayed(new Runnable() {
                    public void run() {
                        callSub(ba, component, sub, args, attempt + 1);
                    }
                }, 10);
            } else
                Log.e("B4A", "CallSub: module " + cls.getName() + " did not start; " + sub + " skipped.");
            return null;
        }
        if (target == null) {
            BA.LogInfo("CallSub: module " + cls.getName() + " is not running; " + sub + " skipped.");
            return null;
        }
        if (!target.subExists(sub) && !(target.eventsTarget instanceof BA.SubDelegator)) {
            Log.i("B4A", "sub not found: " + cls.getSimpleName() + "." + sub);
            return null;
        }
        return target.raiseEvent(null, sub, args);
    }

    private static Class<?> componentClass(Object component) {
        if (component instanceof Class)
            return (Class<?>) component;
        if (component instanceof String) {
            String name = (String) component;
            try {
                return Class.forName(name.contains(".") ? name : BA.packageName + "." + name.toLowerCase(BA.cul));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        return component.getClass();
    }

    public static void StartActivity(BA ba, Object activity) {
        Intent i;
        if (activity instanceof Intent)
            i = (Intent) activity;
        else if (activity instanceof IntentWrapper)
            i = ((IntentWrapper) activity).getObject();
        else
            i = new Intent(ba.context, componentClass(activity));
        Context ctx = ba.context;
        if (!(ctx instanceof Activity))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }

    public static boolean IsPaused(BA ba, Object component) {
        try {
            return componentClass(component).getField("mostCurrent").get(null) == null;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * This only finishes the live activities, so services and the process keep running. B4A's
     * ExitApplication ends the process at once.
     */
    public static void ExitApplication() {
        BA.LogInfo("ExitApplication");
        for (Activity a : BA.liveActivities())
            a.finish();
    }

    // ---- dialogs ----

    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, CanvasWrapper.BitmapWrapper icon, final BA ba, boolean cancelable) {
        Activity a = ba.findActivity();
        if (a == null) {
            Log.e("B4A", "Msgbox2Async: no activity to show the dialog on: " + message);
            return null;
        }
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                ba.raiseEventFromUI(d, "msgbox_result", which);
            }
        };
        AlertDialog.Builder b = new AlertDialog.Builder(a).setMessage(message).setTitle(title).setCancelable(cancelable);
        if (positive != null && positive.length() > 0)
            b.setPositiveButton(positive, click); // BUTTON_POSITIVE = DialogResponse.POSITIVE
        if (cancel != null && cancel.length() > 0)
            b.setNeutralButton(cancel, click); // BUTTON_NEUTRAL = DialogResponse.CANCEL
        if (negative != null && negative.length() > 0)
            b.setNegativeButton(negative, click); // BUTTON_NEGATIVE = DialogResponse.NEGATIVE
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                ba.raiseEventFromUI(d, "msgbox_result", anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL);
            }
        });
        if (icon != null && icon.IsInitialized())
            b.setIcon(new BitmapDrawable(a.getResources(), icon.getObject()));
        AlertDialog d = b.create();
        d.show();
        return d;
    }

    public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        return Msgbox2Async(message, title, "OK", "", "", null, ba, true);
    }

    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        ProgressDialogHide();
        Activity a = ba.findActivity();
        if (a == null) {
            Log.e("B4A", "ProgressDialogShow2: no activity");
            return;
        }
        ProgressDialog pd = new ProgressDialog(a);
        pd.setMessage(text);
        pd.setCancelable(cancelable);
        pd.show();
        Msgbox.progressDialog = new WeakReference<ProgressDialog>(pd);
    }

    public static void ProgressDialogHide() {
        Msgbox.dismiss(true);
    }

    // Runs the main looper's messages that are due now; when none is due, lets 10 ms pass (on the uptime clock,
    // which is virtual under Robolectric, and on the wall clock of DateTime.Now).
    public static void DoEvents() {
        MessageQueue queue = Looper.myQueue();
        long now = SystemClock.uptimeMillis();
        boolean ran = false;
        try {
            Field fMessages = MessageQueue.class.getDeclaredField("mMessages");
            Field fNext = Message.class.getDeclaredField("next");
            fMessages.setAccessible(true);
            fNext.setAccessible(true);
            for (int i = 0; i < 100; i++) {
                Message m;
                synchronized (queue) {
                    Message prev = null;
                    m = (Message) fMessages.get(queue);
                    if (m != null && m.getTarget() == null) { // a sync barrier: only asynchronous messages may pass
                        do {
                            prev = m;
                            m = (Message) fNext.get(m);
                        } while (m != null && !m.isAsynchronous());
                    }
                    if (m == null || m.getWhen() > now)
                        break;
                    if (prev == null)
                        fMessages.set(queue, fNext.get(m));
                    else
                        fNext.set(prev, fNext.get(m));
                    fNext.set(m, null);
                }
                m.getTarget().dispatchMessage(m);
                ran = true;
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        if (!ran) {
            long wall = System.currentTimeMillis();
            SystemClock.sleep(10);
            long left = 10 - (System.currentTimeMillis() - wall);
            if (left > 0)
                try {
                    Thread.sleep(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
        }
    }
}
