// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): not the real SDK.
package com.facebook.ads;

import android.content.Context;

public class NativeAdViewAttributes {

    public NativeAdViewAttributes(Context context) {
    }

    public NativeAdViewAttributes setBackgroundColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonTextColor(int color) {
        return this;
    }
}
