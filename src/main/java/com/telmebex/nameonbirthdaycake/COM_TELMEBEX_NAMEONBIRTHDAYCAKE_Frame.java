/*
 * Builds the screen from assets under "MyArt/Frames_thumb" and the thumb.png of each saved frame
 * folder in app-private storage, sizes the back and tempo images, then places the frames fragment
 * in the container. Frames are gathered before the fragment is added. Both Back paths end the
 * activity with finish(), so popping the back stack entry never leaves an empty container.
 */
package com.telmebex.nameonbirthdaycake;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telmebex.nameonbirthdaycake.adapter.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter;
import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Hosts COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames in frameContainer. It gathers asset
 * thumbnails first, then saved frame thumbnails, into frameList.
 */
public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Frame extends AppCompatActivity {
    ImageView back,tempo;
    ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> frameList = new ArrayList<>();
    GridView frameGrid;
    String[] magazineAssetData;
    String sub_cat = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_telmebex_nameonbirthdaycake_activity_frame);

        back = (ImageView)findViewById(R.id.back);
        tempo = (ImageView)findViewById(R.id.tempo);
        frameGrid = (GridView)findViewById(R.id.frameGrid);
        // Used as a folder name under getFilesDir(), so a saved frame is expected at
        // files/Birthday COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Frame/<frame>/thumb.png.
        sub_cat = "Birthday COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Frame";
        getAssetPhotoArtName("Frames");
        // getFilesDir() is app-private storage, a different base from the one the name-cake
        // fragment reads saved frames from.
        File directory = new File(getFilesDir()+"/"+sub_cat);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                // Each subfolder adds one entry pointing at its thumb.png and is marked available,
                // just like asset entries.
                frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file://" + f.getAbsolutePath() + "/thumb.png", true));
            }
        }
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this).JC(back,92,92,0,0,10,10, Gravity.CENTER | Gravity.CENTER);
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this).JC(tempo,92,92,0,0,10,10, Gravity.CENTER | Gravity.CENTER);

        initImageLoader();

        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter(this,(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames) null,frameList);
        replaceFragment(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
    /**
     * Adds the transaction to the back stack, named by the fragment's toString(). Both the system
     * Back key (onBackPressed) and the on-screen back button close the activity with finish().
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameContainer, someFragment);
        transaction.addToBackStack(someFragment.toString());
        // TRANSIT_FRAGMENT_OPEN gives the fragment the standard opening animation when it enters
        // the container.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }
    @Override
    public void onBackPressed() {
        // The grid fragment is the screen's only content, so Back closes the screen instead of
        // popping it and leaving the container empty.
        finish();
    }
    private void initImageLoader() {
    }
    void getAssetPhotoArtName(String cat){
        String path = "MyArt/"+cat+"_thumb";
        try {
            magazineAssetData = getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i=0;i<magazineAssetData.length;i++){
            magazineAssetData[i]= path+"/"+magazineAssetData[i];
            frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file:///android_asset/"+magazineAssetData[i],true));
        }}
}
