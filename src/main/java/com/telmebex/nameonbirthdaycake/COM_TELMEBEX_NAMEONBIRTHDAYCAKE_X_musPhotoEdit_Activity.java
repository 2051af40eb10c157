package com.telmebex.nameonbirthdaycake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper;
import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils;
import com.telmebex.nameonbirthdaycake.constant.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant;
import com.telmebex.nameonbirthdaycake.customImageView.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CustomTextView;
import com.telmebex.nameonbirthdaycake.dialogs.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ImageFromDialog;
import com.telmebex.nameonbirthdaycake.dimens.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeDimens;
import com.telmebex.nameonbirthdaycake.dimens.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PhotoNameCakeDimens;
import com.telmebex.nameonbirthdaycake.dimens.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_TextDimensions;
import com.telmebex.nameonbirthdaycake.interfaces.SelectImage;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musModelWrap;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel;
import com.telmebex.nameonbirthdaycake.utils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Most working state lives in instance fields that the anonymous listeners, the gesture class and
 * the AsyncTasks read and write through the outer instance, so a template load, a touch and a save
 * all see the same model, matrix and views. popupEditText, fileUri, FOLDER_NAME and destPath are
 * static and are shared by every instance of this screen.
 */
public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity extends Activity implements OnClickListener {

    /**
     * Request codes for startActivityForResult, matched in onActivityResult: 5 follows
     * captureImage, 6 the gallery pick, 7 the template grid and 777 the crop screen. Results for
     * 98 take a separate branch that reads a "muri" extra instead of the switch.
     */
    public static final int RESULT_FROM_PIP_CAMERA = 5;

    public static final int RESULT_FROM_PIP_GALLERY = 6;
    public static final int RESULT_FROM_BACK_GRID = 7;
    /**
     * Touch modes for the iv2 gesture handler in findviewByID. ACTION_DOWN enters DRAG, a second
     * finger placed more than 10 px from the first enters ZOOM, and any finger lifting returns to
     * NONE.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    public static final int BACK_FROM_ACTIVITY = 98;
    public static final int FROM_CROP = 777;
    static String[] arr = {"Tell a Friend", "Rate Us", "More"};
    /**
     * Static. The Done button's listener dismisses the popup through this reference, and each
     * ShowActionPopup call replaces it with a new window.
     */
    public static PopupWindow popupEditText;
    /**
     * Content Uri that captureImage inserts into MediaStore for the camera to write into.
     * onActivityResult copies it to COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.fileUri when the
     * capture returns with request code 5.
     */
    public static Uri fileUri;
    private static String FOLDER_NAME = "";
    /**
     * Set from the "dirPath" extra in photo mode. The one-argument MagazineMaskingImage has a
     * parameter with the same name, so inside that loader destPath means the argument, not this
     * field.
     */
    static String destPath = "";
    /**
     * Chooses the template source in both loaders. Comparisons use String.matches, a whole-string
     * regex test. The folder names compared contain no regex metacharacters, so each test behaves
     * as exact equality; for example "MyArt/Frames_canvas" does not match "MyArt/Frames_canvas2".
     */
    String assetFolder;
    /**
     * File names listed from an asset folder. selected indexes into it, so both must come from the
     * same folder when the asset loader builds its URL.
     */
    private String[] pipdata;
    public EditText edText;
    String applicationName;
    Bitmap croppedImage;
    FrameLayout.LayoutParams params;
    Display display;
    int h;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper design;
    String path;
    String name;
    InputMethodManager imm;
    /**
     * Offsets from a text overlay's position to the raw finger position. drag captures them at
     * ACTION_DOWN and adds them back on every ACTION_MOVE.
     */
    float dX;
    float dY;
    int color;
    InterstitialAd interstitialAd;
    boolean isImageEffectable = false;
    /**
     * Set by drag: true while a text overlay is being moved, false after DOWN or UP.
     */
    boolean isMoving;
    private GestureDetector gestureDetector;
    int screenHeight;
    File file;
    Uri screenshotUri;
    Uri mImageUri;
    private File mGalleryFolder;
    /**
     * temp.jpg on external storage when it is mounted, otherwise in internal files. The result
     * branch for request 98 either deletes it or points mImageUri at it.
     */
    private File mFileTemp;
    DisplayMetrics metrics;
    ProgressDialog pd;
    int screenWidth;
    /**
     * Layout for the current template: two names, each with font, colour, size, position and
     * rotation. Both loaders set it in the background, and their onPostExecute reads it to place
     * txt1 and txt2. Text_Resize_Rotate then seeds the size bars from textsize1 and textsize2.
     */
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel model;
    ImageView btnDone;
    TextView name1, name2;
    SeekBar seekBar1, seekBar2;
    SeekBar rotate_seekBar1, rotate_seekBar2;
    /**
     * Index of the chosen template, from the "position" extra, default 0. It picks the file in
     * pipdata and the row in the matching models table, offset by 20 for birthday cards in the
     * asset loader.
     */
    int selected = 0;
    LinearLayout rl_size;
    LinearLayout rl_rotate;
    ImageView font_size;
    ImageView font_rotate;
    ImageView ivPIP;
    ImageView ivPhotoImages;
    Button ivShare;
    ImageView edit_back;
    private ImageView Gallery;
    ImageView ivSave;
    ImageView iv2;
    FrameLayout flEditor;
    /**
     * Panel toggles for the Size and Rotate buttons: true means the panel is hidden and the next
     * click shows it. Opening one panel while the other is visible hides the other and sets the
     * other's flag back to true.
     */
    boolean check = true;
    boolean isRotate = true;
    LinearLayout ll_btn_container, ll_container;
    LinearLayout name2Layout;
    LinearLayout rotate_name2Layout;
    TextView rotate_name1;
    TextView rotate_name2;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CustomTextView txt1, txt2;

    /**
     * Builds the screen in a fixed order: ad load, keep-screen-on flag, screen size, output
     * folders, view lookup, then the template load. Both loaders read screenHeight later to size
     * the editor, so it must be set before setFrameCardOrImage.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_telmebex_nameonbirthdaycake_xmas_activity_editor);
        initImageLoader();
        // Starts loading the interstitial now so it may be ready when Save is pressed. onclickSave
        // checks isLoaded and saves straight away if the ad is not ready.
        loadInterstitial();
        // onStop clears this flag and nothing sets it again on return, so
        // after the crop or template screens the screen follows the normal timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        // Whatever COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.bits holds at creation is shown in iv2.
        // onActivityResult reloads it after crop (777) and template (7) results.
        this.croppedImage = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.bits;
        this.applicationName = getResources().getString(R.string.app_name);
        FOLDER_NAME = this.applicationName + "";
        // Folder named after the app under external storage, used by getOutPutPath for saved
        // images.
        this.mGalleryFolder = createFolders();
        // Without external storage the temp file goes to internal storage instead.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            this.mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        } else {
            this.mFileTemp = new File(getFilesDir(), "temp.jpg");
        }
        // findviewByID must run before the template load and before iv2 is used below, because the
        // loaders' onPostExecute and the setImageBitmap call both read views that it looks up.
        findviewByID();
        setFrameCardOrImage();
        this.iv2.setImageBitmap(this.croppedImage);
    }

    /**
     * Chooses how the template loads from four static mode flags, tested in order isPhoto,
     * isFrame, iscard, aa. Only the first true flag acts, and with none true nothing loads.
     * Outside photo mode, a true "fromAsset" extra lists the named asset folder into pipdata,
     * reads "position" into selected and runs the asset loader. Otherwise the "dirPath" extra,
     * stripped of "/file:", goes to the directory loader. In the card modes only the asset path
     * reads "enteredName".
     */
    void setFrameCardOrImage() {
        if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isPhoto) {
            try {
                // Photo mode lists the Magazine asset folder into pipdata. When no dirPath is
                // given, assetFolder is still null, so the asset loader takes its null-folder
                // branch and builds a PhotoNameCakeCanvas URL from pipdata[selected], with
                // selected at its default 0.
                this.pipdata = getApplicationContext().getAssets().list("Magazine");
            } catch (IOException e) {
                e.printStackTrace();
            }
            destPath = getIntent().getStringExtra("dirPath");
            if (destPath == null || destPath.equals("")) {
                // In both photo-mode paths the name shown on the template comes from the static
                // COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.name.
                this.name = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.name;
                MagazineMaskingImage();
                return;
            }
            // Removes every "/file:" occurrence so the rest works as a plain file path; for
            // example "/file:/data/t1" becomes "/data/t1". The folder's kind comes from the "nam"
            // extra, as in the other modes.
            destPath = destPath.replace("/file:", "");
            this.assetFolder = getIntent().getStringExtra("nam");
            this.name = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.name;
            MagazineMaskingImage(destPath);
        } else if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isFrame) {
            // Frame mode reads no name extra, so name keeps its current value here. With no extras
            // at all, nothing loads and the editor keeps its layout sizes.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The try covers both paths. An IOException from listing the asset folder is only
                // logged and skips the loader call, so no template is loaded.
                boolean fromAsset = extras.getBoolean("fromAsset", false);
                try {
                    if (fromAsset) {
                        this.assetFolder = extras.getString("nam");
                        this.pipdata = getApplicationContext().getAssets().list(this.assetFolder);
                        this.selected = extras.getInt("position", 0);
                        MagazineMaskingImage();
                        return;
                    }
                    String dirPath = extras.getString("dirPath").replace("/file:", "");
                    this.assetFolder = extras.getString("nam");
                    MagazineMaskingImage(dirPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.iscard) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.getBoolean("fromAsset", false)) {
                    try {
                        this.assetFolder = extras.getString("nam");
                        this.pipdata = getApplicationContext().getAssets().list(this.assetFolder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    this.selected = extras.getInt("position", 0);
                    this.name = extras.getString("enteredName");
                    MagazineMaskingImage();
                    return;
                }
                String dirPath = extras.getString("dirPath").replace("/file:", "");
                this.assetFolder = extras.getString("nam");
                MagazineMaskingImage(dirPath);
            }
        } else if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.aa) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.getBoolean("fromAsset", false)) {
                    try {
                        this.assetFolder = extras.getString("nam");
                        this.pipdata = getApplicationContext().getAssets().list(this.assetFolder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    this.selected = extras.getInt("position", 0);
                    this.name = extras.getString("enteredName");
                    MagazineMaskingImage();
                    return;
                }
                String dirPath = extras.getString("dirPath").replace("/file:", "");
                this.assetFolder = extras.getString("nam");
                MagazineMaskingImage(dirPath);
            }
        }
    }

    @SuppressLint({"StaticFieldLeak"})
    private void MagazineMaskingImage() {
        new AsyncTask<Void, Void, Void>() {
            String url;

            @Override
            protected void onPreExecute() {
                // Kept in the activity field rather than a local, so onPostExecute and onDestroy
                // can dismiss it.
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.pd = new ProgressDialog(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this);
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.pd.setMessage("Loading...");
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.pd.setCancelable(true);
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.pd.show();
            }

            protected Void doInBackground(Void... params) {
                try {
                    // The three dimension classes are constructed and discarded before their
                    // static models lists are read below.
                    new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_TextDimensions();
                    new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeDimens();
                    new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PhotoNameCakeDimens();
                    if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.assetFolder != null) {

                        // Birthday-card canvases take their layout from TextDimensions.models at
                        // selected + 20 (selected 2 reads row 22), and the name goes into name1.
                        // Frame canvases only set the URL and keep the current model.
                        if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.assetFolder.matches("MyArt/Bday Card_canvas")) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("file:///android_asset/");
                            sb.append(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.assetFolder);
                            sb.append("/");
                            sb.append(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.pipdata[COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.selected]);
                            this.url = sb.toString();
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_TextDimensions.models.get(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.selected + 20);
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.name1 = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.name;
                        } else if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.assetFolder.matches("MyArt/Frames_canvas")) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("file:///android_asset/");
                            sb2.append(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.assetFolder);
                            sb2.append("/");
                            sb2.append(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.pipdata[COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.selected]);
                            this.url = sb2.toString();
                        } else if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.assetFolder.matches("PhotoNameCakeCanvas")) {
                            this.url = "file:///android_asset/PhotoNameCakeCanvas/" + COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.pipdata[COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.selected];
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PhotoNameCakeDimens.models.get(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.selected);
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name = "Name";
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.name2 = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.name;
                            // name is reloaded from COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.name
                            // only after the model has taken the previous value, so the reloaded
                            // value shows on the next template load, not this one.
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.name = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.name;
                        } else {
                            this.url = "file:///android_asset/NameCake/" + COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.pipdata[COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.selected];
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeDimens.models.get(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.selected);
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name = "Name";
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.name2 = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.name;
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.name = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.name;
                        }
                    } else {
                        // With no assetFolder the photo-cake table is used, and the same name goes
                        // into both name2 and Utils.name.
                        this.url = "file:///android_asset/PhotoNameCakeCanvas/" + COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.pipdata[COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.selected];
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PhotoNameCakeDimens.models.get(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.selected);
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.name2 = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.name;
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.name;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            protected void onPostExecute(Void result) {
                // Glide loads the picture asynchronously, so ivPhotoImages may still be empty when
                // the texts are placed below. The placement uses ivPhotoImages' left and top, not
                // the picture's size.
                Glide.with(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this).load(this.url).into(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.ivPhotoImages);
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.pd.dismiss();
                // The editor gets the screen height left after the top bar and the button bar, for
                // example 1920 - (150 + 180) = 1590 px. Its width is then 1590 × 0.5625 = 894 px
                // after truncation. getHeight gives the bar's laid-out height at this moment.
                int pxls = (int) COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.getResources().getDimension(R.dimen.TopView_height);
                int editorHeight = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.screenHeight - (pxls + COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.ll_btn_container.getHeight());
                // The editor keeps a 9:16 aspect ratio
                int editorWidth = (int) (editorHeight * 0.5625d);
                LinearLayout.LayoutParams editorParams = new LinearLayout.LayoutParams(editorWidth, editorHeight);
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.flEditor.setLayoutParams(editorParams);
                // Fallback for a failed background step, so the code below has a model to read.
                if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model == null) {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_TextDimensions.models.get(0);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.pd.dismiss();
                }
                // A template without a second name hides all second-name controls, in both the
                // size and the rotate rows. 8 is View.GONE and 0 is View.VISIBLE.
                if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.name2 == null || COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.name2.equals("")) {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.seekBar2.setVisibility(8);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.name2.setVisibility(8);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.name2Layout.setVisibility(8);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rotate_seekBar2.setVisibility(8);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rotate_name2.setVisibility(8);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rotate_name2Layout.setVisibility(8);
                } else {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.seekBar2.setVisibility(0);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.name2.setVisibility(0);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.name2Layout.setVisibility(0);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rotate_name2Layout.setVisibility(0);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rotate_seekBar2.setVisibility(0);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rotate_name2.setVisibility(0);
                }
                if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.assetFolder != null) {
                    // Frame canvases hide both texts and stretch iv2 over the whole editor, so the
                    // user's photo fills the frame area.
                    if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.assetFolder.matches("MyArt/Frames_canvas")) {
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setVisibility(8);
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setVisibility(8);
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.params = new LayoutParams(editorWidth, editorHeight);
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.params.leftMargin = 0;
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.params.topMargin = 0;
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.iv2.setLayoutParams(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.params);
                    } else {
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setVisibility(0);
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setVisibility(0);
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setText(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.name1);
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setTextFont(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.font1, "first");
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setTextColor(Color.parseColor(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.color1));
                        // Template coordinates and sizes are based on a 720x1280 canvas
                        int textSize1 = (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.textsize1 * editorWidth) / 720;
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setTextSize(textSize1);
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setRotation(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.rotate1);
                        LayoutParams editorParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        // Position scales the same way from the 720×1280 template and is offset by
                        // ivPhotoImages' left and top in the frame. For example, x1 360 and y1 640
                        // in an 894 × 1590 editor give margins 447 and 795, plus those offsets.
                        editorParams1.leftMargin = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.ivPhotoImages.getLeft() + ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.x1 * editorWidth) / 720);
                        editorParams1.topMargin = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.ivPhotoImages.getTop() + ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.y1 * editorHeight) / 1280);
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setLayoutParams(editorParams1);
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setText(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.name2);
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setTextFont(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.font2, "first");
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setTextColor(Color.parseColor(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.color2));
                        int textSize2 = (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.textsize2 * editorWidth) / 720;
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setTextSize(textSize2);
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setRotation(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.rotate2);
                        LayoutParams editorParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        editorParams2.leftMargin = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.ivPhotoImages.getLeft() + ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.x2 * editorWidth) / 720);
                        editorParams2.topMargin = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.ivPhotoImages.getTop() + ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.y2 * editorHeight) / 1280);
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setLayoutParams(editorParams2);
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setVisibility(0);
                        // iv2, the user's photo, is sized to the whole editor with zero margins.
                        // The iv2 touch listener later replaces these params with MATCH_PARENT.
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.params = new LayoutParams(editorWidth, editorHeight);
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.params.leftMargin = 0;
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.params.topMargin = 0;
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.iv2.setLayoutParams(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.params);
                    }
                } else {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setVisibility(0);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setVisibility(0);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setText(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.name1);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setTextFont(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.font1, "first");
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setTextColor(Color.parseColor(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.color1));
                    int textSize1 = (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.textsize1 * editorWidth) / 720;
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setTextSize(textSize1);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setRotation(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.rotate1);
                    LayoutParams editorParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    editorParams1.leftMargin = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.ivPhotoImages.getLeft() + ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.x1 * editorWidth) / 720);
                    editorParams1.topMargin = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.ivPhotoImages.getTop() + ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.y1 * editorHeight) / 1280);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setLayoutParams(editorParams1);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setText(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.name2);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setTextFont(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.font2, "first");
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setTextColor(Color.parseColor(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.color2));
                    int textSize2 = (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.textsize2 * editorWidth) / 720;
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setTextSize(textSize2);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setRotation(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.rotate2);
                    LayoutParams editorParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    editorParams2.leftMargin = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.ivPhotoImages.getLeft() + ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.x2 * editorWidth) / 720);
                    editorParams2.topMargin = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.ivPhotoImages.getTop() + ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.y2 * editorHeight) / 1280);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setLayoutParams(editorParams2);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setVisibility(0);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.params = new LayoutParams(editorWidth, editorHeight);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.params.leftMargin = 0;
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.params.topMargin = 0;
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.iv2.setLayoutParams(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.params);
                }
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.pd.dismiss();
                // Binds the seek bars to the model just applied. It must run after model is set,
                // since it reads textsize1 and textsize2.
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.Text_Resize_Rotate();
            }
        }.execute(new Void[0]);
    }

    /**
     * Directory loader for templates stored on disk. destPath holds a canvas image and an
     * an_layout.txt JSON layout, and is also passed to setTextFont as the font source. The
     * background step builds the image URL and parses the layout with Gson. onPostExecute mirrors
     * the asset loader but uses the folder as font source. Its progress dialog is a field of the
     * task and cannot be cancelled, so onDestroy does not see it.
     */
    @SuppressLint({"StaticFieldLeak"})
    private void MagazineMaskingImage(final String destPath) {
        new AsyncTask<Void, Void, Void>() {
            String myFont;
            ProgressDialog pd;
            String url;

            @Override
            protected void onPreExecute() {
                this.pd = new ProgressDialog(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this);
                this.pd.setMessage("Loading...");
                this.pd.setCancelable(false);
                this.pd.show();
            }

            protected Void doInBackground(Void... params) {
                try {
                    String main_json;
                    // Only the canvas extension depends on the folder kind: canvas.png for
                    // Frames_canvas, Magazine_thumb and PhotoNameCakeCanvas, and canvas.jpg for
                    // Frames_Name_Cake and any other value. The font path and layout file are the
                    // same in every branch.
                    if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.assetFolder.matches("MyArt/Frames_canvas")) {
                        this.url = destPath + "/canvas.png";
                        this.myFont = destPath;
                        main_json = destPath + "/an_layout.txt";
                    } else if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.assetFolder.matches("MyArt/Frames_Name_Cake")) {
                        this.url = destPath + "/canvas.jpg";
                        this.myFont = destPath;
                        main_json = destPath + "/an_layout.txt";
                    } else if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.assetFolder.matches("Magazine_thumb")) {
                        this.url = destPath + "/canvas.png";
                        this.myFont = destPath;
                        main_json = destPath + "/an_layout.txt";
                    } else if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.assetFolder.matches("PhotoNameCakeCanvas")) {
                        this.url = destPath + "/canvas.png";
                        this.myFont = destPath;
                        main_json = destPath + "/an_layout.txt";
                    } else {
                        this.url = destPath + "/canvas.jpg";
                        this.myFont = destPath;
                        main_json = destPath + "/an_layout.txt";
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("file:///");
                    sb.append(this.url);
                    this.url = sb.toString();
                    try {
                        // If the layout cannot be read, loadJSONFromDir returns null, Gson returns
                        // null for a null string, and reading frame_0 then throws. Control then
                        // lands in the inner catch below.
                        String json = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.loadJSONFromDir(main_json);
                        // The layout file wraps the model in a frame_0 field. The parsed model
                        // replaces the previous one entirely.
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model = new Gson().fromJson(json, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musModelWrap.class).frame_0;
                        // Birthday cards show the name as the first text; every other kind shows
                        // it as the second.
                        if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.assetFolder.matches("MyArt/Bday Card_canvas")) {
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.name1 = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.name;
                        } else {
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.name2 = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.name;
                        }
                        if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model == null) {
                            new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_TextDimensions();
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_TextDimensions.models.get(0);
                            if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.assetFolder.matches("MyArt/Bday Card_canvas")) {
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.name1 = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.name;
                            } else {
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.name2 = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.name;
                            }
                        }
                    } catch (Exception e) {
                        e.toString();
                        e.getMessage();
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.runOnUiThread(new Runnable() {
                            public void run() {
                            }
                        });
                        if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model == null) {
                            new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_TextDimensions();
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_TextDimensions.models.get(0);
                            if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.assetFolder.matches("MyArt/Bday Card_canvas")) {
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.name1 = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.name;
                            } else {
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.name2 = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.name;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            // Returns a File in the same folder whose name has everything from the last dot onward
            // replaced by newExtension, which must include its own dot. For example, /d/canvas.png
            // with ".jpg" gives /d/canvas.jpg. A name with no dot makes lastIndexOf return -1, and
            // substring then throws.
            public File changeExtension(File f, String newExtension) {
                int i = f.getName().lastIndexOf('.');

                String name = f.getName().substring(0,i);
                return new File(f.getParent() + "/" + name +newExtension);
            }

            // Same sizing and visibility rules as the asset loader, but this one does not
            // substitute a model when model is null.
            protected void onPostExecute(Void result) {
                Glide.with(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this).load(this.url).into(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.ivPhotoImages);
                int pxls = (int) COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.getResources().getDimension(R.dimen.TopView_height);
                int editorHeight = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.screenHeight - (pxls + COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.ll_btn_container.getHeight());
                // The editor keeps a 9:16 aspect ratio
                int editorWidth = (int) (editorHeight * 0.5625d);
                LinearLayout.LayoutParams editorParams = new LinearLayout.LayoutParams(editorWidth, editorHeight);
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.flEditor.setLayoutParams(editorParams);
                if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.name2 == null || COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.name2.equals("")) {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.seekBar2.setVisibility(8);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.name2.setVisibility(8);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.name2Layout.setVisibility(8);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rotate_seekBar2.setVisibility(8);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rotate_name2.setVisibility(8);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rotate_name2Layout.setVisibility(8);
                } else {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.seekBar2.setVisibility(0);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.name2.setVisibility(0);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.name2Layout.setVisibility(0);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rotate_name2Layout.setVisibility(0);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rotate_seekBar2.setVisibility(0);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rotate_name2.setVisibility(0);
                }
                // Frame canvases again hide both texts and let iv2 fill the editor.
                if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.assetFolder.matches("MyArt/Frames_canvas")) {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.params = new LayoutParams(editorWidth, editorHeight);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.params.leftMargin = 0;
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.params.topMargin = 0;
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.iv2.setLayoutParams(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.params);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setVisibility(8);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setVisibility(8);
                    this.pd.dismiss();
                } else {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.params = new LayoutParams(editorWidth, editorHeight);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.iv2.setLayoutParams(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.params);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setVisibility(0);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setText(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.name1);
                    // The one-argument setTextFont gets the template folder path as its font
                    // source, unlike the asset loader's two-argument call with the model's font.
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setTextFont(this.myFont);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setTextColor(Color.parseColor(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.color1));
                    int textSize1 = (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.textsize1 * editorWidth) / 720;
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setTextSize(textSize1);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setRotation(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.rotate1);
                    LayoutParams editorParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    editorParams1.leftMargin = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.ivPhotoImages.getLeft() + ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.x1 * editorWidth) / 720);
                    editorParams1.topMargin = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.ivPhotoImages.getTop() + ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.y1 * editorHeight) / 1280);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setLayoutParams(editorParams1);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setVisibility(0);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setText(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.name2);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setTextFont(this.myFont);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setTextColor(Color.parseColor(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.color2));
                    int textSize2 = (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.textsize2 * editorWidth) / 720;
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setTextSize(textSize2);
                    // As in the asset loader, the template's rotate2 is applied to txt2.
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setRotation(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.rotate2);
                    LayoutParams editorParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    editorParams2.leftMargin = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.ivPhotoImages.getLeft() + ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.x2 * editorWidth) / 720);
                    editorParams2.topMargin = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.ivPhotoImages.getTop() + ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.model.y2 * editorHeight) / 1280);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setLayoutParams(editorParams2);
                    this.pd.dismiss();
                }
                // Rebinds the seek bars to this template's sizes.
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.Text_Resize_Rotate();
            }
        }.execute(new Void[0]);
    }

    /**
     * Reads a whole file as UTF-8: the buffer is sized from available() and filled with one read
     * call. On IOException it logs and returns null, which callers must handle.
     */
    String loadJSONFromDir(String path) {
        FileInputStream is;
        String str = null;
        try {
            is = new FileInputStream(new File(path));
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return str;
        }
    }

    /**
     * Looks up every view, sizes toolbar buttons and panels through the design helper, wires the
     * toolbar listeners, and installs the touch handlers for the photo and the two texts. The
     * gesture detector created here is shared by both text overlays.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    private void findviewByID() {
        this.design = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this);
        this.ll_btn_container = (LinearLayout) findViewById(R.id.ll_btn_container);
        this.gestureDetector = new GestureDetector(this, new SingleTapConfirm());
        this.flEditor = (FrameLayout) findViewById(R.id.flEditor);
        this.ivPhotoImages = (ImageView) findViewById(R.id.ivPhotoImage);
        this.iv2 = (ImageView) findViewById(R.id.imageView2);
        this.txt1 = (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CustomTextView) findViewById(R.id.txt_ed1);
        this.txt2 = (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CustomTextView) findViewById(R.id.txt_ed2);
        this.edit_back = (ImageView) findViewById(R.id.edit_back);
        this.design._RelativeLayoutMargin(this.edit_back, 96, 96, RelativeLayout.CENTER_VERTICAL, 0, 0, 0, 10);
        this.Gallery = (ImageView) findViewById(R.id.btnImport);
        this.Gallery.setOnClickListener(this.onclickGallery);
        this.design._ViewParamsLinearLayout(this.Gallery, 153, 180, Gravity.CENTER);
        this.ivSave = (ImageView) findViewById(R.id.btnSave);
        this.design._RelativeLayoutMargin(this.ivSave, 96, 96, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT, 0, 0, 0, 10);
        this.ivShare = (Button) findViewById(R.id.btnShare);
        this.ivPIP = (ImageView) findViewById(R.id.btnFrames);
        this.design._ViewParamsLinearLayout(this.ivPIP, 153, 180, Gravity.CENTER);
        this.ivSave.setOnClickListener(this.onclickSave);
        this.ivShare.setOnClickListener(this.onclickShare);
        this.ivPIP.setOnClickListener(this.onclickPIP);
        this.seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
        this.seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
        this.rotate_seekBar1 = (SeekBar) findViewById(R.id.rotate_seekBar1);
        this.rotate_seekBar2 = (SeekBar) findViewById(R.id.rotate_seekBar2);
        this.name1 = (TextView) findViewById(R.id.name1);
        this.name2 = (TextView) findViewById(R.id.name2);
        this.name2Layout = (LinearLayout) findViewById(R.id.name2Layout);
        this.rotate_name2Layout = (LinearLayout) findViewById(R.id.rotate_name2Layout);
        this.rotate_name1 = (TextView) findViewById(R.id.rotate_name1);
        this.rotate_name2 = (TextView) findViewById(R.id.rotate_name2);
        this.rl_size = (LinearLayout) findViewById(R.id.rl_size);
        this.design._RelativeLayoutMargin(this.rl_size, 299, 1080, RelativeLayout.ALIGN_PARENT_BOTTOM, 0, 170, 0, 0);
        this.rl_rotate = (LinearLayout) findViewById(R.id.rl_rotate);
        this.design._RelativeLayoutMargin(this.rl_rotate, 299, 1080, RelativeLayout.ALIGN_PARENT_BOTTOM, 0, 170, 0, 0);
        this.font_size = (ImageView) findViewById(R.id.btnSize);
        this.design._ViewParamsLinearLayout(this.font_size, 153, 180, Gravity.CENTER);
        this.font_rotate = (ImageView) findViewById(R.id.btnRotate);
        this.design._ViewParamsLinearLayout(this.font_rotate, 153, 180, Gravity.CENTER);
        this.font_size.setOnClickListener(this.onclickTextSize);
        this.font_rotate.setOnClickListener(this.onclickTextRotate);
        this.ll_container = (LinearLayout) findViewById(R.id.ll_container);
        this.edit_back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.onBackPressed();
            }
        });
        // Moves, scales and rotates the user's photo with a Matrix. Every event first resets iv2
        // to MATCH_PARENT centred with a MATRIX scale type, so the matrix, not the loader's
        // layout, decides where the photo draws.
        this.iv2.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params1.gravity = Gravity.CENTER;
                view.setLayoutParams(params1);
                view.setScaleType(ImageView.ScaleType.MATRIX);
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.dumpEvent(event);
                // Masking strips the pointer index bits, so the cases match whichever finger
                // caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Snapshots the matrix and the finger position. Each MOVE rebuilds from
                        // this snapshot, so changes do not compound from one event to the next.
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.savedMatrix.set(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.matrix);
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.start.set(event.getX(), event.getY());
                        Log.d("ghj", "mode=DRAG");
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.mode = DRAG;
                        break;
                    case MotionEvent.ACTION_UP:
                    // Lifting any finger ends the gesture. After a two-finger pinch, the finger
                    // still down does not drag until a fresh ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.mode = NONE;
                        Log.d("ghj", "mode=NONE");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Drag example: start (100, 200) and current (130, 180) give a translate
                        // of (30, -20) on top of savedMatrix. In ZOOM with two fingers, the matrix
                        // is rebuilt from savedMatrix and scaled by newDist / oldDist about the
                        // midpoint, for example 300 / 200 = 1.5.
                        if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.mode != DRAG) {
                            if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.mode == ZOOM && event.getPointerCount() == 2) {
                                float newDist = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.spacing(event);
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.matrix.set(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.savedMatrix);
                                // At 10 px or less scaling is skipped, which keeps the ratio away
                                // from a near-zero finger distance.
                                if (newDist > 10.0f) {
                                    float scale = newDist / COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.oldDist;
                                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.matrix.postScale(scale, scale, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.mid.x, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.mid.y);
                                }
                                // Rotation applies once any two-finger touch has set lastEvent. It
                                // turns by the change in finger angle since ACTION_POINTER_DOWN,
                                // about the view's centre rather than the finger midpoint.
                                if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.lastEvent != null) {
                                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.newRot = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rotation(event);
                                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.matrix.postRotate(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.newRot - COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.startRotation, v.getMeasuredWidth() / 2, v.getMeasuredHeight() / 2);
                                    break;
                                }
                            }
                        } else {
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.matrix.set(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.savedMatrix);
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.matrix.postTranslate(event.getX() - COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.start.x, event.getY() - COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.start.y);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger sets the pinch baseline. Only a spacing above 10 px
                        // switches to ZOOM and resets the snapshot and midpoint; the start angle
                        // is recorded either way.
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.oldDist = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.spacing(event);
                        if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.oldDist > 10.0f) {
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.savedMatrix.set(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.matrix);
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.midPoint(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.mid, event);
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.mode = ZOOM;
                        }
                        // lastEvent holds both fingers' coordinates. The handler only tests it for
                        // null, and nothing here sets it back to null.
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.lastEvent = new float[4];
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.lastEvent[0] = event.getX(0);
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.lastEvent[1] = event.getX(1);
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.lastEvent[2] = event.getY(0);
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.lastEvent[3] = event.getY(1);
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.startRotation = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rotation(event);
                        break;
                }
                // The matrix is reapplied on every event, including DOWN and UP. Returning true
                // keeps the MOVE and UP events coming to this listener.
                view.setImageMatrix(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.matrix);
                return true;
            }
        });
        // Each text overlay offers two actions: a confirmed single tap opens the edit popup, and
        // events the detector does not consume go to drag. The detector does not consume
        // ACTION_DOWN, since onDown is left at its default, so drag still records its offset. The
        // UP that completes a tap is consumed by onSingleTapUp.
        this.txt1.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // editingText2 must be set before the gesture detector runs, as onSingleTapUp reads it
                // to decide which overlay the popup edits: false for txt1, true for txt2.
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.editingText2 = false;
                if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.gestureDetector.onTouchEvent(event)) {
                    boolean isMoving = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.isMoving;
                } else {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.drag(event, v);
                }
                return true;
            }
        });
        // Same as txt1, but marks txt2 as the overlay that a tap will edit.
        this.txt2.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.editingText2 = true;
                if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.gestureDetector.onTouchEvent(event)) {
                    boolean isMoving = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.isMoving;
                } else {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.drag(event, v);
                }
                return true;
            }
        });
    }

    /**
     * Acts only on single taps. Which overlay a tap edits depends on editingText2.
     */
    private class SingleTapConfirm extends SimpleOnGestureListener {
        private SingleTapConfirm() {
        }

        /**
         * Returning true tells the overlay's touch listener the event was used, so drag does not
         * also receive that UP.
         */
        public boolean onSingleTapUp(MotionEvent event) {
            if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.editingText2) {
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.ShowActionPopup("text2");
            } else {
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.ShowActionPopup("text1");
            }
            return true;
        }
    }

    /**
     * Resets the four toolbar icons to their unpressed images. Each toolbar handler calls it first
     * and then marks itself pressed only if it opens a panel.
     */
    void unSelectAll() {
        this.Gallery.setImageResource(R.drawable.gallery_unpressed);
        this.ivPIP.setImageResource(R.drawable.greetings_unpressed);
        this.font_rotate.setImageResource(R.drawable.rotate_unpressed);
        this.font_size.setImageResource(R.drawable.size_unpressed);
    }

    /**
     * Share renders and writes the frame with no progress dialog and no interstitial.
     */
    OnClickListener onclickShare = new OnClickListener() {
        public void onClick(View v) {
            new shareTask().execute(new Void[0]);
        }
    };
    /**
     * Written by each overlay's touch listener before the gesture detector runs.
     */
    boolean editingText2 = false;
    /**
     * If the interstitial has loaded, the save starts only when the ad is closed; otherwise it
     * starts at once. Both paths run the same task: saveImage on a worker thread, then a
     * media-scan broadcast, then, when path is set, the share screen with the saved path and
     * "check" true, after which this editor finishes.
     */
    OnClickListener onclickSave = new OnClickListener() {
        @SuppressLint({"StaticFieldLeak"})
        public void onClick(View v) {
            if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.interstitialAd.isLoaded()) {
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.interstitialAd.setAdListener(new AdListener() {
                    @SuppressLint({"StaticFieldLeak"})
                    public void onAdClosed() {
                        new AsyncTask<Void, Void, Bitmap>() {
                            ProgressDialog pd;

                            protected void onPreExecute() {
                                this.pd = new ProgressDialog(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this);
                                this.pd.setMessage("Loading...");
                                this.pd.setCancelable(false);
                                this.pd.show();
                            }

                            protected Bitmap doInBackground(Void... params) {
                                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.saveImage();
                                return null;
                            }

                            protected void onPostExecute(Bitmap result) {
                                // On API 19 and above the single saved file is scanned. Older
                                // releases get a MEDIA_MOUNTED broadcast for the whole external
                                // storage root.
                                if (Build.VERSION.SDK_INT >= 19) {
                                    Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                    scanIntent.setData(Uri.fromFile(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.file));
                                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.sendBroadcast(scanIntent);
                                } else {
                                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                                }
                                // saveImage sets path. The share screen receives that path and
                                // this editor finishes; the toast still shows.
                                if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.path != null) {
                                    Intent shareIntent = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.getApplicationContext(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShareImageActivity.class);
                                    shareIntent.putExtra("ImagePath", COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.path.toString());
                                    shareIntent.putExtra("check", true);
                                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.startActivity(shareIntent);
                                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.finish();
                                    Toast.makeText(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.getApplicationContext(), "Image Saved in " + COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.applicationName + " Folder in sd card", Toast.LENGTH_LONG).show();
                                }
                                // The dialog is dismissed whether or not the save worked. On
                                // failure the editor stays open and no message is shown.
                                this.pd.dismiss();
                            }
                        }.execute(new Void[0]);
                    }
                });
                try {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.interstitialAd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Same task as the ad-closed path, run straight away because no ad is ready.
                new AsyncTask<Void, Void, Bitmap>() {
                    ProgressDialog pd;

                    protected void onPreExecute() {
                        this.pd = new ProgressDialog(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this);
                        this.pd.setMessage("Loading...");
                        this.pd.setCancelable(false);
                        this.pd.show();
                    }

                    protected Bitmap doInBackground(Void... params) {
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.saveImage();
                        return null;
                    }

                    protected void onPostExecute(Bitmap result) {
                        if (Build.VERSION.SDK_INT >= 19) {
                            Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            scanIntent.setData(Uri.fromFile(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.file));
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.sendBroadcast(scanIntent);
                        } else {
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                        }
                        if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.path != null) {
                            Intent shareIntent = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.getApplicationContext(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShareImageActivity.class);
                            shareIntent.putExtra("ImagePath", COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.path.toString());
                            shareIntent.putExtra("check", true);
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.startActivity(shareIntent);
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.finish();
                            Toast.makeText(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.getApplicationContext(), "Image Saved in " + COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.applicationName + " Folder in sd card", Toast.LENGTH_LONG).show();
                        }
                        this.pd.dismiss();
                    }
                }.execute(new Void[0]);
            }
        }
    };
    /**
     * Toggles the size panel. Opening it hides the rotate panel if visible and sets isRotate back
     * to true, so the Rotate button's next click opens its panel. Closing it restores the
     * unpressed icon.
     */
    OnClickListener onclickTextSize = new OnClickListener() {
        public void onClick(View v) {
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.unSelectAll();
            if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.check) {
                if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rl_rotate.getVisibility() == 0) {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.isRotate = true;
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rl_rotate.setVisibility(View.GONE);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.font_size.setImageResource(R.drawable.size_pressed);
                }
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.check = false;
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rl_size.setVisibility(View.VISIBLE);
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.font_size.setImageResource(R.drawable.size_pressed);
                return;
            }
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.check = true;
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rl_size.setVisibility(View.GONE);
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.font_size.setImageResource(R.drawable.size_unpressed);
        }
    };
    /**
     * Mirror of the size toggle for the rotate panel. It resets check when it hides a visible size
     * panel.
     */
    OnClickListener onclickTextRotate = new OnClickListener() {
        public void onClick(View v) {
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.unSelectAll();
            if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.isRotate) {
                if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rl_size.getVisibility() == 0) {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.check = true;
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rl_size.setVisibility(View.GONE);
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.font_rotate.setImageResource(R.drawable.rotate_pressed);
                }
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.isRotate = false;
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rl_rotate.setVisibility(View.VISIBLE);
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.font_rotate.setImageResource(R.drawable.rotate_pressed);
                return;
            }
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.isRotate = true;
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rl_rotate.setVisibility(View.GONE);
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.font_rotate.setImageResource(R.drawable.rotate_unpressed);
        }
    };
    /**
     * Closes both panels, resetting check only if the size panel was showing, then offers camera
     * or gallery. Camera goes through captureImage (request 5); gallery opens ACTION_PICK on
     * MediaStore images (request 6). Both results lead on to the crop screen.
     */
    OnClickListener onclickGallery = new OnClickListener() {
        public void onClick(View v) {
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.unSelectAll();
            if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rl_size.getVisibility() == 0) {
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.check = true;
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rl_size.setVisibility(View.GONE);
            }
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rl_rotate.setVisibility(View.GONE);
            new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ImageFromDialog().showDialog(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this, new SelectImage() {
                public void selectFromCamera() {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.captureImage();
                }

                public void selectFromGallery() {
                    Intent pipIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pipIntent.setType("image/*");
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.startActivityForResult(pipIntent, RESULT_FROM_PIP_GALLERY);
                }
            });
        }
    };
    /**
     * Closes both panels and opens the template grid with request code 7. onActivityResult handles
     * its result by reloading the template and iv2.
     */
    OnClickListener onclickPIP = new OnClickListener() {
        public void onClick(View v) {
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.unSelectAll();
            if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rl_size.getVisibility() == 0) {
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.check = true;
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rl_size.setVisibility(View.GONE);
            }
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.rl_rotate.setVisibility(View.GONE);
            Intent pipIntent = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.getApplicationContext(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_Category.class);
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.startActivityForResult(pipIntent, RESULT_FROM_BACK_GRID);
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.overridePendingTransition(R.anim.open_menu, android.R.anim.fade_out);
        }
    };
    /**
     * Gesture state for the photo. matrix is what iv2 draws with. savedMatrix is the snapshot
     * taken at DOWN or at a valid second-finger DOWN, and every MOVE starts from it.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private int mode = NONE;
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * Finger spacing at the second finger's DOWN, used as the divisor for the zoom factor. It
     * starts at 1 and is above 10 whenever ZOOM is entered.
     */
    private float oldDist = 1.0f;
    private float startRotation = 0.0f;
    private float newRot = 0.0f;
    private float[] lastEvent = null;

    /**
     * Moves a text overlay so the point grabbed stays under the finger. Example: view x 50 and
     * rawX 200 at DOWN give dX -150; with the finger at rawX 260 the view moves to x 110. Raw
     * coordinates are used because the view itself moves between events.
     */
    public void drag(MotionEvent event, View view) {
        // getAction is not masked here, so events from a second finger fall into the default case
        // and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.isMoving = false;
                this.dX = view.getX() - event.getRawX();
                this.dY = view.getY() - event.getRawY();
                return;
            case MotionEvent.ACTION_UP:
                this.isMoving = false;
                return;
            case MotionEvent.ACTION_MOVE:
                this.isMoving = true;
                // An animation with zero duration places the view at once.
                view.animate().x(event.getRawX() + this.dX).y(event.getRawY() + this.dY).setDuration(0).start();
                return;
            default:
                return;
        }
    }

    /**
     * Angle in degrees, from atan2, of the line from the second pointer to the first, in the range
     * -180 to 180. Example: first pointer (100, 100) and second (0, 0) give atan2(100, 100) = 45°.
     * Needs at least two pointers.
     */
    private float rotation(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    /**
     * Distance between the first two pointers; for example, offsets of 30 and 40 give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Writes the midpoint of the first two pointers into point, reusing the caller's object.
     */
    private void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }

    /**
     * Logs one touch event: the action name, then for pointer actions the index shifted out of the
     * action word, then every pointer's id and truncated coordinates. Example: action 0x0105 gives
     * code 5, printed as POINTER_DOWN, with index 1 from 0x0105 >> 8.
     */
    private void dumpEvent(MotionEvent event) {
        String[] names = {"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"};
        StringBuilder sb = new StringBuilder();
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        sb.append("event ACTION_");
        // names covers action codes 0 to 9. Codes 7 to 9 print as "7?", "8?" and "9?".
        sb.append(names[actionCode]);
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP) {
            sb.append("(pid ");
            sb.append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
            sb.append(")");
        }
        sb.append("[");
        for (int i = 0; i < event.getPointerCount(); i++) {
            sb.append("#");
            sb.append(i);
            sb.append("(pid ");
            sb.append(event.getPointerId(i));
            sb.append(")=");
            sb.append((int) event.getX(i));
            sb.append(",");
            sb.append((int) event.getY(i));
            if (i + 1 < event.getPointerCount()) {
                sb.append(";");
            }
        }
        sb.append("]");
        Log.d("fgh", sb.toString());
    }

    /**
     * Inserts a MediaStore image row holding only a MIME type, to get a content Uri for the camera
     * to write into. The flags grant read and write permission on that Uri. fileUri is static.
     * Nothing happens when no camera app resolves the intent.
     */
    private void captureImage() {
        Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            ContentValues values = new ContentValues(1);
            values.put("mime_type", "image/jpeg");
            // The row holds only the MIME type, so MediaStore assigns the file. The returned
            // content Uri is kept in the static fileUri.
            fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // "output" is the string value of MediaStore.EXTRA_OUTPUT and tells the camera app
            // where to write the full-size picture.
            takePictureIntent.putExtra("output", fileUri);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(takePictureIntent, RESULT_FROM_PIP_CAMERA);
        }
    }

    /**
     * Routes results from the screens this one starts. Request 98 reads a "muri" extra. Requests 5
     * and 6 forward to the crop screen, 7 reloads the template and photo, and 777 shows the
     * cropped photo.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode != BACK_FROM_ACTIVITY) {
                switch (requestCode) {
                    // A camera result clears Utils.selectedImageUri and tells the crop screen,
                    // through the "camera" extra, to read the camera image. The static fileUri is
                    // then copied to COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.fileUri.
                    case RESULT_FROM_PIP_CAMERA:
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.selectedImageUri = null;
                        Intent intent = new Intent(this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class);
                        intent.putExtra("isFromMain", false);
                        intent.putExtra("camera", "cameraimage");
                        startActivityForResult(intent, FROM_CROP);
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.fileUri = fileUri;
                        break;
                    case RESULT_FROM_PIP_GALLERY:
                        // Expects a MediaStore Uri whose _data column gives a file path. The
                        // picked image reaches the crop screen through
                        // COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.
                        Uri imageSelectedUri = data.getData();
                        String[] filePath = {"_data"};
                        Cursor c = getContentResolver().query(imageSelectedUri, filePath, null, null, null);
                        c.moveToFirst();
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.pth = c.getString(c.getColumnIndex(filePath[0]));
                        c.close();
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.selectedImageUri = imageSelectedUri;
                        Intent cropIntent = new Intent(this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class);
                        cropIntent.putExtra("isFromMain", false);
                        cropIntent.putExtra("camera", "gallery");
                        startActivityForResult(cropIntent, FROM_CROP);
                        break;
                    // Same fromAsset/dirPath split as setFrameCardOrImage, with extras taken from
                    // the result intent. With no data no template loads, but iv2 is still
                    // refreshed from Utils.bits.
                    case RESULT_FROM_BACK_GRID:
                        if (data != null) {
                            if (data.getBooleanExtra("fromAsset", false)) {
                                try {
                                    this.assetFolder = data.getStringExtra("nam");
                                    this.pipdata = getApplicationContext().getAssets().list(this.assetFolder);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                this.selected = data.getIntExtra("position", 0);
                                MagazineMaskingImage();
                            } else {
                                String dirPath = data.getStringExtra("dirPath").replace("/file:", "");
                                this.assetFolder = data.getStringExtra("nam");
                                MagazineMaskingImage(dirPath);
                            }
                        }
                        this.iv2.setImageBitmap(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.bits);
                        break;
                    // The crop screen's output is read from the shared Utils.bits.
                    case FROM_CROP:
                        this.iv2.setImageBitmap(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.bits);
                        break;
                }
            } else {
                // Request 98. A "muri" extra equal to the text "null" means no image came back,
                // and mImageUri is pointed at mFileTemp's plain path. Any other value is shown in
                // ivPhotoImages in place of the template picture, and mFileTemp is deleted if
                // present.
                this.isImageEffectable = true;
                if (!data.getStringExtra("muri").equals("null")) {
                    this.mImageUri = Uri.parse(data.getStringExtra("muri"));
                    this.ivPhotoImages.setImageBitmap(null);
                    this.ivPhotoImages.setImageURI(this.mImageUri);
                    if (this.mFileTemp.exists()) {
                        this.mFileTemp.delete();
                    }
                } else {
                    this.mImageUri = Uri.parse(this.mFileTemp.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Opens a full-width bottom popup, 150 px high, with an EditText holding the text of txt1 or
     * txt2 as chosen by text ("text1" or "text2"), cursor at the end. Done copies the edited text
     * back into that overlay, hides the keyboard and dismisses the popup.
     */
    private void ShowActionPopup(final String text) {
        View view = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.com_telmebex_nameonbirthdaycake_popup_addtext, null);
        this.btnDone = (ImageView) view.findViewById(R.id.btndone);
        this.edText = (EditText) view.findViewById(R.id.ed_text);
        if (text.equals("text1")) {
            this.edText.setText(this.txt1.getText());
        } else {
            this.edText.setText(this.txt2.getText());
        }
        this.edText.setSelection(this.edText.getText().length());
        getResources().getInteger(R.integer.text_popup_height);
        // The popup is focusable (last argument true), so the EditText can take keyboard input.
        popupEditText = new PopupWindow(view, LayoutParams.MATCH_PARENT, 150, true);
        // The keyboard pushes the popup up instead of covering it.
        popupEditText.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // With a background set, setOutsideTouchable lets a touch outside the popup dismiss it.
        popupEditText.setBackgroundDrawable(new BitmapDrawable());
        popupEditText.setContentView(view);
        popupEditText.setOutsideTouchable(true);
        popupEditText.setFocusable(true);
        popupEditText.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // When the field gains focus the soft keyboard is forced up. The requestFocus call below
        // triggers this right after the popup opens.
        this.edText.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager manager = (InputMethodManager) COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.getSystemService("input_method");
                    manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    manager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        popupEditText.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                // The activity window's keyboard stays down after editing.
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
        this.edText.requestFocus();
        this.btnDone.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Empty input is accepted and leaves the overlay blank.
                String name = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.edText.getText().toString();
                if (!text.equals("")) {
                    if (text.equals("text1")) {
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setText(name);
                    } else {
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setText(name);
                    }
                }
                // Clearing focus first and then setting ALWAYS_HIDDEN on the activity window keeps
                // the keyboard down once the popup is gone.
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.edText.clearFocus();
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.popupEditText.dismiss();
            }
        });
        if (!popupEditText.isShowing()) {
            this.imm = (InputMethodManager) getSystemService("input_method");
            this.imm.hideSoftInputFromInputMethod(this.edText.getWindowToken(), 0);
        }
    }

    /**
     * Runs on the save task's worker thread. Any file already at the chosen path is deleted first.
     * The frame is then written as JPEG at quality 70, and mImageUri points at the new file.
     * On any exception path is cleared, so neither the share screen nor the saved toast follows,
     * and false is returned.
     */
    private boolean saveImage() {
        this.path = getOutPutPath();
        this.file = new File(this.path);
        if (this.file.exists()) {
            this.file.delete();
        }
        try {
            // Blocks this worker thread until getFrameBitmap has captured the frame on the UI
            // thread.
            Bitmap bitmap = getFrameBitmap();
            // mImageUri is pointed at the new file before the file is written.
            this.mImageUri = Uri.parse("file://" + this.file.getPath());
            this.isImageEffectable = false;
            FileOutputStream fileOutputStream = new FileOutputStream(this.file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // The scan runs asynchronously with no callback. The save task also sends its own scan
            // broadcast afterwards.
            MediaScannerConnection.scanFile(this, new String[]{this.file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            this.path = null;
            return false;
        }
    }

    /**
     * Renders flEditor as it is currently laid out. The cache is copied before destroyDrawingCache
     * because that call recycles the cache bitmap. The save and share tasks call this from their
     * worker threads; the view is then drawn on the UI thread while the worker waits.
     */
    public Bitmap getFrameBitmap() throws Exception {
        // Off the UI thread, the same method is queued on the UI thread inside a FutureTask, and
        // get() waits for its result. Exceptions from the capture therefore reach the caller
        // wrapped in ExecutionException.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            FutureTask<Bitmap> onUiThread = new FutureTask<>(new Callable<Bitmap>() {
                public Bitmap call() throws Exception {
                    return COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.getFrameBitmap();
                }
            });
            runOnUiThread(onUiThread);
            return onUiThread.get();
        }
        // postInvalidate only schedules a redraw. buildDrawingCache draws the view into the cache
        // directly, so the capture reflects the views' current state.
        this.flEditor.postInvalidate();
        this.flEditor.setDrawingCacheEnabled(true);
        this.flEditor.buildDrawingCache();
        Bitmap bit = Bitmap.createBitmap(this.flEditor.getDrawingCache());
        this.flEditor.destroyDrawingCache();
        return bit;
    }

    /**
     * Makes a fresh name, cameff_ plus System.currentTimeMillis() plus .jpg, in the gallery folder
     * when that folder exists, and stores it in file. If the folder is missing, the path of
     * whatever file already holds is returned, such as the previous save's file.
     */
    public String getOutPutPath() {
        if (this.mGalleryFolder != null && this.mGalleryFolder.exists()) {
            StringBuilder sb = new StringBuilder();
            sb.append("cameff_");
            sb.append(System.currentTimeMillis());
            sb.append(".jpg");
            this.file = new File(this.mGalleryFolder, sb.toString());
        }
        return this.file.toString();
    }

    /**
     * Both SDK branches pick the external storage root. The app-named folder under it is returned
     * if it exists or can be created; otherwise the root itself is returned.
     */
    private File createFolders() {
        File baseDir;
        if (Build.VERSION.SDK_INT < 8) {
            baseDir = Environment.getExternalStorageDirectory();
        } else {
            baseDir = Environment.getExternalStorageDirectory();
        }
        if (baseDir == null) {
            return Environment.getExternalStorageDirectory();
        }
        File aviaryFolder = new File(baseDir, this.applicationName);
        if (aviaryFolder.exists()) {
            return aviaryFolder;
        }
        if (aviaryFolder.mkdirs()) {
            return aviaryFolder;
        }
        return Environment.getExternalStorageDirectory();
    }

    public void Text_Resize_Rotate() {
        // Runs after every template load, from both loaders' onPostExecute. The listeners from a
        // previous call are taken off first, so, as on the first call, the setProgress calls
        // below leave txt1 and txt2 with the size and rotation the template just applied.
        this.seekBar1.setOnSeekBarChangeListener(null);
        this.seekBar2.setOnSeekBarChangeListener(null);
        this.rotate_seekBar1.setOnSeekBarChangeListener(null);
        this.rotate_seekBar2.setOnSeekBarChangeListener(null);
        // Size bars run 0 to 60 and start at the template's unscaled sizes, while txt1 and txt2
        // already carry the scaled ones. For example, textsize1 40 puts the bar at 40 though txt1
        // shows 49 on an 894 px editor. The first change then sets the raw bar value. SeekBar
        // clamps values above 60.
        this.seekBar1.setMax(60);
        this.seekBar2.setMax(60);
        // Rotate bars run 0 to 30 and start at 15, the mapping's zero point, regardless of the
        // template's rotate1 and rotate2.
        this.rotate_seekBar1.setMax(30);
        this.rotate_seekBar2.setMax(30);
        this.seekBar1.setProgress(this.model.textsize1);
        this.seekBar2.setProgress(this.model.textsize2);
        this.rotate_seekBar1.setProgress(15);
        this.rotate_seekBar2.setProgress(15);
        this.seekBar1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            // lastProgress follows every change. onStopTrackingTouch writes it back, which fires
            // onProgressChanged again only if the value differs.
            int lastProgress = 0;

            public void onStopTrackingTouch(SeekBar seekBar) {
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.seekBar1.setProgress(this.lastProgress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.lastProgress = progress;
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setTextSize(this.lastProgress);
            }
        });
        this.seekBar2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            int lastProgress = 0;

            public void onStopTrackingTouch(SeekBar seekBar) {
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.seekBar2.setProgress(this.lastProgress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.lastProgress = progress;
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setTextSize(this.lastProgress);
            }
        });
        this.rotate_seekBar1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Mapping from bar value to degrees: below 15 it is progress - 30, so 0 gives -30
                // and 14 gives -16; 15 gives 0; above 15 the value is used as is, giving 16 to 30
                // degrees. Angles from -15 to -1 and from 1 to 15 cannot be reached.
                if (progress < 15) {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setRotation(progress - 30);
                } else if (progress == 15) {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setRotation(0.0f);
                } else {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt1.setRotation(progress);
                }
            }
        });
        // Same mapping for txt2.
        this.rotate_seekBar2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress < 15) {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setRotation(progress - 30);
                } else if (progress == 15) {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setRotation(0.0f);
                } else {
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.txt2.setRotation(progress);
                }
            }
        });
    }

    /**
     * Renders the frame to share.jpg in the app's private files directory, overwriting any earlier
     * share, then opens the system chooser with a FileProvider Uri for it. The render runs on the
     * worker thread through getFrameBitmap.
     */
    private class shareTask extends AsyncTask<Void, Void, Bitmap> {
        private shareTask() {
        }

        protected void onPreExecute() {
        }

        protected Bitmap doInBackground(Void... params) {
            File shareTmpFile = new File(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.getFilesDir(), "share.jpg");
            try {
                Bitmap bitmap = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.getFrameBitmap();
                // onPostExecute derives the file to share from mImageUri, so mImageUri is set to
                // share.jpg here before the file is written.
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.mImageUri = Uri.parse("file://" + shareTmpFile.getPath());
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.isImageEffectable = false;
                FileOutputStream fileOutputStream = new FileOutputStream(shareTmpFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                MediaScannerConnection.scanFile(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this, new String[]{shareTmpFile.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Bitmap result) {
            Intent share = new Intent("android.intent.action.SEND");
            // share.jpg is private to the app, so it goes out as a content link from the app's
            // FileProvider, with read permission for the app the user picks.
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.screenshotUri = FileProvider.getUriForFile(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this, "com.telmebex.nameonbirthdaycake.provider", new File(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.mImageUri.getPath()));
            share.setType("image/jpg");
            share.putExtra("android.intent.extra.STREAM", COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.screenshotUri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.this.startActivity(Intent.createChooser(share, "Share Image"));
        }
    }

    /**
     * Resets COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen to 0 before leaving, then
     * closes with the dialog_close animation.
     */
    public void onBackPressed() {
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen = 0;
        super.onBackPressed();
        overridePendingTransition(0, R.anim.dialog_close);
        finish();
    }

    protected void onPause() {
        super.onPause();

    }

    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    /**
     * pd holds only the asset loader's dialog. It is dismissed here only when the activity is
     * destroyed without finishing, such as on a configuration change.
     */
    protected void onDestroy() {

        if (!isFinishing() && this.pd != null && this.pd.isShowing()) {
            this.pd.dismiss();
        }
        System.gc();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Required by the OnClickListener interface. The buttons use the listener fields instead, so
     * this does nothing.
     */
    public void onClick(View v) {

    }

    /**
     * Creates the interstitial with the ad unit id from resources and starts loading it with the
     * request built by the consent library. onclickSave checks the result with isLoaded.
     */
    private void loadInterstitial() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_photoeditactivity_id));
        this.interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    private void initImageLoader() {

    }

    void build(String type, ImageView imageview) {


    }
}
