/*
 * Reads the display size once in the constructor and converts design units to pixels through h and
 * w. Every public method builds fresh layout params from these values and replaces the view's own,
 * except ONLYtop, which edits the existing ones.
 */
package com.telmebex.nameonbirthdaycake.bitmapUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Sizes views from a 1080 x 1920 design to the real screen. Every method takes the height first,
 * then the width, and the margins in the order top, bottom, left, right; heights and top/bottom
 * margins scale with the screen height, widths and left/right margins with the screen width.
 * The JC methods and _ViewParamsLinearLayout are for views inside a LinearLayout, the
 * _RelativeLayout methods for views inside a RelativeLayout.
 */
public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper {
    /**
     * Captured at construction, so a helper made before a rotation keeps the old size.
     */
    int screenWidth, screenHeight;

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Multiplies before dividing so integer division loses less, then truncates: 96 on a 1280 px
     * high screen gives 96*1280/1920 = 64, and 100 gives 66.
     */
    int h(int height) {
        return screenHeight * height / 1920;
    }

    /**
     * 96 on a 720 px wide screen gives 64; on a 1080 px screen the design value comes back
     * unchanged.
     */
    int w(int width) {
        return screenWidth * width / 1080;
    }

    /**
     * LinearLayout child with margins and layout gravity.
     */
    public void JC(View view, int height, int width, int top, int bottom, int left, int right, int gravity) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w(width), h(height));
        // setMargins takes left, top, right, bottom, so the arguments are reordered from this
        // method's top, bottom, left, right order.
        params.setMargins(w(left), h(top), w(right), h(bottom));
        // This is the child's layout gravity inside its LinearLayout parent, not the gravity of
        // its own content.
        params.gravity = gravity;
        view.setLayoutParams(params);
    }

    /**
     * The same as JC.
     */
    public void JCNO(View view, int height, int width, int top, int bottom, int left, int right, int gravity) {
        JC(view, height, width, top, bottom, left, right, gravity);
    }

    /**
     * LinearLayout child with margins and a layout weight.
     */
    public void JCWieghted(View view, int height, int width, int top, int bottom, int left, int right, float weight) {
        // The weight shares out the LinearLayout's spare space along its orientation after the
        // scaled sizes are given.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w(width), h(height), weight);
        params.setMargins(w(left), h(top), w(right), h(bottom));
        view.setLayoutParams(params);
    }

    /**
     * Sets only the top margin, keeping the view's other layout params.
     */
    public void ONLYtop(View view, int top) {
        // The view must already have layout params that are MarginLayoutParams, or this cast
        // fails.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = h(top);
        // Setting the same params object again makes the changed margin take effect in a new
        // layout pass.
        view.setLayoutParams(params);
    }

    /**
     * RelativeLayout child with one rule (a RelativeLayout verb such as CENTER_VERTICAL) and
     * margins.
     */
    public void _RelativeLayoutMargin(View view, int height, int width, int rule, int top, int bottom, int left, int right) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w(width), h(height));
        // addRule with one argument sets a rule that needs no anchor view, such as CENTER_VERTICAL
        // or ALIGN_PARENT_TOP.
        params.addRule(rule);
        params.setMargins(w(left), h(top), w(right), h(bottom));
        view.setLayoutParams(params);
    }

    /**
     * RelativeLayout child with two rules and margins.
     */
    public void _RelativeLayoutMargin(View view, int height, int width, int rule1, int rule2, int top, int bottom, int left, int right) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w(width), h(height));
        params.addRule(rule1);
        params.addRule(rule2);
        params.setMargins(w(left), h(top), w(right), h(bottom));
        view.setLayoutParams(params);
    }

    /**
     * LinearLayout child with layout gravity and no margins.
     */
    public void _ViewParamsLinearLayout(View view, int height, int width, int gravity) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w(width), h(height));
        params.gravity = gravity;
        view.setLayoutParams(params);
    }

    /**
     * RelativeLayout child with one rule and no margins.
     */
    public void _ViewParamsRelativeLayout(View view, int height, int width, int rule) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w(width), h(height));
        params.addRule(rule);
        view.setLayoutParams(params);
    }
}
