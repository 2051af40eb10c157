/*
 * Callbacks for download progress: start message, finished file, no internet, or interruption.
 */
package com.telmebex.nameonbirthdaycake.online;

public interface FrameDownloadListener {
    public void onDownloadStarted(String msz);
    public void onDownloadCompleted(String file);
    public void isInternetNotAvailable();
    public void onDownloadInterrupted();
}
