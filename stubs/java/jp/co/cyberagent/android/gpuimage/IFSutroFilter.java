/*
 * Stand-in for the Instagram-style IFSutroFilter built on GPUImage 1.x, not the real filter: a class of its own
 * that loads no texture and changes no pixel.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

public class IFSutroFilter extends GPUImageFilter {
    public IFSutroFilter(Context context) {
    }
}
