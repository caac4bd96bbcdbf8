// Stand-in for ksoap2-android's HttpTransportSE (org.ksoap2), not served by any registry here: writes
// the envelope's SoapObject as a SOAP 1.1 request, POSTs it with the SOAPAction header, and parses the
// reply's first Body element into envelope.bodyIn (elements with children become SoapObjects, text
// elements SoapPrimitives). A SOAP Fault (it comes with 500 and an XML body) becomes a SoapFault in bodyIn;
// any other non-2xx status is an IOException.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private final String url;
    /**
     * Never read here; in ksoap2 a true debug makes call keep the raw request and reply in
     * requestDump and responseDump.
     */
    public boolean debug;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV)
                .append("\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"><soap:Body>");
        writeObject(sb, (SoapObject) envelope.bodyOut);
        byte[] body = sb.append("</soap:Body></soap:Envelope>").toString().getBytes("UTF-8");

        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(20000);
            c.setReadTimeout(20000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            c.setFixedLengthStreamingMode(body.length);
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();
            int status = c.getResponseCode();
            if (status == 500 && String.valueOf(c.getContentType()).contains("xml")) {
                envelope.bodyIn = parseBody(readAll(c.getErrorStream()));
                return;
            }
            // A plain IOException here; ksoap2 throws its HttpResponseException, which also
            // carries the status code.
            if (status / 100 != 2) throw new IOException("HTTP request failed, HTTP status: " + status);
            envelope.bodyIn = parseBody(readAll(c.getInputStream()));
        } finally {
            c.disconnect();
        }
    }

    private static void writeObject(StringBuilder sb, SoapObject so) {
        sb.append('<').append(so.getName()).append(" xmlns=\"").append(escape(so.getNamespace())).append("\">");
        for (int i = 0; i < so.getPropertyCount(); i++) {
            Object v = so.getProperty(i);
            String name = so.getPropertyName(i);
            if (v == null) {
                sb.append('<').append(name).append(" i:nil=\"true\" />");
            } else {
                sb.append('<').append(name).append('>').append(escape(String.valueOf(v))).append("</").append(name).append('>');
            }
        }
        sb.append("</").append(so.getName()).append('>');
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    private static Object parseBody(byte[] reply) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser p = factory.newPullParser();
        p.setInput(new ByteArrayInputStream(reply), null);
        int ev;
        while ((ev = p.next()) != XmlPullParser.END_DOCUMENT) {
            if (ev == XmlPullParser.START_TAG && "Body".equals(p.getName())) break;
        }
        if (ev == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("no SOAP Body in the reply");
        while ((ev = p.next()) != XmlPullParser.START_TAG) {
            if (ev == XmlPullParser.END_TAG || ev == XmlPullParser.END_DOCUMENT) return null;
        }
        SoapObject body = (SoapObject) readElement(p, true);
        if (!ENV.equals(body.getNamespace()) || !"Fault".equals(body.getName())) return body;
        for (int i = 0; i < body.getPropertyCount(); i++) {
            // Only faultstring survives; ksoap2 also fills faultcode, faultactor and detail from
            // the Fault.
            if ("faultstring".equals(body.getPropertyName(i))) return new SoapFault(String.valueOf(body.getProperty(i)));
        }
        return new SoapFault(null);
    }

    /** At a START_TAG: reads the element up to its END_TAG. */
    private static Object readElement(XmlPullParser p, boolean asObject) throws IOException, XmlPullParserException {
        String ns = p.getNamespace(), name = p.getName();
        SoapObject so = asObject ? new SoapObject(ns, name) : null;
        StringBuilder text = new StringBuilder();
        while (true) {
            int ev = p.next();
            if (ev == XmlPullParser.START_TAG) {
                if (so == null) so = new SoapObject(ns, name);
                String child = p.getName();
                so.addProperty(child, readElement(p, false));
            } else if (ev == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (ev == XmlPullParser.END_TAG) {
                // Attributes are never read, so a reply element marked i:nil="true" comes back as
                // an empty SoapPrimitive, where ksoap2's serialization envelope gives null.
                return so != null ? so : new SoapPrimitive(text.toString());
            } else if (ev == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of the reply");
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
