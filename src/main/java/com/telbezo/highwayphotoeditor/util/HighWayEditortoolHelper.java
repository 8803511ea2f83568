package com.telbezo.highwayphotoeditor.util;

import com.telbezo.highwayphotoeditor.model.HighWayEditortoolImage;

import java.util.ArrayList;

/**
 * The custom ads the splash reads from the config server, and the names of those that have one.
 */
public class HighWayEditortoolHelper {

    public static ArrayList<HighWayEditortoolImage> _ImageArrayList = new ArrayList<>();
    public static ArrayList<String> _ImagesNameArrayList = new ArrayList<>();
}
