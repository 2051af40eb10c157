// Stand-in for com.google.android.gms.ads.formats.NativeAdOptions (Google Mobile Ads SDK, not served). No native
// ad is ever served in the stand-in, so the options are taken and not kept.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {

        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
