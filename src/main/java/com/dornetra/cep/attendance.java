/*
 * Stores attendance time stamps in a local SQL table named Attendance and reads them back, using
 * static helpers that share one SQL handle and one cursor. Each database method opens the file
 * named by the starter module in its safe default external directory, with the create flag off. It
 * then runs its statements and closes the handle, on success and after an error alike. Errors do
 * not propagate: each catch stores the exception as the last exception and logs it, and the String
 * methods return an empty string either way. _process_globals has to run first, because it creates
 * the shared handle and cursor.
 */
package com.dornetra.cep;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.sql.SQL;

public class attendance {
/**
 * Static instance through which every method reaches the starter module's permission helper and
 * database file name.
 */
private static attendance mostCurrent = new attendance();
/**
 * Row type for one Attendance entry, holding the ID column and its time stamp text.
 */
public static class _attendance {
public boolean IsInitialized;
public int ID;
public String time_stamp;
/**
 * Sets default values and marks the record initialized; loadattendance builds its rows without
 * calling this, so those records keep IsInitialized false.
 */
public void Initialize() {
IsInitialized = true;
ID = 0;
time_stamp = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static Common __c = null;
/**
 * Shared handle that each method reopens and closes; replaceattendance swaps in a new instance
 * before opening it.
 */
public static SQL _db = null;
/**
 * Shared cursor, replaced by each query in loadattendance.
 */
public static SQL.CursorWrapper _cursor1 = null;
public com.dornetra.cep.main _main = null;
public com.dornetra.cep.attendanceactivity _attendanceactivity = null;
public com.dornetra.cep.homeactivity _homeactivity = null;
public com.dornetra.cep.aboutactivity _aboutactivity = null;
public com.dornetra.cep.activationcodeactivity _activationcodeactivity = null;
public com.dornetra.cep.agreementactivity _agreementactivity = null;
public com.dornetra.cep.atmsactivity _atmsactivity = null;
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
public com.dornetra.cep.updateappactivity _updateappactivity = null;
public com.dornetra.cep.vacationdetailsactivity _vacationdetailsactivity = null;
public com.dornetra.cep.vacationrequest _vacationrequest = null;
public com.dornetra.cep.vacationsactivity _vacationsactivity = null;
public com.dornetra.cep.vacationtype _vacationtype = null;
public com.dornetra.cep.httputils2service _httputils2service = null;
public static Object getObject() {
// A code module has no instance object to hand out, so any call throws.
throw new RuntimeException("Code module does not support this method.");
}
/**
 * Creates the shared handle and cursor; every database method dereferences _db, so this must run
 * before any of them.
 */
public static String  _process_globals() throws Exception{
_db = new SQL();
_cursor1 = new SQL.CursorWrapper();
return "";
}
public static String  _clearattendance(anywheresoftware.b4a.BA _ba) throws Exception{
try {
_db.Initialize(mostCurrent._starter._runtimepermissions.GetSafeDirDefaultExternal(""),mostCurrent._starter._dbfilename,__c.False);
_db.ExecNonQuery("DELETE FROM Attendance");
_db.Close();
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
// The exception has just been stored on the process-level BA when one exists, so LastException can
// read it back for the log; the handle is closed here too, so a failed statement does not leave it
// open.
_db.Close();
__c.LogImpl("012451847",BA.ObjectToString(__c.LastException(_ba)),0);
 };
return "";
}
public static String  _deleteattendance(anywheresoftware.b4a.BA _ba,int _attendanceid) throws Exception{
try {
_db.Initialize(mostCurrent._starter._runtimepermissions.GetSafeDirDefaultExternal(""),mostCurrent._starter._dbfilename,__c.False);
// The int is written straight into the SQL text and removes every row whose ID equals it; an ID
// with no matching row deletes nothing and is not an error.
_db.ExecNonQuery("DELETE FROM Attendance WHERE ID="+BA.NumberToString(_attendanceid));
_db.Close();
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
__c.LogImpl("012386311",__c.LastException(_ba).getMessage(),0);
_db.Close();
 };
return "";
}
public static String  _insertattendance(anywheresoftware.b4a.BA _ba,com.dornetra.cep.attendance._attendance _attendanceobject) throws Exception{
try {
_db.Initialize(mostCurrent._starter._runtimepermissions.GetSafeDirDefaultExternal(""),mostCurrent._starter._dbfilename,__c.False);
// Only time_stamp is written, as a bound parameter; the record's ID field is ignored.
_db.ExecNonQuery2("INSERT INTO Attendance ([time_stamp]) VALUES (?)",Common.ArrayToList(new Object[]{_attendanceobject.time_stamp}));
_db.Close();
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
__c.LogImpl("012320775",__c.LastException(_ba).getMessage(),0);
_db.Close();
 };
return "";
}
public static List  _loadattendance(anywheresoftware.b4a.BA _ba) throws Exception{
List _record = null;
int _i = 0;
com.dornetra.cep.attendance._attendance _att = null;
// The list is initialized before the try, so the caller gets an empty list rather than an
// uninitialized one when the query fails or finds no rows.
_record = new List();
_record.Initialize();
try {
_db.Initialize(mostCurrent._starter._runtimepermissions.GetSafeDirDefaultExternal(""),mostCurrent._starter._dbfilename,__c.False);
// records stamped since the start of today
_cursor1 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _db.ExecQuery("SELECT * FROM Attendance WHERE time_stamp > '"+BA.NumberToString(DateTime.GetYear(DateTime.getNow()))+"-"+__c.NumberFormat(DateTime.GetMonth(DateTime.getNow()),(int) (2),(int) (0))+"-"+__c.NumberFormat(DateTime.GetDayOfMonth(DateTime.getNow()),(int) (2),(int) (0))+" 00:00:00' ORDER BY time_stamp"));
// The cutoff is built as year-MM-dd 00:00:00, with NumberFormat padding month and day to two
// digits, so month 3 and day 7 give -03-07. The comparison is on text, so it only matches the
// intended rows if stored stamps use the same zero-padded layout. A stamp exactly at midnight is
// not greater than the cutoff and is left out.
if (_cursor1.getRowCount()>0) { 
{
// With step fixed at 1, only the ascending branch of the condition applies: for 3 rows the limit
// is 2, and positions 0, 1 and 2 are read.
final int step = 1;
final int limit = (int) (_cursor1.getRowCount()-1);
for (_i = (int) (0); (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step))) {
_cursor1.setPosition(_i);
_att = new com.dornetra.cep.attendance._attendance();
_att.ID = _cursor1.GetInt("ID");
_att.time_stamp = _cursor1.GetString("time_stamp");
_record.Add((Object)(_att));
 }
};
 };
// The cursor is closed only on this success path; the catch closes just the database handle.
_cursor1.Close();
_db.Close();
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_db.Close();
__c.LogImpl("012255261",BA.ObjectToString(__c.LastException(_ba)),0);
 };
// After a failure the list holds whatever rows were added before the exception.
return _record;
}
public static String  _replaceattendance(anywheresoftware.b4a.BA _ba,String _allrecords) throws Exception{
JSONParser _jsonparser = null;
List _recordsarray = null;
int _i = 0;
String _timestamp = "";
_jsonparser = new JSONParser();
// Unlike the other methods, which reuse the handle from _process_globals, this one opens a newly
// created SQL object.
_db = new SQL();
_recordsarray = new List();
try {
_db.Initialize(mostCurrent._starter._runtimepermissions.GetSafeDirDefaultExternal(""),mostCurrent._starter._dbfilename,__c.False);
// The delete runs before the JSON is parsed, and nothing is wrapped in a transaction, so a parse
// or insert failure leaves the table empty or only partly refilled.
_db.ExecNonQuery("DELETE FROM Attendance");
_jsonparser.Initialize(_allrecords.trim());
// After trimming, the input must be a JSON array at the top level; an empty array leaves the table
// cleared.
_recordsarray = _jsonparser.NextArray();
if (_recordsarray.getSize()>0) { 
{
final int step = 1;
final int limit = (int) (_recordsarray.getSize()-1);
for (_i = (int) (0); (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step))) {
// Each element is stored in its string form as one time stamp, so an array of two stamps gives two
// rows, inserted in array order.
_timestamp = BA.ObjectToString(_recordsarray.Get(_i));
_db.ExecNonQuery2("INSERT INTO Attendance ([time_stamp]) VALUES (?)",Common.ArrayToList(new Object[]{_timestamp}));
 }
};
 };
_db.Close();
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_db.Close();
__c.LogImpl("012189719",BA.ObjectToString(__c.LastException(_ba)),0);
 };
return "";
}
}
