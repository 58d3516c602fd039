// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class resetpasswordactivity extends plainactivity {
	public static resetpasswordactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return resetpasswordactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
