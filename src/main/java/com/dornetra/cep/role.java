package com.dornetra.cep;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * The user's roles, as the backend's "roles" reply gives them: {"roles": [{"name", "title", "groupable"}, ...],
 * "roles_to_subscribe": [...]}. The last reply is kept in the setting "roles".
 */
public class role {
public Common __c = null;
public static Object getObject() {
throw new RuntimeException("Code module does not support this method.");
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Keeps the reply and returns it.
 */
public static String  _decoderesponse(BA _ba,String _json) throws Exception{
statemanager._setsetting(_ba,"roles",_json);
statemanager._savesettings(_ba);
return _json;
}
/**
 * The roles of the kept reply; empty when there is none.
 */
private static List  _roles(BA _ba) throws Exception{
List _list = new List();
_list.Initialize();
String _json = statemanager._getsetting(_ba,"roles").trim();
if (_json.equals("")) {
return _list;
};
JSONParser _parser = new JSONParser();
_parser.Initialize(_json);
Map _reply = _parser.NextObject();
if (_reply.ContainsKey("roles")) {
_list = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_reply.Get("roles")));
};
return _list;
}
public static boolean  _haspermission(BA _ba,String _name) throws Exception{
List _list = _roles(_ba);
for (int _i = 0; _i < _list.getSize(); _i++) {
if (BA.ObjectToString(((java.util.Map<?, ?>) _list.Get(_i)).get("name")).equals(_name)) {
return true;
};
}
return false;
}
/**
 * The field of each role marked groupable, sorted ascending when asked.
 */
public static List  _getgroupableroles(BA _ba,String _field,boolean _sorted) throws Exception{
List _list = _roles(_ba);
List _res = new List();
_res.Initialize();
for (int _i = 0; _i < _list.getSize(); _i++) {
java.util.Map<?, ?> _r = (java.util.Map<?, ?>) _list.Get(_i);
String _g = BA.ObjectToString(_r.get("groupable"));
if (_g.equals("true") || _g.equals("1")) {
_res.Add(_r.get(_field));
};
}
if (_sorted) {
_res.Sort(true);
};
return _res;
}
}
