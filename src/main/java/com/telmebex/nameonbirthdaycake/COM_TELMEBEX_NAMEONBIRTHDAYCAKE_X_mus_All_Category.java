/*
 * Inflates the picker layout and attaches the pager adapter with a page count of 3. The support
 * fragment manager is used, so the pages live as fragments of this activity.
 */
package com.telmebex.nameonbirthdaycake;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.telmebex.nameonbirthdaycake.adapter.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PagerAdapter;

/**
 * The template picker: the three pages of PagerAdapter (all, birthday cards, birthday frames).
 * A pick on a page sets this screen's result and finishes it. All three pages are kept, so a
 * page whose server list arrives late still has its screen.
 */
public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_Category extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_telmebex_nameonbirthdaycake_activity_x_mus_all_category);
        ViewPager viewPager = findViewById(R.id.pager);
        // A limit of 2 on each side covers every page when there are three: from page 0, pages 1
        // and 2 are both within reach.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PagerAdapter(getSupportFragmentManager(), 3));
    }
}
