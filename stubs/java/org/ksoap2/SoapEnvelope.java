// Stand-in for ksoap2's org.ksoap2.SoapEnvelope (the ksoap2 library can't be had): the SOAP 1.1
// Envelope and Body around a body that SoapSerializationEnvelope writes and reads.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class SoapEnvelope {
    /** SOAP 1.1, the only version this stand-in speaks. */
    public static final int VER11 = 110;
    protected static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    protected static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /**
     * The version is ignored here; ksoap2 picks the envelope namespaces by it.
     */
    public SoapEnvelope(int version) {
    }

    protected abstract void writeBody(XmlSerializer xml) throws IOException;

    /** Reads the Body's first element, the parser standing on its start tag. */
    protected abstract void parseBody(XmlPullParser xml) throws IOException, XmlPullParserException;

    public void write(XmlSerializer xml) throws IOException {
        xml.startDocument("UTF-8", null);
        xml.setPrefix("soap", ENV);
        xml.setPrefix("xsi", XSI);
        xml.startTag(ENV, "Envelope");
        xml.startTag(ENV, "Body");
        writeBody(xml);
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
        xml.endDocument();
    }

    public void parse(XmlPullParser xml) throws IOException, XmlPullParserException {
        xml.nextTag();
        xml.require(XmlPullParser.START_TAG, ENV, "Envelope");
        // A soap:Header here fails the require, while ksoap2 parses one into headerIn.
        xml.nextTag();
        xml.require(XmlPullParser.START_TAG, ENV, "Body");
        if (xml.nextTag() == XmlPullParser.START_TAG) {
            parseBody(xml);
        }
    }
}
