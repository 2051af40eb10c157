/*
 * Shows a picture in a crop view and hands the cropped bitmap on to the next screen through static
 * fields. onCreate decodes the picture from the Uri kept in Utils.selectedImageUri, or from
 * JStart.fileUri when that is null. It then scales the picture to fit the screen with bitmapResize
 * and puts it in the crop view, while findById wires the buttons. Done and skip both store the
 * crop in Utils.bits, and Done also stores the crop view's size in Utils.h and Utils.w. With
 * isFromMain set, the Constant flags isPhoto, iscard and isFrame choose the next screen; otherwise
 * the screen returns RESULT_OK to its caller and closes.
 */
package com.telmebex.nameonbirthdaycake;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BitmapCompression;
import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper;
import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini;
import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils;
import com.telmebex.nameonbirthdaycake.constant.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant;
import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop extends Activity {
    CropImageView cropImageView;
    Uri selectedImageUri;
    /**
     * Read from the isFromMain intent extra in onCreate; it decides whether Done, skip and back
     * start another screen or just close this one.
     */
    Boolean isFromMain = false;
    /**
     * Picture being cropped; it is replaced first by its mutable copy and then by the screen-sized
     * version, so the crop view only ever holds the scaled bitmap.
     */
    Bitmap bmp;
    Button btnDone;
    ImageView backdone;
    /**
     * Display size in pixels, set in onCreate only after findById has run; bitmapResize and the
     * delayed aspect-ratio call read it.
     */
    int screenWidth, screenHeight;
    private File mFileTemp;
    ImageView skipe;
    ImageView imgdummy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stays on until onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.com_telmebex_nameonbirthdaycake_activity_image_crop);
        System.gc();
        // Must follow setContentView because it looks up views in that layout. It runs before
        // screenWidth and screenHeight are set, which is why the aspect-ratio call it posts is
        // delayed.
        findById();
        DisplayMetrics dm = getApplicationContext().getResources()
                .getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        isFromMain = getIntent().getBooleanExtra("isFromMain", false);
        // Copies the camera extra into a static field for other screens; it becomes null when the
        // intent lacks that extra.
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.camera = getIntent().getStringExtra("camera");
        if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.selectedImageUri != null) {
            selectedImageUri = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.selectedImageUri;
            try {
                bmp = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BitmapCompression.getCorrectlyOrientedImage(getApplicationContext(), selectedImageUri, screenHeight);
                // Makes a mutable ARGB_8888 copy so later screens can draw on the bitmap. A
                // picture that does not decode gives null and is left for the check below.
                if (bmp != null) {
                    bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            } else {
                mFileTemp = new File(getFilesDir(), "temp.jpg");
            }
            try {
                // Decode failures are only printed, so bmp stays null and the check below closes
                // the screen.
                bmp = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini(this).getBitmapFromUri(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.fileUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // bitmapResize reads the width and height of bmp, so one of the two decode paths above
        // must have produced a bitmap. When neither did, there is nothing to crop and the screen
        // closes, back to the screen that opened it.
        if (bmp == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // Because bmp is replaced by the scaled copy, crops taken from the view are measured in
        // the scaled bitmap's pixels, not the original picture's.
        bmp = bitmapResize(bmp);
        cropImageView.setImageBitmap(bmp);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // From the main flow, back closes this screen and brings JStart forward; CLEAR_TOP removes
        // any screens above an existing JStart in the task.
        if (isFromMain) {
            finish();
            Intent jm = new Intent(this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class);
            jm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(jm);
        } else {
            finish();
        }
    }

    void findById() {
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        imgdummy = (ImageView) findViewById(R.id.mydumy);
        // The crop box is free-form, not locked to a ratio.
        cropImageView.setFixedAspectRatio(false);
        skipe = (ImageView) findViewById(R.id.skip);
        // The 500 ms delay lets the call run after onCreate has read the display metrics; called
        // directly here, it would get 0 for both sides, because screenWidth and screenHeight are
        // still unset.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cropImageView.setAspectRatio(screenWidth, screenHeight);
            }
        }, 500);
        btnDone = (Button) findViewById(R.id.btnDone);
        backdone = (ImageView) findViewById(R.id.btnback);
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this)
                .JC(backdone, 96, 96, 0, 0, 20, 20,
                        Gravity.CENTER);
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this)
                .JC(backdone, 96, 96, 0, 0, 20, 20,
                        Gravity.CENTER);
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this)
                .JC(skipe, 96, 96, 0, 0, 20, 20,
                        Gravity.CENTER);
        // The on-screen back button takes the same path as the system back key.
        backdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        skipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If isFromMain is set and none of isPhoto, iscard and isFrame is true, nothing
                // is started and this screen stays open. In card mode skip opens Cards, as Done
                // does.
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.bits = cropImageView.getCroppedImage();
                if (isFromMain) {
                    if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isPhoto) {
                        Intent gs = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
                        startActivity(gs);
                        finish();
                    } else if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.iscard == false) {
                        if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isFrame) {
                            Intent gs = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
                            gs.putExtra("fromAsset", true);
                            gs.putExtra("position", 0);
                            gs.putExtra("nam", "MyArt/Frames_canvas");
                            setResult(Activity.RESULT_OK, gs);
                            startActivity(gs);
                            finish();
                        }
                    } else {
                        Intent gs = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Cards.class);
                        startActivity(gs);
                        finish();
                    }
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });


        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken before branching, so every branch below leaves the current crop in
                // Utils.bits, even the one that starts nothing.
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.bits = cropImageView.getCroppedImage();
                if (isFromMain) {
                    // Utils.bits holds the crop taken above, and consumers get the crop view's
                    // on-screen size in h and w.
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.h = cropImageView.getHeight();
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.w = cropImageView.getWidth();
                    // Flags are tested in the order isPhoto, iscard, isFrame, so the first one set
                    // wins. If none is set, nothing starts and this screen stays open.
                    if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isPhoto) {
                        Intent gs = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
                        startActivity(gs);
                        finish();
                    } else if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.iscard) {
                        Intent gs = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Cards.class);
                        startActivity(gs);
                        finish();
                    } else if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isFrame) {
                        Intent gs = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Frame.class);
                        startActivity(gs);
                        finish();
                    }
                } else {
                    // The result intent carries no data; the crop and its sizes reach the caller
                    // only through the Utils static fields.
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.h = cropImageView.getHeight();
                    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.w = cropImageView.getWidth();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Undoes the keep-screen-on flag added in onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Scales bm1 to fit inside the screen with its aspect ratio kept, so it fills either the
     * screen's width or its height; small pictures are scaled up as well. Integer division rounds
     * down. On a 1080x1920 screen, a 4000x3000 picture gets height 1080*3000/4000 = 810, giving
     * 1080x810. A 3000x4000 picture first gets width 1920*3000/4000 = 1440; that is over 1080, so
     * height becomes 1080*1920/1440 = 1440, giving 1080x1440.
     */
    public Bitmap bitmapResize(Bitmap bm1) {
        int newWidth = screenWidth;
        int newHeight = screenHeight;
        int bmWidth = bm1.getWidth();
        int bmHeight = bm1.getHeight();
        if (bmWidth >= bmHeight) {
            newHeight = (newWidth * bmHeight) / bmWidth;
            if (newHeight > screenHeight) {
                newWidth = (screenHeight * newWidth) / newHeight;
                newHeight = screenHeight;
            }
        } else {
            newWidth = (newHeight * bmWidth) / bmHeight;
            if (newWidth > screenWidth) {
                newHeight = (screenWidth * newHeight) / newWidth;
                newWidth = screenWidth;
            }
        }
        return Bitmap.createScaledBitmap(bm1, newWidth, newHeight, true);
    }

    /**
     * Decodes the full picture behind uri into bmp through a read-only file descriptor, then
     * closes the descriptor. An IOException is printed and leaves bmp as it was.
     */
    private void uriToBitmap(Uri uri) {
        try {
            ParcelFileDescriptor parcelFileDescriptor =
                    getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            bmp = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
