/*
 * A TextView that can take a custom font from its XML attributes. It reads a font file name from
 * the first attribute of its styleable and loads that typeface from the assets "fonts/" folder.
 * The two XML constructors pass their attribute set to init. The code-only constructor passes
 * null, so init applies no font and the view keeps its default typeface.
 */
package com.telmebex.nameonbirthdaycake;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyTextViewStyle extends TextView {

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyTextViewStyle(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyTextViewStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyTextViewStyle(Context context) {
        super(context);
        init(null);
    }

    /**
     * Runs only when an attribute set exists. If the font attribute is absent, getString returns
     * null and the default typeface stays. For example, a value of "cake.ttf" loads
     * "fonts/cake.ttf" from assets.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyTextViewStyle);
            // first attribute of the styleable holds the font file name
            String fontName = a.getString(0);
            if (fontName != null) {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
                setTypeface(myTypeface);
            }
            // The TypedArray is recycled on both paths, whether or not a font was applied.
            a.recycle();
        }
    }
}
