// Stand-in for com.google.android.gms.ads.formats.NativeAd (Google Mobile Ads SDK 19, not served). The
// stand-in never serves a native ad, so no instance is ever made.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
