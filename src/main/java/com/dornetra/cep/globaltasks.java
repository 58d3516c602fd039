/*
 * A B4A helper class whose methods share no fields beyond the class's BA. Shared state lives
 * elsewhere: the user's settings through statemanager, and stored rows through the attendance and
 * lastnotification modules. Each method that writes settings ends with _savesettings, so the
 * changes persist. _checknotificationpermission is a resumable sub that completes in its first
 * step. Callers wait on the wrapper it returns, not on a reply.
 */
package com.dornetra.cep;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Tasks shared by the modules (starter's _globaltaskshelper): connectivity, the user's profile and session in the
 * settings, version checks, panel styles and stored notifications.
 */
public class globaltasks extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the reflected sub table is loaded for the first instance only.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dornetra.cep.globaltasks");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // Runs _class_globals on each _initialize.
        ba.raiseEvent2(null, true, "class_globals", false);
    }
public Common __c = null;
public String  _class_globals() throws Exception{
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
public boolean  _isconnected() throws Exception{
ConnectivityManager _cm = (ConnectivityManager) BA.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
NetworkInfo _info = _cm.getActiveNetworkInfo();
// getActiveNetworkInfo returns null when there is no default network, so both that case and a
// network still connecting give false.
return _info != null && _info.isConnected();
}
public String  _logout() throws Exception{
// Only the login flag and the token are cleared; the profile keys written by _saveprofile stay
// stored.
statemanager._setsetting(ba,"is_logged_in","0");
statemanager._setsetting(ba,"token","");
statemanager._savesettings(ba);
return "";
}
/**
 * Each extension (a map of location and number) as location<sep>number, the entries joined by <separator>.
 */
public String  _joinextensions(List _extensions,char _sep,char _separator) throws Exception{
StringBuilder _sb = new StringBuilder();
// The IsInitialized test in the loop condition makes an uninitialized list yield "" instead of
// failing on getSize.
for (int _i = 0; _extensions.IsInitialized() && _i < _extensions.getSize(); _i++) {
if (_i > 0) _sb.append(_separator);
java.util.Map<?, ?> _ext = (java.util.Map<?, ?>) _extensions.Get(_i);
// Example: [{location:"HQ",number:"1234"},{location:"B2",number:"55"}] with sep ':' and separator
// ';' gives "HQ:1234;B2:55".
_sb.append(BA.ObjectToString(_ext.get("location"))).append(_sep).append(BA.ObjectToString(_ext.get("number")));
}
return _sb.toString();
}
/**
 * Each element's text, joined by the separator. For example, ["100","200"] with ',' gives
 * "100,200"; an empty or uninitialized list gives "".
 */
public String  _joindutynumbers(List _numbers,char _separator) throws Exception{
StringBuilder _sb = new StringBuilder();
for (int _i = 0; _numbers.IsInitialized() && _i < _numbers.getSize(); _i++) {
if (_i > 0) _sb.append(_separator);
_sb.append(BA.ObjectToString(_numbers.Get(_i)));
}
return _sb.toString();
}
/**
 * Keeps the profile in the settings; the PN goes under the key "" (as firebasemessaging reads it).
 */
public String  _saveprofile(int _pn,int _fpn,String _fullname_en,String _fullname_ar,String _gender,String _pic,String _email,String _extensions,String _duty_numbers,String _job_position,String _department,String _administrativerole,String _location,String _is_profile_update_allowed,String _profile_photo_updated_date) throws Exception{
statemanager._setsetting(ba,"",BA.NumberToString(_pn));
statemanager._setsetting(ba,"fpn",BA.NumberToString(_fpn));
statemanager._setsetting(ba,"fullName_en",_fullname_en);
statemanager._setsetting(ba,"fullName_ar",_fullname_ar);
statemanager._setsetting(ba,"gender",_gender);
statemanager._setsetting(ba,"pic",_pic);
statemanager._setsetting(ba,"email",_email);
statemanager._setsetting(ba,"extensions",_extensions);
statemanager._setsetting(ba,"duty_numbers",_duty_numbers);
statemanager._setsetting(ba,"job_position",_job_position);
statemanager._setsetting(ba,"department",_department);
statemanager._setsetting(ba,"administrativeRole",_administrativerole);
statemanager._setsetting(ba,"location",_location);
statemanager._setsetting(ba,"is_profile_update_allowed",_is_profile_update_allowed);
statemanager._setsetting(ba,"profile_photo_updated_date",_profile_photo_updated_date);
// All fifteen keys are persisted together by one save after they are set.
statemanager._savesettings(ba);
return "";
}
/**
 * 1 when the dotted version a is newer than b, -1 when older, 0 when equal; missing parts count as 0.
 */
public int  _compareversions(String _a,String _b) throws Exception{
// The dot is escaped because split takes a regex. An empty string splits to [""], whose part reads
// as 0.
String[] _pa = _a.trim().split("\\.");
String[] _pb = _b.trim().split("\\.");
for (int _i = 0; _i < Math.max(_pa.length,_pb.length); _i++) {
// Example: "1.10" against "1.9.2" first compares 1 and 1, then 10 and 9, so it returns 1. "1.0"
// against "1" compares 0 with the missing part, also 0, so it returns 0.
long _x = _i < _pa.length ? _versionpart(_pa[_i]) : 0;
long _y = _i < _pb.length ? _versionpart(_pb[_i]) : 0;
if (_x != _y) return _x > _y ? 1 : -1;
}
return 0;
}
private long  _versionpart(String _part) throws Exception{
// Non-digits are dropped, so "3b" reads as 3 and "rc" as 0. A digit run beyond long's range throws
// NumberFormatException.
String _digits = _part.replaceAll("[^0-9]","");
return _digits.isEmpty() ? 0 : Long.parseLong(_digits);
}
public String  _onyearchanged() throws Exception{
attendance._clearattendance(ba);
return "";
}
public String  _applypanelstyle(PanelWrapper _panel) throws Exception{
_panel.setColor(starter._colorbackground);
return "";
}
/**
 * Labels (in the panel and below it) whose text is one font-awesome glyph get the font-awesome face.
 */
public String  _setfontawesomelabel(PanelWrapper _panel) throws Exception{
_setfontawesome(_panel.getObject());
return "";
}
/**
 * Walks the tree depth first, so labels nested at any depth under the panel are reached.
 */
private void  _setfontawesome(ViewGroup _group) throws Exception{
for (int _i = 0; _i < _group.getChildCount(); _i++) {
View _v = _group.getChildAt(_i);
if (_v instanceof ViewGroup) {
_setfontawesome((ViewGroup) _v);
}else if (_v instanceof TextView) {
CharSequence _text = ((TextView) _v).getText();
// Only a single character in U+F000–U+F8FF qualifies. "A", or two glyphs together, keep their
// typeface.
if (_text.length() == 1 && _text.charAt(0) >= '\uf000' && _text.charAt(0) <= '\uf8ff') {
((TextView) _v).setTypeface(TypefaceWrapper.getFONTAWESOME());
};
};
}
}
public String  _openurl(String _url) throws Exception{
Intent _i = new Intent(Intent.ACTION_VIEW,Uri.parse(_url));
// Needed because the activity is started from the application context, not from an activity;
// Android rejects that without NEW_TASK.
_i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
BA.applicationContext.startActivity(_i);
return "";
}
/**
 * Completes with True when the app may post notifications.
 */
public Common.ResumableSubWrapper  _checknotificationpermission() throws Exception{
ResumableSub_CheckNotificationPermission rsub = new ResumableSub_CheckNotificationPermission(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_CheckNotificationPermission extends BA.ResumableSub {
public ResumableSub_CheckNotificationPermission(com.dornetra.cep.globaltasks parent) {
this.parent = parent;
}
com.dornetra.cep.globaltasks parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{
switch (state) {
case 0:
// Set to -1 at once: the sub returns its value in this single step, with nothing to wait for.
this.state = -1;
NotificationManager _nm = (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
// Reflects the user's app-level notification switch, read from NotificationManager.
Common.ReturnFromResumableSub(this,_nm.areNotificationsEnabled());
return;
}
}
}
/**
 * Stores a received notification, stamped now (yyyy-MM-dd HH:mm:ss), unseen.
 */
public String  _savenewnotification(int _notificationid,String _header_title,String _title_en,String _title_ar,String _body_en,String _body_ar,String _activity_name,String _tag,String _role) throws Exception{
lastnotification._lastnotification _item = new lastnotification._lastnotification();
_item.Initialize();
_item.header_title = _header_title;
_item.title_en = _title_en;
_item.title_ar = _title_ar;
_item.body_en = _body_en;
_item.body_ar = _body_ar;
// Locale.US keeps the digits Western whatever the device locale; the time is in the device's
// default time zone.
_item.n_datetime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss",java.util.Locale.US).format(new java.util.Date());
_item.activity_name = _activity_name;
_item.tag = _tag;
// Storage, including the seen flag, is left to lastnotification.
lastnotification._addnotification(ba,_item);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Every name gets SubNotFound, so no sub here is reachable through callSub.
return BA.SubDelegator.SubNotFound;
}
}
