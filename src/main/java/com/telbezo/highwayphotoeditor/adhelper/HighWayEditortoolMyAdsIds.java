/*
 * Keeps the ad ids as one lazily created object, so a value a setter stores on one screen is what
 * every later getter returns anywhere in the process. Callers reach it only through getInstance,
 * and each getter returns its field exactly as last set, null included.
 */
package com.telbezo.highwayphotoeditor.adhelper;

/**
 * The ad ids the splash screen fetches from the config server, kept for every screen. Each id is
 * null until the splash sets it, and a null id means that ad is not requested.
 */
public class HighWayEditortoolMyAdsIds {

    /**
     * Made on the first getInstance call and then kept for the life of the process.
     */
    private static HighWayEditortoolMyAdsIds instance;

    private String AdMobAppId;
    private String AdMobBanner;
    private String AdMobInter;
    private String AdMobNative;
    private String FbBanner;
    private String FbInter;
    private String FbNative;
    private String StartAppId;

    /**
     * Private, so getInstance is the only way to obtain the shared object.
     */
    private HighWayEditortoolMyAdsIds() {
    }

    /**
     * The first call creates the object; every later call returns that same one.
     */
    public static HighWayEditortoolMyAdsIds getInstance() {
        if (instance == null) {
            instance = new HighWayEditortoolMyAdsIds();
        }
        return instance;
    }

    public String getAdMobAppId() {
        return AdMobAppId;
    }

    public void setAdMobAppId(String adMobAppId) {
        AdMobAppId = adMobAppId;
    }

    public String getAdMobBanner() {
        return AdMobBanner;
    }

    public void setAdMobBanner(String adMobBanner) {
        AdMobBanner = adMobBanner;
    }

    public String getAdMobInter() {
        return AdMobInter;
    }

    public void setAdMobInter(String adMobInter) {
        AdMobInter = adMobInter;
    }

    public String getAdMobNative() {
        return AdMobNative;
    }

    public void setAdMobNative(String adMobNative) {
        AdMobNative = adMobNative;
    }

    public String getFbBanner() {
        return FbBanner;
    }

    public void setFbBanner(String fbBanner) {
        FbBanner = fbBanner;
    }

    public String getFbInter() {
        return FbInter;
    }

    public void setFbInter(String fbInter) {
        FbInter = fbInter;
    }

    public String getFbNative() {
        return FbNative;
    }

    /**
     * Passing null clears the id again, which the album test uses so that no Facebook native ad is
     * requested.
     */
    public void setFbNative(String fbNative) {
        FbNative = fbNative;
    }

    public String getStartAppId() {
        return StartAppId;
    }

    public void setStartAppId(String startAppId) {
        StartAppId = startAppId;
    }
}
