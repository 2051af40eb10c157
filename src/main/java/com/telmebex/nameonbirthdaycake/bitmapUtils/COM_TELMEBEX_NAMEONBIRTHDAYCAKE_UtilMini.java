/*
 * Wraps a Context given at construction and runs each helper against it; nothing else is kept
 * between calls. Pictures are read through the content resolver, asset names through the
 * AssetManager, and the clipboard and chooser through system services and intents.
 */
package com.telmebex.nameonbirthdaycake.bitmapUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.telmebex.nameonbirthdaycake.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Helpers for the app name, pictures, asset listings, the clipboard and text sharing.
 */
public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini {
    Context context;

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini(Context context) {
        this.context = context;
    }

    public String getApplicationName() {
        return context.getString(R.string.app_name);
    }

    /**
     * Decodes the picture at the uri (the camera's output) at full size.
     */
    public Bitmap getBitmapFromUri(Uri uri) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        // Without options, decodeStream decodes every pixel at full size, and it returns null when
        // the data is not a picture.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        inputStream.close();
        return bitmap;
    }

    /**
     * Adds the names of the files in the asset folder to list.
     */
    public void listAssetFiles(String folder, ArrayList<String> list) {
        try {
            // Names are appended after anything the list already holds. On an IOException the list
            // is left unchanged and the error is only printed.
            Collections.addAll(list, context.getAssets().list(folder));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void copyStringInClipBoard(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is "text", and setting the clip replaces whatever was on the clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public void shareTextIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Choose one"));
    }
}
