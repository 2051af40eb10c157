// Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE (the ksoap2 library can't be had):
// POSTs the envelope to the service URL over HTTP(S) with a SOAPAction header and reads the answer
// into the same envelope.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {
    private static final int TIMEOUT_MS = 20000;
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Always text/xml, even for a SOAP 1.2 envelope, unlike ksoap2, which sends
            // application/soap+xml and no SOAPAction header for version 1.2.
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // A null action goes out as "null" here, where ksoap2 sends an empty quoted action.
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            OutputStream out = connection.getOutputStream();
            XmlSerializer xml = factory.newSerializer();
            xml.setOutput(out, "UTF-8");
            envelope.write(xml);
            out.close();

            // a SOAP 1.1 fault comes with status 500, its envelope in the error stream
            InputStream in = connection.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR
                    ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + connection.getResponseCode() + " without a SOAP answer");
            }
            try {
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(in, null);
                envelope.parse(parser);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
