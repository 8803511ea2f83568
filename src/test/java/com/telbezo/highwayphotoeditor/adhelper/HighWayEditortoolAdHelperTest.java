/*
 * Checks the ad helpers: a banner that falls from AdMob to Facebook inside the album screen, the
 * banner life-cycle calls given a null container, and the native-ad binders. Banner ids are set on
 * the shared singleton and cleared in finally, so no later test inherits them. The binders get
 * anonymous ad objects that override only the getters whose results the test checks.
 */
package com.telbezo.highwayphotoeditor.adhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.telbezo.highwayphotoeditor.R;
import com.telbezo.highwayphotoeditor.TestSupport;
import com.telbezo.highwayphotoeditor.activity.HighWayEditortoolAlbumActivity;
import com.telbezo.highwayphotoeditor.viewholder.HighWayEditortoolUnifiedNativeAdViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HighWayEditortoolAdHelperTest {

    @Test
    public void bannerFallsFromAdMobToFacebookThenHidesItsContainer() throws Exception {
        HighWayEditortoolMyAdsIds ids = HighWayEditortoolMyAdsIds.getInstance();
        ids.setAdMobBanner("admob-banner");
        ids.setFbBanner("fb-banner");
        try {
            // create() runs the screen's banner build and leaves the posted no-fill replies queued.
            RelativeLayout container = Robolectric.buildActivity(HighWayEditortoolAlbumActivity.class).create()
                    .get().findViewById(R.id.rlBannerContainer);
            // Right after create() the container holds the AdMob banner.
            assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // Runs main-looper tasks one at a time, at most 50, until the Facebook banner replaces
            // the AdMob one. Running them one at a time catches that middle state before the
            // waterfall goes on to its end. At the end the container must be hidden and emptied.
            for (int i = 0; i < 50 && !(container.getChildAt(0) instanceof com.facebook.ads.AdView); i++) {
                looper.runOneTask();
            }
            assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
            TestSupport.idleUntil(() -> container.getVisibility() == View.GONE);
            assertEquals(0, container.getChildCount());
        } finally {
            ids.setAdMobBanner(null);
            ids.setFbBanner(null);
        }
    }

    @Test
    public void bannerLifeCycleLeavesANullContainerAlone() {
        // Each call must return without throwing when given null.
        HighWayEditortoolBannerLifeCycle.onResume(null);
        HighWayEditortoolBannerLifeCycle.onPause(null);
        HighWayEditortoolBannerLifeCycle.onDestroy(null);
    }

    @Test
    public void bindersShowTheirOwnBlockOnly() {
        Context context = RuntimeEnvironment.getApplication();
        // The holder wraps the AdMob row layout, inflated with no parent.
        HighWayEditortoolUnifiedNativeAdViewHolder holder = new HighWayEditortoolUnifiedNativeAdViewHolder(
                LayoutInflater.from(context).inflate(R.layout.roadeditortoolraw_item_admob, null));
        // Binding an AdMob ad shows its view, fills the headline, hides the text container and the
        // StartApp block, and marks the holder loaded.
        HighWayEditortoolDataBinder.bindAdMobData(holder, new UnifiedNativeAd() {
            public String getHeadline() { return "Headline"; }
            public String getBody() { return "Body"; }
            public String getCallToAction() { return "Install"; }
            public NativeAd.Image getIcon() { return null; }
            public String getAdvertiser() { return "Advertiser"; }
        });
        assertEquals(View.VISIBLE, holder.getAdView().getVisibility());
        assertEquals("Headline", ((TextView) holder.itemView.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(View.GONE, holder.mTvAdTxCont.getVisibility());
        assertEquals(View.GONE, holder.rlStartAppParent.getVisibility());
        assertTrue(holder.loaded);

        // The StartApp ad returns a one-item list whose title is "Title". Binding it must show
        // only the StartApp block and hide the AdMob, custom and raw Facebook blocks.
        holder.startAppNativeAd = new StartAppNativeAd(context) {
            public ArrayList<NativeAdDetails> getNativeAds() {
                ArrayList<NativeAdDetails> ads = new ArrayList<>();
                ads.add(new NativeAdDetails() {
                    public String getTitle() { return "Title"; }
                });
                return ads;
            }
        };
        HighWayEditortoolDataBinder.bindStartAppData(holder, Glide.with(context));
        assertEquals(View.VISIBLE, holder.rlStartAppParent.getVisibility());
        assertEquals(View.GONE, holder.getAdView().getVisibility());
        assertEquals(View.GONE, holder.rlCustomNative.getVisibility());
        assertEquals(View.GONE, holder.rlRawFbNative.getVisibility());
        assertEquals("Title", holder.title.getText().toString());
    }
}
