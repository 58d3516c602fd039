// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class itticketdetailsactivity extends plainactivity {
	public static itticketdetailsactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return itticketdetailsactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
