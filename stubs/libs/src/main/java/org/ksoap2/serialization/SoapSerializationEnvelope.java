// Stand-in for ksoap2-android (org.ksoap2), not served by any registry here: an envelope whose body is a SoapObject. The
// request is always written in the .NET form the callers ask for (dotNet = true): the operation's children
// unqualified under the operation's default namespace.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * This stub's transport never reads this flag, so the request looks the same either way; in
     * ksoap2 the flag changes how the request is written.
     */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }
}
