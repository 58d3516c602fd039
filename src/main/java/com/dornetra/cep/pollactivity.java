// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class pollactivity extends plainactivity {
	public static pollactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return pollactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
