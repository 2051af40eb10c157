// Stand-in for ksoap2's org.ksoap2.SoapFault (the ksoap2 library can't be had): a soap:Fault the
// server answered, thrown by SoapSerializationEnvelope.getResponse().
package org.ksoap2;

import java.io.IOException;

/**
 * Keeps only faultstring; ksoap2's SoapFault also has faultcode, faultactor and detail.
 */
public class SoapFault extends IOException {
    public SoapFault(String faultstring) {
        super(faultstring);
    }
}
