// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK, not served). The stand-in
// SDK only makes it with AdRequest.ERROR_CODE_NO_FILL: it never has an ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
