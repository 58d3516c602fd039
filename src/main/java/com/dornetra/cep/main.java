/*
 * Runs the app's launch screen. It creates the process-wide and per-activity BA contexts, passes
 * Android lifecycle, menu, key and permission callbacks to the BA runtime as named events, and
 * then runs the startup sequence. Startup waits for the first layout pass: WaitForLayout polls
 * until the root layout has a width, then afterFirstLayout builds the activity context,
 * initializes every module's process globals once, runs globals and raises activity_create.
 * ResumableSub_Activity_Create shows the splash and applies the year and theme settings. It then
 * sends the user to sign-in, runs AppInitialize when online, or starts a 2-second timer that opens
 * the home screen. AppInitialize chains a version check, a profile request, an optional photo
 * download and a contact sync, each a resumable state machine that returns at every WaitFor and is
 * re-entered with the awaited result.
 */
package com.dornetra.cep;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import uk.co.martinpearman.b4a.androidresources.AndroidResources;

/**
 * Implements B4AActivity so the BA runtime can hand menu items to addMenuItem. Most state lives in
 * static fields, so it survives when Android destroys one instance and creates another.
 */
public class main extends AppCompatActivity implements B4AActivity{
	/**
	 * The instance that is live right now. It is set in onCreate and onResume and cleared in
	 * onPause unless dontPause is set. The static event subs and WaitForLayout reach the activity
	 * through it, and isAnyActivityVisible treats null as "not visible".
	 */
	public static main mostCurrent;
	/**
	 * Static guard for the first-layout step. onCreate resets it to false and WaitForLayout sets
	 * it to true before calling afterFirstLayout, so any poll still queued exits instead of
	 * running the setup a second time.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create has been raised. It is passed on as the firsttime
	 * flag and, in shell mode, decides whether the SHELL event is raised.
	 */
	static boolean isFirst = true;
    /**
     * Ensures initializeProcessGlobals runs the _process_globals chain at most once per process,
     * even when the activity is created again.
     */
    private static boolean processGlobalsRun = false;
    /**
     * Key cache for xorDecode. Slots 0 to 2 are filled on the first call and reused after that;
     * slot 3 is rebuilt from the seed on every call.
     */
    private static byte[][] xorKeys;
	BALayout layout;
	/**
	 * Created once per process from the application context, so it outlives any single activity
	 * instance. Every event raised here goes through it, and it tracks the paused state.
	 */
	public static BA processBA;
	/**
	 * Per-instance context, null until afterFirstLayout builds it. onResume uses that null to tell
	 * whether creation is still waiting for layout.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled lazily by addMenuItem and turned into real menu entries in onCreateOptionsMenu. It
     * stays null when no item was added, which makes that method return false.
     */
    ArrayList<B4AMenuItem> menuItems;
	/**
	 * Because this is true, onCreate always sets FLAG_FULLSCREEN on the window.
	 */
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. When a later onCreate finds a
     * different live instance here, it finishes that instance so only one main stays alive;
     * onDestroy clears the reference.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark
     * processBA as paused.
     */
    public static boolean dontPause;
    /**
     * Created in _process_globals. On the offline startup path it is initialized with event prefix
     * tmr and a 2000 ms interval, which routes its tick to _tmr_tick.
     */
    public static Timer startupTimer;
    /**
     * Cached result of looking up the activity_keypress sub. It is null until the first key-down,
     * so the lookup happens once per instance; onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	/**
	 * Last theme resource id written by _settheme. A value of 0 means none is recorded yet, and
	 * _globals resets it to 0.
	 */
	public static int _theme_value = 0;
	public anywheresoftware.b4a.keywords.Common __c = null;
	/**
	 * Builder used to turn style names into resource ids when startup picks the light or dark
	 * theme.
	 */
	public XmlLayoutBuilder xmlLayoutBuilder = null;
	/**
	 * These four view wrappers are created empty in _globals and configured in
	 * ResumableSub_Activity_Create after intro_layout is loaded.
	 */
	public LabelWrapper _lblabout = null;
	public ProgressBarWrapper _pbloading = null;
	public LabelWrapper _lblloading = null;
	public ImageViewWrapper _imgbg = null;
	/**
	 * One field per module of the app, all left null here. Module code is reached through static
	 * members such as getObject and _process_globals instead.
	 */
	public attendanceactivity attendanceActivity = null;
	public homeactivity homeActivity = null;
	public aboutactivity aboutActivity = null;
	public activationcodeactivity activationCodeActivity = null;
	public agreementactivity agreementActivity = null;
	public atmsactivity atmsActivity = null;
	public attendance attendanceData = null;
	public attendancerecord attendanceRecord = null;
	public circular circularData = null;
	public circularsactivity circularsActivity = null;
	public circularsdetailsactivity circularsDetailsActivity = null;
	public contactcardactivity contactCardActivity = null;
	public cwcontact contactsModule = null;
	public datetimefunctions dateTimeFunctions = null;
	public dbutils dbUtils = null;
	public downloadservice downloadService = null;
	public editvacationactivity editVacationActivity = null;
	public employeevacationrequest employeeVacationRequest = null;
	public financialdue financialDue = null;
	public financialduedetailsactivity financialDueDetailsActivity = null;
	public financialduesactivity financialDuesActivity = null;
	public firebasemessaging firebaseMessaging = null;
	public homewebactivity homeWebActivity = null;
	public imagepreviewactivity imagePreviewActivity = null;
	public itsupportresolver itSupportResolver = null;
	public itticketactivity itTicketActivity = null;
	public itticketdetailsactivity itTicketDetailsActivity = null;
	public itticketrequest itTicketRequest = null;
	public lastnotification lastNotification = null;
	public medicalcontractorcontact medicalContractorContact = null;
	public medicalnetworkactivity medicalNetworkActivity = null;
	public newitticketactivity newItTicketActivity = null;
	public newmealorderactivity newMealOrderActivity = null;
	public newtravelticketactivity newTravelTicketActivity = null;
	public newvacationactivity newVacationActivity = null;
	public notificationsactions notificationsActions = null;
	public notificationsactivity notificationsActivity = null;
	public pdfvieweractivity pdfViewerActivity = null;
	public poll pollData = null;
	public pollactivity pollActivity = null;
	public profileactivity profileActivity = null;
	public qrreaderactivity qrReaderActivity = null;
	public quickaccessitem quickAccessItem = null;
	public rateticketactivity rateTicketActivity = null;
	public resetpasswordactivity resetPasswordActivity = null;
	public resolverslistactivity resolversListActivity = null;
	public role roleData = null;
	public signinactivity signInActivity = null;
	public starter starterModule = null;
	public statemanager stateManager = null;
	public tickettype ticketType = null;
	public travelticketrequest travelTicketRequest = null;
	public travelticketsactivity travelTicketsActivity = null;
	public travelticketsdetailsactivity travelTicketsDetailsActivity = null;
	public updateappactivity updateAppActivity = null;
	public vacationdetailsactivity vacationDetailsActivity = null;
	public vacationrequest vacationRequest = null;
	public vacationsactivity vacationsActivity = null;
	public vacationtype vacationType = null;
	public httputils2service httpUtilsService = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// The first creation in a process builds processBA, registers the subs it can dispatch to,
		// and records the display density once for all later layouts.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.dornetra.cep", "com.dornetra.cep.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Marks the process as paused until afterFirstLayout raises activity_resume. Events raised
        // before then see the activity as not yet resumed.
        processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
        if (fullScreen) 
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
        // Drops the old instance's context from the shared reference before the new one exists, so
        // nothing reaches a stale activity in between.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so WaitForLayout runs for this new instance even though an earlier instance
		// already set the flag.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is posted here after 5 ms only when StarterHelper.startFromActivity
        // returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has been measured. It then fixes the layout's params
	 * to the measured size and runs afterFirstLayout on the current instance.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// The activity may have been paused, which clears mostCurrent, before the layout was
			// measured. In that case the poll stops.
			if (mostCurrent == null)
				return;
            
			// A width of 0 means no layout pass has happened yet, so the poll reposts itself and
			// tries again.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the height and width params to the measured pixels so later layout work sees
			// fixed dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			// Set before the call so that any copy of this runnable still in the queue returns at
			// once.
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity context and raises create, then resume. If another instance became
	 * current meanwhile, it stops early so the stale one raises nothing.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.dornetra.cep", "com.dornetra.cep.main");
        
        // Publishes the new context through a weak reference so shared code can reach it without
        // keeping the activity alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering at 0 for the views this activity will create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Only in shell mode: raises SHELL on the first creation and CREATE with the contexts,
        // then rebinds the activity wrapper for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.dornetra.cep.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Order matters here. Process globals, including startupTimer, must exist before globals
        // creates this activity's view wrappers, and both must exist before activity_create uses
        // them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        // Raises activity_create with the first-time flag. The handler starts a resumable sub, so
        // it can return here before its work is done, for example while it waits for a permission
        // result.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have opened another screen, and a newer instance may have become
		// current. In that case resume is not raised for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Calls invalidateOptionsMenu through reflection on API 11 and later, so items added
        // during create are shown. Any failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true has built the menu itself, so the collected items are not
        // added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;    
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items flagged addToBar are shown in the action bar. The value 1 is
                    // MenuItem.SHOW_AS_ACTION_IF_ROOM, and it is set by reflection so older APIs
                    // still run.
                    if (bmi.addToBar) {
			            android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with the runtime's locale. An item named Save, for
			// example, raises save_click when tapped.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // 16908332 is android.R.id.home, the id that the action bar home button reports. A tap on it
    // becomes activity_actionbarhomeclick and is consumed.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Always returns true, so the menu is shown whatever the hook does.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // Raised only when the sub exists, so activities without it pay nothing on focus changes.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Holds the lowercased event name and raises eventName_click with the item's title as sender.
	 * Returning true tells Android the click was handled.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * The onkeydown hook gets first say. The activity_keypress sub is then used only if it exists:
     * back on API 18 and later is posted to the handler and consumed at once, while other keys are
     * handled synchronously and consumed only if the sub says so.
     */
    public boolean onKeyDown(int i, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {i, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        // For back on API 18 and later, true is returned before the event runs. HandleKeyDelayed
        // raises activity_keypress on a later message and finishes the activity if the sub returns
        // false.
        if (onKeySubExist) {
            if (i == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = i;
                BA.handler.post(hk);
                return true;
            }
            else {
				if (new HandleKeyDelayed().runDirectly(i))
					return true;
			}
        }
    	return super.onKeyDown(i, event);			
    }
    /**
     * Same pattern for key-up. A null result from activity_keyup counts as handled, so the key is
     * consumed unless the sub returns false explicitly.
     */
    public boolean onKeyUp(int i, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {i, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
        	Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, i);
        	if (res == null || res.booleanValue())
                return true;
                        
        }
        return super.onKeyUp(i, event);			
    }
	/**
	 * Runs activity_keypress either later through run or directly through runDirectly. A true or
	 * null result consumes the key. A false result for back finishes the activity and still
	 * consumes the key; any other false result lets Android handle the key.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int kc) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, kc);
        	if (res == null || res.booleanValue())
                return true;
            else if (kc == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
        	return false;
		}
		
	}
    @Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one, not the one that
		// launched the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Dismisses any open message box before pause is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Unless dontPause is set, the process is marked paused and mostCurrent is cleared. From
        // then on isAnyActivityVisible no longer counts this screen, and queued ResumeMessage runs
        // do nothing.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Remembers an instance that is paused but not finishing, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clears the reference on any instance's destroy, so no finished activity stays reachable
		// through it.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Becomes current again at once. If creation is already done, the activity_resume event is
        // posted rather than raised here; during creation afterFirstLayout raises it.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds a weak reference to the resumed instance. It raises activity_resume only if that
     * instance is still current when the message runs, so a quick pause or a replacement cancels
     * it.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The processBA handler gets the full result with its intent, while the hook gets only the
		// request and result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals event, which reaches _globals and recreates this activity's view
		// wrappers.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

	/**
	 * The two arrays are parallel. Each permission raises its own activity_permissionresult with
	 * its name and whether it was granted; for example, two permissions with one denied give one
	 * true event and one false event. Empty arrays raise nothing.
	 */
	public void onRequestPermissionsResult(int requestCode,
		String[] permissions, int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
		
	}
/**
 * True when any listed activity has a current instance. Each is paused or not yet created when its
 * mostCurrent is null. The non-short-circuit OR reads every field, and the result is the same as
 * stopping at the first non-null.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (attendanceactivity.mostCurrent != null);
vis = vis | (homeactivity.mostCurrent != null);
vis = vis | (aboutactivity.mostCurrent != null);
vis = vis | (activationcodeactivity.mostCurrent != null);
vis = vis | (agreementactivity.mostCurrent != null);
vis = vis | (atmsactivity.mostCurrent != null);
vis = vis | (circularsactivity.mostCurrent != null);
vis = vis | (circularsdetailsactivity.mostCurrent != null);
vis = vis | (contactcardactivity.mostCurrent != null);
vis = vis | (editvacationactivity.mostCurrent != null);
vis = vis | (financialduedetailsactivity.mostCurrent != null);
vis = vis | (financialduesactivity.mostCurrent != null);
vis = vis | (homewebactivity.mostCurrent != null);
vis = vis | (imagepreviewactivity.mostCurrent != null);
vis = vis | (itticketactivity.mostCurrent != null);
vis = vis | (itticketdetailsactivity.mostCurrent != null);
vis = vis | (medicalnetworkactivity.mostCurrent != null);
vis = vis | (newitticketactivity.mostCurrent != null);
vis = vis | (newmealorderactivity.mostCurrent != null);
vis = vis | (newtravelticketactivity.mostCurrent != null);
vis = vis | (newvacationactivity.mostCurrent != null);
vis = vis | (notificationsactivity.mostCurrent != null);
vis = vis | (pdfvieweractivity.mostCurrent != null);
vis = vis | (pollactivity.mostCurrent != null);
vis = vis | (profileactivity.mostCurrent != null);
vis = vis | (qrreaderactivity.mostCurrent != null);
vis = vis | (rateticketactivity.mostCurrent != null);
vis = vis | (resetpasswordactivity.mostCurrent != null);
vis = vis | (resolverslistactivity.mostCurrent != null);
vis = vis | (signinactivity.mostCurrent != null);
vis = vis | (travelticketsactivity.mostCurrent != null);
vis = vis | (travelticketsdetailsactivity.mostCurrent != null);
vis = vis | (updateappactivity.mostCurrent != null);
vis = vis | (vacationdetailsactivity.mostCurrent != null);
vis = vis | (vacationsactivity.mostCurrent != null);
return vis;
}
public static void _activity_create(boolean _firsttime) throws Exception{
// Starts the create state machine. It returns as soon as the machine reaches its first WaitFor or
// its end.
new ResumableSub_Activity_Create(null, _firsttime).resume(processBA, null);
}
/**
 * Finishes this activity and calls ExitApplication on any key press, whatever the key code, and
 * returns false.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.ExitApplication();
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static void _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
public static String  _activity_resume() throws Exception{
return "";
}
public static void _appinitialize() throws Exception{
// Starts the online startup chain without a result wrapper. Its outcome shows only in the screen
// it opens.
new ResumableSub_AppInitialize(null).resume(processBA, null);
}
/**
 * Starts the version check and wraps it, so a caller can WaitFor complete and receive true when an
 * update screen was opened.
 */
public static Common.ResumableSubWrapper  _check4newversion() throws Exception{
ResumableSub_Check4NewVersion rsub = new ResumableSub_Check4NewVersion(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Starts the request that stores the ATM API link setting, and returns a wrapper whose completion
 * carries no value.
 */
public static Common.ResumableSubWrapper  _getatmsapiurls() throws Exception{
ResumableSub_getATMsAPIURLs rsub = new ResumableSub_getATMsAPIURLs(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Starts downloading the named profile picture. The returned wrapper completes after the file is
 * written or the attempt has failed.
 */
public static Common.ResumableSubWrapper  _getprofilephoto(String _pic) throws Exception{
ResumableSub_getProfilePhoto rsub = new ResumableSub_getProfilePhoto(null,_pic);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static String  _globals() throws Exception{
_theme_value = 0;
// Fresh wrappers are made for each instance, because the old ones belong to a destroyed activity's
// views.
mostCurrent.xmlLayoutBuilder = new XmlLayoutBuilder();
mostCurrent._lblabout = new LabelWrapper();
mostCurrent._pbloading = new ProgressBarWrapper();
mostCurrent._lblloading = new LabelWrapper();
mostCurrent._imgbg = new ImageViewWrapper();
return "";
}
/**
 * Opens the home screen and finishes this one, so back does not return to the splash.
 */
public static String  _openhome() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,homeactivity.getObject());
mostCurrent._activity.Finish();
return "";
}
/**
 * Runs every module's _process_globals in a fixed order, starting with this one, guarded by
 * processGlobalsRun. The flag is set before the calls. If one throws, the exception is rethrown
 * wrapped in a RuntimeException, and the chain is not attempted again in this process.
 */
public static void initializeProcessGlobals() {
    if (!processGlobalsRun) {
        processGlobalsRun = true;
        try {
            _process_globals();
            attendanceactivity._process_globals();
            homeactivity._process_globals();
            aboutactivity._process_globals();
            activationcodeactivity._process_globals();
            agreementactivity._process_globals();
            atmsactivity._process_globals();
            attendance._process_globals();
            attendancerecord._process_globals();
            circular._process_globals();
            circularsactivity._process_globals();
            circularsdetailsactivity._process_globals();
            contactcardactivity._process_globals();
            cwcontact._process_globals();
            datetimefunctions._process_globals();
            dbutils._process_globals();
            downloadservice._process_globals();
            editvacationactivity._process_globals();
            employeevacationrequest._process_globals();
            financialdue._process_globals();
            financialduedetailsactivity._process_globals();
            financialduesactivity._process_globals();
            firebasemessaging._process_globals();
            homewebactivity._process_globals();
            imagepreviewactivity._process_globals();
            itsupportresolver._process_globals();
            itticketactivity._process_globals();
            itticketdetailsactivity._process_globals();
            itticketrequest._process_globals();
            lastnotification._process_globals();
            medicalcontractorcontact._process_globals();
            medicalnetworkactivity._process_globals();
            newitticketactivity._process_globals();
            newmealorderactivity._process_globals();
            newtravelticketactivity._process_globals();
            newvacationactivity._process_globals();
            notificationsactions._process_globals();
            notificationsactivity._process_globals();
            pdfvieweractivity._process_globals();
            poll._process_globals();
            pollactivity._process_globals();
            profileactivity._process_globals();
            qrreaderactivity._process_globals();
            quickaccessitem._process_globals();
            rateticketactivity._process_globals();
            resetpasswordactivity._process_globals();
            resolverslistactivity._process_globals();
            role._process_globals();
            signinactivity._process_globals();
            starter._process_globals();
            statemanager._process_globals();
            tickettype._process_globals();
            travelticketrequest._process_globals();
            travelticketsactivity._process_globals();
            travelticketsdetailsactivity._process_globals();
            updateappactivity._process_globals();
            vacationdetailsactivity._process_globals();
            vacationrequest._process_globals();
            vacationsactivity._process_globals();
            vacationtype._process_globals();
            httputils2service._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
// XORs the bytes in place with the package name, version name, version code and a value derived from the seed, then decodes them as UTF-8.
public static String xorDecode(byte[] data, int seed) throws Exception {
    // Integer division comes before the offset. A seed of 900 gives 900 / 9 + 372903 = 373003, and
    // seeds 900 to 908 all give the same value.
    int mixedSeed = seed / 9 + 372903;
    // The package name, version name and version code are fixed for the life of the process, so
    // they are read from the package manager only on the first call.
    if (xorKeys == null) {
        xorKeys = new byte[4][];
        xorKeys[0] = BA.packageName.getBytes("UTF8");
        xorKeys[1] = BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionName
                .getBytes("UTF8");
        if (xorKeys[1].length == 0) {
            xorKeys[1] = "".getBytes("UTF8");
        }
        // Only the low byte of versionCode is kept. A versionCode of 300, for example, becomes the
        // single byte 44.
        xorKeys[2] = new byte[]{(byte) BA.applicationContext.getPackageManager()
                .getPackageInfo(BA.packageName, 0).versionCode};
    }
    // The mixed seed is split into four bytes, most significant first. 373003 becomes 0, 5, 177
    // and 11, with 177 held as the signed byte -79.
    xorKeys[3] = new byte[]{(byte) (mixedSeed >>> 24), (byte) (mixedSeed >>> 16), (byte) (mixedSeed >>> 8), (byte) mixedSeed};
    // The four keys are applied one after another, each repeating over the data by position modulo
    // its length. Because XOR undoes itself, applying the same keys again restores the bytes. The
    // caller's array is changed in place.
    for (int keyIndex = 0; keyIndex < 4; keyIndex++) {
        try {
            for (int pos = 0; pos < data.length; pos++) {
                data[pos] ^= xorKeys[keyIndex][pos % xorKeys[keyIndex].length];
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    return new String(data, "UTF8");
}
public static String  _process_globals() throws Exception{
// A new, uninitialized timer. It has no event name or interval until the offline startup path
// initializes it.
startupTimer = new Timer();
return "";
}
/**
 * Id 0 means the style lookup found nothing, so only a toast is shown. An id equal to _theme_value
 * causes no write. Any other id is stored as text in theme.txt in the internal directory and
 * remembered; for example, id 5 when nothing is stored writes "5".
 */
public static String  _settheme(int _themeid) throws Exception{
if (_themeid == 0) {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Theme not available."), false);
return "";
}
if (_themeid == _theme_value) {
return "";
}
File.WriteString(File.getDirInternal(), "theme.txt", BA.NumberToString(_themeid));
_theme_value = _themeid;
return "";
}
/**
 * Starts the contact sync and returns a wrapper that completes, with no value, after the sync has
 * ended.
 */
public static Common.ResumableSubWrapper  _synccontacts() throws Exception{
ResumableSub_syncContacts rsub = new ResumableSub_syncContacts(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static String  _tmr_tick() throws Exception{
// Disabled first so the 2000 ms timer fires only once before the home screen opens and this
// activity finishes.
startupTimer.setEnabled(false);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,homeactivity.getObject());
mostCurrent._activity.Finish();
return "";
}
public static void _complete(boolean _completed) throws Exception{
}
public static void _jobdone(httpjob _j) throws Exception{
}
public static void _msgbox_result(int _result) throws Exception{
}

/**
 * Startup state machine. Each case sets the next state and either continues or returns at a
 * WaitFor; a resume call re-enters with the awaited result. catchState 17 covers only the
 * notification-permission block, so a failure there is logged and startup goes on from state 18.
 * From 18 on, catchState is 0 and exceptions propagate.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
    Phone _p = null;
    JavaObject _ctxt = null;
    int _targetsdkversion = 0;
    JavaObject _notificationsmanager = null;
    boolean _notificationsenabled = false;
    RuntimePermissions _rp = null;
    String _permission = "";
    boolean _result = false;
    CSBuilder _cs = null;
    PackageManagerWrapper _pm = null;
    String _current_year = "";
    main parent;
    boolean _firsttime;

    public ResumableSub_Activity_Create(main parent, boolean _firsttime) {
        this.parent = parent;
        this._firsttime = _firsttime;
    }

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            try {
                while (true) {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            Common.LogImpl("", "**********************************************", 0);
                            continue;
                        case 1:
                            // Enters the guarded permission block. Its normal exit is state 18,
                            // and any exception goes to state 17.
                            state = 18;
                            catchState = 17;
                            state = 3;
                            continue;
                        case 3:
                            state = 4;
                            catchState = 17;
                            _p = new Phone();
                            continue;
                        case 4:
                            state = 15;
                            // POST_NOTIFICATIONS is a runtime permission from API 33. It is asked
                            // for only when the device is on API 33 or later and the app's
                            // targetSdkVersion read from ApplicationInfo is also 33 or later.
                            if (Phone.getSdkVersion() >= 33) {
                                state = 6;
                            }
                            continue;
                        case 6:
                            state = 7;
                            _ctxt = new JavaObject();
                            _ctxt.InitializeContext(main.processBA);
                            _targetsdkversion = (int) BA.ObjectToNumber(_ctxt.RunMethodJO("getApplicationInfo",
                                    (Object[]) Common.Null).GetField("targetSdkVersion"));
                            continue;
                        case 7:
                            state = 14;
                            if (_targetsdkversion >= 33) {
                                state = 9;
                            }
                            continue;
                        case 9:
                            state = 10;
                            _notificationsmanager = new JavaObject();
                            _notificationsmanager = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                                    _ctxt.RunMethod("getSystemService", new Object[]{"notification"}));
                            _notificationsenabled = BA.ObjectToBoolean(
                                    _notificationsmanager.RunMethod("areNotificationsEnabled", (Object[]) Common.Null));
                            continue;
                        case 10:
                            state = 13;
                            if (!_notificationsenabled) {
                                state = 12;
                            }
                            continue;
                        case 12:
                            state = 13;
                            _rp = new RuntimePermissions();
                            // Requests the permission, then returns after WaitFor. The answer
                            // comes back through activity_permissionresult into state 68, which
                            // rejoins at 13.
                            _rp.CheckAndRequest(main.processBA, "android.permission.POST_NOTIFICATIONS");
                            Common.WaitFor("activity_permissionresult", main.processBA, this, null);
                            state = 68;
                            return;
                        case 13:
                            state = 14;
                            continue;
                        case 14:
                            state = 15;
                            continue;
                        case 15:
                            state = 18;
                            continue;
                        case 17:
                            // Logs the failure from the permission block and goes on with the
                            // splash, so a reflection error never blocks startup.
                            state = 18;
                            catchState = 0;
                            Common.LogImpl("", BA.ObjectToString(Common.LastException(main.mostCurrent.activityBA)), 0);
                            continue;
                        case 18:
                            state = 19;
                            catchState = 0;
                            _cs = new CSBuilder();
                            _pm = new PackageManagerWrapper();
                            // Loads the splash layout before the view wrappers are styled in the
                            // states that follow.
                            main.mostCurrent._activity.LoadLayout("intro_layout", main.mostCurrent.activityBA);
                            continue;
                        case 19:
                            state = 26;
                            // The dark-mode setting defaults to "0" when absent. Only an exact "1"
                            // picks the dark splash image, and anything else gives the light one.
                            if (statemanager._getsetting2(main.mostCurrent.activityBA, "is_dark_mode_enabled",
                                    BA.NumberToString(0)).equals(BA.NumberToString(1))) {
                                state = 21;
                                continue;
                            }
                            state = 23;
                            continue;
                        case 21:
                            state = 26;
                            main.mostCurrent._imgbg.setBitmap(Common.LoadBitmap(File.getDirAssets(), "splash_dark.png")
                                    .getObject());
                            continue;
                        case 23:
                            state = 26;
                            main.mostCurrent._imgbg.setBitmap(Common.LoadBitmap(File.getDirAssets(), "splash_light.png")
                                    .getObject());
                            continue;
                        case 26:
                            state = 27;
                            main.mostCurrent._pbloading.setColor(Colors.Transparent);
                            main.mostCurrent._lblabout.setTypeface(starter._defaulttypeface.getObject());
                            main.mostCurrent._lblloading.setTypeface(starter._globalfonttypeface_bold.getObject());
                            continue;
                        case 27:
                            state = 34;
                            if (statemanager._getsetting2(main.mostCurrent.activityBA, "is_dark_mode_enabled",
                                    BA.NumberToString(0)).equals(BA.NumberToString(1))) {
                                state = 29;
                                continue;
                            }
                            state = 31;
                            continue;
                        case 29:
                            state = 34;
                            main.mostCurrent._lblabout.setTextColor(Colors.White);
                            continue;
                        case 31:
                            state = 34;
                            // Light mode draws the about text in RGB(9, 64, 105); dark mode uses
                            // white.
                            main.mostCurrent._lblabout.setTextColor(Colors.RGB(9, 64, 105));
                            continue;
                        case 34:
                            state = 35;
                            // Builds "Version  " followed by the trimmed version name in bold,
                            // since Bold applies from that point on. PopAll closes the open style.
                            main.mostCurrent._lblabout.setText(BA.ObjectToCharSequence(_cs.Initialize()
                                    .Append(BA.ObjectToCharSequence("Version  ")).Bold()
                                    .Append(BA.ObjectToCharSequence(_pm.GetVersionName(starter._packagename).trim()))
                                    .PopAll().getObject()));
                            main.mostCurrent._lblloading.setTextColor(starter._coloronprimary);
                            main.mostCurrent._lblloading.setText(BA.ObjectToCharSequence(AndroidResources.GetApplicationString("loading")));
                            // A stored current_year of "0", the default, means no year has been
                            // saved yet.
                            _current_year = statemanager._getsetting2(main.mostCurrent.activityBA, "current_year", "0");
                            continue;
                        // Three outcomes. "0" stores the current year (state 43). A stored year
                        // equal to now changes nothing. A stored year Y when it is now Y+1 stores
                        // the new year, saves the settings and runs _onyearchanged (states 38 to
                        // 40).
                        case 35:
                            state = 44;
                            if (!_current_year.equals("0")) {
                                state = 37;
                                continue;
                            }
                            state = 43;
                            continue;
                        case 37:
                            state = 38;
                            continue;
                        case 38:
                            state = 41;
                            if (!_current_year.equals(BA.NumberToString(DateTime.GetYear(DateTime.getNow())))) {
                                state = 40;
                            }
                            continue;
                        case 40:
                            state = 41;
                            statemanager._setsetting(main.mostCurrent.activityBA, "current_year",
                                    BA.NumberToString(DateTime.GetYear(DateTime.getNow())));
                            statemanager._savesettings(main.mostCurrent.activityBA);
                            starter._globaltaskshelper._onyearchanged();
                            continue;
                        case 41:
                            state = 44;
                            continue;
                        case 43:
                            state = 44;
                            statemanager._setsetting(main.mostCurrent.activityBA, "current_year",
                                    BA.NumberToString(DateTime.GetYear(DateTime.getNow())));
                            statemanager._savesettings(main.mostCurrent.activityBA);
                            continue;
                        // An empty dark-mode setting is first written as "0" and the light theme
                        // is applied. Otherwise "1" selects the dark style and any other value the
                        // light one, each by resource id through _settheme.
                        case 44:
                            state = 55;
                            if (statemanager._getsetting(main.mostCurrent.activityBA, "is_dark_mode_enabled").trim().equals("")) {
                                state = 46;
                                continue;
                            }
                            state = 48;
                            continue;
                        case 46:
                            state = 55;
                            statemanager._setsetting(main.mostCurrent.activityBA, "is_dark_mode_enabled", "0");
                            statemanager._savesettings(main.mostCurrent.activityBA);
                            main._settheme(main.mostCurrent.xmlLayoutBuilder.GetResourceId("style", "MyAppThemeLight"));
                            continue;
                        case 48:
                            state = 49;
                            continue;
                        case 49:
                            state = 54;
                            if (statemanager._getsetting(main.mostCurrent.activityBA, "is_dark_mode_enabled")
                                    .equals(BA.NumberToString(1))) {
                                state = 51;
                                continue;
                            }
                            state = 53;
                            continue;
                        case 51:
                            state = 54;
                            main._settheme(main.mostCurrent.xmlLayoutBuilder.GetResourceId("style", "MyAppThemeDark"));
                            continue;
                        case 53:
                            state = 54;
                            main._settheme(main.mostCurrent.xmlLayoutBuilder.GetResourceId("style", "MyAppThemeLight"));
                            continue;
                        case 54:
                            state = 55;
                            continue;
                        case 55:
                            state = 56;
                            // Runs after the theme id has been settled, so the colors match the
                            // chosen style.
                            starter._applythemecolors();
                            continue;
                        case 56:
                            state = 67;
                            // A logged-in user who is online goes through _appinitialize. A
                            // logged-in user who is offline waits for the 2000 ms timer, whose
                            // tick opens home. Anyone else goes straight to sign-in and this
                            // screen finishes.
                            if (statemanager._getsetting2(main.mostCurrent.activityBA, "is_logged_in", "0").equals("1")) {
                                state = 58;
                                continue;
                            }
                            state = 66;
                            continue;
                        case 58:
                            state = 59;
                            continue;
                        case 59:
                            state = 64;
                            if (starter._globaltaskshelper._isconnected()) {
                                state = 61;
                                continue;
                            }
                            state = 63;
                            continue;
                        case 61:
                            state = 64;
                            main._appinitialize();
                            continue;
                        case 63:
                            state = 64;
                            main.startupTimer.Initialize(main.processBA, "tmr", 2000L);
                            main.startupTimer.setEnabled(true);
                            continue;
                        case 64:
                            state = 67;
                            continue;
                        case 66:
                            state = 67;
                            Common.StartActivity(main.processBA, signinactivity.getObject());
                            main.mostCurrent._activity.Finish();
                            continue;
                        case 67:
                            state = -1;
                            // The last state, reached on every path, including after Finish. It
                            // applies the shared panel style to the activity's root view.
                            starter._globaltaskshelper._applypanelstyle((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                                    (ViewGroup) main.mostCurrent._activity.getObject()));
                            continue;
                        case 68:
                            // Resumed with the permission name and a granted flag. Both are logged
                            // before rejoining the flow at state 13.
                            state = 13;
                            _permission = (String) result[0];
                            _result = (Boolean) result[1];
                            Common.LogImpl("", _permission + ": " + BA.ObjectToString(_result), 0);
                            continue;
                        default:
                            continue;
                    }
                }
            } catch (Exception e) {
                if (catchState == 0) {
                    throw e;
                }
                state = catchState;
                main.processBA.setLastException(e);
            }
        }
    }
}

/**
 * Online startup chain. It awaits the version check, fetches the profile with the saved token,
 * saves it, downloads the photo if needed and syncs contacts, then opens home. Errors, expired
 * sessions and missing connectivity each end on their own screen or toast; an exception is logged
 * and only finishes this activity.
 */
public static class ResumableSub_AppInitialize extends BA.ResumableSub {
    CSBuilder _cs = null;
    boolean _isreloadprofilephoto = false;
    httpjob _j = null;
    JSONParser _jsonparser = null;
    PackageManagerWrapper _pm = null;
    Phone _p = null;
    boolean _need_update = false;
    Map _responsemap = null;
    String _pn = "";
    String _fpn = "";
    String _fullname_en = "";
    String _fullname_ar = "";
    String _gender = "";
    String _pic = "";
    String _email = "";
    String _job_position = "";
    String _department = "";
    String _administrativerole = "";
    String _location = "";
    String _is_profile_update_allowed = "";
    String _profile_photo_updated_date = "";
    List _extensions_list = null;
    List _duty_numbers_list = null;
    String _extensions_str = "";
    String _duty_numbers_str = "";
    Object _completed = null;
    main parent;

    public ResumableSub_AppInitialize(main parent) {
        this.parent = parent;
    }

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            try {
                while (true) {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            _cs = new CSBuilder();
                            continue;
                        case 1:
                            state = 38;
                            catchState = 37;
                            state = 3;
                            continue;
                        case 3:
                            state = 4;
                            catchState = 37;
                            _isreloadprofilephoto = false;
                            _j = new httpjob();
                            _jsonparser = new JSONParser();
                            _pm = new PackageManagerWrapper();
                            _p = new Phone();
                            // Awaits Check4NewVersion. Its boolean arrives in state 39, which
                            // decides whether to go on.
                            Common.WaitFor("complete", main.processBA, this, main._check4newversion());
                            state = 39;
                            return;
                        case 4:
                            state = 35;
                            // A response body of no_connection goes to state 34: a toast asking
                            // the user to check the connection, then home. Any other body goes on
                            // to the success check.
                            if (!_j._getstring().trim().equals("no_connection")) {
                                state = 6;
                                continue;
                            }
                            state = 34;
                            continue;
                        case 6:
                            state = 7;
                            continue;
                        case 7:
                            state = 32;
                            // An unsuccessful job goes to state 31, which shows
                            // service_not_available and still opens home.
                            if (_j._success) {
                                state = 9;
                                continue;
                            }
                            state = 31;
                            continue;
                        case 9:
                            state = 10;
                            Common.LogImpl("", _j._getstring().trim() + "*****************************", 0);
                            continue;
                        case 10:
                            state = 29;
                            // A body containing Unauthenticated logs the user out and opens
                            // sign-in. A body starting with an HTML doctype shows unhandled_error
                            // and then takes the normal path to home in state 29.
                            if (_j._getstring().trim().contains("Unauthenticated")) {
                                state = 12;
                                continue;
                            }
                            if (_j._getstring().startsWith("<!DOCTYPE html>")) {
                                state = 14;
                                continue;
                            }
                            state = 16;
                            continue;
                        case 12:
                            state = 32;
                            starter._globaltaskshelper._logout();
                            Common.StartActivity(main.processBA, signinactivity.getObject());
                            _j._release();
                            main.mostCurrent._activity.Finish();
                            continue;
                        case 14:
                            state = 29;
                            Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.Initialize()
                                    .Typeface(starter._defaulttypeface.getObject())
                                    .Append(BA.ObjectToCharSequence(AndroidResources.GetApplicationString("unhandled_error")))
                                    .PopAll().getObject()), true);
                            continue;
                        case 16:
                            state = 17;
                            // Parses the body as a single JSON object. Names, contact details,
                            // role fields and the photo date are read as strings, and extensions
                            // and duty_numbers as lists.
                            _jsonparser.Initialize(_j._getstring().trim());
                            _responsemap = new Map();
                            _responsemap = _jsonparser.NextObject();
                            Common.LogImpl("", "profile info got successfully", 0);
                            _pn = BA.ObjectToString(_responsemap.Get(""));
                            _fpn = BA.ObjectToString(_responsemap.Get(""));
                            _fullname_en = BA.ObjectToString(_responsemap.Get("firstName")) + " "
                                    + BA.ObjectToString(_responsemap.Get("lastName"));
                            _fullname_ar = BA.ObjectToString(_responsemap.Get("full_name_arabic"));
                            _gender = BA.ObjectToString(_responsemap.Get("gender"));
                            _pic = BA.ObjectToString(_responsemap.Get(""));
                            _email = BA.ObjectToString(_responsemap.Get("email"));
                            _job_position = BA.ObjectToString(_responsemap.Get("job_position"));
                            _department = BA.ObjectToString(_responsemap.Get("department"));
                            _administrativerole = BA.ObjectToString(_responsemap.Get("administrativeRole"));
                            _location = BA.ObjectToString(_responsemap.Get("location"));
                            _is_profile_update_allowed = BA.ObjectToString(_responsemap.Get("is_profile_update_allowed"));
                            _profile_photo_updated_date = BA.ObjectToString(_responsemap.Get("profile_photo_updated_date"));
                            _extensions_list = new List();
                            _extensions_list = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                    (java.util.List) _responsemap.Get("extensions"));
                            _duty_numbers_list = new List();
                            _duty_numbers_list = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                    (java.util.List) _responsemap.Get("duty_numbers"));
                            // Turns the two lists into strings for storage. Extensions get ':' and
                            // ';' as separators, and duty numbers get ';'.
                            _extensions_str = starter._globaltaskshelper._joinextensions(_extensions_list,
                                    BA.ObjectToChar(":"), BA.ObjectToChar(";"));
                            _duty_numbers_str = starter._globaltaskshelper._joindutynumbers(_duty_numbers_list,
                                    BA.ObjectToChar(";"));
                            continue;
                        case 17:
                            state = 24;
                            // The stored photo date defaults to "". The photo is reloaded whenever
                            // the stored date differs from the server's trimmed one, including on
                            // the first run.
                            if (!statemanager._getsetting2(main.mostCurrent.activityBA, "profile_photo_updated_date", "")
                                    .equals(_profile_photo_updated_date.trim())) {
                                state = 19;
                                continue;
                            }
                            state = 21;
                            continue;
                        case 19:
                            state = 24;
                            _isreloadprofilephoto = true;
                            continue;
                        case 21:
                            state = 24;
                            _isreloadprofilephoto = false;
                            continue;
                        case 24:
                            state = 25;
                            // Both numbers are parsed as doubles and cast to int, so "12.0"
                            // becomes 12. A non-numeric value throws, which state 37 logs before
                            // finishing the activity.
                            starter._globaltaskshelper._saveprofile((int) Double.parseDouble(_pn), (int) Double.parseDouble(_fpn),
                                    _fullname_en, _fullname_ar, _gender, _pic, _email, _extensions_str, _duty_numbers_str,
                                    _job_position, _department, _administrativerole, _location,
                                    _is_profile_update_allowed, _profile_photo_updated_date);
                            continue;
                        case 25:
                            state = 28;
                            // If profile_logo.jpg already exists and no reload is needed, state
                            // stays 28 and the photo download is skipped.
                            if (File.Exists(starter._runtimepermissions.GetSafeDirDefaultExternal(""), "profile_logo.jpg")
                                    && !_isreloadprofilephoto) {
                                continue;
                            }
                            state = 27;
                            continue;
                        case 27:
                            state = 28;
                            // Awaits the photo download. State 41 stores its result and moves on
                            // to the sync.
                            Common.WaitFor("complete", main.processBA, this, main._getprofilephoto(_pic));
                            state = 41;
                            return;
                        case 28:
                            state = 29;
                            // Awaits the contact sync. State 42 then queues the topic subscription
                            // and the two type fetches on their modules before opening home.
                            Common.WaitFor("complete", main.processBA, this, main._synccontacts());
                            state = 42;
                            return;
                        case 29:
                            state = 32;
                            _j._release();
                            Common.StartActivity(main.processBA, homeactivity.getObject());
                            main.mostCurrent._activity.Finish();
                            continue;
                        case 31:
                            state = 32;
                            Common.LogImpl("", "error in requests!", 0);
                            _cs = new CSBuilder();
                            Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.Initialize()
                                    .Typeface(starter._defaulttypeface.getObject())
                                    .Append(BA.ObjectToCharSequence(AndroidResources.GetApplicationString("service_not_available")))
                                    .PopAll().getObject()), true);
                            _j._release();
                            Common.StartActivity(main.processBA, homeactivity.getObject());
                            main.mostCurrent._activity.Finish();
                            continue;
                        case 32:
                            state = 35;
                            continue;
                        case 34:
                            state = 35;
                            Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.Initialize()
                                    .Typeface(starter._defaulttypeface.getObject())
                                    .Append(BA.ObjectToCharSequence(AndroidResources.GetApplicationString("please_check_connection")))
                                    .PopAll().getObject()), true);
                            Common.StartActivity(main.processBA, homeactivity.getObject());
                            _j._release();
                            main.mostCurrent._activity.Finish();
                            continue;
                        case 35:
                            state = 38;
                            continue;
                        case 37:
                            // Any failure inside the chain is logged and the job released. The
                            // activity is finished without opening another screen.
                            state = 38;
                            catchState = 0;
                            Common.LogImpl("", BA.ObjectToString(Common.LastException(main.mostCurrent.activityBA)), 0);
                            _j._release();
                            main.mostCurrent._activity.Finish();
                            continue;
                        case 38:
                            state = -1;
                            catchState = 0;
                            continue;
                        case 39:
                            state = 4;
                            _need_update = (Boolean) result[0];
                            // True means Check4NewVersion has already opened the update screen and
                            // finished this one, so the chain ends without requesting the profile.
                            if (_need_update) {
                                state = 38;
                                continue;
                            }
                            // Builds the profile GET with the saved token and headers describing
                            // platform, app version, OS version and device model, then waits for
                            // jobdone in state 40.
                            _j._initialize(main.processBA, "", main.getObject());
                            _j._download(starter._apiurl + "myprofile");
                            _j._getrequest().SetHeader("X-Authorization",
                                    statemanager._getsetting(main.mostCurrent.activityBA, "token"));
                            _j._getrequest().SetHeader("app-platform", "android");
                            _j._getrequest().SetHeader("app-version", _pm.GetVersionName(starter._packagename).trim());
                            _j._getrequest().SetHeader("os-version", "Android API " + BA.NumberToString(Phone.getSdkVersion()));
                            _j._getrequest().SetHeader("device-model",
                                    Phone.getManufacturer().trim().toUpperCase() + " " + Phone.getModel());
                            Common.LogImpl("", "getting profile info ...", 0);
                            Common.WaitFor("jobdone", main.processBA, this, _j);
                            state = 40;
                            return;
                        case 40:
                            state = 4;
                            _j = (httpjob) result[0];
                            continue;
                        case 41:
                            state = 28;
                            _completed = result[0];
                            continue;
                        case 42:
                            state = 29;
                            _completed = result[0];
                            Common.CallSubDelayed(main.processBA, firebasemessaging.getObject(), "SubscribeToTopics");
                            Common.CallSubDelayed(main.processBA, downloadservice.getObject(), "FetchVacationsType");
                            Common.CallSubDelayed(main.processBA, downloadservice.getObject(), "FetchITTicketsType");
                            continue;
                        default:
                            continue;
                    }
                }
            } catch (Exception e) {
                if (catchState == 0) {
                    throw e;
                }
                state = catchState;
                main.processBA.setLastException(e);
            }
        }
    }
}

/**
 * Fetches the server's version info, stores the download links, compares versions and may open the
 * update screen. It returns true only when that screen was opened, and false when there is no
 * update, the dialog is dismissed, or an error occurs.
 */
public static class ResumableSub_Check4NewVersion extends BA.ResumableSub {
    httpjob _j = null;
    JSONParser _jsonparser = null;
    PackageManagerWrapper _pm = null;
    Phone _p = null;
    Map _responsemap = null;
    String _last_normal_version = "";
    String _last_critical_version = "";
    String _apk_link = "";
    String _googleplay_app_url = "";
    String _applestore_app_url = "";
    String _android_normal_version_note = "";
    String _android_critical_version_note = "";
    String _currentappversionname = "";
    CSBuilder _cs = null;
    int _result = 0;
    boolean _updatescreenopened = false;
    main parent;

    public ResumableSub_Check4NewVersion(main parent) {
        this.parent = parent;
    }

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            try {
                while (true) {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        case 0:
                            state = 1;
                            continue;
                        case 1:
                            state = 28;
                            catchState = 27;
                            state = 3;
                            continue;
                        case 3:
                            state = 4;
                            catchState = 27;
                            _j = new httpjob();
                            _jsonparser = new JSONParser();
                            _pm = new PackageManagerWrapper();
                            _p = new Phone();
                            // The request sends only descriptive headers and no token, so it works
                            // before the user signs in.
                            _j._initialize(main.processBA, "", main.getObject());
                            _j._download(starter._apiurl + "android_versions");
                            _j._getrequest().SetHeader("app-platform", "android");
                            _j._getrequest().SetHeader("app-version", _pm.GetVersionName(starter._packagename).trim());
                            _j._getrequest().SetHeader("os-version", "Android API " + BA.NumberToString(Phone.getSdkVersion()));
                            _j._getrequest().SetHeader("device-model",
                                    Phone.getManufacturer().trim().toUpperCase() + " " + Phone.getModel());
                            Common.LogImpl("", "checking for app new android version ...", 0);
                            Common.WaitFor("jobdone", main.processBA, this, _j);
                            state = 29;
                            return;
                        case 4:
                            state = 25;
                            if (_j._success) {
                                state = 6;
                            }
                            continue;
                        case 6:
                            state = 7;
                            _jsonparser.Initialize(_j._getstring().trim());
                            _responsemap = new Map();
                            _responsemap = _jsonparser.NextObject();
                            _last_normal_version = BA.ObjectToString(_responsemap.Get("normal_version"));
                            _last_critical_version = BA.ObjectToString(_responsemap.Get("critical_version"));
                            _apk_link = BA.ObjectToString(_responsemap.Get("APK_link"));
                            _googleplay_app_url = BA.ObjectToString(_responsemap.Get("GooglePlay_app_url"));
                            _applestore_app_url = BA.ObjectToString(_responsemap.Get("AppleStore_app_url"));
                            _android_normal_version_note = BA.ObjectToString(_responsemap.Get("android_normal_version_note"));
                            _android_critical_version_note = BA.ObjectToString(_responsemap.Get("android_critical_version_note"));
                            statemanager._setsetting(main.mostCurrent.activityBA, "app_file_url", _apk_link);
                            statemanager._setsetting(main.mostCurrent.activityBA, "googleplay_file_url", _googleplay_app_url);
                            statemanager._setsetting(main.mostCurrent.activityBA, "applestore_file_url", _applestore_app_url);
                            statemanager._savesettings(main.mostCurrent.activityBA);
                            // "BETA" is removed before comparing. A version name of "2.1 BETA",
                            // for example, is compared as "2.1".
                            _currentappversionname = _pm.GetVersionName(starter._packagename).replace("BETA", "").trim();
                            continue;
                        case 7:
                            state = 24;
                            // A result of 1 is taken to mean the server version is ahead of the
                            // installed one. The critical version is checked first, so a pending
                            // critical update wins over a normal one.
                            if (starter._globaltaskshelper._compareversions(_last_critical_version.trim(),
                                    _currentappversionname.trim()) == 1) {
                                state = 9;
                                continue;
                            }
                            if (starter._globaltaskshelper._compareversions(_last_normal_version.trim(),
                                    _currentappversionname.trim()) == 1) {
                                state = 17;
                                continue;
                            }
                            state = 23;
                            continue;
                        case 9:
                            state = 10;
                            Common.LogImpl("", "************************", 0);
                            Common.LogImpl("", "mandatory update needed", 0);
                            statemanager._setsetting(main.mostCurrent.activityBA, "needs_update", "1");
                            statemanager._setsetting(main.mostCurrent.activityBA, "optional_update", "0");
                            statemanager._setsetting(main.mostCurrent.activityBA, "update_note", _android_critical_version_note);
                            continue;
                        case 10:
                            // update_version gets whichever of the critical and normal versions
                            // compares higher.
                            state = 15;
                            if (starter._globaltaskshelper._compareversions(_last_critical_version.trim(),
                                    _last_normal_version.trim()) == 1) {
                                state = 12;
                                continue;
                            }
                            state = 14;
                            continue;
                        case 12:
                            state = 15;
                            statemanager._setsetting(main.mostCurrent.activityBA, "update_version", _last_critical_version);
                            continue;
                        case 14:
                            state = 15;
                            statemanager._setsetting(main.mostCurrent.activityBA, "update_version", _last_normal_version);
                            continue;
                        case 15:
                            // A mandatory update passes version, note and link to the update
                            // activity through its static fields, then opens it and finishes this
                            // one. The result is true.
                            state = 24;
                            statemanager._savesettings(main.mostCurrent.activityBA);
                            updateappactivity._normal_update = false;
                            updateappactivity._updateversion = statemanager._getsetting(main.mostCurrent.activityBA,
                                    "update_version");
                            updateappactivity._updatenote = _android_critical_version_note;
                            updateappactivity._updatelink = _apk_link;
                            Common.StartActivity(main.processBA, updateappactivity.getObject());
                            main.mostCurrent._activity.Finish();
                            _updatescreenopened = true;
                            continue;
                        case 17:
                            {
                                // An optional update stores its flags and note, then shows an
                                // Update/Later dialog and waits for msgbox_result. State 30
                                // records the button.
                                state = 18;
                                Common.LogImpl("", "************************", 0);
                                Common.LogImpl("", "optional update", 0);
                                statemanager._setsetting(main.mostCurrent.activityBA, "needs_update", "0");
                                statemanager._setsetting(main.mostCurrent.activityBA, "optional_update", "1");
                                statemanager._setsetting(main.mostCurrent.activityBA, "update_note", _android_normal_version_note);
                                statemanager._setsetting(main.mostCurrent.activityBA, "update_version", _last_normal_version);
                                statemanager._savesettings(main.mostCurrent.activityBA);
                                _cs = new CSBuilder();
                                Common.Msgbox2Async(BA.ObjectToCharSequence(_cs.Initialize()
                                        .Typeface(starter._defaulttypeface.getObject())
                                        .Append(BA.ObjectToCharSequence(AndroidResources.GetApplicationString("new_update_available_alert")
                                                + ":\n" + _android_normal_version_note))
                                        .PopAll().getObject()),
                                        BA.ObjectToCharSequence(""),
                                        BA.ObjectToString(_cs.Initialize()
                                        .Typeface(starter._defaulttypeface.getObject())
                                        .Append(BA.ObjectToCharSequence(AndroidResources.GetApplicationString("update")))
                                        .PopAll()),
                                        BA.ObjectToString(_cs.Initialize()
                                        .Typeface(starter._defaulttypeface.getObject())
                                        .Append(BA.ObjectToCharSequence(AndroidResources.GetApplicationString("later")))
                                        .PopAll()), "",
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                                (Bitmap) Common.Null), main.processBA, false);
                                Common.WaitFor("msgbox_result", main.processBA, this, null);
                                state = 30;
                                return;
                            }
                        case 18:
                            state = 21;
                            // Only the positive button opens the update screen, as a normal
                            // update. Later or dismissing the dialog leaves the result false, so
                            // startup goes on.
                            if (_result == DialogResponse.POSITIVE) {
                                state = 20;
                            }
                            continue;
                        case 20:
                            state = 21;
                            updateappactivity._normal_update = true;
                            updateappactivity._updateversion = _last_normal_version;
                            updateappactivity._updatenote = _android_normal_version_note;
                            updateappactivity._updatelink = _apk_link;
                            Common.StartActivity(main.processBA, updateappactivity.getObject());
                            main.mostCurrent._activity.Finish();
                            _updatescreenopened = true;
                            continue;
                        case 21:
                            state = 24;
                            continue;
                        case 23:
                            state = 24;
                            // No update is pending, so both update flags are cleared.
                            statemanager._setsetting(main.mostCurrent.activityBA, "needs_update", "0");
                            statemanager._setsetting(main.mostCurrent.activityBA, "optional_update", "0");
                            statemanager._savesettings(main.mostCurrent.activityBA);
                            continue;
                        case 24:
                            state = 25;
                            continue;
                        case 25:
                            state = 28;
                            _j._release();
                            continue;
                        case 27:
                            // An error is logged after the job is released. The result is whatever
                            // _updatescreenopened held, which is false unless the update screen
                            // was already opened.
                            state = 28;
                            catchState = 0;
                            _j._release();
                            Common.LogImpl("", BA.ObjectToString(Common.LastException(main.mostCurrent.activityBA)), 0);
                            continue;
                        case 28:
                            state = -1;
                            catchState = 0;
                            Common.ReturnFromResumableSub(this, _updatescreenopened);
                            return;
                        case 29:
                            state = 4;
                            _j = (httpjob) result[0];
                            continue;
                        case 30:
                            state = 18;
                            _result = (Integer) result[0];
                            continue;
                        default:
                            continue;
                    }
                }
            } catch (Exception e) {
                if (catchState == 0) {
                    throw e;
                }
                state = catchState;
                main.processBA.setLastException(e);
            }
        }
    }
}

/**
 * Fetches the ATM API link with the saved token and stores it in siib_api_link. The result is
 * null.
 */
public static class ResumableSub_getATMsAPIURLs extends BA.ResumableSub {
    httpjob _j = null;
    String _siib_api_link = "";
    main parent;

    public ResumableSub_getATMsAPIURLs(main parent) {
        this.parent = parent;
    }

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            try {
                while (true) {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        case 0:
                            state = 1;
                            continue;
                        case 1:
                            state = 16;
                            catchState = 15;
                            state = 3;
                            continue;
                        case 3:
                            state = 4;
                            catchState = 15;
                            _j = new httpjob();
                            _j._initialize(main.processBA, "", main.getObject());
                            _j._download(starter._apiurl + "properties/siib_api_link");
                            _j._getrequest().SetHeader("X-Authorization",
                                    statemanager._getsetting(main.mostCurrent.activityBA, "token"));
                            Common.WaitFor("jobdone", main.processBA, this, _j);
                            state = 17;
                            return;
                        case 4:
                            state = 13;
                            if (_j._success) {
                                state = 6;
                            }
                            continue;
                        case 6:
                            state = 7;
                            Common.LogImpl("", "siib api link got successfully", 0);
                            _siib_api_link = _j._getstring().trim();
                            continue;
                        case 7:
                            state = 12;
                            // The body is stored only if it starts with http. Any other successful
                            // body stores the built-in default, and a failed job leaves the
                            // setting unchanged.
                            if (_siib_api_link.startsWith("http")) {
                                state = 9;
                                continue;
                            }
                            state = 11;
                            continue;
                        case 9:
                            state = 12;
                            statemanager._setsetting(main.mostCurrent.activityBA, "siib_api_link", _siib_api_link);
                            continue;
                        case 11:
                            state = 12;
                            statemanager._setsetting(main.mostCurrent.activityBA, "siib_api_link",
                                    "https://atms-location.siib-sy.com/atms");
                            continue;
                        case 12:
                            state = 13;
                            statemanager._savesettings(main.mostCurrent.activityBA);
                            continue;
                        case 13:
                            state = 16;
                            _j._release();
                            continue;
                        case 15:
                            state = 16;
                            catchState = 0;
                            _j._release();
                            Common.LogImpl("", BA.ObjectToString(Common.LastException(main.mostCurrent.activityBA)), 0);
                            continue;
                        case 16:
                            state = -1;
                            catchState = 0;
                            Common.ReturnFromResumableSub(this, Common.Null);
                            return;
                        case 17:
                            state = 4;
                            _j = (httpjob) result[0];
                            continue;
                        default:
                            continue;
                    }
                }
            } catch (Exception e) {
                if (catchState == 0) {
                    throw e;
                }
                state = catchState;
                main.processBA.setLastException(e);
            }
        }
    }
}

/**
 * Downloads the profile picture from the files URL with the saved token. It writes the bitmap with
 * PNG compression at quality 100 under the name profile_logo.jpg, the name AppInitialize checks
 * for.
 */
public static class ResumableSub_getProfilePhoto extends BA.ResumableSub {
    httpjob _j2 = null;
    CanvasWrapper.BitmapWrapper _bmp = null;
    File.OutputStreamWrapper _out = null;
    main parent;
    String _pic;

    public ResumableSub_getProfilePhoto(main parent, String _pic) {
        this.parent = parent;
        this._pic = _pic;
    }

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            try {
                while (true) {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        case 0:
                            state = 1;
                            continue;
                        case 1:
                            state = 10;
                            catchState = 9;
                            state = 3;
                            continue;
                        case 3:
                            state = 4;
                            catchState = 9;
                            _j2 = new httpjob();
                            _j2._initialize(main.processBA, "", main.getObject());
                            _j2._download(starter._filesurl + _pic);
                            _j2._getrequest().SetHeader("X-Authorization",
                                    statemanager._getsetting(main.mostCurrent.activityBA, "token"));
                            Common.LogImpl("", "getting profile photo ...", 0);
                            Common.WaitFor("jobdone", main.processBA, this, _j2);
                            state = 11;
                            return;
                        case 4:
                            state = 7;
                            // A failed download writes nothing, so any existing file stays in
                            // place.
                            if (_j2._success) {
                                state = 6;
                            }
                            continue;
                        case 6:
                            state = 7;
                            Common.LogImpl("", "profile photo got successfully", 0);
                            _bmp = new CanvasWrapper.BitmapWrapper();
                            _bmp = _j2._getbitmap();
                            _out = new File.OutputStreamWrapper();
                            _out = File.OpenOutput(starter._runtimepermissions.GetSafeDirDefaultExternal(""),
                                    "profile_logo.jpg", false);
                            _bmp.WriteToStream(_out.getObject(), 100,
                                    BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
                            _out.Close();
                            continue;
                        case 7:
                            state = 10;
                            _j2._release();
                            continue;
                        case 9:
                            state = 10;
                            catchState = 0;
                            Common.LogImpl("", BA.ObjectToString(Common.LastException(main.mostCurrent.activityBA)), 0);
                            // After a failure, the output stream is closed only if it was opened,
                            // so an error before OpenOutput does not trigger a second failure.
                            if (_out != null && _out.IsInitialized()) {
                                _out.Close();
                            }
                            _j2._release();
                            continue;
                        case 10:
                            state = -1;
                            catchState = 0;
                            Common.ReturnFromResumableSub(this, Common.Null);
                            return;
                        case 11:
                            state = 4;
                            _j2 = (httpjob) result[0];
                            continue;
                        default:
                            continue;
                    }
                }
            } catch (Exception e) {
                if (catchState == 0) {
                    throw e;
                }
                state = catchState;
                main.processBA.setLastException(e);
            }
        }
    }
}

/**
 * Posts the latest saved contact timestamp and stores whatever changes come back. It logs the user
 * out on an authentication or HTML response, and shows a toast when there is no connection.
 */
public static class ResumableSub_syncContacts extends BA.ResumableSub {
    httpjob _j = null;
    Map _pars = null;
    JSONParser.JSONGenerator _jsongenerator = null;
    PackageManagerWrapper _pm = null;
    Phone _p = null;
    String _maxsaveddatetime = "";
    CSBuilder _cs = null;
    main parent;

    public ResumableSub_syncContacts(main parent) {
        this.parent = parent;
    }

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            try {
                while (true) {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        case 0:
                            state = 1;
                            continue;
                        case 1:
                            state = 32;
                            catchState = 31;
                            state = 3;
                            continue;
                        case 3:
                            state = 4;
                            catchState = 31;
                            _j = new httpjob();
                            _pars = new Map();
                            _jsongenerator = new JSONParser.JSONGenerator();
                            _pm = new PackageManagerWrapper();
                            _p = new Phone();
                            _maxsaveddatetime = cwcontact._getmaxupdatedat(main.mostCurrent.activityBA);
                            continue;
                        case 4:
                            state = 9;
                            // A blank or whitespace-only timestamp is normalized before it is
                            // sent. A value of "  ", for example, goes out as an empty updated_at.
                            if (_maxsaveddatetime.trim().equals("")) {
                                state = 6;
                            }
                            continue;
                        case 6:
                            state = 9;
                            _maxsaveddatetime = "";
                            continue;
                        case 9:
                            state = 10;
                            // The body is a JSON object with a single updated_at key, posted to
                            // contacts/list as application/json.
                            _pars.Initialize();
                            _pars.Put("updated_at", _maxsaveddatetime);
                            _jsongenerator.Initialize(_pars);
                            _j._initialize(main.processBA, "", main.getObject());
                            _j._poststring(starter._apiurl + "contacts/list", _jsongenerator.ToString());
                            _j._getrequest().SetHeader("X-Authorization",
                                    statemanager._getsetting(main.mostCurrent.activityBA, "token"));
                            _j._getrequest().SetHeader("app-platform", "android");
                            _j._getrequest().SetHeader("app-version", _pm.GetVersionName(starter._packagename).trim());
                            _j._getrequest().SetHeader("os-version", "Android API " + BA.NumberToString(Phone.getSdkVersion()));
                            _j._getrequest().SetHeader("device-model",
                                    Phone.getManufacturer().trim().toUpperCase() + " " + Phone.getModel());
                            _j._getrequest().SetContentType("application/json");
                            Common.LogImpl("", "contacts changes checked ...", 0);
                            Common.WaitFor("jobdone", main.processBA, this, _j);
                            state = 33;
                            return;
                        case 10:
                            state = 29;
                            if (!_j._getstring().trim().equals("no_connection")) {
                                state = 12;
                                continue;
                            }
                            state = 28;
                            continue;
                        case 12:
                            state = 13;
                            continue;
                        case 13:
                            state = 26;
                            // A body containing Unauthenticated or starting with an HTML doctype
                            // logs the user out and opens sign-in. This path does not finish the
                            // current activity.
                            if (!_j._getstring().trim().contains("Unauthenticated")
                                    && !_j._getstring().startsWith("<!DOCTYPE html>")) {
                                state = 17;
                                continue;
                            }
                            state = 15;
                            continue;
                        case 15:
                            state = 26;
                            starter._globaltaskshelper._logout();
                            Common.StartActivity(main.processBA, signinactivity.getObject());
                            continue;
                        case 17:
                            state = 18;
                            continue;
                        case 18:
                            state = 25;
                            if (_j._success) {
                                state = 20;
                            }
                            continue;
                        case 20:
                            state = 21;
                            continue;
                        case 21:
                            state = 24;
                            // An empty success body means there are no changes, so
                            // cwcontact._savecontacts is not called.
                            if (!_j._getstring().trim().equals("")) {
                                state = 23;
                            }
                            continue;
                        case 23:
                            state = 24;
                            Common.LogImpl("", "new contact changes got successfully", 0);
                            cwcontact._savecontacts(main.mostCurrent.activityBA, _j._getstring().trim());
                            continue;
                        case 24:
                            state = 25;
                            continue;
                        case 25:
                            state = 26;
                            continue;
                        case 26:
                            state = 29;
                            continue;
                        case 28:
                            // A no_connection body shows a toast asking the user to check the
                            // connection. The sync then ends without saving.
                            state = 29;
                            _cs = new CSBuilder();
                            Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.Initialize()
                                    .Typeface(starter._defaulttypeface.getObject())
                                    .Append(BA.ObjectToCharSequence(AndroidResources.GetApplicationString("please_check_connection")))
                                    .PopAll().getObject()), true);
                            _j._release();
                            continue;
                        case 29:
                            state = 32;
                            _j._release();
                            continue;
                        case 31:
                            state = 32;
                            catchState = 0;
                            _j._release();
                            Common.LogImpl("", BA.ObjectToString(Common.LastException(main.mostCurrent.activityBA)), 0);
                            continue;
                        case 32:
                            state = -1;
                            catchState = 0;
                            Common.ReturnFromResumableSub(this, Common.Null);
                            return;
                        case 33:
                            state = 10;
                            _j = (httpjob) result[0];
                            // The raw response is logged before any branch looks at it.
                            Common.LogImpl("", _j._getstring().trim(), 0);
                            continue;
                        default:
                            continue;
                    }
                }
            } catch (Exception e) {
                if (catchState == 0) {
                    throw e;
                }
                state = catchState;
                main.processBA.setLastException(e);
            }
        }
    }
}
}
