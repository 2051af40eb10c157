/*
 * Shows the JPEG files saved in a folder named after the app on external storage as a grid, with
 * an adaptive banner ad. onCreate sets up the banner and the back button, then starts
 * loadCursordata. That task lists the folder on a background thread behind a progress dialog and
 * hands the paths to the grid adapter on the UI thread. If the screen closes first, onDestroy
 * cancels the task and dismisses its dialog.
 */
package com.telmebex.nameonbirthdaycake;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telmebex.nameonbirthdaycake.adapter.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_SaveGallaryAlbumAdapter;
import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyCreation extends Activity {

    GridView lvImageList;
    ArrayList<String> imgList;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_SaveGallaryAlbumAdapter imageadapter;
    ImageView back;
    /**
     * Task started in onCreate; it is kept so onDestroy can cancel it and reach its dialog.
     */
    loadCursordata loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_telmebex_nameonbirthdaycake_activity_my_creation);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // find view by id for Banner
        adContainerView = findViewById(R.id.ad_view_container);
        // create AddView
        adView = new AdView(this);
        //set unitId
        adView.setAdUnitId(getString(R.string.admob_banner_mycreation_id));
        adContainerView.addView(adView);
        loadBanner();
        back = (ImageView) findViewById(R.id.back);
        lvImageList = (GridView) findViewById(R.id.lvImageList);

        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this)._ViewParamsRelativeLayout(back, 112, 112, RelativeLayout.CENTER_VERTICAL);

        initImageLoader();
        // Runs once per onCreate. The cast only restores the task type, since execute returns the
        // task itself.
        loader = (loadCursordata) new loadCursordata().execute();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initImageLoader() {
        Log.d("test", "init image loader");
    }

    /**
     * Fills imgList off the UI thread. pd is read by onDestroy, so it has to stay a field of the
     * task.
     */
    class loadCursordata extends AsyncTask<Void, Void, Boolean> {
        Cursor ecursor = null;
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_SaveGallaryAlbumAdapter imageadapter;
        ProgressDialog pd = null;

        @Override
        protected void onPreExecute() {
            // No dialog is shown for an activity that is closing, which leaves pd null;
            // onPostExecute and onDestroy both check for that.
            if (!isFinishing()) {
                pd = new ProgressDialog(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyCreation.this);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(true);
                pd.show();
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The folder is the external storage root plus the app_name string resource.
            String folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);
            // A fresh list is made on each run. When the folder does not exist it stays empty and
            // the grid shows nothing.
            imgList = new ArrayList<>();
            File directory = new File(folderPath);
            if (directory.exists()) {
                // list() returns null when the directory cannot be read
                String[] files = directory.list();
                if (files != null) {
                    for (String file : files) {
                        File imageFile = new File(directory.getPath() + "/" + file);
                        // Case-sensitive suffix test without the dot: x.jpg and xjpg both pass,
                        // while x.JPG and x.jpeg do not.
                        if (imageFile.getName().endsWith("jpg"))
                            imgList.add(imageFile.getPath());
                    }
                }
                // Sorts full paths in reverse lexicographic order, so img_9.jpg comes before
                // img_10.jpg because '9' sorts above '1'.
                Collections.sort(imgList, Collections.<String>reverseOrder());
            }
            // The result is always true, and onPostExecute does not use it.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (pd != null && pd.isShowing())
                pd.dismiss();

            // Runs on the UI thread after doInBackground, so the adapter is built from the fully
            // filled list.
            imageadapter = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_SaveGallaryAlbumAdapter(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyCreation.this, imgList);

            lvImageList.setAdapter(imageadapter);

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * A listing still running is cancelled, so its onPostExecute never runs, and its dialog is
     * dismissed.
     */
    @Override
    protected void onDestroy() {
        loader.cancel(false);
        if (loader.pd != null && loader.pd.isShowing())
            loader.pd.dismiss();
        super.onDestroy();
    }

    /**
     * this constant use for bannerads
     **/
    private FrameLayout adContainerView;
    AdView adView;

    private void loadBanner() {
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The ad width is in dp and truncated: for example, 720 px at density 2.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
