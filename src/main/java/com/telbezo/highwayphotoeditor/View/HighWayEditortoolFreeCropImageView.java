/*
 * An image view that lets the user trace a freehand outline over a bitmap and then extract only
 * the traced region. In cut mode each touch extends one shared Path, drawn as a white dashed line,
 * while a circular magnifier on the far side of the finger shows the area under it at twice the
 * scale. In move mode touches go to a multi-touch listener instead. setImageBitmap must run before
 * any cut-mode touch or extraction, because the magnifier and extraction read the stored
 * bitmap.
 */
package com.telbezo.highwayphotoeditor.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.telbezo.highwayphotoeditor.util.HighWayEditortoolMultiTouchListener;

public class HighWayEditortoolFreeCropImageView extends AppCompatImageView {
    private Paint circlePaint, outlinePaint;
    private Shader shader;
    private Matrix matrix;
    private PointF pointf;
    private int bitmapWidth, bitmapHeight;
    private Path path;
    float touchX, touchY;
    private Bitmap bitmap;
    /**
     * True only while the latest down or move event fell inside the bitmap limits; onDraw shows
     * the magnifier only then.
     */
    private boolean inBounds = false;
    /**
     * Vertical offset added to the touch limits, the magnifier's y and the y at which the capture
     * is drawn in getFinalBitmap; the shown code never changes it from 0.
     */
    int top = 0;
    Paint dashPaint;
    float density;
    /**
     * Set only during getBitmap so onDraw draws the image without the dashed path or the
     * magnifier.
     */
    private boolean isFromGetBitmap=false;
    HighWayEditortoolMultiTouchListener multiTouchListener;
    Context context;
    Bitmap temp;
    public static int MODE_MOVE=1,MODE_CUT=2;
    int currentMode=MODE_CUT;
    public HighWayEditortoolFreeCropImageView(Context context) {
        super(context);
        setAdjustViewBounds(true);
        init(context);
    }

    public HighWayEditortoolFreeCropImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
        init(context);
    }

    public HighWayEditortoolFreeCropImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdjustViewBounds(true);
        init(context);
    }

    private void init(Context context) {
        this.context=context;
        multiTouchListener=new HighWayEditortoolMultiTouchListener();
        density = getResources().getDisplayMetrics().density;
        path = new Path();
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 0));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.WHITE);
        dashPaint.setStrokeWidth(4f);

        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2f);

        matrix = new Matrix();
        pointf = new PointF();

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setImageBitmap(Bitmap bm){
        super.setImageBitmap(bm);
        this.bitmap=bm;
        // A null bitmap throws here. The image may be shown scaled to fit, so onTouchEvent
        // replaces this size with the view's before it places the magnifier.
        this.temp = bitmap.copy(Bitmap.Config.ARGB_8888,true);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(currentMode==MODE_MOVE){
            multiTouchListener.onTouch(this,event);
            return true;
        }
        touchX = event.getX();
        touchY = event.getY();

        // The view is sized to the shown image, so its size limits the touches.
        float limitX = getWidth() + top;
        float limitY = getHeight() + top;
        bitmapWidth = getWidth();
        bitmapHeight = getHeight();

        // Place the magnifier on the opposite side of the touch point
        if (event.getX() <= bitmapWidth / 2) {
            // Integer division throughout: with a 1000-pixel-wide view, a touch at x=300 puts
            // the magnifier at x=700 and a touch at x=800 puts it at x=200. For a height of 1000
            // the y threshold is 300, and the y offset also uses width/5, the magnifier radius.
            pointf.x = bitmapWidth / 2 + bitmapWidth / 5;
        } else if (event.getX() > bitmapWidth / 2) {
            pointf.x = bitmapWidth / 5;
        }if (event.getY() <= bitmapHeight * 3 / 5 / 2) {
            pointf.y = bitmapHeight * 3 / 5 / 2 + bitmapWidth / 5;
        } else if (event.getY() > bitmapHeight * 3 / 5 / 2) {
            pointf.y = bitmapWidth / 5;
        }
        pointf.y = pointf.y + top;

        Log.e("TAG0", "Value of F2 : " + touchX + " Value of Bitmap : " + limitX);
        Log.e("TAG0", "Value of F3 : " + touchY + " Value of Bitmap : " + limitY);

        // Touches above top are consumed without changing the path.
        if (touchY < top) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke joins the old outline with a line instead of starting a separate
                // contour, so all strokes form one shape.
                if (touchX < limitX && touchY < limitY && touchX > 0 && touchY > 0) {
                    inBounds = true;
                    if (!path.isEmpty()) {
                        path.lineTo(touchX, touchY);
                    } else {
                        path.moveTo(touchX, touchY);
                    }
                } else {
                    inBounds = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchX < limitX && touchY < limitY && touchX > 0 && touchY > 0) {
                    inBounds = true;
                    // Starts the path here when the down event fell outside the limits.
                    if (path.isEmpty()) {
                        path.moveTo(touchX, touchY);
                    }
                    path.lineTo(touchX, touchY);
                } else {
                    inBounds = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                inBounds = false;
                break;
            default:
                break;
        }

        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isFromGetBitmap)
        {
            return;
        }
        canvas.drawPath(path, dashPaint);

        if (inBounds) {
            // The shader source is rebuilt every frame from the bitmap plus the current path.
            // Scaling by 2 about the touch point keeps that point fixed; the translation then
            // moves it to the magnifier centre. For example, a touch at (300,100) with the centre
            // at (700,500) is shifted by (400,400).
            shader = new BitmapShader(magnifierSource(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            matrix.reset();
            matrix.postScale(2, 2, touchX, touchY);
            matrix.postTranslate(pointf.x - touchX, pointf.y - touchY);

            circlePaint.setShader(shader);
            circlePaint.getShader().setLocalMatrix(matrix);

            canvas.drawCircle(pointf.x, pointf.y, bitmapWidth / 5, outlinePaint);
            canvas.drawCircle(pointf.x, pointf.y, bitmapWidth / 5, circlePaint);
            // The small ring marks the touch point in the magnified view.
            canvas.drawCircle(pointf.x, pointf.y, bitmapWidth / 80, outlinePaint);
        }
    }

    public Bitmap magnifierSource() {
        Bitmap source = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        canvas.drawBitmap(this.bitmap, getImageMatrix(), null);
        canvas.drawPath(path, dashPaint);
        return source;
    }

    public Bitmap getFinalBitmap() {
        // With no outline this returns the stored bitmap itself rather than a crop.
        if (path.isEmpty()) {
            return this.bitmap;
        }
        Bitmap overlayBmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlayBmp);
        Paint maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL));
        if (path.isEmpty()) {
            canvas.drawBitmap(temp, 0, top, maskPaint);
            return overlayBmp;
        } else {
            // The path is filled with a blurred edge; SRC_IN then keeps the clean view capture
            // only where the path left alpha, so everything outside the outline is transparent and
            // the edge is soft.
            canvas.drawPath(path, maskPaint);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(getBitmap(), 0, top, maskPaint);
        }
        return overlayBmp;
    }

    public Bitmap getBitmap(){
        // draw runs synchronously, so the flag covers exactly this one capture pass.
        isFromGetBitmap = true;
        Bitmap returnedBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        draw(canvas);
        isFromGetBitmap = false;
        return returnedBitmap;
    }

    public void reset(){
        // Clears only the outline; the mode and the magnifier state are unchanged.
        path.reset();
        invalidate();
    }
    /**
     * Only MODE_MOVE changes touch handling; any other value, including MODE_CUT, keeps the
     * cutting behaviour.
     */
    public void setMode(int i) {
        currentMode=i;
    }

}
