/*
 * Feeds a RecyclerView grid of cake frame thumbnails from an Object list, using one row layout for
 * every element. getItemViewType returns 0 for every position, so onCreateViewHolder always builds
 * a frame tile. onBindViewHolder then casts each element to FrameModel and picks where its
 * thumbnail loads from. Tile size and the no click route are set once in the constructor, and
 * notifyData swaps in a whole new list.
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
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2_withoutad extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int MENU_ITEM_VIEW_TYPE = 0;
    private LayoutInflater mInflater;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity all;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE all_in_one;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard b_card;
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames b_frames;
    private Context mContext;
    /**
     * This adapter's own element list. Binding casts every element to FrameModel, so the list must
     * hold only FrameModel objects.
     */
    ArrayList<Object> photoartList = new ArrayList<>();
    COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake nc;
    /**
     * Picks which screen receives tile clicks: 1 and 2 go to nc, 3 goes to b_frames, and 0 ignores
     * the click. The constructor sets it to 2.
     */
    int no = 0;
    /**
     * Tile width and height in pixels, computed once in the constructor and applied on every bind.
     */
    int width;
    int height;


    /**
     * Caches one tile's views: the thumbnail, the download marker and the clickable container
     * whose size is forced on bind.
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
            // FIT_XY stretches each thumbnail to the whole tile regardless of its aspect ratio.
            this.icon.setAdjustViewBounds(true);
            this.icon.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    public long getItemId(int i) {
        return i;
    }


    public int getCount() {
        return this.photoartList.size();
    }

    /**
     * Both branches return MENU_ITEM_VIEW_TYPE, so every position reports 0.
     */
    public Object getItem(int i) {
        if (photoartList.get(i) instanceof UnifiedNativeAd) {
            return MENU_ITEM_VIEW_TYPE;
        }
        return MENU_ITEM_VIEW_TYPE;
    }

    /**
     * Every view type gets the same frame tile layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.com_telmebex_nameonbirthdaycake_img_grid_raw, viewGroup, false);
        return new ViewHolder(view);
    }


    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {

        int viewType = getItemViewType(i);

        // The cast holds at every position because onCreateViewHolder builds only this ViewHolder
        // type.
        ViewHolder viewHolder = (ViewHolder) holder;

        // Available frames hide the download marker with GONE, which frees its space. The others
        // show it.
        if (((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).IsAvailable) {
            viewHolder.iv_download.setVisibility(View.GONE);
        } else {
            viewHolder.iv_download.setVisibility(View.VISIBLE);
        }


        // Position i is captured at bind time, and the click forwards it to the screen chosen by
        // no.
        viewHolder.mylin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2_withoutad.this.no != 0) {
                    if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2_withoutad.this.no == 1) {
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2_withoutad.this.nc.itemClickOnGrid(i);
                    } else if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2_withoutad.this.no == 2) {
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2_withoutad.this.nc.itemClickOnGrid(i);
                    } else if (COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2_withoutad.this.no == 3) {
                        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2_withoutad.this.b_frames.itemClickOnGrid(i);
                    }
                }
            }
        });
        Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).FramePath).into(viewHolder.icon);
        // Only the last path segment is tested. "frames/cake5.png" takes the png branch, while
        // "cake5" takes the thumb.jpg branch. contains matches anywhere in the name.
        File file = new File(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).FramePath);

        if (file.getName().contains(".png")) {
            Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).FramePath).into(viewHolder.icon);
        } else {

            if (((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).IsAvailable) {
                System.out.println("PATH : Offline Path : " + COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.nameCake + "/Birthday Name Cake/" + ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).FramePath + "/thumb.jpg");
                Glide.with(mContext).load("file://" + COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.nameCake + "/Birthday Name Cake/" + ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).FramePath + "/thumb.jpg").into(viewHolder.icon);

            } else {
                // Frames that are not available load thumb.jpg appended directly to FramePath.
                Glide.with(mContext).load(((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) photoartList.get(i)).FramePath + "/thumb.jpg").into(viewHolder.icon);
            }
        }
        // Every tile gets the same width by height box from the constructor.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        viewHolder.mylin.setLayoutParams(layoutParams);

    }

    @Override
    public int getItemCount() {
        return photoartList.size();
    }

    /**
     * Returns 0 for every position, so a single holder type serves the whole list.
     */
    @Override
    public int getItemViewType(int position) {

        if (photoartList.get(position) instanceof UnifiedNativeAd) {
            return MENU_ITEM_VIEW_TYPE;
        }

        return MENU_ITEM_VIEW_TYPE;

    }

    private boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Yields false when there is no active network, and true only when one exists and reports
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyAdapter2_withoutad(
            Context context, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake bnc,
            ArrayList<Object> arrayList) {
        this.mInflater = LayoutInflater.from(context);
        // addAll copies the references, so later edits to the caller's list stay unseen until
        // notifyData.
        this.photoartList.addAll(arrayList);
        this.mContext = context;
        this.nc = bnc;

        // Three tiles across, each 85 px taller than wide. A 1080 px screen gives 360 by 445.
        this.width = this.mContext.getResources().getDisplayMetrics().widthPixels / 3;
        this.height = this.width + 85;
        // Routes tile clicks to nc.itemClickOnGrid.
        this.no = 2;
    }


    /**
     * Clears the old elements, copies in the new ones and redraws every row.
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
     * @param adView   the view to be populated
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        // A missing icon, rating or advertiser is hidden with INVISIBLE, which keeps its space. A
        // present one is set VISIBLE again.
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

        // Registers the ad with the view after its asset views are filled.
        adView.setNativeAd(nativeAd);

    }


}
