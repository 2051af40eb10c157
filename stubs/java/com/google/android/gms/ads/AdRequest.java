// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK, not served): a plain request
// that carries nothing, since the stand-in never asks any server for an ad.
package com.google.android.gms.ads;

public final class AdRequest {

    /** The error code of every load in the stand-in: there is no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
