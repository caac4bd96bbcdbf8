// Stand-in for ksoap2-android (org.ksoap2), not served by any registry here: a SOAP Fault in a reply, which the
// transport puts in the envelope's bodyIn; it is an IOException, so a caller can throw it.
package org.ksoap2;

import java.io.IOException;

/**
 * Only the fault string is kept, as the exception message; ksoap2's SoapFault also has public
 * faultcode, faultstring and detail fields.
 */
public class SoapFault extends IOException {
    public SoapFault(String faultstring) {
        super(faultstring);
    }
}
