// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase instance ID, not served in this version;
// the real one needs Google's servers). It makes one random ID for this device, kept in the shared
// preferences of the context given to FirebaseApp.initializeApp (or only in memory before that), and gives
// it as the token.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    /** The ID while no FirebaseApp has been started. */
    private static String id;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String token = getToken();
        // Returned already complete, whereas the real task waits for the server.
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    /**
     * Never null here, unlike the real getToken, which can return null before a token exists.
     */
    public synchronized String getToken() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (app == null) {
            if (id == null) {
                id = UUID.randomUUID().toString();
            }
            return id;
        }
        SharedPreferences prefs = app.getApplicationContext()
                .getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        String saved = prefs.getString("id", null);
        if (saved == null) {
            saved = UUID.randomUUID().toString();
            prefs.edit().putString("id", saved).apply();
        }
        return saved;
    }
}
