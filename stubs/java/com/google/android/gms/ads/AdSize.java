// Stand-in for the AdMob SDK (com.google.android.gms.ads): not the real SDK.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
