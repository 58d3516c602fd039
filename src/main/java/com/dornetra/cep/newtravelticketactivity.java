// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class newtravelticketactivity extends plainactivity {
	public static newtravelticketactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return newtravelticketactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
