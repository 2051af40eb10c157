/*
 * Shows the frames of one category in a fragment: bundled asset thumbnails first, then frames
 * listed online that are not already present. The category arrives through the one-argument
 * constructor, which stores it in static st and in the arguments. onCreateView fills frameList
 * from assets through MySticker and getNames, starts GetFrames with this fragment as listener, and
 * binds the adapter. Taps reach itemClickOnGrid. It opens the photo editor with an asset position
 * or a local folder, or it starts a download whose completion opens the editor.
 */
package com.telmebex.nameonbirthdaycake;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telmebex.nameonbirthdaycake.adapter.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel;
import com.telmebex.nameonbirthdaycake.online.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadCakeFrame;
import com.telmebex.nameonbirthdaycake.online.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_GetFrames;
import com.telmebex.nameonbirthdaycake.online.FrameDataLoaded;
import com.telmebex.nameonbirthdaycake.online.FrameDownloadListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE extends Fragment implements FrameDataLoaded, FrameDownloadListener {
    public static String st;
    GridView my_grid;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter adapter;
    ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> frameList = new ArrayList<>();
    int pos = 0;
    TextView txt;
    /**
     * myAssetData keeps the asset names. Its length marks where asset entries end in frameList,
     * because MySticker adds them first.
     */
    String[] myAssetData, names;
    String folderName;

    /**
     * The system recreates the fragment through this constructor, after a configuration change or
     * once the process was gone.
     */
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE() {
    }

    @SuppressLint("ValidFragment")
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE(String input) {
        // st is static, so every instance shows the category passed to the most recently
        // constructed fragment. The arguments keep it for when the process was gone and st is
        // null again.
        st = input;
        Bundle args = new Bundle();
        args.putString("st", input);
        setArguments(args);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.com_telmebex_nameonbirthdaycake_activity_x_mus_all_in_one, container, false);
        if (st == null) {
            // Falls back to the category saved in the arguments by the one-argument constructor.
            st = getArguments().getString("st");
        }
        my_grid = (GridView) view.findViewById(R.id.my_grid);
        txt = (TextView) view.findViewById(R.id.text);
        txt.setText(st);
        // Must run before GetFrames delivers results, because MySticker clears frameList.
        MySticker(st);

        // Passes this fragment as the listener together with the category, so onFrameLoaded below
        // receives the online frame names.
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_GetFrames(getActivity(), pos, this, st).execute();

        initImageLoader();
        adapter = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter(getActivity(), this, frameList);
        my_grid.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return view;
    }

    private void initImageLoader() {
    }

    public void MySticker(String MyCat) {
        folderName = MyCat + "_thumb";
        frameList.clear();

        names = getNames("MyArt/" + folderName);
        myAssetData = names;

        for (String name : names) {
            frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel("file:///android_asset/" + name, true));
        }
    }

    /**
     * Lists the entry names in an asset folder and prefixes each with the folder path. This gives
     * paths relative to the asset root.
     */
    private String[] getNames(String folderName) {
        String[] data = null;
        try {
            data = getActivity().getAssets().list(folderName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < data.length; i++) {
            data[i] = folderName + "/" + data[i];
        }
        return data;
    }

    public void itemClickOnGrid(int position) {
        // position must be a valid index into frameList.
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel frameModel = frameList.get(position);
        File file = new File(frameModel.FramePath);

        if (frameModel.IsAvailable) {

            Intent intent = new Intent(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
            // Positions below the asset count are bundled frames. Example: with 3 assets, position
            // 2 sends fromAsset and position 2, while position 3 is a downloaded or online entry.
            if (position < myAssetData.length) {
                intent.putExtra("fromAsset", true);
                intent.putExtra("position", position);
            } else {
                intent.putExtra("dirPath", file.getParentFile().getAbsolutePath());
            }
            startActivity(intent);
        } else {
            // Same folder URL rule as the grid activity: the /thumb.png suffix is removed and the
            // download targets the cakeandroid folder.
            new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DownloadCakeFrame(getActivity(),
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
                Log.d("name", "" + frameDatas[i]);
                frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel(url, false));
            }
        }
        adapter.notifyData(frameList);
    }

    @Override
    public void onDownloadCompleted(String dirPath) {
        // Opens the editor on the downloaded folder. The hosting activity stays open and no nam
        // extra is sent.
        Intent intent = new Intent(getActivity(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
        intent.putExtra("dirPath", dirPath);
        startActivity(intent);
    }

    @Override
    public void onDownloadStarted(String msg) {
    }

    @Override
    public void onDownloadInterrupted() {
    }
}
