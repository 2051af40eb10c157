/*
 * Reads the image three times through the content resolver: once for its bounds, once to decode at
 * a reduced sample size, and once for the EXIF orientation. It then rotates the pixels if needed.
 */
package com.telmebex.nameonbirthdaycake.bitmapUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picture no larger than needed and turns it upright.
 */
public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BitmapCompression {

    /**
     * Decodes the picture at uri, halved (inSampleSize) until its long side is at most maxSize,
     * then rotated by its EXIF orientation.
     */
    public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxSize) throws IOException {
        InputStream is = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        is.close();

        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // With a 4000 px long side and a maxSize of 1024: 4000/1 and 4000/2 = 2000 both exceed
        // 1024, so the size doubles to 4. Then 4000/4 = 1000 stops the loop.
        while (longSide / sampleSize > maxSize) {
            sampleSize *= 2;
        }

        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        is = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        is.close();

        is = context.getContentResolver().openInputStream(uri);
        int rotation = new ExifInterface(is).getRotationDegrees();
        is.close();

        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // For 90 or 270 degrees, the new bitmap's width and height are swapped; true filters
            // the pixels while rotating.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }
}
