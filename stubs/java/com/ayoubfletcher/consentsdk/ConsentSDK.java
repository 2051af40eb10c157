// Stand-in for com.ayoubfletcher.consentsdk.ConsentSDK (ConsentSDK by Ayoub Fletcher, not served). The
// stand-in has no location lookup: the user counts as outside the EEA, so no consent form is ever shown and
// every ad request is a plain (personalized) one.
package com.ayoubfletcher.consentsdk;

import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {

    private ConsentSDK() {
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return false;
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }

    /** Outside the EEA nothing needs asking, so the answer comes at once. */
    public void checkConsent(ConsentCallback callback) {
        callback.onResult(false);
    }

    public interface ConsentCallback {

        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static class Builder {

        /** The consent dialog of the last built ConsentSDK. The stand-in makes it but never shows it. */
        public static Dialog dialog;

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String customLogTag) {
            return this;
        }

        public Builder addPrivacyPolicy(String privacyPolicyUrl) {
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            dialog = new Dialog(context);
            return new ConsentSDK();
        }
    }
}
