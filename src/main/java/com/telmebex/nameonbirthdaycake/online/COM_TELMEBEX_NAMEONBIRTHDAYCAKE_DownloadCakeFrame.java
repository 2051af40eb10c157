/*
 * Downloads a remote folder's template files into app-private storage behind a blocking progress
 * dialog, then reports the outcome to a FrameDownloadListener. A constructor stores the activity,
 * listener, remote folderPath, dirName and the selectors check and pngSet, and samples
 * connectivity once. doInBackground picks the file names and builds index-aligned URL and
 * local-path arrays under getFilesDir()/dirName/leaf, then copies each file. onPostExecute passes
 * the folder path to onDownloadCompleted, or calls isInternetNotAvailable, and closes the dialog.
 * The field available is shared state: the constructor sets it and any failed file clears it.
 */
package com.telmebex.nameonbirthdaycake.online;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadCakeFrame extends
                                                               AsyncTask<Void, Void, String> {

    Activity activity;
    /**
     * Set from connectivity at construction and set false by any failed file copy; onPostExecute
     * reads it to choose the success or failure callback.
     */
    boolean available ;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard b_card;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames b_frame;

    String folderPath ;
    String dirName ;
    /**
     * imageUrls[i] is downloaded into opPaths[i], so both arrays must have the same order and
     * length.
     */
    String[] imageUrls;
    String[] opPaths;
    String pngSet ;

    ProgressDialog pd;

    /**
     * Lifts all StrictMode thread checks; setThreadPolicy applies it only to the thread that runs
     * the constructor, not to the AsyncTask worker.
     */
    StrictMode.ThreadPolicy policy = new StrictMode
            .ThreadPolicy.Builder().permitAll().build();

    /**
     * Receives onDownloadInterrupted from the worker thread and the completion or no-internet
     * callback on the UI thread.
     */
    FrameDownloadListener mListener;
    /**
     * When pngSet is empty, true fetches only thumb.png and canvas.png, and false fetches the
     * four-file jpg set.
     */
    boolean check;

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadCakeFrame(
            Activity activity,
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity mlistener,
            String folderPath, String dirName,boolean check,String pngSet) {

        StrictMode.setThreadPolicy(policy);
        this.activity = activity;
        // Connectivity is read here, not at execute time, so a network lost in between shows up
        // only as failed downloads; activity must already be assigned because isNetworkAvailable
        // reads it.
        this.available = isNetworkAvailable();
        this.mListener = mlistener;
        this.folderPath = folderPath;
        this.dirName = dirName;
        this.check = check;
        // Only this constructor sets pngSet. A null pngSet makes doInBackground throw at matches("").
        this.pngSet= pngSet;
    }

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadCakeFrame(
            Activity activity,
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard mlistener,
            String folderPath, String dirName,boolean check) {

        StrictMode.setThreadPolicy(policy);
        this.activity = activity;
        this.available = isNetworkAvailable();
        this.mListener = mlistener;
        this.folderPath = folderPath;
        this.dirName = dirName;
        this.check = check;
        this.pngSet= "";
    }

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadCakeFrame(
            Activity activity,
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames mlistener,
            String folderPath, String dirName,boolean check) {

        StrictMode.setThreadPolicy(policy);
        this.activity = activity;
        this.available = isNetworkAvailable();
        this.mListener = mlistener;
        this.folderPath = folderPath;
        this.dirName = dirName;
        this.check = check;
        this.pngSet= "";
    }

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadCakeFrame(
            Activity activity,
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake mlistener,
            String folderPath, String dirName,boolean check) {

        StrictMode.setThreadPolicy(policy);
        this.activity = activity;
        this.available = isNetworkAvailable();
        this.mListener = mlistener;
        this.folderPath = folderPath;
        this.dirName = dirName;
        this.check = check;
        this.pngSet= "";
    }

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadCakeFrame(
            Activity activity, String folderPath, String dirName,boolean check) {

        StrictMode.setThreadPolicy(policy);
        this.activity = activity;
        this.available = isNetworkAvailable();
        // The activity itself is used as the listener, so it must implement FrameDownloadListener
        // or this cast throws ClassCastException.
        this.mListener = (FrameDownloadListener)activity;
        this.folderPath = folderPath;
        this.dirName = dirName;
        this.check = check;
        this.pngSet= "";
    }

    @Override
    protected void onPreExecute() {

        pd = ProgressDialog.show(activity, "Please wait ...", "Downloading Image ...", true);
        // The dialog cannot be dismissed with Back; it stays until onPostExecute dismisses it.
        pd.setCancelable(false);
        pd.show();

        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {

        // Gives the worker thread a Looper if it lacks one, so code that runs here and needs one,
        // such as the listener's onDownloadInterrupted, can find it.
        if(Looper.myLooper()==null)
        {
            Looper.prepare();
        }

        String savePath = null;

        if(!available){

            // With available false, onPostExecute receives null and calls isInternetNotAvailable.
            return null;
        }
        else {

            String leafName;

            // matches("") is true only for the empty string, so any non-empty pngSet picks the png
            // four-file set and check is ignored.
            if (!pngSet.matches("")) {

                // Example: a folderPath ending in "/f12" with dirName "Birthday%20Frames" gives
                // leafName "f12" and savePath filesDir + "/Birthday Frames/f12".
                imageUrls = new String[]{folderPath + "/" + "thumb.png",folderPath+"/" + "an_layout.txt",folderPath+"/" + "canvas.png",folderPath+"/" + "myfont.ttf" };
                File file = new File(folderPath);
                leafName = file.getName();
                // replaceAll takes a regex, but "%20" has no special characters, so only that
                // escape becomes a space and other percent escapes stay.
                dirName = dirName.replaceAll("%20", " ");
                savePath = activity.getFilesDir() + "/" +dirName+"/"+ leafName;
                File f = new File(savePath);
                if (!f.exists())
                    f.mkdirs();

                // Local names repeat the remote ones, so each file keeps its name and extension
                // under savePath.
                opPaths = new String[]{savePath + "/" + "thumb.png",savePath + "/" + "an_layout.txt",savePath + "/" + "canvas.png",savePath + "/" + "myfont.ttf"};

            }else{
                if (check) {
                    imageUrls = new String[]{folderPath + "/" + "thumb.png",folderPath + "/" + "canvas.png"};
                    File file = new File(folderPath);
                    leafName = file.getName();
                    dirName = dirName.replaceAll("%20", " ");
                    savePath = activity.getFilesDir() + "/" + dirName + "/" + leafName;
                    File f = new File(savePath);
                    if (!f.exists())
                        f.mkdirs();
                    opPaths = new String[]{savePath + "/" + "thumb.png",savePath + "/" + "canvas.png"};
                } else {
                    imageUrls = new String[]{folderPath + "/" + "thumb.jpg",folderPath+"/" + "an_layout.txt",folderPath+"/" + "canvas.jpg",folderPath+"/" + "myfont.ttf" };
                    File file = new File(folderPath);
                    leafName = file.getName();
                    dirName = dirName.replaceAll("%20", " ");
                    savePath = activity.getFilesDir() + "/" + dirName + "/" + leafName;
                    File f = new File(savePath);
                    if (!f.exists())
                        f.mkdirs();

                    opPaths = new String[]{savePath + "/" + "thumb.jpg",savePath + "/" + "an_layout.txt",savePath + "/" + "canvas.jpg",savePath + "/" + "myfont.ttf"};

                }
            }

            // Holds the byte count of the latest read; it is shared by every file in the loop.
            int count;
            // each file is tried on its own; a failure marks the download as interrupted
            for(int i = 0;i <imageUrls.length;i++) {
                try {

                    URL url = new URL(imageUrls[i]);
                    URLConnection conection = url.openConnection();
                    conection.connect();

                    // Reads through an 8 KB buffer and copies in 1 KB chunks.
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);

                    OutputStream output = new FileOutputStream(opPaths[i]);

                    byte data[] = new byte[1024];

                    // read returns -1 at end of stream; writing only count bytes keeps a short
                    // final chunk from adding stale buffer bytes.
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();

                } catch (Exception e) {
                    // Adding "" turns a null exception message into the text "null", so Log.e
                    // always gets a non-null string.
                    Log.e("Error: ", e.getMessage() + "");
                    // Runs on the worker thread once per failed file; the loop then goes on to the
                    // next file, so four failures give four calls.
                    mListener.onDownloadInterrupted();
                    available = false;
                }
            }
            // savePath is returned even if some files failed; onPostExecute uses available to
            // decide which callback gets it.
            return savePath;
        }
    }

    @Override
    protected void onPostExecute(String resulturi) {
        super.onPostExecute(resulturi);

        // True only when the network was up at construction and every file copied without an
        // exception.
        if(available==true) {
            mListener.onDownloadCompleted(resulturi);
        }else{
            mListener.isInternetNotAvailable();
        }

        // The dialog is dismissed after the callback returns, so it stays up while the listener
        // handles the result.
        pd.dismiss();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
