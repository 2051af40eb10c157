/*
 * Lists the files in the app's messages asset folder in a grid, with an adaptive banner ad in its
 * container. onCreate sets up the ad, the views and the grid click handler, and onResume rebuilds
 * the list and its adapter each time the screen shows. Tapping an item marks it read in
 * preferences, stores its asset path and position in Constant static fields, and opens
 * ReamMessage. Back resets a static screen marker before closing.
 */
package com.telmebex.nameonbirthdaycake;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.telmebex.nameonbirthdaycake.adapter.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MessageAdapter;
import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper;
import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini;
import com.telmebex.nameonbirthdaycake.constant.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant;
import com.telmebex.nameonbirthdaycake.utils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PREFRANCE;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Messages extends AppCompatActivity {


    ArrayList<String> messagesList;
    GridView messageGrid;
    ImageView back, tempo;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PREFRANCE pref;


    /**
     * The list exists from construction and is never reassigned, so the click handler, onResume
     * and the adapter all share this one instance.
     */
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Messages() {
        messagesList = new ArrayList<String>();
    }


    private FrameLayout adContainerView;
    AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_telmebex_nameonbirthdaycake_activity_messages);

        // Completion is not awaited; the banner request below is made right away.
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
        adView.setAdUnitId(getString(R.string.admob_banner_messagelist_id));
        adContainerView.addView(adView);
        // Needs adView to have its unit id and to be attached first. loadBanner sets the ad size,
        // which has to happen before loadAd.
        loadBanner();


        back = (ImageView) findViewById(R.id.back);

        tempo = (ImageView) findViewById(R.id.tempo);

        messageGrid = (GridView) findViewById(R.id.messageGrid);

        pref = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PREFRANCE(this);


        messageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int filePosition, long id) {
                // Read state is keyed by grid position as a string, for example "3" maps to
                // "read", not by file name, so it follows the index in the asset listing.
                pref.save_STRING("" + filePosition, "read");
                // The position indexes messagesList, the same list the adapter was built from in
                // onResume, so the tapped cell and the stored path match.
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.fileName = "messages/" + messagesList.get(filePosition);
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.filePosition = filePosition;
                Intent i = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Messages.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ReamMessage.class);
                startActivity(i);
            }
        });

        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this)
                .JC(back, 92, 92, 0, 0,
                        10, 10, Gravity.CENTER);
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this)
                .JC(tempo, 92, 92, 0, 0,
                        10, 10, Gravity.CENTER);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Emptied first because listAssetFiles adds into the list it is given; without this, each
        // resume would append the files again. A fresh adapter is then set so the grid shows the
        // reloaded list.
        messagesList.removeAll(messagesList);
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini(this).listAssetFiles("messages", messagesList);

        messageGrid.setAdapter(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MessageAdapter(this, messagesList));

    }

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

        // The ad width is in dp and truncated: for example, 1080 px at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void onBackPressed() {
        // Resets isFromScreen in the utils package's UtilMini, not the bitmapUtils one imported
        // above, before the normal back handling closes the screen.
        com.telmebex.nameonbirthdaycake.utils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen=0;
        super.onBackPressed();
    }
}
