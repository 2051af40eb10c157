/*
 * Plain data holder pairing a frame path string with a boxed Boolean flag, which, unlike a
 * primitive, can be null.
 */
package com.telmebex.nameonbirthdaycake.model;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel {

    public String FramePath;
    public Boolean IsAvailable;

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel(String FramePath, Boolean IsAvailable) {
        this.FramePath = FramePath;
        this.IsAvailable = IsAvailable;
    }
}
