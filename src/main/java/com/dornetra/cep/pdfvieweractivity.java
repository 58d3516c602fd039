// A plain screen of the larger program (plainactivity).
package com.dornetra.cep;

public class pdfvieweractivity extends plainactivity {
	public static pdfvieweractivity mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
	public static Class<?> getObject() {
		return pdfvieweractivity.class;
	}
	public static String  _process_globals() throws Exception {
		return "";
	}
}
