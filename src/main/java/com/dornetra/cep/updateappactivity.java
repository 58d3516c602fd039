/*
 * Runs a screen that shows an available app update, downloads the new APK and starts its
 * installation. onCreate builds the process-wide BA once and polls until the layout has a size.
 * afterFirstLayout then raises globals, activity_create and activity_resume in that order.
 * Activity_Create only checks the server's version JSON when the intent carries the notification
 * tag; Check4NewVersion fills the static update fields that _setupviews and the download button
 * read. The button flow hands the download to the progress view, and its success event copies the
 * APK to the "shared" folder, checks install permissions and sends an install intent. The saved
 * setting "is_new_version_downloaded" links these steps across restarts, switching the button
 * between Download and Install.
 */
package com.dornetra.cep;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import uk.co.martinpearman.b4a.androidresources.AndroidResources;

/**
 * Static fields hold the process-wide state, so every static sub reaches the live screen only
 * through mostCurrent.
 */
public class updateappactivity extends AppCompatActivity implements B4AActivity{
	/**
	 * Instance now in the foreground. onCreate and onResume set it, and onPause clears it unless
	 * dontPause is set; static subs dereference it without a null check.
	 */
	public static updateappactivity mostCurrent;
	/**
	 * Becomes true once WaitForLayout has handed off to afterFirstLayout, and is reset in every
	 * onCreate so each new instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create in this process has been raised; it is passed as
	 * FirstTime and cleared right after.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created only by the first onCreate in the process and reused by every later instance, so
	 * event subs and their state outlive a single activity.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to the last instance that paused without finishing; the next onCreate
     * finishes it so only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and leaves the BA
     * unpaused.
     */
    public static boolean dontPause;
    /**
     * Filled by Check4NewVersion and read by _setupviews and the download click; _process_globals
     * resets all four to empty or false.
     */
    public static String _updateversion = "";
public static String _updatenote = "";
public static String _updatelink = "";
public static String _language = "";
/**
 * True for an optional update and false for a mandatory one; it picks the title text and the
 * download notification text.
 */
public static boolean _normal_update = false;
public Common __c = null;
public Phone _phone = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltitle = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _svwhatisnew = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btndownload = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblwhatisnewtitle = null;
public de.donmanfred.DownloadProgressViewWrapper _pbdownload = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnldownloading = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldownloading = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblnosigninhint = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imglogo = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnexternallink = null;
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
public com.dornetra.cep.starter _starter = null;
public com.dornetra.cep.statemanager _statemanager = null;
public com.dornetra.cep.tickettype _tickettype = null;
public com.dornetra.cep.travelticketrequest _travelticketrequest = null;
public com.dornetra.cep.travelticketsactivity _travelticketsactivity = null;
public com.dornetra.cep.travelticketsdetailsactivity _travelticketsdetailsactivity = null;
public com.dornetra.cep.vacationdetailsactivity _vacationdetailsactivity = null;
public com.dornetra.cep.vacationrequest _vacationrequest = null;
public com.dornetra.cep.vacationsactivity _vacationsactivity = null;
public com.dornetra.cep.vacationtype _vacationtype = null;
public com.dornetra.cep.httputils2service _httputils2service = null;

/**
 * Returned as the event target when an httpjob is initialized, so job events are routed to this
 * class's subs.
 */
public static Class<?> getObject() {
		return updateappactivity.class;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
    // Only the first creation in the process builds processBA and loads the table of event subs;
    // later creations finish the stale previous instance instead.
    if (processBA == null) {
		processBA = new BA(this.getApplicationContext(), null, null, "com.dornetra.cep", "com.dornetra.cep.updateappactivity");
		processBA.loadHtSubs(this.getClass());
        // Screen density, such as 2.0 on a 320 dpi display, scales dip values for every layout
        // built afterwards.
        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
        BALayout.setDeviceScale(deviceScale);
        
    }
    else if (previousOne != null) {
		Activity p = previousOne.get();
		if (p != null && p != this) {
            BA.LogInfo("Killing previous instance (updateappactivity).");
			p.finish();
		}
    }
        // Events stay paused until afterFirstLayout unpauses them, so no handler runs before the
        // views exist.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// requestFeature must come before setContentView, or Android throws an exception.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
		// Clears the process's link to the old activity BA until afterFirstLayout installs the new
		// one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // When the starter helper returns true, the layout poll is scheduled here after 5 ms; wl
        // is also handed to the helper.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a nonzero width, then pins the measured size into
	 * its layout params and runs afterFirstLayout exactly once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Guards against a second run when both the helper and the delayed post deliver this
			// runnable.
			if (afterFirstLayout)
				return;
			// The instance paused before layout finished, so there is nothing to initialize.
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the params to the measured pixels, for example 1080 by 2160, so the layout
			// keeps this size later on.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-activity BA, then raises globals, activity_create and activity_resume, in
	 * that order.
	 */
	private void afterFirstLayout() {
        // A newer instance took over while this one waited for layout, so this one must not raise
        // events.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.dornetra.cep", "com.dornetra.cep.updateappactivity");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance will create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime is told about the new activity and the wrapper is
        // reinitialized before any user sub runs.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.dornetra.cep.updateappactivity", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are initialized through main before the activity globals, so the static
        // state exists when _globals and activity_create run.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (updateappactivity) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may already have let another instance become current; resume is raised
		// only if this one still is.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (updateappactivity) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Reflection calls invalidateOptionsMenu, so items added during activity_create are built
        // into the menu; any failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
    /**
     * Collects items before onCreateOptionsMenu builds them; the list is created on the first add.
     */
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
                // Reflection reaches ActionBar.setHomeButtonEnabled through getActionBar;
                // exceptions are printed and the menu is still built.
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true has built the menu itself, so the collected items are skipped.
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
                    if (bmi.addToBar) {
			            // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so the item goes to the action bar
			            // when there is room.
			            android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
						e.printStackTrace();
				}
			}
            // The event name is lowercased with the runtime culture, so an item named "Refresh"
            // raises "refresh_click".
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The action bar home button is consumed here and raised as activity_actionbarhomeclick.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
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
       // The event is raised only when the handler exists, which avoids a dispatch on every focus
       // change.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Holds one item's event name and raises its click event with the item title as the sender.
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
    @Override
	 public boolean onKeyDown(int _keyCode, android.view.KeyEvent _event) {
		if (processBA.runHook("onkeydown", this, new Object[] {_keyCode, _event}))
            return true;
		// null means the handler lookup has not been done yet; the answer is cached for the life
		// of the instance.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // The Back press is returned as handled right away, so the default finish never runs
            // and the handler decides later.
            if (_keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = _keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
			    // For other keys the handler's answer decides: true or null consumes the key, and
			    // false falls through to the default handling.
			    boolean res = new HandleKeyDelayed().runDirectly(_keyCode);
			    if (res)
                    return true;
            }
		}
		return super.onKeyDown(_keyCode, _event);
	}
	/**
	 * Raises activity_keypress for one key code, either from the handler queue through run or
	 * directly through runDirectly.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A missing or true result consumes the key. A false result on Back finishes the
			// activity here, because the posted path already bypassed super; for example, a false
			// result on Back closes the screen, while a false result on any other key returns
			// false.
			if (res == null || res == true)
                return true;
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
	private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    @Override
	 public boolean onKeyUp(int _keyCode, android.view.KeyEvent _event) {
		if (processBA.runHook("onkeyup", this, new Object[] {_keyCode, _event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, _keyCode);
			if (res == null || res == true) return true;
            
		}
		return super.onKeyUp(_keyCode, _event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replacing the stored intent makes a later GetStartingIntent see the new extras.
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
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (updateappactivity) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (updateappactivity) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A non-finishing instance is remembered so that the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Dropping the reference stops a later onCreate from finishing an already destroyed
		// activity.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly, so a queued message does not keep it alive, and drops the event
     * if another instance has become current.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            updateappactivity current = mostCurrent;
			if (current == null || current != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (updateappactivity) Resume **");
		    // Checked again after logging, so that only the still-current instance gets
		    // activity_resume.
		    if (current != mostCurrent)
		        return;
		    processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Forwards the result to the runtime's pending-result listeners; the hook receives only
		// the two codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}

    /**
     * Raises "globals", which dispatches to _globals and creates fresh view wrappers for this
     * instance.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    /**
     * Calls main.initializeProcessGlobals by reflection; any failure is rethrown unchecked and
     * aborts the creation.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals", (Class<?>[]) null).invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * Starts the creation state machine; later steps resume through processBA when the awaited sub
 * completes.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
new ResumableSub_Activity_Create(null,_firsttime).resume(processBA, null);
}
/**
 * Works as a state machine. Each case sets the next state, and a return after WaitFor suspends the
 * sub until resume is called again with the awaited value in result[0].
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
boolean _firsttime;
public ResumableSub_Activity_Create(com.dornetra.cep.updateappactivity parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
com.dornetra.cep.updateappactivity parent;
IntentWrapper _in = null;
boolean _need_update = false;
CSBuilder _cs = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Starter globals such as the typeface, helpers and API URL must be ready before any of them is
// read below.
starter._ensureinitialized();
_in = new IntentWrapper();
// Reading the starting intent's extras decides whether the version check runs.
_in = mostCurrent._activity.GetStartingIntent();
break;

case 1:
this.state = 10;
// the update check only runs when the activity was opened from a notification
if (_in.HasExtra("Notification_Tag") && _in.GetExtra("Notification_Tag").equals("from_notification")) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 9;
// Without a connection the screen shows a toast and finishes, and no check is made.
if (starter._globaltaskshelper._isconnected()) { 
this.state = 6;
}else {
this.state = 8;
}
break;

case 6:
this.state = 9;
// The final state after the call is 11, which receives Check4NewVersion's return value once it
// reports completion.
Common.WaitFor("complete", processBA, this, _check4newversion());
this.state = 11;
return;
case 11:
this.state = 9;
// The value comes from Check4NewVersion's final step, which returns false on every path.
_need_update = (Boolean) result[0];
break;

case 8:
this.state = 9;
_cs = new CSBuilder();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.Initialize().Typeface(starter._defaulttypeface.getObject()).Append(BA.ObjectToCharSequence(AndroidResources.GetApplicationString("no_connection"))).PopAll().getObject()), true);
// Finish only requests closing; the sub still falls through to state 10 and loads the layout.
mostCurrent._activity.Finish();
break;

case 9:
this.state = 10;
break;

// Every path reaches this state: no notification tag, a finished check, or offline. It loads the
// views, applies the Download or Install label and sets up the icon labels.
case 10:
this.state = -1;
_setupviews();
// Called directly because the framework's activity_resume ran before the layout existed and
// returned early.
_activity_resume();
// Passes the whole activity view as a panel, so the helper can treat every child label.
starter._globaltaskshelper._setfontawesomelabel((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) mostCurrent._activity.getObject()));
break;

            }
        }
    }
}
/**
 * Offline, it only shows a toast. A "download" tag starts a new download into the default external
 * folder; any other tag checks the install requirements and installs the APK already downloaded.
 */
public static class ResumableSub_btnDownload_Click extends BA.ResumableSub {

public ResumableSub_btnDownload_Click(com.dornetra.cep.updateappactivity parent) {
this.parent = parent;
}
com.dornetra.cep.updateappactivity parent;
CSBuilder _cs = null;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_cs = new CSBuilder();
break;

case 1:
this.state = 22;
if (starter._globaltaskshelper._isconnected()) { 
this.state = 3;
}else {
this.state = 21;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 19;
// The tag is set by _activity_resume to either "download" or "install".
if (mostCurrent._btndownload.getTag().equals("download")) { 
this.state = 6;
}else {
this.state = 14;
}
break;

case 6:
this.state = 7;
// The button hides while the progress panel fades in over 200 ms, so the download cannot be
// started twice.
mostCurrent._btndownload.setVisible(false);
mostCurrent._pnldownloading.SetVisibleAnimated(200, true);
mostCurrent._lbldownloading.setGravity(Gravity.CENTER);
mostCurrent._lbldownloading.setText(BA.ObjectToCharSequence("Preparing for downloading..."));
// Deletes an old APK so the progress view writes a fresh file; the 3 second pause below only
// delays the label change.
File.Delete(starter._runtimepermissions.GetSafeDirDefaultExternal(""),"cep.apk");
Common.Sleep(mostCurrent.activityBA,this,3000);
this.state = 23;
return;
case 23:
this.state = 7;
mostCurrent._lbldownloading.setGravity(Gravity.TOP + Gravity.CENTER_HORIZONTAL);
mostCurrent._lbldownloading.setText(BA.ObjectToCharSequence("Downloading new version..."));
break;

case 7:
this.state = 12;
// Only the notification description differs: the plain update string for an optional update and
// the required-update string for a mandatory one.
if (_normal_update) { 
this.state = 9;
}else {
this.state = 11;
}
break;

case 9:
this.state = 12;
// The progress view fetches _updatelink into cep.apk; the result arrives later through the
// pbdownload success, failure or cancel events.
mostCurrent._pbdownload.download(processBA,_updatelink,"CEP App",AndroidResources.GetApplicationString("update"),"cep.apk");
break;

case 11:
this.state = 12;
mostCurrent._pbdownload.download(processBA,_updatelink,"CEP App",AndroidResources.GetApplicationString("required_cep_update"),"cep.apk");
break;

case 12:
this.state = 19;
break;

case 14:
this.state = 15;
// The install branch reuses the APK from an earlier download, so it needs only the permission
// checks.
Common.WaitFor("complete", processBA, this, _checkinstallationrequirements());
this.state = 24;
return;
case 24:
this.state = 15;
_result = (Boolean) result[0];
break;

case 15:
this.state = 18;
if (_result) { 
this.state = 17;
}
break;

case 17:
this.state = 18;
// The flag is reset before installing, so the button reads Download again if the user comes back.
statemanager._setsetting(mostCurrent.activityBA,"is_new_version_downloaded","0");
statemanager._savesettings(mostCurrent.activityBA);
_sendinstallintent();
break;

case 18:
this.state = 19;
break;

case 19:
this.state = 22;
break;

case 21:
this.state = 22;
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.Initialize().Typeface(starter._defaulttypeface.getObject()).Append(BA.ObjectToCharSequence(AndroidResources.GetApplicationString("no_connection"))).PopAll().getObject()), true);
break;

case 22:
this.state = -1;
break;

            }
        }
    }
}
/**
 * Nothing happens on pause; the download state lives in saved settings and static fields.
 */
public static String  _activity_pause (boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
// runs again once Activity_Create has loaded the layout, when its version check waited
if (!mostCurrent._btndownload.IsInitialized()) return "";
if ((statemanager._getsetting2(mostCurrent.activityBA,"is_new_version_downloaded","0")).equals(BA.NumberToString(1))) { 
mostCurrent._btndownload.setText(BA.ObjectToCharSequence("Install"));
mostCurrent._btndownload.setTag((Object)("install"));
 }else {
mostCurrent._btndownload.setText(BA.ObjectToCharSequence("Download"));
mostCurrent._btndownload.setTag((Object)("download"));
 };
return "";
}
public static void  _btndownload_click() throws Exception{
new ResumableSub_btnDownload_Click(null).resume(processBA, null);
}
/**
 * Opens the APK link that Check4NewVersion stored as app_file_url through the helper, then closes;
 * offline it only shows a toast.
 */
public static String  _btnexternallink_click() throws Exception{
CSBuilder _cs = new CSBuilder();
if (starter._globaltaskshelper._isconnected()) { 
starter._globaltaskshelper._openurl(statemanager._getsetting(mostCurrent.activityBA,"app_file_url"));
mostCurrent._activity.Finish();
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.Initialize().Typeface(starter._defaulttypeface.getObject()).Append(BA.ObjectToCharSequence(AndroidResources.GetApplicationString("no_connection"))).PopAll().getObject()), true);
 };
return "";
}
/**
 * Calls PackageManager.canRequestPackageInstalls through JavaObject on the app context; the only
 * caller here runs it on SDK 26 or newer, where that method exists.
 */
public static boolean  _canrequestpackageinstalls() throws Exception{
JavaObject _context = new JavaObject();
_context.InitializeContext(processBA);
JavaObject _packagemanager = new JavaObject();
_packagemanager = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _context.RunMethod("getPackageManager", (Object[]) Common.Null));
return BA.ObjectToBoolean(_packagemanager.RunMethod("canRequestPackageInstalls", (Object[]) Common.Null));
}
/**
 * From SDK 26 it returns true, because the per-app permission is checked separately. SDK 17 to 20
 * reads install_non_market_apps from Settings.Global; every other version, such as SDK 23, reads
 * it through Phone.GetSettings. "1" means allowed.
 */
public static boolean  _isnonmarketappsallowed() throws Exception{
if (Phone.getSdkVersion()>=26) { 
return true;
 }else if(Phone.getSdkVersion()>=17 && Phone.getSdkVersion()<21) { 
JavaObject _context = new JavaObject();
_context.InitializeContext(processBA);
JavaObject _resolver = new JavaObject();
_resolver = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _context.RunMethod("getContentResolver", (Object[]) Common.Null));
JavaObject _settingsglobal = new JavaObject();
_settingsglobal.InitializeStatic("android.provider.Settings.Global");
return _settingsglobal.RunMethod("getString", new Object[]{_resolver.getObject(), "install_non_market_apps"}).equals("1");
 }
return Phone.GetSettings("install_non_market_apps").equals("1");
}
/**
 * Starts the check at once and returns its wrapper, so a caller can WaitFor its "complete" event.
 */
public static Common.ResumableSubWrapper  _check4newversion() throws Exception{
ResumableSub_Check4NewVersion rsub = new ResumableSub_Check4NewVersion(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Fetches the version JSON behind a progress dialog and saves the download URLs. It then compares
 * the critical version first and the normal version second against the installed version name to
 * choose a mandatory update, an optional update, or a toast and finish. The dialog is hidden on
 * every path, and the sub reports false.
 */
public static class ResumableSub_Check4NewVersion extends BA.ResumableSub {
public ResumableSub_Check4NewVersion(com.dornetra.cep.updateappactivity parent) {
this.parent = parent;
}
com.dornetra.cep.updateappactivity parent;
CSBuilder _cs = null;
httpjob _j = null;
JSONParser _jsonparser = null;
PackageManagerWrapper _pm = null;
Map _responsemap = null;
String _last_normal_version = "";
String _last_critical_version = "";
String _apk_link = "";
String _googleplay_app_url = "";
String _applestore_app_url = "";
String _android_normal_version_note = "";
String _android_critical_version_note = "";
String _currentappversionname = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_cs = new CSBuilder();
break;

case 1:
// catchState 23 routes any exception thrown inside the try states to the error handler at state
// 23.
this.state = 24;
this.catchState = 23;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 23;
_j = new httpjob();
_jsonparser = new JSONParser();
_pm = new PackageManagerWrapper();
// Empty job name; this class is the target, so the job's JobDone comes back here and resumes the
// sub with the finished job.
_j._initialize(processBA,"",updateappactivity.getObject());
_j._download(starter._apiurl+"android_versions");
Common.LogImpl("084213770","checking for app new android version ...",0);
Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence(_cs.Initialize().Typeface(starter._defaulttypeface.getObject()).Append(BA.ObjectToCharSequence(AndroidResources.GetApplicationString("loading"))).PopAll().getObject()),false);
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 25;
return;
case 25:
this.state = 4;
_j = (httpjob) result[0];
break;

case 4:
this.state = 21;
if (_j._success) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
Common.LogImpl("084213776","android versions got successfully",0);
// The body is trimmed before parsing, and NextObject expects a JSON object at the top level.
_jsonparser.Initialize(_j._getstring().trim());
_responsemap = new Map();
_responsemap = _jsonparser.NextObject();
_last_normal_version = BA.ObjectToString(_responsemap.Get((Object)("normal_version")));
_last_critical_version = BA.ObjectToString(_responsemap.Get((Object)("critical_version")));
_apk_link = BA.ObjectToString(_responsemap.Get((Object)("APK_link")));
_googleplay_app_url = BA.ObjectToString(_responsemap.Get((Object)("GooglePlay_app_url")));
_applestore_app_url = BA.ObjectToString(_responsemap.Get((Object)("AppleStore_app_url")));
_android_normal_version_note = BA.ObjectToString(_responsemap.Get((Object)("android_normal_version_note")));
_android_critical_version_note = BA.ObjectToString(_responsemap.Get((Object)("android_critical_version_note")));
// The three URLs are saved whatever the version result, and _btnexternallink_click later opens
// app_file_url.
statemanager._setsetting(mostCurrent.activityBA,"app_file_url",_apk_link);
statemanager._setsetting(mostCurrent.activityBA,"googleplay_file_url",_googleplay_app_url);
statemanager._setsetting(mostCurrent.activityBA,"applestore_file_url",_applestore_app_url);
statemanager._savesettings(mostCurrent.activityBA);
// Compared against the version name of starter._packagename, trimmed the same way as the server
// values.
_currentappversionname = _pm.GetVersionName(starter._packagename).trim();
break;

case 7:
this.state = 20;
// The critical comparison runs first, so when both the critical and the normal version compare as
// 1 against the installed one, the mandatory path wins.
if (starter._globaltaskshelper._compareversions(_last_critical_version.trim(),_currentappversionname.trim())==1) { 
this.state = 9;
}else if (starter._globaltaskshelper._compareversions(_last_normal_version.trim(),_currentappversionname.trim())==1) { 
this.state = 17;
}else {
this.state = 19;
}
break;

case 9:
this.state = 10;
Common.LogImpl("084213796","************************",0);
Common.LogImpl("084213797","mandatory update needed",0);
statemanager._setsetting(mostCurrent.activityBA,"needs_update","1");
statemanager._setsetting(mostCurrent.activityBA,"update_note",_android_critical_version_note);
break;

case 10:
this.state = 15;
// The stored update version is the critical one when it compares as 1 against the normal one; any
// other result stores the normal one.
if (starter._globaltaskshelper._compareversions(_last_critical_version.trim(),_last_normal_version.trim())==1) { 
this.state = 12;
}else {
this.state = 14;
}
break;

case 12:
this.state = 15;
statemanager._setsetting(mostCurrent.activityBA,"update_version",_last_critical_version);
break;

case 14:
this.state = 15;
statemanager._setsetting(mostCurrent.activityBA,"update_version",_last_normal_version);
break;

case 15:
this.state = 20;
statemanager._savesettings(mostCurrent.activityBA);
// The mandatory path clears _normal_update and shows the critical note, while the version shown
// comes from the setting saved just above.
_normal_update = false;
_updateversion = statemanager._getsetting(mostCurrent.activityBA,"update_version");
_updatenote = _android_critical_version_note;
_updatelink = _apk_link;
break;

case 17:
this.state = 20;
Common.LogImpl("084213815","************************",0);
Common.LogImpl("084213816","optional update",0);
// The optional path saves needs_update as "0" and fills the static fields from the normal version
// and its note.
statemanager._setsetting(mostCurrent.activityBA,"needs_update","0");
statemanager._savesettings(mostCurrent.activityBA);
_normal_update = true;
_updateversion = _last_normal_version;
_updatenote = _android_normal_version_note;
_updatelink = _apk_link;
break;

case 19:
this.state = 20;
// When neither version is newer, the flag is saved as "0", a toast is shown and the screen closes.
statemanager._setsetting(mostCurrent.activityBA,"needs_update","0");
statemanager._savesettings(mostCurrent.activityBA);
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.Initialize().Typeface(starter._defaulttypeface.getObject()).Append(BA.ObjectToCharSequence(AndroidResources.GetApplicationString("no_need_to_update"))).PopAll().getObject()), true);
mostCurrent._activity.Finish();
break;

case 20:
this.state = 21;
break;

case 21:
this.state = 24;
// Releasing the job on both the success and the failed-request paths frees its resources before
// the dialog is hidden.
_j._release();
break;

case 23:
this.state = 24;
this.catchState = 0;
// Resets catchState to 0 so an exception in this handler is rethrown, then releases the job and
// logs the stored exception.
_j._release();
Common.LogImpl("084213836",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
break;

case 24:
this.state = -1;
this.catchState = 0;
// Every path, including errors, ends here, so the loading dialog never stays open.
Common.ProgressDialogHide();
Common.ReturnFromResumableSub(this,false);
return;

            }
        }
        catch (Exception e) {
            // catchState 0 means no try block is active, so the exception propagates; otherwise
            // the sub jumps to the handler state with the exception recorded for LastException.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Downloads a URL through httpjob, finds the service task id, runs the progress logger, waits for
 * the job, stops the logger and returns the job's success flag.
 */
public static Common.ResumableSubWrapper  _downloadandtrackprogress(String _url) throws Exception{
ResumableSub_DownloadAndTrackProgress rsub = new ResumableSub_DownloadAndTrackProgress(null,_url);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_DownloadAndTrackProgress extends BA.ResumableSub {
public ResumableSub_DownloadAndTrackProgress(com.dornetra.cep.updateappactivity parent,String _url) {
this.parent = parent;
this._url = _url;
}
com.dornetra.cep.updateappactivity parent;
String _url;
httpjob _j = null;
int _taskid = 0;
boolean[] _stop = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
_j = new httpjob();
_j._initialize(processBA,"",updateappactivity.getObject());
_j._download(_url);
// The task id is needed to locate the temp file that TrackProgress measures.
Common.WaitFor("complete", processBA, this, _findtaskid(_j));
this.state = 1;
return;

case 1:
this.state = -1;
_taskid = (Integer) result[0];
// shared flag that stops the progress tracker once the job is done
_stop = new boolean[]{false};
_trackprogress(_j,_stop,_taskid);
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 2;
return;

case 2:
this.state = -1;
_j = (httpjob) result[0];
// Setting the shared flag ends the TrackProgress loop on its next 100 ms tick.
_stop[0] = true;
_j._release();
Common.ReturnFromResumableSub(this,_j._success);
return;

            }
        }
    }
}
/**
 * Loads the layout, sets the theme logo, colors and fonts, picks the title from _normal_update,
 * aligns text for the language, adds the update note as a measured label and styles the progress
 * view. Stale APKs are deleted unless a download is pending.
 */
public static String  _setupviews() throws Exception{
mostCurrent._activity.LoadLayout("update_app_layout",mostCurrent.activityBA);
// A saved dark mode value of "1" loads logo_w.png from the assets, and any other value loads
// logo_b.png.
if ((statemanager._getsetting2(mostCurrent.activityBA,"is_dark_mode_enabled","0")).equals(BA.NumberToString(1))) { 
mostCurrent._imglogo.setBitmap(Common.LoadBitmap(File.getDirAssets(),"logo_w.png").getObject());
 }else {
mostCurrent._imglogo.setBitmap(Common.LoadBitmap(File.getDirAssets(),"logo_b.png").getObject());
 };
mostCurrent._activity.setColor(starter._colorbackground);
mostCurrent._lbltitle.setTextColor(starter._coloronprimary);
mostCurrent._lblnosigninhint.setTextColor(starter._colormuted);
mostCurrent._lblwhatisnewtitle.setTextColor(starter._coloronprimary);
mostCurrent._svwhatisnew.setColor(starter._colorsurface);
mostCurrent._svwhatisnew.getPanel().setColor(starter._colorsurface);
mostCurrent._pnldownloading.setColor(starter._colorbackground);
mostCurrent._lbldownloading.setTextColor(starter._coloronprimary);
mostCurrent._lbltitle.setTypeface(starter._globalfonttypeface_bold.getObject());
mostCurrent._lblwhatisnewtitle.setTypeface(starter._defaulttypeface.getObject());
if (!_normal_update) { 
mostCurrent._lbltitle.setText(BA.ObjectToCharSequence(AndroidResources.GetApplicationString("required_cep_update")));
 }else {
mostCurrent._lbltitle.setText(BA.ObjectToCharSequence("CEP - "+AndroidResources.GetApplicationString("update")));
 };
mostCurrent._lblnosigninhint.setTypeface(starter._defaulttypeface.getObject());
mostCurrent._lblnosigninhint.setText(BA.ObjectToCharSequence("("+AndroidResources.GetApplicationString("no_resigning_in")+")"));
mostCurrent._lblwhatisnewtitle.setText(BA.ObjectToCharSequence(AndroidResources.GetApplicationString("what_is_new")+" - "+_updateversion.trim()));
mostCurrent._btndownload.setTypeface(starter._defaulttypeface.getObject());
mostCurrent._btndownload.setText(BA.ObjectToCharSequence(AndroidResources.GetApplicationString("download")));
mostCurrent._btnexternallink.setTypeface(starter._defaulttypeface.getObject());
mostCurrent._btnexternallink.setText(BA.ObjectToCharSequence(AndroidResources.GetApplicationString("manual_download")));
// right-to-left alignment for Arabic
if (_language.equals("ar")) { 
mostCurrent._lblnosigninhint.setGravity(Gravity.CENTER_VERTICAL + Gravity.RIGHT);
mostCurrent._lblwhatisnewtitle.setGravity(Gravity.CENTER_VERTICAL + Gravity.RIGHT);
 }else {
mostCurrent._lblnosigninhint.setGravity(Gravity.CENTER_VERTICAL + Gravity.LEFT);
mostCurrent._lblwhatisnewtitle.setGravity(Gravity.CENTER_VERTICAL + Gravity.LEFT);
 };
LabelWrapper _lblnote = new LabelWrapper();
_lblnote.Initialize(mostCurrent.activityBA,"");
_lblnote.setTypeface(starter._defaulttypeface.getObject());
_lblnote.setTextSize(14.0F);
_lblnote.setTextColor(starter._colormuted);
_lblnote.setText(BA.ObjectToCharSequence(_updatenote.trim()));
// The note is inset 16 dip on each side, so it is 32 dip narrower than the scroll view; -2 is
// WRAP_CONTENT. For a 360 dip scroll view it is 328 dip wide at x = 16.
mostCurrent._svwhatisnew.getPanel().AddView(_lblnote.getObject(),Common.DipToCurrent(16),0,mostCurrent._svwhatisnew.getWidth()-Common.DipToCurrent(32),-2);
int _height = new StringUtils().MeasureMultilineTextHeight(_lblnote.getObject(),BA.ObjectToCharSequence(_lblnote.getText()));
// The inner panel is sized to the measured text height plus 16 dip, so the full note can be
// scrolled; text 400 px tall on a 2.0 density screen gives 432 px.
mostCurrent._svwhatisnew.getPanel().setHeight(_height+Common.DipToCurrent(16));
mostCurrent._pbdownload.setColor(starter._colorbackground);
mostCurrent._pbdownload.setDownloadedSizeColor(starter._coloronprimary);
mostCurrent._pbdownload.setTotalSizeColor(starter._colormuted);
mostCurrent._pbdownload.setPercentageColor(starter._coloronprimary);
mostCurrent._pbdownload.setProgressBarColor(Colors.Black);
mostCurrent._pbdownload.setProgressBarMode("DST_IN");
mostCurrent._pbdownload.setProgressBarProgressMode("ADD");
mostCurrent._pbdownload.setProgressBarProgressColor(Colors.Magenta);
CSBuilder _cs = new CSBuilder();
// Replaces the plain label set earlier with a rich one: a Material Icons glyph at size 22 shifted
// 6 dip, then the text at size 18 in the default typeface.
mostCurrent._btndownload.setText(BA.ObjectToCharSequence(_cs.Initialize().Size(22).VerticalAlign(Common.DipToCurrent(6)).Typeface(TypefaceWrapper.getMATERIALICONS()).Append(BA.ObjectToCharSequence(Common.Chr(58052))).VerticalAlign(-Common.DipToCurrent(6)).Size(18).Typeface(starter._defaulttypeface.getObject()).Append(BA.ObjectToCharSequence(" "+AndroidResources.GetApplicationString("download"))).PopAll().getObject()));
// The saved APK files are kept only when the flag is "1", so the Install button can still use
// them.
if (!(statemanager._getsetting2(mostCurrent.activityBA,"is_new_version_downloaded","0")).equals(BA.NumberToString(1))) { 
File.Delete(starter._runtimepermissions.GetSafeDirDefaultExternal("shared"),"cep.apk");
File.Delete(starter._runtimepermissions.GetSafeDirDefaultExternal(""),"cep.apk");
 };
return "";
}
/**
 * Creates new wrappers for each instance; LoadLayout later binds them to the views of the same
 * names, and the language string decides right-to-left alignment.
 */
public static String  _globals() throws Exception{
mostCurrent._phone = new Phone();
_language = AndroidResources.GetApplicationString("lang").trim();
mostCurrent._lbltitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._svwhatisnew = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._btndownload = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblwhatisnewtitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pbdownload = new de.donmanfred.DownloadProgressViewWrapper();
mostCurrent._pnldownloading = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lbldownloading = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblnosigninhint = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._imglogo = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._btnexternallink = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * Restores the screen to its ready state so the user can tap Download again.
 */
public static String  _pbdownload_downloadcancelled(String _file) throws Exception{
mostCurrent._pnldownloading.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btndownload.SetVisibleAnimated((int) (200),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Same restore as a cancel, and the numeric reason is logged.
 */
public static String  _pbdownload_downloadfailed(String _file,int _reason) throws Exception{
mostCurrent._pnldownloading.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btndownload.SetVisibleAnimated((int) (200),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.LogImpl("083689475","reason: "+BA.NumberToString(_reason),0);
return "";
}
/**
 * Only logs the progress values, since the progress view draws its own bar; a formatting error is
 * caught and logged rather than breaking the download events.
 */
public static String  _pbdownload_downloadprogress(String _file,long _size,long _totalsize,long _percent) throws Exception{
try {
anywheresoftware.b4a.keywords.Common.LogImpl("083886082","DLProgress_DownloadProgress( "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_file))+","+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_size))+","+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_totalsize))+","+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_percent))+")",0);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("083886084",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
/**
 * Starts the lookup and returns its wrapper, so a caller can WaitFor the task id.
 */
public static Common.ResumableSubWrapper  _findtaskid(httpjob _job) throws Exception{
ResumableSub_FindTaskId rsub = new ResumableSub_FindTaskId(null,_job);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Every 30 ms it scans the service's task map for the entry whose job equals this one and returns
 * that key. When the map is uninitialized or has no match it sleeps and scans again.
 */
public static class ResumableSub_FindTaskId extends BA.ResumableSub {
public ResumableSub_FindTaskId(com.dornetra.cep.updateappactivity parent,httpjob _job) {
this.parent = parent;
this._job = _job;
}
BA.IterableList group5;
int groupLen5;
int index5;
com.dornetra.cep.updateappactivity parent;
httpjob _job;
Map _tasktojob = null;
int _id = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
break;

case 1:
// polls until the job shows up in the service's task map
this.state = 18;
this.state = 3;
break;

case 3:
this.state = 4;
Common.Sleep(mostCurrent.activityBA,this,30);
this.state = 19;
return;
case 19:
this.state = 4;
break;

case 4:
this.state = 9;
if (!httputils2service._tasktojob.IsInitialized()) { 
this.state = 6;
}
break;

case 6:
this.state = 9;
this.state = 1;
break;

case 9:
this.state = 10;
_tasktojob = new Map();
// The new Map is replaced by the service's own map, so each scan reads the live entries.
_tasktojob = httputils2service._tasktojob;
break;

case 10:
this.state = 17;
group5 = _tasktojob.Keys();
index5 = 0;
groupLen5 = group5.getSize();
this.state = 20;
break;

case 12:
this.state = 13;
break;

case 13:
this.state = 16;
if (_tasktojob.Get((Object)(_id)).equals((Object)(_job))) { 
this.state = 15;
}
break;

case 15:
this.state = 16;
Common.ReturnFromResumableSub(this,_id);
return;

case 16:
this.state = 21;
break;

case 17:
this.state = 1;
break;

case 18:
this.state = -1;
Common.ReturnFromResumableSub(this,-1);
return;

case 20:
this.state = 17;
// When all keys are checked without a match, state 17 sends the loop back to sleep and rescan.
if (index5 < groupLen5) {
this.state = 12;
_id = (int) BA.ObjectToNumber(group5.Get(index5));
}
break;

case 21:
this.state = 20;
index5++;
break;

            }
        }
    }
}
/**
 * Empty bodies; their names match the events awaited by WaitFor in the subs of this class.
 */
public static void  _jobdone(httpjob _job) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
public static void  _complete(boolean _result) throws Exception{
}
/**
 * Raised by the progress view when the APK download finishes; the work runs as a resumable sub so
 * it can pause.
 */
public static void  _pbdownload_downloadsuccessful(String _downloadurl) throws Exception{
new ResumableSub_pbDownload_DownloadSuccessful(null,_downloadurl).resume(processBA, null);
}
/**
 * Shows a preparing message and waits 2 seconds. If cep.apk exists it is copied to the "shared"
 * folder, the downloaded flag is saved and the requirements are checked, with installation when
 * they pass; a copy failure or a missing file shows an error box. Every path finishes the
 * activity.
 */
public static class ResumableSub_pbDownload_DownloadSuccessful extends BA.ResumableSub {
public ResumableSub_pbDownload_DownloadSuccessful(com.dornetra.cep.updateappactivity parent,String _downloadurl) {
this.parent = parent;
this._downloadurl = _downloadurl;
}
com.dornetra.cep.updateappactivity parent;
String _downloadurl;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.LogImpl("083755009","pbDownload_DownloadSuccessful",0);
mostCurrent._lbldownloading.setGravity(Gravity.CENTER);
mostCurrent._lbldownloading.setText(BA.ObjectToCharSequence("Preparing for installation ..."));
Common.Sleep(mostCurrent.activityBA,this,2000);
this.state = 17;
return;
case 17:
this.state = 1;
break;

case 1:
this.state = 16;
if (File.Exists(starter._runtimepermissions.GetSafeDirDefaultExternal(""),"cep.apk")) { 
this.state = 3;
}else {
this.state = 15;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 13;
// catchState 12 sends an exception from the copy, the settings save or the requirement check to
// the error box state.
this.catchState = 12;
this.state = 6;
break;

case 6:
this.state = 7;
this.catchState = 12;
// The install intent looks for the APK in the "shared" folder, so the copy must happen before it
// is sent.
File.Copy(starter._runtimepermissions.GetSafeDirDefaultExternal(""),"cep.apk",starter._runtimepermissions.GetSafeDirDefaultExternal("shared"),"cep.apk");
// Saved before the permission check, so if the user leaves for the settings screen the button
// reads Install on return.
statemanager._setsetting(mostCurrent.activityBA,"is_new_version_downloaded","1");
statemanager._savesettings(mostCurrent.activityBA);
Common.WaitFor("complete", processBA, this, _checkinstallationrequirements());
this.state = 18;
return;
case 18:
this.state = 7;
_result = (Boolean) result[0];
break;

case 7:
this.state = 10;
if (_result) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
// Reset just before installing, so a later visit starts with Download again.
statemanager._setsetting(mostCurrent.activityBA,"is_new_version_downloaded","0");
statemanager._savesettings(mostCurrent.activityBA);
_sendinstallintent();
break;

case 10:
this.state = 13;
break;

case 12:
this.state = 13;
this.catchState = 0;
Common.Msgbox2Async(BA.ObjectToCharSequence("CEP App Installation"),BA.ObjectToCharSequence("There is a problem installing app, either no enough memory or corrupted file.\nPlease free up more space and make sure you are connected to Internet and try again"),"Ok","","",Common.LoadBitmap(File.getDirAssets(),"info_red.png"),processBA,false);
Common.LogImpl("083755028",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
break;

case 13:
this.state = 16;
this.catchState = 0;
break;

case 15:
this.state = 16;
Common.Msgbox2Async(BA.ObjectToCharSequence("CEP App Installation"),BA.ObjectToCharSequence("There is a problem installing app, either no enough memory or problem on downloading\nPlease free up more space and download the update again"),"Ok","","",Common.LoadBitmap(File.getDirAssets(),"info_red.png"),processBA,false);
break;

case 16:
this.state = -1;
// Closes the screen after the install intent or an error box has been started.
mostCurrent._activity.Finish();
break;

            }
        }
        catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Resets the static update fields when process globals are initialized.
 */
public static String  _process_globals() throws Exception{
_updateversion = "";
_updatenote = "";
_updatelink = "";
_normal_update = false;
return "";
}
/**
 * Starts the checks and returns a wrapper whose "complete" event carries true only when
 * installation can proceed.
 */
public static Common.ResumableSubWrapper  _checkinstallationrequirements() throws Exception{
ResumableSub_CheckInstallationRequirements rsub = new ResumableSub_CheckInstallationRequirements(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Checks in this order: external storage must be writable; on SDK 26 and above the app must be
 * allowed to request installs; older settings must allow non-market apps. The first failing check
 * decides the result.
 */
public static class ResumableSub_CheckInstallationRequirements extends BA.ResumableSub {
public ResumableSub_CheckInstallationRequirements(com.dornetra.cep.updateappactivity parent) {
this.parent = parent;
}
com.dornetra.cep.updateappactivity parent;
int _result = 0;
IntentWrapper _in = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 10;
if (!File.getExternalWritable()) { 
this.state = 3;
}else if (Phone.getSdkVersion()>=26 && !_canrequestpackageinstalls()) { 
this.state = 5;
}else if (!_isnonmarketappsallowed()) { 
this.state = 7;
}else {
this.state = 9;
}
break;

case 3:
this.state = 10;
// Without writable external storage it shows a notice and returns false immediately.
Common.MsgboxAsync(BA.ObjectToCharSequence("Storage card not available. Make sure that your device is not connected in USB storage mode."),BA.ObjectToCharSequence(""),processBA);
Common.ReturnFromResumableSub(this,false);
return;

case 5:
this.state = 10;
Common.MsgboxAsync(BA.ObjectToCharSequence("Please allow me to install applications."),BA.ObjectToCharSequence(""),processBA);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 11;
return;
case 11:
this.state = 10;
// The message box result is read, but the settings screen opens whatever button was pressed.
_result = (Integer) result[0];
_in = new IntentWrapper();
// Opens the system screen for this package's unknown-sources permission.
_in.Initialize("android.settings.MANAGE_UNKNOWN_APP_SOURCES","package:"+B4AApplication.getPackageName());
Common.StartActivity(processBA,_in.getObject());
// The activity_resume raised by ResumeMessage on returning from settings continues the sub, which
// then reports the permission as it stands.
Common.WaitFor("activity_resume", processBA, this, null);
this.state = 12;
return;
case 12:
this.state = 10;
Common.ReturnFromResumableSub(this,_canrequestpackageinstalls());
return;

case 7:
this.state = 10;
// On older systems the user must enable the setting by hand, so it returns false without opening
// settings.
Common.MsgboxAsync(BA.ObjectToCharSequence("Please enable installation of non-market applications.\nUnder Settings - Security - Unknown sources\nOr Settings - Applications - Unknown sources"),BA.ObjectToCharSequence(""),processBA);
Common.ReturnFromResumableSub(this,false);
return;

case 9:
this.state = 10;
Common.ReturnFromResumableSub(this,true);
return;

case 10:
this.state = -1;
break;

            }
        }
    }
}
/**
 * Starts the install sub; it runs until its first pause and continues on its own.
 */
public static void  _sendinstallintent() throws Exception{
new ResumableSub_SendInstallIntent(null).resume(processBA, null);
}
public static class ResumableSub_SendInstallIntent extends BA.ResumableSub {
public ResumableSub_SendInstallIntent(com.dornetra.cep.updateappactivity parent) {
this.parent = parent;
}
com.dornetra.cep.updateappactivity parent;
IntentWrapper _i = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 4;
// Reached from the install button without a fresh download, so the shared copy may be missing.
if (!File.Exists(starter._runtimepermissions.GetSafeDirDefaultExternal("shared"),"cep.apk")) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
File.Copy(starter._runtimepermissions.GetSafeDirDefaultExternal(""),"cep.apk",starter._runtimepermissions.GetSafeDirDefaultExternal("shared"),"cep.apk");
Common.Sleep(mostCurrent.activityBA,this,2000);
this.state = 11;
return;
case 11:
this.state = 4;
break;

case 4:
this.state = 5;
_i = new IntentWrapper();
break;

case 5:
this.state = 10;
if (Phone.getSdkVersion()>=24) { 
this.state = 7;
}else {
this.state = 9;
}
break;

case 7:
this.state = 10;
// starter._sharedir must be the same folder as the "shared" copy above, or the URI points to a
// missing file.
_i.Initialize("android.intent.action.INSTALL_PACKAGE",BA.ObjectToString(starter._getfileuri(starter._sharedir,"cep.apk")));
// grant read permission on the content uri
_i.setFlags(Bit.Or(_i.getFlags(),1));
break;

case 9:
this.state = 10;
_i.Initialize("android.intent.action.VIEW","file://"+File.Combine(starter._runtimepermissions.GetSafeDirDefaultExternal("shared"),"cep.apk"));
_i.SetType("application/vnd.android.package-archive");
break;

case 10:
this.state = -1;
Common.StartActivity(processBA,_i.getObject());
break;

            }
        }
    }
}
/**
 * Starts the progress logger, which keeps running on its own until the shared stop flag is set.
 */
public static void  _trackprogress(httpjob _j,boolean[] _stop,int _taskid) throws Exception{
new ResumableSub_TrackProgress(null,_j,_stop,_taskid).resume(processBA, null);
}
/**
 * Loops every 100 ms while _stop[0] is false. Once the job's request exists it logs the response
 * content length and the size of the temp file named by the task id; for example, task id 7 reads
 * file "7" in httputils2service._tempfolder.
 */
public static class ResumableSub_TrackProgress extends BA.ResumableSub {
public ResumableSub_TrackProgress(com.dornetra.cep.updateappactivity parent,httpjob _j,boolean[] _stop,int _taskid) {
this.parent = parent;
this._j = _j;
this._stop = _stop;
this._taskid = _taskid;
}
com.dornetra.cep.updateappactivity parent;
httpjob _j;
boolean[] _stop;
int _taskid;
long _totallength = 0L;
long _size = 0L;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 8;
// The array is shared with DownloadAndTrackProgress, which sets element 0 to true after JobDone;
// that ends the loop.
if (!_stop[0]) {
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 7;
// Sizes are read only after the request is created; before that the loop just sleeps.
if (_j._request.IsInitialized()) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
_totallength = _j._response.getContentLength();
_size = File.Size(httputils2service._tempfolder,BA.NumberToString(_taskid));
Common.LogImpl("083558405","Size:"+BA.NumberToString(_size)+", TotalSize:"+BA.NumberToString(_totallength),0);
break;

case 7:
this.state = 1;
Common.Sleep(mostCurrent.activityBA,this,100);
this.state = 9;
return;
case 9:
this.state = 1;
break;

case 8:
this.state = -1;
break;

            }
        }
    }
}
}
