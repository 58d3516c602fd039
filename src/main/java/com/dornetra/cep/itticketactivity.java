// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class itticketactivity extends plainactivity {
	public static itticketactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return itticketactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
