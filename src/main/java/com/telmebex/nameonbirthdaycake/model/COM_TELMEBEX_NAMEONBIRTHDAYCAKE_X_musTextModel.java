/*
 * Holds two text slots plus no_frame, where each slot has its text, size, colour string, x and y
 * position, font path and rotation. The constructor takes no_frame first, then the slot 1 fields
 * and the slot 2 fields in declaration order, so its fifteen arguments must follow that sequence.
 * TextDimensions passes colours as hex strings such as #e6e870.
 */
package com.telmebex.nameonbirthdaycake.model;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel {


    public String name1;
    public int textsize1;
    public String color1;

    public int x1;
    public int y1;
    public String font1;
    public int rotate1;

    public String name2;
    public int textsize2;
    public String color2;
    public int x2;
    public int y2;
    public String font2;
    public int rotate2;
    public int no_frame;

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel(int no_frame, String name1, int textsize1, String color1, int x1, int y1, String font1, int rotate1, String name2, int textsize2, String color2, int x2, int y2, String font2, int rotate2) {
        this.no_frame = no_frame;
        this.name1 = name1;
        this.textsize1 = textsize1;
        this.color1 = color1;
        this.x1 = x1;
        this.y1 = y1;
        this.font1 = font1;
        this.rotate1 = rotate1;
        this.name2 = name2;
        this.textsize2 = textsize2;
        this.color2 = color2;
        this.x2 = x2;
        this.y2 = y2;
        this.font2 = font2;
        this.rotate2 = rotate2;
    }



}
