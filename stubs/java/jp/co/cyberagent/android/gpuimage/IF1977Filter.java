/*
 * Stand-in for the Instagram-style IF1977Filter built on GPUImage 1.x, not the real filter: a class of its own
 * that loads no texture and changes no pixel.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

public class IF1977Filter extends GPUImageFilter {
    public IF1977Filter(Context context) {
    }
}
