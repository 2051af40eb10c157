/*
 * Feeds a RecyclerView grid that mixes cake frame thumbnails and native ads in one Object list.
 * getItemViewType tags each element as an ad or a frame, and onCreateViewHolder inflates the
 * matching row layout. onBindViewHolder then either fills a fixed-size frame tile or hands the ad
 * to populateNativeAdView. The tile size and the no click route are both set once in the
 * constructor, and notifyData swaps in a whole new list.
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

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int MENU_ITEM_VIEW_TYPE = 0;
    private LayoutInflater mInflater;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity all;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE all_in_one;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard b_card;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames b_frames;
    private Context mContext;
    /**
     * Holds this adapter's own element list. UnifiedNativeAd entries render as ads, and every
     * other entry is cast to FrameModel on bind, so any other type fails with a
     * ClassCastException.
     */
    ArrayList<Object> photoartList = new ArrayList<>();
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake nc;
    /**
     * Picks which screen receives tile clicks: 1 and 2 go to nc, 3 goes to b_frames, and 0 ignores
     * the click. The constructor sets it to 2.
     */
    int no = 0;
    /**
     * Tile width and height in pixels, computed once in the constructor and applied to every frame
     * tile on bind.
     */
    int width;
    int height;

    public static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;

    /**
     * Caches one frame tile's views: the thumbnail, the download marker and the clickable
     * container whose size is forced on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        ImageView iv_download;
        LinearLayout mylin;

        public ViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.ivpip_tiny);
            this.iv_download = (ImageView) view.findViewById(R.id.iv_download);
            this.mylin = (LinearLayout) view.findViewById(R.id.mylin);
            // FIT_XY stretches each thumbnail to the whole tile, so images of any aspect ratio
            // fill the same width by height box.
            this.icon.setAdjustViewBounds(true);
            this.icon.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * Uses the position itself as the id, so an id follows the slot rather than the element when
     * the list changes.
     */
    public long getItemId(int i) {
        return i;
    }


    public int getCount() {
        return this.photoartList.size();
    }

    /**
     * Returns the view type constant for position i, not the element, with the same test as
     * getItemViewType.
     */
    public Object getItem(int i) {
        if (photoartList.get(i) instanceof UnifiedNativeAd) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        }
        return MENU_ITEM_VIEW_TYPE;
    }

    /**
     * viewType comes from getItemViewType, so 1 means the element is a UnifiedNativeAd and gets
     * the ad layout; any other value gets a frame tile.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        if (viewType != UNIFIED_NATIVE_AD_VIEW_TYPE) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = mInflater.inflate(R.layout.com_telmebex_nameonbirthdaycake_img_grid_raw, viewGroup, false);
            return new ViewHolder(view);
        } else {
            View unifiedNativeLayoutView = LayoutInflater.from(
                    viewGroup.getContext()).inflate(R.layout.ad_unified,
                    viewGroup, false);
            return new UnifiedNativeAdViewHolder(unifiedNativeLayoutView);
        }
    }


    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {

        // The type is read again from the element so that each holder cast below matches the
        // holder built for that type.
        int viewType = getItemViewType(i);

        if (viewType != UNIFIED_NATIVE_AD_VIEW_TYPE) {
            ViewHolder viewHolder = (ViewHolder) holder;

            // Available frames hide the download marker with GONE, which also frees its space.
            // Unavailable frames show the marker.
            if (((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).IsAvailable) {
                viewHolder.iv_download.setVisibility(View.GONE);
            } else {
                viewHolder.iv_download.setVisibility(View.VISIBLE);
            }


            // Position i is captured when the row is bound, and the click forwards it to the
            // screen chosen by no.
            viewHolder.mylin.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2.this.no != 0) {
                        if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2.this.no == 1) {
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2.this.nc.itemClickOnGrid(i);
                        } else if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2.this.no == 2) {
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2.this.nc.itemClickOnGrid(i);
                        } else if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2.this.no == 3) {
                            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2.this.b_frames.itemClickOnGrid(i);
                        }
                    }
                }
            });
            Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).FramePath).into(viewHolder.icon);
            // Only the last path segment is tested. FramePath "frames/cake5.png" gives the name
            // "cake5.png" and takes the png branch, while "cake5" takes the thumb.jpg branch.
            // contains matches anywhere in the name, so "a.png.jpg" also counts.
            File file = new File(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).FramePath);

            if (file.getName().contains(".png")) {
                Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).FramePath).into(viewHolder.icon);
            } else {

                if (((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).IsAvailable) {
                    System.out.println("PATH : Offline Path : "+COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.nameCake + "/Birthday Name Cake/" + ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).FramePath + "/thumb.jpg");
                    Glide.with(mContext).load("file://"+COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.nameCake + "/Birthday Name Cake/" + ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).FramePath + "/thumb.jpg").into(viewHolder.icon);

                } else {
                    // Frames that are not available load thumb.jpg appended directly to FramePath.
                    Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).FramePath + "/thumb.jpg").into(viewHolder.icon);
                }
            }
            // Every frame tile gets the same width by height box from the constructor.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            viewHolder.mylin.setLayoutParams(layoutParams);
        }
        else
        {
            // This branch runs only when getItemViewType returned 1, so both casts match the
            // element and the holder.
            populateNativeAdView((UnifiedNativeAd) photoartList.get(i),
                    ((UnifiedNativeAdViewHolder) holder).getAdView());
        }

    }

    @Override
    public int getItemCount() {
        return photoartList.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (photoartList.get(position) instanceof UnifiedNativeAd) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        }

        return MENU_ITEM_VIEW_TYPE;

    }

    private boolean isNetworkAvailable() {
        // Yields false when there is no active network, and true only when one exists and reports
        // connected.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2(
            Context context,COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake bnc,
            ArrayList<Object> arrayList) {
        this.mInflater = LayoutInflater.from(context);
        // addAll copies the element references into this adapter's list, so later edits to the
        // caller's list are not seen until notifyData.
        this.photoartList.addAll(arrayList);
        this.mContext = context;
        this.nc = bnc;

        // Fits three tiles across the screen, each 85 px taller than it is wide. A 1080 px screen
        // gives 360 by 445, and integer division means 1081 px also gives 360.
        this.width = this.mContext.getResources().getDisplayMetrics().widthPixels / 3;
        this.height = this.width + 85;
        // Routes tile clicks to nc.itemClickOnGrid.
        this.no = 2;
    }


    /**
     * Clears the old elements first, copies in the new ones and redraws every row.
     */
    public void notifyData(ArrayList<Object> arrayList) {
        this.photoartList.clear();
        this.photoartList.addAll(arrayList);
        notifyDataSetChanged();
    }



    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        // A missing icon, rating or advertiser is hidden with INVISIBLE, which keeps its layout
        // space. A recycled ad view gets VISIBLE back when the next ad has that asset.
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

        // Registers the ad with the view once all its asset views are filled.
        adView.setNativeAd(nativeAd);

    }


}
