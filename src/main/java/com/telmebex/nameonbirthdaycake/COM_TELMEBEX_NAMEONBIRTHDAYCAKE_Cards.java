/*
 * Activity that shows the cards layout with a back image and a tempo image, both passed through
 * the design helper with the same values; tapping back finishes the activity and returns to the
 * previous screen.
 */
package com.telmebex.nameonbirthdaycake;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Cards extends AppCompatActivity {
    ImageView back,tempo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_telmebex_nameonbirthdaycake_activity_cards);

        back = (ImageView)findViewById(R.id.back);
        tempo = (ImageView)findViewById(R.id.tempo);


        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this).JC(back,92,92,0,0,10,10, Gravity.CENTER | Gravity.CENTER);
        new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_DesignHelper(this).JC(tempo,92,92,0,0,10,10, Gravity.CENTER | Gravity.CENTER);

        // Only back gets a click listener here; tempo is sized but does not react to taps.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
