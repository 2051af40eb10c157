/*
 * Supplies grid cells for frame items, one per FrameModel, sized from a third of the screen width.
 * Each constructor copies the results and records in no which of four screens built it. Taps then
 * go to that screen's itemClickOnGrid with the cell's position. FramePath may name an image file
 * or a folder: getView loads a file directly, or loads thumb.png or thumb.jpg inside the folder,
 * depending on the extension, IsAvailable and which screen field is set. The download marker shows
 * for unavailable items, and notifyData replaces the list and redraws.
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
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE;
import com.telmebex.nameonbirthdaycake.R;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter extends BaseAdapter
{

    /**
     * Tap target: 1 all, 2 b_card, 3 b_frames, 4 nc; the default 0 makes taps do nothing.
     */
    int no=0;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity all;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames b_frames;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard b_card;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake nc;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE all_in_one;
    ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> photoartList= new ArrayList<>();
    int width,height;
    private LayoutInflater mInflater;
    private Context mContext;

    //Constructor to initialize values
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter(Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity all, ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> results)
    {
        mInflater = LayoutInflater.from(context);
        // Only this constructor falls back to asking the context's system service when from
        // returns null.
        if (mInflater == null)
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        photoartList.addAll(results);
        mContext=context;
        this.all=all;
        // e.g. a 1080-pixel-wide screen gives cells of 360 by 445, and 358 by 443 after the
        // 2-pixel trim in getView.
        width=mContext.getResources().getDisplayMetrics().widthPixels/3;
        height=width+85;
        no=1;
    }
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter(Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard b_card, ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> results)
    {
        mInflater = LayoutInflater.from(context);
        photoartList.addAll(results);
        mContext=context;
        this.b_card=b_card;
        width=mContext.getResources().getDisplayMetrics().widthPixels/3;
        height=width+85;
        no=2;
    }
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter(Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames b_frames, ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> results)
    {
        mInflater = LayoutInflater.from(context);
        photoartList.addAll(results);
        mContext=context;
        this.b_frames=b_frames;
        width=mContext.getResources().getDisplayMetrics().widthPixels/3;
        height=width+85;
        no=3;
    }

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter(Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake nc, ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> results)
    {
        mInflater = LayoutInflater.from(context);
        photoartList.addAll(results);
        mContext=context;
        this.nc=nc;
        width=mContext.getResources().getDisplayMetrics().widthPixels/3;
        height=width+85;
        no=4;
    }


    /**
     * no stays 0 here, so cells built by this constructor ignore taps.
     */
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter(Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE all_in_one, ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> results)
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
        return photoartList.get(position);
    }

    //Get the position of item in the list
    @Override
    public long getItemId(int position)
    {
        // The position is used as the id, so ids shift when notifyData reorders items.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder=null;
        // Only new cells are inflated and sized; recycled cells reuse the ViewHolder kept in their
        // tag.
        if(convertView==null) {
            convertView = mInflater.inflate(R.layout.com_telmebex_nameonbirthdaycake_img_grid_raw, null);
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


        // Applied on every bind; FIT_XY stretches the image to the cell without keeping its aspect
        // ratio.
        holder.icon.setAdjustViewBounds(true);
        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
        // One of the branches below always loads into the same ImageView afterwards. Glide cancels
        // the earlier request for that view, so the branch's path is what the cell ends up
        // showing.
        Glide.with(mContext).load(photoartList.get(position).FramePath)
                .into(holder.icon);


        // File is used only to take the last path segment; getName does not touch the disk.
        File file = new File(photoartList.get(position).FramePath);

        // Image files load directly; folders load their thumbnail
        if(file.getName().contains(".png") && b_frames!=null)
        {
            Glide.with(mContext).load(photoartList.get(position).FramePath)
                    .into(holder.icon);
        }
        else if(file.getName().contains(".png") && all!=null)
        {
            Glide.with(mContext).load(photoartList.get(position).FramePath)
                    .into(holder.icon);
        }
        else if(file.getName().contains(".jpg") && b_frames==null)
        {
            Glide.with(mContext).load(photoartList.get(position).FramePath).into(holder.icon);
        }
        else if(photoartList.get(position).IsAvailable==true)
        {

            // Available folder items: thumb.png for the all screen, thumb.jpg for every other
            // screen.
            if(all!=null)
            Glide.with(mContext).load(photoartList.get(position).FramePath+"/thumb.png").into(holder.icon);
            else
            Glide.with(mContext).load(photoartList.get(position).FramePath+"/thumb.jpg").into(holder.icon);

            System.out.println("PATH : Offline Path : "+photoartList.get(position).FramePath+"/thumb.png");
        }
        else
        {
            // Unavailable folder items: thumb.png when b_frames or all is set, thumb.jpg
            // otherwise.
            if(b_frames!=null)
            Glide.with(mContext).load(photoartList.get(position).FramePath+"/thumb.png").into(holder.icon);
            else if(all!=null)
                Glide.with(mContext).load(photoartList.get(position).FramePath+"/thumb.png").into(holder.icon);
            else
            Glide.with(mContext).load(photoartList.get(position).FramePath+"/thumb.jpg").into(holder.icon);
        }

        // Both branches set visibility so a recycled cell does not keep the previous item's
        // marker.
        if(photoartList.get(position).IsAvailable)
        {
            holder.iv_download.setVisibility(View.GONE);
        }
        else
        {
            holder.iv_download.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on every bind, capturing this call's position in place of any
        // left on a recycled cell.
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
                    else if(no==4){
                        nc.itemClickOnGrid(position);
                    }

                }
            }
        });

        return convertView;
    }

    /**
     * Holds the child views found once when a cell is inflated.
     */
    class ViewHolder {
        TextView title;
        ImageView icon;
        LinearLayout mylin;
        ImageView iv_download;
    }
    /**
     * Clears and refills the adapter's own list, then notifies the grid so the visible cells are
     * rebound.
     */
    public void notifyData(ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> results)
    {
        photoartList.clear();
        photoartList.addAll(results);
        this.notifyDataSetChanged();
    }
}
