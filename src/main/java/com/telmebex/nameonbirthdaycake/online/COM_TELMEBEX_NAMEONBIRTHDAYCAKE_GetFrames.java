/*
 * Runs one background SOAP lookup for a list of frame names and hands the result to a screen
 * through FrameDataLoaded. Each constructor stores the activity, a position, the listener and the
 * category pair, and checks connectivity once, at that moment. doInBackground then queries
 * URLsearch only if that check passed, and onPostExecute on the UI thread either delivers the
 * names or reports being offline. The connectivity flag is the only state linking the two phases,
 * so a network that comes or goes after construction is not noticed.
 */
package com.telmebex.nameonbirthdaycake.online;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE;
import com.telmebex.nameonbirthdaycake.R;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_GetFrames extends AsyncTask<Void, Void, Boolean> {
    Activity ctx;
    String[] imageUrls, framNames;
    /**
     * Set once in the constructor and read by both the background and the UI phase; it is never
     * refreshed.
     */
    boolean available = false;
    FrameDataLoaded loadInterface;
    int pos = 0;
    String main_cat = "";
    /**
     * Stays null when the first or the X_mus_All_IN_ONE constructor is used, and that null is then
     * sent as the subcategory and passed back to the listener.
     */
    String sub_cat;

    /**
     * The activity itself must implement FrameDataLoaded, or the cast throws ClassCastException
     * before the task ever runs.
     */
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_GetFrames(Activity ctx, int pos) {
        this.ctx = ctx;
        // ctx has to be assigned on the line before, because isNetworkAvailable reads it to get
        // the system service.
        available = isNetworkAvailable();
        this.loadInterface = (FrameDataLoaded) ctx;
        this.pos = pos;
        main_cat = ctx.getResources().getString(R.string.main_category);
    }

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_GetFrames(Activity ctx, int pos, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard loadInterface, String sub_cat) {
        this.ctx = ctx;
        this.sub_cat = sub_cat;
        available = isNetworkAvailable();
        this.loadInterface = loadInterface;
        this.pos = pos;
        main_cat = ctx.getResources().getString(R.string.main_category);
    }

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_GetFrames(Activity ctx, int pos, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE loadInterface, String strSubCatName) {
        this.ctx = ctx;
        available = isNetworkAvailable();
        this.loadInterface = loadInterface;
        this.pos = pos;
        main_cat = ctx.getResources().getString(R.string.main_category);
    }

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_GetFrames(Activity ctx, int pos, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity loadInterface, String mainCat, String subCat) {
        this.ctx = ctx;
        this.sub_cat = subCat;
        available = isNetworkAvailable();
        this.loadInterface = loadInterface;
        this.pos = pos;
        // Only this constructor takes the main category from the caller; the others read it from
        // the string resource.
        this.main_cat = mainCat;
    }

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_GetFrames(Activity ctx, int pos, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake loadInterface, String str_catname) {
        this.ctx = ctx;
        this.sub_cat = str_catname;
        available = isNetworkAvailable();
        this.loadInterface = loadInterface;
        this.pos = pos;
        main_cat = ctx.getResources().getString(R.string.main_category);
    }

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_GetFrames(Activity ctx, int pos, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames loadInterface, String strCategotyName) {
        this.ctx = ctx;
        this.sub_cat = strCategotyName;
        available = isNetworkAvailable();
        this.loadInterface = loadInterface;
        this.pos = pos;
        main_cat = ctx.getResources().getString(R.string.main_category);
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // No active network gives a null NetworkInfo, which counts as offline, as does a network
        // that exists but isn't connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public Boolean doInBackground(Void... params) {
        if (available) {
            framNames = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_URLsearch().get_url_as_asked(main_cat, sub_cat, pos);
        }
        // Always true, and onPostExecute ignores it; success is decided by available alone.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (available) {
            // framNames is whatever URLsearch returned, which is an empty array rather than null
            // if the request failed.
            loadInterface.onFrameLoaded(framNames, main_cat, sub_cat);
        } else {
            loadInterface.isOnline(available);
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);

    }
}
