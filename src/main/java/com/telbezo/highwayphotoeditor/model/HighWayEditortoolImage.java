package com.telbezo.highwayphotoeditor.model;

/**
 * One custom ad from the config server's list, a record "imageUrl**package**name" (the name is
 * optional).
 */
public class HighWayEditortoolImage {

    private String adimage;
    private String adpkg;
    private String name;

    public HighWayEditortoolImage(String adimage, String adpkg) {
        this.adimage = adimage;
        this.adpkg = adpkg;
    }

    public HighWayEditortoolImage(String adimage, String adpkg, String name) {
        this(adimage, adpkg);
        this.name = name;
    }

    public String getAdimage() {
        return adimage;
    }

    public String getAdpkg() {
        return adpkg;
    }
}
