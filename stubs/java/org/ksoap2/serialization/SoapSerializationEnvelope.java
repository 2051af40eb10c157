// Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (the ksoap2 library
// can't be had): writes the SoapObject request as the Body and reads the answer back as SoapObjects.
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET services read the parameters in the method's namespace; otherwise they go unqualified. */
    public boolean dotNet;
    Object bodyOut;
    Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The answer's result: the first child of the response element (for .NET, <method>Result), or
     * null when nothing was answered.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject response = (SoapObject) bodyIn;
        // Only the first child comes back here, while ksoap2 hands back all of them as a Vector
        // when there are several.
        return response == null || response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }

    @Override
    protected void writeBody(XmlSerializer xml) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        String parameterNamespace = dotNet ? request.namespace : "";
        xml.setPrefix(dotNet ? "" : "n0", request.namespace);
        xml.startTag(request.namespace, request.name);
        for (PropertyInfo property : request.properties) {
            xml.startTag(parameterNamespace, property.name);
            if (property.value == null) {
                xml.attribute(XSI, "nil", "true");
            } else {
                // Values go out as plain text with no xsi:type here, while ksoap2 adds xsi:type
                // unless implicitTypes is set.
                xml.text(property.value.toString());
            }
            xml.endTag(parameterNamespace, property.name);
        }
        xml.endTag(request.namespace, request.name);
    }

    @Override
    protected void parseBody(XmlPullParser xml) throws IOException, XmlPullParserException {
        boolean fault = ENV.equals(xml.getNamespace()) && "Fault".equals(xml.getName());
        Object element = read(xml);
        if (fault) {
            String faultstring = "";
            if (element instanceof SoapObject) {
                for (PropertyInfo property : ((SoapObject) element).properties) {
                    if ("faultstring".equals(property.name)) {
                        faultstring = property.value.toString();
                    }
                }
            }
            bodyIn = new SoapFault(faultstring);
        } else {
            bodyIn = element;
        }
    }

    /** The element at the parser's start tag: its text, or a SoapObject of its child elements. */
    private static Object read(XmlPullParser xml) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(xml.getNamespace(), xml.getName());
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = xml.next()) != XmlPullParser.END_TAG && event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                PropertyInfo property = new PropertyInfo();
                property.setName(xml.getName());
                property.setValue(read(xml));
                object.addProperty(property);
            } else if (event == XmlPullParser.TEXT) {
                text.append(xml.getText());
            }
        }
        // A text-only element comes back as a String here, where ksoap2 gives a SoapPrimitive.
        return object.getPropertyCount() == 0 && text.toString().trim().length() > 0 ? text.toString() : object;
    }
}
