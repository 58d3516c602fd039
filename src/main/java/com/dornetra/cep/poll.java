/*
 * Defines the poll record type as a nested static class, holding a topic in English and Arabic, an
 * active flag, a creation date string and a hit count. The outer class carries only public
 * references to the program's other modules, all left null here, and one static instance of
 * itself. A record is usable only after Initialize runs, which sets every field to a default. The
 * two static methods give no module object and no globals: one always throws and the other returns
 * an empty string.
 */
package com.dornetra.cep;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class poll {
    /**
     * Created once when the class loads; nothing in the shown code reads it.
     */
    private static poll mostCurrent = new poll();

    /**
     * Each of these references starts null and no shown code assigns it, so any use before another
     * part of the program sets it will hit a null reference.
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
    public notificationsactions _notificationsactions = null;
    public notificationsactivity _notificationsactivity = null;
    public pdfvieweractivity _pdfvieweractivity = null;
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
/**
 * Public static, so other modules can create and fill poll records without an instance of the
 * outer class.
 */
public static class _poll{
/**
 * Stays false on a new record until Initialize runs.
 */
public boolean IsInitialized;
public int ID;
public String poll_topic_en;
public String poll_topic_ar;
public int is_active;
public String created_date;
public int hits_count;
/**
 * Resets every field, so calling it again on a filled record wipes its data. Strings become empty
 * rather than null, so code can read them without null checks.
 */
public void Initialize() {
IsInitialized = true;
ID = 0;
poll_topic_en = "";
poll_topic_ar = "";
is_active = 0;
created_date = "";
hits_count = 0;
}
@Override
 public String toString() {
// Formatting is left to BA.TypeToString, passing false as its second argument.
return BA.TypeToString(this, false);}}
/**
 * Always throws, so no caller can get an object for this module.
 */
public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
}
/**
 * Declares no globals; it returns an empty string and cannot throw, despite the throws clause.
 */
public static String  _process_globals() throws Exception{
		return "";
	}
}
