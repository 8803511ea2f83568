package com.telbezo.highwayphotoeditor.adhelper;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.telbezo.highwayphotoeditor.viewholder.HighWayEditortoolUnifiedNativeAdViewHolder;

/**
 * Fills the native ad row with a loaded AdMob or StartApp ad. The row layout holds every network's
 * block, so binding one shows that block, hides the others and the loading text, and marks the
 * holder loaded.
 */
public class HighWayEditortoolDataBinder {

    public static void bindAdMobData(HighWayEditortoolUnifiedNativeAdViewHolder holder, UnifiedNativeAd nativeAd) {
        UnifiedNativeAdView adView = holder.getAdView();

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());

        // The icon is an optional asset, so its view is hidden when the ad has none.
        ImageView iconView = (ImageView) adView.getIconView();
        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }

        // Registers the ad with its view, which lets the SDK count impressions and clicks.
        adView.setNativeAd(nativeAd);

        _showOnly(holder, adView);
    }

    public static void bindStartAppData(HighWayEditortoolUnifiedNativeAdViewHolder holder, RequestManager requestManager) {
        NativeAdDetails nativeAd = holder.startAppNativeAd.getNativeAds().get(0);
        holder.startnativeAd = nativeAd;

        holder.title.setText(nativeAd.getTitle());
        holder.body.setText(nativeAd.getDescription());
        // The secondary image is the small square one and goes in the icon; the primary image is
        // the wide one and goes in the media view.
        requestManager.load(nativeAd.getSecondaryImageUrl()).into(holder.icon);
        requestManager.load(nativeAd.getImageUrl()).into(holder.secondicon);

        // A tap anywhere on the StartApp block opens the ad (its button lets taps through to it).
        nativeAd.registerViewForInteraction(holder.rlStartAppParent);

        _showOnly(holder, holder.rlStartAppParent);
    }

    private static void _showOnly(HighWayEditortoolUnifiedNativeAdViewHolder holder, View block) {
        holder.rlRawFbNative.setVisibility(View.GONE);
        holder.rlStartAppParent.setVisibility(View.GONE);
        holder.getAdView().setVisibility(View.GONE);
        holder.rlCustomNative.setVisibility(View.GONE);
        holder.mTvAdTxCont.setVisibility(View.GONE);
        block.setVisibility(View.VISIBLE);
        holder.loaded = true;
        holder.isError = false;
    }
}
