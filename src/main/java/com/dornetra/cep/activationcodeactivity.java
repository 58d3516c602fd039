// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class activationcodeactivity extends plainactivity {
	public static activationcodeactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return activationcodeactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
