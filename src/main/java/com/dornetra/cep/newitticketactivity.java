// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class newitticketactivity extends plainactivity {
	public static newitticketactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return newitticketactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
