package com.dornetra.cep;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

/**
 * The app's settings: text keys and values kept in settings.txt of the internal folder (Java properties, UTF-8).
 * The file is read on the first access of the process; changes reach it on _savesettings.
 */
public class statemanager {
public Common __c = null;
public static java.util.Properties _settings = null;
public static String _settingsfile = "settings.txt";
public static Object getObject() {
throw new RuntimeException("Code module does not support this method.");
}
public static String  _process_globals() throws Exception{
_settings = null;
_settingsfile = "settings.txt";
return "";
}
private static java.util.Properties _load() throws Exception{
if (_settings == null) {
java.util.Properties _p = new java.util.Properties();
if (File.Exists(File.getDirInternal(),_settingsfile)) {
try (java.io.Reader _r = new java.io.InputStreamReader(File.OpenInput(File.getDirInternal(),_settingsfile).getObject(), "UTF-8")) {
_p.load(_r);
}
};
_settings = _p;
};
return _settings;
}
/**
 * The value of the key, "" when it is missing.
 */
public static String  _getsetting(BA _ba,String _key) throws Exception{
return _getsetting2(_ba,_key,"");
}
public static String  _getsetting2(BA _ba,String _key,String _defaultvalue) throws Exception{
return _load().getProperty(_key,_defaultvalue);
}
public static String  _setsetting(BA _ba,String _key,String _value) throws Exception{
_load().setProperty(_key,_value);
return "";
}
public static String  _savesettings(BA _ba) throws Exception{
try (java.io.Writer _w = new java.io.OutputStreamWriter(File.OpenOutput(File.getDirInternal(),_settingsfile,false).getObject(), "UTF-8")) {
_load().store(_w,null);
}
return "";
}
}
