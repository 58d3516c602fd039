/*
 * Runs as an Android service that builds the process-wide runtime object and fills public static
 * globals: folder paths, API URLs, fonts, localized month and day names, theme colours and a fused
 * location provider. onCreate creates processBA once per process and runs the main module's
 * process-globals setup. It then raises service_create, which initialises helpers, connects the
 * location provider, loads fonts and colours, opens the database, prepares external folders and
 * empties the uploads folder. _ensureinitialized repeats that setup for callers that run before
 * the service exists. Location tracking is a resumable state machine that waits for a connection
 * and is guarded by a shared running flag.
 */
package com.dornetra.cep;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

import uk.co.martinpearman.b4a.fusedlocationprovider.LocationRequest;

public class starter extends Service{

    /**
     * Latest service instance, replaced on every onCreate so static code can reach the live
     * service.
     */
    static starter mostCurrent;
	/**
	 * Static, so it survives service re-creation within the same process; the static subs below
	 * all raise events and call helpers through it, so it must be non-null before any of them run.
	 */
	public static BA processBA;
    /**
     * Helper bound to the current service instance, rebuilt on each onCreate and passed along when
     * a start intent is unwrapped in handleStart.
     */
    private ServiceHelper _service;
    public static Class<?> getObject() {
        return starter.class;
      }

    @Override
    public void onCreate() {
        // The Android base class must run first, before the runtime state is built.
        super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process builds the runtime; later re-creations reuse it and
        // skip the globals and sub registration, so static values set earlier are kept.
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.dornetra.cep", "com.dornetra.cep.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                // Raised only in shell mode, where the runtime asks for it before setup continues.
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // The main class is found by name from the package name at runtime, and
                // initializeProcessGlobals is invoked statically through reflection; any failure
                // here becomes an unchecked exception and aborts onCreate.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's event subs so that raiseEvent calls such as service_create
            // and service_start can find them by name.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        // Points the shared runtime at this instance even when it was built earlier by another
        // instance or by _ensureinitialized.
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.dornetra.cep.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // Marks the runtime active before raising service_create, so the event is delivered during
        // creation.
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
                // When the helper reports it is not waiting on any layouts, the service stops
                // itself right after creating.
                if (!ServiceHelper.StarterHelper.runWaitForLayouts()) {
                    BA.LogInfo("stopping spontaneous created service");
                    stopSelf();
                }
    }
	@Override
	public void onStart(android.content.Intent intent, final int startId) {
		// Legacy entry point that forwards to onStartCommand with zero flags and start id, so both
		// paths share one handler.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        // If the helper accepts the start, it is handed a runnable that performs handleStart; the
        // if branch itself is empty on purpose.
        if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
        else {
            // Otherwise the start is queued; when the queued runnable runs, it raises
            // service_create again, handles the intent and then removes itself from the wait list.
            ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY tells Android not to recreate this service on its own after the process
		// is killed.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Forwards task removal from the recents list to the service_taskremoved sub.
        processBA.raiseEvent(null, "service_taskremoved");
        
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	// Looks the sub up in the table that loadHtSubs filled; when no service_start sub is
    	// registered, a start does nothing beyond logging.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The sub's signature decides the call: a sub that declares a parameter gets the start
    		// intent wrapped by the helper, and one with no parameters is raised with no
    		// arguments.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
    @Override
    public void onTimeout(int startId) {
    	BA.LogInfo("** Service (starter) Timeout **");
        // The start id is passed in a map under the key StartId so the service_timeout sub can
        // tell which start hit its time limit.
        anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
        m.Initialize();
        m.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", m);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
		// The destroy is only logged; no service_destroy event is raised here, so location updates
		// are not stopped by this callback.
		BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Returning null means no client can bind to this service; it works only through start
		// commands.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Static globals from here down are reset by _process_globals and filled later by _service_create,
 * _loadfonts and _applythemecolors; they read as null, empty or zero until then.
 */
public static anywheresoftware.b4a.keywords.constants.TypefaceWrapper _globalfonttypeface_bold = null;
public static anywheresoftware.b4a.keywords.constants.TypefaceWrapper _globalfonttypeface_light = null;
public static anywheresoftware.b4a.keywords.constants.TypefaceWrapper _globalfonttypeface_numbers = null;
public static anywheresoftware.b4a.objects.collections.Map _monthsnames_short = null;
public static anywheresoftware.b4a.objects.collections.Map _weekdaysnames_short = null;
public static String _notification_media = "";
public static String _dbfilename = "";
public static String _appfolder = "";
public static String _sharedir = "";
public static String _basedir = "";
public static String _cachedir = "";
public static String _tempdir = "";
public static com.dornetra.cep.globaltasks _globaltaskshelper = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _runtimepermissions = null;
public static uk.co.martinpearman.b4a.androidresources.AndroidResources _androidresources = null;
public static anywheresoftware.b4a.keywords.constants.TypefaceWrapper _defaulttypeface = null;
/**
 * Theme colours stay 0 until _applythemecolors runs, and they change only when it is called again.
 */
public static int _colormuted = 0;
public static String _uploadsdir = "";
public static String _temppath = "";
public static anywheresoftware.b4a.objects.collections.Map _monthnames = null;
public static anywheresoftware.b4a.objects.collections.Map _daynames = null;
public static int _colorprimary = 0;
public static int _coloronprimary = 0;
public static int _coloraccent = 0;
public static int _colorwarningbackground = 0;
public static int _colorbackground = 0;
public static int _colorsurface = 0;
public static int _colorcard = 0;
public static int _colorborder = 0;
public static int _colorerror = 0;
public static int _colorhint = 0;
public static int _colorerrorbackground = 0;
public static int _colorsuccess = 0;
public static int _colorinfo = 0;
public static int _colordivider = 0;
public static int _coloraccentdark = 0;
public static uk.co.martinpearman.b4a.fusedlocationprovider.FusedLocationProviderWrapper _locationprovider = null;
/**
 * True while location updates are requested; both the start and stop routines check it, so
 * repeated starts do not register twice and stop does nothing when idle.
 */
public static boolean _locationupdatesrunning = false;
public static String _apiurl = "";
public static String _filesurl = "";
public static String _packagename = "";
public static com.dornetra.cep.animator _animator = null;
public com.dornetra.cep.main _main = null;
public com.dornetra.cep.attendanceactivity _attendanceactivity = null;
public com.dornetra.cep.homeactivity _homeactivity = null;
public com.dornetra.cep.aboutactivity _aboutactivity = null;
public com.dornetra.cep.activationcodeactivity _activationcodeactivity = null;
public com.dornetra.cep.agreementactivity _agreementactivity = null;
public com.dornetra.cep.atmsactivity _atmsactivity = null;
public com.dornetra.cep.attendance _attendance = null;
public com.dornetra.cep.attendancerecord _attendancerecord = null;
public com.dornetra.cep.circular _circular = null;
public com.dornetra.cep.circularsactivity _circularsactivity = null;
public com.dornetra.cep.circularsdetailsactivity _circularsdetailsactivity = null;
public com.dornetra.cep.contactcardactivity _contactcardactivity = null;
public com.dornetra.cep.cwcontact _cwcontact = null;
public com.dornetra.cep.datetimefunctions _datetimefunctions = null;
public com.dornetra.cep.dbutils _dbutils = null;
public com.dornetra.cep.downloadservice _downloadservice = null;
public com.dornetra.cep.editvacationactivity _editvacationactivity = null;
public com.dornetra.cep.employeevacationrequest _employeevacationrequest = null;
public com.dornetra.cep.financialdue _financialdue = null;
public com.dornetra.cep.financialduedetailsactivity _financialduedetailsactivity = null;
public com.dornetra.cep.financialduesactivity _financialduesactivity = null;
public com.dornetra.cep.firebasemessaging _firebasemessaging = null;
public com.dornetra.cep.homewebactivity _homewebactivity = null;
public com.dornetra.cep.imagepreviewactivity _imagepreviewactivity = null;
public com.dornetra.cep.itsupportresolver _itsupportresolver = null;
public com.dornetra.cep.itticketactivity _itticketactivity = null;
public com.dornetra.cep.itticketdetailsactivity _itticketdetailsactivity = null;
public com.dornetra.cep.itticketrequest _itticketrequest = null;
public com.dornetra.cep.lastnotification _lastnotification = null;
public com.dornetra.cep.medicalcontractorcontact _medicalcontractorcontact = null;
public com.dornetra.cep.medicalnetworkactivity _medicalnetworkactivity = null;
public com.dornetra.cep.newitticketactivity _newitticketactivity = null;
public com.dornetra.cep.newmealorderactivity _newmealorderactivity = null;
public com.dornetra.cep.newtravelticketactivity _newtravelticketactivity = null;
public com.dornetra.cep.newvacationactivity _newvacationactivity = null;
public com.dornetra.cep.notificationsactions _notificationsactions = null;
public com.dornetra.cep.notificationsactivity _notificationsactivity = null;
public com.dornetra.cep.pdfvieweractivity _pdfvieweractivity = null;
public com.dornetra.cep.poll _poll = null;
public com.dornetra.cep.pollactivity _pollactivity = null;
public com.dornetra.cep.profileactivity _profileactivity = null;
public com.dornetra.cep.qrreaderactivity _qrreaderactivity = null;
public com.dornetra.cep.quickaccessitem _quickaccessitem = null;
public com.dornetra.cep.rateticketactivity _rateticketactivity = null;
public com.dornetra.cep.resetpasswordactivity _resetpasswordactivity = null;
public com.dornetra.cep.resolverslistactivity _resolverslistactivity = null;
public com.dornetra.cep.role _role = null;
public com.dornetra.cep.signinactivity _signinactivity = null;
public com.dornetra.cep.statemanager _statemanager = null;
public com.dornetra.cep.tickettype _tickettype = null;
public com.dornetra.cep.travelticketrequest _travelticketrequest = null;
public com.dornetra.cep.travelticketsactivity _travelticketsactivity = null;
public com.dornetra.cep.travelticketsdetailsactivity _travelticketsdetailsactivity = null;
public com.dornetra.cep.updateappactivity _updateappactivity = null;
public com.dornetra.cep.vacationdetailsactivity _vacationdetailsactivity = null;
public com.dornetra.cep.vacationrequest _vacationrequest = null;
public com.dornetra.cep.vacationsactivity _vacationsactivity = null;
public com.dornetra.cep.vacationtype _vacationtype = null;
public com.dornetra.cep.httputils2service _httputils2service = null;
// Returns a content:// Uri for the given file through the app's FileProvider
public static Object  _getfileuri(String _dir,String _filename) throws Exception{
// FileProvider is reached through JavaObject reflection, so the androidx class must be on the
// classpath at runtime or RunMethod fails.
JavaObject _fileprovider = new JavaObject();
JavaObject _context = new JavaObject();
_context.InitializeContext(processBA);
_fileprovider.InitializeStatic("androidx.core.content.FileProvider");
JavaObject _file = new JavaObject();
_file.InitializeNewInstance("java.io.File", new Object[]{_dir, _filename});
// The authority is built as the package name plus ".provider", so a provider with exactly that
// authority must be declared for getUriForFile to succeed.
return _fileprovider.RunMethod("getUriForFile", new Object[]{_context.getObject(), B4AApplication.getPackageName() + ".provider", _file.getObject()});
}
public static boolean  _application_error(B4AException _error,String _stacktrace) throws Exception{
// Returning true from this handler leaves unhandled errors to the runtime's default handling.
return true;
}
/**
 * The flp_ prefix matches the event name given to the provider in _service_create; a failed
 * connection is only logged, and IsConnected stays false.
 */
public static String  _flp_connectionfailed(int _errorcode) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("","Failed to connect to location provider",0);
return "";
}
public static String  _flp_connectionsuccess() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("","Connected to location provider",0);
return "";
}
public static String  _flp_locationchanged(LocationWrapper _location1) throws Exception{
// Every location fix is forwarded to the LocationChanged sub of atmsactivity; nothing else in this
// file handles fixes.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(atmsactivity.getObject()),"LocationChanged",(Object)(_location1));
return "";
}
/**
 * Runs through main's initializeProcessGlobals before service_create, giving every global a fresh
 * object or default; order matters because the cache and temp paths are appended to _basedir,
 * which must be set first.
 */
public static String  _process_globals() throws Exception{
_appfolder = main.xorDecode(new byte[]{}, 95154);
_dbfilename = main.xorDecode(new byte[]{}, 690328);
_basedir = main.xorDecode(new byte[]{}, 289317);
_cachedir = _basedir+main.xorDecode(new byte[]{}, 909620);
_tempdir = _basedir+main.xorDecode(new byte[]{}, 263909);
_globaltaskshelper = new com.dornetra.cep.globaltasks();
_runtimepermissions = new anywheresoftware.b4a.objects.RuntimePermissions();
_androidresources = new uk.co.martinpearman.b4a.androidresources.AndroidResources();
// The API base URL comes from the api_url string resource rather than code.
_apiurl = uk.co.martinpearman.b4a.androidresources.AndroidResources.GetApplicationString("api_url");
// No separator is added, so api_url must end with a slash; for a base of X/ this yields X/files/.
_filesurl = _apiurl+"files/";
_packagename = B4AApplication.getPackageName();
_animator = new com.dornetra.cep.animator();
_defaulttypeface = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_globalfonttypeface_bold = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_globalfonttypeface_light = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_globalfonttypeface_numbers = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
// The shared, uploads and temp paths stay empty here and are only filled in _service_create, so
// code that reads them earlier gets an empty path.
_sharedir = "";
_uploadsdir = "";
_temppath = "";
_notification_media = main.xorDecode(new byte[]{}, 384636);
_monthnames = new anywheresoftware.b4a.objects.collections.Map();
_daynames = new anywheresoftware.b4a.objects.collections.Map();
_monthsnames_short = new anywheresoftware.b4a.objects.collections.Map();
_weekdaysnames_short = new anywheresoftware.b4a.objects.collections.Map();
// All colours start at 0 and are filled by _applythemecolors from the saved dark-mode setting.
_colorprimary = 0;
_coloronprimary = 0;
_coloraccent = 0;
_colormuted = 0;
_colorbackground = 0;
_colorsurface = 0;
_colorcard = 0;
_colorborder = 0;
_colorerror = 0;
_colorhint = 0;
_colorerrorbackground = 0;
_colorwarningbackground = 0;
_colorsuccess = 0;
_colorinfo = 0;
_colordivider = 0;
_coloraccentdark = 0;
_locationprovider = new uk.co.martinpearman.b4a.fusedlocationprovider.FusedLocationProviderWrapper();
_locationupdatesrunning = false;
return "";
}
public static String  _service_create() throws Exception{
// Helpers are initialised first; _ensureinitialized later tests whether this one has a BA to tell
// if service_create has already run.
_globaltaskshelper._initialize(processBA);
_animator._initialize(processBA);
// The second argument sets the event prefix, which is why the handlers above are named
// flp_connectionsuccess, flp_connectionfailed and flp_locationchanged.
_locationprovider.Initialize(processBA,"flp");
// Connecting is asynchronous, which is why _startlocationtracking keeps polling IsConnected
// instead of assuming a connection.
_locationprovider.Connect();
_loadfonts();
_applythemecolors();
// The database is opened only after fonts and colours are loaded.
dbutils._initdatabase(processBA,_dbfilename);
_sharedir = _runtimepermissions.GetSafeDirDefaultExternal("shared");
// Copies the notification media asset into the shared external folder, so it exists there as a
// real file that other components can reach by path.
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_notification_media,_sharedir,_notification_media);
_uploadsdir = _runtimepermissions.GetSafeDirDefaultExternal("uploads");
_temppath = _runtimepermissions.GetSafeDirDefaultExternal("temp");
// These calls are made only to create the folders; their returned paths are not stored.
_runtimepermissions.GetSafeDirDefaultExternal("vacations_attachments");
_runtimepermissions.GetSafeDirDefaultExternal("sttr_attachments");
try {
// A missing setting defaults to "0", so a fresh install is treated as signed out and skips the
// subscription.
if ((statemanager._getsetting2(processBA,"is_logged_in","0")).equals("1")) { 
// CallSubDelayed schedules the call to run later instead of inside service_create.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(firebasemessaging.getObject()),"SubscribeToLocalTopics");
 };
 } 
       catch (Exception e) {
			// A failure in the login check or the subscription is only logged, so startup
			// continues to the uploads cleanup.
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
// Clear leftovers from the uploads directory
try {
// Every entry listed in the uploads folder is deleted on each create, so files put there do not
// persist across service creations.
BA.IterableList _files = File.ListFiles(_uploadsdir);
int _count = _files.getSize();
for (int i = 0; i < _count; i++) {
String _curfilename = BA.ObjectToString(_files.Get(i));
// Names are trimmed before deleting; a name that differs from its trimmed form points Delete at a
// different name.
File.Delete(_uploadsdir,_curfilename.trim());
}
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 }
;
return "";
}
// Runs the starter's create when it has not run yet (a module that starts before the starter service calls this).
public static String  _ensureinitialized() throws Exception{
// Builds the runtime against the application context rather than a service instance, runs the
// globals setup and registers subs, the same steps onCreate takes on first start.
if (processBA == null) {
processBA = new BA(BA.applicationContext, null, null, "com.dornetra.cep", "com.dornetra.cep.starter");
main.initializeProcessGlobals();
processBA.loadHtSubs(starter.class);
};
// An uninitialised task helper means service_create has not run yet, so it is raised here once; a
// second call finds the helper initialised and does nothing.
if (_globaltaskshelper.getBA() == null) {
processBA.raiseEvent(null, "service_create");
};
return "";
}
public static String  _service_destroy() throws Exception{
// Stops location updates through the flag-guarded routine, so it is harmless when tracking never
// started.
_stoplocationtracking();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
public static String  _loadfonts() throws Exception{
// Each font is loaded from an asset and wrapped; a missing asset file makes LoadFromAssets fail
// and stops the rest of this routine.
_defaulttypeface = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.LoadFromAssets(""));
_globalfonttypeface_bold = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.LoadFromAssets("font_bold.ttf"));
_globalfonttypeface_light = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.LoadFromAssets("font_light.ttf"));
_globalfonttypeface_numbers = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.LoadFromAssets("font_numbers.ttf"));
// Months are keyed 1 to 12 with localized strings from app resources, so key 3 returns the march
// string.
_monthnames = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)(1),(Object)(_androidresources.GetApplicationString("january")),(Object)(2),(Object)(_androidresources.GetApplicationString("february")),(Object)(3),(Object)(_androidresources.GetApplicationString("march")),(Object)(4),(Object)(_androidresources.GetApplicationString("april")),(Object)(5),(Object)(_androidresources.GetApplicationString("may")),(Object)(6),(Object)(_androidresources.GetApplicationString("june")),(Object)(7),(Object)(_androidresources.GetApplicationString("july")),(Object)(8),(Object)(_androidresources.GetApplicationString("august")),(Object)(9),(Object)(_androidresources.GetApplicationString("september")),(Object)(10),(Object)(_androidresources.GetApplicationString("october")),(Object)(11),(Object)(_androidresources.GetApplicationString("november")),(Object)(12),(Object)(_androidresources.GetApplicationString("december"))});
// Days are keyed 1 to 7 starting from Sunday, so key 1 returns the sunday string and key 7 the
// saturday string.
_daynames = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)(1),(Object)(_androidresources.GetApplicationString("sunday")),(Object)(2),(Object)(_androidresources.GetApplicationString("monday")),(Object)(3),(Object)(_androidresources.GetApplicationString("tuesday")),(Object)(4),(Object)(_androidresources.GetApplicationString("wednesday")),(Object)(5),(Object)(_androidresources.GetApplicationString("thursday")),(Object)(6),(Object)(_androidresources.GetApplicationString("friday")),(Object)(7),(Object)(_androidresources.GetApplicationString("saturday"))});
_monthsnames_short = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)(1),(Object)(_androidresources.GetApplicationString("")),(Object)(2),(Object)(_androidresources.GetApplicationString("")),(Object)(3),(Object)(_androidresources.GetApplicationString("")),(Object)(4),(Object)(_androidresources.GetApplicationString("")),(Object)(5),(Object)(_androidresources.GetApplicationString("may_s")),(Object)(6),(Object)(_androidresources.GetApplicationString("")),(Object)(7),(Object)(_androidresources.GetApplicationString("")),(Object)(8),(Object)(_androidresources.GetApplicationString("")),(Object)(9),(Object)(_androidresources.GetApplicationString("")),(Object)(10),(Object)(_androidresources.GetApplicationString("")),(Object)(11),(Object)(_androidresources.GetApplicationString("")),(Object)(12),(Object)(_androidresources.GetApplicationString("dec"))});
_weekdaysnames_short = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)(1),(Object)(_androidresources.GetApplicationString("")),(Object)(2),(Object)(_androidresources.GetApplicationString("")),(Object)(3),(Object)(_androidresources.GetApplicationString("")),(Object)(4),(Object)(_androidresources.GetApplicationString("")),(Object)(5),(Object)(_androidresources.GetApplicationString("")),(Object)(6),(Object)(_androidresources.GetApplicationString("")),(Object)(7),(Object)(_androidresources.GetApplicationString(""))});
return "";
}
public static String  _applythemecolors() throws Exception{
// The setting is compared with the text "1"; the default "0" or any other stored value selects the
// light palette.
if ((statemanager._getsetting2(processBA,"is_dark_mode_enabled","0")).equals(BA.NumberToString(1))) { 
_colorprimary = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (5),(int) (40),(int) (61));
_coloronprimary = anywheresoftware.b4a.keywords.Common.Colors.White;
_coloraccent = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (216),(int) (163),(int) (26));
_colormuted = anywheresoftware.b4a.keywords.Common.Colors.LightGray;
_colorbackground = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (4),(int) (32),(int) (51));
_colorsurface = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (5),(int) (40),(int) (61));
_colorcard = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (5),(int) (49),(int) (78));
_colorborder = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (144),(int) (120),(int) (54));
_colorerror = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (100),(int) (100));
_colorerrorbackground = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (75),(int) (0),(int) (0));
_colorwarningbackground = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (64),(int) (50),(int) (0));
_colorsuccess = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (255),(int) (0));
_colorinfo = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (179),(int) (102),(int) (255));
_colorcard = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (5),(int) (49),(int) (78));
_colordivider = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (83),(int) (119));
_coloraccentdark = anywheresoftware.b4a.keywords.Common.Colors.Black;
// ARGB with alpha 50 of 255 gives a mostly transparent white for hints on the dark background.
_colorhint = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (50),(int) (255),(int) (255),(int) (255));
 }else {
_colorprimary = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (9),(int) (64),(int) (105));
_coloronprimary = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (9),(int) (64),(int) (105));
_coloraccent = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (144),(int) (120),(int) (54));
_colormuted = anywheresoftware.b4a.keywords.Common.Colors.Gray;
_colorbackground = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (230),(int) (230),(int) (230));
_colorsurface = anywheresoftware.b4a.keywords.Common.Colors.White;
_colorcard = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (248),(int) (248),(int) (248));
_colorborder = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (9),(int) (64),(int) (105));
_colorerror = anywheresoftware.b4a.keywords.Common.Colors.Red;
_colorerrorbackground = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (230),(int) (230));
_colorwarningbackground = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (248),(int) (225));
_colorsuccess = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (91),(int) (0));
_colorinfo = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (64),(int) (0),(int) (128));
_colorcard = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (239),(int) (239),(int) (239));
_colordivider = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (226),(int) (214),(int) (180));
_coloraccentdark = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (144),(int) (120),(int) (54));
_colorhint = anywheresoftware.b4a.keywords.Common.Colors.LightGray;
 };
return "";
}
public static LocationRequest  _createlocationrequest() throws Exception{
LocationRequest _lr = null;
_lr = new LocationRequest();
_lr.Initialize();
// The update interval is 10 * 1000 = 10000 ms, ten seconds.
_lr.SetInterval((long) (10*1000));
_lr.SetFastestInterval((long) (_lr.GetInterval()/(double)2));
_lr.SetPriority((int) (100));
return _lr;
}
public static void  _startlocationtracking() throws Exception{
// The first resume runs the state machine straight away until it sleeps or finishes; the parent
// passed is null and the machine reads only static fields.
new ResumableSub_StartLocationTracking(null).resume(processBA, null);
}
// Waits until the location provider is connected, then starts updates if they are not already running
public static class ResumableSub_StartLocationTracking extends BA.ResumableSub {
public ResumableSub_StartLocationTracking(com.dornetra.cep.starter parent) {
this.parent = parent;
}
com.dornetra.cep.starter parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            // State -1 means finished; any resume after that returns at once.
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 4;
// State 1 is the loop test: a connected provider moves on to state 4, otherwise state 3 waits and
// retries.
if (!starter._locationprovider.IsConnected()) {
this.state = 3;
}
break;

case 3:
this.state = 1;
Common.Sleep(processBA,this,(int) (1000));
this.state = 8;
return;

case 8:
this.state = 1;
break;

case 4:
this.state = 7;
// Updates are requested only when none are running, so a second start after a connection does
// nothing.
if (!starter._locationupdatesrunning) {
this.state = 6;
}
break;

case 6:
this.state = 7;
// A new request with a 10 second interval and 5 second fastest interval is built on each start;
// the flag is set right after so _stoplocationtracking knows to remove updates.
starter._locationprovider.RequestLocationUpdates(starter._createlocationrequest().getObject());
starter._locationupdatesrunning = anywheresoftware.b4a.keywords.Common.True;
break;

case 7:
this.state = -1;
break;
}
}
}
}
public static String  _stoplocationtracking() throws Exception{
// Updates are removed only when they are running; clearing the flag lets a later
// _startlocationtracking request them again.
if (_locationupdatesrunning==anywheresoftware.b4a.keywords.Common.True) { 
_locationprovider.RemoveLocationUpdates();
_locationupdatesrunning = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
public static class starter_BR extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BA.LogInfo("** Receiver (starter) OnReceive **");
        // Each broadcast is turned into an explicit start of this service, with the original
        // intent kept as the b4a_internal_intent extra when one is present.
        Intent in = new Intent(context, starter.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        // The service is started through the helper rather than by a plain startService call, with
        // the flag set to true and the BA class passed in.
        ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, true, BA.class);
    }
}
}
