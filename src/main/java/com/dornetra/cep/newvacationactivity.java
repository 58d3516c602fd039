// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class newvacationactivity extends plainactivity {
	public static newvacationactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return newvacationactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
