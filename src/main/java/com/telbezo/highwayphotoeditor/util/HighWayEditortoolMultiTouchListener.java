/*
 * Move mode of the free-crop view: one finger drags the view, two fingers also scale and rotate
 * it. Finger positions are taken in the parent's frame (through the view's own matrix), so the
 * view's changing transform does not disturb them.
 */
package com.telbezo.highwayphotoeditor.util;

import android.view.MotionEvent;
import android.view.View;

public class HighWayEditortoolMultiTouchListener implements View.OnTouchListener {

    private float[] last = new float[0];

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        float[] now = points(view, event, -1);
        if (action == MotionEvent.ACTION_MOVE && now.length == last.length) {
            float dx = now[0] - last[0], dy = now[1] - last[1];
            if (now.length == 4) {
                dx = (now[0] + now[2] - last[0] - last[2]) / 2;
                dy = (now[1] + now[3] - last[1] - last[3]) / 2;
                float scale = (float) (Math.hypot(now[2] - now[0], now[3] - now[1]) / Math.hypot(last[2] - last[0], last[3] - last[1]));
                view.setScaleX(view.getScaleX() * scale);
                view.setScaleY(view.getScaleY() * scale);
                double angle = Math.atan2(now[3] - now[1], now[2] - now[0]) - Math.atan2(last[3] - last[1], last[2] - last[0]);
                view.setRotation(view.getRotation() + (float) Math.toDegrees(angle));
            }
            view.setTranslationX(view.getTranslationX() + dx);
            view.setTranslationY(view.getTranslationY() + dy);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            last = new float[0];
        } else {
            last = action == MotionEvent.ACTION_POINTER_UP ? points(view, event, event.getActionIndex()) : now;
        }
        return true;
    }

    // Up to two finger positions, leaving out the pointer at index skip, in the parent's frame.
    private float[] points(View view, MotionEvent event, int skip) {
        int n = 0;
        float[] p = new float[4];
        for (int i = 0; i < event.getPointerCount() && n < 2; i++) {
            if (i != skip) {
                p[n * 2] = event.getX(i);
                p[n * 2 + 1] = event.getY(i);
                n++;
            }
        }
        float[] pts = new float[n * 2];
        System.arraycopy(p, 0, pts, 0, pts.length);
        view.getMatrix().mapPoints(pts);
        return pts;
    }
}
