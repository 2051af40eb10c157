/*
 * Displays the thumb.png image inside the directory passed in the "dirPath" extra, with a back
 * button that closes the screen.
 */
package com.telmebex.nameonbirthdaycake;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShowWallpaper extends AppCompatActivity {
    ImageView selectedWallaper;
    ImageView back;
    ImageView tempo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_telmebex_nameonbirthdaycake_activity_show_wallpaper);

        selectedWallaper=(ImageView)findViewById(R.id.selectedWallaper);
        back=(ImageView)findViewById(R.id.back);
        tempo=(ImageView)findViewById(R.id.tempo);

        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this).JC(back, 92, 92, 0, 0, 10, 10, Gravity.CENTER);
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this).JC(tempo, 92, 92, 0, 0, 10, 10, Gravity.CENTER);
        Bundle bundleDir = getIntent().getExtras();
        if (bundleDir != null) {
            String path=bundleDir.getString("dirPath");
            path="file://" + path+"/thumb.png";
            // Runs only when extras exist. Otherwise the ImageView keeps whatever the layout gives
            // it.
            selectedWallaper.setImageURI(Uri.parse(path));
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
