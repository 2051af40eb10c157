/*
 * Wraps one text layout model in the public field frame_0; getMagazineModel and setMagazineModel
 * read and write that field, which is null until set.
 */
package com.telmebex.nameonbirthdaycake.model;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musModelWrap {
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel frame_0;

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel getMagazineModel() {
        return frame_0;
    }

    public void setMagazineModel(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musTextModel model) {
        this.frame_0 = model;
    }

}
