/*
 * Only static fields and no methods: whatever a screen stores here stays until it is overwritten
 * or the process ends, and starts as null or 0.
 */
package com.telmebex.nameonbirthdaycake.bitmapUtils;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Values handed between the home, crop and editor screens.
 */
public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils {
    public static String name;
    public static Uri selectedImageUri;
    public static String pth;
    public static String camera;
    public static Bitmap bits;
    public static int h;
    public static int w;
}
