/*
 * Maps a gallery position to a new GPUImage filter, one for each name in NAMES. NAMES and the
 * switch cases must keep the same order, since the adapter shows NAMES and its positions are
 * passed here. Every call makes a new filter object.
 */
package com.garmetec.photo.editorfordancer.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

/**
 * The filters of the filter gallery, by position. Position 0 leaves the photo as it is.
 */
public class FilterProvider {

    /** The gallery's labels, in the order of createFilter's positions. */
    static final String[] NAMES = {"Original", "Sepia", "Grayscale", "Invert", "Sketch",
            "Posterize", "Emboss"};

    /**
     * Position 0 and any position without a case get the plain GPUImageFilter, which passes the
     * picture through; e.g. 7 also gives no effect.
     */
    public static GPUImageFilter createFilter(Context context, int position) {
        switch (position) {
        case 1:
            return new GPUImageSepiaToneFilter();
        case 2:
            return new GPUImageGrayscaleFilter();
        case 3:
            return new GPUImageColorInvertFilter();
        case 4:
            return new GPUImageSketchFilter();
        case 5:
            return new GPUImagePosterizeFilter();
        case 6:
            return new GPUImageEmbossFilter();
        default:
            return new GPUImageFilter();
        }
    }
}
