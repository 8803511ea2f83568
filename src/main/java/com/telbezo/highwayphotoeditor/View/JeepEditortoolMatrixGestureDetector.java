/*
 * Pan and zoom for the drawing view's mode 5. One finger moves the given matrix; two fingers
 * move, scale and rotate it about their midpoint. After each change the listener is told.
 */
package com.telbezo.highwayphotoeditor.View;

import android.graphics.Matrix;
import android.view.MotionEvent;

public class JeepEditortoolMatrixGestureDetector {

    private final Matrix mMatrix;
    private final OnMatrixChangeListener mListener;
    private final float[] mLast = new float[4];
    private int mCount;

    public JeepEditortoolMatrixGestureDetector(Matrix matrix, OnMatrixChangeListener listener) {
        this.mMatrix = matrix;
        this.mListener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && Math.min(event.getPointerCount(), 2) == mCount) {
            float x0 = event.getX(0), y0 = event.getY(0);
            if (mCount == 1) {
                mMatrix.postTranslate(x0 - mLast[0], y0 - mLast[1]);
            } else {
                float x1 = event.getX(1), y1 = event.getY(1);
                float midX = (x0 + x1) / 2, midY = (y0 + y1) / 2;
                mMatrix.postTranslate(midX - (mLast[0] + mLast[2]) / 2, midY - (mLast[1] + mLast[3]) / 2);
                float scale = (float) (Math.hypot(x1 - x0, y1 - y0) / Math.hypot(mLast[2] - mLast[0], mLast[3] - mLast[1]));
                mMatrix.postScale(scale, scale, midX, midY);
                double angle = Math.atan2(y1 - y0, x1 - x0) - Math.atan2(mLast[3] - mLast[1], mLast[2] - mLast[0]);
                mMatrix.postRotate((float) Math.toDegrees(angle), midX, midY);
            }
            mListener.onChange(mMatrix);
        }
        // Remember the fingers still down (without one being lifted) for the next move.
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        mCount = 0;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            return;
        }
        for (int i = 0; i < event.getPointerCount() && mCount < 2; i++) {
            if (i != lifted) {
                mLast[mCount * 2] = event.getX(i);
                mLast[mCount * 2 + 1] = event.getY(i);
                mCount++;
            }
        }
    }

    public interface OnMatrixChangeListener {
        void onChange(Matrix m);
    }
}
