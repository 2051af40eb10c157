/*
 * Supplies grid cells for a list of frame items, one cell per FrameModel, each sized from a third
 * of the screen width. Each constructor copies the given results into its own list and records in
 * no which screen built the adapter. getView loads each item's FramePath with Glide and shows the
 * download marker when IsAvailable is false. A tap on a cell calls that screen's itemClickOnGrid
 * with the cell's position. notifyData swaps in a new list and asks the grid to redraw.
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
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE;
import com.telmebex.nameonbirthdaycake.R;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CardAdapter extends BaseAdapter
{

    /**
     * Picks the tap target: 1 calls all, 2 calls b_card, 3 calls b_frames; any other value,
     * including the default 0, makes taps do nothing.
     */
    int no=0;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity all;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames b_frames;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard b_card;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE all_in_one;
    /**
     * The adapter's own copy of the items, so later changes to the caller's list are not seen
     * until notifyData is called.
     */
    ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> photoartList= new ArrayList<>();
    /**
     * Cell size in pixels, e.g. a 1080-pixel-wide screen gives width 360 and height 445.
     */
    int width,height;
    private LayoutInflater mInflater;
    private Context mContext;

    //Constructor to initialize values
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CardAdapter(Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity all, ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> results)
    {
        mInflater = LayoutInflater.from(context);
        photoartList.addAll(results);
        mContext=context;
        this.all=all;
        // Integer division drops the remainder, so a 1081-pixel screen also gives 360.
        width=mContext.getResources().getDisplayMetrics().widthPixels/3;
        height=width+85;
        no=1;
    }
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CardAdapter(Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard b_card, ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> results)
    {
        mInflater = LayoutInflater.from(context);
        photoartList.addAll(results);
        mContext=context;
        this.b_card=b_card;
        width=mContext.getResources().getDisplayMetrics().widthPixels/3;
        height=width+85;
        no=2;
    }
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CardAdapter(Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames b_frames, ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> results)
    {
        mInflater = LayoutInflater.from(context);
        photoartList.addAll(results);
        mContext=context;
        this.b_frames=b_frames;
        width=mContext.getResources().getDisplayMetrics().widthPixels/3;
        height=width+85;
        no=3;
    }
    /**
     * This constructor leaves no at 0, so cells built by it ignore taps.
     */
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_CardAdapter(Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE all_in_one, ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> results)
    {
        mInflater = LayoutInflater.from(context);
        photoartList.addAll(results);
        mContext=context;
        this.all_in_one=all_in_one;
        width=mContext.getResources().getDisplayMetrics().widthPixels/3;
        height=width+85;

    }

    //Get the count of number of items in the grid
    @Override
    public int getCount() {
        return photoartList.size();
    }

    //Get the item in the list based on position
    @Override
    public Object getItem(int position) {
        // Delegates to ArrayList.get, which throws IndexOutOfBoundsException for a position
        // outside the list.
        return photoartList.get(position);
    }

    //Get the position of item in the list
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an item's id changes whenever notifyData moves it in
        // the list.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder=null;
        // Only a new cell is inflated, sized and given a ViewHolder. A recycled cell keeps its
        // size and reuses the holder stored in its tag, so findViewById runs once per cell.
        if(convertView==null) {
            convertView = mInflater.inflate(R.layout.com_telmebex_nameonbirthdaycake_img_grid_raw, null);
            // Each side is 2 pixels smaller than computed, e.g. 358 by 443 for the 360 by 445
            // example.
            convertView.setLayoutParams(new AbsListView.LayoutParams(width-2, height-2));
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.ivpip_tiny);
            holder.mylin = (LinearLayout) convertView.findViewById(R.id.mylin);
            holder.iv_download = (ImageView) convertView.findViewById(R.id.iv_download);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }


        // Set on every bind, new or recycled; FIT_XY stretches the image to the cell's bounds
        // without keeping its aspect ratio.
        holder.icon.setAdjustViewBounds(true);
        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(mContext).load(photoartList.get(position).FramePath)
                .into(holder.icon);

        // Visibility is set in both branches so a recycled cell does not keep the previous item's
        // marker.
        if(photoartList.get(position).IsAvailable)
        {
            holder.iv_download.setVisibility(View.GONE);
        }
        else
        {
            holder.iv_download.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on every bind, capturing this call's position and replacing
        // the one left on a recycled cell.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(no!=0){
                    if(no==1){
                        all.itemClickOnGrid(position);
                    }
                    else if(no==2){
                        b_card.itemClickOnGrid(position);
                    }
                    else if(no==3){
                        b_frames.itemClickOnGrid(position);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the child views looked up once when a cell is inflated.
     */
    class ViewHolder {
        TextView title;
        ImageView icon;
        LinearLayout mylin;
        ImageView iv_download;
    }
    /**
     * Clears and refills the adapter's own list, then notifies the grid so visible cells are
     * rebound to the new items.
     */
    public void notifyData(ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> results)
    {
        photoartList.clear();
        photoartList.addAll(results);
        this.notifyDataSetChanged();
    }
}
