/*
 * Holds a width, height, integer colour and zoom factor. The constructor takes width before
 * height, the reverse of the field order, so arguments must follow the constructor's sequence.
 */
package com.telmebex.nameonbirthdaycake.model;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MaskModel {


    public int  height;
    public int  width;
    public float zoom;
    public int  ColorCode;

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MaskModel(int width, int height, int color, float zoom) {
        this.width = width;
        this.height = height;
        this.zoom = zoom;
        this.ColorCode = color;
    }
}
