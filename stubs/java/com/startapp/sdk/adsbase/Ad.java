// Stand-in for the StartApp SDK (com.startapp.sdk): not the real SDK.
package com.startapp.sdk.adsbase;

public abstract class Ad {
}
