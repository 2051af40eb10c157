/*
 * Builds a grid of cake frames from three sources: thumbnails bundled in the PhotoNameCakeThumb
 * asset folder, frames already downloaded into the app's files/magazine directory, and a list
 * fetched from a server with the Firebase instance token. onCreateView fills frameList and videos
 * in the same order, assets first and then downloaded folders, and initData starts the network
 * request. LoadVideoTask appends remote frames not yet on disk to videos and swaps the grid
 * adapter to that list. A tap reaches itemClickOnGrid. An available frame is returned to the
 * hosting activity, which is then finished. An unavailable one is downloaded first, after an
 * interstitial if one is loaded, and onDownloadCompleted returns it the same way.
 */
package com.telmebex.nameonbirthdaycake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.telmebex.nameonbirthdaycake.adapter.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter;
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

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity extends Fragment implements FrameDataLoaded, FrameDownloadListener {

    /**
     * frameList backs the first adapter, and videos mirrors it entry for entry because
     * itemClickOnGrid indexes videos; only videos receives the server's entries.
     */
    ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> frameList =  new ArrayList<>();
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter adapter;
    GridView pipgridview;
    String[] magazineAssetData;
    int pos = 0;
    ImageView go_online;

    String sub_cat = "";
    /**
     * Holds the folder name (last path segment) of each downloaded frame, so getVideoList can skip
     * server entries already on disk.
     */
    ArrayList<String> offlineFolderList = new ArrayList<>();
    private  ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> videos = new ArrayList<>();

    InterstitialAd interstitialAd;
    RewardedVideoAd mRewardedVideoAd;
    private String pass = "YOUR_SERVER_PASSWORD";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.com_telmebex_nameonbirthdaycake_activity_all, container, false);
        // Loading starts first so the ad has time to become ready before the user taps a frame
        // that needs downloading.
        loadInterstitial();
        findById(v);
        // Assets go in before downloaded folders, so every index below magazineAssetData.length is
        // an asset frame; itemClickOnGrid depends on that boundary.
        getAssetPhotoArtName();

        File file = new File(getActivity().getFilesDir()+"/magazine");
        // Creating the directory on first run means listFiles returns an empty array rather than
        // null, so the loop simply adds nothing.
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] files = file.listFiles();
        if (files != null) {
            // frames that were already downloaded
            for (File path : files) {
                frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file://"+path.getAbsolutePath()+"/thumb.png",true));
                videos.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file://"+path.getAbsolutePath()+"/thumb.png",true));

                // For example, ".../files/magazine/cake12" yields "cake12".
                offlineFolderList.add(path.getAbsolutePath().split("/")[path.getAbsolutePath().split("/").length -1]);
            }
        }
        initImageLoader();
        initData();
            // This adapter shows frameList only until LoadVideoTask replaces it with one over
            // videos.
            adapter = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter(getActivity(), this, frameList);
            pipgridview.setAdapter(adapter);
        return v;

    }

    void findById(View v){
        pipgridview = (GridView)v.findViewById(R.id.PipGrid);
    }

    void getAssetPhotoArtName(){
        try {
            magazineAssetData = getActivity().getAssets().list("PhotoNameCakeThumb");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for(int i=0; i<magazineAssetData.length;i++){
            magazineAssetData[i] = "PhotoNameCakeThumb/"+magazineAssetData[i];
            frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file:///android_asset/"+magazineAssetData[i],true));
            videos.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file:///android_asset/"+magazineAssetData[i],true));
        }

    }
public void itemClickOnGrid(final int position) {
        // position indexes videos, so it must follow the same ordering as the list shown in the
        // grid.
        final COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel item = videos.get(position);
        File frameFile = new File(item.FramePath);
        if (item.IsAvailable) {
            Intent intent = new Intent(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
            // Asset frames are identified only by their index and the fromAsset flag; downloaded
            // frames are identified by the directory that holds thumb.png.
            if (position < magazineAssetData.length) {
                intent.putExtra("fromAsset", true);
                intent.putExtra("position", position);
                intent.putExtra("nam", "PhotoNameCakeCanvas");

            } else {
                intent.putExtra("dirPath", frameFile.getParentFile().getAbsolutePath().replaceAll("/thumb.png", ""));
                intent.putExtra("nam", "PhotoNameCakeCanvas");

            }
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();

        } else {
            // When an ad is ready, the download starts only after the user closes it; otherwise it
            // starts at once. In both cases the URL is the thumbnail's folder, so
            // ".../cake12/thumb.png" becomes ".../cake12".
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadCakeFrame(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity.this, item.FramePath.replace("/thumb.png", ""), "magazine",false,"okk").execute();
                    }

                });
                interstitialAd.show();

            } else {
                new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadCakeFrame(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity.this, item.FramePath.replace("/thumb.png", ""), "magazine",false,"okk").execute();
            }
        }
    }


    @Override
    public void onDownloadCompleted(String dirPath) {
        Intent intent = new Intent(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
        intent.putExtra("dirPath",dirPath);
        intent.putExtra("nam","Magazine_thumb");
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();

    }

    @Override
    public void onDownloadStarted(String dirPath) {

    }

    @Override
    public void onDownloadInterrupted() {

    }

    @Override
    public void onFrameLoaded(String[] posterNameArray, String category,String subcategory) {
        Boolean flag = false;
        // For each name, frameList is scanned for an entry whose parent folder has that name; the
        // break leaves flag true only when a match is found.
        for (int j=0;j < posterNameArray.length;j++) {
            for(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel p:frameList){
                if(new File(p.FramePath).getParentFile().getName().equals(posterNameArray[j]))
                {
                    flag = true;
                    break;
                }
                flag = false;
            }
            if (!flag) {
                sub_cat = subcategory;
                // Spaces in the subcategory are URL-encoded, so "Happy Birthday" becomes
                // "Happy%20Birthday" in the thumbnail path.
                sub_cat = sub_cat.replaceAll(" ", "%20");
                String path = "http://www.cakeframes.example/" + category + "/" + sub_cat + "/" + posterNameArray[j] + "/thumb.png";
                Log.d("name",""+posterNameArray[j]);
                // Unmatched names are added as unavailable, so tapping them goes through the
                // download branch.
                frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel(path,false));
            }
        }
        adapter.notifyData(frameList);
    }
    private void initImageLoader() {
    }


    private void loadInterstitial() {

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.admob_intertial_allactivity_id));
        // The request comes from ConsentSDK, so the ad is loaded according to the user's stored
        // consent choice.
        interstitialAd.loadAd(ConsentSDK.getAdRequest(getActivity()));
    }



    private void initData(){
        // The token is fetched asynchronously; only on success does LoadVideoTask run, while a
        // failure or no network shows the same toast.
        if(isOnline(getActivity())){
            FirebaseApp.initializeApp(getActivity());
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {

                            new LoadVideoTask().execute(instanceIdResult.getToken());
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            error("No Internet Connection. Please try again..");
                        }
                    });

        }else {
            error("No Internet Connection. Please try again..");
        }
    }

    @Override
    public void isOnline(boolean isAvailable) {

    }
    /**
     * An overload separate from the isOnline(boolean) callback; it actually checks the active
     * network.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null) {
            return false;
        }
        // only a connected Wi-Fi or mobile network counts as online
        return (netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                && netInfo.isConnected();
    }

    @Override
    public void isInternetNotAvailable() {

    }
    private class LoadVideoTask extends AsyncTask<Object, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            // A null or empty token skips the request and returns null, which onPostExecute
            // reports as a network error.
            if (params[0] != null && !params[0].toString().equalsIgnoreCase("")) {
                OkHttpClient client = new OkHttpClient();
                FormBody formBody = new FormBody.Builder()
                        .add("package", "Birthday_Cake")
                        .add("token", params[0].toString())
                        .add("password", pass)
                        .build();

                Request request = new Request.Builder()
                        .url("https://frames-api.example/getvideostatus.php")
                        .post(formBody)
                        .build();
                // try-with-resources closes the response, and a non-2xx status is turned into an
                // IOException so every failure ends as null.
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected code " + response);

                    return response.body().string();

                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The fragment may have been detached while the request ran; without an activity there
            // is nothing to update.
            if (getActivity() == null) return;
            if (result != null) {
                Log.d("RESPONE_RESPONE", result);
                getVideoList(result);
                // Rebinding to videos makes the grid positions match the indexes itemClickOnGrid
                // reads, including the new remote entries.
                adapter = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity.this, videos);
                pipgridview.setAdapter(adapter);
            }
            else {
                error("Network Error");
            }


        }

        private void getVideoList(String json) {
            try {
                // Expects an object shaped like {"data":{"posts":[{"file_name":...}]}}; a missing
                // key throws JSONException, and any posts added before the failure stay in videos.
                JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
                if (jsonObject != null) {
                    JSONArray posts = jsonObject.getJSONArray("posts");
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject object = posts.getJSONObject(i);
                            String file_name = object.getString("file_name");
                            // Compares only the last path segment, so an entry ending in "/cake12"
                            // is skipped when a downloaded folder named cake12 exists; kept
                            // entries are marked unavailable.
                            if (!offlineFolderList.contains(file_name.split("/")[file_name.split("/").length - 1])) {
                                videos.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel(
                                        file_name,false
                                ));
                            }
                        }
                } else {
                    error("Network Error");
                }
            } catch (JSONException e) {
                error("Network Error");
            }
        }
    }private void error(String text) {
        // Any exception while building or showing the toast, for example once the fragment is
        // detached, is ignored.
        try {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }catch (Exception e){}
    }
}
