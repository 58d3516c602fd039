// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class travelticketsdetailsactivity extends plainactivity {
	public static travelticketsdetailsactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return travelticketsdetailsactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
