// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class signinactivity extends plainactivity {
	public static signinactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return signinactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
