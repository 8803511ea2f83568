// Stand-in for the AdMob SDK (com.google.android.gms.ads): not the real SDK. Every load ends with "no fill".
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    LoadAdError(String message) {
        this.message = message;
    }

    static LoadAdError noFill() {
        return new LoadAdError("Code: 3, Message: No fill.");
    }

    @Override
    public String toString() {
        return message;
    }
}
