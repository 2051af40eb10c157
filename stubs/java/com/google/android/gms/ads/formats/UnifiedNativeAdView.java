// Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAdView (Google Mobile Ads SDK, not served): the newer
// nativead.NativeAdView stand-in under the older name, a plain FrameLayout that also works in layout XML. It keeps
// the asset views it is given; no ad ever fills them.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.nativead.NativeAdView;

public class UnifiedNativeAdView extends NativeAdView {

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in never serves an ad, so this is never reached with one. */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
