/*
 * Inflates the exit layout. The yes and no methods each take the tapped View and end this screen,
 * differing only in how much of the app they close.
 */
package com.telmebex.nameonbirthdaycake;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Asks whether to leave the app. Yes closes every screen of the app; No closes this screen only,
 * which goes back to the screen that opened it: home, or the web screen (isFromWeb), which both
 * stay open below.
 */
public class Exit extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_telmebex_nameonbirthdaycake_activity_exit);
    }

    public void yes(View v) {
        // finishAffinity also finishes every screen below this one in the task that shares its
        // affinity.
        finishAffinity();
    }

    public void no(View v) {
        finish();
    }
}
