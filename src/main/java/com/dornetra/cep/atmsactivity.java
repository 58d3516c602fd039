// A plain screen of the larger program: it opens empty with its B4A context and is mostCurrent while shown.
package com.dornetra.cep;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

public class atmsactivity extends android.app.Activity {
	public static atmsactivity mostCurrent;
	public static BA processBA;
	BALayout layout;
	BA activityBA;
	ActivityWrapper _activity;
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(getApplicationContext(), null, null, "com.dornetra.cep", "com.dornetra.cep.atmsactivity");
			processBA.loadHtSubs(getClass());
		}
		layout = new BALayout(this);
		setContentView(layout);
		activityBA = new BA(this, layout, processBA, "com.dornetra.cep", "com.dornetra.cep.atmsactivity");
		_activity = new ActivityWrapper(activityBA, "activity");
	}
	@Override
	public void onResume() {
		super.onResume();
		mostCurrent = this;
		processBA.setActivityPaused(false);
	}
	@Override
	public void onPause() {
		super.onPause();
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(true);
		mostCurrent = null;
	}
	public static Class<?> getObject() {
		return atmsactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
