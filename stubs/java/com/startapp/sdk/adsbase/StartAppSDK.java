// Stand-in for the StartApp SDK (com.startapp.sdk): not the real SDK. Initialisation loads nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
