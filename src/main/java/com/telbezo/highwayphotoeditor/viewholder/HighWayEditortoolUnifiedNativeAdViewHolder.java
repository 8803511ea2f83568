/*
 * Holds the child views of one RecyclerView item that can show native ads from several sources: a
 * Google UnifiedNativeAdView with its asset views registered, a StartApp section, a raw FB native
 * container and a custom image ad container. The constructor looks up every view once. The public
 * fields and getAdView let the binding code fill whichever section it uses.
 */
package com.telbezo.highwayphotoeditor.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.telbezo.highwayphotoeditor.R;

public class HighWayEditortoolUnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

    /**
     * Starts with no StartApp ad details and isError set; nothing in this class changes either, so
     * the binding code must.
     */
    public NativeAdDetails startnativeAd = null;
    public boolean isError = true;
    public boolean loaded;
    public ImageView icon;
    public ImageView secondicon;
    public TextView title;
    public TextView body;
    public Button btn;
    public RelativeLayout rlStartAppParent;
    public StartAppNativeAd startAppNativeAd;
    public RelativeLayout rlRawFbNative;

    public RelativeLayout rlCustomNative;
    public ImageView imgCustomAd;

    public TextView mTvAdTxCont;
    private UnifiedNativeAdView adView;
    public TextView tvAdAttribution;

    public HighWayEditortoolUnifiedNativeAdViewHolder(View view) {
        super(view);

        // Every setter below goes through adView, so the item layout must contain ad_view or
        // construction fails.
        adView = view.findViewById(R.id.ad_view);

        mTvAdTxCont = view.findViewById(R.id.tv_adTxt_native);

        // The MediaView will display a video asset if one is present in the ad, and the
        // first image asset otherwise.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Register the view used for each individual asset.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // The attribution label is only stored for the binder; it is not registered with adView.
        tvAdAttribution = adView.findViewById(R.id.ad_attribution);

        loaded = false;

        // itemView is the view passed to super, so these lookups search the same tree as
        // view.findViewById.
        icon = itemView.findViewById(R.id.strApp_native_ad_icon_);
        secondicon = itemView.findViewById(R.id.strApp_ad_media_);
        title = itemView.findViewById(R.id.strApp_native_ad_title_);
        body = itemView.findViewById(R.id.strApp_ad_body_);
        btn = itemView.findViewById(R.id.strApp_call_to_action_);

        rlStartAppParent = itemView.findViewById(R.id.rlStartAppNative);
        // Each holder gets its own StartAppNativeAd, created from the item's context and kept when
        // RecyclerView reuses the holder.
        startAppNativeAd = new StartAppNativeAd(itemView.getContext());

        //RAW FB Native
        rlRawFbNative = itemView.findViewById(R.id.rlRawFbNative);

        //CUSTOM AD
        rlCustomNative = view.findViewById(R.id.rlCustomAd);
        imgCustomAd = view.findViewById(R.id.imgCustomAd);

    }

    /**
     * Returns the same instance found in the constructor, with its asset views already registered.
     */
    public UnifiedNativeAdView getAdView() {
        return adView;
    }
}
