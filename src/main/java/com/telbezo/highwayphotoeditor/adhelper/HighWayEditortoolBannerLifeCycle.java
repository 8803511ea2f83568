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
        if (container == null) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof AdView) {
                ((AdView) child).resume();
            }
        }
    }

    public static void onPause(RelativeLayout container) {
        if (container == null) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof AdView) {
                ((AdView) child).pause();
            }
        }
    }

    public static void onDestroy(RelativeLayout container) {
        if (container == null) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof AdView) {
                ((AdView) child).destroy();
            } else if (child instanceof com.facebook.ads.AdView) {
                ((com.facebook.ads.AdView) child).destroy();
            }
        }
    }
}
