// Stand-in for the B4A runtime (outside code that no registry serves): the helper a receiver module keeps.
package anywheresoftware.b4a.objects;

import android.content.BroadcastReceiver;

public class ReceiverHelper {
    public ReceiverHelper(BroadcastReceiver receiver) {
    }
}
