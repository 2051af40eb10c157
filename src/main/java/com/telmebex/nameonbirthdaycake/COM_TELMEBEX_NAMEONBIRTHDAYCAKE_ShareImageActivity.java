/*
 * Shows one saved picture, named by the ImagePath intent extra, with share, delete and back
 * buttons and an adaptive banner. onCreate builds the banner, wires the buttons through initViews,
 * then reads the extras and loads the picture with Glide. The three buttons share one debounce
 * timestamp, and delete asks for confirmation before deleteImage removes the file. Every way out,
 * whether the back button, the back key or a successful delete, goes through onBackPressed, which
 * opens the creations screen.
 */
package com.telmebex.nameonbirthdaycake;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.lang.reflect.Method;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShareImageActivity extends Activity {
    ImageView imageView;
    ImageView shareButton,deleteButton,backButton;
    /**
     * Set in onCreate from the ImagePath extra and null when that extra is absent; the share click
     * and the banner's visibility both depend on it.
     */
    String  imagePath;
    AdView adView;
    private FrameLayout adContainer;
    /**
     * The elapsedRealtime of the last accepted tap. Starting at 0 lets the first tap through once
     * the device has been up for two seconds.
     */
    private long lastClickTime = 0;
    /**
     * Holds the check extra, or false when the intent lacks it.
     */
    boolean checkFlag;
    /**
     * Returns an adaptive banner size for the full screen width. The width is passed in dp, not
     * pixels.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // This converts pixels to dp, and the cast truncates. For example, 1080 px at density 2.75
        // gives 392.7, which becomes 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Each call adds another AdView to adContainer, so it runs once, from onCreate, after
     * adContainer has been found.
     */
    private void loadBannerAd() {
        // Create an AdView and put it into the FrameLayout container.
        adView = new AdView(this);
        // The banner unit id comes from a string resource, while AdManager's interstitial unit
        // comes from SplashActivity.
        adView.setAdUnitId(getString(R.string.admob_banner_mycreation_id));
        // The view goes into the container first. Its size and unit id must both be set before
        // loadAd, or the ad view rejects the request.
        adContainer.addView(adView);
        AdSize adSize = getAdSize();


        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // The request comes from ConsentSDK. No AdListener is set, so a failed load simply leaves
        // the banner blank.
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Reads the path again from the launching intent's extras, not from imagePath. If the path or
     * the file is missing, nothing happens and the screen stays open.
     */
    public void deleteImage() {
        String sPath = getIntent().getStringExtra("ImagePath");


        if (sPath == null) {
            return;
        }
        File fdelete = new File(sPath);
        // A file that is already gone is neither deleted nor logged, and the screen stays.
        if (fdelete.exists()) {
            if (fdelete.delete()) {
                Log.e("-->", "file Deleted :" + sPath);
                // After a successful delete, this leaves through onBackPressed, which opens the
                // creations list.
                onBackPressed();
            } else {
                // A failed delete is recorded only in the log; the user sees no message and the
                // screen stays open.
                Log.e("-->", "file not Deleted :" + sPath);
            }
        }
    }

    /**
     * Must run after setContentView, since every findViewById reads the inflated layout. The
     * listeners it attaches read imagePath and lastClickTime only when tapped.
     */
    void initViews() {
        imageView = (ImageView) findViewById(R.id.iv_image);

        shareButton = (ImageView) findViewById(R.id.btnShare);
        shareButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // All three buttons share lastClickTime, so a tap on any of them blocks all of
                // them for 2000 ms. elapsedRealtime does not jump when the wall clock changes.
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();


                // Without an ImagePath extra there is no picture to share.
                if (imagePath == null)
                    return;
                String SharingSubject = getResources().getString(R.string.app_name);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, SharingSubject);
                // Uri.fromFile wraps the raw path in a file-scheme URI without checking that the
                // file exists.
                Uri uri = Uri.fromFile(new File(imagePath));
                // The type is image/jpg whatever format the saved file really has.
                sharingIntent.setType("image/jpg");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // createChooser shows the system app picker on every share instead of a remembered
                // default.
                startActivity(Intent.createChooser(sharingIntent, "Share Image"));
            }
        });

        deleteButton = (ImageView) findViewById(R.id.btndelete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            // The tap only takes the debounce and opens the dialog; deleteImage runs only after
            // Yes.
            public void onClick(final View arg0) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();
                final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // One listener serves both buttons and tells them apart by which. No, or
                        // closing the dialog any other way, leaves the file alone.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                deleteImage();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder;
                // The Material alert theme is used only on API 21 and above, where it exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    builder = new AlertDialog.Builder(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShareImageActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                }else {
                    builder = new AlertDialog.Builder(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShareImageActivity.this);
                }
                // The dialog's message and button labels are fixed English text.
                builder.setMessage("Delete this Photo?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        });

        backButton = (ImageView) findViewById(R.id.btnback);
        backButton.setOnClickListener(new View.OnClickListener() {
            // Uses the same shared debounce as the other buttons, then takes the same exit as the
            // back key.
            public void onClick(View arg0) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();

                onBackPressed();
            }
        });

        // Each button gets 96 x 96 design units, scaled on its own axis: on a 720 x 1280 screen
        // that is 96*720/1080 = 64 px wide and 96*1280/1920 = 64 px high. These are LinearLayout
        // params, so the buttons' parent must be a LinearLayout.
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this)._ViewParamsLinearLayout(backButton, 96, 96, Gravity.CENTER);
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this)._ViewParamsLinearLayout(shareButton, 96, 96, Gravity.CENTER);
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this)._ViewParamsLinearLayout(deleteButton, 96, 96, Gravity.CENTER);

    }

    @Override
    public void onBackPressed() {
        // Back always opens the creations screen and finishes this one. It never returns to
        // whatever screen came before.
        startActivity(new Intent(getApplicationContext(),COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyCreation.class));
        // Calling finish after startActivity keeps this screen out of the back stack, so back from
        // the creations screen does not return here.
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the display awake only while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.com_telmebex_nameonbirthdaycake_share_image);
        // Found before loadBannerAd, which adds the AdView to it.
        adContainer = findViewById(R.id.ad_view_container);
        // The banner starts loading before the ImagePath extra is read, so it loads even when the
        // container is hidden below.
        loadBannerAd();
        // Allow sharing file:// URIs on API 24 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The method is looked up by name at run time. Any failure is only printed, and
            // onCreate carries on.
            try {
                // getMethod sees only public methods. invoke gets null as its target because the
                // method is static.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // initViews sizes the buttons through DesignHelper, from the display metrics.
        initViews();
        // This is read after the listeners exist. That works because the share listener reads the
        // field only at click time.
        imagePath = getIntent().getStringExtra("ImagePath");
        // Stays false when the intent has no check extra.
        checkFlag = getIntent().getBooleanExtra("check", false);

        // The banner area is hidden when no ImagePath extra was passed.
        if (imagePath == null) {
            // Unlike INVISIBLE, GONE also gives back the container's space in the layout.
            adContainer.setVisibility(View.GONE);
        }else {
            adContainer.setVisibility(View.VISIBLE);
        }

        // Glide.with(this) ties the load to this activity's lifecycle and decodes off the main
        // thread; this line runs even when imagePath is null.
        Glide.with(this).load(imagePath).into(imageView);
    }

    @Override
    protected void onDestroy() {
        // Clears the keep-screen-on flag added in onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
