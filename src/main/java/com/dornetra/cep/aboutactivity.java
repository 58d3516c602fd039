// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class aboutactivity extends plainactivity {
	public static aboutactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return aboutactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
