/*
 * A TextView that adds two ways of replacing its typeface: one from the app's assets and one from
 * a file on storage. The three constructors just pass through, so the view can be inflated from
 * layouts or built in code.
 */
package com.telmebex.nameonbirthdaycake.customImageView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The editor's text overlay, whose font comes from the assets or from a downloaded template.
 */
@SuppressLint("AppCompatCustomView")
public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CustomTextView extends TextView {

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CustomTextView(Context context) {
        super(context);
    }

    /**
     * Sets the font at the asset path fontPath, e.g. "fonts/1_HilariousComics_0.ttf". The
     * editors pass "first" as which.
     */
    public void setTextFont(String fontPath, String which) {
        // A new Typeface is made on every call, with the path resolved inside the assets folder.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontPath));
    }

    /**
     * Sets the font myfont.ttf that a download put in the template folder templateDir.
     */
    public void setTextFont(String templateDir) {
        // createFromFile reads from the file system, so the download must have finished before
        // this runs.
        setTypeface(Typeface.createFromFile(templateDir + "/myfont.ttf"));
    }
}
