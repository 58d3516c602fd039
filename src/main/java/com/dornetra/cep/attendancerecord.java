/*
 * Declares the record type for one day of attendance, as a code module with no working logic of
 * its own. The nested record holds the day and the entrance and leaving times as text. It also has
 * integer flags for lateness, early leaving, weekend and a gap, plus a holiday name in two
 * languages. Both static methods here only return an empty string, and getObject throws, because a
 * code module has no instance.
 */
package com.dornetra.cep;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class attendancerecord {
private static attendancerecord mostCurrent = new attendancerecord();
/**
 * Row type for one day; its fields hold empty strings and zero flags once Initialize runs, which
 * also sets IsInitialized.
 */
public static class _attendancerecord {
public boolean IsInitialized;
public int ID;
public String day_datetime;
public String entrance;
public String leaving;
/**
 * The flags are ints rather than booleans, with 0 as the reset value; nothing in this type limits
 * them to 0 and 1.
 */
public int is_morning_lateness;
public int is_early_leaving;
public int is_weekend;
/**
 * Holiday names are kept in two languages, and both start empty after Initialize.
 */
public String holiday_name_en;
public String holiday_name_ar;
public int is_gap_exist;
public void Initialize() {
IsInitialized = true;
ID = 0;
day_datetime = "";
entrance = "";
leaving = "";
is_morning_lateness = 0;
is_early_leaving = 0;
is_weekend = 0;
holiday_name_en = "";
holiday_name_ar = "";
is_gap_exist = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public Common __c = null;
public main _main = null;
public attendanceactivity _attendanceactivity = null;
public homeactivity _homeactivity = null;
public aboutactivity _aboutactivity = null;
public activationcodeactivity _activationcodeactivity = null;
public agreementactivity _agreementactivity = null;
public atmsactivity _atmsactivity = null;
public attendance _attendance = null;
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
public static Object getObject() {
// A code module has no instance object, so any call throws.
throw new RuntimeException("Code module does not support this method.");
}
/**
 * Does nothing and returns an empty string.
 */
public static String  _donothing(anywheresoftware.b4a.BA _ba) throws Exception{
return "";
}
/**
 * The module has no process-wide state to create, so this returns at once.
 */
public static String  _process_globals() throws Exception{
return "";
}
}
