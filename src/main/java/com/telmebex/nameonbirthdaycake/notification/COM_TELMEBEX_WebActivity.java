/*
 * Opens a web link passed in the launching intent, but first tries to show a full-screen
 * interstitial ad, and also fills a native ad on the same screen. onCreate reads the link and the
 * ad unit ids from the "bdcPref" preferences. initAds then schedules showInterstitialAd for three
 * seconds later and starts loading the native ad. Each branch of showInterstitialAd reaches
 * loadWebPage, either at once or from an ad callback, and loadWebPage hides the loading screen and
 * clears MyApplication.isAdShowing. Back press uses the same ad-first pattern but ends in the Exit
 * screen or in finishAffinity. The static ad ids and AdManager.interstitialAd are shared with
 * other code.
 */
package com.telmebex.nameonbirthdaycake.notification;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.telmebex.nameonbirthdaycake.Exit;
import com.telmebex.nameonbirthdaycake.MyApplication;
import com.telmebex.nameonbirthdaycake.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

import com.ayoubfletcher.consentsdk.ConsentSDK;

public class COM_TELMEBEX_WebActivity extends AppCompatActivity {
    /**
     * link comes from the "link" intent extra and is what every ad callback finally hands to
     * loadWebPage.
     */
    String link,type;
    public WebView webView;
    RelativeLayout loadingScreen;
    private AdLoader adLoader;
    private FrameLayout nativeAdContainer;
    private List<NativeAd> nativeAds = new ArrayList<>();
    public NativeAdView nativeAdView;
    /**
     * Static, so shared by all instances; onCreate overwrites both from preferences with default
     * "11", and for the interstitial id the value "11" makes showInterstitialAd and onBackPressed
     * skip showing or requesting an ad.
     */
    public static String interstitialAdId = "0";
    public static String nativeAdId = "1";
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Created while the activity is constructed on the main thread, so the delayed runnable posted
     * in showAdsWithDelay runs on the UI thread; onDestroy clears it.
     */
    Handler handler = new Handler();
    /**
     * Each asset view must be registered on the NativeAdView before populateNativeAd casts and
     * fills them, which is why the load starts only after binding.
     */
    private void bindNativeAdViews() {

        nativeAdView=(NativeAdView)findViewById(R.id.ad_view);

        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

        loadNativeAd();
    }

    /**
     * Requests one native ad for nativeAdId with video starting unmuted and a request built by
     * ConsentSDK.getAdRequest. On failure only the default handler runs, so the container stays
     * INVISIBLE as set in onCreate.
     */
    private void loadNativeAd() {

        VideoOptions videoOption = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions =
                new NativeAdOptions.Builder().setVideoOptions(videoOption).build();

        adLoader = new AdLoader.Builder(this, nativeAdId)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }
                })
                .withNativeAdOptions(adOptions)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        // adLoader is assigned before loadAd is called, so it is non-null here.
                        // The container is revealed and filled only if isLoading() is false when
                        // this callback runs.
                        if (!adLoader.isLoading()){
                            nativeAdContainer.setVisibility(View.VISIBLE);
                            populateNativeAd(nativeAd, nativeAdView);
                        }
                    }
                })
                .build();
        adLoader.loadAd(ConsentSDK.getAdRequest(this));

    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telmebex_activity_web);
        Log.e("getmetype","web ");
        // Keeps the display on while the loading screen, the ad and the page are shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Log.e("getmetype","next ");

        Intent intent=getIntent();
        if (intent!=null){
            link=intent.getStringExtra("link");
            type=getIntent().getStringExtra("type");
        }
        // This is set before any ad exists. The interstitial callbacks below and loadWebPage, which
        // runs once no ad is or will be on screen, set it back to false.
        MyApplication.isAdShowing=true;

        webView=findViewById(R.id.webView1);
        // Overview mode with a wide viewport fits the page to the screen width. The next four
        // settings stop pages from reading local files or content providers.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        loadingScreen=findViewById(R.id.rl_loadingscreen);
        // Stays visible through the ad flow until loadWebPage hides it.
        loadingScreen.setVisibility(View.VISIBLE);
        prefs = getSharedPreferences("bdcPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // A missing key gives "11", which the interstitial code treats as no ad to show.
        interstitialAdId = prefs.getString("alvinafullnotiWebact", "11");

        nativeAdId = prefs.getString("alvinawebnotinat", "11");

        nativeAdContainer =  findViewById(R.id.flNativeAds);
        // INVISIBLE keeps its layout space, so revealing the ad later does not shift other views.
        nativeAdContainer.setVisibility(View.INVISIBLE);

        // Must come after the preferences, ids and views are set up, because loadNativeAd and the
        // delayed showInterstitialAd read them.
        initAds();

    }

    /**
     * The interstitial is posted to run 3000 ms later, while the native ad request starts now, so
     * the native ad can load during the loading screen.
     */
    void initAds(){
        showAdsWithDelay();
        bindNativeAdViews();
    }

    /**
     * Final step of the ad flow, called from ad callbacks or directly. It clears isAdShowing,
     * hides the loading screen, installs a WebViewClient and enables JavaScript before loading, so
     * the first page already runs scripts. The link is loaded only if isWebUrl accepts it; a
     * missing link or another scheme leaves the WebView empty.
     */
    private void loadWebPage(String link) {
        MyApplication.isAdShowing=false;
        loadingScreen.setVisibility(View.GONE);

        webView.setWebViewClient(new WebViewClient(){

            // One dialog per client instance, created on the first resource load and reused for
            // all later ones, so only one dialog is ever opened per client.
            ProgressDialog progressDialog;

            public void onLoadResource (WebView view, String url) {
                if(progressDialog == null){
                    progressDialog = new ProgressDialog(COM_TELMEBEX_WebActivity.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.setCancelable(true);
                    progressDialog.show();
                }
            }

            // Called when a page finishes loading, which ends the "Loading..." dialog opened by
            // onLoadResource.
            public void onPageFinished(WebView view, String url) {

                progressDialog.dismiss();
            }

            // Returning true stops the WebView from handling navigation itself. Links with an http
            // or https scheme are loaded in this same view, and links with any other scheme, such
            // as "mailto:" or "tel:", are dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isWebUrl(url)) {
                    view.loadUrl(url);
                }
                return true;
            }

        });
        webView.getSettings().setJavaScriptEnabled(true);
        if (isWebUrl(link)) {
            webView.loadUrl(link);
        }
    }

    /**
     * Trims the string, parses it with Uri and compares only the scheme, ignoring case. A value
     * that starts with "HTTPS:" after trimming spaces returns true, "file:" or "javascript:"
     * returns false, and a string with no scheme gives a null scheme, so both comparisons fail and
     * it returns false.
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Headline, body and call-to-action text are set every time. Icon, star rating and advertiser
     * are made INVISIBLE when absent, so the layout keeps its shape. setNativeAd is called last,
     * after every asset view has been filled.
     */
    private void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {

        VideoController vc = nativeAd.getMediaContent().getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        // A null icon hides the view instead of showing the previous ad's drawable.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }
    /**
     * Built by showLoadingDialog and hidden by the delayed runnable in showAdsWithDelay.
     */
    public ProgressDialog progressDialog;
    /**
     * Runs only when preference "alvinashwfullnoti" equals "1", ignoring case; otherwise the page
     * opens at once. If AdManager holds a preloaded interstitial and the id is not "11", that ad
     * is shown. If not, a fresh ad is loaded behind a blocking dialog. With id "11" no ad is
     * tried. isAdShowing is set before any ad is shown, and every dismiss or failure clears it and
     * continues to loadWebPage.
     */
    public void showInterstitialAd() {
        if (prefs.getString("alvinashwfullnoti","0").equalsIgnoreCase("1")) {
            try {
                if (com.telmebex.nameonbirthdaycake.AdManager.interstitialAd != null && !interstitialAdId.equalsIgnoreCase("11")) {
                    MyApplication.isAdShowing=true;
                    // The callback must be set before show() so that dismissal or failure is
                    // reported here and the page then opens.
                    com.telmebex.nameonbirthdaycake.AdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            MyApplication.isAdShowing=false;
                            com.telmebex.nameonbirthdaycake.AdManager.loadInterstitialAd(COM_TELMEBEX_WebActivity.this.getApplicationContext(), interstitialAdId);
                            loadWebPage(link);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            MyApplication.isAdShowing=false;
                            com.telmebex.nameonbirthdaycake.AdManager.loadInterstitialAd(COM_TELMEBEX_WebActivity.this.getApplicationContext(), interstitialAdId);
                            loadWebPage(link);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Clears the shared preloaded ad once it is on screen, so the same ad
                            // object cannot be shown a second time.
                            com.telmebex.nameonbirthdaycake.AdManager.interstitialAd = null;

                        }
                    });
                    com.telmebex.nameonbirthdaycake.AdManager.interstitialAd.show(this);

                } else {

                    // No preloaded ad is available here, so one is requested directly for
                    // interstitialAdId.
                    if (!interstitialAdId.equalsIgnoreCase("11")) {
                        MyApplication.isAdShowing=true;
                        final ProgressDialog loadingDialog = new ProgressDialog(COM_TELMEBEX_WebActivity.this);
                        // Not cancelable, so the user waits for the load result instead of
                        // dismissing the dialog over a loading screen.
                        loadingDialog.setCancelable(false);
                        loadingDialog.setMessage("Please Wait...");
                        loadingDialog.show();
                        InterstitialAd.load(this,interstitialAdId, ConsentSDK.getAdRequest(this),
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        // Even after a failed load, another background load is
                                        // requested before the page opens.
                                        com.telmebex.nameonbirthdaycake.AdManager.loadInterstitialAd(COM_TELMEBEX_WebActivity.this.getApplicationContext(), interstitialAdId);
                                        loadWebPage(link);
                                    }

                                    @Override
                                    public void onAdLoaded(InterstitialAd minterstitialAd) {
                                        minterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                MyApplication.isAdShowing=false;
                                                com.telmebex.nameonbirthdaycake.AdManager.loadInterstitialAd(COM_TELMEBEX_WebActivity.this.getApplicationContext(), interstitialAdId);
                                                loadWebPage(link);
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                MyApplication.isAdShowing=false;
                                                com.telmebex.nameonbirthdaycake.AdManager.loadInterstitialAd(COM_TELMEBEX_WebActivity.this.getApplicationContext(), interstitialAdId);
                                                loadWebPage(link);
                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {

                                            }

                                        });
                                        // Set again right before show(), because the fresh ad can
                                        // arrive after other code changed the shared flag.
                                        MyApplication.isAdShowing=true;
                                        minterstitialAd.show(COM_TELMEBEX_WebActivity.this);
                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    }


                                });

                    } else {
                        // With id "11" no ad is shown and the page opens at once.
                        com.telmebex.nameonbirthdaycake.AdManager.loadInterstitialAd(COM_TELMEBEX_WebActivity.this.getApplicationContext(), interstitialAdId);
                        loadWebPage(link);
                    }

                }


            } catch (Exception e) {
                // Any exception while setting up or showing the ad falls back to the same
                // reload-and-open steps, so the page still appears.
                com.telmebex.nameonbirthdaycake.AdManager.loadInterstitialAd(COM_TELMEBEX_WebActivity.this.getApplicationContext(), interstitialAdId);
                loadWebPage(link);
            }
        }
        else {
            loadWebPage(link);

        }
        // Runs at the end of every call, whichever branch was taken.
        Log.d("TAG", "The interstitial ad wasn't ready yet.");
    }

    public void showLoadingDialog() {
        // The dialog is only built and stored here; the delayed runnable later calls hide() on it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Showing Ads");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
    }

    public void showAdsWithDelay() {
        showLoadingDialog();
        // Show the interstitial after a short delay, unless the screen is destroyed first
        handler.postDelayed(new Runnable() { public void run() { progressDialog.hide();
            showInterstitialAd();} }, 3000);
    }

    /**
     * super is not called, so back never finishes this screen by itself; preferences choose the
     * outcome. If "alvinashwfullextnoti" is "1", an interstitial flow runs that always ends by
     * opening Exit with isFromWeb=true. Otherwise, if "alvinashwextnoti" is "1", Exit opens
     * directly. Otherwise finishAffinity runs.
     */
    @Override
    public void onBackPressed()
    {
        if (prefs.getString("alvinashwfullextnoti","0").equalsIgnoreCase("1")) {
            try {
                // The preloaded interstitial is used first, as in showInterstitialAd.
                if (com.telmebex.nameonbirthdaycake.AdManager.interstitialAd != null && !interstitialAdId.equalsIgnoreCase("11")) {
                    MyApplication.isAdShowing=true;
                    com.telmebex.nameonbirthdaycake.AdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            MyApplication.isAdShowing=false;
                            com.telmebex.nameonbirthdaycake.AdManager.loadInterstitialAd(COM_TELMEBEX_WebActivity.this.getApplicationContext(), interstitialAdId);
                            Intent exitIntent = new Intent(COM_TELMEBEX_WebActivity.this, Exit.class);
                            exitIntent.putExtra("isFromWeb", true);
                            startActivity(exitIntent);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            MyApplication.isAdShowing=false;
                            com.telmebex.nameonbirthdaycake.AdManager.loadInterstitialAd(COM_TELMEBEX_WebActivity.this.getApplicationContext(), interstitialAdId);
                            Intent exitIntent = new Intent(COM_TELMEBEX_WebActivity.this, Exit.class);
                            exitIntent.putExtra("isFromWeb", true);
                            startActivity(exitIntent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Clears the shared ad once shown so it is not reused.
                            com.telmebex.nameonbirthdaycake.AdManager.interstitialAd = null;

                        }
                    });
                    com.telmebex.nameonbirthdaycake.AdManager.interstitialAd.show(this);

                } else {

                    // Unlike showInterstitialAd, a fresh load here also needs
                    // "ads_loading_flg_all" to equal "1", and isAdShowing is set only when the ad
                    // arrives.
                    if (!interstitialAdId.equalsIgnoreCase("11") && prefs.getString("ads_loading_flg_all","0").equalsIgnoreCase("1")) {
                        final ProgressDialog loadingDialog = new ProgressDialog(COM_TELMEBEX_WebActivity.this);
                        loadingDialog.setCancelable(false);
                        loadingDialog.setMessage("Please Wait...");
                        loadingDialog.show();
                        InterstitialAd.load(this,interstitialAdId, ConsentSDK.getAdRequest(this),
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        // A failed load still starts a background reload, then
                                        // moves to Exit.
                                        com.telmebex.nameonbirthdaycake.AdManager.loadInterstitialAd(COM_TELMEBEX_WebActivity.this.getApplicationContext(), interstitialAdId);
                                        Intent exitIntent = new Intent(COM_TELMEBEX_WebActivity.this, Exit.class);
                                        exitIntent.putExtra("isFromWeb", true);
                                        startActivity(exitIntent);
                                    }

                                    @Override
                                    public void onAdLoaded(InterstitialAd minterstitialAd) {
                                        minterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                MyApplication.isAdShowing=false;
                                                com.telmebex.nameonbirthdaycake.AdManager.loadInterstitialAd(COM_TELMEBEX_WebActivity.this.getApplicationContext(), interstitialAdId);
                                                Intent exitIntent = new Intent(COM_TELMEBEX_WebActivity.this, Exit.class);
                                                exitIntent.putExtra("isFromWeb", true);
                                                startActivity(exitIntent);
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                MyApplication.isAdShowing=false;
                                                com.telmebex.nameonbirthdaycake.AdManager.loadInterstitialAd(COM_TELMEBEX_WebActivity.this.getApplicationContext(), interstitialAdId);
                                                Intent exitIntent = new Intent(COM_TELMEBEX_WebActivity.this, Exit.class);
                                                exitIntent.putExtra("isFromWeb", true);
                                                startActivity(exitIntent);
                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {

                                            }

                                        });
                                        // Marks an ad as on screen just before showing it; the
                                        // dismiss and failure callbacks clear the flag.
                                        MyApplication.isAdShowing=true;
                                        minterstitialAd.show(COM_TELMEBEX_WebActivity.this);
                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    }


                                });

                    } else {
                        // Reached when the id is "11" or the loading flag is off, so Exit opens
                        // without an ad.
                        com.telmebex.nameonbirthdaycake.AdManager.loadInterstitialAd(COM_TELMEBEX_WebActivity.this.getApplicationContext(), interstitialAdId);
                        Intent exitIntent = new Intent(COM_TELMEBEX_WebActivity.this, Exit.class);
                        exitIntent.putExtra("isFromWeb", true);
                        startActivity(exitIntent);
                    }

                }


            } catch (Exception e) {
                // Any exception in the ad steps falls back to opening Exit, so back always leaves
                // this screen on this branch.
                com.telmebex.nameonbirthdaycake.AdManager.loadInterstitialAd(COM_TELMEBEX_WebActivity.this.getApplicationContext(), interstitialAdId);
                Intent exitIntent = new Intent(COM_TELMEBEX_WebActivity.this, Exit.class);
                exitIntent.putExtra("isFromWeb", true);
                startActivity(exitIntent);
            }
        }
        else if (prefs.getString("alvinashwextnoti","0").equalsIgnoreCase("1")) {
            // Reached only when the ad-on-exit preference is not "1".
            Intent exitIntent = new Intent(COM_TELMEBEX_WebActivity.this, Exit.class);
            exitIntent.putExtra("isFromWeb", true);
            startActivity(exitIntent);
        }
        else {
            // Finishes this activity and the ones below it in the task that share its affinity.
            finishAffinity();
        }


    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler, including the
        // delayed ad runnable.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
