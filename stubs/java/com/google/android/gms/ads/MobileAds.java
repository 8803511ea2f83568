// Stand-in for the AdMob SDK (com.google.android.gms.ads): not the real SDK. Initialisation loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    /**
     * This stub does nothing here; the SDK starts its initialisation.
     */
    public static void initialize(Context context, String appId) {
    }
}
