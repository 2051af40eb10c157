/*
 * Handles Firebase Instance ID token refreshes: it fetches the new token and keeps it only in this
 * service's fcmToken field. Nothing is sent anywhere, and the token itself is never logged.
 */
package com.telmebex.nameonbirthdaycake.online;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    private String fcmToken;

    @Override
    public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d(TAG, "Refreshed token received");

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {

        Log.d("token", "token updated");

        fcmToken = token;

    }

}
