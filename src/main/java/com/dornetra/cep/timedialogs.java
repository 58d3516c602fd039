/*
 * Shows a modal time picker as a dimmed overlay on a host activity: a coloured header with
 * two-digit hour and minute labels, up/down glyph labels and an underline bar, above or beside a
 * numeric keypad with OK and Cancel buttons. Callers run _initialize first, may then call
 * _setcolors and _settimevalue, and then call _showdialog, which builds all views and spins on
 * DoEvents until OK, Cancel or _dismiss sets _dialogresult. Keypad digits are routed by the shared
 * _k1 state, which records the selected field and how many digits of it have been typed. OK parses
 * the two labels back into a time value stored in _pickedtime and _timevalue.
 */
package com.dornetra.cep;

import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;

/**
 * One instance drives one picker; all view wrappers and the entry state live in fields, so the
 * build methods, event handlers and _showdialog communicate only through them.
 */
public class timedialogs extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the method table is built by reflection for the first instance only and then
     * reused by every later instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // ba is created only once per instance, so calling _initialize again reuses the existing
        // BA object but still resets the globals below.
        if (ba == null) {
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "com.dornetra.cep.timedialogs");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is invoked by reflection; otherwise it is raised as an
        // event. Either way every field is reset to its default.
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", com.dornetra.cep.timedialogs.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // The sender is stored before returning SubNotFound, so the framework falls back to its
        // own lookup of the handler.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
/**
 * Entry state for the keypad, with three slots in each array: index 0 is the hour field, 1 the
 * minute field and 2 the slot selected by _ls_click.
 */
public static class _mytype{
public boolean IsInitialized;
/**
 * 1 marks the selected slot. _lh_click, _lm_click and _ls_click each set exactly one slot to 1 and
 * the others to 0.
 */
public int[] nClick;
/**
 * 0 means the next digit starts a new entry; 1 means one digit has been typed and the next digit
 * may complete a two-digit value.
 */
public int[] nSteps;
/**
 * Holds the number typed so far for each slot, for example 1 after pressing "1" in the hour field,
 * then 17 after pressing "7".
 */
public int[] nValue;
public void Initialize() {
IsInitialized = true;
// Length 3 matters because index 2 is read and written by _ls_click and by the clear key.
nClick = new int[]{0,0,0};
nSteps = new int[]{0,0,0};
nValue = new int[]{0,0,0};
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public Common __c = null;
/**
 * Set only by OK, together with _timevalue; it stays 0 after a cancel.
 */
public long _pickedtime = 0L;
/**
 * True from _initialize and during a show; _showdialog sets it back to false when it returns.
 */
public boolean _active = false;
public String _currenttime = "";
/**
 * Ticks every 1000 ms once enabled in _buildkeypad and updates the caption line; _showdialog
 * disables it on return.
 */
public anywheresoftware.b4a.objects.Timer _timer1 = null;
/**
 * Header background, title background, caption text colour and the highlight of a pressed key.
 */
public int _themecolor = 0;
public anywheresoftware.b4a.objects.ActivityWrapper _activity = null;
public long _timevalue = 0L;
/**
 * 0 while the dialog is waiting; any other value ends the loop in _showdialog and is returned from
 * it.
 */
public int _dialogresult = 0;
/**
 * Full-screen dim layer that holds the header and keypad panels; it is added to _activity and
 * removed again on each show.
 */
public anywheresoftware.b4a.objects.PanelWrapper _overlaypanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _dialogpanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _headerpanel = null;
public de.amberhome.objects.appcompat.ACFlatButtonWrapper _buttonok = null;
public de.amberhome.objects.appcompat.ACFlatButtonWrapper _buttoncancel = null;
/**
 * Hour label. Its text is the source of truth for the hour: OK, the arrow handlers and
 * _updatedisplay all parse it.
 */
public anywheresoftware.b4a.objects.LabelWrapper _lh = null;
/**
 * Minute label, read the same way as the hour label.
 */
public anywheresoftware.b4a.objects.LabelWrapper _lm = null;
/**
 * Underline moved under the selected field by _lh_click and _lm_click.
 */
public anywheresoftware.b4a.objects.LabelWrapper _bar = null;
/**
 * Rebound on each keypad click to the label that raised the event.
 */
public anywheresoftware.b4a.objects.LabelWrapper _pressedkey = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblh = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblclock_caption = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblclock_subtitle = null;
/**
 * Button captions: index 0 is OK and index 1 is Cancel.
 */
public anywheresoftware.b4a.objects.collections.List _tmsg = null;
/**
 * Index 0 is the prefix placed before the current time on the caption line.
 */
public anywheresoftware.b4a.objects.collections.List _tmsg2 = null;
public anywheresoftware.b4a.objects.collections.List _tmsg3 = null;
/**
 * Keypad key captions in layout order; _buildkeypad reads indexes 0 to 10, so this list must hold
 * 11 entries.
 */
public anywheresoftware.b4a.objects.collections.List _tkey = null;
/**
 * Shared by _keyboard_click and the selection handlers; reset by _initkeys and again at the end of
 * _buildpage.
 */
public com.dornetra.cep.timedialogs._mytype _k1 = null;
/**
 * _backcolor is used as the keypad panel's background colour and _forecolor as the text colour of
 * keys and buttons; both are set by _setcolors. Left at 0, they are fully transparent colours.
 */
public int _backcolor = 0;
public int _forecolor = 0;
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
/**
 * The starter module supplies the typefaces and the animator used in the build methods.
 */
public com.dornetra.cep.starter _starter = null;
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
/**
 * Wired to the Cancel button through the "ButtonCancel" event prefix. It hides the overlay at
 * once; _showdialog removes it afterwards.
 */
public String  _buttoncancel_click() throws Exception{
_overlaypanel.setVisible(__c.False);
// Any nonzero value ends the wait loop in _showdialog. NEGATIVE is what the caller receives on cancel.
_dialogresult = __c.DialogResponse.NEGATIVE;
return "";
}
/**
 * Wired to the OK button. The overlay stays visible here because _showdialog removes it once the
 * wait loop ends.
 */
public String  _buttonok_click() throws Exception{
// The labels are joined as "HH:mm", matching the time format set in _buildkeypad; for example "07"
// and "45" parse as "07:45".
_pickedtime = _timevalue = __c.DateTime.TimeParse(_lh.getText()+":"+_lm.getText());
_dialogresult = __c.DialogResponse.POSITIVE;
return "";
}
/**
 * Resets every field to its default; it runs from innerInitialize, so each _initialize call starts
 * clean.
 */
public String  _class_globals() throws Exception{
_pickedtime = 0L;
_active = false;
_currenttime = "";
_timer1 = new anywheresoftware.b4a.objects.Timer();
_themecolor = __c.Colors.RGB((int) (144),(int) (120),(int) (54));
_activity = new anywheresoftware.b4a.objects.ActivityWrapper();
_timevalue = 0L;
_dialogresult = 0;
_overlaypanel = new anywheresoftware.b4a.objects.PanelWrapper();
_dialogpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_headerpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_buttonok = new de.amberhome.objects.appcompat.ACFlatButtonWrapper();
_buttoncancel = new de.amberhome.objects.appcompat.ACFlatButtonWrapper();
_lh = new anywheresoftware.b4a.objects.LabelWrapper();
_lm = new anywheresoftware.b4a.objects.LabelWrapper();
_bar = new anywheresoftware.b4a.objects.LabelWrapper();
_pressedkey = new anywheresoftware.b4a.objects.LabelWrapper();
_lblh = new anywheresoftware.b4a.objects.LabelWrapper();
_lblclock_caption = new anywheresoftware.b4a.objects.LabelWrapper();
_lblclock_subtitle = new anywheresoftware.b4a.objects.LabelWrapper();
_tmsg = new anywheresoftware.b4a.objects.collections.List();
_tmsg2 = new anywheresoftware.b4a.objects.collections.List();
_tmsg3 = new anywheresoftware.b4a.objects.collections.List();
_tkey = new anywheresoftware.b4a.objects.collections.List();
_k1 = new com.dornetra.cep.timedialogs._mytype();
_backcolor = 0;
_forecolor = 0;
return "";
}
/**
 * Ends a pending _showdialog from outside, exactly as Cancel does, so the caller receives
 * NEGATIVE.
 */
public String  _dismiss() throws Exception{
_buttoncancel_click();
return "";
}
/**
 * A 25 dip corner radius on the 50 dip keypad keys makes each key background round.
 */
public anywheresoftware.b4a.objects.drawable.ColorDrawable  _createbackground(int _colour) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize(_colour,__c.DipToCurrent((int) (25)));
return _cd;
}
/**
 * Requires _tkey, _tmsg and a freshly initialized _dialogpanel, so it must run after _initialize
 * and inside _showdialog.
 */
public String  _buildkeypad() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _b = null;
// Clears views left from an earlier build before new ones are added.
_dialogpanel.RemoveAllViews();
// Sets the global time format used by _timer1_tick and by the parse in _buttonok_click.
__c.DateTime.setTimeFormat("HH:mm");
// These two labels may still be attached from a previous show, so they are detached before being
// reinitialized.
if (_lblh.IsInitialized()) { 
_lblh.RemoveView();};
if (_lblclock_caption.IsInitialized()) { 
_lblclock_caption.RemoveView();};
{
final int step12 = 1;
final int limit12 = (int) (10);
// Runs i from 0 to 10 inclusive, one key for each _tkey entry.
for (int _i = (int) (0) ; (step12 > 0 && _i <= limit12) || (step12 < 0 && _i >= limit12); _i = ((int)(0 + _i + step12)) ) {
_b = new anywheresoftware.b4a.objects.LabelWrapper();
// Every key shares the "Keyboard" event prefix, so all key presses arrive at _keyboard_click,
// which tells them apart by tag.
_b.Initialize(ba,"Keyboard");
_b.setText(BA.ObjectToCharSequence(_tkey.Get(_i)));
// the clear key gets tag "10", digits keep their own text
if (_b.getText().contains("C")==__c.False) { 
_b.setTag(_b.getText());
 }else {
_b.setTag((Object)("10"));
 };
_b.setBackground((android.graphics.drawable.Drawable)(_createbackground(__c.Colors.ARGB((int) (15),(int) (0),(int) (0),(int) (0))).getObject()));
_b.setTextColor(_forecolor);
_b.setGravity(__c.Gravity.CENTER);
_b.setTypeface(__c.Typeface.DEFAULT);
_b.setTextSize((float) (20));
// Keys 0 to 8 form a 3 by 3 grid at x 60, 114 and 168 and y 10, 64 and 118 (50 dip keys on a 54
// dip pitch); "0" and "C" sit in the fourth row at x 114 and 168.
if (_i==0) { 
_dialogpanel.AddView((android.view.View)(_b.getObject()),__c.DipToCurrent((int) (60)),__c.DipToCurrent((int) (10)),__c.DipToCurrent((int) (50)),__c.DipToCurrent((int) (50)));};
if (_i==1) { 
_dialogpanel.AddView((android.view.View)(_b.getObject()),__c.DipToCurrent((int) (114)),__c.DipToCurrent((int) (10)),__c.DipToCurrent((int) (50)),__c.DipToCurrent((int) (50)));};
if (_i==2) { 
_dialogpanel.AddView((android.view.View)(_b.getObject()),__c.DipToCurrent((int) (168)),__c.DipToCurrent((int) (10)),__c.DipToCurrent((int) (50)),__c.DipToCurrent((int) (50)));};
if (_i==3) { 
_dialogpanel.AddView((android.view.View)(_b.getObject()),__c.DipToCurrent((int) (60)),__c.DipToCurrent((int) (64)),__c.DipToCurrent((int) (50)),__c.DipToCurrent((int) (50)));};
if (_i==4) { 
_dialogpanel.AddView((android.view.View)(_b.getObject()),__c.DipToCurrent((int) (114)),__c.DipToCurrent((int) (64)),__c.DipToCurrent((int) (50)),__c.DipToCurrent((int) (50)));};
if (_i==5) { 
_dialogpanel.AddView((android.view.View)(_b.getObject()),__c.DipToCurrent((int) (168)),__c.DipToCurrent((int) (64)),__c.DipToCurrent((int) (50)),__c.DipToCurrent((int) (50)));};
if (_i==6) { 
_dialogpanel.AddView((android.view.View)(_b.getObject()),__c.DipToCurrent((int) (60)),__c.DipToCurrent((int) (118)),__c.DipToCurrent((int) (50)),__c.DipToCurrent((int) (50)));};
if (_i==7) { 
_dialogpanel.AddView((android.view.View)(_b.getObject()),__c.DipToCurrent((int) (114)),__c.DipToCurrent((int) (118)),__c.DipToCurrent((int) (50)),__c.DipToCurrent((int) (50)));};
if (_i==8) { 
_dialogpanel.AddView((android.view.View)(_b.getObject()),__c.DipToCurrent((int) (168)),__c.DipToCurrent((int) (118)),__c.DipToCurrent((int) (50)),__c.DipToCurrent((int) (50)));};
if (_i==9) { 
_dialogpanel.AddView((android.view.View)(_b.getObject()),__c.DipToCurrent((int) (114)),__c.DipToCurrent((int) (172)),__c.DipToCurrent((int) (50)),__c.DipToCurrent((int) (50)));};
if (_i==10) { 
_dialogpanel.AddView((android.view.View)(_b.getObject()),__c.DipToCurrent((int) (168)),__c.DipToCurrent((int) (172)),__c.DipToCurrent((int) (50)),__c.DipToCurrent((int) (50)));};
 }
};
// portrait only: caption label under the keypad
if (__c.PerYToCurrent((float) (100),ba)>__c.PerXToCurrent((float) (100),ba)) { 
_lblclock_caption.Initialize(ba,"");
_lblclock_caption.setGravity(__c.Gravity.LEFT);
_lblclock_caption.setTextSize((float) (10));
_lblclock_caption.setTextColor(_themecolor);
_lblclock_caption.setColor(__c.Colors.Transparent);
_dialogpanel.AddView((android.view.View)(_lblclock_caption.getObject()),__c.DipToCurrent((int) (10)),__c.DipToCurrent((int) (225)),__c.DipToCurrent((int) (270)),__c.DipToCurrent((int) (20)));
// Called once by hand so the caption shows the time at once instead of staying empty until the
// first tick one second later.
_timer1_tick();
_timer1.setEnabled(__c.True);
 };
// In portrait the buttons start at y 230 and end at 270, the height of the portrait keypad panel;
// in landscape they start at y 240 and end at 280, matching the 280 dip panel.
_buttoncancel.Initialize(ba,"ButtonCancel");
_buttoncancel.setColor(__c.Colors.ARGB((int) (15),(int) (0),(int) (0),(int) (0)));
_buttoncancel.setTextColor(_forecolor);
_buttoncancel.setGravity(__c.Gravity.CENTER);
_buttoncancel.setTypeface((android.graphics.Typeface)(_starter._defaulttypeface.getObject()));
// Uses index 1 of _tmsg, so _loadtexts must have filled the list with at least two entries.
_buttoncancel.setText(BA.ObjectToCharSequence(_tmsg.Get((int) (1))));
_buttoncancel.setTextSize((float) (13));
if (__c.PerYToCurrent((float) (100),ba)>__c.PerXToCurrent((float) (100),ba)) { 
_dialogpanel.AddView((android.view.View)(_buttoncancel.getObject()),__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (230)),__c.DipToCurrent((int) (138)),__c.DipToCurrent((int) (40)));
 }else {
_dialogpanel.AddView((android.view.View)(_buttoncancel.getObject()),__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (240)),__c.DipToCurrent((int) (138)),__c.DipToCurrent((int) (40)));
 };
_buttonok.Initialize(ba,"ButtonOk");
_buttonok.setColor(__c.Colors.ARGB((int) (15),(int) (0),(int) (0),(int) (0)));
_buttonok.setTextColor(_forecolor);
_buttonok.setGravity(__c.Gravity.CENTER);
_buttonok.setTypeface((android.graphics.Typeface)(_starter._defaulttypeface.getObject()));
_buttonok.setText(BA.ObjectToCharSequence(_tmsg.Get((int) (0))));
_buttonok.setTextSize((float) (13));
if (__c.PerYToCurrent((float) (100),ba)>__c.PerXToCurrent((float) (100),ba)) { 
_dialogpanel.AddView((android.view.View)(_buttonok.getObject()),__c.DipToCurrent((int) (140)),__c.DipToCurrent((int) (230)),__c.DipToCurrent((int) (140)),__c.DipToCurrent((int) (40)));
 }else {
_dialogpanel.AddView((android.view.View)(_buttonok.getObject()),__c.DipToCurrent((int) (140)),__c.DipToCurrent((int) (240)),__c.DipToCurrent((int) (140)),__c.DipToCurrent((int) (40)));
 };
_dialogpanel.setColor(_backcolor);
_starter._animator._attach(_dialogpanel);
return "";
}
/**
 * Fills _headerpanel, which _showdialog must have initialized. The layout calls have to run in
 * this order because each later label is positioned from the left edge or size of a label added
 * before it.
 */
public String  _buildpage(String _title) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _b1 = null;
anywheresoftware.b4a.objects.LabelWrapper _b2 = null;
anywheresoftware.b4a.objects.LabelWrapper _up_h = null;
anywheresoftware.b4a.objects.LabelWrapper _down_h = null;
anywheresoftware.b4a.objects.LabelWrapper _up_m = null;
anywheresoftware.b4a.objects.LabelWrapper _down_m = null;
_b1 = new anywheresoftware.b4a.objects.LabelWrapper();
_b2 = new anywheresoftware.b4a.objects.LabelWrapper();
_b1.Initialize(ba,"");
_b1.setGravity(__c.Gravity.CENTER);
_b1.setText(BA.ObjectToCharSequence(_title));
_b1.setTypeface((android.graphics.Typeface)(_starter._defaulttypeface.getObject()));
_b1.setTextSize((float) (14));
_b1.setTextColor(__c.Colors.White);
_b1.setColor(_themecolor);
_headerpanel.AddView((android.view.View)(_b1.getObject()),__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (280)),__c.DipToCurrent((int) (30)));
// separator between hours and minutes
_b2.Initialize(ba,"");
_b2.setGravity(__c.Gravity.LEFT);
_b2.setText(BA.ObjectToCharSequence(":"));
_b2.setTypeface((android.graphics.Typeface)(_starter._globalfonttypeface_numbers.getObject()));
_b2.setTextSize((float) (80));
_b2.setWidth(__c.DipToCurrent((int) (20)));
_b2.setTextColor(__c.Colors.White);
_b2.setColor(__c.Colors.Transparent);
// The separator is 20 dip wide and starts at x 130, so it is centred on x 140, the middle of the
// 280 dip header.
_headerpanel.AddView((android.view.View)(_b2.getObject()),__c.DipToCurrent((int) (140))-__c.DipToCurrent((int) (10)),__c.DipToCurrent((int) (64)),__c.DipToCurrent((int) (20)),__c.DipToCurrent((int) (100)));
_lh.Initialize(ba,"LH");
_lh.setGravity(__c.Gravity.CENTER);
// The hour is formatted to two digits, for example 9 becomes "09"; later code parses this text
// back to a number.
_lh.setText(BA.ObjectToCharSequence(__c.NumberFormat(__c.DateTime.GetHour(_timevalue),(int) (2),(int) (0))));
_lh.setTypeface((android.graphics.Typeface)(_starter._globalfonttypeface_numbers.getObject()));
_lh.setTextSize((float) (80));
_lh.setTextColor(__c.Colors.White);
_lh.setColor(__c.Colors.Transparent);
// With the separator at x 130, the hour label spans x 30 to 130 and the minute label (below) spans
// x 150 to 250, each 100 dip tall from y 64.
_headerpanel.AddView((android.view.View)(_lh.getObject()),_b2.getLeft()-__c.DipToCurrent((int) (100)),__c.DipToCurrent((int) (64)),__c.DipToCurrent((int) (100)),__c.DipToCurrent((int) (100)));
_up_h = new anywheresoftware.b4a.objects.LabelWrapper();
_up_h.Initialize(ba,"lblH_up");
_up_h.setGravity(__c.Gravity.CENTER);
_up_h.setTypeface(__c.Typeface.getMATERIALICONS());
_up_h.setText(BA.ObjectToCharSequence(__c.Chr((int) (0xe5ce))));
_up_h.setTextSize((float) (30));
_up_h.setTextColor(__c.Colors.ARGB((int) (200),(int) (255),(int) (255),(int) (255)));
_up_h.setColor(__c.Colors.Transparent);
// Glyph labels sit above (y 26 to 66) and below (y 162 to 202) each number, using that number's
// left edge and width.
_headerpanel.AddView((android.view.View)(_up_h.getObject()),_lh.getLeft(),__c.DipToCurrent((int) (26)),_lh.getWidth(),__c.DipToCurrent((int) (40)));
_down_h = new anywheresoftware.b4a.objects.LabelWrapper();
_down_h.Initialize(ba,"lblH_down");
_down_h.setGravity(__c.Gravity.CENTER);
_down_h.setTypeface(__c.Typeface.getMATERIALICONS());
_down_h.setText(BA.ObjectToCharSequence(__c.Chr((int) (0xe5cf))));
_down_h.setTextSize((float) (30));
_down_h.setTextColor(__c.Colors.ARGB((int) (200),(int) (255),(int) (255),(int) (255)));
_down_h.setColor(__c.Colors.Transparent);
_headerpanel.AddView((android.view.View)(_down_h.getObject()),_lh.getLeft(),__c.DipToCurrent((int) (162)),_lh.getWidth(),__c.DipToCurrent((int) (40)));
_lm.Initialize(ba,"LM");
_lm.setGravity(__c.Gravity.CENTER);
_lm.setText(BA.ObjectToCharSequence(__c.NumberFormat(__c.DateTime.GetMinute(_timevalue),(int) (2),(int) (0))));
_lm.setTypeface((android.graphics.Typeface)(_starter._globalfonttypeface_numbers.getObject()));
_lm.setTextSize((float) (80));
_lm.setTextColor(__c.Colors.White);
_lm.setColor(__c.Colors.Transparent);
_headerpanel.AddView((android.view.View)(_lm.getObject()),_b2.getLeft()+_b2.getWidth(),__c.DipToCurrent((int) (64)),__c.DipToCurrent((int) (100)),__c.DipToCurrent((int) (100)));
_up_m = new anywheresoftware.b4a.objects.LabelWrapper();
_up_m.Initialize(ba,"lblM_up");
_up_m.setGravity(__c.Gravity.CENTER);
_up_m.setTypeface(__c.Typeface.getMATERIALICONS());
_up_m.setText(BA.ObjectToCharSequence(__c.Chr((int) (0xe5ce))));
_up_m.setTextSize((float) (30));
_up_m.setTextColor(__c.Colors.ARGB((int) (200),(int) (255),(int) (255),(int) (255)));
_up_m.setColor(__c.Colors.Transparent);
_headerpanel.AddView((android.view.View)(_up_m.getObject()),_lm.getLeft(),__c.DipToCurrent((int) (26)),_lm.getWidth(),__c.DipToCurrent((int) (40)));
_down_m = new anywheresoftware.b4a.objects.LabelWrapper();
_down_m.Initialize(ba,"lblM_down");
_down_m.setGravity(__c.Gravity.CENTER);
_down_m.setTypeface(__c.Typeface.getMATERIALICONS());
_down_m.setText(BA.ObjectToCharSequence(__c.Chr((int) (0xe5cf))));
_down_m.setTextSize((float) (30));
_down_m.setTextColor(__c.Colors.ARGB((int) (200),(int) (255),(int) (255),(int) (255)));
_down_m.setColor(__c.Colors.Transparent);
_headerpanel.AddView((android.view.View)(_down_m.getObject()),_lm.getLeft(),__c.DipToCurrent((int) (162)),_lm.getWidth(),__c.DipToCurrent((int) (40)));
// underline marking the selected field
_bar.Initialize(ba,"");
_bar.setText(BA.ObjectToCharSequence(""));
_bar.setColor(__c.Colors.White);
// With the hour label spanning y 64 to 164, the bar is placed at y 160 with a height of 8 dip, and
// it starts under the hour field.
_headerpanel.AddView((android.view.View)(_bar.getObject()),_lh.getLeft(),_lh.getTop()+_lh.getHeight()-__c.DipToCurrent((int) (4)),_lh.getWidth(),__c.DipToCurrent((int) (8)));
// Raised above the number labels so that their 40 dip touch areas are not covered.
_up_h.BringToFront();
_up_m.BringToFront();
_down_h.BringToFront();
_down_m.BringToFront();
_lblclock_subtitle.Initialize(ba,"");
_lblclock_subtitle.setGravity(__c.Gravity.CENTER);
_lblclock_subtitle.setTypeface((android.graphics.Typeface)(_starter._globalfonttypeface_numbers.getObject()));
_lblclock_subtitle.setTextSize((float) (25));
_lblclock_subtitle.setTextColor(__c.Colors.ARGB((int) (175),(int) (255),(int) (255),(int) (255)));
_lblclock_subtitle.setColor(__c.Colors.Transparent);
// Subtitle line at y 198 to 228 that shows the 12-hour form written by _updatedisplay.
_headerpanel.AddView((android.view.View)(_lblclock_subtitle.getObject()),__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (198)),__c.DipToCurrent((int) (280)),__c.DipToCurrent((int) (30)));
_starter._animator._attach(_headerpanel);
// The hour and minute labels must hold their text before this call, because it parses the hour
// label.
_updatedisplay();
// Selects the hour field by default, matching the starting position of the bar, so keypad digits
// go to the hours first.
_k1.nClick[(int) (0)] = (int) (1);
_k1.nSteps[(int) (0)] = (int) (0);
_k1.nClick[(int) (1)] = (int) (0);
_k1.nSteps[(int) (1)] = (int) (0);
_k1.nClick[(int) (2)] = (int) (0);
_k1.nSteps[(int) (2)] = (int) (0);
_lh.setTextColor(__c.Colors.White);
_lm.setTextColor(__c.Colors.White);
return "";
}
/**
 * Must be called before any other method; it resets all globals, then stores the host activity and
 * the starting time value.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _act,long _vtime) throws Exception{
innerInitialize(_ba);
_active = __c.True;
_activity = _act;
_timevalue = _vtime;
// Events from the timer go to _timer1_tick under the "Timer1" prefix.
_timer1.Initialize(ba,"Timer1",(long) (1000));
// Fills the key list and the entry state before _loadtexts, and both run before any build method
// reads them.
_initkeys();
_loadtexts();
return "";
}
public String  _initkeys() throws Exception{
_tkey.Initialize();
// Replaces the list initialized above; the order of the entries sets the key positions in
// _buildkeypad.
_tkey = __c.ArrayToList(new String[]{"7","8","9","4","5","6","1","2","3","0","C"});
// Initialize creates the three arrays, so it has to run before the element writes that follow.
_k1.Initialize();
_k1.nClick[(int) (0)] = (int) (0);
_k1.nClick[(int) (1)] = (int) (0);
_k1.nClick[(int) (2)] = (int) (0);
_k1.nSteps[(int) (0)] = (int) (0);
_k1.nSteps[(int) (1)] = (int) (0);
_k1.nSteps[(int) (2)] = (int) (0);
_k1.nValue[(int) (0)] = (int) (0);
_k1.nValue[(int) (1)] = (int) (0);
_k1.nValue[(int) (2)] = (int) (0);
return "";
}
/**
 * Selects captions by the first two letters of the default locale's language; a language not
 * listed falls to the default case.
 */
public String  _loadtexts() throws Exception{
_tmsg3.Initialize();
// Maps "it" to 0 and so on up to "ar" at 8; any other value returns -1 and takes the default
// branch.
switch (BA.switchObjectToInt(_getlanguage(),"it","fr","ru","es","de","pt","ko","pl","ar")) {
case 0: {
_tmsg3 = __c.ArrayToList(new String[]{""});
_tmsg = __c.ArrayToList(new String[]{"OK","CANCEL"});
_tmsg2 = __c.ArrayToList(new String[]{"The time is now:"});
 break; }
case 1: {
_tmsg3 = __c.ArrayToList(new String[]{""});
_tmsg = __c.ArrayToList(new String[]{"OK","CANCEL"});
_tmsg2 = __c.ArrayToList(new String[]{"The time is now:"});
 break; }
case 2: {
_tmsg3 = __c.ArrayToList(new String[]{""});
_tmsg = __c.ArrayToList(new String[]{"OK","CANCEL"});
_tmsg2 = __c.ArrayToList(new String[]{"The time is now:"});
 break; }
case 3: {
_tmsg3 = __c.ArrayToList(new String[]{""});
_tmsg = __c.ArrayToList(new String[]{"OK","CANCEL"});
_tmsg2 = __c.ArrayToList(new String[]{"The time is now:"});
 break; }
case 4: {
_tmsg3 = __c.ArrayToList(new String[]{""});
_tmsg = __c.ArrayToList(new String[]{"OK","CANCEL"});
_tmsg2 = __c.ArrayToList(new String[]{"The time is now:"});
 break; }
case 5: {
_tmsg3 = __c.ArrayToList(new String[]{""});
_tmsg = __c.ArrayToList(new String[]{"OK","CANCEL"});
_tmsg2 = __c.ArrayToList(new String[]{"The time is now:"});
 break; }
case 6: {
_tmsg3 = __c.ArrayToList(new String[]{""});
_tmsg = __c.ArrayToList(new String[]{"OK","CANCEL"});
_tmsg2 = __c.ArrayToList(new String[]{"The time is now:"});
 break; }
case 7: {
_tmsg3 = __c.ArrayToList(new String[]{""});
_tmsg = __c.ArrayToList(new String[]{"OK","ANULUJ"});
_tmsg2 = __c.ArrayToList(new String[]{"Czas jest teraz:"});
 break; }
case 8: {
_tmsg3 = __c.ArrayToList(new String[]{""});
_tmsg = __c.ArrayToList(new String[]{"موافق","تراجع"});
_tmsg2 = __c.ArrayToList(new String[]{"الوقت الآن:"});
 break; }
default: {
_tmsg3 = __c.ArrayToList(new String[]{""});
_tmsg = __c.ArrayToList(new String[]{"OK","CANCEL"});
_tmsg2 = __c.ArrayToList(new String[]{"The time now is:"});
 break; }
}
;
return "";
}
/**
 * Lets a caller check whether the picker is initialized or showing; _showdialog clears the flag
 * when it returns.
 */
public boolean  _isactive() throws Exception{
return _active;
}
/**
 * Handles every keypad key, which is told apart by its tag: "0" to "9" for digits and "10" for the
 * clear key.
 */
public String  _keyboard_click() throws Exception{
int _nm = 0;
// With no slot selected, a key press is ignored and the key is not even highlighted.
if (_k1.nClick[(int) (0)]==0 && _k1.nClick[(int) (1)]==0 && _k1.nClick[(int) (2)]==0) { 
return "";
 };
_pressedkey.Initialize(ba,"");
// The sender is wrapped so the pressed key can be restyled; the earlier Initialize call is
// replaced by this wrapper.
_pressedkey = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(__c.Sender(ba)));
_pressedkey.setBackground((android.graphics.drawable.Drawable)(_createbackground(_themecolor).getObject()));
_pressedkey.setTextColor(__c.Colors.White);
_nm = 0;
// For the clear key the tag "10" gives 10, which falls outside the 4 to 9 test used for hours.
_nm = (int) (BA.ObjectToNumber(_pressedkey.getTag()));
switch (BA.switchObjectToInt(_pressedkey.getTag(),"0","1","2","3","4","5","6","7","8","9")) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: 
case 5: 
case 6: 
case 7: 
case 8: 
case 9: {
_pressedkey.setText(BA.ObjectToCharSequence(_pressedkey.getTag()));
// hours field selected
if (_k1.nClick[(int) (0)]==1) { 
// With no digit typed yet: "0" sets the hours to "00" and still waits for a first digit, while any
// other digit shows as "0d" and waits for a second.
if (_k1.nSteps[(int) (0)]==0) { 
if (_pressedkey.getText().contains("0")) { 
_lh.setText(BA.ObjectToCharSequence("00"));
_k1.nValue[(int) (0)] = (int) (0);
_k1.nSteps[(int) (0)] = (int) (0);
 }else {
_lh.setText(BA.ObjectToCharSequence("0"+_pressedkey.getText()));
_k1.nValue[(int) (0)] = (int)(Double.parseDouble(_pressedkey.getText()));
_k1.nSteps[(int) (0)] = (int) (1);
 }
break;
 }else if(_k1.nSteps[(int) (0)]==1) { 
if ((_k1.nValue[(int) (0)]>=0) && (_k1.nValue[(int) (0)]<=3)) { 
// A first digit of 3 cannot start a valid hour, so the second digit is shown alone, for example 3
// then 1 gives "01".
if (_k1.nValue[(int) (0)]>=3) { 
_lh.setText(BA.ObjectToCharSequence("0"+_pressedkey.getText()));
_k1.nClick[(int) (0)] = (int) (1);
_k1.nSteps[(int) (0)] = (int) (0);
 }else if((_k1.nValue[(int) (0)]>=2) && (_nm>=4 && _nm<=9)) { 
_lh.setText(BA.ObjectToCharSequence("0"+_pressedkey.getText()));
_k1.nValue[(int) (0)] = (int)(Double.parseDouble(_pressedkey.getText()));
_k1.nClick[(int) (0)] = (int) (1);
_k1.nSteps[(int) (0)] = (int) (0);
 }else {
// The digits are combined: 1 then 7 gives "17", and 2 then 3 gives "23". The next key then starts
// a new hour.
_lh.setText(BA.ObjectToCharSequence(BA.NumberToString(_k1.nValue[(int) (0)])+_pressedkey.getText()));
_k1.nValue[(int) (0)] = (int)(Double.parseDouble(_lh.getText()));
_k1.nSteps[(int) (0)] = (int) (0);
 }
 }else {
_lh.setText(BA.ObjectToCharSequence("0"+_pressedkey.getText()));
_k1.nValue[(int) (0)] = (int)(Double.parseDouble(_pressedkey.getText()));
_k1.nSteps[(int) (0)] = (int) (0);
 }
break;
 }
 }
// minutes field selected
if (_k1.nClick[(int) (1)]==1) { 
// The same first-digit rule as for hours: "0" gives "00" and any other digit d shows as "0d" and
// waits for a second digit.
if (_k1.nSteps[(int) (1)]==0) { 
if (_pressedkey.getText().contains("0")) { 
_lm.setText(BA.ObjectToCharSequence("00"));
_k1.nValue[(int) (1)] = (int) (0);
_k1.nSteps[(int) (1)] = (int) (0);
 }else {
_lm.setText(BA.ObjectToCharSequence("0"+_pressedkey.getText()));
_k1.nValue[(int) (1)] = (int)(Double.parseDouble(_pressedkey.getText()));
_k1.nSteps[(int) (1)] = (int) (1);
 };
 }else if(_k1.nSteps[(int) (1)]==1) { 
if ((_k1.nValue[(int) (1)]>=1) && (_k1.nValue[(int) (1)]<=9)) { 
// A first digit of 6 to 9 cannot start a minute, so the second key resets the field: 7 then 2
// gives "00".
if (_k1.nValue[(int) (1)]>=6) { 
_lm.setText(BA.ObjectToCharSequence("00"));
_k1.nValue[(int) (1)] = (int) (0);
_k1.nSteps[(int) (1)] = (int) (0);
 }else {
// A first digit of 1 to 5 is combined: 4 then 5 gives "45", which is stored as the value 45.
_lm.setText(BA.ObjectToCharSequence(BA.NumberToString(_k1.nValue[(int) (1)])+_pressedkey.getText()));
_k1.nValue[(int) (1)] = (int)(Double.parseDouble(_lm.getText()));
_k1.nSteps[(int) (1)] = (int) (0);
 };
 }else {
_lm.setText(BA.ObjectToCharSequence("0"+_pressedkey.getText()));
_k1.nValue[(int) (1)] = (int)(Double.parseDouble(_pressedkey.getText()));
_k1.nSteps[(int) (1)] = (int) (0);
 };
 };
 };
 break; }
default: {
// clear key resets the selected field
if (_k1.nClick[(int) (0)]==1) { 
_lh.setText(BA.ObjectToCharSequence("00"));
_k1.nSteps[(int) (0)] = (int) (0);
_k1.nValue[(int) (0)] = (int) (0);
 };
if (_k1.nClick[(int) (1)]==1) { 
_lm.setText(BA.ObjectToCharSequence("00"));
_k1.nSteps[(int) (1)] = (int) (0);
_k1.nValue[(int) (1)] = (int) (0);
 };
if (_k1.nClick[(int) (2)]==1) { 
_k1.nSteps[(int) (2)] = (int) (0);
_k1.nValue[(int) (2)] = (int) (0);
 };
 break; }
}
;
// Keeps the highlight visible for about 100 ms while events are still processed, then restores the
// key's look.
_pause((int) (100));
_pressedkey.setBackground((android.graphics.drawable.Drawable)(_createbackground(__c.Colors.ARGB((int) (10),(int) (0),(int) (0),(int) (0))).getObject()));
_pressedkey.setTextColor(_forecolor);
// Refreshes the 12-hour subtitle from the hour and minute labels after each key.
_updatedisplay();
return "";
}
/**
 * Selects the hours first, so the bar moves and any partly typed entry is discarded; then it steps
 * back one hour and wraps "00" to "23".
 */
public String  _lblh_down_click() throws Exception{
int _lh_down = 0;
_lh_click();
_lh_down = 0;
_lh_down = (int) (Double.parseDouble(_lh.getText())-1);
if (_lh_down>=0) { 
_lh.setText(BA.ObjectToCharSequence(__c.NumberFormat(_lh_down,(int) (2),(int) (0))));
 }else {
_lh.setText(BA.ObjectToCharSequence("23"));
 };
_updatedisplay();
return "";
}
/**
 * Steps forward one hour and wraps "23" to "00", because 24 fails the check.
 */
public String  _lblh_up_click() throws Exception{
int _lh_up = 0;
_lh_click();
_lh_up = 0;
_lh_up = (int) (Double.parseDouble(_lh.getText())+1);
if (_lh_up<=23) { 
_lh.setText(BA.ObjectToCharSequence(__c.NumberFormat(_lh_up,(int) (2),(int) (0))));
 }else {
_lh.setText(BA.ObjectToCharSequence("00"));
 };
_updatedisplay();
return "";
}
/**
 * Steps back one minute, wrapping "00" to "59".
 */
public String  _lblm_down_click() throws Exception{
int _lm_down = 0;
_lm_click();
_lm_down = 0;
_lm_down = (int) (Double.parseDouble(_lm.getText())-1);
if (_lm_down>=0) { 
_lm.setText(BA.ObjectToCharSequence(__c.NumberFormat(_lm_down,(int) (2),(int) (0))));
 }else {
_lm.setText(BA.ObjectToCharSequence("59"));
 };
_updatedisplay();
return "";
}
/**
 * Steps forward one minute, wrapping "59" to "00".
 */
public String  _lblm_up_click() throws Exception{
int _lm_up = 0;
_lm_click();
_lm_up = 0;
_lm_up = (int) (Double.parseDouble(_lm.getText())+1);
if (_lm_up<=59) { 
_lm.setText(BA.ObjectToCharSequence(__c.NumberFormat(_lm_up,(int) (2),(int) (0))));
 }else {
_lm.setText(BA.ObjectToCharSequence("00"));
 };
_updatedisplay();
return "";
}
/**
 * Handler for taps on the hour label (prefix "LH"), also called by the hour arrows. It resets all
 * step counters so the next digit starts a fresh hour.
 */
public String  _lh_click() throws Exception{
_k1.nClick[(int) (0)] = (int) (1);
_k1.nSteps[(int) (0)] = (int) (0);
_k1.nClick[(int) (1)] = (int) (0);
_k1.nSteps[(int) (1)] = (int) (0);
_k1.nClick[(int) (2)] = (int) (0);
_k1.nSteps[(int) (2)] = (int) (0);
// Moves the bar under the hour label in 100 ms, keeping the bar's own top and height.
_bar.SetLayoutAnimated((int) (100),_lh.getLeft(),_bar.getTop(),_lh.getWidth(),_bar.getHeight());
return "";
}
/**
 * Reads Locale.getDefault().getLanguage() through reflection and keeps the first two characters,
 * so a three-letter code is cut to two.
 */
public String  _getlanguage() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = _r.RunStaticMethod("java.util.Locale","getDefault",(Object[])(__c.Null),(String[])(__c.Null));
return (BA.ObjectToString(_r.RunMethod("getLanguage"))).substring((int) (0),(int) (2));
}
/**
 * Handler for taps on the minute label (prefix "LM"), also called by the minute arrows; it mirrors
 * _lh_click for index 1.
 */
public String  _lm_click() throws Exception{
_k1.nClick[(int) (0)] = (int) (0);
_k1.nSteps[(int) (0)] = (int) (0);
_k1.nClick[(int) (1)] = (int) (1);
_k1.nSteps[(int) (1)] = (int) (0);
_k1.nClick[(int) (2)] = (int) (0);
_k1.nSteps[(int) (2)] = (int) (0);
_bar.SetLayoutAnimated((int) (100),_lm.getLeft(),_bar.getTop(),_lm.getWidth(),_bar.getHeight());
return "";
}
/**
 * Selects slot 2 and leaves the bar where it is. With this slot selected, digit keys change
 * neither label, and the clear key resets only slot 2.
 */
public String  _ls_click() throws Exception{
_k1.nClick[(int) (0)] = (int) (0);
_k1.nSteps[(int) (0)] = (int) (0);
_k1.nClick[(int) (1)] = (int) (0);
_k1.nSteps[(int) (1)] = (int) (0);
_k1.nClick[(int) (2)] = (int) (1);
_k1.nSteps[(int) (2)] = (int) (0);
_lh.setTextColor(__c.Colors.White);
_lm.setTextColor(__c.Colors.White);
return "";
}
/**
 * Handler for the overlay panel, which is initialized with the "Pa" event prefix; it performs no
 * action.
 */
public String  _pa_click() throws Exception{
return "";
}
/**
 * Both colours are read while the keypad is built, so they must be set before _showdialog to take
 * effect.
 */
public String  _setcolors(int _back,int _fore) throws Exception{
_backcolor = _back;
_forecolor = _fore;
return "";
}
/**
 * Read by _buildpage, so a new value shows on the next _showdialog call.
 */
public String  _settimevalue(long _vtime) throws Exception{
_timevalue = _vtime;
return "";
}
/**
 * Blocks the caller until a button sets _dialogresult, then returns that value: POSITIVE from OK,
 * NEGATIVE from Cancel or _dismiss. The message becomes the header title.
 */
public int  _showdialog(String _message) throws Exception{
// Cleared so that the result of an earlier show does not end this one's wait at once.
_dialogresult = 0;
// All three panels are re-created on each call. _buildkeypad and _buildpage need them initialized,
// and they read _backcolor, _forecolor and _timevalue, which must already be set.
_overlaypanel.Initialize(ba,"Pa");
_overlaypanel.setColor(__c.Colors.ARGB((int) (200),(int) (0),(int) (0),(int) (0)));
_dialogpanel.Initialize(ba,"Cale");
_dialogpanel.setColor(__c.Colors.White);
_headerpanel.Initialize(ba,"Testa");
_headerpanel.setColor(_themecolor);
_buildkeypad();
_buildpage(_message);
// Hidden before being attached so that SetVisibleAnimated below can fade it in over 200 ms.
_overlaypanel.setVisible(__c.False);
// portrait: header above keypad; landscape: side by side
if (__c.PerYToCurrent((float) (100),ba)>__c.PerXToCurrent((float) (100),ba)) { 
// In portrait both panels are 280 dip wide and centred horizontally. The header covers from 265
// dip above the vertical centre down to 33 dip above it, and the keypad starts at 34 dip above the
// centre.
_overlaypanel.AddView((android.view.View)(_headerpanel.getObject()),__c.PerXToCurrent((float) (50),ba)-__c.DipToCurrent((int) (140)),__c.PerYToCurrent((float) (50),ba)-__c.DipToCurrent((int) (265)),__c.DipToCurrent((int) (280)),__c.DipToCurrent((int) (232)));
_overlaypanel.AddView((android.view.View)(_dialogpanel.getObject()),__c.PerXToCurrent((float) (50),ba)-__c.DipToCurrent((int) (140)),__c.PerYToCurrent((float) (50),ba)-__c.DipToCurrent((int) (34)),__c.DipToCurrent((int) (280)),__c.DipToCurrent((int) (270)));
_activity.AddView((android.view.View)(_overlaypanel.getObject()),__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (0)),__c.PerXToCurrent((float) (100),ba),__c.PerYToCurrent((float) (100),ba));
 }else {
// In landscape each panel is 280 by 280 dip with its top 140 dip above centre; the header ends and
// the keypad starts at the horizontal centre.
_overlaypanel.AddView((android.view.View)(_headerpanel.getObject()),__c.PerXToCurrent((float) (50),ba)-__c.DipToCurrent((int) (280)),__c.PerYToCurrent((float) (50),ba)-__c.DipToCurrent((int) (140)),__c.DipToCurrent((int) (280)),__c.DipToCurrent((int) (280)));
_overlaypanel.AddView((android.view.View)(_dialogpanel.getObject()),__c.PerXToCurrent((float) (50),ba),__c.PerYToCurrent((float) (50),ba)-__c.DipToCurrent((int) (140)),__c.DipToCurrent((int) (280)),__c.DipToCurrent((int) (280)));
_activity.AddView((android.view.View)(_overlaypanel.getObject()),__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (0)),__c.PerXToCurrent((float) (100),ba),__c.PerYToCurrent((float) (100),ba));
 };
_overlaypanel.SetVisibleAnimated((int) (200),__c.True);
// Raises the overlay so it is drawn above other views in the activity.
_overlaypanel.setElevation(__c.DipToCurrent((int) (10)));
_active = __c.True;
// wait until one of the buttons sets the result
while (_dialogresult==0) {
// Lets queued UI events run, including the button clicks that set _dialogresult; without it the
// loop would never see a change.
__c.DoEvents();
 }
;
// Stops the caption updates, since the caption label leaves the screen with the overlay.
_timer1.setEnabled(__c.False);
// Detaches the overlay, and with it all dialog views, from the activity for both OK and Cancel.
_overlaypanel.RemoveView();
_active = __c.False;
return _dialogresult;
}
/**
 * Converts the hour label to 12-hour form; the minute text is copied as it stands.
 */
public String  _updatedisplay() throws Exception{
int _lnh = 0;
String _amsstring = "";
String _lnh_string = "";
_amsstring = "AM";
_lnh_string = "12";
// The label always holds digits here, written by _buildpage, the keypad or the arrows.
_lnh = (int)(Double.parseDouble(_lh.getText()));
// 12-hour display: 0 stays "12 AM", 12 becomes "12 PM"
if (_lnh==0) { 
 }else if(_lnh==Double.parseDouble("12")) { 
_amsstring = "PM";
 }else if(_lnh<=12) { 
_lnh_string = __c.NumberFormat(_lnh,(int) (2),(int) (0));
 }else {
_lnh_string = __c.NumberFormat(_lnh-12,(int) (2),(int) (0));
_amsstring = "PM";
 };
_lblclock_subtitle.setText(BA.ObjectToCharSequence(_lnh_string+":"+_lm.getText()+" "+_amsstring));
return "";
}
/**
 * Writes the localized prefix and the current time, for example the prefix followed by "14:05".
 */
public String  _timer1_tick() throws Exception{
// Shown on the caption line using the "HH:mm" format set in _buildkeypad.
_currenttime = BA.ObjectToString(_tmsg2.Get((int) (0)))+" "+__c.DateTime.Time(__c.DateTime.getNow());
_lblclock_caption.setText(BA.ObjectToCharSequence(_currenttime));
return "";
}
/**
 * Waits at least _millis milliseconds while processing events, because the loop runs until the
 * current time passes the end time.
 */
public String  _pause(int _millis) throws Exception{
long _endtime = 0L;
_endtime = (long) (__c.DateTime.getNow()+_millis);
while (__c.DateTime.getNow()<=_endtime) {
__c.DoEvents();
 }
;
return "";
}
}
