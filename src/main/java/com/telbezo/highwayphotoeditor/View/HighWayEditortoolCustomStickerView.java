/*
 * All placement lives in one Matrix: onSizeChanged gives it a first scale and offset, moves post
 * translations, scales and rotations onto it, and drawing and hit tests read it by mapping the
 * bitmap's corners or inverting it. A touch-down picks the mode that later moves apply, and up or
 * cancel clears it. The listener is called on delete, duplicate and select touches, so it must be
 * set before the image is touched.
 */
package com.telbezo.highwayphotoeditor.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker laid over the whole editing area. The image is placed by a matrix, centred at first. A touch on
 * the image selects it (onEdit) and drags it; while it is in edit mode a frame is drawn around it with three
 * corner handles: top left deletes, top right duplicates, bottom right scales and rotates it around its
 * centre. Touches that miss the image return false, so the views below get them.
 */
public class HighWayEditortoolCustomStickerView extends View {
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ROTATE = 2;
    /**
     * Handle ids are corner indexes: handle i sits at corners[2i], corners[2i+1], so 0 is top
     * left, 1 top right and 2 bottom right.
     */
    private static final int HANDLE_DELETE = 0;
    private static final int HANDLE_TOP = 1;
    private static final int HANDLE_ROTATE = 2;
    /**
     * In handle-id order; its length sets how many circles onDraw paints, so the bottom-left
     * corner gets none.
     */
    private static final int[] HANDLE_COLORS = {0xFFF44336, 0xFF4CAF50, 0xFF2196F3};

    private Bitmap mBitmap;
    private final Matrix matrix = new Matrix();
    /**
     * Cleared by setBitmap, so a new image is placed only on the next size change.
     */
    private boolean placed;
    private boolean isInEdit;
    private OperationListener operationListener;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Touch hits accept 1.5 times this radius, and rotate moves nearer than it to the centre are
     * ignored.
     */
    private final float handleRadius;
    private final float[] corners = new float[8];
    /**
     * Bitmap centre on screen, fixed when a rotate gesture starts and used as its pivot.
     */
    private final float[] centre = new float[2];
    private int mode = MODE_NONE;
    private float lastX, lastY, lastDistance, lastAngle;

    public HighWayEditortoolCustomStickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.DKGRAY);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        placed = false;
        invalidate();
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With width 1080, handleRadius 36 and a 2000-pixel-wide bitmap, the width ratio is (1080
        // - 144) / 2000 = 0.468; the smaller of the two ratios, capped at 1, wins.
        if (!placed && mBitmap != null && w > 0 && h > 0) {
            // Centred, and shrunk only when it would not fit with room for its handles.
            float scale = Math.min(1f, Math.min((w - 4 * handleRadius) / mBitmap.getWidth(),
                    (h - 4 * handleRadius) / mBitmap.getHeight()));
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - mBitmap.getWidth() * scale) / 2f, (h - mBitmap.getHeight() * scale) / 2f);
            placed = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, bitmapPaint);
        if (isInEdit) {
            mapCorners();
            for (int i = 0; i < 4; i++) {
                // The modulo wraps the last side from the bottom left back to the top left.
                canvas.drawLine(corners[2 * i], corners[2 * i + 1], corners[(2 * i + 2) % 8], corners[(2 * i + 3) % 8], framePaint);
            }
            for (int i = 0; i < HANDLE_COLORS.length; i++) {
                handlePaint.setColor(HANDLE_COLORS[i]);
                canvas.drawCircle(corners[2 * i], corners[2 * i + 1], handleRadius, handlePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are tested before the image, in the order delete, duplicate, rotate, so
                // a handle wins where it overlaps the image.
                if (isInEdit && onHandle(HANDLE_DELETE, x, y)) {
                    operationListener.onDeleteClick();
                } else if (isInEdit && onHandle(HANDLE_TOP, x, y)) {
                    operationListener.onTop(this);
                } else if (isInEdit && onHandle(HANDLE_ROTATE, x, y)) {
                    mode = MODE_ROTATE;
                    // Taken once per gesture, so every scale and turn in it shares one pivot.
                    centre[0] = mBitmap.getWidth() / 2f;
                    centre[1] = mBitmap.getHeight() / 2f;
                    matrix.mapPoints(centre);
                    lastDistance = distance(x, y);
                    lastAngle = angle(x, y);
                } else if (onBitmap(x, y)) {
                    mode = MODE_DRAG;
                    lastX = x;
                    lastY = y;
                    operationListener.onEdit(this);
                } else {
                    // Returning false on down means this view gets no more of the gesture.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == MODE_ROTATE && distance(x, y) > handleRadius) {
                    // Scaled by how far the handle is from the centre, turned by the angle it swept.
                    float d = distance(x, y);
                    float a = angle(x, y);
                    // Moving from 100 to 150 pixels from the centre scales by 1.5, applied about
                    // the fixed pivot.
                    matrix.postScale(d / lastDistance, d / lastDistance, centre[0], centre[1]);
                    // Going from 30 to 45 degrees turns by 15; crossing the atan2 seam, 179 to
                    // -179, gives -358, the same as a 2-degree turn.
                    matrix.postRotate(a - lastAngle, centre[0], centre[1]);
                    lastDistance = d;
                    lastAngle = a;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    /** The image's corners on screen: top left, top right, bottom right, bottom left. */
    private void mapCorners() {
        corners[0] = 0;
        corners[1] = 0;
        corners[2] = mBitmap.getWidth();
        corners[3] = 0;
        corners[4] = mBitmap.getWidth();
        corners[5] = mBitmap.getHeight();
        corners[6] = 0;
        corners[7] = mBitmap.getHeight();
        matrix.mapPoints(corners);
    }

    private boolean onHandle(int handle, float x, float y) {
        // Remapped on each test, so the hit follows the image's current place, size and angle.
        mapCorners();
        return Math.hypot(x - corners[2 * handle], y - corners[2 * handle + 1]) <= handleRadius * 1.5f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // The touch is taken back into bitmap pixels, so the bounds check holds at any rotation or
        // scale.
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    private float distance(float x, float y) {
        return (float) Math.hypot(x - centre[0], y - centre[1]);
    }

    private float angle(float x, float y) {
        // Screen y grows downward, so a rising angle is a clockwise turn, the same direction
        // postRotate uses.
        return (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(HighWayEditortoolCustomStickerView stickerView);

        void onTop(HighWayEditortoolCustomStickerView stickerView);
    }
}
