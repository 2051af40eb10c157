/*
 * Shows a three-column grid of name-cake frames drawn from bundled assets, from folders already
 * saved on the device, and from a remote list fetched with the Firebase instance-id token.
 * onCreateView fills two lists in the same order, assets first and then saved folders, so a
 * position means the same frame in both; the grid starts on frameList while taps always read
 * videos. initData starts LoadVideoTask, which appends remote frames not yet saved to videos and
 * rebinds the grid to that list. A tap on an available frame is returned to the host activity as
 * its result; any other frame is downloaded first and returned from onDownloadCompleted.
 */
package com.telmebex.nameonbirthdaycake;

import android.app.Activity;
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

import com.telmebex.nameonbirthdaycake.adapter.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2_withoutad;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel;
import com.telmebex.nameonbirthdaycake.online.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadNameCake;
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

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake extends Fragment implements FrameDataLoaded, FrameDownloadListener {
    /**
     * Display list the first adapter is built on: asset entries, then one folder path per saved
     * frame; onFrameLoaded appends unavailable remote thumbnails to it.
     */
    ArrayList<Object> frameList = new ArrayList<>();
    int pos = 21;
    RecyclerView pipgridview;
    Context context;
    /**
     * Set to "Birthday Name Cake" in onCreateView, used as the saved-frames folder name and passed
     * to each download; onFrameLoaded overwrites it with a %20-encoded subcategory, which changes
     * what later downloads receive.
     */
    String sub_cat = "";
    String folderName;
    /**
     * Asset paths already prefixed with "NameCake/"; its length is the boundary itemClickOnGrid
     * uses to tell asset positions from the rest.
     */
    String[] magazineAssetData;
    String names[];
    /**
     * Last path segment of each saved folder (for example "frame3"), checked by getVideoList so a
     * remote frame already on disk is not listed twice.
     */
    ArrayList<String> offlineFolderList = new ArrayList<>();
    /**
     * Parallel list read by itemClickOnGrid; after the remote fetch it also becomes the list the
     * grid shows, with unsaved remote entries appended after the asset and saved ones.
     */
    private ArrayList<Object> videos = new ArrayList<>();
    private ArrayList<Object> videosbackup;
    /**
     * Sent as the "password" form field of the LoadVideoTask request.
     */
    private String pass = "YOUR_SERVER_PASSWORD";
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2_withoutad adapter;
    InterstitialAd interstitialAd;
    RewardedVideoAd mRewardedVideoAd;


    /**
     * Order matters here: context must be set before initData because error() toasts with it, and
     * findById must run before the adapter is attached. Assets are listed before saved folders so
     * that a position below magazineAssetData.length is an asset in both lists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.com_telmebex_nameonbirthdaycake_birthday_frames, container, false);
        context = getContext();
        loadInterstitial();
        findById(view);
        sub_cat = "Birthday Name Cake";
        getAssetPhotoArtName("Frames");
        // Creating the folder up front lets listFiles return an empty array on first run; the null
        // check still covers a folder that could not be read.
        File directory = new File(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.nameCake + "/" + sub_cat);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file://" + f.getAbsolutePath(), true));
                videos.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file://" + f.getAbsolutePath() + "/thumb.jpg", true));
                offlineFolderList.add(f.getAbsolutePath().split("/")[f.getAbsolutePath().split("/").length - 1]);
            }
        }


        initImageLoader();
        // The fetch started here finishes after this method returns, and its result replaces the
        // adapter set just below.
        initData();
        try {
            adapter = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2_withoutad(getActivity(), this, frameList);
            pipgridview.setAdapter(adapter);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            pipgridview.setLayoutManager(layoutManager);
        } catch (Exception e) {

        }


        return view;

    }

    @Override
    public void isInternetNotAvailable() {
    }

    @Override
    public void isOnline(boolean isOnline) {
    }


    /**
     * pipgridview stays null until this runs, so it must precede any adapter or layout-manager
     * call.
     */
    void findById(final View view) {
        pipgridview = (RecyclerView) view.findViewById(R.id.PipGrid);
    }

    private void initImageLoader() {
    }

    void getAssetPhotoArtName(String cat) {

        String path = "NameCake";
        try {
            magazineAssetData = getActivity().getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < magazineAssetData.length; i++) {
            magazineAssetData[i] = path + "/" + magazineAssetData[i];
            frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file:///android_asset/" + magazineAssetData[i], true));
            videos.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file:///android_asset/" + magazineAssetData[i], true));

        }
    }


    private String[] getNames(String path) {
        String[] namesArray = null;
        try {
            namesArray = getActivity().getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < namesArray.length; i++) {
            namesArray[i] = path + "/" + namesArray[i];
        }
        return namesArray;
    }


    /**
     * Resolves the tapped item from videos, not frameList. An available asset frame returns
     * fromAsset, nam "NameCake" and its index; another available frame returns the parent folder
     * of its path as dirPath. Either way the intent goes back through setResult and finish, so the
     * caller's onActivityResult receives the choice.
     */
    public void itemClickOnGrid(final int position) {
        try {

            final COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel model = (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) videos.get(position);

            File mfile = new File(model.FramePath);

            String dirPath = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.nameCake + "/Birthday Name Cake/frame" + (position + 1);
            final File dir = new File(dirPath);


            // IsAvailable is true for asset and saved entries and false for remote entries added
            // by getVideoList or onFrameLoaded.
            if (model.IsAvailable) {
                Intent intent = new Intent(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
                if (position < magazineAssetData.length) {
                    intent.putExtra("fromAsset", true);
                    intent.putExtra("nam", "NameCake");
                    intent.putExtra("position", position);

                } else {
                    intent.putExtra("dirPath", mfile.getParentFile().getAbsolutePath());
                    intent.putExtra("nam", "MyArt/Frames_Name_Cake");
                }
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();

            } else {
                // With a loaded interstitial, the download waits until the ad is closed; otherwise
                // it starts at once. Both paths strip "/thumb.png" from the path and pass sub_cat,
                // and completion arrives through onDownloadCompleted.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadNameCake(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake.this, model.FramePath.replace("/thumb.png", ""), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake.this.sub_cat, true).execute();
                        }

                    });
                    interstitialAd.show();
                } else {
                    new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadNameCake(getActivity(), this, model.FramePath.replace("/thumb.png", ""), sub_cat, true).execute();

                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onDownloadStarted(String sticker) {
    }

    @Override
    public void onDownloadInterrupted() {
    }

    /**
     * Returns the downloaded folder with the same nam and dirPath extras as a tapped saved frame,
     * then closes the host activity so the caller gets it as the result.
     */
    @Override
    public void onDownloadCompleted(String destinationPath) {
        Intent intent = new Intent(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
        intent.putExtra("nam", "MyArt/Frames_Name_Cake");
        intent.putExtra("dirPath", destinationPath);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * For each name, scans frameList for an entry whose parent folder name matches. exist is
     * reassigned on each entry, so only the break keeps it true. Unmatched names get a remote
     * thumbnail URL built from category, subcategory with spaces turned into %20 ("Birthday Name
     * Cake" becomes "Birthday%20Name%20Cake"), the name and "thumb.jpg", and are added as
     * unavailable before the adapter is refreshed.
     */
    @Override
    public void onFrameLoaded(String[] names, String category, String subcategory) {
        Boolean exist = false;
        for (int i = 0; i < names.length; i++) {
            for (Object frameModel : frameList
            ) {
                File file = new File((((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) frameModel).FramePath));

                if (file.getParentFile().getName().equals(names[i])) {
                    exist = true;
                    break;
                } else {
                    exist = false;
                }
            }

            if (!exist) {
                sub_cat = subcategory;
                sub_cat = sub_cat.replaceAll(" ", "%20");
                String mfile_path = "http://www.cakeframes.example/" + category + "/" + sub_cat + "/" + names[i] + "/thumb.jpg";
                Log.d("name", names[i] + "");
                frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel(mfile_path, false));
            }
        }
        adapter.notifyData(frameList);
    }

    /**
     * The connectivity check comes first. The instance-id token then feeds LoadVideoTask, and a
     * failed token request shows the same no-connection toast as being offline.
     */
    private void initData() {
        if (isOnline(getActivity())) {
            FirebaseApp.initializeApp(getActivity());
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
                @Override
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
     * Counts only a connected Wi-Fi or mobile active network as online; any other network type
     * returns false. The parameter overloads the empty isOnline(boolean) callback above.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        if (netInfo != null) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI)
                haveConnectedWifi = netInfo.isConnected();
            else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                haveConnectedMobile = netInfo.isConnected();
        } else {
            haveConnectedWifi = false;
            haveConnectedMobile = false;
        }

        return haveConnectedWifi || haveConnectedMobile;
    }

    private void error(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Posts the package name, token and password as a form off the main thread and hands the body,
     * or null on any failure, to onPostExecute, which fills videos and rebinds the grid.
     */
    private class LoadVideoTask extends AsyncTask<Object, Void, String> {

        Handler handler;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            // A null or blank token skips the request, and the null result then shows "Network
            // Error".
            if (params[0] != null && !params[0].toString().equalsIgnoreCase("")) {
                OkHttpClient client = new OkHttpClient();
                FormBody formBody = new FormBody.Builder()
                        .add("package", "Birthday_Name_Cake")
                        .add("token", params[0].toString())
                        .add("password", pass)
                        .build();
                Request request = new Request.Builder()
                        .url("https://frames-api.example/getvideostatus.php")
                        .post(formBody)
                        .build();


                // try-with-resources closes the response; a non-2xx status is turned into an
                // IOException so it takes the same null path as a network failure.
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    } else {
                        return response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The fragment may be detached by the time the request ends, and every step below
            // needs the activity.
            if (getActivity() == null) return;
            if (s != null) {
                Log.d("RESPONE_RESPONE", s);

                // Parsing runs before the posted runnable, so the new adapter already sees the
                // appended remote entries.
                getVideoList(s);

                // The dialog stays for a fixed 3000 ms; the zero-delay runnable binds the grid on
                // a later pass of the main loop while the dialog is showing.
                final ProgressDialog dialog = new ProgressDialog(getActivity());
                dialog.setMessage("Please wait...");
                dialog.setCancelable(false);
                dialog.show();
                handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
                        // Every view type returns a span of 1, so each item takes one of the three
                        // columns.
                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int i) {
                                switch (adapter.getItemViewType(i)) {
                                    case 0:
                                        return 1;
                                    default:
                                        return 1;
                                }
                            }
                        });
                        try {
                            // This replaces the adapter built over frameList, so the grid now
                            // shows videos, and a later onFrameLoaded notifies this adapter with
                            // frameList.
                            adapter = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2_withoutad(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake.this, videos);
                            pipgridview.setAdapter(adapter);
                            pipgridview.setLayoutManager(layoutManager);
                        } catch (Exception e) {

                        }
                    }
                };

                handler.postDelayed(r, 0);

                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, 3000);
            } else {
                error("Network Error");
            }
        }

        /**
         * Expects {"data":{"posts":[{"file_name":...}]}} and keeps a post only if the last segment
         * of file_name is not already saved, so ".../frame7" is skipped when "frame7" exists
         * offline. getJSONObject throws on a missing key, so a missing "data" lands in the catch
         * and not in the else.
         */
        private void getVideoList(String s) {
            try {
                JSONObject response = new JSONObject(s);

                JSONObject videoDataResponse = response.getJSONObject("data");

                if (null != videoDataResponse) {
                    JSONArray categoryJsonArray = videoDataResponse.getJSONArray("posts");
                    for (int i = 0; i < categoryJsonArray.length(); i++) {
                        JSONObject categoryHolderJson = categoryJsonArray.getJSONObject(i);
                        String fileName = categoryHolderJson.getString("file_name");
                        if (!offlineFolderList.contains(fileName.split("/")[fileName.split("/").length - 1])) {
                            videos.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel(fileName, false));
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
     * The ad request comes from ConsentSDK and loads asynchronously, so taps made before it
     * finishes take the direct download path.
     */
    private void loadInterstitial() {

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.admob_intertial_birthdaynamecake_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(getActivity()));

    }
}
