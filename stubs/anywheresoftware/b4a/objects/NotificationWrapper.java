// Stand-in for the B4A core library (outside code that no registry serves): a notification shown and cancelled through the NotificationManager.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class NotificationWrapper extends AbsObjectWrapper<Notification> {
    public void Initialize() {
        setObject(new Notification());
    }

    private static NotificationManager manager() {
        return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Shows (or replaces) the notification under this id. */
    public void Notify(int id) {
        manager().notify(id, getObject());
    }

    /** Removes the app's shown notification with this id. */
    public void Cancel(int id) {
        manager().cancel(id);
    }
}
