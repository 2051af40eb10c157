/*
 * Wraps four SOAP calls made through ksoap2, each returning the string form of every child of the
 * response as a String array. Every method follows the same order: relax the calling thread's
 * StrictMode policy, build a request with its namespace, method and properties, send it in a SOAP
 * 1.1 envelope marked dotNet, then read the response. Transport errors are only printed, so a
 * failed call falls through to the parse step, where a missing or faulted response becomes an
 * empty array. The calls block, so callers such as GetFrames run them on a background thread.
 */
package com.telmebex.nameonbirthdaycake.online;

import android.annotation.TargetApi;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_URLsearch {
    /**
     * Shared by all instances. permitAll stops StrictMode from objecting to network I/O, and
     * setThreadPolicy applies it only to the thread that calls each method.
     */
    static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

    /**
     * Sends the request with no properties. While parsing it catches only SoapFault and
     * NullPointerException, so any other error, such as a response that is not a SoapObject,
     * reaches the caller.
     */
    @TargetApi(9)
    public String[] get_url_as_asked() {
        StrictMode.setThreadPolicy(policy);
        SoapObject request = new SoapObject("ns_wallpapersappbynamephoto", "get_url_as_asked");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;
        String[] subcatnames;
        HttpTransportSE transport = new HttpTransportSE("http://www.service-one.example/wallpapersappbyname/ws_wallpapersappbynamephoto.asmx?WSDL");
        try {
            // Failures here are only printed; with no reply, reading the response below throws and
            // the catch turns that into an empty array.
            transport.call("ns_wallpapersappbynamephoto/get_url_as_asked", envelope);
        } catch (SocketTimeoutException ste) {
            ste.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        try {
            SoapObject roottable = (SoapObject) envelope.getResponse();

            // One slot per child element, in response order: a reply with three children gives an
            // array of three strings.
            subcatnames = new String[roottable.getPropertyCount()];
            for (int p = 0; p < roottable.getPropertyCount(); p++) {
                subcatnames[p] = roottable.getProperty(p).toString();
            }
        } catch (SoapFault soapFault){
            subcatnames = new String[]{};
        }catch (NullPointerException exception){
            Log.e("main","null pointer "+exception);
            subcatnames = new String[]{};
        }
        return subcatnames;
    }

    /**
     * Sends category and subcategory as named properties. It catches every Exception while
     * parsing, so faults, a missing reply and any other parse error all give an empty array, which
     * callers cannot tell apart from a reply with no items.
     */
    @TargetApi(9)
    public String[] get_url_as_asked(String strCategory,String strSubcategory,int Index) {
        StrictMode.setThreadPolicy(policy);
        String[] subcatnames;
        SoapObject request = new SoapObject("ns_pipcameraeffect", "get_url_as_asked");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        PropertyInfo property = new PropertyInfo();
        property.setName("category");
        property.setValue(strCategory);
        request.addProperty(property);

        property = new PropertyInfo();
        property.setName("subcategory");
        property.setValue(strSubcategory);
        request.addProperty(property);

        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;
        HttpTransportSE transport = new HttpTransportSE("http://www.service-two.example/ws_pipcameraeffect.asmx?WSDL");
        try {
            transport.call("ns_pipcameraeffect/get_url_as_asked", envelope);
        } catch (SocketTimeoutException ste) {
            ste.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {

            e.printStackTrace();
        }
        try {
            SoapObject roottable = (SoapObject) envelope.getResponse();
            subcatnames = new String[roottable.getPropertyCount()];
            for (int p = 0; p < roottable.getPropertyCount(); p++) {
                subcatnames[p] = roottable.getProperty(p).toString();
            }
        } catch (SoapFault soapFault){
            subcatnames = new String[]{};
        }catch (Exception exception){
            subcatnames = new String[]{};
        }
        return subcatnames;
    }

    /**
     * Sends its single argument under the property name category and, like the methods above,
     * returns an empty array on any parse failure.
     */
    @TargetApi(9)
    public String[] get_notification_url_as_asked(String strSubCategory) {
        StrictMode.setThreadPolicy(policy);
        PropertyInfo property;
        String[] subcatnames;
        SoapObject request = new SoapObject("ns_pipcameraeffect", "get_url_at_notification_android");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        property = new PropertyInfo();
        property.setName("category");
        property.setValue(strSubCategory);
        request.addProperty(property);

        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;
        HttpTransportSE transport = new HttpTransportSE("http://www.service-one.example/ws_pipcameraeffect.asmx?WSDL");
        try {
            transport.call("ns_pipcameraeffect/get_url_at_notification_android", envelope);
        } catch (SocketTimeoutException ste) {
            ste.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        try {
            SoapObject roottable = (SoapObject) envelope.getResponse();
            subcatnames = new String[roottable.getPropertyCount()];
            for (int p = 0; p < roottable.getPropertyCount(); p++) {
                subcatnames[p] = roottable.getProperty(p).toString();
            }
        } catch (SoapFault soapFault) {
            subcatnames = new String[]{};
        } catch (Exception exception) {
            subcatnames = new String[]{};
        }
        return subcatnames;
    }

    /**
     * Requests the category list for the fixed appname value set below and returns an empty array
     * on any parse failure.
     */
    public String[] get_subcategory_namelist() {
        StrictMode.setThreadPolicy(policy);
        PropertyInfo property;
        String[] subcatnames;
        SoapObject request = new SoapObject("ns_wallpapersappbyname", "get_category_by_appname");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        property = new PropertyInfo();
        property.setName("appname");
        property.setValue("sampleapp");
        request.addProperty(property);

        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;
        HttpTransportSE transport = new HttpTransportSE("http://www.service-one.example/wallpapersappbyname/ws_wallpapersappbyname.asmx?WSDL");
        try {
            transport.call("ns_wallpapersappbyname/get_category_by_appname", envelope);
        } catch (SocketTimeoutException ste) {
            ste.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        try {
            SoapObject roottable = (SoapObject) envelope.getResponse();

            subcatnames = new String[roottable.getPropertyCount()];
            for (int p = 0; p < roottable.getPropertyCount(); p++) {
                subcatnames[p] = roottable.getProperty(p).toString();
            }
        } catch (SoapFault soapFault) {
            subcatnames = new String[]{};
        } catch (Exception exception) {
            subcatnames = new String[]{};
        }
        return subcatnames;
    }

}
