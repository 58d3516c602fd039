// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class homewebactivity extends plainactivity {
	public static homewebactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return homewebactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
