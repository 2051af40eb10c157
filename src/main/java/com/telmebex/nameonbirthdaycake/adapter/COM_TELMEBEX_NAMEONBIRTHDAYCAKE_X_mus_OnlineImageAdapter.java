/*
 * Reuses the parent's cell layout and sizing, and changes only where a tap goes and how the list
 * is refreshed.
 */
package com.telmebex.nameonbirthdaycake.adapter;

import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musOnlineGrid;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel;

import java.util.ArrayList;

/**
 * The frame grid of X_musImageAdapter for stored and server frames; the server ones not yet stored
 * carry the download mark. A tap passes the position to the online grid screen.
 */
public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_OnlineImageAdapter extends COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musImageAdapter {

    /**
     * Taking an X_musOnlineGrid here ensures that the cast in itemClickOnGrid holds.
     */
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_OnlineImageAdapter(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musOnlineGrid activity, ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> results) {
        super(activity, results);
    }

    @Override
    void itemClickOnGrid(int position) {
        ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musOnlineGrid) activity).itemClickOnGrid(position);
    }

    /**
     * Replaces every item and redraws the grid.
     */
    public void notifyData(ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> results) {
        // Clearing before adding means the new results fully replace the old items; an empty list
        // leaves an empty grid.
        frameList.clear();
        frameList.addAll(results);
        // notifyDataSetChanged makes the grid call getView again for its visible cells.
        notifyDataSetChanged();
    }
}
