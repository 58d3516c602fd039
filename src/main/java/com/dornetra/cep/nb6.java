/*
 * Builds an Android notification in steps, and _initialize must run first because it creates the
 * builder (and, on Android 8 and later, the channel) that every setter then changes before
 * returning this for chaining. _build adds the title, body and tap intent, registers the channel
 * with the NotificationManager when one exists, and wraps the finished notification. The button
 * and delete actions go through _broadcast, which targets a receiver class nested in a given
 * module. _customsound writes to the shared _channel when there is one, so it must be called
 * before _build registers that channel.
 */
package com.dornetra.cep;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * A notification builder on Android's Notification.Builder; the setters return the builder so they chain.
 * _build creates the channel (when the OS has channels) and returns the notification.
 */
public class nb6 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances; the first innerInitialize of the process fills it with the class's
     * subs.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dornetra.cep.nb6");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // Runs on every _initialize, so _class_globals clears _builder and _channel before new
        // ones are made.
        ba.raiseEvent2(null, true, "class_globals", false);
    }
public Common __c = null;
public Notification.Builder _builder = null;
public NotificationChannel _channel = null;
public String  _class_globals() throws Exception{
_builder = null;
_channel = null;
return "";
}
private Context _ctx() {
return BA.applicationContext;
}
/**
 * _importance: "HIGH", "LOW", "MIN", anything else is the default importance; "" also shows the notification silently.
 */
public nb6  _initialize(BA _ba,String _channelid,String _channelname,String _importance) throws Exception{
innerInitialize(_ba);
// For example, "LOW" maps to IMPORTANCE_LOW, while "", "low" or any other text maps to
// IMPORTANCE_DEFAULT.
int _imp = _importance.equals("HIGH") ? NotificationManager.IMPORTANCE_HIGH : _importance.equals("LOW") ? NotificationManager.IMPORTANCE_LOW : _importance.equals("MIN") ? NotificationManager.IMPORTANCE_MIN : NotificationManager.IMPORTANCE_DEFAULT;
if (Build.VERSION.SDK_INT >= 26) {
_channel = new NotificationChannel(_channelid,_channelname,_imp);
_builder = new Notification.Builder(_ctx(),_channelid);
}else {
_builder = new Notification.Builder(_ctx());
// Subtracting IMPORTANCE_DEFAULT (3) maps HIGH 4 to priority 1, LOW 2 to -1, MIN 1 to -2 and
// DEFAULT to 0, which are the old PRIORITY_HIGH, LOW, MIN and DEFAULT values.
_builder.setPriority(_imp - NotificationManager.IMPORTANCE_DEFAULT);
};
// setSilent exists only from API 31, so on older versions an empty importance only gives the
// default level.
if (_importance.equals("") && Build.VERSION.SDK_INT >= 31) {
_builder.setSilent(true);
};
return this;
}
public nb6  _smallicon(CanvasWrapper.BitmapWrapper _icon) throws Exception{
_builder.setSmallIcon(Icon.createWithBitmap(_icon.getObject()));
return this;
}
public nb6  _largeicon(CanvasWrapper.BitmapWrapper _icon) throws Exception{
_builder.setLargeIcon(_icon.getObject());
return this;
}
public nb6  _bigtextstyle(Object _title,String _summary,String _text) throws Exception{
_builder.setStyle(new Notification.BigTextStyle().setBigContentTitle(BA.ObjectToCharSequence(_title)).setSummaryText(_summary).bigText(_text));
return this;
}
public nb6  _subtext(Object _text) throws Exception{
_builder.setSubText(BA.ObjectToCharSequence(_text));
return this;
}
public nb6  _color(int _clr) throws Exception{
_builder.setColor(_clr);
return this;
}
public nb6  _autocancel(boolean _cancel) throws Exception{
_builder.setAutoCancel(_cancel);
return this;
}
/**
 * _uri: an android.net.Uri of the sound file.
 */
public nb6  _customsound(Object _uri) throws Exception{
// With a channel, the sound belongs to the channel, and it takes effect only if set before _build
// creates that channel.
if (_channel != null) {
_channel.setSound((Uri) _uri,new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
}else {
_builder.setSound((Uri) _uri);
};
return this;
}
public nb6  _showwhen(long _time) throws Exception{
_builder.setShowWhen(true).setWhen(_time);
return this;
}
/**
 * "PUBLIC", "SECRET" or "PRIVATE".
 */
public nb6  _visibility(String _v) throws Exception{
// Any text other than "PUBLIC" or "SECRET", including a misspelling, gives VISIBILITY_PRIVATE.
_builder.setVisibility(_v.equals("PUBLIC") ? Notification.VISIBILITY_PUBLIC : _v.equals("SECRET") ? Notification.VISIBILITY_SECRET : Notification.VISIBILITY_PRIVATE);
return this;
}
/**
 * "NONE", "SMALL" or "LARGE"; no effect before Android 8.
 */
public nb6  _badgeicontype(String _t) throws Exception{
if (Build.VERSION.SDK_INT >= 26) {
// Any text other than "NONE" or "LARGE" gives BADGE_ICON_SMALL.
_builder.setBadgeIconType(_t.equals("NONE") ? Notification.BADGE_ICON_NONE : _t.equals("LARGE") ? Notification.BADGE_ICON_LARGE : Notification.BADGE_ICON_SMALL);
};
return this;
}
public nb6  _number(int _n) throws Exception{
_builder.setNumber(_n);
return this;
}
/**
 * A broadcast to the receiver of the module _target (a service module's class), with _action as the intent's action.
 */
private PendingIntent  _broadcast(Object _target,String _action) throws Exception{
Class<?> _module = (Class<?>) _target;
// For a module class a.b.x this loads a.b.x$x_BR; Class.forName throws if the module has no such
// nested receiver.
Intent _i = new Intent(_ctx(),Class.forName(_module.getName()+"$"+_module.getSimpleName()+"_BR"));
_i.setAction(_action);
// The request code comes from the action, so actions with different hashes get separate
// PendingIntents. A repeated action reuses one, with FLAG_UPDATE_CURRENT replacing its intent.
return PendingIntent.getBroadcast(_ctx(),_action.hashCode(),_i,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
}
public nb6  _addbuttonaction(CanvasWrapper.BitmapWrapper _icon,Object _title,Object _target,String _action) throws Exception{
// An uninitialized bitmap adds the button with no icon instead of failing.
Icon _ic = _icon.IsInitialized() ? Icon.createWithBitmap(_icon.getObject()) : null;
_builder.addAction(new Notification.Action.Builder(_ic,BA.ObjectToCharSequence(_title),_broadcast(_target,_action)).build());
return this;
}
public nb6  _deleteaction(Object _target,String _action) throws Exception{
_builder.setDeleteIntent(_broadcast(_target,_action));
return this;
}
/**
 * The notification; tapping it opens _activity (an activity module's class) with the extra "Notification_Tag" = _tag.
 */
public NotificationWrapper  _build(Object _title,String _body,String _tag,Object _activity) throws Exception{
Intent _i = new Intent(_ctx(),(Class<?>) _activity);
_i.putExtra("Notification_Tag",_tag);
// NEW_TASK is needed because the start comes from the application context, not an activity.
// SINGLE_TOP reuses the activity if it is already on top.
_i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
_builder.setContentTitle(BA.ObjectToCharSequence(_title)).setContentText(_body);
// Two notifications with the same tag share one PendingIntent, which takes the later intent. A
// null tag throws here at hashCode.
_builder.setContentIntent(PendingIntent.getActivity(_ctx(),_tag.hashCode(),_i,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
if (_channel != null) {
((NotificationManager) _ctx().getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(_channel);
};
NotificationWrapper _nw = new NotificationWrapper();
_nw.setObject(_builder.build());
return _nw;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// No subs can be called on this class, so it only records the sender and reports SubNotFound.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
