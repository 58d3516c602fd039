// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class financialduedetailsactivity extends plainactivity {
	public static financialduedetailsactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return financialduedetailsactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
