// The screens of the larger program that are not part of this source: each opens empty with its B4A context, and is its class's mostCurrent while shown.
package com.dornetra.cep;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

public class plainactivity extends android.app.Activity {
	BALayout layout;
	BA activityBA;
	ActivityWrapper _activity;
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reflection on the concrete subclass, so each subclass must declare public static
		// mostCurrent and processBA, or a RuntimeException follows.
		setStatic("mostCurrent", this);
		// The process-wide BA is made once per subclass and shared by its later instances. It must
		// exist before activityBA, which takes it as parent.
		if (processBA() == null) {
			setStatic("processBA", new BA(getApplicationContext(), null, null, "com.dornetra.cep", getClass().getName()));
			processBA().loadHtSubs(getClass());
		}
		layout = new BALayout(this);
		setContentView(layout);
		activityBA = new BA(this, layout, processBA(), "com.dornetra.cep", getClass().getName());
		_activity = new ActivityWrapper(activityBA, "activity");
	}
	@Override
	public void onResume() {
		super.onResume();
		setStatic("mostCurrent", this);
		processBA().setActivityPaused(false);
	}
	@Override
	public void onPause() {
		super.onPause();
		try {
			// Another instance of the same class may already have resumed and become mostCurrent.
			// In that case it is left as it is.
			if (getClass().getField("mostCurrent").get(null) != this)
				return;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		processBA().setActivityPaused(true);
		setStatic("mostCurrent", null);
	}
	private BA processBA() {
		try {
			return (BA) getClass().getField("processBA").get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
	private void setStatic(String name, Object value) {
		try {
			getClass().getField(name).set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
