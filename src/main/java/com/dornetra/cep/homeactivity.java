// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class homeactivity extends plainactivity {
	public static homeactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return homeactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
