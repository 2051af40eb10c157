// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK, not served): a plain, empty
// FrameLayout that also works in layout XML. It never shows a banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; the real AdView keeps the unit ID and needs it set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** No banner is ever served, and the app sets no listener on a banner, so nothing follows. */
    public void loadAd(AdRequest adRequest) {
    }
}
