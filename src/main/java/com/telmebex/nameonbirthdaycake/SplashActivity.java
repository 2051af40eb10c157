/*
 * Splash screen that shows a loading animation and logo, starts loading a full-screen interstitial
 * ad, and after four seconds moves on to JStart. Image sizes are scaled from a 1080 by 1920 design
 * to the real screen. The ad must be created in loadInterstitial before the delayed task reads it.
 * onDestroy removes that task so a closed splash does not start the next screen.
 */
package com.telmebex.nameonbirthdaycake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telmebex.nameonbirthdaycake.utils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {

    ImageView gif;
    InterstitialAd interstitialAd;
    ImageView logo;
    ImageView heading;
    Handler handler = new Handler();
    public static int adsFlag;
    public static String interstitialAdUnitId = "11", interstitialFlag, framesInterstitialFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Starting the load first gives the ad the whole four-second delay to arrive. The delayed
        // task dereferences interstitialAd, so it must already be set.
        loadInterstitial();

        gif = findViewById(R.id.gif);
        logo = findViewById(R.id.logo);
        heading = findViewById(R.id.heading);

        // If Glide fails, the error is swallowed and the splash goes on without the animation.
        try {
        Glide.with(this).load(R.drawable.loading).into(gif);
        } catch (Exception e){

        }

        // Design pixels are scaled by screen size with integer division. On a 720 by 1280 screen
        // the logo gets 720*635/1080 = 423 by 1280*529/1920 = 352 pixels. The 250 top margin is
        // raw pixels and is not scaled.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels* 635 / 1080, getResources().getDisplayMetrics().heightPixels * 529 / 1920);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, 250, 0, 0);
        logo.setLayoutParams(params);

        RelativeLayout.LayoutParams headingParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels* 602 / 1080, getResources().getDisplayMetrics().heightPixels * 184 / 1920);
        headingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Places the heading under the logo, centred horizontally.
        headingParams.addRule(RelativeLayout.BELOW, R.id.logo);
        headingParams.setMargins(0, 100, 0, 0);
        heading.setLayoutParams(headingParams);

        // Each axis is scaled separately, so the square design stays square only on 9:16 screens.
        // On 720 by 1280 it is 133 by 133.
        RelativeLayout.LayoutParams gifParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 200 / 1080, getResources().getDisplayMetrics().heightPixels * 200 / 1920);
        gif.setLayoutParams(gifParams);

        // After 4000 ms the next screen opens straight away if no ad is ready. Otherwise it opens
        // only after the shown ad is closed. If the splash is destroyed first, for example by Back,
        // onDestroy cancels this.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A loaded ad is shown, and navigation waits for its close callback. Otherwise
                // JStart opens straight away.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // isFromScreen is set to 1 before JStart starts, the same as in the
                            // no-ad branch.
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen = 1;
                            Intent intent = new Intent(SplashActivity.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    interstitialAd.show();
                } else {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen = 1;
                    Intent intent = new Intent(SplashActivity.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class);
                    startActivity(intent);
                    finish();
                }
            }

        }, 4000L);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler, including the
        // delayed navigation.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loadInterstitial() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_splash_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));

    }
}
