/*
 * Shows a three-column grid of birthday card frames and hands the chosen frame back to the host
 * activity. Frames come from three sources: bundled asset thumbnails, folders already downloaded
 * into app storage, and a list fetched from a server. onCreateView adds the assets before the
 * downloaded folders, and itemClickOnGrid relies on that order when it compares a position with
 * the asset count. initData fetches a Firebase instance ID token and passes it to LoadVideoTask,
 * which posts it to the server; the reply appends frames not yet downloaded and rebuilds the
 * adapter. Tapping an available frame returns an intent result and finishes the activity. Tapping
 * any other frame may first show an interstitial, then downloads the frame, and
 * onDownloadCompleted returns its folder the same way.
 */
package com.telmebex.nameonbirthdaycake;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmebex.nameonbirthdaycake.adapter.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter1_Withoutad;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel;
import com.telmebex.nameonbirthdaycake.online.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadCakeFrame;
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

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard extends Fragment implements FrameDataLoaded,FrameDownloadListener {
    RecyclerView pipgridview;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter1_Withoutad adapter;
    Context context;
    /**
     * Backs the first adapter; onFrameLoaded appends remote thumbnails here and refreshes the
     * adapter with it.
     */
    ArrayList<Object> frameList = new ArrayList<Object>();
    Typeface font1;
    /**
     * Holds the same entries as frameList at creation, plus frames listed by the server.
     * itemClickOnGrid indexes this list, and the adapter built after the server reply displays it.
     */
    private ArrayList<Object> videos = new ArrayList<>();
    String[] names;
    InterstitialAd interstitialAd;
    int pos = 0;
    String folderName;
    /**
     * Name of the storage folder under getFilesDir for this category, also passed to each
     * download; onFrameLoaded overwrites it with a %20-encoded form.
     */
    String sub_cat = "";
    /**
     * Last path segment of each downloaded frame folder; getVideoList uses it to skip server
     * entries that are already stored locally.
     */
    ArrayList<String> offlineFolderList = new ArrayList<>();
    android.os.Handler handler;
    private String pass = "YOUR_SERVER_PASSWORD";
    RewardedVideoAd mRewardedVideoAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.com_telmebex_nameonbirthdaycake_birthday_card, container, false);
        context = getContext();
        loadInterstitial();
        findById(v);
        sub_cat = "Birthday Card";
        // Must run before the folder scan so asset entries take the lowest positions in both
        // lists.
        getAssetPhotoArtName("Bday Card");
        // Creating the folder up front means the first run finds an existing, empty category
        // directory.
        File categoryDir = new File(getActivity().getFilesDir() + "/" + sub_cat);
        if (!categoryDir.exists()) {
            categoryDir.mkdirs();
        }
        // Frames downloaded earlier are stored one folder per frame
        File[] frameFolders = categoryDir.listFiles();
        if (frameFolders != null)
            for (File f :
                    frameFolders) {
                // Each frame folder is expected to hold thumb.jpg; the entry is marked available,
                // so a tap opens it without downloading.
                frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file://" + f.getAbsolutePath() + "/thumb.jpg", true));
                videos.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file://" + f.getAbsolutePath() + "/thumb.jpg", true));
                // Keeps only the folder name, e.g. a path ending in "/Birthday Card/frame12"
                // yields "frame12".
                offlineFolderList.add(f.getAbsolutePath().split("/")[f.getAbsolutePath().split("/").length-1]);
            }
        initImageLoader();
        initData();

        // Initial adapter over frameList; LoadVideoTask replaces it with one over videos once the
        // server replies.
        adapter = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter1_Withoutad(getActivity(), this, frameList);
        pipgridview.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        pipgridview.setLayoutManager(gridLayoutManager);
        return v;
    }

    void findById(View v) {
        pipgridview = (RecyclerView) v.findViewById(R.id.PipGrid);

    }

    /**
     * Lists the asset folder "MyArt/<cat>_thumb" into magazineAssetData and adds one available
     * entry per file to both lists. The array length later marks where asset positions end.
     */
    void getAssetPhotoArtName(String cat) {
        String path = "MyArt/" + cat+"_thumb";
        try {
            magazineAssetData = getActivity().getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < magazineAssetData.length; i++) {
            // Rewrites each entry in place to a full asset path, e.g. "a.png" becomes "MyArt/Bday
            // Card_thumb/a.png", before the asset URI prefix is added.
            magazineAssetData[i] = path + "/" + magazineAssetData[i];
            frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file:///android_asset/" + magazineAssetData[i], true));
            videos.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file:///android_asset/" + magazineAssetData[i], true));
        }

    }

    String[] magazineAssetData;

    public void itemClickOnGrid(int position) {
        final Object item;
        // The position indexes videos, the list that the post-response adapter displays.
        item = videos.get(position);
        File f = new File(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) item).FramePath);
        if (((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) item).IsAvailable) {
            Intent intent = new Intent(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
            // Positions below the asset count are bundled frames, so the editor gets the canvas
            // asset folder and the index. Higher positions are downloaded folders, so it gets the
            // folder that holds the thumbnail.
            if (position < magazineAssetData.length) {
                intent.putExtra("fromAsset", true);
                intent.putExtra("nam", "MyArt/Bday Card" + "_canvas");
                intent.putExtra("position", position);
            } else {
                intent.putExtra("dirPath", f.getParentFile().getAbsolutePath());
                intent.putExtra("nam", "MyArt/Bday Card" + "_canvas");
            }
            getActivity().setResult(AppCompatActivity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            // When an ad is ready, the download waits until the ad is closed; otherwise it starts
            // at once.
            if(interstitialAd.isLoaded()){
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        // The frame's folder URL comes from stripping "/thumb.jpg" off its
                        // thumbnail path.
                        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadCakeFrame(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard.this, ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) item).FramePath.replace("/thumb.jpg", ""), sub_cat, false).execute();
                    }
                });
                interstitialAd.show();
            }
            else{
                new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadCakeFrame(getActivity(), this, ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) item).FramePath.replace("/thumb.jpg", ""), sub_cat, false).execute();
            }
        }
    }

    /**
     * These callbacks from the downloader are left empty; only completion is acted on.
     */
    @Override
    public void onDownloadStarted(String name) {
    }

    @Override
    public void isInternetNotAvailable() {
    }

    @Override
    public void isOnline(boolean online) {
    }

    @Override
    public void onDownloadInterrupted() {

    }

    /**
     * Returns the same result as tapping a downloaded frame, using the folder the downloader just
     * filled.
     */
    @Override
    public void onDownloadCompleted(String dirpath) {
        Intent intent = new Intent(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
        intent.putExtra("dirPath", dirpath);
        intent.putExtra("nam", "MyArt/Bday Card" + "_canvas");
        getActivity().setResult(AppCompatActivity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onFrameLoaded(String[] names, String category, String sub_cata) {
        // flag ends up true only when the inner loop breaks on a match, because every non-matching
        // entry resets it to false.
        Boolean flag = false;
        for (int i = 0; i < names.length; i++) {
            for (Object f : frameList) {
                File file = new File(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) f).FramePath);
                // Compares each entry's folder name with the server name, so frames already in the
                // list are not added twice.
                if(file.getParentFile().getName().equals(names[i])){
                    flag =true;
                    break;
                }
                else{
                    flag = false;
                }
            }
            if(!flag){
                this.sub_cat = sub_cata;
                // Spaces become %20 for use in the URL; this also changes the sub_cat value passed
                // to later downloads.
                this.sub_cat = this.sub_cat.replaceAll(" ", "%20");
                String thumbUrl = "https://www.framestore.example/" + category + "/" + this.sub_cat + "/" + names[i] + "/thumb.jpg";
                Log.d("name", names[i] + "");
                frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel(thumbUrl, false));
            }
        }
        adapter.notifyData(frameList);
    }

    private void initData() {
        // Without an active Wi-Fi or mobile connection no token is requested and only a toast is
        // shown.
        if (isOnline(getActivity())) {
            FirebaseApp.initializeApp(getActivity());
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            // The server request needs the token, so the task can start only after
                            // the token arrives asynchronously.
                            new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard.LoadVideoTask().execute(instanceIdResult.getToken());
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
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
     * Posts the package name, token and password as a form and returns the response body, or null
     * when the token is empty, the status is not successful or an IOException occurs.
     */
    private class LoadVideoTask extends AsyncTask<Object, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... objects) {
            if (objects[0] != null && !objects[0].toString().equalsIgnoreCase("")) {
                OkHttpClient client = new OkHttpClient();

                FormBody.Builder builderPost = new FormBody.Builder()
                        .add("package", "Birthday_Card")
                        .add("token", objects[0].toString())
                        .add("password", pass);

                Request request = new Request.Builder()
                        .url("https://api.videostatus.example/getvideostatus.php")
                        .post(builderPost.build())
                        .build();

                // try-with-resources closes the response after the body is read.
                try (Response response = client.newCall(request).execute()) {
                    // A non-2xx status is turned into an IOException so it reaches the same null
                    // result as a failed call.
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                    return response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(final String s) {
            super.onPostExecute(s);
            if (s != null) {
                Log.d("RESPONE_RESPONE", s);
                // The parsed frames are appended to videos before the runnable below builds the
                // adapter that shows them.
                getVideoList(s);
                try{
                    // The dialog cannot be cancelled and is dismissed only by the runnable posted
                    // with a 3000 ms delay.
                    final ProgressDialog pd = new ProgressDialog(getActivity());
                    pd.setMessage("Please wait...");
                    pd.setCancelable(false);
                    pd.show();
                    handler = new android.os.Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                            // Every view type maps to a span of 1, so each cell fills one of the
                            // three columns.
                            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    switch (adapter.getItemViewType(position)) {
                                        case 0:
                                            return 1;
                                        case 1:
                                            return 1;
                                        default:
                                            return 1;
                                    }
                                }
                            });
                            // Replaces the frameList adapter so the grid now shows videos, which
                            // matches what itemClickOnGrid indexes.
                            adapter = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter1_Withoutad(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard.this, videos);
                            pipgridview.setAdapter(adapter);
                            pipgridview.setLayoutManager(gridLayoutManager);
                        }
                    };
                    // Even with a zero delay, the runnable is queued and runs after this callback
                    // returns.
                    handler.postDelayed(runnable,0);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                if (pd.isShowing()) {
                                    pd.dismiss();
                                }
                            }catch (Exception e){}
                        }
                    },3000);
                }catch (Exception e){}
            } else {
                error("Network Error");
            }
        }
    }

    // Adds server frames whose folder was not already downloaded
    private void getVideoList(String response){
        try {
            // Expects a reply shaped as data.posts[].file_name; a missing key throws
            // JSONException, which is handled below.
            JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
            if(jsonObject != null){
                JSONArray jsonArray = jsonObject.getJSONArray("posts");
                for(int i=0;i<jsonArray.length();i++){
                    String url = jsonArray.getJSONObject(i).getString("file_name");
                    // Skips a server frame whose last URL segment matches a stored folder, e.g. a
                    // URL ending in "/frame12" when folder frame12 exists. Other frames are added
                    // as unavailable so a tap downloads them.
                    if(!offlineFolderList.contains(url.split("/")[url.split("/").length-1])){
                        videos.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel(url,false));
                    }
                }
            }else{
                error("Network Error");
            }
        } catch (JSONException e) {
            error("Network Error");
        }
    }

    /**
     * Counts only an active network of Wi-Fi or mobile type that is connected; any other active
     * type returns false.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        boolean wifiOnline = false;
        boolean mobileOnline = false;
        if (netInfo != null) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                wifiOnline = (netInfo.isConnected()) ? true : false;
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                mobileOnline = (netInfo.isConnected()) ? true : false;
            }
        }
        return (wifiOnline || mobileOnline);

    }

    /**
     * Any exception while showing the toast is ignored, so callbacks that arrive late cannot crash
     * here.
     */
    private void error(String msg) {
        try {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }
    private void initImageLoader() {
    }

    /**
     * Called first in onCreateView so the ad can load before the user taps a frame; ConsentSDK
     * builds the request.
     */
    private void loadInterstitial(){
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.admob_intertial_birthdaycard_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(getActivity()));
    }
}
