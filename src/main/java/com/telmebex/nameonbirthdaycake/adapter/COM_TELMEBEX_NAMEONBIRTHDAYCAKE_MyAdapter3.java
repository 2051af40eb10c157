/*
 * Feeds a RecyclerView grid in which frame thumbnails and native ads share one list of mixed
 * objects. getItemViewType sorts each entry by whether it is a UnifiedNativeAd. onCreateViewHolder
 * then inflates either the ad layout or the grid cell layout for that type. onBindViewHolder
 * either fills the ad view, or loads a thumbnail with Glide, sizes the cell and attaches a click
 * that passes the position on to another screen. The constructor and notifyData copy the caller's
 * list into photoartList, and every other method reads that copy by position.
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
import com.telmebex.nameonbirthdaycake.UnifiedNativeAdViewHolder;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type constants. getItemViewType returns one of them, and both onCreateViewHolder and
     * onBindViewHolder switch on the same values, so they must stay distinct.
     */
    public static final int MENU_ITEM_VIEW_TYPE = 0;
    public static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Cell size in pixels, fixed in the constructor and applied to every grid cell on bind.
     */
    int width;
    int height;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames b_frames;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity all;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE all_in_one;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard b_card;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake nc;
    /**
     * Holds UnifiedNativeAd objects and frame models side by side. The adapter keeps its own copy,
     * filled by the constructor and replaced by notifyData.
     */
    ArrayList<Object> photoartList = new ArrayList<Object>();
    int no = 0;

    /**
     * LayoutInflater.from is tried first, with the system service as a fallback. b_frames may be
     * null; the click handler checks for that and shows a toast instead.
     */
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter3(Context c, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames b_frames, ArrayList<Object> imagePathList) {
        mInflater = LayoutInflater.from(c);
        if (mInflater == null) {
            mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        photoartList.addAll(imagePathList);
        mContext = c;
        this.b_frames = b_frames;


        // Three columns across the screen. With a display 1080 pixels wide, width is 360 and
        // height is 360 + 85 = 445. Integer division drops the remainder, so 1081 pixels also
        // gives 360.
        width = this.mContext.getResources().getDisplayMetrics().widthPixels / 3;
        height = width + 85;
        // With this value, every click in onBindViewHolder takes the b_frames branch.
        no = 2;
    }

    public int getCount() {
        return photoartList.size();
    }

    /**
     * Returns the view type constant boxed as an Integer, not the list entry, using the same test
     * as getItemViewType.
     */
    public Object getItem(int position) {
        if (photoartList.get(position) instanceof UnifiedNativeAd) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        } else {
            return MENU_ITEM_VIEW_TYPE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View rowView;

        switch (viewType) {

            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                // Ad rows are inflated with the parent's context. attachToRoot is false because
                // RecyclerView adds the row itself.
                rowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ad_unified,
                                parent, false);
                holder = new UnifiedNativeAdViewHolder(rowView);
                break;
            case MENU_ITEM_VIEW_TYPE:
            default:
                // Any view type other than the ad type falls through to the grid cell layout.
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.com_telmebex_nameonbirthdaycake_img_grid_raw, parent, false);
                holder = new ViewHolder(rowView);
        }

        // Return the ad holder or the grid row holder.
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The list must hold a UnifiedNativeAd at each ad position and a frame model everywhere
        // else. Any other object reaches the default branch and fails the frame model cast with a
        // ClassCastException.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                UnifiedNativeAd nativeAd = (UnifiedNativeAd) photoartList.get(position);
                populateNativeAdView(nativeAd,
                        ((UnifiedNativeAdViewHolder) holder).getAdView());
                break;
            case MENU_ITEM_VIEW_TYPE:
            default:
                final ViewHolder myHolder = (ViewHolder) holder;

                // The download marker shows only for frames whose IsAvailable flag is false. Both
                // branches set visibility because a recycled holder keeps the previous row's
                // state.
                if (!((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).IsAvailable) {
                    myHolder.iv_download.setVisibility(View.VISIBLE);
                } else {
                    myHolder.iv_download.setVisibility(View.GONE);
                }
                // A new listener is attached on each bind, and it captures this bind's position.
                myHolder.mylin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Dispatches on the integer set in the constructor: 0 does nothing, 1
                        // forwards to all, 2 forwards to b_frames (or shows a toast when it is
                        // null), and 3 forwards to b_card.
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


                // Loads FramePath as given. A later load below into the same ImageView replaces
                // this request, since Glide cancels the earlier request on that target.
                Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).FramePath).into(myHolder.icon);

                File file = new File(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).FramePath);
                // Branch order matters. The extension checks run first and use contains on the
                // file name, so a name such as frame.png.tmp also matches. For example,
                // /frames/f1.png with b_frames set loads the file itself, while a folder path
                // /frames/f1 with IsAvailable true and all null loads /frames/f1/thumb.jpg.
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

                // Applies the constructor's fixed size on every bind, so all cells match whatever
                // image is loaded.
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
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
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
        // comes first. The result is true only for a connected active network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Copies myList rather than keeping a reference to it, so later changes to the caller's list
     * appear only after another call. notifyDataSetChanged then rebinds every visible row.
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
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so the ad keeps its
            // shape with or without an icon.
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
     * Looks up the cell's views once per inflated row, so later binds reuse them. FIT_XY stretches
     * each thumbnail to fill the fixed cell size whatever its aspect ratio.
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
