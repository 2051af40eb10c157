// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (Firebase instance ID 17 and older, not
// served). The stand-in ID never changes, so onTokenRefresh is only called by whoever starts it by hand.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
