/*
 * Holds a frame path, a folder name and a boxed availability flag: the two-field frame model plus
 * FolderName, with every field public and mutable.
 */
package com.telmebex.nameonbirthdaycake.model;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Frame_Model {

    public String FramePath;
    public String FolderName;
    public Boolean IsAvailable;

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Frame_Model(String FramePath, String FolderName, Boolean IsAvailable) {
        this.FramePath = FramePath;
        this.FolderName = FolderName;
        this.IsAvailable = IsAvailable;
    }
}
