// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): not the real SDK. The stand-in
// never downloads media, so nothing is rendered: render gives an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {

    public static View render(Context context, NativeAd nativeAd, NativeAdViewAttributes attributes) {
        return new View(context);
    }
}
