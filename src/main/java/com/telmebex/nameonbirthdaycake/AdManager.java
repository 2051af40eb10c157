/*
 * Keeps one preloaded interstitial in a static field that every screen reads directly. loadAd
 * forwards the unit id held by SplashActivity to loadInterstitialAd, whose callback writes the
 * field only when a load succeeds. Because the field is static, the cached ad outlives the screen
 * that asked for it.
 */
package com.telmebex.nameonbirthdaycake;

import android.content.Context;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds one interstitial loaded ahead of time, shared by the screens that show it. A screen that shows
 * it sets interstitialAd back to null and asks for the next one.
 */
public class AdManager {

    public static InterstitialAd interstitialAd;

    /**
     * Loads the next cached interstitial with the app's interstitial unit.
     */
    public static void loadAd(Context context) {
        loadInterstitialAd(context, SplashActivity.interstitialAdUnitId);
    }

    /**
     * An ad unit id of "11" means no ad is requested. A loaded ad replaces the cached one; a failed
     * load leaves it as it is.
     */
    public static void loadInterstitialAd(Context context, String adUnitId) {
        // adUnitId must not be null, since a method is called on it before anything else happens.
        if (adUnitId.equalsIgnoreCase("11")) {
            return;
        }
        InterstitialAd.load(context, adUnitId, ConsentSDK.getAdRequest(context), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }
}
