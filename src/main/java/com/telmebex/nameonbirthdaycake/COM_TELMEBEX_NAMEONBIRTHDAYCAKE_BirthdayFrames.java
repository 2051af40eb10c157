/*
 * Shows a grid of cake frame thumbnails drawn from three sources: thumbnails bundled in the app's
 * assets, frame folders already downloaded to internal storage, and, when online, a list fetched
 * from a server using a Firebase instance token. onCreateView fills two parallel lists, frameList
 * and videos, with asset entries first and then local folders. initData then fetches the token and
 * starts LoadVideoTask, which appends server entries to videos and rebinds the grid to that list.
 * Tapping an available frame hands either an asset index or a folder path to the editor activity.
 * Tapping an unavailable frame may first show an interstitial, then downloads the frame, and
 * onDownloadCompleted passes its folder on in the same way.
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

import com.telmebex.nameonbirthdaycake.adapter.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter3_withoutad;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel;
import com.telmebex.nameonbirthdaycake.online.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadCakeFrame;
import com.telmebex.nameonbirthdaycake.online.FrameDataLoaded;
import com.telmebex.nameonbirthdaycake.online.FrameDownloadListener;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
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

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames extends Fragment implements FrameDataLoaded, FrameDownloadListener {

	RecyclerView pipgridview;
	/**
	 * List given to the first adapter: asset entries, then local folders, then any remote
	 * thumbnails that onFrameLoaded appends.
	 */
	ArrayList<Object> frameList = new ArrayList<>();
	COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter3_withoutad adapter;
	int pos = 0;
	String folderName;
    Handler handler;
    RewardedVideoAd mRewardedVideoAd;
	InterstitialAd interstitialAd;
    /**
     * Full asset paths of the bundled thumbnails; its length marks where asset positions end in
     * itemClickOnGrid.
     */
    String magazineAssetData[];
    String names[];
    /**
     * Subfolder of the files dir that holds downloaded frames; it is also passed to the
     * downloader, and onFrameLoaded overwrites it with a %20-encoded value.
     */
    String sub_cat = "";
    /**
     * Last path segment of each downloaded frame folder, used by getVideoList to skip server
     * entries already on disk.
     */
    ArrayList<String> offlineFolderList = new ArrayList<>();
    private ArrayList<Object> videosbackup;
    /**
     * List indexed by itemClickOnGrid and shown by the adapter LoadVideoTask installs; it mirrors
     * frameList's asset and local entries, then gains the server entries.
     */
    private ArrayList<Object> videos = new ArrayList<>();
    private String pass = "YOUR_SERVER_PASSWORD";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.com_telmebex_nameonbirthdaycake_birthday_frames,container,false);

        // Loading starts here so the ad may be ready by the first tap on an unavailable frame.
        loadInterstitial();
        findById(view);
        sub_cat = "Birthday COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Frame";
        // Assets are added before local folders so they take indices 0 to magazineAssetData.length
        // - 1, which itemClickOnGrid relies on.
        getAssetPhotoArtName("Frames");
        // Creating the folder on first run means listFiles returns an empty array rather than null
        // for a missing directory.
        File localdir = new File(getActivity().getFilesDir() + "/" + sub_cat);
        if (!localdir.exists())
            localdir.mkdirs();
        File[] files = localdir.listFiles();
        if (files != null) {
            // Each child is treated as a frame folder holding thumb.png, and both lists get the
            // same entry so their indices stay aligned.
            for (File file : files) {
                frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file://" + file.getAbsolutePath() + "/thumb.png", true));
                // Splitting on "/" and taking the last piece gives the folder name, e.g.
                // ".../files/<sub_cat>/abc" gives "abc".
                offlineFolderList.add(file.getAbsolutePath().split("/")[file.getAbsolutePath().split("/").length - 1]);
                videos.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file://" + file.getAbsolutePath() + "/thumb.png", true));
            }
        }

        initImageLoader();
        // The server fetch completes later and replaces the adapter set up below.
        initData();
        adapter = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter3_withoutad(getActivity(), this, frameList);
        pipgridview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return  view;
    }

    void findById(View v){
        pipgridview= v.findViewById(R.id.PipGrid);
    }

    void getAssetPhotoArtName(String folder){
        String path="MyArt/"+folder+"_thumb";
        try {
            magazineAssetData = getActivity().getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i=0;i<magazineAssetData.length;i++) {
            magazineAssetData[i]=path+"/"+magazineAssetData[i];
            frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file:///android_asset/" +magazineAssetData[i],true));
            videos.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file:///android_asset/" +magazineAssetData[i],true));
        }
    }
    /**
     * Same path prefixing as getAssetPhotoArtName, but the names are returned instead of being
     * stored or added to the lists.
     */
    private String[] getNames(String path) {
        String[] names = null;
        try {
            names = getActivity().getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i=0;i<names.length;i++) {
            names[i]=path+"/"+names[i];
        }return  names;
    }
    /**
     * Resolves the tapped entry from videos, so positions must match the adapter built over that
     * list.
     */
    public void itemClickOnGrid(int position) {
	    final COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel item = (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) videos.get(position);
	    File file = new File(item.FramePath);
        if (item.IsAvailable) {
            Intent resultIntent = new Intent(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
            // With 5 bundled thumbnails, position 4 is sent as asset index 4, while position 5
            // (the first local folder) is sent as a directory path instead.
            if (position < magazineAssetData.length) {
                resultIntent.putExtra("fromAsset", true);
                resultIntent.putExtra("position", position);
                resultIntent.putExtra("nam","MyArt/Frames_canvas");
            } else {
                resultIntent.putExtra("dirPath", file.getParentFile().getAbsolutePath());
                resultIntent.putExtra("nam","MyArt/Frames_canvas");
            }
            // The host starts the editor only when it is the Frame activity; in every case the
            // intent is also set as the result and the host finishes, so a caller waiting for a
            // result gets the same extras.
            if (getActivity() instanceof COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Frame) startActivity(resultIntent);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
		} else {
            // When an ad is ready, the download waits until the ad is closed; otherwise it starts
            // at once.
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Removing "/thumb.png" from the thumbnail URL gives the frame's folder
                        // URL, e.g. ".../abc/thumb.png" becomes ".../abc".
                        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadCakeFrame(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames.this.getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames.this, item.FramePath.replace("/thumb.png", ""), sub_cat, true).execute();
                    }
                });
                interstitialAd.show();
            } else {
                new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadCakeFrame(getActivity(), this, item.FramePath.replace("/thumb.png", ""), sub_cat, true).execute();
            }
        }
    }

	@Override
	public void onDownloadCompleted(String dirPath) {
		Intent resultIntent = new Intent(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
		resultIntent.putExtra("nam", "MyArt/Frames_canvas");
		resultIntent.putExtra("dirPath", dirPath);
		if (getActivity() instanceof COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Frame) startActivity(resultIntent);
		getActivity().setResult(Activity.RESULT_OK, resultIntent);
		getActivity().finish();
	}

	@Override
	public void onDownloadInterrupted() {

	}

	@Override
	public void onDownloadStarted(String s) {

	}

	@Override
	public void isInternetNotAvailable() {

	}

	// Adds remote frames whose folder isn't already in the list
	@Override
	public void onFrameLoaded(String[] frames, String category, String sub_cat) {
		// For each remote name, the inner loop compares it with every listed entry's parent folder
		// name and stops at the first match, so isFound only reflects whether a match was found.
		boolean isFound = false;
		for (int i = 0; i < frames.length; i++) {
			for (Object entry : frameList) {
				COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel frame = (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) entry;
				if (new File(frame.FramePath).getParentFile().getName().equals(frames[i])) {
					isFound = true;
					break;
				} else {
					isFound = false;
				}
			}

			if (isFound == false) {
				this.sub_cat = sub_cat;
				// Spaces are encoded so that the value can be used in the URL, e.g. "Birthday
				// Frame" becomes "Birthday%20Frame".
				this.sub_cat = this.sub_cat.replaceAll(" ", "%20");
				String url = "http://cdn.example/" + category + "/" + this.sub_cat + "/" + frames[i] + "/thumb.png";
				Log.d("name", "" + frames[i]);
				// Remote entries are added as unavailable, so tapping them goes through the
				// download branch.
				frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel(url, false));
			}
		}

		adapter.notifyData(frameList);
	}

	@Override
	public void isOnline(boolean isOnline) {

	}

	private void initData() {
        if (isOnline(getActivity())) {
            // Firebase is initialized before getInstance so the token request has an app to run
            // against.
            FirebaseApp.initializeApp(getActivity());
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    // The token becomes the task's only parameter and is posted as the "token"
                    // form field.
                    new LoadVideoTask().execute(instanceIdResult.getToken());
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    error("No Internet Connection. Please try again..");
                }
            });
        } else
            error("No Internet Connection. Please try again..");
    }

    private class LoadVideoTask extends AsyncTask<Object, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... objects) {
            // A null or empty token skips the request and returns null, which onPostExecute
            // reports as "Network Error".
            if (objects[0] != null && !objects[0].toString().equalsIgnoreCase("")) {
                OkHttpClient client = new OkHttpClient();
                FormBody body = new FormBody.Builder()
                        .add("package", "Birthday_Frame")
                        .add("token", objects[0].toString())
                        .add("password", pass)
                        .build();
                Request request = new Request.Builder()
                        .url("https://api.example/getvideostatus.php")
                        .post(body)
                        .build();
                // try-with-resources closes the response; a non-2xx code is turned into an
                // IOException and, like any I/O failure, ends with null.
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected code " + response);
                    return response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The task can finish after the fragment is detached, when getActivity is null, so
            // nothing touches the UI then.
            if (getActivity() == null) return;
            if (s != null) {
                Log.d("RESPONE_RESPONE", s);

                 // Server entries are appended to videos before the new adapter is created over
                 // that list.
                 getVideoList(s);
                final ProgressDialog dialog = new ProgressDialog(getActivity());
                dialog.setMessage("Please wait...");
                dialog.setCancelable(false);
                dialog.show();
                handler = new Handler();
                // Posted with zero delay, so it runs on a later main-loop pass; it builds a
                // 3-column grid where every cell spans 1 and replaces the frameList adapter with
                // one over videos.
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
                        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                if (adapter.getItemViewType(position) != 0) {
                                    return 1;
                                }
                                return 1;
                            }
                        });
                        adapter = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter3_withoutad(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames.this, videos);
                        pipgridview.setAdapter(adapter);
                        pipgridview.setLayoutManager(manager);
                    }
                };
                handler.postDelayed(r, 0);
                // The dialog is dismissed after 3000 ms, whether or not the grid has finished
                // loading by then.
                handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(dialog.isShowing())
							dialog.dismiss();
					}
				},3000);
            } else {
                error("Network Error");
            }
        }

        /**
         * Expects {"data":{"posts":[{"file_name":...}]}}. An entry is skipped when the last
         * segment of file_name, e.g. "abc", is in offlineFolderList. On a JSONException, entries
         * appended before the error stay in the list.
         */
        private void getVideoList(String s) {
            try {

                JSONObject res = new JSONObject(s);
                JSONObject result = res.getJSONObject("data");
                if (result != null) {
                    JSONArray posts = result.getJSONArray("posts");
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject item = posts.getJSONObject(i);
                        String videopath = item.getString("file_name");
                        if (!offlineFolderList.contains(videopath.split("/")[videopath.split("/").length - 1]))
                           videos.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel(videopath,false));
                    }
                } else {
                    error("Network Error");
                }
            } catch (
                    JSONException e) {
                error("Network Error");
            }
        }
    }
    /**
     * Only an active Wi-Fi or mobile network counts as online; any other network type, or no
     * active network, gives false.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isWifiConn = false;
        boolean isMobileConn = false;
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                isWifiConn = networkInfo.isConnected();
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                isMobileConn = networkInfo.isConnected();
            }
        }
        return isWifiConn || isMobileConn;
    }

    private void error(String msg) {
        // Exceptions are swallowed, so a toast attempted while the fragment has no activity fails
        // silently.
        try {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.admob_intertial_birthdayframe));
        // The request comes from ConsentSDK, so the ad is loaded with whatever settings that
        // library applies.
        AdRequest adRequest = ConsentSDK.getAdRequest(getActivity());
        interstitialAd.loadAd(adRequest);
    }
    private void initImageLoader() {
    }
}
