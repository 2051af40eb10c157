// Stand-in for com.google.android.gms.ads.formats.MediaView (Google Mobile Ads SDK, not served): the newer
// nativead.MediaView stand-in under the older name, an empty FrameLayout that also works in layout XML.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

public class MediaView extends com.google.android.gms.ads.nativead.MediaView {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
