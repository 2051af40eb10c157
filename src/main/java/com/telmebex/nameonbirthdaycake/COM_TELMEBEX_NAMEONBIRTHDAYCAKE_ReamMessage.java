/*
 * Shows one text message at a time from the app's assets, and lets the user step forward and back
 * through the files in the "messages" asset folder and copy or share the text on screen. The
 * static Constant.filePosition is the shared cursor into messagesList. The next and previous
 * buttons move it within 0..size-1, reload the text through readME, and record the new index in
 * preferences. The first text is opened from Constant.fileName, so the activity expects both
 * static values to be set before it starts. A banner ad is placed in the container, and an
 * interstitial loaded in onCreate is shown on back before the screen closes.
 */
package com.telmebex.nameonbirthdaycake;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper;
import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini;
import com.telmebex.nameonbirthdaycake.constant.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant;
import com.telmebex.nameonbirthdaycake.utils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PREFRANCE;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ReamMessage extends AppCompatActivity {
    ImageView nextMessage;
    ImageView preMessage;
    /**
     * Asset file names from the "messages" folder, filled by listAssetFiles and indexed by
     * Constant.filePosition.
     */
    ArrayList<String> messagesList = new ArrayList<>();
    ImageView back;
    ImageView tempo;
    TextView messageText;
    RelativeLayout bgLayout;
    ImageView shareMessage;
    ImageView copyMessage;
    AdView adView;
    /**
     * Holds the banner AdView created in code, since the layout has no banner of its own.
     */
    private FrameLayout adContainerView;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_telmebex_nameonbirthdaycake_activity_ream_message);

        // The completion listener is empty, so ad loading below goes ahead without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainerView = findViewById(R.id.ad_view_container);
        // The AdView must exist and be in its container before loadBanner, which sets its size and
        // loads into it.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_reammsg_id));
        adContainerView.addView(adView);
        loadBanner();
        // Must run in onCreate because onBackPressed dereferences interstitialAd.
        loadInterstitial();

        back = (ImageView) findViewById(R.id.back);
        tempo = (ImageView) findViewById(R.id.tempo);
        messageText = (TextView) findViewById(R.id.messageText);
        bgLayout = (RelativeLayout) findViewById(R.id.bgLayout);
        nextMessage = (ImageView) findViewById(R.id.nextMessage);
        preMessage = (ImageView) findViewById(R.id.preMessage);
        shareMessage = (ImageView) findViewById(R.id.shareMessage);
        copyMessage = (ImageView) findViewById(R.id.copyMessage);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this).JCNO(nextMessage, 135, 155, 0, 0, 30, 30, 14);
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this).JCNO(copyMessage, 135, 155, 0, 0, 30, 30, 14);
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this).JCNO(shareMessage, 135, 155, 0, 0, 30, 30, 14);
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this).JCNO(preMessage, 135, 155, 0, 0, 30, 30, 14);

        copyMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever text is on screen at click time, so it follows next/previous
                // navigation.
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini utilMini = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ReamMessage.this);
                utilMini.copyStringInClipBoard(messageText.getText().toString());
            }
        });
        shareMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini utilMini = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ReamMessage.this);
                utilMini.shareTextIntent(messageText.getText().toString());
            }
        });

        nextMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves only while another file remains. With 10 files the cursor goes 8 to 9,
                // then stops at 9.
                if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.filePosition < messagesList.size() - 1) {
                    ++COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.filePosition;
                    messageText.setText(readME("messages/" + messagesList.get(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.filePosition)));
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PREFRANCE prefrance = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PREFRANCE(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ReamMessage.this);
                    // Stores the index as a string key with the value "read" (position 3 becomes
                    // key "3"). The initially shown message is not recorded here.
                    prefrance.save_STRING(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.filePosition + "", "read");
                }
            }
        });

        preMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At index 0 the press does nothing, so the cursor never goes negative.
                if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.filePosition != 0) {
                    --COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.filePosition;
                    messageText.setText(readME("messages/" + messagesList.get(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.filePosition)));
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PREFRANCE prefrance = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PREFRANCE(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ReamMessage.this);
                    prefrance.save_STRING(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.filePosition + "", "read");
                }
            }
        });
        // Filled after the listeners are attached, which is fine because clicks can only arrive
        // once onCreate has returned.
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini(this).listAssetFiles("messages", messagesList);

        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this).JCNO(bgLayout, 728, 1073, 50, 0, 0, 0, 14);
        // The first message is opened from Constant.fileName as given, not through messagesList or
        // the "messages/" prefix.
        messageText.setText(readME(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.fileName));
        messageText.setLineSpacing(1.5f, 1.5f);
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this).JC(back, 92, 92, 0, 0, 10, 10, Gravity.CENTER);
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this).JC(tempo, 92, 92, 0, 0, 10, 10, Gravity.CENTER);
    }

    // Returns the whole text of the given asset file, its lines joined by "\n", or "" if it can't
    // be read.
    String readME(String filename) {
        String mesage = "";
        BufferedReader buf = null;
        try {
            buf = new BufferedReader(new InputStreamReader(getAssets().open(filename)));
            String str;
            while ((str = buf.readLine()) != null) {
                // Joining only between lines avoids a leading newline, so lines "a" and "b" give
                // "a\nb". An exception thrown mid-read leaves the text gathered so far as the
                // result.
                mesage = mesage.isEmpty() ? str : mesage + "\n" + str;
            }
        } catch (IOException e) {
        } finally {
            // Closes the reader whether reading finished or failed. A failing close is ignored.
            if (buf != null)
                try {
                    buf.close();
                } catch (IOException e) {
                }
        }
        return mesage;
    }

    private void loadBanner() {
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // The request is built by ConsentSDK from this activity rather than by a plain
        // AdRequest.Builder.
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts the screen width from pixels to dp for the adaptive banner. 1080 px at density
        // 2.75 is 392.7, cast down to 392.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed() {
        // When the interstitial is ready, the activity finishes only once the ad is closed.
        // Otherwise it takes the normal back path at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_reammsgback_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }

}
