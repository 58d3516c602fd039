// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class atmsactivity extends plainactivity {
	public static atmsactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return atmsactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
