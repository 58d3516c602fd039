// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class editvacationactivity extends plainactivity {
	public static editvacationactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return editvacationactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
