// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class travelticketsactivity extends plainactivity {
	public static travelticketsactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return travelticketsactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
