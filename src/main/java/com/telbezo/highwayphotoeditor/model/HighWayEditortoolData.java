/*
 * Holds one more-apps entry as three strings, each fixed by the constructor and only read
 * afterwards.
 */
package com.telbezo.highwayphotoeditor.model;

/**
 * One entry of the more-apps list, a record "name**iconUrl**package".
 */
public class HighWayEditortoolData {

    private String name;
    private String image;
    private String pckgid;

    public HighWayEditortoolData(String name, String image, String pckgid) {
        this.name = name;
        this.image = image;
        this.pckgid = pckgid;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPckgid() {
        return pckgid;
    }
}
