/*
 * Downloads four jpg, layout and font files of a name-cake template from a remote folder into a
 * directory under the path held in JStart.nameCake, behind a blocking progress dialog. A
 * constructor stores the activity, listener, remote folderPath, dirName, check and pngSet, and
 * reads network state once. doInBackground builds matching URL and local-path arrays under
 * nameCake/dirName/leaf and copies each file. onPostExecute then calls onDownloadCompleted with
 * that folder or isInternetNotAvailable, and dismisses the dialog. The field available carries the
 * result from the constructor through the worker to the UI thread.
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
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadNameCake extends
                                                              AsyncTask<Void, Void, String> {

    Activity activity;
    /**
     * Starts as the connectivity reading and becomes false after any failed file; it is the only
     * success signal onPostExecute checks.
     */
    boolean available ;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard b_card;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames b_frame;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaper wallpaper;

    String folderPath ;
    String dirName ;
    /**
     * Index-aligned with opPaths: imageUrls[i] is saved to opPaths[i].
     */
    String[] imageUrls;
    String[] opPaths;
    String pngSet ;

    ProgressDialog pd;

    /**
     * Allows every StrictMode operation on the thread that runs the constructor; it has no effect
     * on the AsyncTask worker thread.
     */
    StrictMode.ThreadPolicy policy = new StrictMode
            .ThreadPolicy.Builder().permitAll().build();

    FrameDownloadListener mListener;
    /**
     * Stored but not used to choose files, since every branch of doInBackground fetches the same
     * four files.
     */
    boolean check;

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadNameCake(
            Activity activity,
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity mlistener,
            String folderPath, String dirName,boolean check,String pngSet) {

        StrictMode.setThreadPolicy(policy);
        this.activity = activity;
        // Network state is fixed here at construction; activity is assigned on the line above
        // because isNetworkAvailable needs it.
        this.available = isNetworkAvailable();
        this.mListener = mlistener;
        this.folderPath = folderPath;
        this.dirName = dirName;
        this.check = check;
        // Only this constructor sets pngSet. A null pngSet makes doInBackground throw at matches("").
        this.pngSet= pngSet;
    }

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadNameCake(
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

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadNameCake(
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

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadNameCake(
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

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadNameCake(
            Activity activity, String folderPath, String dirName,boolean check) {

        StrictMode.setThreadPolicy(policy);
        this.activity = activity;
        this.available = isNetworkAvailable();
        // The activity doubles as the listener; if it does not implement FrameDownloadListener,
        // this cast throws ClassCastException.
        this.mListener = (FrameDownloadListener)activity;
        this.folderPath = folderPath;
        this.dirName = dirName;
        this.check = check;
        this.pngSet= "";
    }

    @Override
    protected void onPreExecute() {

        pd = ProgressDialog.show(activity, "Please wait ...", "Downloading Image ...", true);
        // Back cannot close the dialog, so it stays until onPostExecute dismisses it.
        pd.setCancelable(false);
        pd.show();

        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {

        // Prepares a Looper on the worker thread only if none exists, so listener code called from
        // the catch block below can find one.
        if(Looper.myLooper()==null)
        {
            Looper.prepare();
        }

        String savePath = null;

        if(!available){

            // A null result here leads onPostExecute to call isInternetNotAvailable, since
            // available is false.
            return null;
        }
        else {

            String leafName;

            // matches("") is true only for the empty string. All three branches fetch the same
            // four jpg files, so pngSet and check do not change what is downloaded.
            if (!pngSet.matches("")) {

                imageUrls = new String[]{folderPath + "/" + "thumb.jpg",folderPath+"/" + "an_layout.txt",folderPath+"/" + "canvas.jpg",folderPath+"/" + "myfont.ttf" };
                File file = new File(folderPath);
                leafName = file.getName();
                // Only "%20" is turned into a space; other percent escapes stay as they are in the
                // directory name.
                dirName = dirName.replaceAll("%20", " ");
                // Built by string concatenation, so a null JStart.nameCake gives a path starting
                // with "null". Example: dirName "Name%20Cakes" and a folder ending in "/c7" give
                // nameCake + "/Name Cakes/c7".
                savePath = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.nameCake+ "/" +dirName+"/"+ leafName;
                File f = new File(savePath);
                // Creates savePath and any missing parent directories before files are written
                // into it.
                if (!f.exists())
                    f.mkdirs();

                opPaths = new String[]{savePath + "/" + "thumb.jpg",savePath + "/" + "an_layout.txt",savePath + "/" + "canvas.jpg",savePath + "/" + "myfont.ttf"};

            }else if (check) {


                    imageUrls = new String[]{folderPath + "/" + "thumb.jpg",folderPath+"/" + "an_layout.txt",folderPath+"/" + "canvas.jpg",folderPath+"/" + "myfont.ttf" };

                    File file = new File(folderPath);
                    leafName = file.getName();
                    dirName = dirName.replaceAll("%20", " ");
                savePath = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.nameCake + "/" + dirName + "/" + leafName;
                    File f = new File(savePath);
                    if (!f.exists())
                        f.mkdirs();
                    opPaths = new String[]{savePath + "/" + "thumb.jpg",savePath + "/" + "an_layout.txt",savePath + "/" + "canvas.jpg",savePath + "/" + "myfont.ttf"};
                } else {
                    imageUrls = new String[]{folderPath + "/" + "thumb.jpg",folderPath+"/" + "an_layout.txt",folderPath+"/" + "canvas.jpg",folderPath+"/" + "myfont.ttf" };
                    File file = new File(folderPath);
                    leafName = file.getName();
                    dirName = dirName.replaceAll("%20", " ");
                savePath = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.nameCake + "/" + dirName + "/" + leafName;
                    File f = new File(savePath);
                    if (!f.exists())
                        f.mkdirs();

                    opPaths = new String[]{savePath + "/" + "thumb.jpg",savePath + "/" + "an_layout.txt",savePath + "/" + "canvas.jpg",savePath + "/" + "myfont.ttf"};

                }

            // Byte count of the most recent read, reused across all files in the loop.
            int count;
            // each file is tried on its own; a failure marks the download as interrupted
            for(int i = 0;i <imageUrls.length;i++) {
                try {

                    URL url = new URL(imageUrls[i]);
                    URLConnection conection = url.openConnection();
                    conection.connect();

                    // Reads through an 8 KB buffer, copying 1 KB at a time.
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);

                    OutputStream output = new FileOutputStream(opPaths[i]);

                    byte data[] = new byte[1024];

                    // Stops when read returns -1; only count bytes go out, so a short final chunk
                    // is written exactly.
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();

                } catch (Exception e) {
                    // The "" concatenation turns a null message into the text "null", so Log.e
                    // always gets a string.
                    Log.e("Error: ", e.getMessage() + "");
                    // Called from the worker thread for each failing file; the loop keeps going,
                    // so later files are still tried.
                    mListener.onDownloadInterrupted();
                    available = false;
                }
            }
            // The folder path is returned even after failures; available decides whether
            // onPostExecute treats it as a success.
            return savePath;
        }
    }

    @Override
    protected void onPostExecute(String resulturi) {
        super.onPostExecute(resulturi);

        // True only when the network was up at construction and all four copies finished without
        // an exception.
        if(available==true) {
            mListener.onDownloadCompleted(resulturi);
        }else{
            mListener.isInternetNotAvailable();
        }

        // Dismissed after the listener callback, so the dialog covers the callback's work.
        pd.dismiss();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means no default network and counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
