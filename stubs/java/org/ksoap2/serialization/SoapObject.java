// Stand-in for ksoap2's org.ksoap2.serialization.SoapObject (the ksoap2 library can't be had): an
// XML element of a SOAP body (the request's method call, or an element of the answer) with its
// child elements as properties, in order.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public void addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    /** A child element: its text as a String, or a SoapObject when it has child elements. */
    public Object getProperty(int index) {
        return properties.get(index).value;
    }
}
