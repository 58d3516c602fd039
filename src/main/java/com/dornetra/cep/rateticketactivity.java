// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class rateticketactivity extends plainactivity {
	public static rateticketactivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static int _ticketid = 0;
	public static boolean _istoggled = false;
	public static Class<?> getObject() {
		return rateticketactivity.class;
	}
	/**
	 * Puts both fields back to 0 and false. AppHost.newProcess leaves them alone, so only this
	 * resets them for a new process.
	 */
	public static String  _process_globals() throws Exception {
		_ticketid = 0;
		_istoggled = false;
		return "";
	}
}
