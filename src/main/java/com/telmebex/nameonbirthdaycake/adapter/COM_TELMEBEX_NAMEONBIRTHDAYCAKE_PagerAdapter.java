/*
 * Builds the pages of a tabbed pager. Positions 0, 1 and 2 map to a new all, card and frames
 * fragment each time one is created. The page count is the tab count given to the constructor.
 */
package com.telmebex.nameonbirthdaycake.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PagerAdapter(FragmentManager manager, int numOfTabs) {
        super(manager);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity();
            case 1:
                return new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard();
            case 2:
                return new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames();
        }
        // Only positions 0 to 2 produce a fragment; any other position returns null, so the tab
        // count passed in should not exceed 3.
        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
