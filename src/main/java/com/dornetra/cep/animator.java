/*
 * A helper class that fades a panel in when it is shown. On the first _initialize, innerInitialize
 * builds the instance's BA and reuses the reflected sub table across instances. It then raises
 * class_globals, which sets _duration to 250. _attach works on the panel's underlying Android
 * view: it makes the view fully transparent, then starts an alpha animation to opaque lasting
 * _duration.
 */
package com.dornetra.cep;

import android.view.View;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Dialog animations (starter's _animator).
 */
public class animator extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub table is loaded by reflection for the first instance only and shared by
     * every later one.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dornetra.cep.animator");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // Runs _class_globals, so each _initialize resets _duration to 250.
        ba.raiseEvent2(null, true, "class_globals", false);
    }
public Common __c = null;
/**
 * Milliseconds, the unit ViewPropertyAnimator.setDuration takes.
 */
public int _duration = 0;
public String  _class_globals() throws Exception{
_duration = (int) (250);
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * The panel fades in when it is shown (the animation starts once the panel is on screen).
 */
public String  _attach(PanelWrapper _panel) throws Exception{
View _v = _panel.getObject();
// Alpha must be 0 before animating, or a panel already opaque would animate from 1 to 1 and show
// no fade.
_v.setAlpha(0f);
_v.animate().alpha(1f).setDuration(_duration);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Every name gets SubNotFound, so no sub of this class can be reached through callSub.
return BA.SubDelegator.SubNotFound;
}
}
