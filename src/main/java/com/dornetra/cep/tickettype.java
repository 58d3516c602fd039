// A code module of the larger program; only its (empty) process globals are here.
package com.dornetra.cep;

public class tickettype {
public static String  _process_globals() throws Exception{
return "";
}
}
