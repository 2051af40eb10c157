/*
 * Feeds a RecyclerView grid of frame thumbnails with a single view type. onCreateViewHolder always
 * inflates the grid cell layout. onBindViewHolder casts each entry to a frame model, loads its
 * thumbnail with Glide, sets the download marker, sizes the cell and attaches a click that passes
 * the position on to another screen. The constructor and notifyData copy the caller's list into
 * photoartList, which every other method reads by position.
 */
package com.telmebex.nameonbirthdaycake.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE;
import com.telmebex.nameonbirthdaycake.R;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter3_withoutad extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only view type. getItemViewType returns it for every entry, so all rows use the grid
     * cell layout.
     */
    public static final int MENU_ITEM_VIEW_TYPE = 0;
    private LayoutInflater mInflater;
    private Context mContext;
    int width;
    int height;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames b_frames;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity all;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE all_in_one;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard b_card;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake nc;
    /**
     * Filled by the constructor and replaced by notifyData. onBindViewHolder casts every entry to
     * the frame model, so the list must hold only frame models; a UnifiedNativeAd here would throw
     * a ClassCastException on bind.
     */
    ArrayList<Object> photoartList = new ArrayList<Object>();
    int no = 0;

    /**
     * LayoutInflater.from is tried first, with the system service as a fallback. b_frames may be
     * null; the click handler then shows a toast instead of forwarding.
     */
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter3_withoutad(Context c, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames b_frames, ArrayList<Object> imagePathList) {
        mInflater = LayoutInflater.from(c);
        if (mInflater == null) {
            mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        photoartList.addAll(imagePathList);
        mContext = c;
        this.b_frames = b_frames;


        // Three columns across the screen. With a display 720 pixels wide, width is 240 and height
        // is 240 + 85 = 325.
        width = this.mContext.getResources().getDisplayMetrics().widthPixels / 3;
        height = width + 85;
        // With this value, every click in onBindViewHolder takes the b_frames branch.
        no = 2;
    }

    public int getCount() {
        return photoartList.size();
    }

    /**
     * Both branches return MENU_ITEM_VIEW_TYPE, so this always yields 0 boxed as an Integer,
     * whatever the entry.
     */
    public Object getItem(int position) {
        if (photoartList.get(position) instanceof UnifiedNativeAd) {
            return MENU_ITEM_VIEW_TYPE;
        } else {
            return MENU_ITEM_VIEW_TYPE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View rowView;

        // With one view type, only the default branch exists, and attachToRoot is false because
        // RecyclerView adds the row itself.
        switch (viewType) {
            default:
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.com_telmebex_nameonbirthdaycake_img_grid_raw, parent, false);
                holder = new ViewHolder(rowView);
        }

        // Return the grid row holder.
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            default:
                final ViewHolder myHolder = (ViewHolder) holder;

                // The download marker shows only when IsAvailable is false. Both branches set
                // visibility because a recycled holder keeps the previous row's state.
                if (!((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).IsAvailable) {
                    myHolder.iv_download.setVisibility(View.VISIBLE);
                } else {
                    myHolder.iv_download.setVisibility(View.GONE);
                }
                myHolder.mylin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Dispatches on the integer set in the constructor: 0 does nothing, 1
                        // forwards to all, 2 forwards to b_frames (or shows a toast when it is
                        // null), and 3 forwards to b_card. Each bind replaces the listener, so the
                        // captured position is current.
                        if (no == 0) {

                        } else if (no == 1) {
                            all.itemClickOnGrid(position);
                        } else if (no == 2) {
                            if (b_frames != null) {
                                b_frames.itemClickOnGrid(position);
                            } else {
                                Toast.makeText(mContext, "Please Try Agian Letter", Toast.LENGTH_LONG).show();
                            }
                        } else if (no == 3) {
                            b_card.itemClickOnGrid(position);
                        }
                    }
                });


                // A later load below into the same ImageView replaces this request, because Glide
                // cancels the earlier request on that target.
                Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).FramePath).into(myHolder.icon);

                File file = new File(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).FramePath);
                // Extension checks come first and match anywhere in the file name. For example,
                // /frames/f2.jpg with b_frames null loads the file itself, while /frames/f2 with
                // IsAvailable true and all null loads /frames/f2/thumb.jpg.
                if (file.getName().contains(".png") && b_frames != null){
                    Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).FramePath).into(myHolder.icon);
                }
                else if (file.getName().contains(".png") && all != null){
                    Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).FramePath).into(myHolder.icon);
                }
                else if (file.getName().contains(".jpg") && b_frames == null){
                    Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).FramePath).into(myHolder.icon);
                }
                else if (((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).IsAvailable) {
                    if (all != null) {
                        Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).FramePath + "/thumb.png").into(myHolder.icon);
                    } else {
                        //Add jpg
                        Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).FramePath + "/thumb.jpg").into(myHolder.icon);
                    }
                    System.out.println("PATH : Offline Path : " + ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).FramePath + "/thumb.png");
                } else {
                    // For frames that are not available, having b_frames or all set selects
                    // thumb.png; otherwise thumb.jpg is used.
                    if (b_frames != null) {
                        Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).FramePath + "/thumb.png").into(myHolder.icon);
                    } else if (all != null) {
                        Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).FramePath + "/thumb.png").into(myHolder.icon);
                    } else {
                        //Add jpg
                        Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).FramePath + "/thumb.jpg").into(myHolder.icon);
                    }
                }

                // Every cell gets the constructor's fixed size, so cells match whatever image is
                // loaded.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                myHolder.mylin.setLayoutParams(params);
                break;

        }

    }

    @Override
    public int getItemCount() {
        return photoartList.size();
    }

    /**
     * Determines the view type for the given position.
     */
    @Override
    public int getItemViewType(int position) {

        // check if the object in the list is a NativeAd
        if (photoartList.get(position) instanceof UnifiedNativeAd) {
            return MENU_ITEM_VIEW_TYPE;
        } else {
            return MENU_ITEM_VIEW_TYPE;
        }
    }

    // Method will checks if Internet is Available
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // must come first.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Copies myList, so changes to the caller's list show only after another call;
     * notifyDataSetChanged rebinds every visible row.
     */
    public void notifyData(ArrayList<Object> myList) {

        photoartList.clear();
        photoartList.addAll(myList);
        notifyDataSetChanged();
    }

    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Headline, body and call to action are set without checks.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Optional assets are hidden when missing.
        if (nativeAd.getIcon() == null) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The rating arrives as a Double and is narrowed to float for the RatingBar.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Looks up the cell's views once per inflated row. FIT_XY stretches each thumbnail to fill the
     * fixed cell size whatever its aspect ratio.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon, iv_download;
        TextView title;
        LinearLayout mylin;

        public ViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.ivpip_tiny);
            iv_download = (ImageView) v.findViewById(R.id.iv_download);
            mylin = (LinearLayout) v.findViewById(R.id.mylin);
            icon.setAdjustViewBounds(true);
            icon.setScaleType(ImageView.ScaleType.FIT_XY);

        }

    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }
}
