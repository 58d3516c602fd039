// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class newmealorderactivity extends plainactivity {
	public static newmealorderactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return newmealorderactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
