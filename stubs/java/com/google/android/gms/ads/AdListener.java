// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK, not served). Only the
// callbacks the app overrides. A failed load calls both onAdFailedToLoad forms, so either override hears it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** The stand-in's answer to every load: no fill, told to both onAdFailedToLoad forms. */
    void noFill() {
        onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
    }
}
