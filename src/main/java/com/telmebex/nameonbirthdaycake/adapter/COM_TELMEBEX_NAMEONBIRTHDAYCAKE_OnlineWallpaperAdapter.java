/*
 * Fills a grid of fixed-size thumbnail cells from frame models and passes taps to the host chosen
 * by the constructor. Each constructor copies the list, sizes cells to a third of the screen width
 * and stores one host, tagged by a `no` code. `getView` reuses rows through a ViewHolder and loads
 * images with Glide. For an available entry it loads `FramePath` itself; otherwise it loads
 * `FramePath` plus `/thumb.jpg`. The download badge is always hidden. `notifyData` replaces the
 * list and redraws.
 */
package com.telmebex.nameonbirthdaycake.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaper;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE;
import com.telmebex.nameonbirthdaycake.R;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaperAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The adapter's own copy of the entries; the caller's list reaches the grid only through a
     * constructor or `notifyData`.
     */
    ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> photoartList = new ArrayList<>();
    private Context mContext;
    /**
     * Width is the screen width divided by 3 with integer division, and height is 85 more, e.g.
     * 1440 px gives 480 and 565; cells are drawn 2 px smaller in each direction.
     */
    int width = 0, height;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaper wall;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity all;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard b_card;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames b_frames;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE all_in_one;
    /**
     * Click routing: 1 calls all, 2 calls wall, 3 calls b_frames, 4 calls b_card. 0 means taps on
     * cells do nothing.
     */
    int no = 0;

    /**
     * The `no` codes here differ from the name cake adapter: 2 routes taps to `wall`, 1 to `all`,
     * 4 to `b_card` and 3 to `b_frames`.
     */
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaperAdapter(Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaper wall, ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> pip_rec) {
        mInflater = LayoutInflater.from(context);
        photoartList.addAll(pip_rec);
        mContext = context;
        this.wall = wall;
        width = mContext.getResources().getDisplayMetrics().widthPixels / 3;
        height = width + 85;
        no = 2;
    }
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaperAdapter(Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity all, ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> pip_rec) {
        mInflater = LayoutInflater.from(context);
        photoartList.addAll(pip_rec);
        mContext = context;
        this.all = all;
        width = mContext.getResources().getDisplayMetrics().widthPixels / 3;
        height = width + 85;
        no = 1;
    }
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaperAdapter(Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard b_card, ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> pip_rec) {
        mInflater = LayoutInflater.from(context);
        photoartList.addAll(pip_rec);
        mContext = context;
        this.b_card = b_card;
        width = mContext.getResources().getDisplayMetrics().widthPixels / 3;
        height = width + 85;
        no = 4;
    }
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaperAdapter(Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames b_frames, ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> pip_rec) {
        mInflater = LayoutInflater.from(context);
        photoartList.addAll(pip_rec);
        mContext = context;
        this.b_frames = b_frames;
        width = mContext.getResources().getDisplayMetrics().widthPixels / 3;
        height = width + 85;
        no = 3;
    }
    /**
     * No routing code is set here, so `no` stays 0 and taps on these cells are ignored.
     */
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaperAdapter(Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE all_in_one, ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> pip_rec) {
        mInflater = LayoutInflater.from(context);
        photoartList.addAll(pip_rec);
        mContext = context;
        this.all_in_one = all_in_one;
        width = mContext.getResources().getDisplayMetrics().widthPixels / 3;
        height = width + 85;
    }

    @Override
    public int getCount() {
        return photoartList.size();
    }

    @Override
    public Object getItem(int position) {
        return photoartList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id marks a slot in the list rather than a given frame.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // The row is inflated once, with no parent, and given explicit grid layout params; its
        // views are cached in the tag for reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.com_telmebex_nameonbirthdaycake_img_grid_raw, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(width - 2, height - 2));

            holder = new ViewHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.ivpip_tiny);
            holder.mylin = (LinearLayout) convertView.findViewById(R.id.mylin);
            holder.iv_download = convertView.findViewById(R.id.iv_download);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Applied on each bind so new and recycled rows scale their image the same way.
        holder.icon.setAdjustViewBounds(true);
        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);

        // Available entries load their path whole; unavailable ones load `FramePath` +
        // `/thumb.jpg`, for example `somePath/thumb.jpg`.
        if (photoartList.get(position).IsAvailable) {
            Glide.with(mContext).load(photoartList.get(position).FramePath).into(holder.icon);
        } else {
            Glide.with(mContext).load(photoartList.get(position).FramePath+ "/thumb.jpg").into(holder.icon);
        }
        // The badge is hidden on every bind, whatever the entry's `IsAvailable` flag.
        holder.iv_download.setVisibility(View.GONE);


        // Replaced on each bind so a reused cell sends the position it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (no != 0) {
                    if (no == 1) all.itemClickOnGrid(position);
                    else if(no == 2) wall.itemClickOnGrid(position);
                    else if(no == 3) b_frames.itemClickOnGrid(position);
                    else if(no == 4) b_card.itemClickOnGrid(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Swaps the whole list and triggers a redraw; no diffing is done.
     */
    public void notifyData(ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> rec) {
        this.photoartList.clear();
        photoartList.addAll(rec);
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView icon;
        ImageView iv_download;
        LinearLayout mylin;
        TextView title;
    }
}
