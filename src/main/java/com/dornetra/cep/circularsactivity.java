// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class circularsactivity extends plainactivity {
	public static circularsactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return circularsactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
