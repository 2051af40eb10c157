/*
 * Adapts a list of FrameModel entries to grid cells. The constructor copies the given list into
 * its own frameList and fixes the cell size from the screen width. getView inflates a cell once
 * per recycled view and rebinds the thumbnail, the download mark and the click each time. Clicks
 * go through itemClickOnGrid, which subclasses override to reach their own activity.
 */
package com.telmebex.nameonbirthdaycake.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musGridAcivity;
import com.telmebex.nameonbirthdaycake.R;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid of frame thumbnails, three to a row, the download mark on those not yet stored; a tap
 * passes the position to the grid screen.
 */
public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musImageAdapter extends BaseAdapter {
    /**
     * For this class's own click handling it must be an X_musGridAcivity, since itemClickOnGrid
     * casts to that type.
     */
    Activity activity;
    ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> frameList = new ArrayList<>();
    int width, height;

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musImageAdapter(Activity activity, ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> results) {
        this.activity = activity;
        // addAll copies the references into frameList, so later changes to the results list itself
        // do not reach the grid.
        frameList.addAll(results);
        // Cells are one third of the screen wide and 85 px taller than wide: on a 1080 px screen
        // that gives 360 x 445.
        width = activity.getResources().getDisplayMetrics().widthPixels / 3;
        height = width + 85;
    }

    @Override
    public int getCount() {
        return frameList.size();
    }

    @Override
    public Object getItem(int position) {
        return frameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.com_telmebex_nameonbirthdaycake_img_grid_raw, null);
            // Layout params are set only on a freshly inflated cell, 2 px smaller each way; on a
            // 1080 px screen that is 358 x 443.
            convertView.setLayoutParams(new AbsListView.LayoutParams(width - 2, height - 2));
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.ivpip_tiny);
        ImageView download = (ImageView) convertView.findViewById(R.id.iv_download);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(activity).load(frameList.get(position).FramePath).into(icon);
        if (frameList.get(position).IsAvailable) {
            download.setVisibility(View.GONE);
        } else {
            download.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind, so a recycled cell always reports its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickOnGrid(position);
            }
        });
        return convertView;
    }

    void itemClickOnGrid(int position) {
        ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musGridAcivity) activity).itemClickOnGrid(position);
    }
}
