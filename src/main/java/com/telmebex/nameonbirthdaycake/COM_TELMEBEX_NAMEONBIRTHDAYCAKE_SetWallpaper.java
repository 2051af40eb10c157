/*
 * Previews an image whose file path arrives in the "dirPath" extra and, when the button is
 * pressed, sets that image as the device wallpaper. A press shows a progress overlay, then after
 * 500 ms runs Bg. Bg decodes the file off the main thread and, back on it, hides the overlay,
 * hands the bitmap to WallpaperManager and toasts on success.
 */
package com.telmebex.nameonbirthdaycake;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper;
import com.telmebex.nameonbirthdaycake.utils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini;

import java.io.IOException;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_SetWallpaper extends AppCompatActivity {
    ImageView back;
    ImageView tempo;
    ImageView mainImage;
    ImageView setWallpaperButton;
    String path;
    ProgressBar wv;
    /**
     * Overlay holding the progress bar. It stays hidden except while a wallpaper is being set.
     */
    RelativeLayout progressVisibility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_telmebex_nameonbirthdaycake_activity_set_wallpaper);
        mainImage = (ImageView) findViewById(R.id.mainImage);
        setWallpaperButton = (ImageView) findViewById(R.id.setWallpaperButton);
        back = (ImageView) findViewById(R.id.back);
        tempo = (ImageView) findViewById(R.id.tempo);
        progressVisibility = (RelativeLayout) findViewById(R.id.progressVisibility);
        progressVisibility.setVisibility(View.GONE);
        wv = (ProgressBar) findViewById(R.id.webView1);
        // Tints the indeterminate spinner drawable with the given color using SRC_IN.
        wv.getIndeterminateDrawable().setColorFilter(Color.parseColor("#412DB3"), PorterDuff.Mode.SRC_IN);
        Bundle bundleDir = getIntent().getExtras();
        if (bundleDir != null) {
            path = bundleDir.getString("dirPath");
            // Runs only when extras exist. Without them path stays null and no preview is shown.
            mainImage.setImageURI(Uri.parse(path));
        }

        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this).JC(back, 92, 92, 0, 0, 10, 10, Gravity.CENTER);
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this).JC(tempo, 92, 92, 0, 0, 10, 10, Gravity.CENTER);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressVisibility.setVisibility(View.VISIBLE);
                // Handler() binds to the UI thread's looper here, so Bg is started from the main
                // thread after the delay.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new Bg().execute();
                    }
                }, 500);

            }
        });
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this).JC(setWallpaperButton, 158, 642, 0, 0, 0, 0, Gravity.CENTER);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Decodes the image in doInBackground and applies it in onPostExecute, so slow decoding stays
     * off the UI thread.
     */
    class Bg extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        /**
         * Obtained when Bg is constructed, on the main thread, before the task runs.
         */
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_SetWallpaper.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini utilMini = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_SetWallpaper.this);
            // The result stays in the field so onPostExecute can pass it to setBitmap.
            bitmap = utilMini.getBitmapFromUri(Uri.parse("file://" + path));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The overlay is hidden before setBitmap, so it disappears even when setting fails.
            progressVisibility.setVisibility(View.GONE);
            try {
                wallpaperManager.setBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // The catch returns, so the toast appears only when setBitmap succeeded.
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini utilMini = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_SetWallpaper.this);
            utilMini.TOAST("COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Wallpaper successfully set.!");
        }
    }
}
