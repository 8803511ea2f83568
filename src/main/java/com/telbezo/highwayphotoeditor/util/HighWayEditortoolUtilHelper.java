/*
 * Converts dp to pixels by system density, truncating: 3 dp at 2.75 gives 8.
 */
package com.telbezo.highwayphotoeditor.util;

import android.content.res.Resources;

public class HighWayEditortoolUtilHelper {

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
