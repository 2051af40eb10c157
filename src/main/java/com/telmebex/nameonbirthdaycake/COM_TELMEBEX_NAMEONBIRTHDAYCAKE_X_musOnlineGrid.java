/*
 * Shows a grid of cake frames that combines frames already downloaded to app storage with frames
 * listed online, and opens the photo editor for the one picked. onCreate reads each subfolder of
 * files/cakeandroid into frameList as an available entry. It then starts GetFrames, whose
 * onFrameLoaded callback appends online thumbnail URLs as unavailable entries and refreshes the
 * adapter. itemClickOnGrid either opens the editor on a local frame or starts DownloadCakeFrame,
 * whose onDownloadCompleted opens the editor on the new folder. frameList is shared by all of
 * these and by the adapter, so a grid position is simply an index into it.
 */
package com.telmebex.nameonbirthdaycake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmebex.nameonbirthdaycake.adapter.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_OnlineImageAdapter;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel;
import com.telmebex.nameonbirthdaycake.online.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadCakeFrame;
import com.telmebex.nameonbirthdaycake.online.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_GetFrames;
import com.telmebex.nameonbirthdaycake.online.FrameDataLoaded;
import com.telmebex.nameonbirthdaycake.online.FrameDownloadListener;

import java.io.File;
import java.util.ArrayList;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musOnlineGrid extends Activity implements FrameDataLoaded, FrameDownloadListener {
    GridView pipgridview;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_OnlineImageAdapter adapter;
    /**
     * Local entries are added first and online ones are appended after them. itemClickOnGrid reads
     * entries by grid position.
     */
    ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> frameList = new ArrayList<>();
    /**
     * Passed unchanged to GetFrames. Nothing here changes it from 0.
     */
    int pos = 0;
    String[] magazineAssetData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_telmebex_nameonbirthdaycake_activity_x_mus_online_grid);
        // Keeps the display awake while the grid is open. onStop and onDestroy clear the flag
        // again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        findById();

        // Downloaded frames live under files/cakeandroid, one subfolder per frame, so every child
        // entry is taken to be a frame folder holding thumb.jpg.
        File directory = new File(getFilesDir() + File.separator + "cakeandroid");
        if (!directory.exists()) {
            // Creating the folder on first run means it exists before it is listed.
            directory.mkdirs();
        }

        // Each downloaded frame lives in its own folder with a thumb.jpg
        File files[] = directory.listFiles();

        // listFiles returns null when the path is not a readable directory. In that case no local
        // entries are added.
        if (files != null) {
            for (File file : files) {
                frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file://" + file.getAbsolutePath() + "/thumb.jpg", true));
            }
        }

        // onFrameLoaded calls adapter.notifyData, and adapter is assigned only below. The frame
        // list must therefore be delivered after onCreate returns.
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_GetFrames(this, pos).execute();
        initImageLoader();
        adapter = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_OnlineImageAdapter(this, frameList);
        pipgridview.setAdapter(adapter);
    }

    /**
     * Both buttons end the screen: Back goes through onBackPressed, and Close calls finish
     * directly.
     */
    void findById() {
        pipgridview = (GridView) findViewById(R.id.PipGrid);
        TextView txt_frame_title = (TextView) findViewById(R.id.txt_frame_title);
        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Button btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public void onBackPressed() {

        finish();
        // System.gc only asks the runtime to collect. It gives no guarantee that anything is
        // freed.
        System.gc();
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    private void initImageLoader() {
    }

    protected void onDestroy() {

        System.gc();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    public void itemClickOnGrid(int position) {

        // position must be a valid index into frameList.
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel frameModel = frameList.get(position);
        File file = new File(frameModel.FramePath);

        if (frameModel.IsAvailable) {

            Intent intent = new Intent(this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
            // Passes the parent of the path built from FramePath as dirPath. It sends the same
            // extras as onDownloadCompleted.
            intent.putExtra("dirPath", file.getParentFile().getAbsolutePath());
            intent.putExtra("nam", "MyArt/Frames_Name_Cake");
            startActivity(intent);
            finish();
        } else {
            // Removing the suffix turns a thumbnail URL into its frame folder URL, for example
            // .../cat/sub/f1/thumb.png becomes .../cat/sub/f1. The downloader is given the
            // cakeandroid folder name as its target.
            new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadCakeFrame(this,
                    frameModel.FramePath.replace("/thumb.png", ""),
                    "cakeandroid", false).execute();
        }
    }

    @Override
    public void isInternetNotAvailable() {

    }

    @Override
    public void isOnline(boolean isFramesAvailibale) {
    }

    @Override
    public void onFrameLoaded(String[] frameDatas, String category, String subCategory) {
        Boolean isAvail = false;
        for (int i = 0; i < frameDatas.length; i++) {
            for (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel model : frameList) {
                File frameFile = new File(model.FramePath);
                if (frameFile.getParentFile().getName().equals(frameDatas[i])) {
                    isAvail = true;
                    break;
                } else {
                    isAvail = false;
                }
            }
            if (!isAvail) {
                String url = "http://www.frames-host.example/" + category + "/" + subCategory + "/" + frameDatas[i] + "/thumb.png";
                frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel(url, false));
            }
        }
        // Hands the same list instance back to the adapter after all appends are done.
        adapter.notifyData(frameList);
    }

    @Override
    public void onDownloadCompleted(String dirPath) {
        // Opens the editor on the downloaded folder and closes the grid, so Back from the editor
        // does not return here.
        Intent intent = new Intent(this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
        intent.putExtra("dirPath", dirPath);
        intent.putExtra("nam", "MyArt/Frames_Name_Cake");
        startActivity(intent);
        finish();
    }

    @Override
    public void onDownloadStarted(String dirPath) {


    }

    @Override
    public void onDownloadInterrupted() {


    }
}
