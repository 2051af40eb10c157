/*
 * Holds a Context for toasts and intents, plus a static screen flag that home reads. Picture
 * decoding is handed to bitmapUtils' UtilMini, which this class wraps so that an IOException
 * becomes a null result.
 */
package com.telmebex.nameonbirthdaycake.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.telmebex.nameonbirthdaycake.R;

import java.io.IOException;

/**
 * Small helpers for toasts, the store page and sharing the app.
 */
public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini {
    /**
     * 1 right after the splash screen opened home, 0 once the user came back from another
     * screen; home shows its interstitials only at 0.
     */
    public static int isFromScreen;
    Context context;

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini(Context context) {
        this.context = context;
    }

    public void TOAST(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Decodes the picture at the uri at full size, as bitmapUtils' UtilMini does; null when it can't be opened.
     */
    public Bitmap getBitmapFromUri(Uri uri) {
        try {
            // A null bitmap from the decoder is passed on unchanged too, so callers get null both
            // for unreadable and for undecodable data.
            return new com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini(context).getBitmapFromUri(uri);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens the app's store page in the store app, or in the browser when no store app is there.
     */
    public void rate() {
        // The fallback works by catching ActivityNotFoundException, which startActivity throws
        // when no app handles the market scheme.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // This second startActivity sits outside the try, so a failure here is not caught.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Shares the app's store link as text.
     */
    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        String shareMessage = "\nLet me recommend you this application\n\n";
        // The message is a short line, a blank line, then the store link for this package; the
        // link is built from getPackageName, so it follows the installed app id.
        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n";
        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        context.startActivity(Intent.createChooser(intent, "Choose one"));
    }
}
