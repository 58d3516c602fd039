// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class profileactivity extends plainactivity {
	public static profileactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return profileactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
