/*
 * Creates the app's SQLite file and its four tables in one call to _initdatabase, which opens the
 * file with createIfNecessary True. Every statement uses CREATE TABLE IF NOT EXISTS, so calling it
 * again leaves existing tables and their rows untouched. A column list changed here is not applied
 * to a table that already exists.
 */
package com.dornetra.cep;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.sql.SQL;

/**
 * Makes the app's database: the file in the default external folder, with the tables the modules read and write.
 */
public class dbutils {
public Common __c = null;
public static Object getObject() {
throw new RuntimeException("Code module does not support this method.");
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Creates the file and the tables that are missing. Errors are logged, not thrown.
 */
public static String  _initdatabase(BA _ba,String _dbname) throws Exception{
SQL _sql = new SQL();
try {
// True creates the file when it is absent. cwcontact opens the same folder with False and relies
// on this.
_sql.Initialize(starter._runtimepermissions.GetSafeDirDefaultExternal(""),_dbname,Common.True);
// ID is AUTOINCREMENT, so rowids of deleted rows are not reused.
_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS Attendance (ID INTEGER PRIMARY KEY AUTOINCREMENT, time_stamp TEXT)");
_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS ITSupportResolver (ID INTEGER PRIMARY KEY AUTOINCREMENT, PN INTEGER, fullName_en TEXT, fullName_ar TEXT)");
_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS LastNotification (ID INTEGER PRIMARY KEY AUTOINCREMENT, header_title TEXT, title_en TEXT, title_ar TEXT, body_en TEXT, body_ar TEXT, n_datetime TEXT, activity_name TEXT, tag TEXT, action INTEGER DEFAULT 0, is_seen INTEGER DEFAULT 0)");
// PN is the key without AUTOINCREMENT, which lets cwcontact's INSERT OR REPLACE overwrite the row
// with the same PN.
_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS Contacts (PN INTEGER PRIMARY KEY, firstName TEXT, lastName TEXT, full_name_arabic TEXT, email TEXT, job_position TEXT, department TEXT, location TEXT, extensions TEXT, duty_numbers TEXT, updated_at TEXT)");
_sql.Close();
 }
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
// Closed on the error path too, since the try's own Close is skipped when a statement throws.
_sql.Close();
// Reads back the exception recorded just above through setLastException.
Common.LogImpl("","Database "+_dbname+" could not be made: "+BA.ObjectToString(Common.LastException(_ba)),0);
 };
return "";
}
}
