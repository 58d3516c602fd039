// Stand-in for the B4A Phone library (outside code that no registry serves): facts about the device and system broadcasts.
package anywheresoftware.b4a.phone;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import anywheresoftware.b4a.BA;

public class Phone {
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** A system setting by name (secure table first, then system); "" when unset. */
    public static String GetSettings(String name) {
        ContentResolver cr = BA.applicationContext.getContentResolver();
        String v = Settings.Secure.getString(cr, name);
        if (v == null)
            v = Settings.System.getString(cr, name);
        return v == null ? "" : v;
    }

    public static void SendBroadcastIntent(Intent intent) {
        BA.applicationContext.sendBroadcast(intent);
    }
}
