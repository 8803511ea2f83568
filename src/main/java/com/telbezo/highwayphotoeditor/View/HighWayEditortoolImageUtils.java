/*
 * Size helper for the drawing view: converts dp to pixels with the screen density.
 */
package com.telbezo.highwayphotoeditor.View;

import android.content.Context;

public class HighWayEditortoolImageUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
