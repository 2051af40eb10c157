/*
 * Shows a three-column grid of frame thumbnails with native ads placed among them, all drawn from
 * one list of mixed objects. getItemViewType decides for each position whether the item is an ad.
 * onCreateViewHolder and onBindViewHolder branch on that same code to inflate and fill either an
 * ad card or a thumbnail cell. A thumbnail's image source is picked from its path and its
 * availability flag, and tapping a cell passes its position to the screen chosen by the no field.
 * The adapter keeps its own copy of the list, which only notifyData replaces.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaper;
import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE;
import com.telmebex.nameonbirthdaycake.R;
import com.telmebex.nameonbirthdaycake.UnifiedNativeAdViewHolder;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid adapter whose list mixes UnifiedNativeAd objects with
 * COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel items. Any item that is not an ad is cast to the frame
 * model when bound, so the list must hold no other type.
 */
public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on when holders are created and
     * bound; 0 is a frame cell and 1 is an ad card.
     */
    public static final int MENU_ITEM_VIEW_TYPE = 0;
    public static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity all;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE all_in_one;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard b_card;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames b_frames;

    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake nc;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaper wall;
    /**
     * Cell size in pixels, fixed at construction: a third of the screen width, with the height 85
     * pixels taller.
     */
    int width;
    int height;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The adapter's own list; the constructor and notifyData copy into it, so edits to the
     * caller's list show only after notifyData.
     */
    ArrayList<Object> photoartList = new ArrayList<Object>();

    /**
     * Chooses which screen receives grid taps: 1, 2 or 3 pick nc, wall or b_frames, and any other
     * value makes a tap do nothing.
     */
    int no = 0;

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter4(Context c,
                                              COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaper wall, ArrayList<Object> photoartList) {
        mInflater = LayoutInflater.from(c);
        // Copies the references from the passed list, so the adapter holds a separate list.
        this.photoartList.addAll(photoartList);
        mContext = c;
        this.wall = wall;

        // For a 1080-pixel-wide screen this gives 360, and the height line below gives 445.
        width = mContext.getResources().getDisplayMetrics().widthPixels / 3;

        height = width + 85;

        // Set to 2, so taps are routed to the wall screen passed in here.
        no = 2;
    }

    public int getCount() {
        return photoartList.size();
    }

    /**
     * Returns 1 for an ad position and 0 for a frame, not the item itself.
     */
    public Object getItem(int position) {
        if ((photoartList.get(position) instanceof UnifiedNativeAd)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Ids follow positions, so they shift when notifyData replaces the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                // Ad cards use the ad_unified layout wrapped in UnifiedNativeAdViewHolder, whose
                // getAdView is filled during binding.
                View unifiedNativeLayoutView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.ad_unified,
                        parent, false);
                return new UnifiedNativeAdViewHolder(unifiedNativeLayoutView);
            case MENU_ITEM_VIEW_TYPE:
                // fall through
            default:
                // Any view type other than 1 gets a thumbnail cell.
                LayoutInflater layoutInflaterAndroid = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View mView = layoutInflaterAndroid.inflate(R.layout.com_telmebex_nameonbirthdaycake_img_grid_raw, parent, false);
                return new ViewHolder(mView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Uses the same type test as creation, so the holder cast in each branch matches the
        // holder made for that type.
        switch (getItemViewType(position)) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                UnifiedNativeAd nativeAd = (UnifiedNativeAd) photoartList.get(position);
                populateNativeAdView(nativeAd,
                        ((UnifiedNativeAdViewHolder) holder).getAdView());
                break;
            case MENU_ITEM_VIEW_TYPE:
                // fall through
            default:
                final ViewHolder myHolder = (ViewHolder) holder;

                // The download badge shows only for frames not marked available.
                if (((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).IsAvailable) {
                    myHolder.iv_download.setVisibility(View.GONE);
                } else {
                    myHolder.iv_download.setVisibility(View.VISIBLE);
                }
                // A new listener is set on every bind, so a recycled cell reports the position of
                // the item it now shows.
                myHolder.mylin.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (no == 1) {
                            nc.itemClickOnGrid(position);
                        } else if (no == 2) {
                            wall.itemClickOnGrid(position);
                        } else if (no == 3) {
                            b_frames.itemClickOnGrid(position);

                        }
                    }
                });
                // Glide replaces an earlier request on the same ImageView, so the branch below
                // decides which image ends up shown.
                Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).FramePath).into(myHolder.icon);
                File fileTmp = new File(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).FramePath);
                if (fileTmp.getName().contains(".png")) {
                    Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).FramePath).into(myHolder.icon);
                } else if (((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).IsAvailable) {
                    System.out.println("PATH : Offline Path : " + COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.nameCake + "/Birthday Name Cake/" + ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).FramePath + "/thumb.jpg");
                    Glide.with(mContext).load("file://" + COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.nameCake + "/Birthday Name Cake/" + ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).FramePath + "/thumb.jpg").into(myHolder.icon);
                } else {
                    Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).FramePath + "/thumb.jpg").into(myHolder.icon);
                }
                // Resizes the cell's root layout to the width and height computed in the
                // constructor.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                myHolder.mylin.setLayoutParams(lp);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return photoartList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An item counts as an ad only if it is a UnifiedNativeAd; everything else, including
        // null, maps to the frame type and is later cast to the frame model.
        Object recyclerViewItem = photoartList.get(position);
        if (recyclerViewItem instanceof UnifiedNativeAd) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        }
        return MENU_ITEM_VIEW_TYPE;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon, iv_download;
        LinearLayout mylin;


        public ViewHolder(View v) {
            super(v);
            // Looks up the thumbnail, the download badge and the clickable container in the
            // inflated grid layout.
            icon = (ImageView) v.findViewById(R.id.ivpip_tiny);
            iv_download = (ImageView) v.findViewById(R.id.iv_download);
            mylin = (LinearLayout) v.findViewById(R.id.mylin);

            // FIT_XY stretches the thumbnail to fill the cell whatever the image's aspect ratio.
            icon.setAdjustViewBounds(true);
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * True only when there is an active network and it reports connected; false when no network is
     * active.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Replaces the whole list and rebinds every row; clearing first keeps old items from staying
     * behind.
     */
    public void notifyData(ArrayList<Object> filteredslist) {
        photoartList.clear();
        photoartList.addAll(filteredslist);
        notifyDataSetChanged();
    }

    /**
     * Headline, body and call-to-action are set without null checks; icon, rating and advertiser
     * are hidden when absent, and INVISIBLE keeps their space in the card.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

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
        // Registers the ad with the view so the SDK can track impressions and clicks on it.
        adView.setNativeAd(nativeAd);


    }
}
