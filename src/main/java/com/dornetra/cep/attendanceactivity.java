// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class attendanceactivity extends plainactivity {
	public static attendanceactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return attendanceactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
