/*
 * Converts an XML string into a JSONObject by walking it with a pull parser. toJson hands each
 * top-level start tag to readElement, which recurses into children and returns either trimmed text
 * or a JSONObject. put attaches each result under its element name and turns repeated names into a
 * JSONArray. Instances are made only through Builder and keep just the XML string, so toJson can
 * be called more than once.
 */
package com.example.sunny.rtmedia.util.xmltojsonlib;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

/**
 * XML转JSON：元素名为key；只有文本的元素为字符串，有子元素的元素为对象；同名的兄弟元素合为数组。
 * 例：&lt;resp&gt;&lt;a&gt;1&lt;/a&gt;&lt;b&gt;&lt;c&gt;x&lt;/c&gt;&lt;c&gt;y&lt;/c&gt;&lt;/b&gt;&lt;/resp&gt;
 * 得到 {"resp":{"a":"1","b":{"c":["x","y"]}}}
 */
public class XmlToJson {

    private final String mXml;

    private XmlToJson(Builder builder) {
        mXml = builder.mXml;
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

    /**
     * 转换结果，XML有误时为空对象
     */
    public JSONObject toJson() {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(mXml));
            JSONObject root = new JSONObject();
            int event = parser.getEventType();
            // After readElement returns, the parser sits on that element's end tag, so next moves
            // past it.
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    put(root, name, readElement(parser));
                }
                event = parser.next();
            }
            return root;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any parse, read or JSON error discards the partial result and yields an empty object.
        return new JSONObject();
    }

    /**
     * 读取当前元素（解析器停在其开始标签），返回文本或JSONObject，结束时停在其结束标签
     */
    private Object readElement(XmlPullParser parser) throws XmlPullParserException, IOException, JSONException {
        // Attributes are never read, so only element names and text reach the JSON.
        JSONObject object = new JSONObject();
        StringBuilder text = new StringBuilder();
        int event = parser.next();
        // Each child's start tag is consumed by the recursive call up to its own end tag, so the
        // first END_TAG seen here closes this element.
        while (event != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                put(object, name, readElement(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                // Stops at the end of input rather than reading further.
                break;
            }
            event = parser.next();
        }
        // Children take precedence over text: for <a>x<b>1</b></a> the x is dropped and {"b":"1"}
        // is returned, while an empty element gives "".
        return object.length() == 0 ? text.toString().trim() : object;
    }

    /**
     * 放入子元素，同名时合为数组
     */
    private static void put(JSONObject parent, String name, Object value) throws JSONException {
        Object old = parent.opt(name);
        // The first value under a name is stored as is; a second one turns it into
        // ["first","second"], and later ones are appended.
        if (old == null) {
            parent.put(name, value);
        } else if (old instanceof JSONArray) {
            ((JSONArray) old).put(value);
        } else {
            JSONArray array = new JSONArray();
            array.put(old);
            array.put(value);
            parent.put(name, array);
        }
    }
}
