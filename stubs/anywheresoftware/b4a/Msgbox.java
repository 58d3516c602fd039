// Stand-in for the B4A runtime (outside code that no registry serves): the shown progress dialog, dismissed on pause.
package anywheresoftware.b4a;

import android.app.ProgressDialog;

import java.lang.ref.WeakReference;

public class Msgbox {
    public static boolean isDismissing;
    public static WeakReference<ProgressDialog> progressDialog;

    public static void dismiss(boolean includeProgressDialog) {
        ProgressDialog pd = progressDialog == null ? null : progressDialog.get();
        if (includeProgressDialog && pd != null) {
            isDismissing = true;
            if (pd.isShowing())
                pd.dismiss();
            progressDialog = null;
            isDismissing = false;
        }
    }
}
