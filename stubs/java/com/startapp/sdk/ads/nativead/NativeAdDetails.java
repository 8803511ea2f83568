// Stand-in for the StartApp SDK (com.startapp.sdk): not the real SDK. The stand-in loader never
// delivers one; only what the app's binder reads is declared.
package com.startapp.sdk.ads.nativead;

import android.view.View;

public class NativeAdDetails {

    public String getTitle() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getSecondaryImageUrl() {
        return null;
    }

    public void registerViewForInteraction(View view) {
    }
}
