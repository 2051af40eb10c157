// Stand-in for com.google.android.gms.ads.VideoOptions (Google Mobile Ads SDK, not served). No video ever
// plays in the stand-in, so the options are taken and not kept.
package com.google.android.gms.ads;

public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
