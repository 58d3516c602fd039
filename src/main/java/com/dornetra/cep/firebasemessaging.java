/*
 * Receives Firebase Cloud Messaging intents through a broadcast receiver and turns each data
 * message into a local notification. It also subscribes the device to messaging topics and
 * unsubscribes it from them. onReceive builds the shared process BA once and then raises
 * receiver_receive. That handler feeds the intent to a message wrapper initialized with the event
 * prefix "fm", so arrivals reach fm_messagearrived. That method reads the data map and filters it
 * with _shouldskipmessage. It then picks a target activity and tag and calls _shownotification,
 * whose resumable sub builds and posts the notification. The static _notificationcounter and
 * _lastcancelledid are shared by posting and by _cancel_notification, and both count relative to
 * the ids set in _process_globals.
 */
package com.dornetra.cep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.FirebaseNotificationsService;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ReceiverHelper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

public class firebasemessaging extends  android.content.BroadcastReceiver{
	/**
	 * Set to the receiving instance on every onReceive, so static code can reach the other modules
	 * through it, such as _starter, _role and _statemanager.
	 */
	static firebasemessaging mostCurrent;
	/**
	 * Created lazily by the first onReceive in the process and reused by every later one; all the
	 * static methods raise events and run subs through it.
	 */
	public static BA processBA;
    private ReceiverHelper _receiver;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Assigned before anything else so that handlers raised further down already see this
		// instance as mostCurrent.
		mostCurrent = this;
		// Only the first broadcast in a process builds the BA, runs the main module's global
		// initialization and registers this class's subs; later broadcasts skip straight to
		// raising the event.
		if (processBA == null) {
			processBA = new BA(context, null, null, BA.SharedProcessBA.ModuleType.RECEIVER, "com.dornetra.cep.firebasemessaging");
			if (BA.isShellModeRuntimeCheck(processBA)) 
				processBA.raiseEvent2(null, true, "SHELL", false);
			try {
				// Looks up the main module by package name plus ".main" through reflection. Any
				// failure is rethrown unchecked, so the receive aborts instead of running with
				// uninitialized process globals.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
            // Registers this class's subs so that raiseEvent can find handlers such as
            // receiver_receive and fm_messagearrived by name.
            processBA.loadHtSubs(this.getClass());
	        
		}
        // A fresh helper is created for each broadcast, bound to the current receiver instance.
        _receiver = new ReceiverHelper(this);
		if (BA.isShellModeRuntimeCheck(processBA))
			processBA.raiseEvent2(null, true, "CREATE", true, "com.dornetra.cep.firebasemessaging", processBA, _receiver, anywheresoftware.b4a.keywords.Common.Density);
		// Marks the module as active so the events raised below are delivered.
		processBA.setActivityPaused(false);
        BA.LogInfo("*** Receiver (firebasemessaging) Receive " + (firstTime ? "(first time)" : "")  + " ***");
        IntentWrapper _intentwrapper = new IntentWrapper();
        _intentwrapper.setObject(intent);
        // Passes firstTime before clearing it, so only the first broadcast in the process sees
        // true. For example, the first message initializes the wrapper, while the second sees
        // false and only hands the intent over.
        processBA.raiseEvent(null, "receiver_receive", firstTime, _intentwrapper);
		firstTime = false;
	}
	/**
	 * Static, so the flag lives for the whole process rather than for one receiver instance.
	 */
	private static boolean firstTime = true;

	/**
	 * Returns the class as the module handle; SubscribeToTopics passes it to httpjob so the job
	 * reports back to this module.
	 */
	public static Class<?> getObject() {
		return firebasemessaging.class;
	}

public static String _apptag = "";
/**
 * Lowest notification id handed out, set to 101 in _process_globals; the countdown in
 * _cancel_notification stops here.
 */
public static int _firstnotificationid = 0;
/**
 * Id of the group summary notification, set to 100; it is cancelled only after all numbered
 * notifications are gone.
 */
public static int _groupsummaryid = 0;
public static String _apibaseurl = "";
public static String _apiversionpath = "";
public static String _channelid = "";
public static String _channelname = "";
public static String _defaulttopic = "";
/**
 * Next id to post, always one past the last posted id. It starts at _firstnotificationid, so 101
 * means nothing has been posted yet.
 */
public static int _notificationcounter = 0;
/**
 * Countdown cursor for _cancel_notification; zero means no countdown is in progress.
 */
public static int _lastcancelledid = 0;
/**
 * Single message wrapper shared by receiving, subscribing and unsubscribing; it is initialized on
 * the first receive.
 */
public static FirebaseNotificationsService.FirebaseMessageWrapper _firebasemessagewrapper = null;
public Common __c = null;
public ReceiverHelper _receiverhelper = null;
/**
 * Fields naming the app's other modules; the static methods here reach them through mostCurrent
 * rather than through a local instance.
 */
public main _main = null;
public attendanceactivity _attendanceactivity = null;
public homeactivity _homeactivity = null;
public aboutactivity _aboutactivity = null;
public activationcodeactivity _activationcodeactivity = null;
public agreementactivity _agreementactivity = null;
public atmsactivity _atmsactivity = null;
public attendance _attendance = null;
public attendancerecord _attendancerecord = null;
public circular _circular = null;
public circularsactivity _circularsactivity = null;
public circularsdetailsactivity _circularsdetailsactivity = null;
public contactcardactivity _contactcardactivity = null;
public cwcontact _cwcontact = null;
public datetimefunctions _datetimefunctions = null;
public dbutils _dbutils = null;
public downloadservice _downloadservice = null;
public editvacationactivity _editvacationactivity = null;
public employeevacationrequest _employeevacationrequest = null;
public financialdue _financialdue = null;
public financialduedetailsactivity _financialduedetailsactivity = null;
public financialduesactivity _financialduesactivity = null;
public homewebactivity _homewebactivity = null;
public imagepreviewactivity _imagepreviewactivity = null;
public itsupportresolver _itsupportresolver = null;
public itticketactivity _itticketactivity = null;
public itticketdetailsactivity _itticketdetailsactivity = null;
public itticketrequest _itticketrequest = null;
public lastnotification _lastnotification = null;
public medicalcontractorcontact _medicalcontractorcontact = null;
public medicalnetworkactivity _medicalnetworkactivity = null;
public newitticketactivity _newitticketactivity = null;
public newmealorderactivity _newmealorderactivity = null;
public newtravelticketactivity _newtravelticketactivity = null;
public newvacationactivity _newvacationactivity = null;
public notificationsactions _notificationsactions = null;
public notificationsactivity _notificationsactivity = null;
public pdfvieweractivity _pdfvieweractivity = null;
public poll _poll = null;
public pollactivity _pollactivity = null;
public profileactivity _profileactivity = null;
public qrreaderactivity _qrreaderactivity = null;
public quickaccessitem _quickaccessitem = null;
public rateticketactivity _rateticketactivity = null;
public resetpasswordactivity _resetpasswordactivity = null;
public resolverslistactivity _resolverslistactivity = null;
public role _role = null;
public signinactivity _signinactivity = null;
public starter _starter = null;
public statemanager _statemanager = null;
public tickettype _tickettype = null;
public travelticketrequest _travelticketrequest = null;
public travelticketsactivity _travelticketsactivity = null;
public travelticketsdetailsactivity _travelticketsdetailsactivity = null;
public updateappactivity _updateappactivity = null;
public vacationdetailsactivity _vacationdetailsactivity = null;
public vacationrequest _vacationrequest = null;
public vacationsactivity _vacationsactivity = null;
public vacationtype _vacationtype = null;
public httputils2service _httputils2service = null;

// Cancels one shown notification per call, counting down from the last used id.
public static String _cancel_notification() throws Exception{
JavaObject _ctxt = null;
JavaObject _nmngr = null;
// On the first call of a countdown the cursor starts at the counter, which is one past the newest
// posted id.
if (_lastcancelledid==0) { 
_lastcancelledid = _notificationcounter;};
// Nothing to cancel when no id was ever used. For example, counter 101 equals first id 101, so the
// call returns without touching the notification manager.
if (_lastcancelledid==_firstnotificationid) { 
return "";
 };
_ctxt = new anywheresoftware.b4j.object.JavaObject();
_ctxt.InitializeContext(processBA);
_nmngr = new anywheresoftware.b4j.object.JavaObject();
// Obtains the system NotificationManager through Context.getSystemService with the service name
// "notification".
_nmngr = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _ctxt.RunMethod("getSystemService",new Object[]{(Object)("notification")})));
// Cancels the id just below the cursor. With the counter at 104, three calls cancel 103, then 102,
// then 101.
_nmngr.RunMethod("cancel",new Object[]{(Object)(_lastcancelledid-1)});
_lastcancelledid = _lastcancelledid-1;
// When the cursor reaches the first id, every numbered notification is gone. The group summary is
// then cancelled and both counters reset, so posting restarts at 101 and the next countdown starts
// fresh.
if (_lastcancelledid==_firstnotificationid) { 
_nmngr.RunMethod("cancel",new Object[]{(Object)(_groupsummaryid)});
_notificationcounter = _firstnotificationid;
_lastcancelledid = (int) (0);
 };
return "";
}
/**
 * State machine behind _shownotification. Each case sets the next state and breaks, and the sub
 * returns from resume at a Wait For. When the awaited event fires it is resumed with the event's
 * arguments in result, and it continues from the saved state.
 */
public static class ResumableSub_ShowNotification extends BA.ResumableSub {
public ResumableSub_ShowNotification(com.dornetra.cep.firebasemessaging parent,String _msg_sub_title,String _title_ar,String _title_en,String _body_ar,String _body_en,String _msg_role,String _request_no,boolean _need_actions,Object _act,String _activityname,String _notifytag,boolean _is_silent) {
this.parent = parent;
this._msg_sub_title = _msg_sub_title;
this._title_ar = _title_ar;
this._title_en = _title_en;
this._body_ar = _body_ar;
this._body_en = _body_en;
this._msg_role = _msg_role;
this._request_no = _request_no;
this._need_actions = _need_actions;
this._act = _act;
this._activityname = _activityname;
this._notifytag = _notifytag;
this._is_silent = _is_silent;
}
com.dornetra.cep.firebasemessaging parent;
String _msg_sub_title;
String _title_ar;
String _title_en;
String _body_ar;
String _body_en;
String _msg_role;
String _request_no;
boolean _need_actions;
Object _act;
String _activityname;
String _notifytag;
boolean _is_silent;
/**
 * The fields below hold the sub's locals so their values survive the pause at the permission
 * check.
 */
boolean _haspermission = false;
nb6 _n = null;
String _msg_title = "";
String _msg_body = "";
String _msg_priority = "";
anywheresoftware.b4a.objects.CSBuilder _cs = null;
Object _title = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _largeicon = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Runs case after case until a case returns; state -1 marks the sub as finished.
    while (true) {
	switch (state) {
	case -1:
return;

case 0:
this.state = 1;
// Suspends until the permission check raises "complete". The state is then moved to 42 so that the
// resumed call reads the result first.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, firebasemessaging.mostCurrent._starter._globaltaskshelper._checknotificationpermission());
this.state = 42;
return;
case 42:
this.state = 1;
// The first event argument is the permission flag returned by _checknotificationpermission.
_haspermission = (Boolean) result[0];
break;

case 1:
this.state = 41;
// Without permission nothing is built or saved; state 40 only logs and shows a toast.
if (_haspermission) { 
this.state = 3;
}else {
this.state = 40;
}
break;

case 3:
this.state = 4;
// Fresh builder for each notification, with HIGH priority as the default until the silent flag is
// checked.
_n = new nb6();
_msg_title = "";
_msg_body = "";
_msg_priority = "HIGH";
break;

case 4:
// An empty "lang" resource means the Arabic texts are shown.
this.state = 9;
if ((firebasemessaging.mostCurrent._starter._androidresources.GetApplicationString("lang")).trim().equals("")) { 
this.state = 6;
}else {
this.state = 8;
}
break;

case 6:
this.state = 9;
_msg_title = _title_ar;
_msg_body = _body_ar;
break;

case 8:
this.state = 9;
_msg_title = _title_en;
_msg_body = _body_en;
break;

case 9:
this.state = 14;
// Non-silent messages keep HIGH priority. Silent ones pass an empty priority to nb6._initialize;
// fm_messagearrived sends silent when the counter is already past 103.
if (anywheresoftware.b4a.keywords.Common.Not(_is_silent)) { 
this.state = 11;
}else {
this.state = 13;
}
break;

case 11:
this.state = 14;
_msg_priority = "HIGH";
break;

case 13:
this.state = 14;
_msg_priority = "";
break;

case 14:
this.state = 15;
// The channel id and name come from _process_globals, and tapping dismisses the notification
// because of autocancel; the small icon is an asset bitmap.
_n._initialize(processBA,firebasemessaging._channelid,firebasemessaging._channelname,_msg_priority)._autocancel(true)._smallicon(anywheresoftware.b4a.keywords.Common.LoadBitmap(File.getDirAssets(),"notification_icon.png"));
_cs = new anywheresoftware.b4a.objects.CSBuilder();
// Uses the subsystem name as the notification's subtext.
_n._subtext(_cs.Initialize().Append(anywheresoftware.b4a.BA.ObjectToCharSequence(_msg_sub_title)).PopAll().getObject());
// The title is kept as a CharSequence because both the big-text style and _build reuse it.
_title = _cs.Initialize().Append(anywheresoftware.b4a.BA.ObjectToCharSequence(_msg_title)).PopAll().getObject();
_largeicon = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_largeicon = anywheresoftware.b4a.keywords.Common.LoadBitmap(File.getDirAssets(),"notification_icon_b.png");
_n._visibility("PUBLIC");
_n._largeicon(_largeicon);
_n._color(Colors.ARGB((int) (255),(int) (144),(int) (120),(int) (54)));
// The badge number is fixed at one for each notification, whatever the counter is.
_n._badgeicontype("SMALL")._number((int) (1));
_n._showwhen(DateTime.getNow());
// The sound is a file URI built by the starter from its shared directory and notification media
// name.
_n._customsound(firebasemessaging.mostCurrent._starter._getfileuri(firebasemessaging.mostCurrent._starter._sharedir,firebasemessaging.mostCurrent._starter._notification_media));
// Expanded view shows the title, the literal summary "Summary Text" and the full body.
_n._bigtextstyle(_title,"Summary Text",_msg_body);
break;

case 15:
this.state = 28;
// Action buttons are added only when the message asked for them; otherwise the flow goes straight
// to building.
if (_need_actions) { 
this.state = 17;
}
break;

case 17:
this.state = 18;
break;

case 18:
this.state = 27;
// Maps the message group to at most one button: manage_tickets gets assign_to,
// manage_employees_vacations gets approve and post_tickets gets please_rate. resolve_tickets and
// any other group get none.
if ((_msg_role).equals("resolve_tickets")) { 
this.state = 20;
}else if((_msg_role).equals("manage_tickets")) { 
this.state = 22;
}else if((_msg_role).equals("manage_employees_vacations")) { 
this.state = 24;
}else if((_msg_role).equals("post_tickets")) { 
this.state = 26;
}
break;

case 20:
this.state = 27;
break;

case 22:
this.state = 27;
// A null bitmap gives a button with no icon. The payload is "action,request_no,id", and the id is
// the counter before it is incremented, which is the id this notification is posted under. For
// example, request 55 at counter 102 gives "assign_ticket_to,55,102".
_n._addbuttonaction((anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (Bitmap)(anywheresoftware.b4a.keywords.Common.Null))),_cs.Initialize().Bold().Append(anywheresoftware.b4a.BA.ObjectToCharSequence(firebasemessaging.mostCurrent._starter._androidresources.GetApplicationString("assign_to"))).PopAll().getObject(),firebasemessaging.mostCurrent._notificationsactions.getObject(),"assign_ticket_to,"+_request_no+","+BA.NumberToString(firebasemessaging._notificationcounter));
break;

case 24:
this.state = 27;
_n._addbuttonaction((anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (Bitmap)(anywheresoftware.b4a.keywords.Common.Null))),_cs.Initialize().Bold().Append(anywheresoftware.b4a.BA.ObjectToCharSequence(firebasemessaging.mostCurrent._starter._androidresources.GetApplicationString("approve"))).PopAll().getObject(),firebasemessaging.mostCurrent._notificationsactions.getObject(),"approve_vacation,"+_request_no+","+BA.NumberToString(firebasemessaging._notificationcounter));
break;

case 26:
this.state = 27;
_n._addbuttonaction((anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (Bitmap)(anywheresoftware.b4a.keywords.Common.Null))),_cs.Initialize().Bold().Append(anywheresoftware.b4a.BA.ObjectToCharSequence(firebasemessaging.mostCurrent._starter._androidresources.GetApplicationString("please_rate"))).PopAll().getObject(),firebasemessaging.mostCurrent._notificationsactions.getObject(),"rate_ticket,"+_request_no+","+BA.NumberToString(firebasemessaging._notificationcounter));
break;

case 27:
this.state = 28;
break;

case 28:
this.state = 29;
// Dismissing the notification sends "delete_action" to the notificationsactions module.
_n._deleteaction(firebasemessaging.mostCurrent._notificationsactions.getObject(),"delete_action");
// Posts under the current counter and then advances it. This keeps the counter one past the last
// id, which _cancel_notification and the save below rely on.
_n._build(_title,_msg_body,_notifytag,_act).Notify(firebasemessaging._notificationcounter);
firebasemessaging._notificationcounter = (int) (firebasemessaging._notificationcounter+1);
break;

case 29:
this.state = 38;
// Only a message with a non-blank body is stored in the notification list.
if ((_msg_body.trim()).equals("") == false) { 
this.state = 31;
}
break;

case 31:
this.state = 32;
// Saves under counter minus one, which is the id just posted, together with both language versions
// of the title and body.
firebasemessaging.mostCurrent._starter._globaltaskshelper._savenewnotification(firebasemessaging._notificationcounter-1,_msg_sub_title,_title_en,_title_ar,_body_en,_body_ar,_activityname,_notifytag,_msg_role);
break;

case 32:
this.state = 37;
// Refreshes the home screen's notification badge only while that activity is running; the call is
// delayed so it runs on the activity's own turn.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,firebasemessaging.mostCurrent._homeactivity.getObject()) == false) { 
this.state = 34;
}
break;

case 34:
this.state = 37;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(firebasemessaging.mostCurrent._homeactivity.getObject()),"RefreshNotificationsBudget");
break;

case 37:
this.state = 38;
break;

case 38:
this.state = 41;
break;

case 40:
this.state = 41;
anywheresoftware.b4a.keywords.Common.LogImpl("","no permission",0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("no permission"),true);
break;

case 41:
this.state = -1;
break;

default:
break;
}
        }
    }
}
public static void  _complete(boolean _result) throws Exception{
}
/**
 * Sets the id range before any notification is posted: the summary is 100, numbered ids start at
 * 101, and the countdown cursor starts idle at 0. The endpoint, channel and tag strings are
 * produced by main.xorDecode.
 */
public static String _process_globals() throws Exception{
_firebasemessagewrapper = new anywheresoftware.b4a.objects.FirebaseNotificationsService.FirebaseMessageWrapper();
_firstnotificationid = (int) (101);
_groupsummaryid = (int) (100);
_apibaseurl = main.xorDecode(new byte[]{},(int) (585477));
_apiversionpath = main.xorDecode(new byte[]{},(int) (908590));
_channelid = main.xorDecode(new byte[]{},(int) (317495));
_channelname = main.xorDecode(new byte[]{},(int) (988256));
_apptag = main.xorDecode(new byte[]{},(int) (637069));
_defaulttopic = main.xorDecode(new byte[]{},(int) (896063));
_notificationcounter = _firstnotificationid;
_lastcancelledid = 0;
return "";
}
/**
 * Initializes the wrapper with event prefix "fm" only on the first broadcast of the process. Every
 * intent, first or not, is then handed to HandleIntent, which raises the fm events such as
 * fm_messagearrived.
 */
public static String  _receiver_receive(boolean _firsttime,anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
if (_firsttime) { 
_firebasemessagewrapper.Initialize(processBA,"fm");
 };
_firebasemessagewrapper.HandleIntent((android.content.Intent)(_intent.getObject()));
return "";
}
public static String  _fm_messagearrived(anywheresoftware.b4a.objects.FirebaseNotificationsService.RemoteMessageWrapper _message) throws Exception{
JSONParser.JSONGenerator _g = null;
String _msg_title_ar = "";
String _msg_title_en = "";
String _msg_body_ar = "";
String _msg_body_en = "";
boolean _need_actions = false;
String _msg_sub_title = "";
String _msg_role = "";
String _request_no = "";
String _fb_topic = "";
Object _act = null;
String _activityname = "";
String _notifytag = "";
try { 
anywheresoftware.b4a.keywords.Common.LogImpl("","Message arrived",0);
// Logs the raw data map and then its JSON form for diagnostics.
anywheresoftware.b4a.keywords.Common.LogImpl("","Message data: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_message.GetData().getObject()),0);
_g = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_g.Initialize(_message.GetData());
anywheresoftware.b4a.keywords.Common.LogImpl("",_g.ToString(),0);
// Every field comes from the message's data map, and the English title and body use the keys
// "title" and "body".
_msg_title_ar = BA.ObjectToString(_message.GetData().Get((Object)("title_ar")));
_msg_title_en = BA.ObjectToString(_message.GetData().Get((Object)("title")));
_msg_body_ar = BA.ObjectToString(_message.GetData().Get((Object)("body_ar")));
_msg_body_en = BA.ObjectToString(_message.GetData().Get((Object)("body")));
// True only when the value is the string "1". A message without this key makes Get return null, so
// the call throws and the catch at the end logs it instead of showing anything.
_need_actions = (_message.GetData().Get((Object)("need_actions"))).equals("1");
_msg_sub_title = BA.ObjectToString(_message.GetData().Get((Object)("subsystem")));
_msg_role = BA.ObjectToString(_message.GetData().Get((Object)("msg_group")));
_request_no = BA.ObjectToString(_message.GetData().Get((Object)("request_no")));
_fb_topic = BA.ObjectToString(_message.GetData().Get((Object)("FB_target_topic")));
// Default target name; the unknown-subsystem branch below keeps it.
_activityname = "homeactivity";
// Filtered messages are dropped before any routing, showing or reloading.
if (_shouldskipmessage(_msg_sub_title,_msg_role,_fb_topic)) { 
return "";
 };
// switchObjectToInt returns the index of the matching subsystem or -1 when none matches; for
// example, "Vacations" selects case 1 and an unlisted name falls to the default.
switch (BA.switchObjectToInt(_msg_sub_title,"IT Support Ticketing","Vacations","Travel Tickets","Attendance","Profile","Poll","New Update","Financial Dues","Medical Insurance Network","Loans","Circulars")) {
case 0:
_act = (Object)(mostCurrent._itticketactivity.getObject());
_activityname = "itticketactivity";
_notifytag = "tag2";
 break;
case 1:
// Both vacation groups open the details screen, with the group and request number as the tag, for
// example "post_vacations,55". Any other group opens the vacation list.
switch (BA.switchObjectToInt(_msg_role,"post_vacations","manage_employees_vacations")) {
case 0:
_act = (Object)(mostCurrent._vacationdetailsactivity.getObject());
anywheresoftware.b4a.keywords.Common.LogImpl("",_msg_role,(int) (0));
_activityname = "vacationdetailsactivity";
_notifytag = "post_vacations,"+_request_no;
 break;
case 1:
_act = (Object)(mostCurrent._vacationdetailsactivity.getObject());
_activityname = "vacationdetailsactivity";
_notifytag = "manage_employees_vacations,"+_request_no;
 break;
default:
_act = (Object)(mostCurrent._vacationsactivity.getObject());
_activityname = "vacationsactivity";
_notifytag = "tag2";
 break;
}
;
 break;
case 2:
// manage_travel_tickets goes to the home screen; any other group opens the travel tickets list
// tagged "travel_tickets,<request_no>".
switch (BA.switchObjectToInt(_msg_role,"manage_travel_tickets")) {
case 0:
_act = (Object)(mostCurrent._homeactivity.getObject());
_activityname = "homeactivity";
_notifytag = "tag2";
 break;
default:
_notifytag = "travel_tickets,"+_request_no;
_act = (Object)(mostCurrent._travelticketsactivity.getObject());
_activityname = "travelticketsactivity";
anywheresoftware.b4a.keywords.Common.LogImpl("",_msg_role,(int) (0));
 break;
}
;
 break;
case 3:
_act = (Object)(mostCurrent._attendanceactivity.getObject());
_activityname = "attendanceactivity";
_notifytag = "tag2";
 break;
case 4:
_act = (Object)(mostCurrent._profileactivity.getObject());
_activityname = "profileactivity";
_notifytag = "tag2";
 break;
case 5:
_activityname = "pollactivity";
// An empty topic marks a general poll, otherwise the topic is passed on.
if ((_fb_topic.trim()).equals("")) { 
_notifytag = "0";
 }else {
_notifytag = _fb_topic.trim();
 };
_act = (Object)(mostCurrent._pollactivity.getObject());
 break;
case 6:
_act = (Object)(mostCurrent._updateappactivity.getObject());
_activityname = "updateAppactivity";
_notifytag = "from_notification";
 break;
case 7:
_act = (Object)(mostCurrent._financialduesactivity.getObject());
_activityname = "financialduesactivity";
_notifytag = "tag2";
 break;
case 8:
_act = (Object)(mostCurrent._medicalnetworkactivity.getObject());
_activityname = "medicalnetworkactivity";
_notifytag = "tag2";
 break;
case 9:
_act = (Object)(mostCurrent._homeactivity.getObject());
_activityname = "homeactivity";
_notifytag = "tag2";
 break;
case 10:
_act = (Object)(mostCurrent._circularsactivity.getObject());
_activityname = "circularsactivity";
_notifytag = "tag2";
 break;
// An unknown subsystem opens the home screen with tag "from_notification", and _activityname keeps
// "homeactivity".
default:
_act = (Object)(mostCurrent._homeactivity.getObject());
_notifytag = "from_notification";
 break;
}
;
// ticket_alert messages are never shown, but they still trigger the data reload below.
if ((_msg_role.trim()).equals("ticket_alert") == false) { 
// HIGH priority only while the counter is at most 103, so while ids 101 to 103 are in use, and not
// for manage_tickets messages without actions. For example, counter 104 or a manage_tickets
// message with need_actions false is posted silently.
if ((_notificationcounter<=103) && (_msg_role.equals("manage_tickets")==false || _need_actions)) { 
_shownotification(_msg_sub_title,_msg_title_ar,_msg_title_en,_msg_body_ar,_msg_body_en,_msg_role,_request_no,_need_actions,_act,_activityname,_notifytag,false);
 }else {
_shownotification(_msg_sub_title,_msg_title_ar,_msg_title_en,_msg_body_ar,_msg_body_en,_msg_role,_request_no,_need_actions,_act,_activityname,_notifytag,true);
 };
 };
anywheresoftware.b4a.keywords.Common.LogImpl("",BA.NumberToString(_notificationcounter),0);
// Reloads the target screen's lists if it is open. This runs before the notification is actually
// posted, because _shownotification returns at its permission wait.
_reloadactivitydata(_act);
 } 
       catch (Exception e88) {
			// Any failure while routing is recorded and logged but not rethrown, so the event
			// handler always returns normally.
			processBA.setLastException(e88);
anywheresoftware.b4a.keywords.Common.LogImpl("",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
return "";
}
/**
 * Returns true when the message must be dropped; the checks run in order and the first match wins.
 */
public static boolean  _shouldskipmessage(String _msg_sub_title,String _msg_role,String _fb_topic) throws Exception{
int _logged_user_id = 0;
PackageManagerWrapper _pm = null;
String _version = "";
// The logged-in user id is parsed from a stored setting, so a non-numeric value throws here and is
// caught by fm_messagearrived.
_logged_user_id = (int) (Double.parseDouble(mostCurrent._statemanager._getsetting(processBA,"")));
_pm = new PackageManagerWrapper();
// Skipped when the user lacks the message's role.
if (mostCurrent._role._haspermission(processBA,_msg_role.trim())|| (_msg_role.trim()).equals("ticket_alert")) { 
 }else {
return true;
 };
// Skipped when the message targets another user's topic.
if ((_fb_topic.trim().contains("topic_") && (_fb_topic.trim()).equals("topic_"+BA.NumberToString(_logged_user_id)) == false)) { 
return true;
 };
// Update notices carry the version in the topic; skipped unless it is the installed version.
if ((_msg_sub_title.trim()).equals("New Update") && (_fb_topic.trim()).equals("") == false) { 
_version = _fb_topic.trim();
if ((_version).equals(_pm.GetVersionName(mostCurrent._starter._packagename).replace("BETA","").trim()) == false) { 
return true;
 };
 };
return false;
}
/**
 * Compares the notification's target with the module objects and queues reloads only on a list
 * screen that is currently running.
 */
public static String  _reloadactivitydata(Object _object) throws Exception{
boolean _canresolve = false;
boolean _canmanage = false;
// For IT tickets the user's own list is always reloaded. The others' list is reloaded with
// argument true only for users holding resolve_tickets or manage_tickets.
if (_object.equals(mostCurrent._itticketactivity.getObject())) { 
if ((anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._itticketactivity.getObject())))==false) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._itticketactivity.getObject()),"ReloadMyITTicketsList");
_canresolve = mostCurrent._role._haspermission(processBA,"resolve_tickets");
_canmanage = mostCurrent._role._haspermission(processBA,"manage_tickets");
if (_canresolve || _canmanage) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(mostCurrent._itticketactivity.getObject()),"ReloadOthersITTicketsList",(Object)(true));
 };
 };
 }else if(_object.equals(mostCurrent._vacationsactivity.getObject()) || _object.equals(mostCurrent._vacationdetailsactivity.getObject())) { 
if ((anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._vacationsactivity.getObject())))==false) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._vacationsactivity.getObject()),"ReloadMyVacationsList");
// The administrativeRole setting defaults to "Employee", and any other value also reloads the
// employees' vacation list.
if ((mostCurrent._statemanager._getsetting2(processBA,"administrativeRole","Employee")).equals("Employee")==false) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._vacationsactivity.getObject()),"ReloadMyEmployeesVacationsList");
 };
 };
 }else if(_object.equals(mostCurrent._travelticketsactivity.getObject()) || _object.equals(mostCurrent._travelticketsdetailsactivity.getObject())) { 
if ((anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._travelticketsactivity.getObject())))==false) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._travelticketsactivity.getObject()),"ReloadMyTicketsList");
 };
 };
return "";
}
/**
 * Shows one of two fixed bilingual attendance warnings depending on whether the limit is reached
 * or only near. Both use group "lateness_warning", no buttons and no request number, target the
 * attendance screen and are never silent.
 */
public static String  _showlatenessnotification(boolean _limit_reached) throws Exception{
if (_limit_reached) { 
_shownotification("Attendance","!\u062a\u0646\u0628\u064a\u0647: \u0648\u0635\u0648\u0644 \u0625\u0644\u0649 \u062d\u062f\u0651 \u0627\u0644\u062a\u0623\u062e\u064a\u0631","Warning: Lateness limit reached!","\u0646\u0648\u062f \u0644\u0641\u062a \u0627\u0646\u062a\u0628\u0627\u0647\u0643\u0645 \u0625\u0644\u0649 \u0623\u0646\u0643\u0645 \u0642\u062f \u0648\u0635\u0644\u062a\u0645 \u0625\u0644\u0649 \u062d\u062f\u0651 \u0627\u0644\u062a\u0623\u062e\u064a\u0631 \u0627\u0644\u0635\u0628\u0627\u062d\u064a \u0627\u0644\u063a\u064a\u0631 \u0645\u064f\u0628\u0631\u0631 \u0627\u0644\u0645\u0633\u0645\u0648\u062d \u0628\u0647 \u0644\u0647\u0630\u0627 \u0627\u0644\u0634\u0647\u0631\u060c \u0648\u0623\u064a \u062d\u0627\u0644\u0629 \u062a\u0623\u062e\u064a\u0631 \u063a\u064a\u0631 \u0645\u0628\u0631\u0631\u0629 \u0623\u062e\u0631\u0649 \u0631\u0628\u0645\u0627 \u064a\u062a\u0645 \u0627\u062d\u062a\u0633\u0627\u0628\u0647\u0627 \u0643\u064a\u0648\u0645 \u0628\u0644\u0627 \u0623\u062c\u0631.","Please be informed that you have reached the monthly morning unjustified lateness limit, so any further late entrance may be considered as unpaid leave.","lateness_warning","",false,(Object)(mostCurrent._attendanceactivity.getObject()),"AttendanceActivity","",false);
 }else {
_shownotification("Attendance","!\u062a\u0646\u0628\u064a\u0647: \u0627\u0644\u0627\u0642\u062a\u0631\u0627\u0628 \u0645\u0646 \u062d\u062f\u0651 \u0627\u0644\u062a\u0623\u062e\u064a\u0631","Warning: Close to lateness limit!","\u0646\u0648\u062f \u0644\u0641\u062a \u0627\u0646\u062a\u0628\u0627\u0647\u0643\u0645 \u0625\u0644\u0649 \u0623\u0646\u0643\u0645 \u0642\u062f \u0634\u0627\u0631\u0641\u062a\u0645 \u0639\u0644\u0649 \u0627\u0644\u0648\u0635\u0648\u0644 \u0625\u0644\u0649 \u062d\u062f\u0651 \u0627\u0644\u062a\u0623\u062e\u064a\u0631 \u0627\u0644\u0635\u0628\u0627\u062d\u064a \u0627\u0644\u063a\u064a\u0631 \u0645\u064f\u0628\u0631\u0631 \u0627\u0644\u0645\u0633\u0645\u0648\u062d \u0628\u0647 \u0644\u0647\u0630\u0627 \u0627\u0644\u0634\u0647\u0631\u060c \u0641\u0623\u064a \u062d\u0627\u0644\u0629 \u062a\u0623\u062e\u064a\u0631 \u062a\u062a\u062c\u0627\u0648\u0632 \u0627\u0644\u0631\u0627\u0628\u0639\u0629 \u0628\u062f\u0648\u0646 \u062a\u0628\u0631\u064a\u0631 \u0631\u0628\u0645\u0627 \u064a\u062a\u0645 \u0627\u062d\u062a\u0633\u0627\u0628\u0647\u0627 \u0643\u064a\u0648\u0645 \u0628\u0644\u0627 \u0623\u062c\u0631.","Please be informed that you are close to reach the monthly unjustified morning lateness limit, so any further late entrance that exceed the forth one may be considered as unpaid leave.","lateness_warning","",false,(Object)(mostCurrent._attendanceactivity.getObject()),"AttendanceActivity","",false);
 };
return "";
}
/**
 * Starts a new permission-and-post sub and runs its first step at once. It returns as soon as the
 * sub waits for the permission result, so the notification appears later and callers continue
 * immediately.
 */
public static void  _shownotification(String _msg_sub_title,String _title_ar,String _title_en,String _body_ar,String _body_en,String _msg_role,String _request_no,boolean _need_actions,Object _act,String _activityname,String _notifytag,boolean _is_silent) throws Exception{
new ResumableSub_ShowNotification(null,_msg_sub_title,_title_ar,_title_en,_body_ar,_body_en,_msg_role,_request_no,_need_actions,_act,_activityname,_notifytag,_is_silent).resume(processBA, null);
}
public static String  _showwelcomenotification() throws Exception{
String _full_name_ar = "";
String _full_name_en = "";
String _body_ar = "";
String _body_en = "";
_full_name_ar = mostCurrent._statemanager._getsetting2(processBA,"fullName_ar","");
_full_name_en = mostCurrent._statemanager._getsetting2(processBA,"fullName_en","");
// A space is prefixed only to a non-blank name, so the greeting reads correctly when no name is
// stored. For example, "  Name " becomes " Name" and an empty setting stays empty.
if (anywheresoftware.b4a.keywords.Common.Not((_full_name_ar.trim()).equals(""))) { 
_full_name_ar = " "+_full_name_ar.trim();};
if (anywheresoftware.b4a.keywords.Common.Not((_full_name_en.trim()).equals(""))) { 
_full_name_en = " "+_full_name_en.trim();};
_body_ar = "\u0646\u0631\u062d\u0628 \u0628\u0643\u0645 \u0645\u064f\u062c\u062f\u062f\u0627\u064b"+_full_name_ar+" \u0641\u064a \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u0631\u0633\u0645\u064a \u0644\u0645\u0648\u0638\u0641\u064a\u0646 \u0637\u064a\u0631\u0627\u0646 \u0627\u0644\u0645\u062b\u0627\u0644\u060c \u0646\u0639\u062f\u0643\u0645 \u0628\u062a\u062c\u0631\u0628\u0629 \u0627\u0633\u062a\u062e\u062f\u0627\u0645 \u0645\u0645\u064a\u0632\u0629 \u0648\u062e\u062f\u0645\u0627\u062a \u0645\u062a\u0632\u0627\u064a\u062f\u0629\u060c \u064a\u0633\u0631\u0646\u0627 \u062a\u0644\u0642\u064a \u0645\u0642\u062a\u0631\u062d\u0627\u062a\u0643\u0645 \u0648\u0645\u0631\u0627\u0633\u0644\u062a\u0646\u0627 \u0639\u0628\u0631 \u0632\u0627\u0648\u064a\u0629 -\u0644\u0645\u0642\u062a\u0631\u062d\u0627\u062a\u0643\u0645 \u062d\u0648\u0644 \u0627\u0644\u062a\u0637\u0628\u064a\u0642- \u0628\u0642\u0627\u0626\u0645\u0629 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u0631\u0626\u064a\u0633\u064a\u0629.";
_body_en = "You are welcome"+_full_name_en+" again to the formal Example Airways employees app, we promise you a good usage experience and more services, our team is glad to receive your suggestions, please contact us by clicking -Help and feedback- section on main app menu.";
// An empty group means no buttons are added; the notification opens the home screen and is saved
// with its body.
_shownotification("General Notification","\u0645\u0631\u062d\u0628\u0627\u064b \u0628\u0643\u0645 \u0628\u062a\u0637\u0628\u064a\u0642 CEP","Welcome to CEP app",_body_ar,_body_en,"","",false,(Object)(mostCurrent._homeactivity.getObject()),"HomeActivity","",false);
return "";
}
/**
 * Subscribes to the general topic and to the personal "topic_" plus stored user id topic. It then
 * subscribes to the role names that role._getgroupableroles returns with its third argument false.
 */
public static String  _subscribetolocaltopics() throws Exception{
anywheresoftware.b4a.objects.collections.List _grouproles = null;
int _i = 0;
_firebasemessagewrapper.SubscribeToTopic("general");
_firebasemessagewrapper.SubscribeToTopic("topic_"+mostCurrent._statemanager._getsetting(processBA,""));
anywheresoftware.b4a.keywords.Common.LogImpl("","topics (general, PN) subscribed",0);
_grouproles = new anywheresoftware.b4a.objects.collections.List();
_grouproles = mostCurrent._role._getgroupableroles(processBA,"name",false);
if (_grouproles.getSize()>0) { 
{
final int step6 = 1;
final int limit6 = (int) (_grouproles.getSize()-1);
_i = (int) (0) ;
// Walks indices 0 to size minus 1 and subscribes each role name in list order.
for (;(step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6) ;_i = ((int)(0 + _i + step6))  ) {
_firebasemessagewrapper.SubscribeToTopic(BA.ObjectToString(_grouproles.Get(_i)));
anywheresoftware.b4a.keywords.Common.LogImpl("","topics Subscribed: "+BA.ObjectToString(_grouproles.Get(_i))+"++++++++++++++",0);
 }
};
 };
return "";
}
public static void  _jobdone(httpjob _job) throws Exception{
}
/**
 * Starts the subscription sub, which runs until its first wait for the roles request and then
 * returns.
 */
public static  void  _subscribetotopics() throws Exception{
ResumableSub_SubscribeToTopics rsub = new ResumableSub_SubscribeToTopics(null);
rsub.resume(processBA, null);
}
/**
 * State machine that refreshes topic subscriptions from the server. When offline or when the
 * request fails, it falls back to the locally known groupable roles.
 */
public static class ResumableSub_SubscribeToTopics extends BA.ResumableSub {
public ResumableSub_SubscribeToTopics(com.dornetra.cep.firebasemessaging parent) {
this.parent = parent;
}
com.dornetra.cep.firebasemessaging parent;
String _groupablerolesjson = "";
anywheresoftware.b4a.objects.CSBuilder _cs = null;
PackageManagerWrapper _pm = null;
Phone _p = null;
httpjob _j4 = null;
anywheresoftware.b4a.objects.collections.JSONParser _jsonparser = null;
anywheresoftware.b4a.objects.collections.Map _rolslistsmap = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
	switch (state) {
	case -1:
return;

case 0:
this.state = 1;
_groupablerolesjson = "";
_cs = new anywheresoftware.b4a.objects.CSBuilder();
_pm = new PackageManagerWrapper();
_p = new Phone();
// The general and personal topics are subscribed before any network check, so they are set up even
// if the request below never completes.
_firebasemessagewrapper.SubscribeToTopic("general");
_firebasemessagewrapper.SubscribeToTopic("topic_"+mostCurrent._statemanager._getsetting(processBA,""));
anywheresoftware.b4a.keywords.Common.LogImpl("","topics (general, PN) subscribed",0);
break;

case 1:
this.state = 30;
// Offline goes to state 29, which subscribes to the local roles list with third argument true,
// without any request.
if (mostCurrent._starter._globaltaskshelper._isconnected()) { 
this.state = 3;
}else {
this.state = 29;
}
break;

case 3:
this.state = 4;
_j4 = new httpjob();
// The job is created with this module as its target, and Wait For "jobdone" resumes the sub at
// state 31 with the finished job.
_j4._initialize(processBA,"",firebasemessaging.getObject());
_j4._download(mostCurrent._starter._apiurl+"roles");
// Sends the stored token and device details: platform, trimmed app version, SDK level and the
// manufacturer upper-cased plus the model, for example "ABC X1".
_j4._getrequest().SetHeader("X-Authorization",mostCurrent._statemanager._getsetting(processBA,"token"));
_j4._getrequest().SetHeader("app-platform","android");
_j4._getrequest().SetHeader("app-version",_pm.GetVersionName(mostCurrent._starter._packagename).trim());
_j4._getrequest().SetHeader("os-version","Android API "+BA.NumberToString(Phone.getSdkVersion()));
_j4._getrequest().SetHeader("device-model",Phone.getManufacturer().trim().toUpperCase()+" "+Phone.getModel());
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_j4));
this.state = 31;
return;
case 31:
this.state = 4;
_j4 = (httpjob) result[0];
break;

case 4:
this.state = 27;
// A "no_connection" body releases the job and ends the sub with no role topics subscribed and no
// fallback.
if (_j4._getstring().trim().equals("no_connection") == false) { 
this.state = 6;
}else {
_j4._release();
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 26;
// A body containing "Unauthenticated" logs out and opens sign-in. A body starting as an HTML page
// shows the unhandled_error toast. Neither path subscribes role topics.
if (_j4._getstring().trim().contains("Unauthenticated")) { 
this.state = 9;
}else if (_j4._getstring().startsWith("<!DOCTYPE html>")) { 
this.state = 11;
}else {
this.state = 13;
}
break;

case 9:
// The session is no longer valid, so the user has to sign in again.
this.state = 26;
mostCurrent._starter._globaltaskshelper._logout();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._signinactivity.getObject()));
_j4._release();
break;

case 11:
this.state = 26;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.Initialize().Typeface(mostCurrent._starter._defaulttypeface.getObject()).Append(BA.ObjectToCharSequence(mostCurrent._starter._androidresources.GetApplicationString("unhandled_error"))).PopAll().getObject()),true);
_j4._release();
break;

case 13:
this.state = 14;
break;

case 14:
this.state = 19;
// On success the body is decoded by role._decoderesponse, parsed as a JSON object, and its
// "roles_to_subscribe" array is subscribed. On failure the local roles list is used instead.
if (_j4._success) { 
this.state = 16;
}else {
this.state = 18;
}
break;

case 16:
this.state = 19;
_jsonparser = new anywheresoftware.b4a.objects.collections.JSONParser();
_groupablerolesjson = mostCurrent._role._decoderesponse(processBA,_j4._getstring().trim());
anywheresoftware.b4a.keywords.Common.LogImpl("",_j4._getstring().trim(),0);
_jsonparser.Initialize(_groupablerolesjson);
anywheresoftware.b4a.keywords.Common.LogImpl("","Rols Refreshed",0);
_rolslistsmap = new anywheresoftware.b4a.objects.collections.Map();
_rolslistsmap = _jsonparser.NextObject();
firebasemessaging._subscribetotopiclist((anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_rolslistsmap.Get((Object)("roles_to_subscribe"))))));
break;

case 18:
this.state = 19;
firebasemessaging._subscribetotopiclist(mostCurrent._role._getgroupableroles(processBA,"name",true));
break;

case 19:
this.state = 20;
// The job is released on both the success and the failure path before the permission check.
_j4._release();
break;

case 20:
this.state = 25;
// Only users with manage_tickets queue the download service's FetchITTicketingResolver, and only
// after a non-error response.
if (mostCurrent._role._haspermission(processBA,"manage_tickets")) { 
this.state = 22;
}
break;

case 22:
this.state = 25;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._downloadservice.getObject()),"FetchITTicketingResolver");
break;

case 25:
this.state = 26;
break;

case 26:
this.state = 27;
break;

case 27:
this.state = 30;
break;

case 29:
this.state = 30;
firebasemessaging._subscribetotopiclist(mostCurrent._role._getgroupableroles(processBA,"name",true));
break;

case 30:
this.state = -1;
break;

default:
break;
}
        }
    }
}
/**
 * Subscribes each name in list order. An empty list gives a limit of -1, so the loop body never
 * runs; a list of three names subscribes indices 0, 1 and 2.
 */
public static String  _subscribetotopiclist(anywheresoftware.b4a.objects.collections.List _topics) throws Exception{
int _i = 0;
{
final int step3 = 1;
final int limit3 = (int) (_topics.getSize()-1);
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3))  ) {
_firebasemessagewrapper.SubscribeToTopic(BA.ObjectToString(_topics.Get(_i)));
anywheresoftware.b4a.keywords.Common.LogImpl("","topics Subscribed: "+BA.ObjectToString(_topics.Get(_i))+"++++++++++++++",0);
 }
};
return "";
}
/**
 * Reverses the local subscriptions for the general and personal topics and for the groupable roles
 * fetched with third argument true; the personal topic uses the user id stored at the time of the
 * call.
 */
public static String  _unsubscribefromlocaltopics() throws Exception{
anywheresoftware.b4a.objects.collections.List _grouproles = null;
int _i = 0;
_firebasemessagewrapper.UnsubscribeFromTopic("general");
_firebasemessagewrapper.UnsubscribeFromTopic("topic_"+mostCurrent._statemanager._getsetting(processBA,""));
_grouproles = new anywheresoftware.b4a.objects.collections.List();
_grouproles = mostCurrent._role._getgroupableroles(processBA,"name",true);
if (_grouproles.getSize()>0) { 
{
final int step6 = 1;
final int limit6 = (int) (_grouproles.getSize()-1);
_i = (int) (0) ;
for (;(step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6) ;_i = ((int)(0 + _i + step6))  ) {
_firebasemessagewrapper.UnsubscribeFromTopic(BA.ObjectToString(_grouproles.Get(_i)));
anywheresoftware.b4a.keywords.Common.LogImpl("","topics Unsubscribed: "+BA.ObjectToString(_grouproles.Get(_i)),0);
 }
};
 };
return "";
}
/**
 * Unsubscribes each listed topic in order and logs each one; an empty list does nothing.
 */
public static String  _unsubscribefromtopiclist(anywheresoftware.b4a.objects.collections.List _topics) throws Exception{
int _i = 0;
if (_topics.getSize()>0) { 
{
final int step2 = 1;
final int limit2 = (int) (_topics.getSize()-1);
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2) ;_i = ((int)(0 + _i + step2))  ) {
_firebasemessagewrapper.UnsubscribeFromTopic(BA.ObjectToString(_topics.Get(_i)));
anywheresoftware.b4a.keywords.Common.LogImpl("","topics Unsubscribed: "+BA.ObjectToString(_topics.Get(_i)),0);
 }
};
 };
return "";
}
}
