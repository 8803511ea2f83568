// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): not the real SDK.
package com.facebook.ads;

public interface Ad {
}
