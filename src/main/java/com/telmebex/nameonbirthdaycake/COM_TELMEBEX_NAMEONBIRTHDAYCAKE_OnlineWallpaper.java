/*
 * A fragment that shows a three-column grid of birthday wallpapers, mixing folders already stored
 * on the device with entries listed by a server. onCreateView scans the local wallpaper folder.
 * Each subfolder's thumbnail goes into frameList and videos as an available item, and its name
 * goes into offlineFolderList. initData then checks connectivity and obtains a Firebase instance
 * ID token. LoadVideoTask posts that token to the server and parses the returned posts into
 * videos, skipping names already stored, then swaps the grid's adapter to one over videos. A tap
 * opens SetWallpaper directly for a stored item; otherwise it downloads the item and
 * onDownloadCompleted opens SetWallpaper.
 */
package com.telmebex.nameonbirthdaycake;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmebex.nameonbirthdaycake.adapter.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter4_withoutad;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel;
import com.telmebex.nameonbirthdaycake.online.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadWallpaper;
import com.telmebex.nameonbirthdaycake.online.FrameDataLoaded;
import com.telmebex.nameonbirthdaycake.online.FrameDownloadListener;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaper extends Fragment implements FrameDataLoaded, FrameDownloadListener {
    RecyclerView pipgridview;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter4_withoutad adapter;
    /**
     * Sent as the "password" form field together with the token in LoadVideoTask.
     */
    private String pass = "YOUR_SERVER_PASSWORD";
    RewardedVideoAd mRewardedVideoAd;

    /**
     * Items shown by the adapter created in onCreateView and extended by onFrameLoaded. It holds
     * FrameModel objects that are cast back when read.
     */
    ArrayList<Object> frameList = new ArrayList<>();
    InterstitialAd interstitialAd;
    Handler handler;
    String folderName;
    String[] magazineAssetData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.com_telmebex_nameonbirthdaycake_birthday_frames, container, false);
        // The interstitial is created here because itemClickOnGrid calls isLoaded on it and would
        // fail if it were still null.
        loadInterstitial();
        findById(view);

        // The same sub_cat value builds the local folder path, the download target in
        // itemClickOnGrid and the server URL in onFrameLoaded.
        sub_cat = "Birthday COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Wallpaper";
        File f = new File(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.offlineWallaper + "/" + sub_cat);
        // listFiles returns null when the folder does not exist or is not a directory, hence the
        // null check. On a first run, both lists start empty.
        File[] files = f.listFiles();
        if (files != null) {
            // Each stored subfolder becomes an available item in both frameList and videos. Its
            // last path segment goes to offlineFolderList so that a server entry with the same
            // folder name is skipped. For example, ".../Birthday
            // COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Wallpaper/frame3" adds "frame3".
            for (File folder : files) {
                String path = folder.getAbsolutePath();
                frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file://" + path + "/thumb.png", true));
                videos.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file://" + folder.getAbsolutePath() + "/thumb.png", true));
                offlineFolderList.add(folder.getAbsolutePath().split("/")[folder.getAbsolutePath().split("/").length - 1]);
            }
       }

        initImageLoader();
        // initData only starts asynchronous work. The adapter below is attached at once over the
        // local items and is later replaced when the server reply arrives.
        initData();
        adapter = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter4_withoutad(getActivity(), this, frameList);
        pipgridview.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return view;
    }


    void findById(View view) {
        pipgridview = (RecyclerView) view.findViewById(R.id.PipGrid);
    }

    String[] names;

    /**
     * Looks up the item in videos, not frameList, so position must match the adapter built over
     * videos in LoadVideoTask.
     */
    public void itemClickOnGrid(final int position) {

        final COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel item = (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) videos.get(position);
        String path=COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.offlineWallaper+"/"+"Birthday COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Wallpaper"+"/"+"frame"+(position+1);
        File f=new File(path);
        File[] frames=f.listFiles();
        if (item.IsAvailable) {
            Intent in = new Intent(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_SetWallpaper.class);
            in.putExtra("dirPath", item.FramePath);
            startActivity(in);
        } else {
            // When an ad is ready, the download starts only after the ad is closed; otherwise it
            // starts immediately. Removing "/thumb.png" turns the thumbnail path into its folder
            // path, for example ".../frame3/thumb.png" becomes ".../frame3".
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadWallpaper(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaper.this, item.FramePath.replace("/thumb.png", ""), sub_cat, true).execute();
                    }
                });
                interstitialAd.show();
            } else
                new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadWallpaper(getActivity(), this, item.FramePath.replace("/thumb.png", ""), sub_cat, true).execute();
        }
    }
    String sub_cat = "";

    @Override
    public void isInternetNotAvailable() {
    }

    @Override
    public void onDownloadStarted(String framePath) {

    }

    int pos = 0;

    /**
     * framePath is a folder path here, so "/thumb.png" is appended to give the same dirPath form
     * that stored items use.
     */
    @Override
    public void onDownloadCompleted(String framePath) {
        Intent in = new Intent(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_SetWallpaper.class);
        in.putExtra("dirPath", framePath + "/thumb.png");
        startActivity(in);
    }

    @Override
    public void onDownloadInterrupted() {

    }




    @Override
    public void onFrameLoaded(String[] Folders, String main, String cat) {

        Boolean hasFrame = false;

        for (int i = 0; i < Folders.length; i++) {

            for (Object item : frameList) {

                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel model = (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) item;
                String name = new File(model.FramePath).getParentFile().getName();
                System.out.println("FRAMECHECK : " + name + " : " + Folders[i]);

                if (name.equals(Folders[i])) {
                    hasFrame = true;
                    break;
                } else {
                    hasFrame = false;
                }
            }

            if (!hasFrame) {
                // The encoded form is written back into the sub_cat field, so later uses see it
                // too. For example, "Birthday X" becomes "Birthday%20X".
                sub_cat = sub_cat.replaceAll(" ", "%20");
                String path = "http://www.cakeframes.example/" + main + "/" + sub_cat + "/" + Folders[i] + "/thumb.jpg";
                Log.d("name", "" + Folders[i]);
               frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel(path, false));
            }
        }
        adapter.notifyData(frameList);
    }

    @Override
    public void isOnline(boolean online) {
    }



    private void initImageLoader() {
    }

    /**
     * FirebaseApp is initialized before FirebaseInstanceId is used. The token request is
     * asynchronous. On success the token feeds LoadVideoTask; a failure, or no network, only shows
     * a toast and leaves the grid with local items.
     */
    private void initData() {

        if (isOnline(getActivity())) {
            FirebaseApp.initializeApp(getActivity());
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    new LoadVideoTask().execute(instanceIdResult.getToken());
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    error("No Internet Connection. Please try again..");
                }
            });
        } else {
            error("No Internet Connection. Please try again..");
        }
    }

    /**
     * Returns true only when the active network is Wi-Fi or mobile and connected. A null active
     * network, or any other network type, gives false.
     */
    public boolean isOnline(Context context) {
        boolean wifiDataAvailable = false;
        boolean mobileDataAvailable = false;
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == conManager.TYPE_WIFI) {
                if (networkInfo.isConnected()) {
                    wifiDataAvailable = true;
                }
            } else if (networkInfo.getType() == conManager.TYPE_MOBILE) {
                if (networkInfo.isConnected()) {
                    mobileDataAvailable = true;
                }
            }
        }
        if (wifiDataAvailable == false && mobileDataAvailable == false) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Takes the token as its single argument and returns the raw response body, or null on any
     * failure.
     */
    private class LoadVideoTask extends AsyncTask<Object, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... objects) {
            // A missing or empty token skips the request, and the null result leads onPostExecute
            // to show "Network Error".
            if (objects[0] == null || objects[0].toString().equalsIgnoreCase("")) {
                return null;
            }

            OkHttpClient client = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("package", "Birthday_Wallpaper")
                    .add("token", objects[0].toString())
                    .add("password", pass)
                    .build();

            Request request = new Request.Builder()
                    .url("https://api.wallpaperserver.example/getvideostatus.php")
                    .post(formBody).build();

            try (Response response = client.newCall(request).execute()) {
                // A non-2xx reply is turned into an IOException, so it ends in the catch and
                // returns null. The response is closed either way.
                if (!response.isSuccessful())
                    throw new IOException("Unexpected code " + response);
                return response.body().string();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Runs on the main thread. getVideoList first fills videos, then a progress dialog
            // covers the swap to the new adapter. The dialog is dismissed after 3000 ms whatever
            // happens.
            if (s != null) {
                getVideoList(s);
                try {
                    final ProgressDialog dialog = new ProgressDialog(getActivity());

                    dialog.setMessage("Please wait...");

                    dialog.setCancelable(false);
                    dialog.show();

                    handler = new Handler();

                    final Runnable r = new Runnable() {
                        public void run() {
                            GridLayoutManager lLayout = new GridLayoutManager(getActivity(), 3);
                            // Every view type spans one column out of the three, so each row holds
                            // three items.
                            lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {

                                    switch (adapter.getItemViewType(position)) {

                                        case COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter4_withoutad.MENU_ITEM_VIEW_TYPE:
                                            return 1;
                                        default:
                                            return 1;
                                    }
                                }
                            });
                            // Replaces the adapter field itself, so later calls such as notifyData
                            // in onFrameLoaded go to this adapter over videos.
                            adapter = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter4_withoutad(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaper.this, videos);
                            pipgridview.setAdapter(adapter);

                            pipgridview.setLayoutManager(lLayout);
                        }
                    };

                    handler.postDelayed(r, 0);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } catch (Exception e) {

                            }

                        }
                    }, 3000);
                    // This runs before the posted runnable, so it reattaches the adapter current
                    // at this moment; the runnable then attaches the one over videos.
                    pipgridview.setAdapter(adapter);
                } catch (Exception e) {

                }
            } else {
                error("Network Error");
            }
        }

        // adds server items whose folder is not already stored offline
        private void getVideoList(String videoRespons) {
            try {
                // Expects {"data":{"posts":[{"file_name":…}]}}. org.json throws JSONException for
                // a missing key, so a reply without "data" or "posts" ends in the catch. The last
                // path segment of each file_name is compared with offlineFolderList, for example
                // ".../frame3" gives "frame3".
                JSONObject response = new JSONObject(videoRespons);
                JSONObject data = response.getJSONObject("data");
                if (data != null) {
                    JSONArray posts = data.getJSONArray("posts");
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject postItem = posts.getJSONObject(i);
                        String imgPath = postItem.getString("file_name");
                        if(!offlineFolderList.contains(imgPath.split("/")[imgPath.split("/").length - 1])) {
                            videos.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel(imgPath, false));
                        }
                    }
                } else {
                    error("Network Error");
                }
            } catch (JSONException e) {
                error("Network Error");
            }
        }
    }

    /**
     * Any exception raised while showing the toast is ignored, so calls from async callbacks do
     * not crash if showing the toast fails.
     */
    private void error(String message) {
        try {
            Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }

    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog held statically by ConsentSDK.Builder before the normal fragment
        // teardown.
        ConsentSDK.Builder.dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Filled in onCreateView before any network call, then read by getVideoList to skip server
     * entries that are already stored.
     */
    ArrayList<String> offlineFolderList = new ArrayList<>();
    /**
     * Backs the adapter installed after the server reply, and is the list itemClickOnGrid indexes
     * into.
     */
    private ArrayList<Object> videos = new ArrayList<>();
    private ArrayList<Object> videosbackup;

    /**
     * The ad unit ID comes from string resources, and the request is built by ConsentSDK.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.admob_intertial_onlinewallpaper_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(getActivity()));
    }

}
