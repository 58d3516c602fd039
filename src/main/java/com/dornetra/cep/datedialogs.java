/*
 * Shows a modal calendar date picker over a host activity and returns how the user closed it.
 * _initialize stores the host activity and the starting date, then loads weekday and month names
 * for the device language. The optional setters change colors, the first day of the week and the
 * red highlighting, and they must be called before _showdialog. _showdialog builds a header panel
 * and a month grid inside a dimmed full-screen overlay, then keeps pumping events until a button
 * handler sets _dialogresult. Day clicks and the arrow labels only move _currentdate, and only the
 * OK handler copies it into _selecteddate.
 */
package com.dornetra.cep;

import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;

import de.amberhome.objects.appcompat.ACFlatButtonWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Implements SubDelegator so the BA runtime can hand events to this instance; the callSub override
 * below only records the sender and answers SubNotFound.
 */
public class datedialogs extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares one map from sub names to Methods. The first instance fills
     * it from its own class through loadHtSubs, and later instances reuse it.
     */
    private static HashMap<String, Method> htSubs;

    /**
     * The BA object is created only on the first call, but _class_globals runs on every call.
     * Calling _initialize a second time therefore resets every field, so a color set through
     * _setcolors goes back to 0.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dornetra.cep.datedialogs");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals sub is invoked directly through reflection; otherwise it is
        // raised as an event on this instance's BA.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.dornetra.cep.datedialogs.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
/**
 * Date in ticks that the dialog hands back. It is set by _initialize and _setselecteddate, and
 * while the dialog is open only the OK handler changes it.
 */
public long _selecteddate = 0L;
public int _goldcolor = 0;
public int _bluecolor = 0;
/**
 * Text color the highlighted day cell would have without the highlight, so _giorno_click can
 * restore it when another cell is picked.
 */
public int _selectedtextcolor = 0;
public ActivityWrapper _hostactivity = null;
/**
 * Date the header and grid currently show, in ticks. Browsing and day clicks change it even when
 * the dialog is later cancelled.
 */
public long _currentdate = 0L;
/**
 * Stays 0 while the dialog is open; the button handlers set it to a DialogResponse value, which
 * ends the wait loop in _showdialog.
 */
public int _dialogresult = 0;
public PanelWrapper _overlaypanel = null;
public PanelWrapper _calendarpanel = null;
public PanelWrapper _headerpanel = null;
public ACFlatButtonWrapper _okbutton = null;
public ACFlatButtonWrapper _cancelbutton = null;
public LabelWrapper _selecteddaylabel = null;
public LabelWrapper _daylabel = null;
public LabelWrapper _yearlabel = null;
public LabelWrapper _monthlabel = null;
public List _weekdaynames = null;
public List _monthnames = null;
/**
 * 0 for a Sunday-first week and 1 for Monday-first. It offsets both the weekday-name lookup and
 * the starting column of day 1.
 */
public int _firstdayindex = 0;
/**
 * Colors the Sunday heading red; it defaults to true in _class_globals.
 */
public boolean _sundayred = false;
/**
 * When set, Sunday day cells get red text.
 */
public boolean _sundaycellsred = false;
public boolean _firstcolumnred = false;
/**
 * When set, Saturday day cells get red text.
 */
public boolean _saturdaycellsred = false;
// background color of the calendar panel, also used as text color of the selected day
public int _backcolor = 0;
// color of the day numbers, weekday names and buttons, also used behind the selected day
public int _forecolor = 0;
public com.dornetra.cep.main _mainref = null;
public com.dornetra.cep.attendanceactivity _attendanceactivityref = null;
public com.dornetra.cep.homeactivity _homeactivityref = null;
public com.dornetra.cep.aboutactivity _aboutactivityref = null;
public com.dornetra.cep.activationcodeactivity _activationcodeactivityref = null;
public com.dornetra.cep.agreementactivity _agreementactivityref = null;
public com.dornetra.cep.atmsactivity _atmsactivityref = null;
public com.dornetra.cep.attendance _attendanceref = null;
public com.dornetra.cep.attendancerecord _attendancerecordref = null;
public com.dornetra.cep.circular _circularref = null;
public com.dornetra.cep.circularsactivity _circularsactivityref = null;
public com.dornetra.cep.circularsdetailsactivity _circularsdetailsactivityref = null;
public com.dornetra.cep.contactcardactivity _contactcardactivityref = null;
public com.dornetra.cep.cwcontact _cwcontactref = null;
public com.dornetra.cep.datetimefunctions _datetimefunctionsref = null;
public com.dornetra.cep.dbutils _dbutilsref = null;
public com.dornetra.cep.downloadservice _downloadserviceref = null;
public com.dornetra.cep.editvacationactivity _editvacationactivityref = null;
public com.dornetra.cep.employeevacationrequest _employeevacationrequestref = null;
public com.dornetra.cep.financialdue _financialdueref = null;
public com.dornetra.cep.financialduedetailsactivity _financialduedetailsactivityref = null;
public com.dornetra.cep.financialduesactivity _financialduesactivityref = null;
public com.dornetra.cep.firebasemessaging _firebasemessagingref = null;
public com.dornetra.cep.homewebactivity _homewebactivityref = null;
public com.dornetra.cep.imagepreviewactivity _imagepreviewactivityref = null;
public com.dornetra.cep.itsupportresolver _itsupportresolverref = null;
public com.dornetra.cep.itticketactivity _itticketactivityref = null;
public com.dornetra.cep.itticketdetailsactivity _itticketdetailsactivityref = null;
public com.dornetra.cep.itticketrequest _itticketrequestref = null;
public com.dornetra.cep.lastnotification _lastnotificationref = null;
public com.dornetra.cep.medicalcontractorcontact _medicalcontractorcontactref = null;
public com.dornetra.cep.medicalnetworkactivity _medicalnetworkactivityref = null;
public com.dornetra.cep.newitticketactivity _newitticketactivityref = null;
public com.dornetra.cep.newmealorderactivity _newmealorderactivityref = null;
public com.dornetra.cep.newtravelticketactivity _newtravelticketactivityref = null;
public com.dornetra.cep.newvacationactivity _newvacationactivityref = null;
public com.dornetra.cep.notificationsactions _notificationsactionsref = null;
public com.dornetra.cep.notificationsactivity _notificationsactivityref = null;
public com.dornetra.cep.pdfvieweractivity _pdfvieweractivityref = null;
public com.dornetra.cep.poll _pollref = null;
public com.dornetra.cep.pollactivity _pollactivityref = null;
public com.dornetra.cep.profileactivity _profileactivityref = null;
public com.dornetra.cep.qrreaderactivity _qrreaderactivityref = null;
public com.dornetra.cep.quickaccessitem _quickaccessitemref = null;
public com.dornetra.cep.rateticketactivity _rateticketactivityref = null;
public com.dornetra.cep.resetpasswordactivity _resetpasswordactivityref = null;
public com.dornetra.cep.resolverslistactivity _resolverslistactivityref = null;
public com.dornetra.cep.role _roleref = null;
public com.dornetra.cep.signinactivity _signinactivityref = null;
public com.dornetra.cep.starter _starterref = null;
public com.dornetra.cep.statemanager _statemanagerref = null;
public com.dornetra.cep.tickettype _tickettyperef = null;
public com.dornetra.cep.travelticketrequest _travelticketrequestref = null;
public com.dornetra.cep.travelticketsactivity _travelticketsactivityref = null;
public com.dornetra.cep.travelticketsdetailsactivity _travelticketsdetailsactivityref = null;
public com.dornetra.cep.updateappactivity _updateappactivityref = null;
public com.dornetra.cep.vacationdetailsactivity _vacationdetailsactivityref = null;
public com.dornetra.cep.vacationrequest _vacationrequestref = null;
public com.dornetra.cep.vacationsactivity _vacationsactivityref = null;
public com.dornetra.cep.vacationtype _vacationtyperef = null;
public com.dornetra.cep.httputils2service _httputils2serviceref = null;
/**
 * Leaves _selecteddate as it was. Hiding the overlay is enough to end the wait, because
 * _showdialog removes the overlay once its loop exits.
 */
public String _buttoncancel_click() throws Exception{
_dialogresult = DialogResponse.NEGATIVE;
_overlaypanel.setVisible(false);
return "";
}
/**
 * Commits the browsed date; this is the only place _selecteddate changes while the dialog is
 * shown.
 */
public String _buttonok_click() throws Exception{
_selecteddate = _currentdate;
_dialogresult = DialogResponse.POSITIVE;
_overlaypanel.setVisible(false);
return "";
}
public String  _class_globals() throws Exception{
_selecteddate = (long) (0);
// Gold is the background of the header panel and of its title strip.
_goldcolor = __c.Colors.RGB((int) (144),(int) (120),(int) (54));
_bluecolor = __c.Colors.RGB((int) (9),(int) (64),(int) (105));
_selectedtextcolor = (int) (0);
_hostactivity = new ActivityWrapper();
_currentdate = (long) (0);
_dialogresult = (int) (0);
_overlaypanel = new PanelWrapper();
_calendarpanel = new PanelWrapper();
_headerpanel = new PanelWrapper();
_okbutton = new ACFlatButtonWrapper();
_cancelbutton = new ACFlatButtonWrapper();
_selecteddaylabel = new LabelWrapper();
_daylabel = new LabelWrapper();
_yearlabel = new LabelWrapper();
_monthlabel = new LabelWrapper();
_weekdaynames = new List();
_monthnames = new List();
_firstdayindex = (int) (0);
_sundayred = __c.True;
_sundaycellsred = __c.False;
_firstcolumnred = __c.False;
_saturdaycellsred = __c.False;
_backcolor = (int) (0);
_forecolor = (int) (0);
return "";
}
/**
 * Closes the dialog from code with the same effect as pressing Cancel, so _showdialog returns
 * NEGATIVE.
 */
public String  _closedialog() throws Exception{
_buttoncancel_click();
return "";
}
/**
 * Builds a solid drawable with a 20dip corner radius; it is drawn behind the highlighted day cell.
 */
public ColorDrawable  _createcornerdrawable(int _color) throws Exception{
ColorDrawable _cd = null;
_cd = new ColorDrawable();
_cd.Initialize(_color,__c.DipToCurrent((int) (20)));
return _cd;
}
/**
 * Rebuilds the month grid for _currentdate. The weekday names form a row at y 0, and day cells
 * start at y 40dip with a row step of 35dip. Each column is 40dip wide and the grid is offset
 * 10dip from the left. All views are removed first so that rebuilding after a month shift does not
 * stack new labels on old ones.
 */
public String  _buildcalendar() throws Exception{
CSBuilder _csb = null;
int _today = 0;
int _month = 0;
int _year = 0;
long _firstday = 0L;
int _firstdayposition = 0;
int _xo = 0;
int _yy = 0;
int _xx = 0;
int _i = 0;
LabelWrapper _lbl = null;
String _oldpattern = "";
_csb = new CSBuilder();
_calendarpanel.RemoveAllViews();
// The cell whose number equals this day of the month is the one drawn as selected.
_today = __c.DateTime.GetDayOfMonth(_currentdate);
_month = __c.DateTime.GetMonth(_currentdate);
_year = __c.DateTime.GetYear(_currentdate);
// parse the first day of the month with a fixed pattern, then restore the user's pattern
_oldpattern = __c.DateTime.getDateFormat();
__c.DateTime.setDateFormat("MM/dd/yyy");
_firstday = __c.DateTime.DateParse(BA.NumberToString(_month)+"/01/"+BA.NumberToString(_year));
// GetDayOfWeek gives 1 for Sunday through 7 for Saturday, so subtracting _firstdayindex yields the
// 1-based column of day 1. For example, a month that starts on a Wednesday (4) lands in column 4
// with a Sunday-first week and in column 3 with a Monday-first week.
_firstdayposition = (int) (__c.DateTime.GetDayOfWeek(_firstday)-_firstdayindex);
// Only a Monday-first week reaches 0, when the month starts on a Sunday (1 - 1); Sunday then
// belongs in the last column, 7.
if (_firstdayposition==0) { 
_firstdayposition = (int) (7);};
__c.DateTime.setDateFormat(_oldpattern);
_xo = __c.DipToCurrent((int) (10));
// weekday names row
{
final int step94 = 1;
final int limit94 = (int) (6);
_i = (int) (0) ;
// Seven headings, one per column, each advancing _xx by one 40dip column.
for (;_i <= limit94 ;_i = _i + step94 ) {
_lbl = new LabelWrapper();
_lbl.Initialize(ba,"");
_lbl.setText(BA.ObjectToCharSequence(_getweekdayname(_i)));
_lbl.setColor(__c.Colors.Transparent);
_lbl.setTextColor(_forecolor);
// Sunday is column 0 when the week starts on Sunday and column 6 when it starts on Monday.
// _sundayred alone decides its colour, so _firstcolumnred never reaches it.
if ((_i==0 && _firstdayindex==0) || (_i==6 && _firstdayindex==1)) {
if (_sundayred) { 
_lbl.setTextColor(__c.Colors.Red);};
 }else if(((_i==0 && _firstdayindex==0) || (_i==5 && _firstdayindex==1)) && _firstcolumnred) {
_lbl.setTextColor(__c.Colors.Red);
 };
_lbl.setGravity(__c.Gravity.CENTER);
_lbl.setTypeface(__c.Typeface.DEFAULT_BOLD);
_lbl.setTextSize((float) (14));
_calendarpanel.AddView((android.view.View)(_lbl.getObject()),_xo+_xx*__c.DipToCurrent((int) (40)),__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (40)),__c.DipToCurrent((int) (40)));
_xx = (int) (_xx+1);
 }
};
_yy = __c.DipToCurrent((int) (40));
// Starting x for day 1 within the row. For example, column 4 gives 3 × 40 = 120dip, plus the 10dip
// offset _xo added when the cell is placed.
_xx = (int) ((_firstdayposition-1)*(__c.DipToCurrent((int) (40))));
// day cells, skipping dates that already belong to the next month
{
final int step102 = 1;
final int limit102 = (int) (31);
_i = (int) (1) ;
// Always runs 31 times. _firstday advances one day per pass, so in a 30-day month pass 31 falls on
// the next month's first day and draws nothing, and in a 28-day February passes 29 to 31 draw
// nothing.
for (;_i <= limit102 ;_i = _i + step102 ) {
if (__c.DateTime.GetMonth(_firstday)==_month) { 
_lbl = new LabelWrapper();
// The event name sends clicks on every day cell to _giorno_click.
_lbl.Initialize(ba,"Giorno");
// The selected cell gets the _forecolor rounded background and _backcolor text. The color it would
// otherwise have is saved in _selectedtextcolor using the same Sunday and Saturday rules as the
// plain cells below.
if (_today==_i) { 
_lbl.setBackground((android.graphics.drawable.Drawable)(_createcornerdrawable(_forecolor).getObject()));
_selecteddaylabel = _lbl;
if (_sundaycellsred && __c.DateTime.GetDayOfWeek(_firstday)==1) { 
_selectedtextcolor = __c.Colors.Red;
 }else {
if (_saturdaycellsred==__c.True && __c.DateTime.GetDayOfWeek(_firstday)==7) { 
_selectedtextcolor = __c.Colors.Red;
 }else {
_selectedtextcolor = _forecolor;
 };
 };
_lbl.setTextColor(_backcolor);
 }else {
if (_sundaycellsred && __c.DateTime.GetDayOfWeek(_firstday)==1) { 
_lbl.setTextColor(__c.Colors.Red);
 }else {
if (_saturdaycellsred==__c.True && __c.DateTime.GetDayOfWeek(_firstday)==7) { 
_lbl.setTextColor(__c.Colors.Red);
 }else {
_lbl.setColor(__c.Colors.Transparent);
_lbl.setTextColor(_forecolor);
 };
 };
 };
_lbl.setText(BA.ObjectToCharSequence(_i));
// Each cell carries its own date in ticks, which _giorno_click reads back into _currentdate.
_lbl.setTag((Object)(_firstday));
_lbl.setGravity(__c.Gravity.CENTER);
_lbl.setTextSize((float) (14));
_calendarpanel.AddView((android.view.View)(_lbl.getObject()),_xo+_xx,_yy,__c.DipToCurrent((int) (40)),__c.DipToCurrent((int) (40)));
// After the seventh column the position wraps to 1, x returns to 0 and y moves down one 35dip row.
_firstdayposition = (int) (_firstdayposition+1);
if (_firstdayposition>7) { 
_yy = (int) (_yy+__c.DipToCurrent((int) (35)));
_xx = __c.DipToCurrent((int) (0));
_firstdayposition = (int) (1);
 }else {
_xx = (int) (_xx+__c.DipToCurrent((int) (40)));
 };
 };
// Runs on every pass, even when no cell was drawn, so the month check above stays accurate.
_firstday = __c.DateTime.Add(_firstday,(int) (0),(int) (0),(int) (1));
 }
};
// The event name routes clicks to _buttoncancel_click. The caption is built with the starter's
// default typeface and the application string "cancel".
_cancelbutton.Initialize(ba,"ButtonCancel");
_cancelbutton.setColor(__c.Colors.ARGB((int) (15),(int) (0),(int) (0),(int) (0)));
_cancelbutton.setTextColor(_forecolor);
_cancelbutton.setGravity(__c.Gravity.CENTER);
_cancelbutton.setTypeface(__c.Typeface.DEFAULT_BOLD);
_cancelbutton.setText(BA.ObjectToCharSequence(_csb.Initialize().Typeface((android.graphics.Typeface)(starter._defaulttypeface.getObject())).Append(BA.ObjectToCharSequence(starter._androidresources.GetApplicationString("cancel"))).PopAll().getObject()));
_cancelbutton.setTextSize((float) (13));
if (__c.PerYToCurrent((float) (100),ba)>__c.PerXToCurrent((float) (100),ba)) { 
// Cancel sits at x 0 and OK at x 150dip, both at y 260dip. The lowest possible day row starts at
// 40 + 5 × 35 = 215dip and ends at 255dip, so the buttons stay clear of it.
_calendarpanel.AddView((android.view.View)(_cancelbutton.getObject()),__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (260)),__c.DipToCurrent((int) (148)),__c.DipToCurrent((int) (40)));
 }else {
_calendarpanel.AddView((android.view.View)(_cancelbutton.getObject()),__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (260)),__c.DipToCurrent((int) (148)),__c.DipToCurrent((int) (40)));
 };
// The event name routes clicks to _buttonok_click. The caption uses the application string "ok".
_okbutton.Initialize(ba,"ButtonOk");
_okbutton.setColor(__c.Colors.ARGB((int) (15),(int) (0),(int) (0),(int) (0)));
_okbutton.setTextColor(_forecolor);
_okbutton.setGravity(__c.Gravity.CENTER);
_okbutton.setTypeface(__c.Typeface.DEFAULT_BOLD);
_okbutton.setText(BA.ObjectToCharSequence(_csb.Initialize().Typeface((android.graphics.Typeface)(starter._defaulttypeface.getObject())).Append(BA.ObjectToCharSequence(starter._androidresources.GetApplicationString("ok"))).PopAll().getObject()));
_okbutton.setTextSize((float) (13));
if (__c.PerYToCurrent((float) (100),ba)>__c.PerXToCurrent((float) (100),ba)) { 
_calendarpanel.AddView((android.view.View)(_okbutton.getObject()),__c.DipToCurrent((int) (150)),__c.DipToCurrent((int) (260)),__c.DipToCurrent((int) (148)),__c.DipToCurrent((int) (40)));
 }else {
_calendarpanel.AddView((android.view.View)(_okbutton.getObject()),__c.DipToCurrent((int) (150)),__c.DipToCurrent((int) (260)),__c.DipToCurrent((int) (148)),__c.DipToCurrent((int) (40)));
 };
// Overrides the white set in _showdialog, so the panel background always comes from _backcolor.
// After _class_globals that is 0, which Android draws as transparent.
_calendarpanel.setColor(_backcolor);
starter._animator._attach(_calendarpanel);
return "";
}
/**
 * Fills the header panel from top to bottom. It holds a title strip, the year with previous and
 * next arrows, the large day number, and the month name with its own arrows. Only the year, day
 * and month labels are fields, because _shiftmonth and _giorno_click update them later; the title
 * and arrows are local.
 */
public String  _buildheader(String _title) throws Exception{
LabelWrapper _lab = null;
LabelWrapper _prevy = null;
LabelWrapper _nexty = null;
LabelWrapper _prevm = null;
LabelWrapper _nextm = null;
_lab = new LabelWrapper();
_lab.Initialize(ba,"");
_lab.setGravity(__c.Gravity.CENTER);
_lab.setText(BA.ObjectToCharSequence(_title));
_lab.setTextSize((float) (14));
_lab.setTypeface((android.graphics.Typeface)(starter._defaulttypeface.getObject()));
_lab.setTextColor(__c.Colors.White);
_lab.setColor(_goldcolor);
// The title spans the same 280dip width, starting at x 10dip, as the rows below it.
_headerpanel.AddView((android.view.View)(_lab.getObject()),__c.DipToCurrent((int) (10)),__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (280)),__c.DipToCurrent((int) (30)));
_yearlabel.Initialize(ba,"");
_yearlabel.setGravity(__c.Gravity.CENTER);
_yearlabel.setText(BA.ObjectToCharSequence(__c.DateTime.GetYear(_currentdate)));
_yearlabel.setTextSize((float) (35));
_yearlabel.setTypeface((android.graphics.Typeface)(starter._globalfonttypeface_numbers.getObject()));
_yearlabel.setTextColor(__c.Colors.ARGB((int) (200),(int) (255),(int) (255),(int) (255)));
_yearlabel.setColor(__c.Colors.Transparent);
_headerpanel.AddView((android.view.View)(_yearlabel.getObject()),__c.DipToCurrent((int) (10)),__c.DipToCurrent((int) (24)),__c.DipToCurrent((int) (280)),__c.DipToCurrent((int) (40)));
_prevy = new LabelWrapper();
// The event names PrevY, NextY, PrevM and NextM route the arrow clicks to the matching _click
// methods. Each pair of previous arrows shares one icon character, and each pair of next arrows
// shares another.
_prevy.Initialize(ba,"PrevY");
_prevy.setGravity(__c.Gravity.CENTER);
_prevy.setTypeface(__c.Typeface.getMATERIALICONS());
_prevy.setText(BA.ObjectToCharSequence(__c.Chr((int) (58827))));
_prevy.setTextSize((float) (30));
_prevy.setTextColor(__c.Colors.ARGB((int) (200),(int) (255),(int) (255),(int) (255)));
_prevy.setColor(__c.Colors.Transparent);
// Each arrow overlays the left or right end of its 280dip row: the previous arrow at x 10dip and
// the next arrow at x 250dip.
_headerpanel.AddView((android.view.View)(_prevy.getObject()),__c.DipToCurrent((int) (10)),__c.DipToCurrent((int) (28)),__c.DipToCurrent((int) (40)),__c.DipToCurrent((int) (40)));
_nexty = new LabelWrapper();
_nexty.Initialize(ba,"NextY");
_nexty.setGravity(__c.Gravity.CENTER);
_nexty.setTypeface(__c.Typeface.getMATERIALICONS());
_nexty.setText(BA.ObjectToCharSequence(__c.Chr((int) (58828))));
_nexty.setTextSize((float) (30));
_nexty.setTextColor(__c.Colors.ARGB((int) (200),(int) (255),(int) (255),(int) (255)));
_nexty.setColor(__c.Colors.Transparent);
_headerpanel.AddView((android.view.View)(_nexty.getObject()),__c.DipToCurrent((int) (250)),__c.DipToCurrent((int) (28)),__c.DipToCurrent((int) (40)),__c.DipToCurrent((int) (40)));
_daylabel.Initialize(ba,"");
_daylabel.setGravity(__c.Gravity.CENTER);
_daylabel.setText(BA.ObjectToCharSequence(__c.DateTime.GetDayOfMonth(_currentdate)));
_daylabel.setTextSize((float) (80));
_daylabel.setTextColor(__c.Colors.White);
_daylabel.setTypeface((android.graphics.Typeface)(starter._globalfonttypeface_numbers.getObject()));
_daylabel.setColor(__c.Colors.Transparent);
_headerpanel.AddView((android.view.View)(_daylabel.getObject()),__c.DipToCurrent((int) (10)),__c.DipToCurrent((int) (63)),__c.DipToCurrent((int) (280)),__c.DipToCurrent((int) (100)));
_monthlabel.Initialize(ba,"");
_monthlabel.setGravity(__c.Gravity.CENTER);
_monthlabel.setText(BA.ObjectToCharSequence(_getmonthname(__c.DateTime.GetMonth(_currentdate))));
_monthlabel.setTextSize((float) (22));
_monthlabel.setTypeface((android.graphics.Typeface)(starter._defaulttypeface.getObject()));
_monthlabel.setTextColor(__c.Colors.White);
_monthlabel.setColor(__c.Colors.Transparent);
_headerpanel.AddView((android.view.View)(_monthlabel.getObject()),__c.DipToCurrent((int) (10)),__c.DipToCurrent((int) (150)),__c.DipToCurrent((int) (280)),__c.DipToCurrent((int) (60)));
_prevm = new LabelWrapper();
_prevm.Initialize(ba,"PrevM");
_prevm.setGravity(__c.Gravity.CENTER);
_prevm.setTypeface(__c.Typeface.getMATERIALICONS());
_prevm.setText(BA.ObjectToCharSequence(__c.Chr((int) (58827))));
_prevm.setTextSize((float) (30));
_prevm.setTextColor(__c.Colors.ARGB((int) (200),(int) (255),(int) (255),(int) (255)));
_prevm.setColor(__c.Colors.Transparent);
_headerpanel.AddView((android.view.View)(_prevm.getObject()),__c.DipToCurrent((int) (10)),__c.DipToCurrent((int) (162)),__c.DipToCurrent((int) (40)),__c.DipToCurrent((int) (40)));
_nextm = new LabelWrapper();
_nextm.Initialize(ba,"NextM");
_nextm.setGravity(__c.Gravity.CENTER);
_nextm.setTypeface(__c.Typeface.getMATERIALICONS());
_nextm.setText(BA.ObjectToCharSequence(__c.Chr((int) (58828))));
_nextm.setTextSize((float) (30));
_nextm.setTextColor(__c.Colors.ARGB((int) (200),(int) (255),(int) (255),(int) (255)));
_nextm.setColor(__c.Colors.Transparent);
_headerpanel.AddView((android.view.View)(_nextm.getObject()),__c.DipToCurrent((int) (250)),__c.DipToCurrent((int) (162)),__c.DipToCurrent((int) (40)),__c.DipToCurrent((int) (40)));
starter._animator._attach(_headerpanel);
return "";
}
/**
 * Removes the highlight from the previous cell before moving it. The previous cell's text color is
 * restored and its background set transparent. The new cell's text color is read into
 * _selectedtextcolor before that label is switched to _backcolor text, so the order of these steps
 * matters. Only the header's day number changes, because every cell belongs to the month already
 * shown.
 */
public String  _giorno_click() throws Exception{
LabelWrapper _lab = null;
_selecteddaylabel.setColor(__c.Colors.Transparent);
_selecteddaylabel.setTextColor(_selectedtextcolor);
// Wraps the view that raised the click, which is one of the day cells built in _buildcalendar.
_lab = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(__c.Sender(ba)));
_selecteddaylabel = _lab;
_selectedtextcolor = _selecteddaylabel.getTextColor();
_selecteddaylabel.setBackground((android.graphics.drawable.Drawable)(_createcornerdrawable(_forecolor).getObject()));
_selecteddaylabel.setTextColor(_backcolor);
// Moves only the browsed date; _selecteddate waits for OK.
_currentdate = BA.ObjectToLongNumber(_lab.getTag());
_daylabel.setText(BA.ObjectToCharSequence(_lab.getText()));
return "";
}
/**
 * Every set has eight entries, starting from Sunday and repeating Sunday at index 7. This lets
 * _getweekdayname reach Sunday in a Monday-first week: i 6 + 1 = 7. Any language code not listed,
 * including "ar", gets the default set.
 */
public String  _loadweekdaynames() throws Exception{
// switchObjectToInt gives the position of the matching code, or -1 when there is none, which
// selects the default branch.
switch (BA.switchObjectToInt(_getlanguagecode(),"it","fr","ru","es","de","pt","ko")) {
case 0: 
_weekdaynames = __c.ArrayToList(new String[]{"D","L","M","M","G","V","S","D"});
 break;
case 1: 
_weekdaynames = __c.ArrayToList(new String[]{"D","L","M","M","J","V","S","D"});
 break;
case 2: 
_weekdaynames = __c.ArrayToList(new String[]{"\u0412","\u041f","\u0412","\u0421","\u0427","\u041f","\u0421","B"});
 break;
case 3: 
_weekdaynames = __c.ArrayToList(new String[]{"D","L","M","M","J","V","S","D"});
 break;
case 4: 
_weekdaynames = __c.ArrayToList(new String[]{"S","M","D","M","D","F","S","S"});
 break;
case 5: 
_weekdaynames = __c.ArrayToList(new String[]{"D","S","T","Q","Q","S","S","D"});
 break;
case 6: 
_weekdaynames = __c.ArrayToList(new String[]{"\uc77c","\uc6d4","\ud654","\uc218","\ubaa9","\uae08","\ud1a0","\uc77c"});
 break;
default: 
_weekdaynames = __c.ArrayToList(new String[]{"S","M","T","W","T","F","S","S"});
 break; }
return "";
}
/**
 * innerInitialize must run first because it resets all fields through _class_globals. The dates
 * and name lists set afterwards survive that reset. The names follow the device language at this
 * moment only.
 */
public String  _initialize(BA _ba,ActivityWrapper _callingactivity,long _initialdate) throws Exception{
innerInitialize(_ba);
_hostactivity = _callingactivity;
_selecteddate = _initialdate;
_currentdate = _initialdate;
_loadweekdaynames();
_loadmonthnames();
return "";
}
/**
 * Twelve names per language, looked up by month number minus one in _getmonthname.
 */
public String  _loadmonthnames() throws Exception{
switch (BA.switchObjectToInt(_getlanguagecode(),"it","fr","ru","es","de","pt","ko","ar")) {
case 0: 
_monthnames = __c.ArrayToList(new String[]{"Gennaio","Febbraio","Marzo","Aprile","Maggio","Giugno","Luglio","Agosto","Settembre","Ottobre","Novembre","Dicembre"});
 break;
case 1: 
_monthnames = __c.ArrayToList(new String[]{"Janvier","F\u00e9vrier","Mars","Avril","Mai","Juin","Juillet","Ao\u00fbt","Septembre","Octobre","Novembre","D\u00e9cembre"});
 break;
case 2: 
_monthnames = __c.ArrayToList(new String[]{"\u042f\u043d\u0432\u0430\u0440\u044c","\u0424\u0435\u0432\u0440\u0430\u043b\u044c","\u041c\u0430\u0440\u0442","\u0410\u043f\u0440\u0435\u043b\u044c","\u041c\u0430\u0439","\u0418\u044e\u043d\u044c","\u0418\u044e\u043b\u044c","\u0410\u0432\u0433\u0443\u0441\u0442","\u0421\u0435\u043d\u0442\u044f\u0431\u0440\u044c","\u041e\u043a\u0442\u044f\u0431\u0440\u044c","\u041d\u043e\u044f\u0431\u0440\u044c","\u0414\u0435\u043a\u0430\u0431\u0440\u044c"});
 break;
case 3: 
_monthnames = __c.ArrayToList(new String[]{"Enero","Febrero","Marzo","Abril","Mayo","Junio\u200b\u200b","Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre"});
 break;
case 4: 
_monthnames = __c.ArrayToList(new String[]{"Januar","Februar","M\u00e4rz","April","Mai","Juni","Juli","August","September","Oktober","November","Dezember"});
 break;
case 5: 
_monthnames = __c.ArrayToList(new String[]{"Janeiro","fevereiro","Mar\u00e7o","Abril","Maio","Junho","Julho","Agosto","Setembro","Outubro","Novembro","dezembro"});
 break;
case 6: 
_monthnames = __c.ArrayToList(new String[]{"1\uc6d4","2\uc6d4","3\uc6d4","4\uc6d4","5\uc6d4","6\uc6d4","7\uc6d4","8\uc6d4","9\uc6d4","10\uc6d4","11\uc6d4","12\uc6d4"});
 break;
case 7: 
_monthnames = __c.ArrayToList(new String[]{"\u0643\u0627\u0646\u0648\u0646 \u0627\u0644\u062b\u0627\u0646\u064a","\u0634\u0628\u0627\u0637","\u0622\u0630\u0627\u0631","\u0646\u064a\u0633\u0627\u0646","\u0623\u064a\u0627\u0631","\u062d\u0632\u064a\u0631\u0627\u0646","\u062a\u0645\u0648\u0632","\u0622\u0628","\u0623\u064a\u0644\u0648\u0644","\u062a\u0634\u0631\u064a\u0646 \u0627\u0644\u0623\u0648\u0644","\u062a\u0634\u0631\u064a\u0646 \u0627\u0644\u062b\u0627\u0646\u064a","\u0643\u0627\u0646\u0648\u0646 \u0627\u0644\u0623\u0648\u0644"});
 break;
default: 
_monthnames = __c.ArrayToList(new String[]{"January","February","March","April","May","June","July","August","September","October","November","December"});
 break; }
return "";
}
/**
 * Calls Locale.getDefault().getLanguage() through reflection and keeps the first two characters.
 * For example, "en" stays "en" and a three-letter code such as "fil" becomes "fi".
 */
public String  _getlanguagecode() throws Exception{
Reflection _r = null;
_r = new Reflection();
_r.Target = (Object)(_r.RunStaticMethod("java.util.Locale","getDefault",(Object[])(__c.Null),(String[])(__c.Null)));
return BA.ObjectToString(_r.RunMethod("getLanguage")).substring((int) (0),(int) (2));
}
/**
 * DateTime.Add takes years, then months, then days, so the arguments are passed in that order. The
 * grid is rebuilt from the new date, and the header labels are then reread from it, including the
 * day number.
 */
public String  _shiftmonth(int _months,int _years) throws Exception{
_currentdate = __c.DateTime.Add(_currentdate,_years,_months,(int) (0));
_buildcalendar();
_monthlabel.setText(BA.ObjectToCharSequence(_getmonthname(__c.DateTime.GetMonth(_currentdate))));
_yearlabel.setText(BA.ObjectToCharSequence(__c.DateTime.GetYear(_currentdate)));
_daylabel.setText(BA.ObjectToCharSequence(__c.DateTime.GetDayOfMonth(_currentdate)));
return "";
}
public String  _nextm_click() throws Exception{
_shiftmonth((int) (1),(int) (0));
return "";
}
public String  _nexty_click() throws Exception{
_shiftmonth((int) (0),(int) (1));
return "";
}
/**
 * Shifts the column index by the week start, so with a Monday-first week column 0 reads entry 1.
 */
public String  _getweekdayname(int _i) throws Exception{
return BA.ObjectToString(_weekdaynames.Get((int) (_i+_firstdayindex)));
}
/**
 * Converts a month from 1 to 12 into the list's zero-based index.
 */
public String  _getmonthname(int _i) throws Exception{
return BA.ObjectToString(_monthnames.Get((int) (_i-1)));
}
/**
 * A tap on the dimmed overlay reaches this empty handler, so it neither closes the dialog nor
 * changes the date.
 */
public String  _pa_click() throws Exception{
return "";
}
public String  _prevm_click() throws Exception{
_shiftmonth((int) (-1),(int) (0));
return "";
}
public String  _prevy_click() throws Exception{
_shiftmonth((int) (0),(int) (-1));
return "";
}
/**
 * Both fields are set so the next _showdialog opens on this date, and it is also the value
 * returned as selected if the user cancels.
 */
public String  _setselecteddate(long _d) throws Exception{
_selecteddate = _d;
_currentdate = _d;
return "";
}
// sets the two colors kept in _backcolor and _forecolor
public String  _setcolors(int _back,int _fore) throws Exception{
// _buildcalendar reads both colors, so they apply from the next build, either when the dialog is
// shown or when a month or year is shifted.
_backcolor = _back;
_forecolor = _fore;
return "";
}
/**
 * Modes 0, 1 and 2 progressively turn on the first-column and Saturday-cell flags. Any other value
 * leaves both flags unchanged, and _sundayred is not touched.
 */
public String  _setselectingmode(int _n) throws Exception{
switch (_n) {
case 0: 
_firstcolumnred = __c.False;
_saturdaycellsred = __c.False;
 break;
case 1: 
_firstcolumnred = __c.True;
_saturdaycellsred = __c.False;
 break;
case 2: 
_firstcolumnred = __c.True;
_saturdaycellsred = __c.True;
 break;
}
;
return "";
}
/**
 * Modes 0, 1 and 2 progressively turn on the Sunday heading and the Sunday-cell flags. Any other
 * value leaves both flags as they are.
 */
public String  _sethighlightmode(int _x) throws Exception{
switch (_x) {
case 0: 
_sundayred = __c.False;
_sundaycellsred = __c.False;
 break;
case 1: 
_sundayred = __c.True;
_sundaycellsred = __c.False;
 break;
case 2: 
_sundayred = __c.True;
_sundaycellsred = __c.True;
 break;
}
;
return "";
}
/**
 * Only switches to a Monday-first week; passing false leaves the current index unchanged.
 */
public String  _setmondayfirst(boolean _b) throws Exception{
if (_b) { 
_firstdayindex = (int) (1);};
return "";
}
/**
 * Each call initializes fresh overlay, calendar and header panels before building their content,
 * since both build methods add views to them. The method returns DialogResponse.POSITIVE or
 * NEGATIVE once a button is pressed.
 */
public int  _showdialog(String _title) throws Exception{
// Cleared so that the result of an earlier show does not end this one's wait at once.
_dialogresult = (int) (0);
// The event name "Pa" sends taps on the overlay to _pa_click.
_overlaypanel.Initialize(ba,"Pa");
_overlaypanel.setColor(__c.Colors.ARGB((int) (200),(int) (0),(int) (0),(int) (0)));
_overlaypanel.setElevation((float) (__c.DipToCurrent((int) (10))));
_calendarpanel.Initialize(ba,"Cale");
_calendarpanel.setColor(__c.Colors.White);
_headerpanel.Initialize(ba,"Testa");
_headerpanel.setColor(_goldcolor);
_buildcalendar();
_buildheader(_title);
// portrait: header above calendar; landscape: side by side
if (__c.PerYToCurrent((float) (100),ba)>__c.PerXToCurrent((float) (100),ba)) { 
// Portrait layout: both panels are centered horizontally with 300dip widths. The header spans from
// 265dip above the screen center to 55dip above it, and the calendar starts 60dip above the
// center, leaving a 5dip gap between them.
_overlaypanel.AddView((android.view.View)(_headerpanel.getObject()),__c.PerXToCurrent((float) (50),ba)-__c.DipToCurrent((int) (150)),__c.PerYToCurrent((float) (50),ba)-__c.DipToCurrent((int) (265)),__c.DipToCurrent((int) (300)),__c.DipToCurrent((int) (210)));
_overlaypanel.AddView((android.view.View)(_calendarpanel.getObject()),__c.PerXToCurrent((float) (50),ba)-__c.DipToCurrent((int) (150)),__c.PerYToCurrent((float) (50),ba)-__c.DipToCurrent((int) (60)),__c.DipToCurrent((int) (300)),__c.DipToCurrent((int) (300)));
// The overlay is added hidden and then faded in over 100 ms.
_overlaypanel.setVisible(__c.False);
_hostactivity.AddView((android.view.View)(_overlaypanel.getObject()),__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (0)),__c.PerXToCurrent((float) (100),ba),__c.PerYToCurrent((float) (100),ba));
_overlaypanel.SetVisibleAnimated((int) (100),__c.True);
 }else {
// Landscape layout: both panels have their top 140dip above the screen center. The header starts
// 290dip left of the center and the calendar starts at the center.
_overlaypanel.AddView((android.view.View)(_headerpanel.getObject()),__c.PerXToCurrent((float) (50),ba)-__c.DipToCurrent((int) (290)),__c.PerYToCurrent((float) (50),ba)-__c.DipToCurrent((int) (140)),__c.DipToCurrent((int) (300)),__c.DipToCurrent((int) (280)));
_overlaypanel.AddView((android.view.View)(_calendarpanel.getObject()),__c.PerXToCurrent((float) (50),ba),__c.PerYToCurrent((float) (50),ba)-__c.DipToCurrent((int) (140)),__c.DipToCurrent((int) (300)),__c.DipToCurrent((int) (300)));
_overlaypanel.setVisible(__c.False);
_hostactivity.AddView((android.view.View)(_overlaypanel.getObject()),__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (0)),__c.PerXToCurrent((float) (100),ba),__c.PerYToCurrent((float) (100),ba));
_overlaypanel.SetVisibleAnimated((int) (100),__c.True);
 };
// block until one of the buttons sets the result
while (_dialogresult==0) {
// DoEvents processes pending messages, which lets the button click handlers run while this loop
// waits; without it _dialogresult could never change here.
__c.DoEvents();
 }
;
// Detaches the overlay from the host activity; the next show builds and adds a new one.
_overlaypanel.RemoveView();
return _dialogresult;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender before answering SubNotFound for every sub name.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
