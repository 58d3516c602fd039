// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class vacationsactivity extends plainactivity {
	public static vacationsactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return vacationsactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
