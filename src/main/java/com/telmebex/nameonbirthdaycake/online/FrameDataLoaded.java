/*
 * Receives results from GetFrames and GetWallpaper: the fetched names with their categories, or
 * the offline status.
 */
package com.telmebex.nameonbirthdaycake.online;

public interface FrameDataLoaded {
    public void onFrameLoaded(String[] frameNames, String main_cat, String sub_cat);
    public void isOnline(boolean available);
}
