/*
 * ResultReceiver that stores the last result code in a volatile field so another thread can read
 * it; getResult waits in 100 ms steps while the value is still -1 and returns whatever it then
 * holds, with -1 meaning nothing arrived in time.
 */
package com.telmebex.nameonbirthdaycake;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_IMMResult extends ResultReceiver {
public volatile int result = -1;

/**
 * With a null Handler, onReceiveResult runs on whichever thread delivers the result instead of
 * being posted to a looper.
 */
public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_IMMResult() {
        super(null);
        }

public void onReceiveResult(int r, Bundle data) {
        result = r;
        }

// poll result value for up to 500 milliseconds
public int getResult() {
        try {
        int sleep = 0;
        while (result == -1 && sleep < 500) {
        Thread.sleep(100);
        sleep += 100;
        }
        } catch (InterruptedException e) {
        Log.e("COM_TELMEBEX_NAMEONBIRTHDAYCAKE_IMMResult", e.getMessage());
        }
        return result;
        }
}
