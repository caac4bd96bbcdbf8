// Stand-in for ksoap2-android (org.ksoap2), not served by any registry here: an element with named children (properties): the
// operation a call sends, or an element of the reply.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    public Object getProperty(String name) {
        int i = names.indexOf(name);
        if (i < 0) throw new RuntimeException("illegal property: " + name);
        return values.get(i);
    }

    public String getPropertyName(int index) {
        return names.get(index);
    }

    public int getPropertyCount() {
        return values.size();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (int i = 0; i < names.size(); i++) sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        return sb.append('}').toString();
    }
}
