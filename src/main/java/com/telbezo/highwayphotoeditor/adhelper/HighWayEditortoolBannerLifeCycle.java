package com.telbezo.highwayphotoeditor.adhelper;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

/**
 * Passes a screen's lifecycle on to the banner inside its container. A null container (a screen
 * whose banner was never set up) is left alone.
 */
public class HighWayEditortoolBannerLifeCycle {

    public static void onResume(RelativeLayout container) {
        View banner = _banner(container);
        if (banner instanceof AdView) {
            ((AdView) banner).resume();
        }
    }

    public static void onPause(RelativeLayout container) {
        View banner = _banner(container);
        if (banner instanceof AdView) {
            ((AdView) banner).pause();
        }
    }

    public static void onDestroy(RelativeLayout container) {
        View banner = _banner(container);
        if (banner instanceof AdView) {
            ((AdView) banner).destroy();
        } else if (banner instanceof com.facebook.ads.AdView) {
            ((com.facebook.ads.AdView) banner).destroy();
        }
    }

    /** The loader keeps at most one banner in the container: the one still loading or shown. */
    private static View _banner(RelativeLayout container) {
        return container == null || container.getChildCount() == 0 ? null : container.getChildAt(0);
    }
}
