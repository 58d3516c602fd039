/*
 * Handles taps on notification action buttons in a background service and turns each tap into an
 * app action. The nested receiver forwards its intent into the service, and onStartCommand routes
 * each start through the ServiceHelper starter logic to handleStart, which raises the
 * service_start event handled by _service_start. That handler splits the intent action into an
 * operation, an id and a notification id. It then opens an activity or runs one of the resumable
 * subs, each of which posts JSON to the API and waits for its jobdone event before branching on
 * the body. Every static method reads shared state through the static mostCurrent and processBA
 * fields, so the service must have been created first.
 */
package com.dornetra.cep;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;

import java.lang.reflect.Method;

import uk.co.martinpearman.b4a.androidresources.AndroidResources;

public class notificationsactions extends Service {

    /**
     * Set in onCreate and cleared in onDestroy; static methods that reach members through it throw
     * a NullPointerException while no service instance exists.
     */
    static notificationsactions mostCurrent;
    /**
     * Created once per process and never reset, even in onDestroy, so a service created again
     * later skips the whole initialisation block in onCreate.
     */
    public static BA processBA;


    /**
     * Forwards each broadcast to the service; the received intent rides along as the extra
     * b4a_internal_intent rather than replacing the service intent.
     */
    public static class notificationsactions_BR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (notificationsactions) OnReceive **");
            Intent in = new Intent(context, notificationsactions.class);
            // A null broadcast intent still starts the service, just without the wrapped extra.
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
        }

    }
    /**
     * Built in onCreate for every instance; handleStart and the foreground stop at the end of
     * _service_start both depend on it.
     */
    private ServiceHelper _service;
    /**
     * These module references start as null and are never assigned in this file.
     */
    public Common __c = null;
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
    public firebasemessaging _firebasemessaging = null;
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

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so code run by the events below can already reach this
        // instance.
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.dornetra.cep", "com.dornetra.cep.notificationsactions");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            // Runs the static initialiser of the main module by reflection; any failure, such as a
            // missing class or method, is rethrown unchecked and aborts service creation.
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main")
                        .getMethod("initializeProcessGlobals", (Class<?>[]) null).invoke(null, (Object[]) null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills processBA.htSubs with this class's methods; handleStart looks up service_start
            // in that table, so this must run before any start is handled.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.dornetra.cep.notificationsactions", processBA, _service, Common.Density);
		}
        // service_create is raised here only when the helper allows it now; otherwise the deferred
        // runnable in onStartCommand raises it just before the first start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
				processBA.setActivityPaused(false);
                BA.LogInfo("*** Service (notificationsactions) Create ***");
                processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
		public void onStart(Intent intent, int startId) {
			// Delegates to onStartCommand so both platform entry points take the same path; flags
			// and startId are passed as 0.
			onStartCommand(intent, 0, 0);
		}
    @Override
   	public int onStartCommand(final Intent intent, int flags, int startId) {
		// The Runnable is handed to the starter helper, which decides when handleStart runs for
		// this intent.
		if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			@Override
			public void run() {
				handleStart(intent);
			}
		}));
		else {
			// Deferred path: create and start events run together later, so service_create still
			// precedes service_start; removeWaitForLayout comes last to release the wait once the
			// start has been handled.
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				@Override
				public void run() {
					processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (notificationsactions) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky: if the process is killed, the platform does not restart the service on its
		// own.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
                super.onTaskRemoved(rootIntent);
                    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (notificationsactions) Start **");
    	// A null lookup means no service_start method was registered, and the start is silently
    	// ignored.
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// Parameter count picks the call form: with a parameter the raw intent is first
    		// wrapped as an IntentWrapper; without one the event is raised bare.
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
    @Override
	public void onTimeout(int startId) {
    	BA.LogInfo("** Service (notificationsactions) Timeout **");
        // The start id is delivered to the service_timeout handler as a one-entry map under the
        // key StartId.
        Map m = new Map();
        m.Initialize();
        m.Put("StartId", startId);
    	processBA.raiseEvent(null, "service_timeout", m);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (notificationsactions) Destroy **");
		// The destroy event is raised before the service and mostCurrent references are cleared,
		// so its handler can still use them.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
/**
 * Assigns one ticket to a resolver number without forcing and with an empty note; offline it only
 * shows a no_connection toast. Always returns an empty string.
 */
public static String  _assigningticketsbypn(int _resolverpn,int _ticketid) throws Exception{
CSBuilder _cs = new CSBuilder();
List _ticketsidslist = new List();
_ticketsidslist.Initialize();
// The single id is wrapped in a list because the assign request always sends ticket_id as an
// array.
_ticketsidslist.Add((Object)(_ticketid));
if (mostCurrent._starter._globaltaskshelper._isconnected()) { 
_postticketassigning(_resolverpn,_ticketsidslist,(int) (0),"");
 }else {
_cs.Initialize().Typeface((android.graphics.Typeface)(mostCurrent._starter._defaulttypeface.getObject())).Append(BA.ObjectToCharSequence(mostCurrent._starter._androidresources.GetApplicationString("no_connection"))).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),Common.True);
 };
return "";
}
/**
 * Returns the class itself; it serves as the event target for HTTP jobs and as the callee handed
 * to the resolvers list activity.
 */
public static Class<?> getObject() {
		return notificationsactions.class;
	}
/**
 * Empty handler carrying the jobdone event name that the resumable subs wait for.
 */
public static void  _jobdone(httpjob _j) throws Exception{
}
/**
 * Empty handler carrying the msgbox_result event name that the reassignment confirmation waits
 * for.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
public static void  _postdoneticket(String _ticketno) throws Exception{
// Starts the sub synchronously; the call returns as soon as the sub reaches its first WaitFor,
// before the HTTP response arrives.
ResumableSub_PostDoneTicket rsub = new ResumableSub_PostDoneTicket(null,_ticketno);
rsub.resume(processBA, null);
}
/**
 * State machine for marking a ticket resolved: state holds the next step, catchState the step to
 * jump to on an exception, and -1 ends it.
 */
public static class ResumableSub_PostDoneTicket extends BA.ResumableSub {
public ResumableSub_PostDoneTicket(notificationsactions parent,String _ticketno) {
this.parent = parent;
this._ticketno = _ticketno;
}
/**
 * Always null here, since the caller passes null; parent.mostCurrent still works because Java
 * compiles it to a read of the static field.
 */
notificationsactions parent;
String _ticketno;
CSBuilder _cs = null;
PackageManagerWrapper _pm = null;
Phone _p = null;
JSONParser _jsonparser = null;
JSONParser.JSONGenerator _jsongenerator = null;
httpjob _j = null;
List _ticketsidslist = null;
Map _pars = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state and breaks out of the switch, so the loop keeps stepping until
    // a WaitFor returns or state -1 is reached.
    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_cs = new CSBuilder();
_pm = new PackageManagerWrapper();
_p = new Phone();
_jsonparser = new JSONParser();
_jsongenerator = new JSONParser.JSONGenerator();
_j = new httpjob();
_ticketsidslist = new List();
// Request building runs with catchState 0, so a failure here propagates out of resume to the
// caller instead of reaching the handler at 25.
_j._initialize(processBA,"",notificationsactions.getObject());
_ticketsidslist.Initialize();
_ticketsidslist.Add((Object)(_ticketno));
_pars = new Map();
_pars.Initialize();
// Sends {"ticket_id":[ticketno],"note":""}; the id stays a string because the list holds the
// String argument.
_pars.Put((Object)("ticket_id"),(Object)(_ticketsidslist.getObject()));
_pars.Put((Object)("note"),(Object)(""));
_jsongenerator.Initialize(_pars);
Common.LogImpl("065404948",_jsongenerator.ToString(),0);
_j._poststring(parent.mostCurrent._starter._apiurl+"ticket/resolved",_jsongenerator.ToString());
_j._getrequest().SetContentType("application/json");
// The stored token goes into the X-Authorization header of every request; the next headers
// describe the app version and device.
_j._getrequest().SetHeader("X-Authorization",parent.mostCurrent._statemanager._getsetting(processBA,"token"));
_j._getrequest().SetHeader("app-platform","android");
_j._getrequest().SetHeader("app-version",_pm.GetVersionName(parent.mostCurrent._starter._packagename).trim());
_j._getrequest().SetHeader("os-version","Android API "+BA.NumberToString(Phone.getSdkVersion()));
_j._getrequest().SetHeader("device-model",Phone.getManufacturer().trim().toUpperCase()+" "+Phone.getModel());
Common.LogImpl("065404957","***********************************",0);
Common.LogImpl("065404958",_jsongenerator.ToString(),0);
Common.LogImpl("065404959","***********************************",0);
// Suspends until the jobdone event for this job arrives; resume is then called again with the job
// as result[0] and continues at state 27.
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 27;
return;
case 27:
this.state = 1;
_j = (httpjob) result[0];
if (true) break;

case 1:
this.state = 26;
// Everything from here until state 26 is covered by the handler at 25, which only logs the
// exception.
this.catchState = 25;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 25;
if (true) break;

case 4:
this.state = 23;
// An exact body of no_connection after trimming is treated as offline and shows
// please_check_connection.
if (!_j._getstring().trim().equals("no_connection")) { 
this.state = 6;
}else {
this.state = 22;
}if (true) break;

case 6:
this.state = 7;
Common.LogImpl("065404967",_j._getstring().trim(),0);
if (true) break;

case 7:
this.state = 20;
// The authentication check runs before the HTML check. A body containing "Unauthenticated"
// therefore always logs out and opens sign-in, even if it is an HTML page.
if (_j._getstring().trim().contains("Unauthenticated")) { 
this.state = 9;
}else {
// This check uses the untrimmed body, so a page with leading whitespace before the doctype falls
// through to JSON parsing.
if (_j._getstring().startsWith("<!DOCTYPE html>")) { 
this.state = 11;
}else {
this.state = 13;
}}
if (true) break;

case 9:
this.state = 20;
parent.mostCurrent._starter._globaltaskshelper._logout();
Common.StartActivity(processBA,(Object)(parent.mostCurrent._signinactivity.getObject()));
 if (true) break;

case 11:
this.state = 20;
_cs.Initialize().Typeface((android.graphics.Typeface)(parent.mostCurrent._starter._defaulttypeface.getObject())).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._androidresources.GetApplicationString("unhandled_error"))).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),Common.True);
 if (true) break;

case 13:
this.state = 14;
// The body is parsed as JSON before success is checked, so a malformed body throws and ends in the
// logging handler.
_jsonparser.Initialize(_j._getstring().trim());
if (true) break;

case 14:
this.state = 19;
// The toast follows the job's success flag only; the parsed content is not inspected.
if (_j._success) { 
this.state = 16;
}else {
this.state = 18;
}if (true) break;

case 16:
this.state = 19;
_cs.Initialize().Typeface((android.graphics.Typeface)(parent.mostCurrent._starter._defaulttypeface.getObject())).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._androidresources.GetApplicationString("request_posted"))).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),Common.True);
 if (true) break;

case 18:
this.state = 19;
Common.LogImpl("065404980","Error: "+_j._errormessage,0);
_cs.Initialize().Typeface((android.graphics.Typeface)(parent.mostCurrent._starter._defaulttypeface.getObject())).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._androidresources.GetApplicationString("service_not_available"))).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),Common.True);
 if (true) break;

case 19:
this.state = 20;
 if (true) break;

case 20:
this.state = 23;
 if (true) break;

case 22:
this.state = 23;
_cs.Initialize().Typeface((android.graphics.Typeface)(parent.mostCurrent._starter._defaulttypeface.getObject())).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._androidresources.GetApplicationString("please_check_connection"))).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),Common.True);
 if (true) break;

case 23:
this.state = 26;
 if (true) break;

case 25:
this.state = 26;
this.catchState = 0;
// Exceptions from response handling are only logged; the user sees no message.
Common.LogImpl("065404989",BA.ObjectToString(Common.LastException(processBA)),0);
 if (true) break;

case 26:
this.state = -1;
this.catchState = 0;
// Every path that does not throw during request building ends here, so the job is released once
// per request.
_j._release();
if (true) break;

            }
        }
        catch (Exception e) {
            // With catchState 0 the exception leaves resume; otherwise the loop jumps to the
            // handler state with the exception recorded for LastException.
            if (catchState == 0)
                throw e;
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Like the other posts, this returns once the sub first waits; forced 0 asks the server to assign
 * normally, while 1 is used by the confirmed retry.
 */
public static void  _postticketassigning(int _resolverpn,List _ticketsidslist,int _forced,String _note) throws Exception{
ResumableSub_PostTicketAssigning rsub = new ResumableSub_PostTicketAssigning(null,_resolverpn,_ticketsidslist,_forced,_note);
rsub.resume(processBA, null);
}
/**
 * Like the done-ticket sub, but a 201 status in the reply leads to a confirmation dialog and a
 * second, forced request.
 */
public static class ResumableSub_PostTicketAssigning extends BA.ResumableSub {
public ResumableSub_PostTicketAssigning(notificationsactions parent,int _resolverpn,List _ticketsidslist,int _forced,String _note) {
this.parent = parent;
this._resolverpn = _resolverpn;
this._ticketsidslist = _ticketsidslist;
this._forced = _forced;
this._note = _note;
}
notificationsactions parent;
int _resolverpn;
List _ticketsidslist;
int _forced;
String _note;
CSBuilder _cs = null;
PackageManagerWrapper _pm = null;
Phone _p = null;
JSONParser _jsonparser = null;
JSONParser.JSONGenerator _jsongenerator = null;
httpjob _j = null;
Map _pars = null;
List _lastassignedticketsids = null;
List _responselist = null;
Map _obj = null;
int _status = 0;
int _id = 0;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_cs = new CSBuilder();
_pm = new PackageManagerWrapper();
_p = new Phone();
_jsonparser = new JSONParser();
_jsongenerator = new JSONParser.JSONGenerator();
_j = new httpjob();
_j._initialize(processBA,"",notificationsactions.getObject());
_pars = new Map();
_pars.Initialize();
// Sends {"resolver_PN":n,"ticket_id":[...],"forced":0 or 1,"note":...} to ticket/assign.
_pars.Put((Object)("resolver_PN"),(Object)(_resolverpn));
_pars.Put((Object)("ticket_id"),(Object)(_ticketsidslist.getObject()));
_pars.Put((Object)("forced"),(Object)(_forced));
_pars.Put((Object)("note"),(Object)(_note));
_jsongenerator.Initialize(_pars);
Common.LogImpl("065339411",_jsongenerator.ToString(),0);
_j._poststring(parent.mostCurrent._starter._apiurl+"ticket/assign",_jsongenerator.ToString());
_j._getrequest().SetContentType("application/json");
_j._getrequest().SetHeader("X-Authorization",parent.mostCurrent._statemanager._getsetting(processBA,"token"));
_j._getrequest().SetHeader("app-platform","android");
_j._getrequest().SetHeader("app-version",_pm.GetVersionName(parent.mostCurrent._starter._packagename).trim());
_j._getrequest().SetHeader("os-version","Android API "+BA.NumberToString(Phone.getSdkVersion()));
_j._getrequest().SetHeader("device-model",Phone.getManufacturer().trim().toUpperCase()+" "+Phone.getModel());
Common.LogImpl("065339420","***********************************",0);
Common.LogImpl("065339421",_jsongenerator.ToString(),0);
Common.LogImpl("065339422","***********************************",0);
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 49;
return;
case 49:
this.state = 1;
_j = (httpjob) result[0];
if (true) break;

case 1:
this.state = 48;
this.catchState = 47;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 47;
if (true) break;

case 4:
this.state = 45;
if (!_j._getstring().trim().equals("no_connection")) { 
this.state = 6;
}else {
this.state = 44;
}if (true) break;

case 6:
this.state = 7;
Common.LogImpl("065339430",_j._getstring().trim(),0);
if (true) break;

case 7:
this.state = 42;
if (_j._getstring().trim().contains("Unauthenticated")) { 
this.state = 9;
}else {
if (_j._getstring().startsWith("<!DOCTYPE html>")) { 
this.state = 11;
}else {
this.state = 13;
}}
if (true) break;

case 9:
this.state = 42;
parent.mostCurrent._starter._globaltaskshelper._logout();
Common.StartActivity(processBA,(Object)(parent.mostCurrent._signinactivity.getObject()));
 if (true) break;

case 11:
this.state = 42;
_cs.Initialize().Typeface((android.graphics.Typeface)(parent.mostCurrent._starter._defaulttypeface.getObject())).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._androidresources.GetApplicationString("unhandled_error"))).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),Common.True);
 if (true) break;

case 13:
this.state = 14;
_jsonparser.Initialize(_j._getstring().trim());
if (true) break;

case 14:
this.state = 41;
if (_j._success) { 
this.state = 16;
}else {
this.state = 40;
}if (true) break;

case 16:
this.state = 17;
if (true) break;

case 17:
this.state = 38;
// Only a non-forced request reads the reply; a forced request shows request_posted without looking
// at it.
if (_forced==0) { 
this.state = 19;
}else {
this.state = 37;
}if (true) break;

case 19:
this.state = 20;
_lastassignedticketsids = new List();
_responselist = new List();
// Only the first element of the top-level array is read; an empty array or a non-array body throws
// and lands in the handler at 47.
_responselist = _jsonparser.NextArray();
_lastassignedticketsids.Initialize();
_obj = new Map();
// The first element is wrapped as a Map so its status and id fields can be read.
_obj = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_responselist.Get((int) (0))));
_status = (int)(BA.ObjectToNumber(_obj.Get((Object)("status"))));
if (true) break;

case 20:
this.state = 35;
// Status 201 leads to the dialog; any other status is reported as request_posted.
if (_status==201) { 
this.state = 22;
}else {
this.state = 34;
}if (true) break;

case 22:
this.state = 23;
// Example: a reply of [{"status":201,"id":42}] puts 42 into the list that the retry will send.
_id = (int)(BA.ObjectToNumber(_obj.Get((Object)("id"))));
_lastassignedticketsids.Add((Object)(_id));
_cs.Initialize().Typeface((android.graphics.Typeface)(parent.mostCurrent._starter._defaulttypeface.getObject())).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._androidresources.GetApplicationString("reassigning_alert"))).PopAll();
// Ask for confirmation before forcing the reassignment
Common.Msgbox2Async(BA.ObjectToCharSequence(_cs.getObject()),BA.ObjectToCharSequence("CEP"),BA.ObjectToString(_cs.Initialize().Typeface((android.graphics.Typeface)(parent.mostCurrent._starter._defaulttypeface.getObject())).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._androidresources.GetApplicationString("ok"))).PopAll()),BA.ObjectToString(_cs.Initialize().Typeface((android.graphics.Typeface)(parent.mostCurrent._starter._defaulttypeface.getObject())).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._androidresources.GetApplicationString("cancel"))).PopAll()),"",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),processBA,Common.False);
// Suspends until the dialog result arrives, then resumes at state 50 with the button code in
// result[0].
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 50;
return;
case 50:
this.state = 23;
_result = (Integer) result[0];
if (true) break;

case 23:
this.state = 32;
// Any other button, including cancel, skips the retry and the sub ends without a further message.
if (_result==DialogResponse.POSITIVE) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
if (true) break;

case 26:
this.state = 31;
// The retry has its own catch state 30, so a failure there is logged without showing the
// unhandled_error dialog from 47.
this.catchState = 30;
this.state = 28;
if (true) break;

case 28:
this.state = 31;
this.catchState = 30;
// Recursive call with forced 1 and only the returned id. It returns when the new sub first waits,
// so only errors raised while building that request reach the catch at 30.
_postticketassigning(_resolverpn,_lastassignedticketsids,(int) (1),_note);
 if (true) break;

case 30:
this.state = 31;
this.catchState = 47;
// After logging, catchState goes back to 47 so the rest of the sub is again covered by the outer
// handler.
Common.LogImpl("065339457",BA.ObjectToString(Common.LastException(processBA)),0);
 if (true) break;

case 31:
this.state = 32;
this.catchState = 47;
 if (true) break;

case 32:
this.state = 35;
 if (true) break;

case 34:
this.state = 35;
_cs.Initialize().Typeface((android.graphics.Typeface)(parent.mostCurrent._starter._defaulttypeface.getObject())).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._androidresources.GetApplicationString("request_posted"))).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),Common.True);
 if (true) break;

case 35:
this.state = 38;
 if (true) break;

// Reached when forced is non-zero.
case 37:
this.state = 38;
_cs.Initialize().Typeface((android.graphics.Typeface)(parent.mostCurrent._starter._defaulttypeface.getObject())).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._androidresources.GetApplicationString("request_posted"))).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),Common.True);
 if (true) break;

case 38:
this.state = 41;
 if (true) break;

case 40:
this.state = 41;
Common.LogImpl("065339470","Error: "+_j._errormessage,0);
_cs.Initialize().Typeface((android.graphics.Typeface)(parent.mostCurrent._starter._defaulttypeface.getObject())).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._androidresources.GetApplicationString("service_not_available"))).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),Common.True);
 if (true) break;

case 41:
this.state = 42;
 if (true) break;

case 42:
this.state = 45;
 if (true) break;

case 44:
this.state = 45;
_cs.Initialize().Typeface((android.graphics.Typeface)(parent.mostCurrent._starter._defaulttypeface.getObject())).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._androidresources.GetApplicationString("please_check_connection"))).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),Common.True);
 if (true) break;

case 45:
this.state = 48;
 if (true) break;

case 47:
this.state = 48;
this.catchState = 0;
Common.LogImpl("065339479",BA.ObjectToString(Common.LastException(processBA)),0);
// Unlike the other two posts, a handling failure here also shows a dialog titled with the
// my_employees_requests string.
Common.Msgbox2Async(BA.ObjectToCharSequence(parent.mostCurrent._starter._androidresources.GetApplicationString("unhandled_error")),BA.ObjectToCharSequence(parent.mostCurrent._starter._androidresources.GetApplicationString("my_employees_requests")),parent.mostCurrent._starter._androidresources.GetApplicationString("ok"),"","",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),processBA,Common.False);
 if (true) break;

case 48:
this.state = -1;
this.catchState = 0;
// Releases only this sub's job; a forced retry releases its own when it ends.
_j._release();
if (true) break;

            }
        }
        catch (Exception e) {
            if (catchState == 0)
                throw e;
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Approves one vacation request by id; like the other posts it returns before the response
 * arrives.
 */
public static void  _postvacationapproval(String _vacationno) throws Exception{
ResumableSub_PostVacationApproval rsub = new ResumableSub_PostVacationApproval(null,_vacationno);
rsub.resume(processBA, null);
}
/**
 * Same request and response flow as the done-ticket sub, but it reads the status from the first
 * array element of the reply.
 */
public static class ResumableSub_PostVacationApproval extends BA.ResumableSub {
public ResumableSub_PostVacationApproval(notificationsactions parent,String _vacationno) {
this.parent = parent;
this._vacationno = _vacationno;
}
notificationsactions parent;
String _vacationno;
CSBuilder _cs = null;
PackageManagerWrapper _pm = null;
Phone _p = null;
JSONParser _jsonparser = null;
JSONParser.JSONGenerator _jsongenerator = null;
httpjob _j = null;
List _idslist = null;
Map _pars = null;
List _responselist = null;
Map _obj = null;
int _status = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_cs = new CSBuilder();
_pm = new PackageManagerWrapper();
_p = new Phone();
_jsonparser = new JSONParser();
_jsongenerator = new JSONParser.JSONGenerator();
_j = new httpjob();
_idslist = new List();
_j._initialize(processBA,"",notificationsactions.getObject());
_idslist.Initialize();
_idslist.Add((Object)(_vacationno));
_pars = new Map();
_pars.Initialize();
_pars.Put((Object)("Ids"),(Object)(_idslist.getObject()));
// Approve is sent as the fixed value 2 with an empty note.
_pars.Put((Object)("Approve"),(Object)(2));
_pars.Put((Object)("Note"),(Object)(""));
_jsongenerator.Initialize(_pars);
Common.LogImpl("065470485",_jsongenerator.ToString(),0);
// Sends {"Ids":[vacationno],"Approve":2,"Note":""} to vacation/update.
_j._poststring(parent.mostCurrent._starter._apiurl+"vacation/update",_jsongenerator.ToString());
_j._getrequest().SetContentType("application/json");
_j._getrequest().SetHeader("X-Authorization",parent.mostCurrent._statemanager._getsetting(processBA,"token"));
_j._getrequest().SetHeader("app-platform","android");
_j._getrequest().SetHeader("app-version",_pm.GetVersionName(parent.mostCurrent._starter._packagename).trim());
_j._getrequest().SetHeader("os-version","Android API "+BA.NumberToString(Phone.getSdkVersion()));
_j._getrequest().SetHeader("device-model",Phone.getManufacturer().trim().toUpperCase()+" "+Phone.getModel());
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 33;
return;
case 33:
this.state = 1;
_j = (httpjob) result[0];
if (true) break;

case 1:
this.state = 32;
this.catchState = 31;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 31;
if (true) break;

case 4:
this.state = 29;
if (!_j._getstring().trim().equals("no_connection")) { 
this.state = 6;
}else {
this.state = 28;
}if (true) break;

case 6:
this.state = 7;
Common.LogImpl("065470500",_j._getstring().trim(),0);
if (true) break;

case 7:
this.state = 26;
if (_j._getstring().trim().contains("Unauthenticated")) { 
this.state = 9;
}else {
if (_j._getstring().startsWith("<!DOCTYPE html>")) { 
this.state = 11;
}else {
this.state = 13;
}}
if (true) break;

case 9:
this.state = 26;
parent.mostCurrent._starter._globaltaskshelper._logout();
Common.StartActivity(processBA,(Object)(parent.mostCurrent._signinactivity.getObject()));
 if (true) break;

case 11:
this.state = 26;
_cs.Initialize().Typeface((android.graphics.Typeface)(parent.mostCurrent._starter._defaulttypeface.getObject())).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._androidresources.GetApplicationString("unhandled_error"))).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),Common.True);
 if (true) break;

case 13:
this.state = 14;
_jsonparser.Initialize(_j._getstring().trim());
if (true) break;

case 14:
this.state = 25;
if (_j._success) { 
this.state = 16;
}else {
this.state = 24;
}if (true) break;

case 16:
this.state = 17;
_responselist = new List();
// An empty or non-array reply throws here; the handler at 31 only logs it.
_responselist = _jsonparser.NextArray();
_obj = new Map();
_obj = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_responselist.Get((int) (0))));
_status = (int)(BA.ObjectToNumber(_obj.Get((Object)("status"))));
if (true) break;

case 17:
this.state = 22;
// Status 200 counts as approved; any other status, for example 409, shows already_approved_alert.
if (_status==200) { 
this.state = 19;
}else {
this.state = 21;
}if (true) break;

case 19:
this.state = 22;
_cs.Initialize().Typeface((android.graphics.Typeface)(parent.mostCurrent._starter._defaulttypeface.getObject())).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._androidresources.GetApplicationString("request_posted"))).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),Common.True);
 if (true) break;

case 21:
this.state = 22;
_cs.Initialize().Typeface((android.graphics.Typeface)(parent.mostCurrent._starter._defaulttypeface.getObject())).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._androidresources.GetApplicationString("already_approved_alert"))).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),Common.True);
 if (true) break;

case 22:
this.state = 25;
 if (true) break;

case 24:
this.state = 25;
Common.LogImpl("065470522","Error: "+_j._errormessage,0);
_cs.Initialize().Typeface((android.graphics.Typeface)(parent.mostCurrent._starter._defaulttypeface.getObject())).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._androidresources.GetApplicationString("service_not_available"))).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),Common.True);
 if (true) break;

case 25:
this.state = 26;
 if (true) break;

case 26:
this.state = 29;
 if (true) break;

case 28:
this.state = 29;
_cs.Initialize().Typeface((android.graphics.Typeface)(parent.mostCurrent._starter._defaulttypeface.getObject())).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._androidresources.GetApplicationString("please_check_connection"))).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),Common.True);
 if (true) break;

case 29:
this.state = 32;
 if (true) break;

case 31:
this.state = 32;
this.catchState = 0;
Common.LogImpl("065470531",BA.ObjectToString(Common.LastException(processBA)),0);
 if (true) break;

case 32:
this.state = -1;
this.catchState = 0;
_j._release();
if (true) break;

            }
        }
        catch (Exception e) {
            if (catchState == 0)
                throw e;
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Empty lifecycle handlers; each returns an empty string.
 */
public static String  _process_globals() throws Exception{
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Dispatches on the intent action: group_delete_action, delete_action or a comma-separated
 * operation string. Fewer than three fields or a non-numeric id throws out of this method.
 */
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
CSBuilder _cs = null;
String[] _parts = null;
String _operation = "";
String _ticketid = "";
String _notificationid = "";
NotificationWrapper _nw = null;
_cs = new CSBuilder();
// Starts without an action, such as one made by CallSubDelayed, skip straight to the foreground
// stop at the end.
if (_startingintent.IsInitialized() && _startingintent.getAction() != null) { 
final String _action = _startingintent.getAction();
if (_action.trim().equals("group_delete_action")) { 
// Dismissing the whole group resets the notification counter to its first id and the stored last
// id to 101, so numbering starts again.
mostCurrent._firebasemessaging._notificationcounter = mostCurrent._firebasemessaging._firstnotificationid;
mostCurrent._statemanager._setsetting(processBA,"last_notification_id","101");
mostCurrent._statemanager._savesettings(processBA);
Common.LogImpl("065142796","group_delete_action",0);
_nw = new NotificationWrapper();
_nw.Initialize();
// Cancel the group summary notification
_nw.Cancel(mostCurrent._firebasemessaging._groupsummaryid);
 }else 
{ if (_action.trim().equals("delete_action")) { 
Common.LogImpl("065142802","delete_action",0);
// The cancel runs later, as a delayed call into the messaging module.
Common.CallSubDelayed(processBA,(Object)(mostCurrent._firebasemessaging.getObject()),"Cancel_Notification");
 }else {
// The starter must be initialised first, because the connection check and the toast below use its
// helper, typeface and resources.
mostCurrent._starter._ensureinitialized();
if (mostCurrent._starter._globaltaskshelper._isconnected()) { 
// Action format: operation,ticket id,notification id
_parts = Regex.Split(",",_action);
// Example: assign_ticket_to,17,104 gives operation assign_ticket_to, ticket id 17 and notification
// id 104.
_operation = _parts[(int) (0)];
_ticketid = _parts[(int) (1)];
_notificationid = _parts[(int) (2)];
// mark_ticket_done takes no further action here; its notification is still cancelled below
if (!_operation.trim().equals("mark_ticket_done")) { 
if (_operation.trim().equals("assign_ticket_to")) { 
// The activity is given this class as the callee before it opens.
mostCurrent._resolverslistactivity._callee = (Object)(getObject());
// Ids are parsed as double and truncated, so 17 and 17.0 both give 17.
mostCurrent._resolverslistactivity._ticketid = (int) (Double.parseDouble(_ticketid));
Common.StartActivity(processBA,(Object)(mostCurrent._resolverslistactivity.getObject()));
 }else 
{ if (_operation.trim().equals("approve_vacation")) { 
// The id is passed as text, unparsed, and is sent that way in the Ids list.
_postvacationapproval(_ticketid);
 }else 
{ if (_operation.trim().equals("rate_ticket")) { 
// The flag is set before the activity starts so it is there when the activity opens.
mostCurrent._rateticketactivity._ticketid = (int) (Double.parseDouble(_ticketid));
mostCurrent._rateticketactivity._istoggled = Common.True;
Common.StartActivity(processBA,(Object)(mostCurrent._rateticketactivity.getObject()));
 }}}
 }
_nw = new NotificationWrapper();
_nw.Initialize();
// The notification that was tapped is always cancelled, for every operation, including
// mark_ticket_done.
_nw.Cancel((int) (Double.parseDouble(_notificationid)));
// Example: with a stored last id of 105 the threshold is 104, so notification 104 also clears the
// summary while 103 does not; with no stored setting the threshold is 100.
if (Double.parseDouble(_notificationid)>=Double.parseDouble(mostCurrent._statemanager._getsetting2(processBA,"last_notification_id","101"))-1) { 
// Cancel the group summary notification
_nw.Cancel(mostCurrent._firebasemessaging._groupsummaryid);
 };
Common.LogImpl("065142834",_parts[(int) (0)],0);
 }else {
// Offline, nothing is split or cancelled and the notification stays; only a toast is shown.
_cs.Initialize().Typeface((android.graphics.Typeface)(mostCurrent._starter._defaulttypeface.getObject())).Append(BA.ObjectToCharSequence(mostCurrent._starter._androidresources.GetApplicationString("no_connection"))).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),Common.True);
 };
// Runs for every operation action, online or offline, but not for the two delete actions.
try { Phone _p = new Phone();
// Collapse the notification shade
if (Phone.getSdkVersion()<=30) { 
IntentWrapper _i = new IntentWrapper();
_i.Initialize("android.intent.action.CLOSE_SYSTEM_DIALOGS","");
Phone.SendBroadcastIntent((android.content.Intent)(_i.getObject()));
 };
 } 
       catch (Exception e) {
			// A failure here is recorded and logged so the foreground stop below still runs.
			processBA.setLastException(e);
Common.LogImpl("065142847",BA.ObjectToString(Common.LastException(processBA)),0);
 };
 }
};
 }
// Reached on every start that does not throw, including one whose intent is not initialized or has no
// action (a start by CallSubDelayed).
mostCurrent._service.StopAutomaticForeground();
return "";
}
}
