// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class medicalnetworkactivity extends plainactivity {
	public static medicalnetworkactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return medicalnetworkactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
