/*
 * Stand-in for the Instagram-style IFXproIIFilter built on GPUImage 1.x, not the real filter: a class of its own
 * that loads no texture and changes no pixel.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

public class IFXproIIFilter extends GPUImageFilter {
    public IFXproIIFilter(Context context) {
    }
}
