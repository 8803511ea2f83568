// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): not the real SDK. Every load ends
// with "no fill".
package com.facebook.ads;

public class AdError {
    static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
