package com.telbezo.highwayphotoeditor.adhelper;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Fills a screen's banner container: the AdMob banner first, the Facebook banner when AdMob fails,
 * and a hidden container when both fail. A missing id counts as a failure of that step.
 */
public class HighWayEditortoolBannerLoader {

    public static void build(final Activity activity, final RelativeLayout container) {
        String adMobBanner = HighWayEditortoolMyAdsIds.getInstance().getAdMobBanner();
        if (adMobBanner == null) {
            _showFbBanner(activity, container);
            return;
        }
        final AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adMobBanner);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The failed banner leaves the container, so the lifecycle calls reach only the
                // banner that replaces it.
                container.removeView(adView);
                adView.destroy();
                _showFbBanner(activity, container);
            }
        });
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    private static void _showFbBanner(Activity activity, final RelativeLayout container) {
        String fbBanner = HighWayEditortoolMyAdsIds.getInstance().getFbBanner();
        if (fbBanner == null) {
            container.setVisibility(View.GONE);
            return;
        }
        final com.facebook.ads.AdView fbAdView = new com.facebook.ads.AdView(activity, fbBanner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        container.addView(fbAdView);
        fbAdView.loadAd(fbAdView.buildLoadAdConfig().withAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                container.removeView(fbAdView);
                fbAdView.destroy();
                container.setVisibility(View.GONE);
            }
        }).build());
    }
}
