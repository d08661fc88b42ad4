// Stand-in for the ksoap2-android library: a SOAP Fault found in a reply body.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	private static final long serialVersionUID = 1L;

	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		// ksoap2's getMessage returns faultstring alone, not this "faultcode: faultstring" text.
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
