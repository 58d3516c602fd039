// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class notificationsactivity extends plainactivity {
	public static notificationsactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return notificationsactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
