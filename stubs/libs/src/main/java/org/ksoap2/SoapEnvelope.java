// Stand-in for ksoap2-android (org.ksoap2), not served by any registry here: the SOAP envelope a call sends (bodyOut) and receives (bodyIn).
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;

    public Object bodyIn;
    public Object bodyOut;

    /**
     * The version is not kept here, unlike ksoap2, which stores it in a field.
     */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
