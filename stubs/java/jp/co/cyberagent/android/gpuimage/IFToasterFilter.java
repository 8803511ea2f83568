/*
 * Stand-in for the Instagram-style IFToasterFilter built on GPUImage 1.x, not the real filter: a class of its own
 * that loads no texture and changes no pixel.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

public class IFToasterFilter extends GPUImageFilter {
    public IFToasterFilter(Context context) {
    }
}
