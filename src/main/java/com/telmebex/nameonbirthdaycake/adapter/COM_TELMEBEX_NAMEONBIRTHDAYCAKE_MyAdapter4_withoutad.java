/*
 * Shows a three-column grid of frame thumbnails from a list that holds no ads. Every position
 * reports the single frame view type and gets a thumbnail cell. Each cell's image source is picked
 * from the frame's path and its availability flag. Tapping a cell passes its position to the
 * screen chosen by the no field, which the constructor sets to 2. The adapter keeps its own copy
 * of the list, which only notifyData replaces.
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
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;

/**
 * Same grid as the ad-supporting adapter, but every item is bound as a
 * COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel, so the list must hold only those.
 */
public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter4_withoutad extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only view-type code; getItemViewType returns it for every position.
     */
    public static final int MENU_ITEM_VIEW_TYPE = 0;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity all;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE all_in_one;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard b_card;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames b_frames;

    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake nc;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaper wall;
    /**
     * Cell size in pixels, set once at construction: a third of the screen width, plus 85 pixels
     * for the height.
     */
    int width;
    int height;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Private copy filled by the constructor and by notifyData; later changes to a caller's list
     * are not seen until notifyData runs.
     */
    ArrayList<Object> photoartList = new ArrayList<Object>();

    /**
     * Routing switch for cell taps: 1 sends them to nc, 2 to wall, 3 to b_frames, and any other
     * value ignores the tap.
     */
    int no = 0;

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter4_withoutad(Context c,
                                                              COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaper wall, ArrayList<Object> photoartList) {
        mInflater = LayoutInflater.from(c);
        this.photoartList.addAll(photoartList);
        mContext = c;
        this.wall = wall;

        // On a 720-pixel-wide screen this gives 240, and the height becomes 325.
        width = mContext.getResources().getDisplayMetrics().widthPixels / 3;

        height = width + 85;

        // Fixes routing on wall, the screen given to this constructor.
        no = 2;
    }

    public int getCount() {
        return photoartList.size();
    }

    /**
     * Reads the item, which throws for a position outside the list, and returns 0 whatever the
     * item is.
     */
    public Object getItem(int position) {
        photoartList.get(position);
        return 0;
    }

    /**
     * Ids equal positions, so they are not stable across notifyData.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // One layout serves every position, so viewType is not consulted.
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflaterAndroid.inflate(R.layout.com_telmebex_nameonbirthdaycake_img_grid_raw, parent, false);
        return new ViewHolder(mView);


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // getItemViewType always gives MENU_ITEM_VIEW_TYPE here, so every position takes the frame
        // branch and its item must be a frame model.
        switch (getItemViewType(position)) {
            case MENU_ITEM_VIEW_TYPE:
                // fall through
            default:
                final ViewHolder myHolder = (ViewHolder) holder;

                // The download badge is hidden for available frames and shown for the rest.
                if (((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(position)).IsAvailable) {
                    myHolder.iv_download.setVisibility(View.GONE);
                } else {
                    myHolder.iv_download.setVisibility(View.VISIBLE);
                }
                // Set again on every bind, so a reused cell reports its current position.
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
                // A later load into the same ImageView supersedes this request in Glide, so the
                // branch below picks the image shown.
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
                // Applies the constructor's cell size to the cell's root layout.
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
        // Reading the item makes an out-of-range position throw; every valid position is the frame
        // type.
        photoartList.get(position);
        return MENU_ITEM_VIEW_TYPE;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon, iv_download;
        LinearLayout mylin;


        /**
         * Binds the thumbnail, badge and container views and makes the thumbnail stretch to fill
         * the cell.
         */
        public ViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.ivpip_tiny);
            iv_download = (ImageView) v.findViewById(R.id.iv_download);
            mylin = (LinearLayout) v.findViewById(R.id.mylin);

            icon.setAdjustViewBounds(true);
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * Returns true only with an active, connected network, and false when no network is active.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Clears the list, copies in the new items and asks the RecyclerView to rebind all rows.
     */
    public void notifyData(ArrayList<Object> filteredslist) {
        photoartList.clear();
        photoartList.addAll(filteredslist);
        notifyDataSetChanged();
    }

    /**
     * Fills headline, body and call-to-action unconditionally, and hides icon, rating or
     * advertiser as INVISIBLE when the ad lacks them, so the card's layout keeps their space.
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
        // Done after the asset views are filled; hands the ad to the view for click and impression
        // handling.
        adView.setNativeAd(nativeAd);


    }
}
