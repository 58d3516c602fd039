// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class circularsdetailsactivity extends plainactivity {
	public static circularsdetailsactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return circularsdetailsactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
