/*
 * Feeds a RecyclerView with a grid of frame thumbnails that has a single row type.
 * onCreateViewHolder always inflates the image-cell layout, and onBindViewHolder casts every entry
 * to a FrameModel before choosing a thumbnail path for Glide. Cell size comes from the screen
 * width in the constructor and is shared by every ViewHolder. Taps go to the host picked by the no
 * field, and notifyData replaces the list and rebinds.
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
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;

/**
 * The same frame grid adapter, but with a single row type. Every entry in the list must be a
 * COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel.
 */
public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter1_Withoutad extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard b_card;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake nc;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE all_in_one;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity all;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames b_frames;
    private LayoutInflater mInflater;
    /**
     * The adapter's own copy of the entries; each must be a FrameModel, since onBindViewHolder
     * casts every entry to that class.
     */
    ArrayList<Object> photoartList = new ArrayList();
    int height;
    /**
     * Tap routing: 1 sends to all, 2 to b_card and 3 to b_frames; other values, including the
     * default 0, drop the tap.
     */
    int no = 0;
    /**
     * The only view type, returned by getItemViewType for every valid position.
     */
    public static final int MENU_ITEM_VIEW_TYPE = 0;
    int width;

    /**
     * Copies the entries and sizes the cells; a 720-pixel-wide screen gives width 720 / 3 = 240
     * and height 240 + 85 = 325. no becomes 2, so taps reach the b_card passed in.
     */
    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter1_Withoutad(Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard b_card, ArrayList<Object> arrayList) {
        this.mInflater = LayoutInflater.from(context);
        // Uses the system inflater service when LayoutInflater.from returns null.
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
     * Reads the entry, which throws for an out-of-range index, then returns 0 for every valid
     * position.
     */
    public Object getItem(int i) {
        this.photoartList.get(i);
        return 0;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // One layout serves every row, so the view-type argument is not consulted.
        View view = ((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.com_telmebex_nameonbirthdaycake_img_grid_raw, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        getItemViewType(i);
        final ViewHolder viewHolder = (ViewHolder) holder;
        // A false IsAvailable flag shows the iv_download marker; true hides it with GONE.
        if (((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).IsAvailable) {
            viewHolder.iv_download.setVisibility(View.GONE);
        } else {
            viewHolder.iv_download.setVisibility(View.VISIBLE);
        }
        // The captured i is the position at bind time; a rebind after notifyData replaces this
        // listener.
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
        // Loads FramePath directly when its name contains .png (with b_frames or all set) or .jpg
        // (with b_frames unset); otherwise it appends /thumb.png or /thumb.jpg as a folder
        // thumbnail. Example: /f/card2.jpg with b_frames null matches the .jpg test and loads
        // /f/card2.jpg as is.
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
    }

    @Override
    public int getItemCount() {
        return this.photoartList.size();
    }

    @Override
    public int getItemViewType(int i) {
        // The lookup throws for an out-of-range position; any valid position gets the one view
        // type.
        photoartList.get(i);
        return MENU_ITEM_VIEW_TYPE;
    }

    /**
     * True only if a default network exists and is connected; a null NetworkInfo means none.
     */
    private boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Replaces the entries with a copy of the given list; notifyDataSetChanged then rebinds every
     * row.
     */
    public void notifyData(ArrayList<Object> arrayList) {
        this.photoartList.clear();
        this.photoartList.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Copies headline, body and call-to-action into their views without checks. Icon, star rating
     * and advertiser become INVISIBLE, keeping their space, when the ad lacks them.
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

        // Called after the asset views are filled, so the registered view already shows the ad's
        // content for click and impression tracking.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Caches the cell views and gives mylin the adapter's width and height, so every cell has one
     * fixed size; FIT_XY stretches the image to it.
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
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter1_Withoutad.this.width, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter1_Withoutad.this.height);
            this.mylin.setLayoutParams(layoutParams);
        }
    }

    /**
     * Position doubles as the id, so ids do not follow an entry once notifyData reorders the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


}
