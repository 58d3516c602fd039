// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class qrreaderactivity extends plainactivity {
	public static qrreaderactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return qrreaderactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
