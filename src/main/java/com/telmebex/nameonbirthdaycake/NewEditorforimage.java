/*
 * Builds a birthday cake or card picture from a template image, two movable text overlays and a
 * user photo, then saves or shares it as a JPEG. onCreate measures the screen and binds the views,
 * and loadIntentData reads static mode flags and intent extras to choose a loader: loadTemplate
 * uses a bundled asset image and a catalog text model, while loadLayoutFromDir reads a folder's
 * canvas image and its an_layout.txt JSON. Both loaders settle currentItem, size the 9:16 editor
 * frame, place the texts and then call setupSeekBars. Photos picked from the gallery or camera
 * pass through the crop screen and arrive through Utils.bits in canvasImage, which touch gestures
 * move, scale and rotate through imageMatrix. Saving and sharing both render editorFrame through
 * captureEditorBitmap on the UI thread while a worker thread waits and then writes the file; save,
 * frames and back may first show an interstitial ad, and navigation then continues in the ad
 * callbacks.
 */
package com.telmebex.nameonbirthdaycake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.telmebex.nameonbirthdaycake.dimens.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_TextDimensions;
import com.telmebex.nameonbirthdaycake.dimens.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeDimens;
import com.telmebex.nameonbirthdaycake.dimens.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PhotoNameCakeDimens;
import com.telmebex.nameonbirthdaycake.constant.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant;
import com.telmebex.nameonbirthdaycake.customImageView.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CustomTextView;
import com.telmebex.nameonbirthdaycake.dialogs.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ImageFromDialog;
import com.telmebex.nameonbirthdaycake.interfaces.SelectImage;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musModelWrap;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel;
import com.telmebex.nameonbirthdaycake.utils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini;
import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils;
import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class NewEditorforimage extends Activity implements View.OnClickListener {
    /**
     * Static, so the value outlives this activity and is shared with any later instance; in
     * magazine mode it is overwritten from the "dirPath" extra with "/file:" removed before
     * loadLayoutFromDir gets it.
     */
    static String dirPath = "";
    private static String appTitle = "";
    static String[] menuItems = {"Tell a Friend", "Rate Us", "More"};
    /**
     * Static and replaced on each showTextPopup call; the done button and outside touches dismiss
     * whichever popup it currently holds.
     */
    public  static  PopupWindow popupWindow;
    /**
     * Static camera output URI: a FileProvider content URI above API 19, or the file URI from
     * launchCamera otherwise; on result 691 it is copied to JStart.fileUri.
     */
    public static Uri photoUri;
    /**
     * imageUri holds a file URI of the last JPEG written by the save or share task, or the crop
     * result in case 98; ShareBitmapTask builds shareUri from imageUri's path.
     */
    Uri shareUri, imageUri;
    /**
     * photoImage shows the template image that Glide loads from url, while canvasImage shows the
     * user's photo and is the view that the drag, pinch and rotate gestures transform.
     */
    ImageView photoImage, canvasImage;
    DisplayMetrics displayMetrics;
    FrameLayout.LayoutParams imageLayoutParams;
    /**
     * Text model for the current template: both names, fonts, colours, sizes, rotations and
     * positions, given against a 720 by 1280 reference. Both loaders replace it and setupSeekBars
     * reads its sizes, so it must be non-null before setupSeekBars runs.
     */
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel currentItem;
    String appName;
    LinearLayout containerLayout;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper layoutHelper;
    ImageView backButton, doneButton;
    private ImageView importButton;
    ImageView saveButton, sizeButton, rotateButton, framesButton;
    FrameLayout editorFrame;
    public EditText editText;
    /**
     * Taken from Utils.bits in onCreate and shown in canvasImage once loading has started.
     */
    Bitmap croppedBitmap;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CustomTextView firstTextView, secondTextView;
    SeekBar firstSizeSeekBar, secondSizeSeekBar, firstRotateSeekBar, secondRotateSeekBar;
    LinearLayout sizePanel, name2Layout, rotatePanel, rotateName2Layout, buttonContainer;
    /**
     * These flags track the two slide-up panels alongside their visibility; the size and rotate
     * listeners read the flags to decide whether a tap opens or closes a panel.
     */
    boolean sizePanelHidden = true, rotatePanelHidden = true;
    /**
     * Cleared before each JPEG write and set to true when result 98 arrives.
     */
    boolean imageSaved = false;
    TextView name1Label, name2Label, rotateName1Label, rotateName2Label;
    InputMethodManager inputMethodManager;
    /**
     * Index shared by assetNames and the catalog models lists; bundle extras and result 7 set it,
     * with 0 as the default.
     */
    int selectedPosition = 0;
    Button shareButton;
    ProgressDialog progressDialog;
    int screenHeight;
    int screenWidth;
    String categoryName;
    String enteredName;
    String savedPath;
    File savedFile;
    /**
     * Listed from the asset folder named by categoryName, or from "Magazine" in magazine mode.
     * loadTemplate indexes it with selectedPosition, so a null or too-short list ends in that
     * task's catch with url left null.
     */
    private String[] assetNames;
    /**
     * imageMatrix is the transform currently shown on canvasImage. savedMatrix is a snapshot taken
     * when a gesture starts; every move restarts from it and applies the total change since then,
     * so rounding errors do not build up across move events.
     */
    private Matrix imageMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    /**
     * 0 means no gesture, 1 a one-finger drag, 2 a two-finger scale and rotate.
     */
    private int touchMode = 0;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger distance when the second finger went down; each move scales by the new distance
     * divided by this one.
     */
    private float oldDistance = 1f;
    /**
     * oldAngle is the angle between the two fingers at the second finger's down event; newAngle is
     * the angle on the latest move, and their difference is the rotation applied.
     */
    private float oldAngle = 0;
    private float newAngle = 0;
    /**
     * Filled on the second finger's down event; only whether it is null matters, since a non-null
     * value turns on rotation during two-finger moves. Nothing sets it back to null, so rotation
     * stays on for later gestures too.
     */
    private float[] pointerCoords = null;
    /**
     * Folder from getPicturesDir; newSavePath puts saved images here when it exists.
     */
    private File cameraDir;
    /**
     * temp.jpg on external storage when it is mounted, otherwise in the app's internal files
     * folder; result 98 deletes it once a new image URI is shown, or points imageUri at it.
     */
    private File tempFile;
    /**
     * One timestamp is shared by the save, size and frames listeners, so a tap on any of them also
     * blocks the other two for two seconds. The rotate, import and share listeners do not check
     * it.
     */
    private long lastClickTime = 0;
    /**
     * Each tap starts a new ShareBitmapTask; unlike save, there is no two-second tap guard here.
     */
    @SuppressLint("StaticFieldLeak")
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View paramView) {
            new ShareBitmapTask().execute(new Void[0]);
        }
    };
    /**
     * Set by each text view's touch listener before the gesture detector sees the event, so a
     * single tap opens the popup for the text that was touched.
     */
    boolean editingText2 = false;
    /**
     * Saves the composite on a worker thread behind a non-cancelable dialog, notifies the media
     * scanner, and on success opens the share screen, possibly after an interstitial ad.
     */
    @SuppressLint("StaticFieldLeak")
    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        @SuppressLint("StaticFieldLeak")
        public void onClick(View paramView) {
            // ignore taps within two seconds of the previous one
            if (SystemClock.elapsedRealtime() - lastClickTime < 2000)
                return;
            lastClickTime = SystemClock.elapsedRealtime();
            // Cleared here as in onBackPressed and the no-ads frames path.
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen = 0;
            new AsyncTask<Void, Void, Bitmap>() {
                ProgressDialog dialog;

                // Runs off the UI thread; captureEditorBitmap posts the actual rendering to the UI
                // thread and this thread waits for it.
                @Override
                protected Bitmap doInBackground(Void... args) {
                    // The boolean result is not passed on. onPostExecute checks savedPath instead,
                    // which newSavePath sets before the write begins and a failed save clears.
                    saveEditedImage();
                    return null;
                }

                // Runs on the UI thread once the save finishes, whether or not it succeeded.
                @Override
                protected void onPostExecute(Bitmap result) {
                    // From API 19 the scan broadcast names just the saved file; older versions
                    // broadcast a media-mounted event for the whole external storage root. The
                    // broadcast goes out even after a failed save, since it comes before the
                    // savedPath check.
                    if (Build.VERSION.SDK_INT >= 19) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(savedFile);
                        intent.setData(contentUri);
                        NewEditorforimage.this.sendBroadcast(intent);
                    } else {
                        NewEditorforimage.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }
                    dialog.dismiss();
                    // When the save failed the dialog closes and the user stays in the editor with
                    // no message.
                    if (savedPath != null) {

                        // Only adsFlag 0 goes through the ad branches; any other value opens the
                        // share screen at once.
                        if (SplashActivity.adsFlag == 0) {
                            try {
                                // A preloaded ad in AdManager is used first, unless the configured
                                // unit id is the string "11". isAdShowing is set before show, and
                                // the share screen opens only from the dismissed or failed-to-show
                                // callback, so the user reaches it after the ad closes.
                                if (AdManager.interstitialAd != null && !SplashActivity.interstitialAdUnitId.equalsIgnoreCase("11")) {
                                    MyApplication.isAdShowing = true;
                                    AdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            MyApplication.isAdShowing = false;
                                            AdManager.loadAd(NewEditorforimage.this.getApplicationContext());
                                            // Every exit from the save flow passes the saved path
                                            // as "ImagePath" with "check" true and finishes this
                                            // activity, so back from the share screen does not
                                            // return to the editor.
                                            Intent intent = new Intent(NewEditorforimage.this.getApplicationContext(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShareImageActivity.class);
                                            intent.putExtra("ImagePath", savedPath.toString());
                                            intent.putExtra("check", true);
                                            NewEditorforimage.this.startActivity(intent);
                                            NewEditorforimage.this.finish();


                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // Clearing the shared reference once the ad is on
                                            // screen keeps this ad object from being shown again;
                                            // the later loadAd call fetches a replacement.
                                            AdManager.interstitialAd = null;

                                        }

                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            MyApplication.isAdShowing = false;
                                            AdManager.loadAd(NewEditorforimage.this.getApplicationContext());
                                            Intent intent = new Intent(NewEditorforimage.this.getApplicationContext(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShareImageActivity.class);
                                            intent.putExtra("ImagePath", savedPath.toString());
                                            intent.putExtra("check", true);
                                            NewEditorforimage.this.startActivity(intent);
                                            NewEditorforimage.this.finish();

                                        }
                                    });
                                    AdManager.interstitialAd.show(NewEditorforimage.this);

                                } else if (!SplashActivity.interstitialAdUnitId.equalsIgnoreCase("11") && SplashActivity.interstitialFlag.equalsIgnoreCase("1")) {
                                    final ProgressDialog waitDialog = new ProgressDialog(NewEditorforimage.this);
                                    waitDialog.setCancelable(false);
                                    waitDialog.setMessage("Please Wait...");
                                    waitDialog.show();
                                    InterstitialAd.load(NewEditorforimage.this, SplashActivity.interstitialAdUnitId, ConsentSDK.getAdRequest(NewEditorforimage.this), new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            if (waitDialog.isShowing()) {
                                                waitDialog.dismiss();
                                            }
                                            AdManager.loadAd(NewEditorforimage.this.getApplicationContext());
                                            Intent intent = new Intent(NewEditorforimage.this.getApplicationContext(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShareImageActivity.class);
                                            intent.putExtra("ImagePath", savedPath.toString());
                                            intent.putExtra("check", true);
                                            startActivity(intent);
                                            NewEditorforimage.this.finish();

                                        }

                                        @Override
                                        public void onAdLoaded(InterstitialAd minterstitialAd) {
                                            minterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                }

                                                @Override
                                                public void onAdDismissedFullScreenContent() {

                                                    MyApplication.isAdShowing = false;
                                                    AdManager.loadAd(NewEditorforimage.this.getApplicationContext());
                                                    Intent intent = new Intent(getApplicationContext(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShareImageActivity.class);
                                                    intent.putExtra("ImagePath", savedPath.toString());
                                                    intent.putExtra("check", true);
                                                    startActivity(intent);
                                                    NewEditorforimage.this.finish();

                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    MyApplication.isAdShowing = false;
                                                    AdManager.loadAd(getApplicationContext());
                                                    Intent intent = new Intent(getApplicationContext(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShareImageActivity.class);
                                                    intent.putExtra("ImagePath", savedPath.toString());
                                                    intent.putExtra("check", true);
                                                    startActivity(intent);
                                                    NewEditorforimage.this.finish();
                                                }
                                            });
                                            // The on-demand ad is not stored in AdManager, so only
                                            // this callback set decides what happens after it
                                            // closes.
                                            MyApplication.isAdShowing = true;
                                            minterstitialAd.show(NewEditorforimage.this);
                                            if (waitDialog.isShowing()) {
                                                waitDialog.dismiss();
                                            }

                                        }
                                    });
                                } else {
                                    // No ad to show: a preload is still requested before the share
                                    // screen opens.
                                    AdManager.loadAd(NewEditorforimage.this.getApplicationContext());
                                    Intent intent = new Intent(getApplicationContext(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShareImageActivity.class);
                                    intent.putExtra("ImagePath", savedPath.toString());
                                    intent.putExtra("check", true);
                                    startActivity(intent);
                                    NewEditorforimage.this.finish();

                                }
                            } catch (Exception e) {
                                AdManager.loadAd(NewEditorforimage.this.getApplicationContext());
                                Intent intent = new Intent(getApplicationContext(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShareImageActivity.class);
                                intent.putExtra("ImagePath", savedPath.toString());
                                intent.putExtra("check", true);
                                startActivity(intent);
                                NewEditorforimage.this.finish();

                            }
                        } else {
                            Intent intent = new Intent(getApplicationContext(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShareImageActivity.class);
                            intent.putExtra("ImagePath", savedPath.toString());
                            intent.putExtra("check", true);
                            startActivity(intent);
                            NewEditorforimage.this.finish();

                        }
                    }
                }

                @Override
                protected void onPreExecute() {
                    // Non-cancelable, so the user cannot touch the editor while its frame is being
                    // captured and written.
                    dialog = new ProgressDialog(NewEditorforimage.this);
                    dialog.setMessage("Loading...");
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }.execute();
        }
    };
    /**
     * Toggles the size panel; if the rotate panel is open it is closed first, so at most one panel
     * shows.
     */
    View.OnClickListener sizeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View paramView) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 2000)
                return;
            lastClickTime = SystemClock.elapsedRealtime();
            // Every toolbar icon is set to its unpressed image first; the branch below then marks
            // only the size button as pressed.
            resetToolbarIcons();
            if (sizePanelHidden) {
                if (rotatePanel.getVisibility() == View.VISIBLE) {
                    rotatePanelHidden = true;
                    rotatePanel.setVisibility(View.GONE);
                    sizeButton.setImageResource(R.drawable.size_pressed);
                }
                sizePanelHidden = false;
                sizePanel.setVisibility(View.VISIBLE);
                sizeButton.setImageResource(R.drawable.size_pressed);
            } else {
                sizePanelHidden = true;
                sizePanel.setVisibility(View.GONE);
                sizeButton.setImageResource(R.drawable.size_unpressed);
            }
        }
    };
    /**
     * Same toggle as the size listener but for the rotate panel, and without the two-second tap
     * guard.
     */
    View.OnClickListener rotateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View paramView) {
            resetToolbarIcons();
            if (rotatePanelHidden) {
                if (sizePanel.getVisibility() == View.VISIBLE) {
                    sizePanelHidden = true;
                    sizePanel.setVisibility(View.GONE);
                    rotateButton.setImageResource(R.drawable.rotate_pressed);
                }

                rotatePanelHidden = false;
                rotatePanel.setVisibility(View.VISIBLE);
                rotateButton.setImageResource(R.drawable.rotate_pressed);
            } else {
                rotatePanelHidden = true;
                rotatePanel.setVisibility(View.GONE);
                rotateButton.setImageResource(R.drawable.rotate_unpressed);
            }
        }
    };
    /**
     * Closes the panels and opens the picker dialog; the chosen source starts an activity whose
     * result lands in onActivityResult.
     */
    View.OnClickListener importClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View paramView) {
            resetToolbarIcons();
            if (sizePanel.getVisibility() == View.VISIBLE) {
                sizePanelHidden = true;
                sizePanel.setVisibility(View.GONE);
            }
            rotatePanel.setVisibility(View.GONE);
            new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ImageFromDialog().showDialog(NewEditorforimage.this, new SelectImage() {
                @Override
                public void selectFromGallery() {
                    // Gallery pick for any image type; request 6 in onActivityResult reads the
                    // file path and goes on to the crop screen.
                    Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, 6);
                }

                @Override
                public void selectFromCamera() {
                    // Camera capture; both branches end with request 691, whose result opens the
                    // crop screen.
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    if (Build.VERSION.SDK_INT > 19) {
                        // When no app can handle the capture intent, the tap does nothing.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            File file = null;
                            try {
                                file = createImageFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // file is null only when createImageFile threw, in which case the
                            // camera is not started.
                            if (file != null) {
                                // getUriForFile needs this authority to match a FileProvider
                                // declared by the app and the file to sit inside one of its
                                // configured paths; otherwise it throws.
                                photoUri = FileProvider.getUriForFile(NewEditorforimage.this, "com.telmebex.nameonbirthdaycake.provider", file);
                                // "output" is the extra name behind MediaStore.EXTRA_OUTPUT, which
                                // tells the camera app to write the full image to this URI instead
                                // of returning a thumbnail.
                                intent.putExtra("output", NewEditorforimage.this.photoUri);
                                startActivityForResult(intent, 691);
                            }
                        }
                        // Returning here keeps launchCamera and its file URI for API 19 and below.
                        return;
                    }
                    photoUri = NewEditorforimage.launchCamera(NewEditorforimage.this, 691);
                }
            });
        }
    };
    /**
     * Opens the category picker with request 7, whose result reloads the template; when adsFlag is
     * 0 an interstitial may come first, gated by framesInterstitialFlag instead of the save flow's
     * interstitialFlag. Unlike the save flow, this activity stays open under the picker.
     */
    View.OnClickListener framesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View paramView) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 2000)
                return;
            lastClickTime = SystemClock.elapsedRealtime();
            resetToolbarIcons();
            if (sizePanel.getVisibility() == View.VISIBLE) {
                sizePanelHidden = true;
                sizePanel.setVisibility(View.GONE);
            }
            rotatePanel.setVisibility(View.GONE);
            if (SplashActivity.adsFlag == 0) {
                try {
                    if (AdManager.interstitialAd != null && !SplashActivity.interstitialAdUnitId.equalsIgnoreCase("11")) {
                        MyApplication.isAdShowing = true;
                        AdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                MyApplication.isAdShowing = false;
                                AdManager.loadAd(NewEditorforimage.this.getApplicationContext());
                                Intent intent = new Intent(NewEditorforimage.this.getApplicationContext(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_Category.class);
                                // startActivityForResult is needed here rather than startActivity,
                                // because onActivityResult case 7 reads the picked template from
                                // the returned intent.
                                startActivityForResult(intent, 7);
                                NewEditorforimage.this.overridePendingTransition(R.anim.open_menu, android.R.anim.fade_out);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                AdManager.interstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                MyApplication.isAdShowing = false;
                                AdManager.loadAd(NewEditorforimage.this.getApplicationContext());
                                Intent localIntent = new Intent(NewEditorforimage.this.getApplicationContext(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_Category.class);
                                startActivityForResult(localIntent, 7);
                                NewEditorforimage.this.overridePendingTransition(R.anim.open_menu, android.R.anim.fade_out);
                            }
                        });
                        AdManager.interstitialAd.show(NewEditorforimage.this);
                    } else if (!SplashActivity.interstitialAdUnitId.equalsIgnoreCase("11") && SplashActivity.framesInterstitialFlag.equalsIgnoreCase("1")) {
                        final ProgressDialog waitDialog = new ProgressDialog(NewEditorforimage.this);
                        waitDialog.setCancelable(false);
                        waitDialog.setMessage("Please Wait...");
                        waitDialog.show();
                        InterstitialAd.load(NewEditorforimage.this, SplashActivity.interstitialAdUnitId, ConsentSDK.getAdRequest(NewEditorforimage.this), new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                if (waitDialog.isShowing()) {
                                    waitDialog.dismiss();
                                }
                                AdManager.loadAd(getApplicationContext());
                                Intent intent = new Intent(getApplicationContext(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_Category.class);
                                startActivityForResult(intent, 7);
                                overridePendingTransition(R.anim.open_menu, android.R.anim.fade_out);
                            }

                            @Override
                            public void onAdLoaded(InterstitialAd minterstitialAd) {
                                minterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        MyApplication.isAdShowing = false;
                                        AdManager.loadAd(NewEditorforimage.this.getApplicationContext());
                                        Intent intent = new Intent(getApplicationContext(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_Category.class);
                                        startActivityForResult(intent, 7);
                                        overridePendingTransition(R.anim.open_menu, android.R.anim.fade_out);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        MyApplication.isAdShowing = false;
                                        AdManager.loadAd(getApplicationContext());
                                        Intent intent = new Intent(getApplicationContext(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_Category.class);
                                        startActivityForResult(intent, 7);
                                        overridePendingTransition(R.anim.open_menu, android.R.anim.fade_out);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }
                                });
                                MyApplication.isAdShowing = true;
                                minterstitialAd.show(NewEditorforimage.this);
                                if (waitDialog.isShowing()) {
                                    waitDialog.dismiss();
                                }
                            }
                        });
                    } else {
                        AdManager.loadAd(NewEditorforimage.this.getApplicationContext());
                        Intent intent = new Intent(getApplicationContext(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_Category.class);
                        startActivityForResult(intent, 7);
                        overridePendingTransition(R.anim.open_menu, android.R.anim.fade_out);
                    }
                } catch (Exception e) {
                    AdManager.loadAd(NewEditorforimage.this.getApplicationContext());
                    Intent intent = new Intent(getApplicationContext(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_Category.class);
                    startActivityForResult(intent, 7);
                    overridePendingTransition(R.anim.open_menu, android.R.anim.fade_out);
                }
            } else {
                // isFromScreen is cleared only on this no-ads path of the frames flow.
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen = 0;
                Intent intent = new Intent(getApplicationContext(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_Category.class);
                startActivityForResult(intent, 7);
                overridePendingTransition(R.anim.open_menu, android.R.anim.fade_out);
            }
        }
    };
    /**
     * Drag state for the text views: the offsets are the view's position minus the raw touch
     * position at the down event.
     */
    boolean dragging;
    float dragOffsetX, dragOffsetY;
    private GestureDetector gestureDetector;
    /**
     * Creates an empty, uniquely named JPEG file in the app's own Pictures folder for the camera
     * to fill; createTempFile adds random digits between the prefix and ".jpg", so two calls in
     * the same second still get different names. If getExternalFilesDir returns null,
     * createTempFile falls back to the system temp folder.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,      /* prefix */
                ".jpg",             /* suffix */
                storageDir          /* directory */
        );
        return image;
    }
    /**
     * Shared by both text views; the default onDown returns false, so down events still reach
     * dragView and only a completed single tap is consumed.
     */
    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        SingleTapListener() {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if (editingText2)
                showTextPopup("text2");
            else
                showTextPopup("text1");
            // Returning true makes the text view's touch listener return before dragView, so a tap
            // opens the editing popup without moving the text.
            return true;
        }
    }

    /**
     * Binds the editor's views, sizes the buttons and panels through DesignHelper, and attaches
     * every listener used by the toolbar, the photo and both texts.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        layoutHelper = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this);
        buttonContainer = findViewById(R.id.ll_btn_container);
        // One detector serves both text views; editingText2 tells its tap handler which text was
        // touched.
        gestureDetector = new GestureDetector(NewEditorforimage.this, new SingleTapListener());
        editorFrame = findViewById(R.id.flEditor);
        photoImage = findViewById(R.id.ivPhotoImage);
        canvasImage = findViewById(R.id.imageView2);
        firstTextView = findViewById(R.id.txt_ed1);
        secondTextView = findViewById(R.id.txt_ed2);
        backButton = findViewById(R.id.edit_back);
        layoutHelper._RelativeLayoutMargin(backButton, 96, 96, RelativeLayout.CENTER_VERTICAL, 0, 0, 0, 10);

        importButton = findViewById(R.id.btnImport);
        importButton.setOnClickListener(importClickListener);
        layoutHelper._ViewParamsLinearLayout(importButton, 153, 180, Gravity.CENTER);

        saveButton = findViewById(R.id.btnSave);
        layoutHelper._RelativeLayoutMargin(saveButton, 96, 96, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT, 0, 0, 0, 10);

        shareButton = findViewById(R.id.btnShare);

        framesButton = findViewById(R.id.btnFrames);
        layoutHelper._ViewParamsLinearLayout(framesButton, 153, 180, Gravity.CENTER);

        saveButton.setOnClickListener(saveClickListener);
        shareButton.setOnClickListener(shareClickListener);
        framesButton.setOnClickListener(framesClickListener);

        firstSizeSeekBar = findViewById(R.id.seekBar1);
        secondSizeSeekBar = findViewById(R.id.seekBar2);
        firstRotateSeekBar = findViewById(R.id.rotate_seekBar1);
        secondRotateSeekBar = findViewById(R.id.rotate_seekBar2);
        name1Label = findViewById(R.id.name1);
        name2Label = findViewById(R.id.name2);
        name2Layout = findViewById(R.id.name2Layout);
        rotateName2Layout = findViewById(R.id.rotate_name2Layout);
        rotateName1Label = findViewById(R.id.rotate_name1);
        rotateName2Label = findViewById(R.id.rotate_name2);


        sizePanel = findViewById(R.id.rl_size);
        layoutHelper._RelativeLayoutMargin(sizePanel, 299, 1080, RelativeLayout.ALIGN_PARENT_BOTTOM, 0, 170, 0, 0);
        rotatePanel = findViewById(R.id.rl_rotate);
        layoutHelper._RelativeLayoutMargin(rotatePanel, 299, 1080, RelativeLayout.ALIGN_PARENT_BOTTOM, 0, 170, 0, 0);
        sizeButton = findViewById(R.id.btnSize);
        layoutHelper._ViewParamsLinearLayout(sizeButton, 153, 180, Gravity.CENTER);
        rotateButton = findViewById(R.id.btnRotate);
        layoutHelper._ViewParamsLinearLayout(rotateButton, 153, 180, Gravity.CENTER);

        sizeButton.setOnClickListener(sizeClickListener);
        rotateButton.setOnClickListener(rotateClickListener);

        containerLayout = findViewById(R.id.ll_container);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                NewEditorforimage.this.onBackPressed();
            }
        });

        // one finger drags the photo, two fingers scale and rotate it
        canvasImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                // Each touch replaces canvasImage's layout params with MATCH_PARENT centred,
                // dropping the editor-sized params the loaders gave it.
                FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                canvasImage.setLayoutParams(layoutParams);
                // MATRIX scale type is needed for setImageMatrix below to take effect; other scale
                // types compute their own matrix.
                view.setScaleType(ImageView.ScaleType.MATRIX);
                logTouchEvent(event);

                int action = event.getAction();
                // Masking strips the pointer index bits, so a second or third finger going down or
                // up still matches the POINTER cases.
                int actionCode = action & MotionEvent.ACTION_MASK;
                switch (actionCode) {
                    case MotionEvent.ACTION_DOWN:
                        // The snapshot and start point anchor the drag; each move translates from
                        // here by the total finger movement.
                        savedMatrix.set(imageMatrix);
                        startPoint.set(event.getX(), event.getY());
                        Log.d("ghj", "mode=DRAG");
                        touchMode = 1;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDistance = pointerDistance(event);
                        // Only fingers more than 10 px apart start scaling, which keeps the later
                        // division by oldDistance away from tiny values. Below that the mode stays
                        // as it was.
                        if (oldDistance > 10f) {
                            savedMatrix.set(imageMatrix);
                            midPoint(midPoint, event);
                            touchMode = 2;
                        }

                        // Recorded on every second-finger down, even when the 10 px check above
                        // failed.
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0); //first  x
                        pointerCoords[1] = event.getX(1); //second x
                        pointerCoords[2] = event.getY(0); //first  y
                        pointerCoords[3] = event.getY(1); //second y
                        oldAngle = rotationAngle(event);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting any finger ends the gesture; a finger still down does not drag
                        // again until a new down event.
                        touchMode = 0;
                        Log.d("ghj", "mode=NONE");
                        break;
                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        Log.d("ghj", "mode=NONE");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1) {
                            imageMatrix.set(savedMatrix);
                            // Example: down at (100, 200) and now at (130, 180) moves the photo 30
                            // right and 20 up from where it was at the down event.
                            imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                        } else if (touchMode == 2) {
                            // Moves with three or more fingers are ignored in this mode.
                            if (event.getPointerCount() == 2) {
                                float newDistance = pointerDistance(event);
                                imageMatrix.set(savedMatrix);
                                if (newDistance > 10f) {
                                    float scale = (newDistance / oldDistance);
                                    // Scale is relative to the gesture start, around the finger
                                    // midpoint: fingers 200 px apart at start and 300 px now give
                                    // 1.5.
                                    imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                                if (pointerCoords != null) {
                                    newAngle = rotationAngle(event);
                                    float angle = newAngle - oldAngle;
                                    // Rotation pivots on the view's centre, not on the fingers.
                                    // Example: an angle of 30 degrees at the second down and 45
                                    // now rotates by 15 degrees from the snapshot.
                                    imageMatrix.postRotate(angle, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                                }
                            }
                        }
                        break;
                }

                // Applied on every event, including down and up, which simply re-applies the
                // current matrix.
                view.setImageMatrix(imageMatrix);
                return true;
            }
        });



        // Touching the first text marks it as the one being edited before the tap check runs.
        firstTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View edtextView, MotionEvent event) {
                editingText2 = false;
                if (gestureDetector.onTouchEvent(event))
                    return true;
                dragView(event, edtextView);
                return true;
            }

        });
        secondTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View edtextView, MotionEvent event) {
                editingText2 = true;
                if (gestureDetector.onTouchEvent(event))
                    return true;
                dragView(event, edtextView);

                return true;
            }
        });

    }
    /**
     * Midpoint of the first two pointers, written into point so no new object is made per event.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    /**
     * Angle of the line from pointer 1 to pointer 0, in degrees from -180 to 180; a difference of
     * 100 in x and 100 in y gives 45.
     */
    private float rotationAngle(MotionEvent event) {
        double delta_x = event.getX(0) - event.getX(1);
        double delta_y = event.getY(0) - event.getY(1);
        double radians = Math.atan2(delta_y, delta_x);
        return (float)Math.toDegrees(radians);
    }
    /**
     * Deletes any file already at the target path, then writes the editor as a JPEG at quality 70
     * and registers it with the media scanner. On any exception savedPath is cleared, so the
     * share screen does not open, and false is returned.
     */
    private boolean saveEditedImage() {

        // newSavePath also assigns savedFile, and savedPath is set before the try so the media
        // scan in onPostExecute has a file to name.
        savedPath = newSavePath();
        savedFile = new File(savedPath);
        if (savedFile.exists())
            savedFile.delete();
        try {
            // Blocks this worker thread until the UI thread has drawn the frame.
            Bitmap finalBitmap = captureEditorBitmap();
            imageUri = Uri.parse("file://" + savedFile.getPath());
            imageSaved = false;
            FileOutputStream fos = new FileOutputStream(savedFile);
            // Quality 70 out of 100 trades some detail for a smaller file.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
            fos.close();
            // No completion callback; the scan runs on its own after this method returns.
            MediaScannerConnection.scanFile(NewEditorforimage.this, new String[]{savedFile.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            savedPath = null;
            return false;
        }

    }
    /**
     * Picks the asset image and text model from categoryName and selectedPosition on a worker
     * thread, then sizes the editor and places both texts on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadTemplate() {
        // doInBackground only chooses url and currentItem; all view work waits for onPostExecute
        // on the UI thread.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            String url;

            @Override
            protected Void doInBackground(Void... arg0) {
                try {
                    // The three catalog objects are made before any of their static models lists
                    // is read below.
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_TextDimensions mCatalog = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_TextDimensions();
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeDimens nameCatalog = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeDimens();
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PhotoNameCakeDimens photoCatalog = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PhotoNameCakeDimens();
                    if (categoryName != null) {

                        // matches treats its argument as a regular expression over the whole
                        // string; these names hold no special characters, so it behaves as an
                        // exact comparison.
                        if (categoryName.matches("MyArt/Bday Card_canvas")) {
                            url = "file:///android_asset" + "/" + categoryName + "/" + assetNames[selectedPosition];
                            // Birthday card templates sit 20 places into TextDimensions.models, so
                            // asset position 0 uses item 20 and position 3 uses item 23. The asset
                            // folder order and the catalog order have to stay aligned for this
                            // offset to hold.
                            currentItem = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_TextDimensions.models.get(selectedPosition + 20);
                            currentItem.name1 = enteredName;
                        }

                        else if (categoryName.matches("MyArt/Frames_canvas")) {
                            // Frames templates set no text model, so currentItem keeps the
                            // previous template's item or, if none, gets catalog item 0 in
                            // onPostExecute.
                            url = "file:///android_asset" + "/" + categoryName + "/" + assetNames[selectedPosition];
                        } else if (categoryName.matches("PhotoNameCakeCanvas")) {
                            url = "file:///android_asset" + "/" + "PhotoNameCakeCanvas/" + assetNames[selectedPosition];
                            currentItem = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PhotoNameCakeDimens.models.get(selectedPosition);
                            // The name cake branches store the entered name as the second text and
                            // then replace enteredName with JStart.name.
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name = "Name";
                            currentItem.name2 = enteredName;
                            enteredName = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.name;
                        }
                        else {
                            url = "file:///android_asset" + "/" + "NameCake/" + assetNames[selectedPosition];
                            currentItem = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeDimens.models.get(selectedPosition);
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name = "Name";
                            currentItem.name2 = enteredName;
                            enteredName = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.name;
                        }
                    } else {
                        // With no category, which is the case in magazine mode, the photo cake
                        // canvas folder and PhotoNameCakeDimens are used. Both Utils.name
                        // and text2 get enteredName.
                        url = "file:///android_asset" + "/" + "PhotoNameCakeCanvas/" + assetNames[selectedPosition];
                        currentItem = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PhotoNameCakeDimens.models.get(selectedPosition);
                        // Chained assignment: name2 gets enteredName, then Utils.name gets the
                        // same value.
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name = currentItem.name2 = enteredName;
                    }

                } catch (Exception e) {
                    // An out-of-range selectedPosition, a null assetNames or a missing model lands
                    // here, leaving url null and currentItem as it was.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Glide decodes the asset image off the UI thread and fills photoImage later.
                Glide.with(NewEditorforimage.this)
                        .load(url)
                        .into(photoImage);
                progressDialog.dismiss();
                int actionBarSize = (int) getResources().getDimension(R.dimen.TopView_height);
                // editor area below the top bar and above the buttons, at 9:16
                int editorHeight = screenHeight - (actionBarSize + buttonContainer.getHeight());
                // 0.5625 is 9/16. Example: a 1920 px screen, a 150 px top bar and a 210 px button
                // row give 1560 high and 877 wide. Before the button row is laid out its height
                // reads 0.
                int editorWidth = (int) (editorHeight * 0.5625);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(editorWidth, editorHeight);
                editorFrame.setLayoutParams(layoutParams);
                // Reached on the frames path, or after a failed background step with no earlier
                // item.
                if (currentItem == null) {
                    currentItem = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_TextDimensions.models.get(0);
                    progressDialog.dismiss();
                }
                // A template with no second name hides every size and rotate control for it.
                if (currentItem.name2 == null || currentItem.name2.equals("")) {
                    secondSizeSeekBar.setVisibility(View.GONE);
                    name2Label.setVisibility(View.GONE);
                    name2Layout.setVisibility(View.GONE);
                    secondRotateSeekBar.setVisibility(View.GONE);
                    rotateName2Label.setVisibility(View.GONE);
                    rotateName2Layout.setVisibility(View.GONE);
                } else {
                    secondSizeSeekBar.setVisibility(View.VISIBLE);
                    name2Label.setVisibility(View.VISIBLE);
                    name2Layout.setVisibility(View.VISIBLE);
                    rotateName2Layout.setVisibility(View.VISIBLE);
                    secondRotateSeekBar.setVisibility(View.VISIBLE);
                    rotateName2Label.setVisibility(View.VISIBLE);
                }
                if (categoryName != null) {
                    // Frames show no text; only the editor-sized image views remain.
                    if (categoryName.matches("MyArt/Frames_canvas")) {
                        firstTextView.setVisibility(View.GONE);
                        secondTextView.setVisibility(View.GONE);
                        imageLayoutParams = new FrameLayout.LayoutParams(editorWidth, editorHeight);
                        imageLayoutParams.leftMargin = 0;
                        imageLayoutParams.topMargin = 0;
                        canvasImage.setLayoutParams(imageLayoutParams);
                    } else {
                        firstTextView.setVisibility(View.VISIBLE);
                        secondTextView.setVisibility(View.VISIBLE);

                        firstTextView.setText(currentItem.name1);
                        firstTextView.setTextFont(currentItem.font1, "first");
                        // parseColor accepts forms such as "#RRGGBB" or a colour name and throws
                        // on anything else.
                        firstTextView.setTextColor(Color.parseColor(currentItem.color1));
                        // Template sizes are given for a 720 px wide editor: size 40 on an 877 px
                        // editor becomes 40 * 877 / 720 = 48 after integer division.
                        int textSize = (currentItem.textsize1 * editorWidth / 720);
                        firstTextView.setTextSize(textSize);
                        firstTextView.setRotation(currentItem.rotate1);

                        FrameLayout.LayoutParams tp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        // Positions scale the same way, x over 720 and y over 1280, then add
                        // photoImage's offset inside the frame. Example: x1 360 and y1 640 on 877
                        // by 1560 give a left margin of 438 and a top margin of 780 plus that
                        // offset.
                        tp1.leftMargin = photoImage.getLeft() + currentItem.x1 * editorWidth / 720;
                        tp1.topMargin = photoImage.getTop() + currentItem.y1 * editorHeight / 1280;
                        firstTextView.setLayoutParams(tp1);

                        secondTextView.setText(currentItem.name2);
                        secondTextView.setTextFont(currentItem.font2, "first");
                        secondTextView.setTextColor(Color.parseColor(currentItem.color2));
                        int textSize2 = (currentItem.textsize2 * editorWidth / 720);
                        secondTextView.setTextSize(textSize2);
                        secondTextView.setRotation(currentItem.rotate2);

                        FrameLayout.LayoutParams tp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        tp2.leftMargin = photoImage.getLeft() + currentItem.x2 * editorWidth / 720;
                        tp2.topMargin = photoImage.getTop() + currentItem.y2 * editorHeight / 1280;
                        secondTextView.setLayoutParams(tp2);
                        secondTextView.setVisibility(View.VISIBLE);

                        // The photo view gets the editor's full size with no margins, so it lines
                        // up with the template.
                        imageLayoutParams = new FrameLayout.LayoutParams(editorWidth, editorHeight);
                        imageLayoutParams.leftMargin = 0;
                        imageLayoutParams.topMargin = 0;
                        canvasImage.setLayoutParams(imageLayoutParams);

                    }
                } else {
                    // With no category the texts are laid out just as in the non-frames branch
                    // above.
                    firstTextView.setVisibility(View.VISIBLE);
                    secondTextView.setVisibility(View.VISIBLE);

                    firstTextView.setText(currentItem.name1);
                    firstTextView.setTextFont(currentItem.font1, "first");
                    firstTextView.setTextColor(Color.parseColor(currentItem.color1));
                    int textSize = (currentItem.textsize1 * editorWidth / 720);
                    firstTextView.setTextSize(textSize);
                    firstTextView.setRotation(currentItem.rotate1);

                    FrameLayout.LayoutParams tp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    tp1.leftMargin = photoImage.getLeft() + currentItem.x1 * editorWidth / 720;
                    tp1.topMargin = photoImage.getTop() + currentItem.y1 * editorHeight / 1280;
                    firstTextView.setLayoutParams(tp1);

                    secondTextView.setText(currentItem.name2);
                    secondTextView.setTextFont(currentItem.font2, "first");
                    secondTextView.setTextColor(Color.parseColor(currentItem.color2));
                    int textSize2 = (currentItem.textsize2 * editorWidth / 720);
                    secondTextView.setTextSize(textSize2);
                    secondTextView.setRotation(currentItem.rotate2);

                    FrameLayout.LayoutParams tp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    tp2.leftMargin = photoImage.getLeft() + currentItem.x2 * editorWidth / 720;
                    tp2.topMargin = photoImage.getTop() + currentItem.y2 * editorHeight / 1280;
                    secondTextView.setLayoutParams(tp2);
                    secondTextView.setVisibility(View.VISIBLE);

                    imageLayoutParams = new FrameLayout.LayoutParams(editorWidth, editorHeight);
                    imageLayoutParams.leftMargin = 0;
                    imageLayoutParams.topMargin = 0;
                    canvasImage.setLayoutParams(imageLayoutParams);

                }
                progressDialog.dismiss();
                // Called only after currentItem is settled, because setupSeekBars reads its
                // textsize1 and textsize2.
                setupSeekBars();
            }

            @Override
            protected void onPreExecute() {
                // Unlike the other loading dialogs this one is cancelable; cancelling it does not
                // stop the task, whose onPostExecute still lays out the editor.
                progressDialog = new ProgressDialog(NewEditorforimage.this);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(true);
                progressDialog.show();
            }
        };
        task.execute();
    }
    /**
     * Reads a template from a folder: the canvas image becomes url and an_layout.txt gives the
     * text model. The work and layout mirror loadTemplate, except that fonts come from the folder
     * rather than by name.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadLayoutFromDir(final String dirPath) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            ProgressDialog dialog;
            String layoutFile, fontDir, imagePath, url;

            @Override
            protected Void doInBackground(Void... arg0) {
                try {

                    // All branches use an_layout.txt and the folder itself for fonts; they differ
                    // only in the canvas image, canvas.png for frames, magazine and photo name
                    // cake, canvas.jpg for Frames_Name_Cake and all other names.
                    if (categoryName.matches("MyArt/Frames_canvas")) {
                        imagePath = dirPath + "/canvas.png";
                        fontDir = dirPath;
                        layoutFile = dirPath + "/an_layout.txt";
                    } else if (categoryName.matches("MyArt/Frames_Name_Cake")) {
                        imagePath = dirPath + "/canvas.jpg";
                        fontDir = dirPath;
                        layoutFile = dirPath + "/an_layout.txt";
                    } else if (categoryName.matches("Magazine_thumb")) {
                        imagePath = dirPath + "/canvas.png";
                        fontDir = dirPath;
                        layoutFile = dirPath + "/an_layout.txt";
                    } else if (categoryName.matches("PhotoNameCakeCanvas")) {
                        imagePath = dirPath + "/canvas.png";
                        fontDir = dirPath;
                        layoutFile = dirPath + "/an_layout.txt";
                    } else {
                        imagePath = dirPath + "/canvas.jpg";
                        fontDir = dirPath;
                        layoutFile = dirPath + "/an_layout.txt";
                    }
                    url = "file:///" + imagePath;
                    try {
                        // readFileText returns null when the file cannot be read, and Gson returns
                        // null for null input, so the frame_0 read below throws and the catch
                        // takes over.
                        String json = readFileText(layoutFile);
                        Gson gson = new Gson();
                        // an_layout.txt is JSON for X_musModelWrap; its frame_0 supplies text,
                        // fonts, colours, sizes, rotation and positions.
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musModelWrap layoutConfig = gson.fromJson(json, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musModelWrap.class);
                        // frame_0 is the only frame read from the layout.
                        currentItem = layoutConfig.frame_0;
                        // If the layout has no frame_0, this dereference throws and the catch
                        // below installs the fallback item.
                        if (categoryName.matches("MyArt/Bday Card_canvas"))
                            currentItem.name1 = enteredName;
                        else
                            currentItem.name2 = enteredName;
                        if (currentItem == null) {
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_TextDimensions mCatalog = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_TextDimensions();
                            currentItem = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_TextDimensions.models.get(0);
                            if (categoryName.matches("MyArt/Bday Card_canvas"))
                                currentItem.name1 = enteredName;
                            else
                                currentItem.name2 = enteredName;
                        }
                    } catch (Exception e) {
                        e.toString();
                        e.getMessage();
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                            }
                        });
                        // Reached on a missing or unreadable layout file, bad JSON, or a layout
                        // without frame_0. Catalog item 0 is used only when no item was set by an
                        // earlier load; otherwise the previous item is kept.
                        if (currentItem == null) {
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_TextDimensions mCatalog = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_TextDimensions();
                            currentItem = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_TextDimensions.models.get(0);
                            if (categoryName.matches("MyArt/Bday Card_canvas"))
                                currentItem.name1 = enteredName;
                            else
                                currentItem.name2 = enteredName;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                Glide.with(NewEditorforimage.this).load(url).into(photoImage);
                int actionBarSize = (int) getResources().getDimension(R.dimen.TopView_height);
                int editorHeight = screenHeight - (actionBarSize + buttonContainer.getHeight());
                int editorWidth = (int) (editorHeight * 0.5625);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(editorWidth, editorHeight);
                editorFrame.setLayoutParams(layoutParams);
                // Same second-name check as in loadTemplate; it relies on the background step
                // having set currentItem.
                if (currentItem.name2 == null || currentItem.name2.equals("")) {
                    secondSizeSeekBar.setVisibility(View.GONE);
                    name2Label.setVisibility(View.GONE);
                    name2Layout.setVisibility(View.GONE);
                    rotateName2Layout.setVisibility(View.GONE);
                    secondRotateSeekBar.setVisibility(View.GONE);
                    rotateName2Label.setVisibility(View.GONE);
                } else {
                    secondSizeSeekBar.setVisibility(View.VISIBLE);
                    name2Label.setVisibility(View.VISIBLE);
                    name2Layout.setVisibility(View.VISIBLE);
                    rotateName2Layout.setVisibility(View.VISIBLE);
                    secondRotateSeekBar.setVisibility(View.VISIBLE);
                    rotateName2Label.setVisibility(View.VISIBLE);
                }
                // Frames hide both texts and size only the photo view.
                if (categoryName.matches("MyArt/Frames_canvas")) {
                    imageLayoutParams = new FrameLayout.LayoutParams(editorWidth, editorHeight);
                    imageLayoutParams.leftMargin = 0;
                    imageLayoutParams.topMargin = 0;
                    canvasImage.setLayoutParams(imageLayoutParams);
                    firstTextView.setVisibility(View.GONE);
                    secondTextView.setVisibility(View.GONE);

                    dialog.dismiss();
                } else {
                    imageLayoutParams = new FrameLayout.LayoutParams(editorWidth, editorHeight);
                    canvasImage.setLayoutParams(imageLayoutParams);
                    firstTextView.setVisibility(View.VISIBLE);

                    firstTextView.setText(currentItem.name1);
                    // The one-argument setTextFont takes the template folder, while loadTemplate
                    // passes a font name and a second argument.
                    firstTextView.setTextFont(fontDir);
                    firstTextView.setTextColor(Color
                            .parseColor(currentItem.color1));
                    // Same 720 and 1280 reference scaling as in loadTemplate.
                    int textSize = (currentItem.textsize1 * editorWidth / 720);
                    firstTextView.setTextSize(textSize);
                    firstTextView.setRotation(currentItem.rotate1);

                    FrameLayout.LayoutParams textlayoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    textlayoutParams.leftMargin = photoImage.getLeft()
                            + currentItem.x1 * editorWidth / 720;
                    textlayoutParams.topMargin = photoImage.getTop()
                            + currentItem.y1 * editorHeight / 1280;
                    firstTextView.setLayoutParams(textlayoutParams);

                    secondTextView.setVisibility(View.VISIBLE);
                    secondTextView.setText(currentItem.name2);
                    secondTextView.setTextFont(fontDir);
                    secondTextView.setTextColor(Color
                            .parseColor(currentItem.color2));

                    int textSize2 = (currentItem.textsize2 * editorWidth / 720);
                    secondTextView.setTextSize(textSize2);
                    secondTextView.setRotation(currentItem.rotate2);
                    FrameLayout.LayoutParams textlayoutParams2 = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    textlayoutParams2.leftMargin = photoImage.getLeft()
                            + currentItem.x2 * editorWidth / 720;
                    textlayoutParams2.topMargin = photoImage.getTop()
                            + currentItem.y2 * editorHeight / 1280;
                    secondTextView.setLayoutParams(textlayoutParams2);
                    dialog.dismiss();
                }
                // Runs after currentItem is settled in both branches, as setupSeekBars reads its
                // sizes.
                setupSeekBars();

            }

            @Override
            protected void onPreExecute() {
                dialog = new ProgressDialog(NewEditorforimage.this);
                dialog.setMessage("Loading...");
                dialog.setCancelable(false);
                dialog.show();
            }
        };
        task.execute();
    }
    /**
     * Straight-line distance between the first two pointers; pointers 3 px apart in x and 4 in y
     * give 5.
     */
    private float pointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Debug log of one event, such as "event ACTION_POINTER_DOWN(pid 1)[#0(pid 0)=120,340;#1(pid
     * 1)=300,500]". Names are looked up by action code, and codes 7 to 9 print as placeholders.
     */
    private void logTouchEvent(MotionEvent event) {
        String[] touchEventShortNames = { "DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?" };
        StringBuilder sb = new StringBuilder();
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        sb.append("event ACTION_").append(touchEventShortNames[actionCode]);
        if ((actionCode == MotionEvent.ACTION_POINTER_DOWN) || (actionCode == MotionEvent.ACTION_POINTER_UP)) {
            // Shifting the action down by ACTION_POINTER_ID_SHIFT gives the index of the pointer
            // that went down or up.
            sb.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
            sb.append(")");
        }
        sb.append("[");
        for (int i = 0; i < event.getPointerCount(); i++) {
            sb.append("#").append(i);
            sb.append("(pid ").append(event.getPointerId(i));
            sb.append(")=").append((int) event.getX(i));
            sb.append(",").append((int) event.getY(i));
            if (i + 1 < event.getPointerCount())
                sb.append(";");
        }
        sb.append("]");
        Log.d("fgh", sb.toString());
    }

    /**
     * Starts the camera with a plain file URI in a folder named "abc" under the public Pictures
     * folder and returns that URI, or null when the folder cannot be made.
     */
    public static Uri launchCamera(Context mContext, int requestCode) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        File path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File folder = new File(path, "abc");
        boolean success = true;
        if (!folder.exists()) {
            success = folder.mkdirs();
        }
        if (!success) {
            Log.d("madar", "Oops! Failed create " + "abc" + " directory");
            return null;
        }
        // ddMMyyyy_HHmmss in the default locale, so captures in different seconds get different
        // names.
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(new Date());
        Uri imagePath = Uri.fromFile(new File(folder.getPath() + File.separator + "IMG_" + timeStamp + ".jpg"));
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", imagePath);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
        // The caller stores this in photoUri; it is the file the camera app writes.
        return imagePath;
    }
    @Override
    public void onClick(View v) {

    }

    /**
     * Returns <app name> under external storage, creating it if needed. If it cannot be
     * created, the storage root is returned instead.
     */
    private File getPicturesDir() {
        File pictures;
        // Both version branches read the external storage root.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            pictures = Environment.getExternalStorageDirectory();
        } else {
            pictures = Environment
                    .getExternalStorageDirectory();
        }
        if (pictures == null) { // external storage inaccessible
            return Environment.getExternalStorageDirectory();
        }
        // Folder named after the app under the storage root; when it can neither be found nor
        // made, the root itself is used.
        File path = new File(pictures, appName);
        if (path.exists()) {
            return path;
        }
        if (path.mkdirs()) {
            return path;
        }
        return Environment.getExternalStorageDirectory();
    }
    /**
     * Reads the whole file in one read sized by available() and decodes it as UTF-8; returns null
     * on any IOException.
     */
    String readFileText(String path) {
        try {
            FileInputStream fin = new FileInputStream(new File(path));
            byte[] buffer = new byte[fin.available()];
            fin.read(buffer);
            fin.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Shows a bottom popup with the selected text preloaded; the done button copies the edited
     * string back into the first text when tag is "text1", otherwise into the second.
     */
    private void showTextPopup(final String tag) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.com_telmebex_nameonbirthdaycake_popup_addtext,
                null);
        doneButton = layout.findViewById(R.id.btndone);
        editText = layout.findViewById(R.id.ed_text);
        if (tag.equals("text1")) {
            editText.setText(firstTextView.getText());
        } else {
            editText.setText(secondTextView.getText());
        }
        // Cursor at the end so typing appends to the current text.
        editText.setSelection(editText.getText().length());
        getResources().getInteger(R.integer.text_popup_height);
        // Fixed at 150 px high across the screen; focusable so key input goes to the popup's
        // EditText.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, 150, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A background drawable is what lets outside touches and back dismiss the popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(layout);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        // Gaining focus forces the soft keyboard open and asks it to show for the EditText.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager mgr = (InputMethodManager) (NewEditorforimage.this)
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    mgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        // However the popup closes, the window's soft input mode is set to keep the keyboard
        // hidden.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getWindow()
                        .setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
        // Requesting focus triggers the focus listener above and so brings up the keyboard.
        editText.requestFocus();
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Callers pass "text1" or "text2", so the empty-tag check never skips; any tag
                // other than "text1" edits the second text.
                if (!tag.equals("")) {
                    if (tag.equals("text1")) {
                        firstTextView.setText(text);
                    } else {
                        secondTextView.setText(text);
                    }
                }
                editText.clearFocus();
                (NewEditorforimage.this).getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                popupWindow.dismiss();
            }
        });
        if (!popupWindow.isShowing()) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromInputMethod(editText.getWindowToken(), 0);
        }
    }

    /**
     * Writes the composite to share.jpg in internal storage, overwriting the last one, then offers
     * it to other apps through a chooser.
     */
    private class ShareBitmapTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        @SuppressLint("StaticFieldLeak")
        protected Bitmap doInBackground(Void... paramVarArgs) {

            File imageFile = new File(getFilesDir(), "share.jpg");
            try {

                Bitmap finalBitmap = captureEditorBitmap();
                imageUri = Uri.parse("file://" + imageFile.getPath());
                imageSaved = false;
                FileOutputStream fos = new FileOutputStream(imageFile);
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                fos.flush();
                fos.close();
                MediaScannerConnection.scanFile(NewEditorforimage.this, new String[]{imageFile.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap paramBitmap) {
            Intent intent = new Intent("android.intent.action.SEND");
            // Uses the imageUri that doInBackground assigned before writing. share.jpg is private
            // to the app, so it goes out as a content link from the app's FileProvider, with read
            // permission for the app the user picks.
            shareUri = FileProvider.getUriForFile(NewEditorforimage.this, "com.telmebex.nameonbirthdaycake.provider", new File(imageUri.getPath()));
            // image/jpg, with FLAG_GRANT_READ_URI_PERMISSION below letting the receiving app open
            // the content URI.
            intent.setType("image/jpg");
            intent.putExtra("android.intent.extra.STREAM", shareUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share Image"));
        }

        @Override
        protected void onPreExecute() {

        }
    }
    /**
     * Moves a text view with the finger. Raw screen coordinates are used because the view moves
     * while dragging, which would shift view-relative coordinates under the finger. Example: view
     * at x 100 and a touch at raw x 300 give an offset of -200; a finger at 350 then puts the view
     * at 150.
     */
    public void dragView(MotionEvent event, View v) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                dragOffsetX = v.getX() - event.getRawX();
                dragOffsetY = v.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // A zero-length animation moves the view at once through its x and y, which leaves
                // its layout params unchanged.
                v.animate().x(event.getRawX() + dragOffsetX).y(event.getRawY() + dragOffsetY).setDuration(0).start();
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }
    }
    /**
     * Renders the whole editor frame, including the text views drawn over the photo and template,
     * into one bitmap. The bitmap is taken from the drawing cache before the cache is destroyed.
     * The save and share tasks call this from their worker threads; the frame is then drawn on
     * the UI thread while the worker waits.
     */
    public Bitmap captureEditorBitmap() throws Exception {
        // Off the UI thread this wraps itself in a FutureTask, posts it to the UI thread and
        // blocks in get() until it returns; a failure there reaches the caller as an
        // ExecutionException. On the UI thread it renders directly.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            FutureTask<Bitmap> onUiThread = new FutureTask<>(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    return captureEditorBitmap();
                }
            });
            runOnUiThread(onUiThread);
            return onUiThread.get();
        }
        // postInvalidate only schedules a redraw; buildDrawingCache below draws the current state
        // at once.
        editorFrame.postInvalidate();
        editorFrame.setDrawingCacheEnabled(true);
        editorFrame.buildDrawingCache();
        // A copy is made because destroyDrawingCache recycles the cache bitmap it frees.
        Bitmap bitmap = Bitmap.createBitmap(editorFrame.getDrawingCache());
        editorFrame.destroyDrawingCache();
        return bitmap;
    }
    /**
     * Each call picks a new name, cameff_ plus the current time in milliseconds, in cameraDir. If
     * that folder does not exist, savedFile is left alone and its previous path is returned.
     */
    public String newSavePath() {
        if (cameraDir != null && cameraDir.exists()) {
            savedFile = new File(cameraDir, "cameff_"
                    + System.currentTimeMillis() + ".jpg");
        }
        return savedFile.toString();
    }
    /**
     * Reads the static mode flags in order and stops at the first true one; each mode chooses
     * between a bundled asset template and a folder template from the extras.
     */
    void loadIntentData() {
        if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isPhoto) {
            try {
                assetNames = getApplicationContext().getAssets().list("Magazine");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Without a dirPath, magazine mode leaves categoryName unset, so loadTemplate takes its
            // no-category branch. With one, categoryName is the "nam" extra, as in the other modes.
            dirPath = getIntent().getStringExtra("dirPath");
            if (dirPath != null && !dirPath.equals("")) {
                // Removes "/file:" from the path so it can be used as a plain folder path.
                dirPath = dirPath.replace("/file:", "");
                categoryName = getIntent().getStringExtra("nam");
                enteredName = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.name;
                loadLayoutFromDir(dirPath);
            } else {
                enteredName = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.name;
                loadTemplate();
            }
        } else if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isFrame) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // fromAsset true means a bundled template chosen by "nam" and "position";
                // otherwise the extras give a template folder.
                boolean isBundled = bundle.getBoolean("fromAsset", false);
                try {
                    if (isBundled) {
                        categoryName = bundle.getString("nam");
                        assetNames = getApplicationContext().getAssets().list(categoryName);
                        selectedPosition = bundle.getInt("position", 0);
                        loadTemplate();
                    } else {
                        String layoutDir = bundle.getString("dirPath").replace("/file:", "");
                        categoryName = bundle.getString("nam");
                        loadLayoutFromDir(layoutDir);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.iscard) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                boolean isBundled = bundle.getBoolean("fromAsset", false);
                if (isBundled) {
                    try {
                        categoryName = bundle.getString("nam");
                        assetNames = getApplicationContext().getAssets().list(categoryName);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    selectedPosition = bundle.getInt("position", 0);
                    // Here the name comes from the "enteredName" extra; photo mode reads
                    // JStart.name instead, and the frames branch leaves it unset.
                    enteredName = bundle.getString("enteredName");
                    loadTemplate();
                } else {
                    String layoutDir = bundle.getString("dirPath").replace("/file:", "");
                    categoryName = bundle.getString("nam");
                    loadLayoutFromDir(layoutDir);
                }
            }
        } else if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.aa) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                boolean isBundled = bundle.getBoolean("fromAsset", false);
                if (isBundled) {
                    try {
                        categoryName = bundle.getString("nam");
                        assetNames = getApplicationContext().getAssets().list(categoryName);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    selectedPosition = bundle.getInt("position", 0);
                    enteredName = bundle.getString("enteredName");
                    loadTemplate();
                } else {
                    String layoutDir = bundle.getString("dirPath").replace("/file:", "");
                    categoryName = bundle.getString("nam");
                    loadLayoutFromDir(layoutDir);
                }
            }
        }
    }

    /**
     * Called before each toolbar action marks its own button as pressed.
     */
    void resetToolbarIcons() {
        importButton.setImageResource(R.drawable.gallery_unpressed);
        framesButton.setImageResource(R.drawable.greetings_unpressed);
        rotateButton.setImageResource(R.drawable.rotate_unpressed);
        sizeButton.setImageResource(R.drawable.size_unpressed);
    }

    /**
     * Size bars run from 0 to 60 and start at the template's unscaled text sizes. Rotation bars
     * run from 0 to 30 and start at 15, which means upright. The listeners of an earlier template
     * are taken off first, so setting the bars leaves the texts as the template just set them.
     */
    public void setupSeekBars() {
        firstSizeSeekBar.setOnSeekBarChangeListener(null);
        secondSizeSeekBar.setOnSeekBarChangeListener(null);
        firstRotateSeekBar.setOnSeekBarChangeListener(null);
        secondRotateSeekBar.setOnSeekBarChangeListener(null);
        firstSizeSeekBar.setMax(60);
        secondSizeSeekBar.setMax(60);
        firstRotateSeekBar.setMax(30);
        secondRotateSeekBar.setMax(30);
        // setProgress clamps to 0..60, so a template size above 60 shows as a full bar; the value
        // is the template's unscaled size, not the scaled size the loaders drew.
        firstSizeSeekBar.setProgress(currentItem.textsize1);
        secondSizeSeekBar.setProgress(currentItem.textsize2);
        firstRotateSeekBar.setProgress(15);
        secondRotateSeekBar.setProgress(15);

        firstSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Per-listener copy of the last value, starting at 0 for each new template.
            int lastProgress = 0;

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                // On release the bar is set back to the last value reported while dragging.
                firstSizeSeekBar.setProgress(lastProgress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                lastProgress = progress;
                // The bar value is used as the text size as is, with none of the editorWidth / 720
                // scaling the loaders apply; on an 877 px editor a template size of 40 is drawn at
                // 48 until the bar moves, then at the bar's value.
                firstTextView.setTextSize(progress);
            }
        });

        secondSizeSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    int lastProgress = 0;

                    @Override
                    public void onStopTrackingTouch(SeekBar arg0) {
                        secondSizeSeekBar.setProgress(lastProgress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar arg0) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar arg0, int progress,
                                                  boolean arg2) {
                        lastProgress = progress;
                        secondTextView.setTextSize(progress);
                    }
                });

        // progress 0..30 with 15 as upright
        firstRotateSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar arg0) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar arg0) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar arg0, int progress,
                                                  boolean arg2) {
                        // Mapping: 0 to 14 give -30 to -16 degrees, 15 gives 0, and 16 to 30 give
                        // the same number of degrees. Example: progress 10 turns the text to -20
                        // degrees and 20 turns it to 20.
                        if (progress < 15)
                            firstTextView.setRotation(progress - 30);
                        else if (progress == 15)
                            firstTextView.setRotation(0);
                        else
                            firstTextView.setRotation(progress);
                    }
                });

        secondRotateSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar arg0) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar arg0) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar arg0, int progress,
                                                  boolean arg2) {
                        // Same mapping as the first rotate bar.
                        if (progress < 15)
                            secondTextView.setRotation(progress - 30);
                        else if (progress == 15)
                            secondTextView.setRotation(0);
                        else
                            secondTextView.setRotation(progress);
                    }
                });
    }



    /**
     * Only RESULT_OK is handled. The gallery (6) and camera (691) results go on to the crop screen
     * (777), whose result shows Utils.bits. Code 7 reloads the chosen template.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled pick, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Clears the shared image URI.
                case 5:
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.selectedImageUri = null;
                    break;
                case 6:
                    // The gallery URI is resolved to a file path through the DATA column; the crop
                    // screen receives both through Utils.pth and Utils.selectedImageUri rather
                    // than as extras.
                    Uri selectedImageUri = data.getData();
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(selectedImageUri, filePath, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    String picturePath = c.getString(columnIndex);
                    c.close();
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.pth = picturePath;
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.selectedImageUri = selectedImageUri;
                    Intent intent = new Intent(NewEditorforimage.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("camera", "gallery");
                    startActivityForResult(intent, 777);
                    break;
                case 98:
                    imageSaved = true;
                    // The crop result's "muri" extra is the string "null" when there is no image;
                    // otherwise the photo view is cleared first so the new URI is loaded.
                    if (!(data.getStringExtra("muri").equals("null"))) {
                        imageUri = Uri.parse(data.getStringExtra("muri"));
                        photoImage.setImageBitmap(null);
                        photoImage.setImageURI(imageUri);
                        if (tempFile.exists())
                            tempFile.delete();
                    } else {
                        imageUri = Uri.parse(tempFile.getAbsolutePath());
                    }
                    break;
                case 691:
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.selectedImageUri = null;
                    intent = new Intent(NewEditorforimage.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class);
                    intent.putExtra("isFromMain", false);
                    intent.putExtra("camera", "cameraimage");
                    startActivityForResult(intent, 777);
                    // Assigned after startActivityForResult, which still comes before the crop
                    // activity is created, because that launch only happens after this method
                    // returns on the UI thread.
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.fileUri = photoUri;
                    break;
                case 777:
                    // Glide loads the cropped bitmap from Utils.bits into a custom target,
                    // skipping the disk cache, and shows it in canvasImage when ready.
                    Glide.with(this).asBitmap().load(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.bits).diskCacheStrategy(DiskCacheStrategy.NONE).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            canvasImage.setImageBitmap(resource);
                        }
                    });
                    break;
                case 7:
                // A null result intent skips the reload but still resets the photo below.
                if (data != null) {
                    boolean isBundled = data.getBooleanExtra("fromAsset", false);
                    if (isBundled) {
                        try {
                            categoryName = data.getStringExtra("nam");
                            assetNames = getApplicationContext().getAssets().list(categoryName);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        selectedPosition = data.getIntExtra("position", 0);
                        loadTemplate();
                    } else {
                        String dirPath = data.getStringExtra("dirPath");
                        dirPath = dirPath.replace("/file:", "");
                        categoryName = data.getStringExtra("nam");
                        loadLayoutFromDir(dirPath);
                    }
                }
                // The photo view is set back to Utils.bits after the template reload starts.
                canvasImage.setImageBitmap(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.bits);
            }
        }

    }
    /**
     * Leaves the editor with finish rather than super.onBackPressed; when adsFlag is 0 the finish
     * waits for an interstitial in the same way as the save flow, but no other screen opens.
     */
    @Override
    public void onBackPressed() {
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen = 0;
        overridePendingTransition(0, R.anim.dialog_close);
        if (SplashActivity.adsFlag == 0) {
            try {
                if (AdManager.interstitialAd != null && !SplashActivity.interstitialAdUnitId.equalsIgnoreCase("11")) {
                    MyApplication.isAdShowing = true;
                    AdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            MyApplication.isAdShowing = false;
                            AdManager.loadAd(NewEditorforimage.this.getApplicationContext());
                            NewEditorforimage.this.finish();

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            AdManager.interstitialAd = null;

                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            MyApplication.isAdShowing = false;
                            AdManager.loadAd(NewEditorforimage.this.getApplicationContext());
                            finish();

                        }
                    });
                    AdManager.interstitialAd.show(this);
                } else if (!SplashActivity.interstitialAdUnitId.equalsIgnoreCase("11") && SplashActivity.interstitialFlag.equalsIgnoreCase("1")) {
                    final ProgressDialog waitDialog = new ProgressDialog(this);
                    waitDialog.setCancelable(false);
                    waitDialog.setMessage("Please Wait...");
                    waitDialog.show();
                    InterstitialAd.load(this, SplashActivity.interstitialAdUnitId, ConsentSDK.getAdRequest(this), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            if (waitDialog.isShowing()) {
                                waitDialog.dismiss();
                            }
                            AdManager.loadAd(NewEditorforimage.this.getApplicationContext());
                            NewEditorforimage.this.finish();
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd minterstitialAd) {
                            minterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    MyApplication.isAdShowing = false;
                                    AdManager.loadAd(NewEditorforimage.this.getApplicationContext());
                                    NewEditorforimage.this.finish();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    MyApplication.isAdShowing = false;
                                    AdManager.loadAd(NewEditorforimage.this.getApplicationContext());
                                    NewEditorforimage.this.finish();
                                }
                            });
                            MyApplication.isAdShowing = true;
                            minterstitialAd.show(NewEditorforimage.this);
                            if (waitDialog.isShowing()) {
                                waitDialog.dismiss();
                            }
                        }
                    });
                } else {
                    AdManager.loadAd(getApplicationContext());
                    finish();
                }
            } catch (Exception e) {
                AdManager.loadAd(getApplicationContext());
                finish();
            }
        } else {
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neweditorforgallery);
        // Keeps the screen on while editing; onStop and onDestroy clear the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen height in px drives the editor size in both loaders.
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        croppedBitmap = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.bits;
        appName = getResources().getString(R.string.app_name);
        appTitle = "" + appName;
        // cameraDir is resolved once here; newSavePath uses it for every save.
        cameraDir = getPicturesDir();
        // External storage is used for temp.jpg only when its state is mounted; otherwise the
        // internal files folder is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) == true) {
            tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        } else {
            tempFile = new File(getFilesDir(), "temp.jpg");
        }
        // Views must exist before loadIntentData, because the loaders read and lay them out. The
        // cropped photo is applied after loading starts.
        initViews();
        loadIntentData();
        canvasImage.setImageBitmap(croppedBitmap);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed only when the activity is destroyed without finishing,
        // such as on a configuration change.
        if (!isFinishing() && progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
        System.gc();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Clearing here lets the screen sleep once the editor is hidden.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }
}
