// Stand-in for the B4A Phone library (outside code that no registry serves): facts about installed packages from the PackageManager.
package anywheresoftware.b4a.phone;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class PackageManagerWrapper {
    /** The versionName of an installed package; throws when it is not installed. */
    public String GetVersionName(String packageName) {
        try {
            return BA.applicationContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
