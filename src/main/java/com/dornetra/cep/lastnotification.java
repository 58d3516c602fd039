/*
 * Stores received notifications in the LastNotification table of the app's SQLite database and
 * reads, flags and deletes them through static helpers. Each helper opens the shared static
 * database on the file named by starter, runs its statements and closes it again, so one call must
 * finish before the next starts. _process_globals must have created the SQL and cursor objects
 * before any helper runs. _addnotification and _addnotifications write _lastnotification records,
 * _getallnotifications reads them back, and the other helpers change the action or is_seen flags
 * or remove rows.
 */
package com.dornetra.cep;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.sql.SQL;

public class lastnotification {
	private static lastnotification mostCurrent = new lastnotification();

    /**
     * One connection object shared by every helper; it is reopened and closed around each
     * operation rather than kept open.
     */
    public static SQL database = null;
	/**
	 * Holds the result set only while _getallnotifications copies rows out of it.
	 */
	public static SQL.CursorWrapper cursor = null;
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

	/**
	 * One notification row, with one field per column of LastNotification, so the insert and read
	 * code can copy fields by column name.
	 */
	public static class _lastnotification {
		public boolean IsInitialized;
		/**
		 * The insert statements leave ID out, so the stored value comes from the table; only rows
		 * read back by _getallnotifications carry a real ID.
		 */
		public int ID;
		public String header_title;
		public String title_en;
		public String title_ar;
		public String body_en;
		public String body_ar;
		public String n_datetime;
		public String activity_name;
		public String tag;
		/**
		 * Written as 1 or 0 by _setnotificationsaction; _deletenotifications with _all false
		 * removes rows where it is 0.
		 */
		public int action;
		/**
		 * Set to 1 for every row by _markallasseen.
		 */
		public int is_seen;

		/**
		 * Gives every text field an empty string and every number 0, so an insert from a fresh
		 * record stores no nulls. Records built by _getallnotifications do not call this, so their
		 * IsInitialized stays false.
		 */
		public void Initialize() {
            IsInitialized = true;
            ID = 0;
			header_title = "";
			title_en = "";
			title_ar = "";
			body_en = "";
			body_ar = "";
			n_datetime = "";
			activity_name = "";
			tag = "";
			action = 0;
			is_seen = 0;
		}
        @Override
		public String toString() {
			// Uses the B4A type formatter to list the field values, which helps when logging a
			// record.
			return BA.TypeToString(this, false);
		}
	}

public static Object getObject() {
	// Always throws; the class is used only through its static helpers.
	throw new RuntimeException("Code module does not support this method.");
}
/**
 * Inserts one record. A failure is logged and recorded as the process's last exception instead of
 * being thrown.
 */
public static String _addnotification(anywheresoftware.b4a.BA ba,com.dornetra.cep.lastnotification._lastnotification _lastnotificationitem) throws Exception{
try {
		database.Initialize(com.dornetra.cep.starter._runtimepermissions.GetSafeDirDefaultExternal(""),com.dornetra.cep.starter._dbfilename,false);
		// values are bound as parameters so quotes in the texts cannot break the statement
		database.ExecNonQuery2("INSERT INTO LastNotification ([header_title],[title_en],[title_ar],[body_en],[body_ar],[n_datetime],[activity_name],[tag],[action],[is_seen]) VALUES (?,?,?,?,?,?,?,?,?,?)", anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_lastnotificationitem.header_title,_lastnotificationitem.title_en,_lastnotificationitem.title_ar,_lastnotificationitem.body_en,_lastnotificationitem.body_ar,_lastnotificationitem.n_datetime,_lastnotificationitem.activity_name,_lastnotificationitem.tag,_lastnotificationitem.action,_lastnotificationitem.is_seen}));
		database.Close();
} 
       catch (Exception e17) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e17); anywheresoftware.b4a.keywords.Common.LogImpl("053870599", anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(), 0);
		// Closing here as well keeps the shared connection from staying open after a failed
		// insert.
		database.Close();
		}
// Returns an empty string whether or not the insert succeeded, so callers cannot detect failure
// from the result.
return "";
}
public static String _addnotifications(anywheresoftware.b4a.BA ba,anywheresoftware.b4a.objects.collections.List _notifications) throws Exception{
		// An empty list opens nothing and starts no transaction.
		if (_notifications.getSize()>0) {
			database.Initialize(com.dornetra.cep.starter._runtimepermissions.GetSafeDirDefaultExternal(""),com.dornetra.cep.starter._dbfilename,false);
			// All inserts run in one transaction, so the batch is stored together or not at all.
			database.BeginTransaction();
			try {
				com.dornetra.cep.lastnotification._lastnotification _nt_notf = null;
				int _size = _notifications.getSize();
				for (int _i = 0;_i < _size;_i++) {
				// Every element must be a _lastnotification; any other type throws here, which
				// rolls back the whole batch through the catch below.
				_nt_notf=(com.dornetra.cep.lastnotification._lastnotification)(_notifications.Get(_i));
				database.ExecNonQuery2("INSERT INTO LastNotification ([header_title],[title_en],[title_ar],[body_en],[body_ar],[n_datetime],[activity_name],[tag],[action],[is_seen]) VALUES (?,?,?,?,?,?,?,?,?,?)", anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_nt_notf.header_title,_nt_notf.title_en,_nt_notf.title_ar,_nt_notf.body_en,_nt_notf.body_ar,_nt_notf.n_datetime,_nt_notf.activity_name,_nt_notf.tag,_nt_notf.action,_nt_notf.is_seen}));
							}
				// Reached only if every insert succeeded; it marks the transaction for commit.
				database.TransactionSuccessful();
			} catch (Exception e15) {
				(ba.processBA == null ? ba : ba.processBA).setLastException(e15); anywheresoftware.b4a.keywords.Common.LogImpl("053936142", anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(), 0);
			}
			// Commits if marked successful, otherwise rolls back. With five items and a failure on
			// the third, none of the five is kept.
			database.EndTransaction();
			database.Close();
		}
return "";
}
/**
 * Sets the action flag on every row whose ID is in _ids.
 */
public static String _setnotificationsaction(anywheresoftware.b4a.BA ba,anywheresoftware.b4a.objects.collections.List _ids,boolean _action) throws Exception{
		// The guard matters: with an empty list the trailing-comma trim below would fail on an
		// empty string.
		if (_ids.getSize()>0) {
try {
			database.Initialize(com.dornetra.cep.starter._runtimepermissions.GetSafeDirDefaultExternal(""),com.dornetra.cep.starter._dbfilename,false);
			String _tmpids = "";
			int _i = 0;
			int step8 = 1;
			int limit8 = (int) (_ids.getSize()-1);
			// Joins the IDs with a trailing comma; the step is fixed at 1, so only the ascending
			// branch of the condition is used. For IDs 4, 7, 9 this gives "4,7,9,".
			for (_i = 0 ; (step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8); _i = ((int)(0 + _i + step8))) {
				_tmpids = _tmpids+BA.ObjectToString(_ids.Get(_i))+",";
			}
			// Drops the last comma, turning "4,7,9," into "4,7,9" for the IN clause.
			_tmpids = _tmpids.substring((int) (0),_tmpids.length()-1);
			// 1 when _action is true, otherwise 0. IDs not in the table are simply not matched.
			database.ExecNonQuery("UPDATE LastNotification SET [action]="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)((_action?1:0)))+" WHERE [ID] IN ("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)((_tmpids)))+")");
			database.Close();
		} 
       catch (Exception e16) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e16);database.Close();anywheresoftware.b4a.keywords.Common.LogImpl("054132757", BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)), 0);
		}
		}
return "";
}
/**
 * Copies every row into a new list of _lastnotification records, ordered by n_datetime descending
 * as the database compares the stored values. Failures here are not caught and reach the caller.
 */
public static anywheresoftware.b4a.objects.collections.List  _getallnotifications(anywheresoftware.b4a.BA ba) throws Exception{
anywheresoftware.b4a.objects.collections.List _res = null;
com.dornetra.cep.lastnotification._lastnotification _item = null;
int _i = 0;
_res = new anywheresoftware.b4a.objects.collections.List();
_res.Initialize();
database.Initialize(com.dornetra.cep.starter._runtimepermissions.GetSafeDirDefaultExternal(""),com.dornetra.cep.starter._dbfilename,false);
cursor = (SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), database.ExecQuery("SELECT * FROM LastNotification ORDER BY n_datetime DESC")));
// With no rows the loop is skipped and an initialized empty list is returned, never null.
if (cursor.getRowCount()>0) { 
{
final int limit6 = (int) (cursor.getRowCount()-1);
for (;_i <= limit6 ;_i++) {
// Moves the cursor to row _i before the column reads; the reads always use the current position.
cursor.setPosition(_i);
_item = new com.dornetra.cep.lastnotification._lastnotification();
_item.ID = cursor.GetInt("ID");
_item.header_title = cursor.GetString("header_title");
_item.title_en = cursor.GetString("title_en");
_item.title_ar = cursor.GetString("title_ar");
_item.body_en = cursor.GetString("body_en");
_item.body_ar = cursor.GetString("body_ar");
_item.n_datetime = cursor.GetString("n_datetime");
_item.activity_name = cursor.GetString("activity_name");
_item.tag = cursor.GetString("tag");
_item.action = cursor.GetInt("action");
_item.is_seen = cursor.GetInt("is_seen");
_res.Add((Object)(_item));
 }
};
 };
// The cursor is closed before the database so the result set is released first.
cursor.Close();
database.Close();
return _res;
}
/**
 * Marks every row as seen, whatever its current value; failures are logged, not thrown.
 */
public static String _markallasseen(anywheresoftware.b4a.BA ba) throws Exception{
try {

		database.Initialize(com.dornetra.cep.starter._runtimepermissions.GetSafeDirDefaultExternal(""),com.dornetra.cep.starter._dbfilename,false);
		database.ExecNonQuery("UPDATE LastNotification SET is_seen = 1");
		database.Close();
} 
       catch (Exception e7) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e7);anywheresoftware.b4a.keywords.Common.LogImpl("054067207",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);database.Close();
		}
return "";
}
/**
 * Creates the shared SQL and cursor objects; the helpers call Initialize on database, so this must
 * run before any of them.
 */
public static String  _process_globals() throws Exception{
database = new SQL();
cursor = new SQL.CursorWrapper();
return "";
}
/**
 * _all true empties the table; _all false keeps rows whose action is not 0, such as those set to 1
 * by _setnotificationsaction.
 */
public static String _deletenotifications(anywheresoftware.b4a.BA ba,boolean _all) throws Exception{
try {
		database.Initialize(com.dornetra.cep.starter._runtimepermissions.GetSafeDirDefaultExternal(""),com.dornetra.cep.starter._dbfilename,false);
		if (_all) {
			database.ExecNonQuery("DELETE FROM LastNotification");
		}
		else {
			database.ExecNonQuery("DELETE FROM LastNotification WHERE [action]=0");
		}
		database.Close();
		} 
       catch (Exception e9) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e9);database.Close();anywheresoftware.b4a.keywords.Common.LogImpl("054263820", BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)), 0);
		}
return "";
}
/**
 * Removes the row with the given ID; an ID that matches no row removes nothing and raises no
 * error.
 */
public static String _deletenotification(anywheresoftware.b4a.BA ba,int _notf_id) throws Exception{
try {
		database.Initialize(com.dornetra.cep.starter._runtimepermissions.GetSafeDirDefaultExternal(""),com.dornetra.cep.starter._dbfilename,false);
		database.ExecNonQuery("DELETE FROM LastNotification WHERE ID="+BA.NumberToString(_notf_id));
		database.Close();
} 
       catch (Exception e6) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e6); anywheresoftware.b4a.keywords.Common.LogImpl("054001671", anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(), 0);
		database.Close();
		}
return "";
}
/**
 * Builds the same comma-joined ID list as _setnotificationsaction and deletes every matching row;
 * IDs not in the table are simply not matched.
 */
public static String _deletenotificationsbyid(anywheresoftware.b4a.BA ba,anywheresoftware.b4a.objects.collections.List _ids) throws Exception{
		if (_ids.getSize()>0) {
try {
			database.Initialize(com.dornetra.cep.starter._runtimepermissions.GetSafeDirDefaultExternal(""),com.dornetra.cep.starter._dbfilename,false);
			String _tmpids = "";
			int _i = 0;
			int step6 = 1;
			int limit6 = (int) (_ids.getSize()-1);
			for (_i = 0 ; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6))) {
				_tmpids = _tmpids+BA.ObjectToString(_ids.Get(_i))+",";
			}
			// Trims the trailing comma, so IDs 2 and 5 yield "2,5" inside IN ( ).
			_tmpids = _tmpids.substring((int) (0),_tmpids.length()-1);
			database.ExecNonQuery("DELETE FROM LastNotification WHERE [ID] IN ("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)((_tmpids)))+")");
			database.Close();
		} 
       catch (Exception e12) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e12);database.Close();anywheresoftware.b4a.keywords.Common.LogImpl("054198289", BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)), 0);
		}
		}
return "";
}
}
