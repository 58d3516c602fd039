// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class imagepreviewactivity extends plainactivity {
	public static imagepreviewactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return imagepreviewactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
