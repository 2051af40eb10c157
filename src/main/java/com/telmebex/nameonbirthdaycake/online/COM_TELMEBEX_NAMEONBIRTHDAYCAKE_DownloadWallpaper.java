/*
 * Downloads a wallpaper template's files from a remote folder into a directory under
 * JStart.offlineWallaper, behind a blocking progress dialog, and reports to a
 * FrameDownloadListener. A constructor stores the activity, listener, remote folderPath, dirName,
 * check and pngSet, and records connectivity once. doInBackground chooses a png set with a json
 * layout, a single canvas image, or a jpg set. It builds matching URL and local-path arrays under
 * offlineWallaper/dirName/leaf and copies each entry. onPostExecute calls onDownloadCompleted with
 * the folder or isInternetNotAvailable, then closes the dialog.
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
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadWallpaper extends
                                                              AsyncTask<Void, Void, String> {

    Activity activity;
    /**
     * Connectivity at construction, cleared by any failed download; onPostExecute chooses its
     * callback from it.
     */
    boolean available ;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard b_card;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames b_frame;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaper wallpaper;

    String folderPath ;
    String dirName ;
    /**
     * The copy loop runs over imageUrls.length and writes imageUrls[i] to opPaths[i].
     */
    String[] imageUrls;
    String[] opPaths;
    String pngSet ;

    ProgressDialog pd;

    /**
     * Turns off StrictMode checks for the thread that runs the constructor only.
     */
    StrictMode.ThreadPolicy policy = new StrictMode
            .ThreadPolicy.Builder().permitAll().build();

    FrameDownloadListener mListener;
    /**
     * With an empty pngSet, true fetches only canvas.png and false fetches the four-file jpg set.
     */
    boolean check;

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadWallpaper(
            Activity activity,
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity mlistener,
            String folderPath, String dirName,boolean check,String pngSet) {

        StrictMode.setThreadPolicy(policy);
        this.activity = activity;
        // Read once here, so later loss of the network shows up only as failed copies; activity
        // must be set first, as it is on the line above.
        this.available = isNetworkAvailable();
        this.mListener = mlistener;
        this.folderPath = folderPath;
        this.dirName = dirName;
        this.check = check;
        // Only this constructor sets pngSet. A null pngSet would throw at matches("") in doInBackground.
        this.pngSet= pngSet;
    }

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadWallpaper(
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

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadWallpaper(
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

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadWallpaper(
            Activity activity,
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaper mlistener,
            String folderPath, String dirName,boolean check) {

        StrictMode.setThreadPolicy(policy);
        this.activity = activity;
        this.available = isNetworkAvailable();
        this.mListener = mlistener;
        this.folderPath = folderPath;
        this.dirName = dirName;
        this.check    = check;
        this.pngSet= "";

    }

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadWallpaper(
            Activity activity, String folderPath, String dirName,boolean check) {

        StrictMode.setThreadPolicy(policy);
        this.activity = activity;
        this.available = isNetworkAvailable();
        // The activity serves as the listener and must implement FrameDownloadListener, or this
        // cast throws ClassCastException.
        this.mListener = (FrameDownloadListener)activity;
        this.folderPath = folderPath;
        this.dirName = dirName;
        this.check = check;
        this.pngSet= "";
    }

    @Override
    protected void onPreExecute() {

        pd = ProgressDialog.show(activity, "Please wait ...", "Downloading Image ...", true);
        // Back cannot cancel the dialog, so it stays up until onPostExecute dismisses it.
        pd.setCancelable(false);
        pd.show();

        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {

        // Creates a Looper for the worker thread when it has none, for listener code called from
        // the catch block below.
        if(Looper.myLooper()==null)
        {
            Looper.prepare();
        }

        String savePath = null;

        if(!available){

            // available is false on this path, so onPostExecute receives null and calls
            // isInternetNotAvailable.
            return null;
        }
        else {

            String leafName;

            // matches("") is true only for the empty string. A non-empty pngSet picks the png set
            // with a json layout, and check is then ignored.
            if (!pngSet.matches("")) {

                imageUrls = new String[]{folderPath + "/" + "thumb.png",folderPath+"/" + "an_layout.json",folderPath+"/" + "canvas.png",folderPath+"/" + "myfont.ttf" };
                File file = new File(folderPath);
                leafName = file.getName();
                // Only the "%20" escape is turned into a space before the directory name is used.
                dirName = dirName.replaceAll("%20", " ");
                // Plain concatenation, so a null offlineWallaper yields a path starting with
                // "null". Example: dirName "Wall%20Set" and a folder ending in "/w3" give
                // offlineWallaper + "/Wall Set/w3".
                savePath = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.offlineWallaper + "/" +dirName+"/"+ leafName;
                File f = new File(savePath);
                if (!f.exists())
                    f.mkdirs();

                opPaths = new String[]{savePath + "/" + "thumb.png",savePath + "/" + "an_layout.json",savePath + "/" + "canvas.png",savePath + "/" + "myfont.ttf"};

            }else if (check) {


                    // A single URL is listed here, so the copy loop, bounded by imageUrls.length,
                    // makes one request.
                    imageUrls = new String[]{folderPath + "/" + "canvas.png"};

                    File file = new File(folderPath);
                    leafName = file.getName();
                    dirName = dirName.replaceAll("%20", " ");
                    savePath = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.offlineWallaper + "/" + dirName + "/" + leafName;
                    File f = new File(savePath);
                    if (!f.exists())
                        f.mkdirs();
                    opPaths = new String[]{savePath + "/" + "thumb.png",savePath + "/" + "canvas.png"};
                } else {
                    imageUrls = new String[]{folderPath + "/" + "thumb.jpg",folderPath+"/" + "an_layout.json",folderPath+"/" + "canvas.jpg",folderPath+"/" + "myfont.ttf" };

                    File file = new File(folderPath);
                    leafName = file.getName();
                    dirName = dirName.replaceAll("%20", " ");
                    savePath = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.offlineWallaper + "/" + dirName + "/" + leafName;
                    File f = new File(savePath);
                    if (!f.exists())
                        f.mkdirs();

                    opPaths = new String[]{savePath + "/" + "thumb.jpg",savePath + "/" + "an_layout.json",savePath + "/" + "canvas.jpg",savePath + "/" + "myfont.ttf"};
                }

            // Byte count of the latest read, shared by every iteration of the copy loop.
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

                    // read returns -1 at end of stream; writing count bytes keeps a short last
                    // chunk exact.
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();

                } catch (Exception e) {
                    // Concatenating "" turns a null message into the text "null", so Log.e always
                    // gets a string.
                    Log.e("Error: ", e.getMessage() + "");
                    // Runs on the worker thread once for each file that fails; the remaining files
                    // are still attempted.
                    mListener.onDownloadInterrupted();
                    available = false;
                }
            }
            // Returned even after a failure; onPostExecute checks available, not this value, to
            // choose the callback.
            return savePath;
        }
    }

    @Override
    protected void onPostExecute(String resulturi) {
        super.onPostExecute(resulturi);

        // True only when the network was up at construction and every listed file copied without
        // an exception.
        if(available==true) {
            mListener.onDownloadCompleted(resulturi);
        }else{
            mListener.isInternetNotAvailable();
        }

        pd.dismiss();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network yields null, which is treated as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
