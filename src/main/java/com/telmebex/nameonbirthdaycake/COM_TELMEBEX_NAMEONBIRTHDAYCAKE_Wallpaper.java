/*
 * Screen that hosts the online wallpaper fragment in a container. Every onResume commits a fresh
 * fragment, so coming back to this screen rebuilds its content. The back and tempo icons are laid
 * out through DesignHelper, and back closes the screen.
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

import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Wallpaper extends AppCompatActivity {

    ImageView back, tempo ;
    GridView wallpaperGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_telmebex_nameonbirthdaycake_activity_wallpaper);

        back = (ImageView)findViewById(R.id.back);
        tempo = (ImageView)findViewById(R.id.tempo);
        wallpaperGrid = (GridView)findViewById(R.id.wallpaperGrid);

        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this).JC(back, 92, 92, 0, 0, 10, 10, Gravity.CENTER);
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this).JC(tempo, 92, 92, 0, 0, 10, 10, Gravity.CENTER);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void replaceFragment(Fragment fragment) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            // Each replace is added to the back stack under the fragment's toString() name, so
            // every resume pushes one more entry.
            transaction.replace(R.id.frameContainer, fragment);
            transaction.addToBackStack(fragment.toString());
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Any exception from the transaction, such as committing after state is saved, is
            // dropped, and the fragment simply isn't shown.
            transaction.commit();
        }
        catch (Exception e){
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaper rooted = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaper();
        replaceFragment(rooted);
    }

    @Override
    public void onBackPressed() {
        // super may only pop a back-stack entry, but finish() then closes the activity anyway, so
        // back always leaves the screen.
        super.onBackPressed();
        this.finish();
    }
}
