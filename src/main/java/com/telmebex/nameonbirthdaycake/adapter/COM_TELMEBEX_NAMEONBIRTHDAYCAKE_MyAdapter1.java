/*
 * Feeds a RecyclerView from one list that mixes frame entries and native ads. getItemViewType
 * checks each entry's class, onCreateViewHolder inflates the image-cell layout or the ad layout
 * for that type, and onBindViewHolder fills the row. A frame row gets a thumbnail path loaded with
 * Glide; an ad row gets its assets copied into the ad view. The cell size is fixed once in the
 * constructor from the screen width and shared by every ViewHolder. Taps are forwarded to the host
 * chosen by the no field, which the constructor sets to 2, and notifyData replaces the whole list.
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
 * Grid adapter whose list mixes frame entries (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) with
 * native ads (UnifiedNativeAd). The runtime class of each entry picks its row layout, so ads can
 * sit at any position.
 */
public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard b_card;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake nc;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE all_in_one;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity all;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames b_frames;
    private LayoutInflater mInflater;
    /**
     * The adapter's own copy of the entries in display order, holding FrameModel objects for image
     * cells and UnifiedNativeAd objects for ad cells; the positions handed to itemClickOnGrid
     * index into this list.
     */
    ArrayList<Object> photoartList = new ArrayList();
    /**
     * Cell height and width in pixels, set in the constructor and applied to every ViewHolder's
     * mylin container.
     */
    int height;
    /**
     * Chooses who receives grid taps: 1 routes to all, 2 to b_card and 3 to b_frames; any other
     * value, including the default 0, ignores the tap.
     */
    int no = 0;
    /**
     * View-type codes returned by getItemViewType and passed back to onCreateViewHolder; any value
     * other than 1 is handled as an image cell.
     */
    public static final int MENU_ITEM_VIEW_TYPE = 0;
    public static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    int width;

    /**
     * Copies the given entries and derives the cell size; on a 1080-pixel-wide screen width is
     * 1080 / 3 = 360 and height is 360 + 85 = 445. Setting no to 2 sends taps to the b_card passed
     * in here.
     */
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter1(Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard b_card, ArrayList<Object> arrayList) {
        this.mInflater = LayoutInflater.from(context);
        // Falls back to the system inflater service when LayoutInflater.from yields null.
        if (this.mInflater == null) {
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        this.photoartList.addAll(arrayList);
        this.mContext = context;
        this.b_card = b_card;
        this.width = this.mContext.getResources().getDisplayMetrics().widthPixels / 3;
        this.height = this.width + 85;
        this.no = 2;
    }

    public int getCount() {
        return this.photoartList.size();
    }

    /**
     * Returns a boxed 1 for an ad entry and 0 for anything else, not the entry itself.
     */
    public Object getItem(int i) {
        if (this.photoartList.get(i) instanceof UnifiedNativeAd)
            return 1;
        return 0;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        // Any type other than the ad type gets the image-cell layout, so type 0 and unknown types
        // both produce a ViewHolder.
        if (i != UNIFIED_NATIVE_AD_VIEW_TYPE) {
            View view = ((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.com_telmebex_nameonbirthdaycake_img_grid_raw, parent, false);
            return new ViewHolder(view);
        } else {
            View unifiedNativeLayoutView = LayoutInflater.from(
                    parent.getContext()).inflate(R.layout.ad_unified,
                    parent, false);
            return new UnifiedNativeAdViewHolder(unifiedNativeLayoutView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        // Repeats the class test from getItemViewType, so the holder cast below matches the kind
        // of holder onCreateViewHolder built for this position.
        if (getItemViewType(i) != UNIFIED_NATIVE_AD_VIEW_TYPE) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // An entry whose IsAvailable flag is false shows the iv_download marker; an available
            // one hides it with GONE, so the marker takes no space.
            if (((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).IsAvailable) {
                viewHolder.iv_download.setVisibility(View.GONE);
            } else {
                viewHolder.iv_download.setVisibility(View.VISIBLE);
            }
            // The listener keeps i as it was at bind time; notifyData triggers a full rebind,
            // which installs listeners with the new positions.
            viewHolder.mylin.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (no != 0) {
                        if (no == 1) {
                            all.itemClickOnGrid(i);
                        } else if (no == 2) {
                            b_card.itemClickOnGrid(i);
                        } else if (no == 3) {
                            b_frames.itemClickOnGrid(i);
                        }
                    }
                }
            });
            Glide.with(mContext).load((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).into(viewHolder.icon);
            File file = new File(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).FramePath);
            // Picks the thumbnail source. A file name containing .png (with b_frames or all set),
            // or containing .jpg (with b_frames unset), loads FramePath itself. Otherwise
            // FramePath is treated as a folder and /thumb.png or /thumb.jpg is appended. Example:
            // FramePath /f/f3 with IsAvailable true and all and b_frames null fails every name
            // test and loads /f/f3/thumb.jpg.
            if (file.getName().contains(".png") && b_frames != null) {
                Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).FramePath).into(viewHolder.icon);
            } else if (file.getName().contains(".png") && all != null) {
                Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).FramePath).into(viewHolder.icon);
            } else if (file.getName().contains(".jpg") && b_frames == null) {
                Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).FramePath).into(viewHolder.icon);
            } else if (((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).IsAvailable) {
                if (all != null) {
                    Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).FramePath + "/thumb.png").into(viewHolder.icon);
                } else {
                    Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).FramePath + "/thumb.jpg").into(viewHolder.icon);
                }
            } else if (b_frames != null) {
                Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).FramePath + "/thumb.png").into(viewHolder.icon);
            } else if (all != null) {
                Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).FramePath + "/thumb.png").into(viewHolder.icon);
            } else {
                Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).FramePath + "/thumb.jpg").into(viewHolder.icon);
            }
        } else {
            // An ad row takes its assets from the UnifiedNativeAd stored at this position.
            populateNativeAdView((UnifiedNativeAd) photoartList.get(
                    i), ((UnifiedNativeAdViewHolder) holder).getAdView());
        }

    }

    @Override
    public int getItemCount() {
        return this.photoartList.size();
    }

    @Override
    public int getItemViewType(int i) {

        // The runtime class decides the row type, so an ad can sit at any index; every entry that
        // is not a UnifiedNativeAd is bound as a frame and must be a FrameModel.
        if (photoartList.get(i) instanceof UnifiedNativeAd) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        } else {
            return MENU_ITEM_VIEW_TYPE;
        }

    }

    /**
     * True only when a default network exists and reports itself connected; getActiveNetworkInfo
     * gives null when there is none.
     */
    private boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Swaps in a copy of the given entries and asks the RecyclerView to rebind every row.
     */
    public void notifyData(ArrayList<Object> arrayList) {
        this.photoartList.clear();
        this.photoartList.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Caches the image-cell views and forces mylin to the adapter's width and height, so all cells
     * share one size whatever the image dimensions are; FIT_XY stretches the thumbnail to fill the
     * cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView iv_download;
        LinearLayout mylin;
        TextView title;

        public ViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.ivpip_tiny);
            this.iv_download = (ImageView) view.findViewById(R.id.iv_download);
            this.mylin = (LinearLayout) view.findViewById(R.id.mylin);
            this.icon.setAdjustViewBounds(true);
            this.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter1.this.width, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter1.this.height);
            this.mylin.setLayoutParams(layoutParams);
        }
    }

    /**
     * The id is the position, so after notifyData the same id can name a different entry.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Headline, body and call-to-action text are set unconditionally, so the ad layout must
     * provide those views. Missing icon, star rating or advertiser are hidden with INVISIBLE,
     * which keeps their layout space.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());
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

        // Registers the ad with its view only after the asset views are filled, so the SDK tracks
        // clicks and impressions on the finished layout.
        adView.setNativeAd(nativeAd);
    }

}
