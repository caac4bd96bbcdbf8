package com.example.rtmedia.util;

import android.util.Xml;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

/**
 * XML to JSON: an element becomes a key holding its child elements; an element with only text
 * becomes that text; repeated sibling elements become a JSONArray. The root element is the one key
 * of the result.
 */
public class XmlToJson {

    private final JSONObject mJson;

    private XmlToJson(Builder builder) {
        JSONObject json = new JSONObject();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(builder.mXml));
            parser.nextTag();
            json.put(parser.getName(), readElement(parser));
        } catch (XmlPullParserException | IOException | JSONException e) {
            e.printStackTrace();
            json = null;
        }
        mJson = json;
    }

    /**
     * Reads from the element's start tag to its end tag and returns a String or a JSONObject.
     */
    private static Object readElement(XmlPullParser parser)
            throws XmlPullParserException, IOException, JSONException {
        JSONObject obj = new JSONObject();
        StringBuilder text = new StringBuilder();
        int event = parser.next();
        while (event != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                obj.accumulate(name, readElement(parser));
            } else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                break;
            }
            event = parser.next();
        }
        return obj.length() == 0 ? text.toString().trim() : obj;
    }

    /**
     * The converted document, or null when the XML could not be read.
     */
    public JSONObject toJson() {
        return mJson;
    }

    public static class Builder {
        private final String mXml;

        public Builder(String xml) {
            mXml = xml;
        }

        public XmlToJson build() {
            return new XmlToJson(this);
        }
    }
}
