/*
 * Shows frame models as a grid of fixed-size image cells and passes each tap to one of four host
 * screens. The host depends on which constructor was used, and the `no` code that constructor sets
 * chooses it. Each constructor copies the list, works out a cell size from the screen width and
 * stores one host. `getView` reuses rows through a ViewHolder tag and loads each thumbnail with
 * Glide. A `.png` entry loads straight from its path; otherwise `IsAvailable` picks a local folder
 * or a direct `thumb.jpg` path, and also controls the download badge. `notifyData` swaps in a new
 * list and asks the grid to redraw.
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
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE;
import com.telmebex.nameonbirthdaycake.R;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeMyAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The adapter's own list; constructors and `notifyData` copy entries in with `addAll`, so
     * later changes to a caller's list reach the grid only through `notifyData`.
     */
    ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> photoartList = new ArrayList<>();
    private Context mContext;
    /**
     * Cell size in pixels: width is a third of the screen width, using integer division, and
     * height is 85 more; a 1080 px wide screen gives 360 and 445, and `getView` trims 2 from each.
     */
    int width = 0, height;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake nc;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity all;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard b_card;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames b_frames;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE all_in_one;
    /**
     * Click routing: 1 calls nc, 2 calls b_card, 3 calls b_frames, 4 calls all. 0 means taps on
     * cells do nothing.
     */
    int no = 0;

    /**
     * Each constructor fills the list, measures the cell and keeps one host; only the host that
     * matches the `no` code set here receives taps.
     */
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeMyAdapter(Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake nc, ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> pip_rec) {
        mInflater = LayoutInflater.from(context);
        photoartList.addAll(pip_rec);
        mContext = context;
        this.nc = nc;
        width = mContext.getResources().getDisplayMetrics().widthPixels / 3;
        height = width + 85;
        no = 1;
    }
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeMyAdapter(Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity all, ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> pip_rec) {
        mInflater = LayoutInflater.from(context);
        photoartList.addAll(pip_rec);
        mContext = context;
        this.all = all;
        width = mContext.getResources().getDisplayMetrics().widthPixels / 3;
        height = width + 85;
        no = 4;
    }
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeMyAdapter(Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard b_card, ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> pip_rec) {
        mInflater = LayoutInflater.from(context);
        photoartList.addAll(pip_rec);
        mContext = context;
        this.b_card = b_card;
        width = mContext.getResources().getDisplayMetrics().widthPixels / 3;
        height = width + 85;
        no = 2;
    }
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeMyAdapter(Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames b_frames, ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> pip_rec) {
        mInflater = LayoutInflater.from(context);
        photoartList.addAll(pip_rec);
        mContext = context;
        this.b_frames = b_frames;
        width = mContext.getResources().getDisplayMetrics().widthPixels / 3;
        height = width + 85;
        no = 3;
    }
    /**
     * This constructor sets no routing code, so `no` stays 0 and cells built through it ignore
     * taps.
     */
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_NameCakeMyAdapter(Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE all_in_one, ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> pip_rec) {
        mInflater = LayoutInflater.from(context);
        photoartList.addAll(pip_rec);
        mContext = context;
        this.all_in_one = all_in_one;
        width = mContext.getResources().getDisplayMetrics().widthPixels / 3;
        height = width + 85;
    }

    public int getCount() {
        return photoartList.size();
    }

    @Override
    public Object getItem(int position) {
        return photoartList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it follows list order rather than the item and changes
        // when `notifyData` supplies a different list.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row is inflated, and its views are looked up only once, then kept in a ViewHolder
        // tag so recycled rows skip `findViewById`.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.com_telmebex_nameonbirthdaycake_img_grid_raw, null);
            // Inflating with no parent leaves the root without grid layout params, so they are set
            // here; with width 360 and height 445 the cell is 358 by 443.
            convertView.setLayoutParams(new AbsListView.LayoutParams(width - 2, height - 2));

            holder = new ViewHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.ivpip_tiny);
            holder.mylin = (LinearLayout) convertView.findViewById(R.id.mylin);
            holder.iv_download = convertView.findViewById(R.id.iv_download);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Scale settings are applied on every bind, to new and recycled rows alike.
        holder.icon.setAdjustViewBounds(true);
        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);

        File f = new File(photoartList.get(position).FramePath);

        // This is a substring test on the file name: a name such as `cake1.png` loads from
        // `FramePath` as it stands, and any other name is treated as a folder that holds
        // `thumb.jpg`.
        if (f.getName().contains(".png")) {
            Glide.with(mContext).load(photoartList.get(position).FramePath).into(holder.icon);
        } else {

            if (photoartList.get(position).IsAvailable) {
                System.out.println("PATH : " + "Offline Path : " + COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.nameCake + "/" + "Birthday Name Cake" + "/" + photoartList.get(position).FramePath + "/thumb.jpg");
                Glide.with(mContext).load("file://" + COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.nameCake + "/" + "Birthday Name Cake" + "/" + photoartList.get(position).FramePath + "/thumb.jpg").into(holder.icon);
            } else {
                Glide.with(mContext).load(photoartList.get(position).FramePath+ "/thumb.jpg").into(holder.icon);
            }
        }

        // The badge shows only for entries that are not available; both branches set visibility
        // because a recycled cell may still carry the other state.
        if(photoartList.get(position).IsAvailable)holder.iv_download.setVisibility(View.GONE);
        else holder.iv_download.setVisibility(View.VISIBLE);
        // A new listener is attached on each bind so a recycled cell reports its current position,
        // not the position it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (no != 0) {
                    if (no == 1) nc.itemClickOnGrid(position);
                    else if(no == 2) b_card.itemClickOnGrid(position);
                    else if(no == 3) b_frames.itemClickOnGrid(position);
                    else if(no == 4) all.itemClickOnGrid(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Clears the list and refills it from `rec`, then redraws; an empty `rec` leaves the grid
     * empty.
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
