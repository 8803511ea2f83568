/*
 * Maps each FilterType to a newly built GPUImage filter, and FilterList pairs display names with
 * those types so a picker can show names and hand the matching type to createFilterForType. The IF
 * filters are built with the context; the plain GPUImage filters take no arguments and start from
 * their default settings.
 */
package com.telbezo.highwayphotoeditor.View;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.IF1977Filter;
import jp.co.cyberagent.android.gpuimage.IFAmaroFilter;
import jp.co.cyberagent.android.gpuimage.IFBrannanFilter;
import jp.co.cyberagent.android.gpuimage.IFEarlybirdFilter;
import jp.co.cyberagent.android.gpuimage.IFHefeFilter;
import jp.co.cyberagent.android.gpuimage.IFHudsonFilter;
import jp.co.cyberagent.android.gpuimage.IFInkwellFilter;
import jp.co.cyberagent.android.gpuimage.IFLomoFilter;
import jp.co.cyberagent.android.gpuimage.IFLordKelvinFilter;
import jp.co.cyberagent.android.gpuimage.IFNashvilleFilter;
import jp.co.cyberagent.android.gpuimage.IFRiseFilter;
import jp.co.cyberagent.android.gpuimage.IFSierraFilter;
import jp.co.cyberagent.android.gpuimage.IFSutroFilter;
import jp.co.cyberagent.android.gpuimage.IFToasterFilter;
import jp.co.cyberagent.android.gpuimage.IFValenciaFilter;
import jp.co.cyberagent.android.gpuimage.IFWaldenFilter;
import jp.co.cyberagent.android.gpuimage.IFXproIIFilter;

/**
 * The effects offered on the add-to-image screen. Every type gives a filter of its own class, since the
 * screen only switches when the class of the new filter differs from the current one.
 */
public class HighWayEditortoolGPUImageFilterTools {

    /**
     * Each call returns a new instance, so callers never share one filter object; a null type
     * throws NullPointerException at the switch.
     */
    public static GPUImageFilter createFilterForType(final Context context, final FilterType type) {
        switch (type) {
            // The I_ cases each build a distinct IF filter class with the caller's context.
            case I_1977:
                return new IF1977Filter(context);
            case I_AMARO:
                return new IFAmaroFilter(context);
            case I_BRANNAN:
                return new IFBrannanFilter(context);
            case I_EARLYBIRD:
                return new IFEarlybirdFilter(context);
            case I_HEFE:
                return new IFHefeFilter(context);
            case I_HUDSON:
                return new IFHudsonFilter(context);
            case I_INKWELL:
                return new IFInkwellFilter(context);
            case I_LOMO:
                return new IFLomoFilter(context);
            case I_LORDKELVIN:
                return new IFLordKelvinFilter(context);
            case I_NASHVILLE:
                return new IFNashvilleFilter(context);
            case I_RISE:
                return new IFRiseFilter(context);
            case I_SIERRA:
                return new IFSierraFilter(context);
            case I_SUTRO:
                return new IFSutroFilter(context);
            case I_TOASTER:
                return new IFToasterFilter(context);
            case I_VALENCIA:
                return new IFValenciaFilter(context);
            case I_WALDEN:
                return new IFWaldenFilter(context);
            case I_XPROII:
                return new IFXproIIFilter(context);
            case CONTRAST:
                return new GPUImageContrastFilter();
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter();
            case SEPIA:
                return new GPUImageSepiaFilter();
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            case TONE_CURVE:
                return new GPUImageToneCurveFilter();
            case LOOKUP_AMATORKA:
                return new GPUImageLookupFilter();
            // Only DEFAULT reaches here, as every other constant has a case; it yields the base
            // GPUImageFilter, which leaves the image unchanged.
            default:
                return new GPUImageFilter();
        }
    }

    /**
     * Declared order sets each constant's ordinal; createFilterForType matches constants by name,
     * so reordering does not change which filter a type gets.
     */
    public enum FilterType {
        DEFAULT, I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO, I_LORDKELVIN,
        I_NASHVILLE, I_RISE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII,
        CONTRAST, BRIGHTNESS, SEPIA, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA
    }

    /**
     * Two parallel lists: names.get(i) labels filters.get(i). addFilter appends to both so their
     * lengths stay equal; since the fields are public, any direct edit must change both lists
     * together.
     */
    public static class FilterList {
        public List<String> names = new ArrayList<String>();
        public List<FilterType> filters = new ArrayList<FilterType>();

        /**
         * Duplicates are kept, so one type can appear under two names; each call adds one row at
         * the end.
         */
        public void addFilter(final String name, final FilterType filter) {
            names.add(name);
            filters.add(filter);
        }
    }
}
