// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class agreementactivity extends plainactivity {
	public static agreementactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return agreementactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
