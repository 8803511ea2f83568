/*
 * Stand-in for GPUImage 1.x's GPUImageFilter, not the real library: holds no shader and changes no pixel.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
