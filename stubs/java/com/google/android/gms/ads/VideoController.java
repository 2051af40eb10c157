// Stand-in for com.google.android.gms.ads.VideoController (Google Mobile Ads SDK, not served). The stand-in
// never has an ad, so no video ever plays and no callback is ever made.
package com.google.android.gms.ads;

public final class VideoController {

    private VideoController() {
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
