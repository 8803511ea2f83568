/*
 * Stand-in for GPUImage 1.x's GPUImageBrightnessFilter, not the real library: a class of its own, changes no pixel.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {
}
