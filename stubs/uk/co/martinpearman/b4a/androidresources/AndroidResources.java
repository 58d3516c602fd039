// Stand-in for the AndroidResources library (outside code that no registry serves): the app's string resources by name.
package uk.co.martinpearman.b4a.androidresources;

import android.content.Context;

import anywheresoftware.b4a.BA;

public class AndroidResources {
    /** The app's string resource of this name; "" when the app has none of that name. */
    public static String GetApplicationString(String name) {
        if (name == null || name.isEmpty())
            return "";
        Context context = BA.applicationContext;
        int id = context.getResources().getIdentifier(name, "string", BA.packageName);
        return id == 0 ? "" : context.getResources().getString(id);
    }
}
