/*
 * Writes and reads the Contacts table in the database file named by starter._dbfilename.
 * _process_globals must run first, since it creates _db and _columns. Each public method opens the
 * file through _open and closes it in a finally block, so no connection stays open between calls.
 * _columns fixes one order that is used both for the INSERT column list and for the values taken
 * from each JSON object.
 */
package com.dornetra.cep;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.sql.SQL;

/**
 * The co-workers' contacts kept in the Contacts table, one row per PN.
 */
public class cwcontact {
public Common __c = null;
public static SQL _db = null;
public static String[] _columns = null;
public static Object getObject() {
throw new RuntimeException("Code module does not support this method.");
}
public static String  _process_globals() throws Exception{
_db = new SQL();
// Each name is both a JSON key read from the backend objects and a column of Contacts, in the same
// order.
_columns = new String[]{"PN","firstName","lastName","full_name_arabic","email","job_position","department","location","extensions","duty_numbers","updated_at"};
return "";
}
private static void  _open() throws Exception{
// createIfNecessary is False, so the file must already exist; dbutils._initdatabase creates it
// with the Contacts table.
_db.Initialize(starter._runtimepermissions.GetSafeDirDefaultExternal(""),starter._dbfilename,Common.False);
}
/**
 * The latest updated_at stored, "" when there is none.
 */
public static String  _getmaxupdatedat(BA _ba) throws Exception{
_open();
try {
String _max = _db.ExecQuerySingleResult("SELECT MAX(updated_at) FROM Contacts");
// MAX over an empty table returns NULL, which becomes "".
return _max == null ? "" : _max;
} finally {
_db.Close();
}
}
/**
 * Stores the contacts of a JSON array of objects; a contact whose PN is stored already replaces it.
 */
public static String  _savecontacts(BA _ba,String _json) throws Exception{
JSONParser _parser = new JSONParser();
_parser.Initialize(_json.trim());
List _contacts = _parser.NextArray();
// With 11 columns this builds "INSERT OR REPLACE INTO Contacts ([PN],[firstName],…,[updated_at])
// VALUES (?,?,…)": one "?" plus ten ",?" gives 11 placeholders.
String _sql = "INSERT OR REPLACE INTO Contacts (["+String.join("],[",_columns)+"]) VALUES (?"+",?".repeat(_columns.length-1)+")";
_open();
// Either every row is stored or none is. If any row throws, TransactionSuccessful is skipped and
// EndTransaction rolls the whole batch back.
_db.BeginTransaction();
try {
for (int _i = 0; _i < _contacts.getSize(); _i++) {
// Each array element must be a JSON object; any other element throws and the batch is rolled back.
java.util.Map<?, ?> _c = (java.util.Map<?, ?>) _contacts.Get(_i);
Object[] _values = new Object[_columns.length];
for (int _k = 0; _k < _columns.length; _k++) {
Object _v = _c.get(_columns[_k]);
// A key missing from the object is stored as NULL. Because of REPLACE, that overwrites the column
// the earlier row had.
_values[_k] = _v == null ? null : BA.ObjectToString(_v);
}
_db.ExecNonQuery2(_sql,Common.ArrayToList(_values));
}
_db.TransactionSuccessful();
} finally {
_db.EndTransaction();
_db.Close();
}
return "";
}
}
