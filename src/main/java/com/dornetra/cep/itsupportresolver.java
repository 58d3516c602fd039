/*
 * Keeps a local SQLite table of IT support resolvers and reads it back as records. Each static
 * method opens the shared sqlDatabase on the database file named by the starter module, runs its
 * statement, then closes the connection, so no connection stays open between calls. _getresolvers
 * reads every row into _itsupportresolver records, sorted by the name column for the app's
 * language. _importresolvers replaces the table with the contents of a JSON array, and the other
 * methods clear the table, add one row or delete one row. _process_globals must run before
 * _getresolvers, _clearresolvers, _addresolver and _deleteresolver, because those call Initialize
 * on sqlDatabase without creating it.
 */
package com.dornetra.cep;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.sql.SQL;

import uk.co.martinpearman.b4a.androidresources.AndroidResources;

public class itsupportresolver {
	/**
	 * Static instance through which every method reaches the starter module for the directory and
	 * the database file name.
	 */
	private static itsupportresolver mostCurrent = new itsupportresolver();
	/**
	 * Shared by all methods and reopened by each one, so a call that reassigns or closes it
	 * affects whichever method uses it next.
	 */
	public static SQL sqlDatabase = null;
	public static SQL.CursorWrapper sqlCursor = null;
	public anywheresoftware.b4a.keywords.Common __c = null;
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
	/**
	 * One table row in memory. ID is the table's own key, since the insert statements below never
	 * supply it.
	 */
	public static class _itsupportresolver{
		public boolean IsInitialized;
		public int ID;
		public int PN;
		public String fullName_en;
		public String fullName_ar;
		public void Initialize() {
			IsInitialized = true;
			ID = 0;
			PN = 0;
			fullName_en = "";
			fullName_ar = "";
		}
		@Override
		 public String toString() {
			 return BA.TypeToString(this, false);
		}}
/**
 * Returns an empty list, not null, when the table has no rows. Errors are not caught here and go
 * to the caller.
 */
public static anywheresoftware.b4a.objects.collections.List  _getresolvers(BA _ba) throws Exception{
anywheresoftware.b4a.objects.collections.List _resolverslist = null;
itsupportresolver._itsupportresolver _resolver = null;
int _i = 0;
String _query = "";
_resolverslist = new anywheresoftware.b4a.objects.collections.List();
_resolverslist.Initialize();
_i = 0;
// The False argument opens an existing file without creating it.
sqlDatabase.Initialize(mostCurrent._starter._runtimepermissions.GetSafeDirDefaultExternal(""),mostCurrent._starter._dbfilename,anywheresoftware.b4a.keywords.Common.False);
// Sort by the name column that matches the app's language
_query = "SELECT * FROM ITSupportResolver ORDER BY fullName_en";
// Only the trimmed resource value "ar" switches the sort, so " ar " matches but "AR" keeps the
// English order.
if ((AndroidResources.GetApplicationString("lang").trim()).equals("ar")) { 
_query = "SELECT * FROM ITSupportResolver ORDER BY fullName_ar";
 };
sqlCursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), sqlDatabase.ExecQuery(_query)));
if (sqlCursor.getRowCount()>0) { 
{
final int step15 = 1;
// Positions run from 0 to rowCount-1; for example, 3 rows give positions 0, 1 and 2.
final int limit15 = (int) (sqlCursor.getRowCount()-1);
_i = (int) (0) ;
for (;(step15 > 0 && _i <= limit15) || (step15 < 0 && _i >= limit15) ;_i = ((int)(0 + _i + step15))  ) {
sqlCursor.setPosition(_i);
// A new record for each row, because reusing one object would add the same instance to the list
// again and again.
_resolver = new itsupportresolver._itsupportresolver();
_resolver.ID /*int*/  = sqlCursor.GetInt("ID");
_resolver.PN /*int*/  = sqlCursor.GetInt("PN");
_resolver.fullName_en /*String*/  = sqlCursor.GetString("fullName_en");
_resolver.fullName_ar /*String*/  = sqlCursor.GetString("fullName_ar");
_resolverslist.Add((Object)(_resolver));
 }
};
 };
// The records hold copied values, so the returned list stays usable after the cursor and
// connection are closed.
sqlCursor.Close();
sqlDatabase.Close();
return _resolverslist;
}
/**
 * Creates the shared wrappers that the other methods initialise and reuse.
 */
public static String  _process_globals() throws Exception{
itsupportresolver.sqlDatabase = new anywheresoftware.b4a.sql.SQL();
itsupportresolver.sqlCursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
return "";
}
/**
 * Expects a top-level JSON array of objects with the keys PN, firstName, lastName and
 * full_name_arabic. For example, {"PN":"7","firstName":"Sam","lastName":"Lee"} becomes PN "7" and
 * fullName_en "Sam Lee".
 */
public static String  _importresolvers(BA _ba,String _jsonstring) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jparser = null;
anywheresoftware.b4a.objects.collections.List _resolvers = null;
anywheresoftware.b4a.objects.collections.Map _resolver = null;
int _i = 0;
_jparser = new anywheresoftware.b4a.objects.collections.JSONParser();
// Builds a new connection object, so this method does not depend on _process_globals having run.
sqlDatabase = new anywheresoftware.b4a.sql.SQL();
_resolvers = new anywheresoftware.b4a.objects.collections.List();
_resolver = new anywheresoftware.b4a.objects.collections.Map();
try { sqlDatabase.Initialize(mostCurrent._starter._runtimepermissions.GetSafeDirDefaultExternal(""),mostCurrent._starter._dbfilename,anywheresoftware.b4a.keywords.Common.False);
// The delete runs before the JSON is parsed, so text that fails to parse leaves the table empty
// rather than unchanged.
sqlDatabase.ExecNonQuery("DELETE FROM ITSupportResolver");
_jparser.Initialize(_jsonstring.trim());
// NextArray needs the text to start with an array; a top-level object throws and ends up in the
// catch below.
_resolvers.setObject((java.util.List)(_jparser.NextArray().getObject()));
if (_resolvers.getSize()>0) { 
{
final int step9 = 1;
final int limit9 = (int) (_resolvers.getSize()-1);
_i = (int) (0) ;
for (;(step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9) ;_i = ((int)(0 + _i + step9))  ) {
// The same Map wrapper is pointed at each element in turn. This is safe because the values are
// turned into strings for the insert before the next element is read.
_resolver.setObject((java.util.Map)(_resolvers.Get(_i)));
// The English full name is built from the first and last name
sqlDatabase.ExecNonQuery2("INSERT INTO ITSupportResolver ([PN],[fullName_en],[fullName_ar]) VALUES (?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{BA.ObjectToString(_resolver.Get((Object)("PN"))),BA.ObjectToString(_resolver.Get((Object)("firstName")))+" "+BA.ObjectToString(_resolver.Get((Object)("lastName"))),BA.ObjectToString(_resolver.Get((Object)("full_name_arabic")))}));
 }
};
 };
sqlDatabase.Close();
 } 
       catch (Exception e24) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e24);
sqlDatabase.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("047775769",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),0);
 };
return "";
}
/**
 * Deletes every row. Failures are logged, not thrown, and the connection is closed on both paths.
 */
public static String  _clearresolvers(BA _ba) throws Exception{
try { sqlDatabase.Initialize(mostCurrent._starter._runtimepermissions.GetSafeDirDefaultExternal(""),mostCurrent._starter._dbfilename,anywheresoftware.b4a.keywords.Common.False);
sqlDatabase.ExecNonQuery("DELETE FROM ITSupportResolver");
sqlDatabase.Close();
 } 
       catch (Exception e8) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e8);
sqlDatabase.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("048037895",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),0);
 };
return "";
}
/**
 * The record's ID is ignored and the table assigns a new one. PN is passed as text, and the names
 * are stored as they are.
 */
public static String  _addresolver(BA _ba,itsupportresolver._itsupportresolver _resolver) throws Exception{
try { sqlDatabase.Initialize(mostCurrent._starter._runtimepermissions.GetSafeDirDefaultExternal(""),mostCurrent._starter._dbfilename,anywheresoftware.b4a.keywords.Common.False);
sqlDatabase.ExecNonQuery2("INSERT INTO ITSupportResolver ([PN],[fullName_en],[fullName_ar]) VALUES (?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{BA.NumberToString(_resolver.PN /*int*/ ),_resolver.fullName_en /*String*/ ,_resolver.fullName_ar /*String*/ }));
sqlDatabase.Close();
 } 
       catch (Exception e9) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e9);
anywheresoftware.b4a.keywords.Common.LogImpl("047906823",anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage(),0);
sqlDatabase.Close();
 };
return "";
}
/**
 * An ID that matches no row deletes nothing and raises no error.
 */
public static String  _deleteresolver(BA _ba,int _id) throws Exception{
try { sqlDatabase.Initialize(mostCurrent._starter._runtimepermissions.GetSafeDirDefaultExternal(""),mostCurrent._starter._dbfilename,anywheresoftware.b4a.keywords.Common.False);
// _id is an int, so the concatenated statement can only contain digits and an optional minus sign.
sqlDatabase.ExecNonQuery("DELETE FROM ITSupportResolver WHERE ID="+BA.NumberToString(_id));
sqlDatabase.Close();
 } 
       catch (Exception e7) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e7);
anywheresoftware.b4a.keywords.Common.LogImpl("047972359",anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage(),0);
sqlDatabase.Close();
 };
return "";
}

/**
 * A code module has no instance object, so this method always throws.
 */
public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");}
}
