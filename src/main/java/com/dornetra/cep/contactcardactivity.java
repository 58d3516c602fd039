// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class contactcardactivity extends plainactivity {
	public static contactcardactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return contactcardactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
