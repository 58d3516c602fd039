// Stand-in for the B4A Firebase messaging host (outside code that no registry serves): received FCM intents become MessageArrived events; topics are kept locally.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class FirebaseNotificationsService {
    private static final Set<String> topics = new LinkedHashSet<>();

    /** The topics subscribed and not unsubscribed since, in subscription order. */
    public static Set<String> getSubscribedTopics() {
        synchronized (topics) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
        }
    }

    /** Keys FCM reserves for itself; every other extra is message data. */
    static boolean isReserved(String key) {
        return key.equals("from") || key.equals("message_type") || key.equals("collapse_key")
                || key.startsWith("google.") || key.startsWith("gcm.");
    }

    public static class FirebaseMessageWrapper {
        private BA ba;
        private String eventName;

        public void Initialize(BA ba, String eventName) {
            this.ba = ba;
            this.eventName = eventName.toLowerCase(java.util.Locale.ROOT);
        }

        /** Raises <event>_messagearrived for an intent that carries a message; other intents are let be. */
        public void HandleIntent(Intent intent) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || extras.isEmpty())
                return;
            boolean hasMessage = extras.containsKey("from") || extras.containsKey("google.message_id");
            for (String key : extras.keySet())
                hasMessage |= !isReserved(key);
            if (!hasMessage)
                return;
            RemoteMessageWrapper message = new RemoteMessageWrapper();
            message.setObject(extras);
            ba.raiseEvent(this, eventName + "_messagearrived", message);
        }

        public void SubscribeToTopic(String topic) {
            synchronized (topics) {
                topics.add(topic);
            }
            BA.LogInfo("subscribed to topic: " + topic);
        }

        public void UnsubscribeFromTopic(String topic) {
            synchronized (topics) {
                topics.remove(topic);
            }
            BA.LogInfo("unsubscribed from topic: " + topic);
        }
    }

    /** A received message: the extras of its FCM intent. */
    public static class RemoteMessageWrapper extends AbsObjectWrapper<Bundle> {
        /** The message's data: every extra that FCM does not reserve, as text. */
        public Map GetData() {
            Map data = new Map();
            data.Initialize();
            Bundle extras = getObject();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (!isReserved(key))
                    data.Put(key, value == null ? null : String.valueOf(value));
            }
            return data;
        }
    }
}
