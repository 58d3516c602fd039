// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class vacationdetailsactivity extends plainactivity {
	public static vacationdetailsactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return vacationdetailsactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
