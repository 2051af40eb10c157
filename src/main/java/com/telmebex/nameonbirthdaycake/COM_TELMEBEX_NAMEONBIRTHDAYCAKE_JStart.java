/*
 * Runs the app's start menu: it lays out the image buttons through a design helper, asks for ad
 * consent when required, then prepares storage folders, requests storage permissions and preloads
 * two interstitials and one native ad. Most menu taps first check UtilMini.isFromScreen and
 * whether the start interstitial has loaded; if so the ad is shown and the tap's action runs when
 * it closes, otherwise the action runs at once. The photo and frame taps set mode flags in
 * Constant, get an image from the camera or gallery, and onActivityResult sends that image to the
 * crop screen, asking for a name first in photo mode. Chosen names, paths and URIs are kept in
 * public static fields here, in Utils and in Constant, so they outlive this instance.
 */
package com.telmebex.nameonbirthdaycake;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper;
import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini;
import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils;
import com.telmebex.nameonbirthdaycake.constant.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant;
import com.telmebex.nameonbirthdaycake.dialogs.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CardNameDialog;
import com.telmebex.nameonbirthdaycake.dialogs.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ImageFromDialog;
import com.telmebex.nameonbirthdaycake.dialogs.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeDialog;
import com.telmebex.nameonbirthdaycake.interfaces.InputTextListener;
import com.telmebex.nameonbirthdaycake.interfaces.NameCakeTextListener;
import com.telmebex.nameonbirthdaycake.interfaces.SelectImage;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen. Its static fields are written on every launch and by each name dialog, so the
 * latest values replace earlier ones for the whole process.
 */
public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart extends AppCompatActivity {

    /**
     * The ten image views are found in settingUpUi, sized there through design, and given click
     * actions in settingUpClick; logo is hidden once a native ad is shown.
     */
    ImageView cakeRate, cakeMenu, cakeCreation, cakeName, cakePhotoOnCake, cakeFrame, cakeMessage, cakeCard, cakeWallpaper, logo;
    /**
     * Rows of the menu; settingUpUi gives each only a top value through design.ONLYtop.
     */
    LinearLayout layout3, layout2;
    /**
     * Must exist before settingUpUi runs, since every layout call there goes through it.
     */
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper design;

    /**
     * Starts as "Name" and is replaced by the text from each name dialog; onActivityResult passes
     * its current value as "enteredName", so a frame pick with no dialog carries whatever name was
     * set last.
     */
    public static String name = "Name";
    /**
     * Folder paths built in AllowPermission and again in onRequestPermissionsResult; they stay
     * null when AllowPermission runs below API 18, because the path code sits inside that version
     * check.
     */
    public static String rootMain, offlineWallaper, nameCake;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
     * camera result (3) from a gallery pick (4).
     */
    public static final int RESULT_FROM_INSTA_CAMERA = 3;
    public static final int RESULT_FROM_INSTA_GALLERY = 4;
    /**
     * Set to this in onCreate, so it refers to the newest instance of this screen.
     */
    public static Activity mActivity;
    /**
     * MediaStore URI created by captureImage for the camera to write into; the crop intent for
     * camera images carries no URI, so this field is the only place the shown code keeps it.
     */
    public static Uri fileUri;
    /**
     * Chosen in settingUpClick: temp.jpg at the external storage root when that storage is
     * mounted, otherwise in the app's private files folder.
     */
    public static File mFileTemp;
    /**
     * interstitialAd serves the menu taps and exitInterstitialAd the back key; both stay null
     * until goToMain runs, which can wait for the consent answer, so every use checks for null.
     */
    InterstitialAd interstitialAd,exitInterstitialAd;
    private ConsentSDK consentSDK;
    /**
     * The set asked for again in onRequestPermissionsResult; index 0 is the write permission,
     * which is the only one whose result is examined.
     */
    String[] permission =
            {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_WALLPAPER
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content view comes first, because both goToMain and settingUpUi look up views from this
        // layout.
        setContentView(R.layout.com_telmebex_nameonbirthdaycake_activity_jstart);
        mActivity = this;
        // consentSDK must be built here before checkConsent can be called on it below.
        initConsentSDK(this);
        // The consent form is shown only when no answer is stored, a network is up and ConsentSDK
        // places the user inside the EEA. Example: a first launch online inside the EEA shows the
        // form; once answered, isDone is stored and every later launch goes straight to goToMain.
        if (!isConsentDone() && isNetworkAvailable()
                && ConsentSDK.isUserLocationWithinEea(this)) {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // Any answer marks consent as done; the boolean passed to onResult is not
                    // inspected.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    // In this branch goToMain runs from the callback, after onCreate has finished,
                    // so the ad loads start only once the user has answered.
                    goToMain();
                }
            });
        } else {
            // Outside the EEA, offline or already answered, ads and folders are set up at once,
            // before settingUpUi has run.
            goToMain();
        }
        // Created after goToMain may already have started ad loads; the native ad callback uses
        // logo, which settingUpUi sets just below, so it relies on the ad arriving after onCreate
        // finishes.
        design = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this);
        settingUpUi();
        settingUpClick();
        // Resets the shared name in Utils on every creation of this screen, so an earlier
        // session's text does not carry into a new start.
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name = "Name";


    }

    @Override
    protected void onResume() {

        // Asks the runtime for a collection each time the menu comes back into view; the call is
        // only a hint and may do nothing.
        System.gc();

        super.onResume();
    }


    /**
     * Builds the app's folder tree on external storage, then on API 23 and up requests storage and
     * wallpaper permissions when write access is not yet granted. The results of mkdir are
     * ignored; onRequestPermissionsResult repeats the root and wallpaper folder step after the
     * user answers.
     */
    void AllowPermission() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

            builder.detectFileUriExposure();

            // Root path is the external storage directory plus the name returned by UtilMini; if
            // that name were X, rootMain would be "<external storage>/X".
            rootMain = Environment.getExternalStorageDirectory() + "/"
                    + new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini(this).getApplicationName();

            File directory = new File(rootMain);

            // mkdir makes only the last folder, which works here because the external storage root
            // already exists.
            if (!directory.exists()) {
                directory.mkdir();
            }

            // Subfolder under the root; the odd field name offlineWallaper is the one other code
            // must use.
            offlineWallaper = directory.getAbsolutePath() + "/" + "Jwallpaper";

            File wallpaperDir = new File(offlineWallaper);

            if (!wallpaperDir.exists()) {

                wallpaperDir.mkdir();

            }

            // This third subfolder is made only here; the permission callback rebuilds just the
            // root and wallpaper folders.
            nameCake = directory.getAbsolutePath() + "/" + "JNameCake";
            File nameCakeDir = new File(nameCake);
            if (!nameCakeDir.exists()) {
                nameCakeDir.mkdir();
            }


        }

        // Runtime permissions exist only from API 23; below that the manifest grant is all there
        // is and nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Only the write permission is checked; when it is granted, read and wallpaper are not
            // asked for even if they are missing.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                String[] PERMISSIONS = {

                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.SET_WALLPAPER

                };
                // Answers arrive in onRequestPermissionsResult, which does not look at the code
                // 100 passed here.
                requestPermissions(PERMISSIONS, 100);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Lets the base class forward the result to any fragments before this screen handles it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            {

                // Only the first result, the write permission, is examined, and the request code
                // is not checked. If it was denied and the system would still ask the user, the
                // same three permissions are asked for again; a permanent denial, which the system
                // answers at once, is not asked again. An empty result, returned when the request
                // is interrupted, skips the re-request.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED
                        && shouldShowRequestPermissionRationale(permission[0])) {

                    requestPermissions(permission, 100);

                }

                // Runs after every answer, granted or denied, and also right after a re-request
                // has been launched, so the root and wallpaper folders are retried each time.
                rootMain = Environment.getExternalStorageDirectory() + "/"
                        + new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini(this).getApplicationName();

                File directory = new File(rootMain);

                // If the permission was denied, mkdir fails and its result is ignored, so the path
                // fields are still set even though the folders may not exist.
                if (!directory.exists()) {

                    directory.mkdir();

                }

                offlineWallaper = directory.getAbsolutePath() + "/" + "Jwallpaper";

                File wallpaperDir = new File(offlineWallaper);

                if (!wallpaperDir.exists()) {

                    wallpaperDir.mkdir();

                }


            }
        }
    }

    @Override
    public void onBackPressed() {
        // The exit interstitial is shown only if it has finished loading. Exit opens when the ad
        // closes, and a fresh exit ad is loaded because a shown interstitial cannot be shown
        // again. If no ad is ready, or none exists yet because the consent answer is awaited,
        // Exit opens at once. This activity is not finished in either case.
        if (exitInterstitialAd != null && exitInterstitialAd.isLoaded()) {
            exitInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Exit is opened only from onAdClosed, so the user sees it after dismissing
                    // the ad.
                    Intent intent = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this,
                            Exit.class);
                    startActivity(intent);
                    // The exit field now points to a new ad that is still loading; a second back
                    // press before it loads skips the ad.
                    loadInterstitialExit();
                }
            });
            exitInterstitialAd.show();
        } else {
            Intent intent = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this,
                    Exit.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {


        System.gc();
        super.onDestroy();
    }

    /**
     * Picks the temp file location and then wires every menu view. Six taps share one pattern:
     * when isFromScreen is 0 and the start ad has loaded, the action moves into onAdClosed and a
     * new ad is loaded; otherwise the same action runs at once with no reload.
     */
    private void settingUpClick() {

        // Environment reports MEDIA_MOUNTED only when external storage can be read and written;
        // read-only or removed storage falls back to internal files.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

        } else {

            mFileTemp = new File(getFilesDir(), "temp.jpg");

        }

        cakeCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any value other than 0 bypasses the ad completely; with 0 the ad is still
                // skipped when it is null or has not loaded.
                if (com.telmebex.nameonbirthdaycake.utils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen == 0){
                    // The null check covers taps made while the consent form is open, because
                    // interstitialAd is created only in goToMain.
                    if(interstitialAd != null && interstitialAd.isLoaded()){
                        // The listener is replaced on every tap, so the action that runs on close
                        // is the one from the tap that showed the ad.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                Intent intent = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyCreation.class);
                                startActivity(intent);
                                // Replaces the field with a new loading ad; until it loads, taps
                                // go straight to their screens.
                                loadInterstitial();
                            }
                        });
                        interstitialAd.show();
                    }else {
                        Intent intent = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyCreation.class);
                        startActivity(intent);
                    }
                }else {
                    Intent intent = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyCreation.class);
                    startActivity(intent);
                }



            }
        });

        // Photo-on-cake mode: isPhoto is set true and the frame and card flags false, which makes
        // onActivityResult ask for a name before cropping.
        cakePhotoOnCake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (com.telmebex.nameonbirthdaycake.utils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen == 0){
                    if(interstitialAd != null && interstitialAd.isLoaded()){
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                // Flags are set only after the ad closes in this branch, so they
                                // describe the tap that was made even if another mode ran before.
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isFrame = false;
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.iscard = false;
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isPhoto = true;
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.aa = false;
                                // The dialog offers camera or gallery through SelectImage; either
                                // choice ends in onActivityResult with code 3 or 4.
                                new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ImageFromDialog().showDialog(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, new SelectImage() {
                                    @Override
                                    public void selectFromCamera() {

                                        captureImage();

                                    }

                                    @Override
                                    public void selectFromGallery() {
                                        Intent intent = new Intent(Intent.ACTION_PICK);
                                        intent.setType("image/*");
                                        // The name goes into the pick request itself;
                                        // onActivityResult reads the name from the static field,
                                        // not from this extra.
                                        intent.putExtra("enteredName", name);
                                        startActivityForResult(intent, RESULT_FROM_INSTA_GALLERY);
                                    }
                                });
                                // Reloads as soon as the dialog is shown, without waiting for the
                                // user to choose a source.
                                loadInterstitial();
                            }
                        });
                        interstitialAd.show();
                    }else {
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isFrame = false;
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.iscard = false;
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isPhoto = true;
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.aa = false;
                        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ImageFromDialog().showDialog(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, new SelectImage() {
                            @Override
                            public void selectFromCamera() {

                                captureImage();

                            }

                            @Override
                            public void selectFromGallery() {
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                intent.putExtra("enteredName", name);
                                startActivityForResult(intent, RESULT_FROM_INSTA_GALLERY);
                            }
                        });
                    }
                }else {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isFrame = false;
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.iscard = false;
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isPhoto = true;
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.aa = false;
                    new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ImageFromDialog().showDialog(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, new SelectImage() {
                        @Override
                        public void selectFromCamera() {

                            captureImage();

                        }

                        @Override
                        public void selectFromGallery() {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            intent.putExtra("enteredName", name);
                            startActivityForResult(intent, RESULT_FROM_INSTA_GALLERY);
                        }
                    });
                }





            }
        });

        // Frame mode: isFrame is true and isPhoto false, so after an image is picked or taken
        // onActivityResult goes straight to cropping with no name dialog.
        cakeFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (com.telmebex.nameonbirthdaycake.utils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen == 0){
                    if(interstitialAd != null && interstitialAd.isLoaded()){
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isFrame = true;
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.iscard = false;
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isPhoto = false;
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.aa = false;
                                new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ImageFromDialog().showDialog(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, new SelectImage() {
                                    @Override
                                    public void selectFromCamera() {

                                        captureImage();

                                    }

                                    @Override
                                    public void selectFromGallery() {
                                        // Unlike the photo mode, this pick request carries no
                                        // "enteredName" extra.
                                        Intent intent = new Intent(Intent.ACTION_PICK);
                                        intent.setType("image/*");
                                        startActivityForResult(intent, RESULT_FROM_INSTA_GALLERY);
                                    }
                                });
                                loadInterstitial();
                            }
                        });
                        interstitialAd.show();
                    }else {
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isFrame = true;
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.iscard = false;
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isPhoto = false;
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.aa = false;
                        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ImageFromDialog().showDialog(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, new SelectImage() {
                            @Override
                            public void selectFromCamera() {

                                captureImage();

                            }

                            @Override
                            public void selectFromGallery() {
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                startActivityForResult(intent, RESULT_FROM_INSTA_GALLERY);
                            }
                        });
                    }
                }else {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isFrame = true;
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.iscard = false;
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isPhoto = false;
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.aa = false;
                    new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ImageFromDialog().showDialog(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, new SelectImage() {
                        @Override
                        public void selectFromCamera() {

                            captureImage();

                        }

                        @Override
                        public void selectFromGallery() {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, RESULT_FROM_INSTA_GALLERY);
                        }
                    });
                }




            }
        });

        // Card mode needs no image: the name dialog leads straight to the editor with a fixed
        // asset path.
        cakeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (com.telmebex.nameonbirthdaycake.utils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen == 0){
                    if(interstitialAd != null && interstitialAd.isLoaded()){
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isFrame = false;
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.iscard = true;
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isPhoto = false;
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.aa = false;
                                // inputText fires only when the dialog reports text; if it is
                                // closed without text, the flags are already switched to card mode
                                // but no screen opens.
                                new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CardNameDialog().showDialog(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, new InputTextListener() {

                                    @Override
                                    public void inputText(final String et_text) {
                                        // Stored in the static field as well as sent as
                                        // "enteredName", so later crop requests reuse this text.
                                        name = et_text;
                                        final Intent intent = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
                                        intent.putExtra("fromAsset", true);
                                        // The "nam" extra carries the fixed string "MyArt/Bday
                                        // Card_canvas" together with fromAsset true and position
                                        // 0.
                                        intent.putExtra("nam", "MyArt/Bday Card_canvas");
                                        intent.putExtra("position", 0);
                                        intent.putExtra("enteredName", et_text);
                                        startActivity(intent);

                                    }
                                });
                                loadInterstitial();
                            }
                        });
                        interstitialAd.show();
                    }else {
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isFrame = false;
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.iscard = true;
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isPhoto = false;
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.aa = false;
                        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CardNameDialog().showDialog(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, new InputTextListener() {

                            @Override
                            public void inputText(final String et_text) {
                                name = et_text;
                                final Intent intent = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
                                intent.putExtra("fromAsset", true);
                                intent.putExtra("nam", "MyArt/Bday Card_canvas");
                                intent.putExtra("position", 0);
                                intent.putExtra("enteredName", et_text);
                                startActivity(intent);

                            }
                        });
                    }
                }else {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isFrame = false;
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.iscard = true;
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isPhoto = false;
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.aa = false;
                    new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CardNameDialog().showDialog(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, new InputTextListener() {

                        @Override
                        public void inputText(final String et_text) {
                            name = et_text;
                            final Intent intent = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
                            intent.putExtra("fromAsset", true);
                            intent.putExtra("nam", "MyArt/Bday Card_canvas");
                            intent.putExtra("position", 0);
                            intent.putExtra("enteredName", et_text);
                            startActivity(intent);

                        }
                    });
                }




            }
        });


        // Name-on-cake mode opens the editor with the "Magazine_thumb" value after the name dialog
        // returns text.
        cakeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (com.telmebex.nameonbirthdaycake.utils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen == 0){
                    if(interstitialAd != null && interstitialAd.isLoaded()){
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeDialog dialog = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeDialog();
                                // aa is set before the dialog opens, while the other three flags
                                // change only inside inputText, so closing the dialog without text
                                // leaves them as the previous mode set them.
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.aa = true;

                                dialog.showDialog(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, new NameCakeTextListener() {

                                    @Override
                                    public void inputText(final String enteredName) {

                                        // Cleared only here, just before the editor starts, so the
                                        // editor always starts with all three modes off.
                                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isFrame = false;
                                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.iscard = false;
                                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isPhoto = false;
                                        name = enteredName;
                                        final Intent intent = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
                                        intent.putExtra("fromAsset", true);
                                        intent.putExtra("nam", "Magazine_thumb");
                                        intent.putExtra("position", 0);
                                        // The editor gets the name both as this extra and through
                                        // the static name field set just above.
                                        intent.putExtra("enteredName", enteredName);
                                        startActivity(intent);

                                    }
                                });
                                loadInterstitial();
                            }
                        });
                        interstitialAd.show();
                    }else {
                        final COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeDialog dialog = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeDialog();
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.aa = true;
                        dialog.showDialog(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, new NameCakeTextListener() {

                            @Override
                            public void inputText(final String enteredName) {

                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isFrame = false;
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.iscard = false;
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isPhoto = false;
                                name = enteredName;
                                final Intent intent = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
                                intent.putExtra("fromAsset", true);
                                intent.putExtra("nam", "Magazine_thumb");
                                intent.putExtra("position", 0);
                                intent.putExtra("enteredName", enteredName);
                                startActivity(intent);

                            }
                        });
                    }
                }else {
                    final COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeDialog dialog = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeDialog();
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.aa = true;
                    dialog.showDialog(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, new NameCakeTextListener() {

                        @Override
                        public void inputText(final String enteredName) {

                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isFrame = false;
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.iscard = false;
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isPhoto = false;
                            name = enteredName;
                            final Intent intent = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
                            intent.putExtra("fromAsset", true);
                            intent.putExtra("nam", "Magazine_thumb");
                            intent.putExtra("position", 0);
                            intent.putExtra("enteredName", enteredName);
                            startActivity(intent);

                        }
                    });
                }


            }
        });


        // Wallpaper screen, behind the same optional interstitial as the other menu items.
        cakeWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (com.telmebex.nameonbirthdaycake.utils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen == 0){
                    if(interstitialAd != null && interstitialAd.isLoaded()){
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                startActivity(new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Wallpaper.class));
                                // The menu ad is reloaded only after a shown ad closes; the direct
                                // branches below keep the current, unloaded ad.
                                loadInterstitial() ;
                            }
                        });
                        interstitialAd.show();
                    }else {
                        startActivity(new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Wallpaper.class));
                    }
                }else {
                    startActivity(new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Wallpaper.class));
                }



            }
        });


        // Messages screen, behind the same optional interstitial.
        cakeMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (com.telmebex.nameonbirthdaycake.utils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen == 0){
                    if(interstitialAd != null && interstitialAd.isLoaded()){
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                startActivity(new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Messages.class));
                                loadInterstitial();
                            }
                        });
                        interstitialAd.show();
                    }else {
                        startActivity(new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Messages.class));
                    }
                }else {
                    startActivity(new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Messages.class));
                }


            }
        });


        // The menu popup never shows an interstitial, whatever isFromScreen holds.
        cakeMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this,COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PopupActivity.class));

            }
        });


        // Rating is delegated to UtilMini from the utils package, a separate class from the
        // bitmapUtils UtilMini used for the folder name.
        cakeRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new com.telmebex.nameonbirthdaycake.utils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this).rate();

            }
        });
    }

    /**
     * Every view is looked up first and only then sized, because each design call needs a view
     * that is not null.
     */
    private void settingUpUi() {



        cakeRate = findViewById(R.id.cakeRate);
        cakeMenu = findViewById(R.id.cakeMenu);
        cakeName = findViewById(R.id.cakeName);
        cakeCreation = findViewById(R.id.cakeCreation);
        cakePhotoOnCake = findViewById(R.id.cakePhotoOnCake);
        cakeFrame = findViewById(R.id.cakeFrame);
        cakeMessage = findViewById(R.id.cakeMessage);
        cakeCard = findViewById(R.id.cakeCard);
        cakeWallpaper = findViewById(R.id.cakeWallpaper);
        layout3 = findViewById(R.id.layout3);
        layout2 = findViewById(R.id.layout2);
        logo = findViewById(R.id.logo);


        // logo is positioned inside its RelativeLayout parent, centred horizontally and aligned to
        // the parent's bottom by the two rule constants.
        design._RelativeLayoutMargin(logo,899,1080,RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.ALIGN_PARENT_BOTTOM,0,0,0,0);
        design.ONLYtop(layout3, 60);
        design.ONLYtop(layout2, 30);
        // cakeMenu is aligned by Gravity.RIGHT, the only menu item here given a gravity.
        design.JCNO(cakeMenu, 100, 100, 10, 10, 40, 20, Gravity.RIGHT);
        // cakeCreation and cakeName get one set of values and the six smaller items below share
        // another, so each group renders alike.
        design.JCWieghted(cakeCreation, 300, 510, 0, 0, 0, 0, 1);
        design.JCWieghted(cakeName, 300, 510, 0, 0, 0, 0, 1);
        design.JCWieghted(cakePhotoOnCake, 230, 350, 20, 0, 0, 0, 1);
        design.JCWieghted(cakeFrame, 230, 350, 20, 0, 0, 0, 1);
        design.JCWieghted(cakeMessage, 230, 350, 20, 0, 0, 0, 1);
        design.JCWieghted(cakeCard, 230, 350, 20, 0, 0, 0, 1);
        design.JCWieghted(cakeWallpaper, 230, 350, 20, 0, 0, 0, 1);
        design.JCWieghted(cakeRate, 230, 350, 20, 0, 0, 0, 1);



    }


    /**
     * Starts the system camera writing into a new MediaStore row. If no app can handle
     * ACTION_IMAGE_CAPTURE the method returns with nothing started and fileUri unchanged.
     */
    private void captureImage() {

        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (intent.resolveActivity(getPackageManager()) != null) {

            // Creates an empty image row typed image/jpeg; its content URI becomes the place the
            // camera saves to.
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            fileUri = this.getContentResolver().insert(
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // With EXTRA_OUTPUT set, the camera writes the full picture to fileUri, and the result
            // intent need not carry image data.
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                    fileUri);

            // The flags let the camera app read and write fileUri, a URI owned by this app's
            // content resolver request.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // Handled in onActivityResult under RESULT_FROM_INSTA_CAMERA.
            startActivityForResult(intent, RESULT_FROM_INSTA_CAMERA);
        }
    }

    /**
     * Handles the camera and gallery results. A cancelled or failed result, or any other request
     * code, does nothing. Which branch runs depends on Constant.isPhoto as last set by a menu tap,
     * not on anything in the result.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    final Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_FROM_INSTA_CAMERA:

                    // In photo mode a name is asked for before cropping; every other mode crops at
                    // once with the name already in the static field.
                    if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isPhoto) {

                        // Clears any gallery URI left from an earlier pick; for camera images the
                        // crop intent carries only "camera"="cameraimage", and the picture sits at
                        // fileUri.
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.selectedImageUri = null;
                        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CardNameDialog().showDialog(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, new InputTextListener() {

                            @Override
                            public void inputText(final String et_text) {
                                name = et_text;
                                Intent intent = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class);
                                intent.putExtra("isFromMain", true);
                                intent.putExtra("camera", "cameraimage");
                                intent.putExtra("enteredName", name);
                                startActivity(intent);
                            }
                        });

                    } else {

                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.selectedImageUri = null;
                        Intent intent = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class);
                        intent.putExtra("isFromMain", true);
                        intent.putExtra("camera", "cameraimage");
                        intent.putExtra("enteredName", name);
                        startActivity(intent);
                    }

                    // Without the break, a camera result would fall into the gallery case and read
                    // data.getData().
                    break;


                case RESULT_FROM_INSTA_GALLERY:

                    if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isPhoto) {

                        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CardNameDialog().showDialog(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, new InputTextListener() {

                            @Override
                            public void inputText(final String et_text) {
                                name = et_text;
                                // data is captured here from the enclosing method, so the picked
                                // URI is read when the user finishes the name dialog, not when the
                                // result arrived.
                                final Uri selectedImage = data.getData();
                                String[] filePath = {MediaStore.Images.Media.DATA};
                                // The MediaStore DATA column gives the picked image's file path.
                                // If the query returns no cursor, no row or no such column,
                                // Utils.pth keeps its previous value, while selectedImageUri is
                                // still updated.
                                Cursor c = getContentResolver().query(selectedImage,
                                        filePath, null, null, null);
                                if (c != null) {
                                    c.moveToFirst();

                                    int columnIndex = c.getColumnIndex(filePath[0]);
                                    if (columnIndex >= 0 && c.getCount() > 0)
                                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.pth = c.getString(columnIndex);
                                    c.close();

                                }
                                // Set after the path lookup, so the URI is stored even when no
                                // file path could be found.
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.selectedImageUri = selectedImage;
                                Intent intent = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class);
                                intent.putExtra("isFromMain", true);
                                intent.putExtra("camera", "gallery");
                                intent.putExtra("enteredName", name);
                                startActivity(intent);

                            }
                        });
                    } else {

                        // Frame mode and any mode other than photo: same path lookup as above,
                        // done at once without a dialog.
                        final Uri selectedImage = data.getData();
                        String[] filePath = { MediaStore.Images.Media.DATA };
                        Cursor c = getContentResolver().query(selectedImage,
                                filePath, null, null, null);
                        if (c != null) {
                            c.moveToFirst();

                            int columnIndex = c.getColumnIndex(filePath[0]);
                            if (columnIndex >= 0 && c.getCount() > 0)
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.pth = c.getString(columnIndex);
                            c.close();

                        }
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.selectedImageUri = selectedImage;
                        Intent intent = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class);
                        intent.putExtra("isFromMain", true);
                        intent.putExtra("camera", "gallery");
                        // Sends the current static name, which is "Name" on a fresh start or the
                        // last text entered in any dialog.
                        intent.putExtra("enteredName", name);
                        startActivity(intent);

                    }

                    break;
            }
        }
    }


    /**
     * getActiveNetworkInfo returns null when no network is active, so both no network and a
     * network still connecting count as unavailable.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager=(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo=connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo!=null && activeNetworkInfo.isConnected();
    }
    /**
     * Each call creates a new interstitial and drops the old one; loading starts at once, and
     * isLoaded stays false until the load finishes.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_start_id));
        // The ad request comes from ConsentSDK, so every load goes through the consent library.
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
    /**
     * Configures the consent library with a log tag, the privacy policy link and the publisher id,
     * both read from string resources.
     */
    private void initConsentSDK(Context context) {
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link))
                .addPublisherId(getString(R.string.admob_publisher_id))
                .build();
    }
    /**
     * Runs once per onCreate, either directly or from the consent callback. Folders and
     * permissions come first, then both interstitials and the native ad start loading.
     */
    private void goToMain() {
        AllowPermission();
        loadInterstitial();
        loadInterstitialExit();
        initNativeAdvanceAds();

    }
    /**
     * Marks consent as answered in the private preferences file "consentpreff"; apply writes in
     * the background, so the value is readable at once in this process.
     */
    void setPref() {
        SharedPreferences.Editor preferences = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        preferences.putBoolean("isDone", true);
        preferences.apply();
    }

    /**
     * Defaults to false when the key is missing, so a first install always counts as not yet
     * answered.
     */
    boolean isConsentDone() {
        SharedPreferences preferences = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return preferences.getBoolean("isDone", false);
    }
    private List<UnifiedNativeAd> mNativeAds=new ArrayList<>();
    /**
     * Kept as a field so the load callback can ask the same loader whether it is still loading.
     */
    private AdLoader adLoader;
    public UnifiedNativeAdView nativeAdView;
    private FrameLayout flNativeAds;
    /**
     * Static, so the latest loaded native ad stays reachable after this instance is gone.
     */
    public static UnifiedNativeAd unifiedNativeAd;
    /**
     * Hides the native ad container until an ad arrives, then registers each asset view by id with
     * nativeAdView, so populateNativeAdView can read them back through its getters.
     */
    private void initNativeAdvanceAds() {

        flNativeAds = findViewById(R.id.flNativeAds);
        // Stays hidden when no ad loads, so the logo keeps showing in that case.
        flNativeAds.setVisibility(View.GONE);
        nativeAdView = (UnifiedNativeAdView) findViewById(R.id.ad_view);
        nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
        loadNativeAds();




    }

    /**
     * Headline, body and call to action are always filled; icon, star rating and advertiser may be
     * missing, and each missing one is set INVISIBLE so the layout keeps its space. setNativeAd is
     * called last, after every asset view is filled.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();

        // The end-of-video callback only passes through to the base class and changes nothing.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();

            }
        });
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // A null icon hides the view instead of leaving the previous ad's drawable on screen.
        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // getStarRating returns a Double that can be null, so it is checked before floatValue is
        // called.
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
     * Requests a single native ad with video set to start unmuted, using the start screen's native
     * ad unit id.
     */
    private void loadNativeAds() {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // The loaded callback runs later on the main thread; by then logo and flNativeAds have
        // been assigned.
        adLoader = new AdLoader.Builder(this, getString(R.string.admob_native_jstart_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // Only show the ad once the loader has finished loading
                        if (adLoader.isLoading()) {
                        } else {
                            // Hides the logo and shows the container in its place, then fills the
                            // views from the loaded ad.
                            logo.setVisibility(View.INVISIBLE);
                            flNativeAds.setVisibility(View.VISIBLE);
                            unifiedNativeAd = ad;
                            populateNativeAdView(ad, nativeAdView);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        String error = "The previous native ad failed to load. Attempting to load another.";
                        // On failure the error is only logged and no new request is made, so the
                        // container stays hidden and the logo stays visible.
                        Log.e("MainActivity", error);
                        adLoader.isLoading();
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();

        // One request per call; a new load happens only when goToMain runs again on a new creation
        // of this screen.
        adLoader.loadAd(ConsentSDK.getAdRequest(this));
    }
    /**
     * The exit ad uses its own ad unit id and field, so showing the menu ad never uses up the exit
     * ad.
     */
    private void loadInterstitialExit() {
        exitInterstitialAd = new InterstitialAd(this);
        exitInterstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_exit_id));
        // Like the menu ad, it is ready only once isLoaded turns true; onBackPressed checks that
        // before showing it.
        exitInterstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
