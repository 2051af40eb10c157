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
}
