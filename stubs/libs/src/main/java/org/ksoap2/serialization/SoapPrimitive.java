// Stand-in for ksoap2-android (org.ksoap2), not served by any registry here: a text-only element of a reply; toString() is its text.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    /**
     * Holds only the text; ksoap2's SoapPrimitive is also built with the element's namespace and
     * name, and keeps them.
     */
    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
