// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): not the real SDK.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
    }
}
