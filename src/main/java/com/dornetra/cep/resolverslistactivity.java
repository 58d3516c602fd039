// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class resolverslistactivity extends plainactivity {
	public static resolverslistactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Object _callee = null;
	public static int _ticketid = 0;
	public static Class<?> getObject() {
		return resolverslistactivity.class;
	}
	/**
	 * After this runs, _callee is a fresh non-null Object and _ticketid is 0. newProcess leaves
	 * both fields as they are.
	 */
	public static String  _process_globals() throws Exception {
		_callee = new Object();
		_ticketid = 0;
		return "";
	}
}
