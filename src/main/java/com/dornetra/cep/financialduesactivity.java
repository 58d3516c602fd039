// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class financialduesactivity extends plainactivity {
	public static financialduesactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return financialduesactivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
