/*
 * Lets the user edit a photo by touch: dragging erases pixels to transparency or paints original
 * pixels back, tapping clears a region of similar colour, and one further mode pans and zooms.
 * Edits go onto Bitmap2, a mutable copy built in setImageBitmap, while orgBit keeps an unedited
 * copy for restoring pixels and for undo. onTouch maps touches through the inverse of the shared
 * matrix into bitmap coordinates and records each finished stroke or fill in four parallel history
 * lists, and onDraw applies the live stroke and draws the cursor. Undo and redo rebuild Bitmap2
 * from orgBit and replay history entries up to curIndx, reporting button states through
 * UndoRedoListener.
 */
package com.telbezo.highwayphotoeditor.View;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.telbezo.highwayphotoeditor.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

public class HighWayEditortoolCustomDrawingView extends AppCompatImageView implements View.OnTouchListener, JeepEditortoolMatrixGestureDetector.OnMatrixChangeListener {

    Context ctx;
    Bitmap bmp;
    Bitmap Bitmap2 = null;
    Canvas bitmapCanvas;
    /**
     * mappedX/mappedY hold the touch in bitmap coordinates, and touchX/touchY hold it in view
     * coordinates after the vertical offset is applied. The cursor is drawn at touchX/touchY.
     */
    float mappedX = 100, mappedY = 100, touchX = 100, touchY = 100;
    Paint erPaint = new Paint();
    /**
     * Stroke width of the cursor outline paint, taken from 2 through
     * HighWayEditortoolImageUtils.dpToPx.
     */
    int erps = HighWayEditortoolImageUtils.dpToPx(getContext(), 2);
    Paint paint = new Paint();
    float scale = 1;
    Path tPath = new Path();

    Matrix inverse = new Matrix();
    private boolean isTouched = false;
    /**
     * MODE starts at 0, which matches no branch in onTouch, so touches change nothing until
     * setMODE picks 1, 2, 4 or 5.
     */
    private int ERASE = 1, MODE = 0, TARGET = 2, REDRAW = 4;
    /**
     * Entry i of the four lists describes one action, and the lists are always inserted into and
     * removed from at the same index. Entries 0..curIndx are applied, and later ones are the redo
     * branch. A fill stores an empty Path, and a stroke stores null points.
     */
    private ArrayList<Path> changesIndx = new ArrayList<>();
    private ArrayList<Integer> brushIndx = new ArrayList<>();
    private ArrayList<Integer> modeIndx = new ArrayList<>();
    private ArrayList<Vector<Point>> vectorPoints = new ArrayList<>();
    private boolean isSelected = true;
    /**
     * offset is the vertical distance in pixels between the finger and the point being edited, so
     * the edited spot stays visible above the finger. targetBrushSize is replaced in initPaint.
     */
    private int curIndx = -1, brushSize = 18, brushSize1 = 18, offset = 300, targetBrushSize = 18;
    private boolean updateOnly = false;
    private ActionListener actionListener;

    public HighWayEditortoolCustomDrawingView(Context context) {
        super(context);
        initPaint(context);
    }

    public HighWayEditortoolCustomDrawingView(Context cntx, AttributeSet attributeSet) {
        super(cntx, attributeSet);
        initPaint(cntx);
    }

    @Override
    public void onChange(Matrix m) {
        // The matrix changed but the pixels did not, so onDraw should only redraw the cursor and
        // skip bitmap edits.
        updateOnly = true;
        invalidate();

    }

    private void initPaint(Context context) {
        ctx = context;
        setFocusable(true);
        setFocusableInTouchMode(true);

        brushSize = HighWayEditortoolImageUtils.dpToPx(getContext(), brushSize);
        brushSize1 = brushSize;
        targetBrushSize = HighWayEditortoolImageUtils.dpToPx(getContext(), 50);

        // CLEAR transfer mode makes stroked pixels fully transparent. getPaintByMode later
        // replaces this paint for each drawn stroke.
        paint.setAlpha(0);
        paint.setColor(0x00000000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(updatebrushsize(brushSize1, scale));

        erPaint = new Paint();
        erPaint.setAntiAlias(true);
        erPaint.setColor(getResources().getColor(R.color.textColorPrimary));
        erPaint.setAntiAlias(true);
        erPaint.setStyle(Paint.Style.STROKE);
        erPaint.setStrokeJoin(Paint.Join.MITER);
        erPaint.setStrokeWidth(updatebrushsize(erps, scale));

    }

    /**
     * Divides by the view scale, for example 36 / 2 = 18.0. scale stays at 1 in the shown code, so
     * the size passes through unchanged.
     */
    public float updatebrushsize(int size, float scale) {

        return size / scale;
    }

    @Override
    public void setImageBitmap(Bitmap mbmp) {

        if (mbmp != null) {
            bmp = mbmp;
            // orgBit is the unedited source: the REDRAW shader samples it and undo or redo reset
            // Bitmap2 from it.
            orgBit = mbmp.copy(Bitmap.Config.ARGB_8888, false);
            // Bitmap2 is a fresh mutable bitmap of the same size with bmp drawn onto it. All edits
            // target it, and it is what the view displays.
            Bitmap2 = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);

            bitmapCanvas = new Canvas();

            bitmapCanvas.setBitmap(Bitmap2);
            bitmapCanvas.drawBitmap(bmp, 0, 0, null);
            if (isSelected) {
                enableTouchClear();
            }

            super.setImageBitmap(Bitmap2);
            setScaleType(ImageView.ScaleType.MATRIX);
            // MATRIX scale type lets the shared matrix alone place the image, and the same matrix
            // is inverted in onTouch, so touch mapping and display agree.
            setImageMatrix(matrix);

        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        if (bitmapCanvas != null) {
            Log.d("zzz", "onDraw: nnn ");
            Paint circlePaint = new Paint();
            circlePaint.setColor(getResources().getColor(R.color.textColorPrimary));



            erPaint.setStrokeWidth(updatebrushsize(erps, scale));


            // updateOnly is set by matrix, offset and radius changes, which only need the cursor
            // overlays redrawn.
            if (!updateOnly) {
                if (isTouched) {

                    // The whole path collected since ACTION_DOWN is drawn again on each move. Its
                    // width is the brush radius mapped from screen into bitmap units.
                    paint = getPaintByMode(MODE, (int) inverse.mapRadius(brushSize));
                    bitmapCanvas.drawPath(tPath, paint);

                    Log.d("zzz", "onDraw: is");
                    isTouched = false;
                } else if (curIndx >= 0) {
                    // No live stroke, so the applied history is drawn onto the bitmap canvas
                    // again.
                    redrawCanvas();
                }
            }
            if (MODE == TARGET) {
                // Fill cursor: a ring with a cross at the point to be sampled, plus a dot offset
                // pixels lower, under the finger.
                canvas.drawCircle(touchX, touchY, targetBrushSize / 2, erPaint);
                canvas.drawCircle(touchX, touchY + offset, 30, circlePaint);

                canvas.drawLine(touchX - (targetBrushSize / 2), touchY, touchX + (targetBrushSize / 2), touchY, circlePaint);

                canvas.drawLine(touchX, touchY - (targetBrushSize / 2), touchX, touchY + (targetBrushSize / 2), circlePaint);

            }

            // Stroke cursor: a ring of brush width at the edited spot and a dot under the finger.
            if (MODE == ERASE || MODE == REDRAW) {

                canvas.drawCircle(touchX, touchY, brushSize / 2, erPaint);

                canvas.drawCircle(touchX, touchY + offset, 25, circlePaint);

            }
            updateOnly = false;
        }


    }

    private Bitmap orgBit;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Recomputed on each event because panning or zooming may have changed the matrix since
        // the last touch.
        matrix.invert(inverse);
        // The point is shifted up by offset before mapping, so the edit lands above the finger.
        // For example, a touch at view y 900 with offset 300 edits what is shown at y 600.
        float pts[] = {event.getX(), event.getY() - offset};
        touchX = event.getX();
        touchY = event.getY() - offset;
        inverse.mapPoints(pts);


        if (MODE == TARGET) {
            mappedX = pts[0];
            mappedY = pts[1];
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // Only taps that map inside the bitmap start a fill. Lifting the finger
                    // outside the image just redraws.
                    if (mappedX >= 0 && mappedY >= 0 && (mappedX < Bitmap2.getWidth() && mappedY < Bitmap2.getHeight())) {


                        point = new Point((int) mappedX, (int) mappedY);

                        // The seed colour is read from the edited bitmap, so already cleared
                        // pixels give 0 and the task then records nothing.
                        int seedColor = Bitmap2.getPixel((int) mappedX, (int) mappedY);
                        new FloodFillTask(seedColor).execute();

                    }
                    invalidate();
                    break;
            }
        }

        if (MODE == ERASE || MODE == REDRAW) {
            mappedX = pts[0];
            mappedY = pts[1];
            // Reset so that onDraw only applies the path after a move, not after the down or up
            // event alone.
            isTouched = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    paint.setStrokeWidth(inverse.mapRadius(brushSize));
                    tPath = new Path();
                    tPath.moveTo(mappedX, mappedY);

                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.d("zzz", "onTouch: 2 " + MODE);
                    isTouched = true;

                    tPath.lineTo(mappedX, mappedY);
                    invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    tPath.lineTo(mappedX, mappedY);
                    invalidate();
                    // The finished stroke is inserted right after the current entry. It stores a
                    // copy of the path because tPath is reset next, and it stores the width in
                    // bitmap pixels so replay matches at any zoom.
                    changesIndx.add(curIndx + 1, new Path(tPath));
                    brushIndx.add(curIndx + 1, (int) inverse.mapRadius(brushSize));
                    modeIndx.add(curIndx + 1, MODE);
                    vectorPoints.add(curIndx + 1, null);
                    tPath.reset();
                    curIndx++;
                    clearNextChanges();
                    Log.d("zzz", "onTouch: 1 " + MODE);
                    break;
                default:
                    // For other actions (for example cancel) the listener reports the event as
                    // unhandled and the stroke is not recorded.
                    return false;
            }
        }


        // mode 5: pan and zoom through the gesture detector
        if (MODE == 5) {
            mgd.onTouchEvent(event);
            setImageMatrix(matrix);
            invalidate();
        }


        return true;
    }

    /**
     * Drops the redo branch after a new action. For example, with size 6 and curIndx 2, indices 3,
     * 4 and 5 are removed, leaving size 3.
     */
    private void clearNextChanges() {
        int size = changesIndx.size();
        Log.i("zzz", "ClearNextChange Curindx " + curIndx + " Size " + size);
        int indx = curIndx + 1;
        while (size > indx) {
            Log.i("zzz", " indx " + indx);
            changesIndx.remove(indx);
            brushIndx.remove(indx);
            modeIndx.remove(indx);
            vectorPoints.remove(indx);
            size = changesIndx.size();

        }
        if (undoRedoListener != null) {
            undoRedoListener.enableUndo(true);
            undoRedoListener.enableRedo(false);
        }

        if (actionListener != null) {
            actionListener.onActionCompleted(MODE);
        }

    }


    public void setMODE(int MODE) {
        this.MODE = MODE;
    }


    /**
     * Builds a fresh paint, also stored in the paint field, for a stroke width in bitmap pixels.
     * ERASE clears pixels to transparent. REDRAW copies orgBit's pixel at the same coordinates,
     * because both bitmaps are the same size and the shader has no transform.
     */
    private Paint getPaintByMode(int md, int size) {


        paint = new Paint();
        paint.setAlpha(0);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(size);


        if (md == ERASE) {
            paint.setColor(0x00000000);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        if (md == REDRAW) {
            paint.setColor(0xFFFFFFFF);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            paint.setShader(new BitmapShader(orgBit, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }

        return paint;
    }

    JeepEditortoolMatrixGestureDetector mgd;
    private Matrix matrix = new Matrix();

    {
        // Runs after the field initializers above it, so matrix is already created when it is
        // handed to the detector.
        mgd = new JeepEditortoolMatrixGestureDetector(matrix, this);
    }

    public void setOffset(int inc) {

        // Updates the gap in pixels between finger and edited spot, divided by scale.
        offset = (int) updatebrushsize(inc, scale);
        updateOnly = true;

    }

    public void setRadius(int size) {

        brushSize = HighWayEditortoolImageUtils.dpToPx(getContext(), size);
        brushSize1 = brushSize;
        // brushSize is in screen pixels and is converted to bitmap pixels through the inverse
        // matrix when a stroke starts or is drawn.
        brushSize = (int) updatebrushsize(brushSize, scale);
        updateOnly = true;

    }

    public void enableTouchClear() {
        isSelected = true;
        setOnTouchListener(this);
    }

    private UndoRedoListener undoRedoListener;

    public void undoChange() {
        // Resets Bitmap2 to the original before replaying, because erased pixels cannot be rebuilt
        // from the current state.
        setImageBitmap(orgBit);

        Log.i("zzz", "Performing UNDO Curindx " + curIndx + "  " + changesIndx.size());
        if (curIndx >= 0) {
            // For example, with three applied actions curIndx goes from 2 to 1 and entries 0 and 1
            // are replayed. From 0 it becomes -1, nothing is replayed and undo is disabled.
            curIndx--;

            redrawCanvas();


            Log.i("zzz", " Curindx " + curIndx + "  " + changesIndx.size());
            if (curIndx < 0 && undoRedoListener != null) {
                undoRedoListener.enableUndo(false);
            }
            if (undoRedoListener != null) {
                undoRedoListener.enableRedo(true);
            }
        }
        invalidate();
    }

    public void redoChange() {
        Log.i("z", (curIndx + 1 >= changesIndx.size()) + " Curindx " + curIndx + " " + changesIndx.size());
        // Redo is possible only while undone entries remain after curIndx. It advances by one and
        // replays from a fresh copy of the original.
        if (curIndx + 1 < changesIndx.size()) {
            setImageBitmap(orgBit);

            curIndx++;

            redrawCanvas();
            if (curIndx + 1 >= changesIndx.size() && undoRedoListener != null) {
                undoRedoListener.enableRedo(false);
            }

            if (undoRedoListener != null) {
                undoRedoListener.enableUndo(true);
            }
        }
        invalidate();
    }

    /**
     * Replays entries 0..curIndx in order onto Bitmap2. Strokes are drawn with the paint of their
     * mode, and fills set each recorded pixel to transparent directly.
     */
    private void redrawCanvas() {
        for (int i = 0; i <= curIndx; i++) {
            if (modeIndx.get(i) == ERASE || modeIndx.get(i) == REDRAW) {

                tPath = new Path(changesIndx.get(i));
                paint = getPaintByMode(modeIndx.get(i), brushIndx.get(i));
                bitmapCanvas.drawPath(tPath, paint);
                Log.d("zzz", "redrawCanvas: ");
                tPath.reset();


            }
            if (modeIndx.get(i) == TARGET) {
                Vector<Point> pts = vectorPoints.get(i);
                for (int ij = 0; ij < pts.size(); ij++) {
                    Point p = pts.get(ij);
                    Bitmap2.setPixel(p.x, p.y, 0x00000000);

                    Log.d("zzz", "redrawCanvas: ");

                }
            }

        }
    }

    public Bitmap getFinalBitmap() {
        // Returns the live edited bitmap held by the view.
        return Bitmap2;
    }

    /**
     * Receives whether undo and redo are possible after each new action, undo or redo.
     */
    public interface UndoRedoListener {
        void enableUndo(boolean b);

        void enableRedo(boolean b);
    }

    public interface ActionListener {
        /**
         * Called with the current MODE each time an action is added to the history.
         */
        void onActionCompleted(int mode);
    }

    ProgressDialog pd;
    public Point point;

    // Clears the region of similar colour around the tapped point and records it as one change
    private class FloodFillTask extends AsyncTask<Void, Void, Bitmap> {

        int seedColor;
        Vector<Point> filledPoints;

        FloodFillTask(int seedColor) {
            super();
            this.seedColor = seedColor;

        }


        // runs in background.
        @Override
        protected Bitmap doInBackground(Void... paramss) {

            // A seed of 0 (a tapped pixel already transparent) records no change, but the progress
            // dialog still opens and closes.
            if (seedColor != 0) {
                filledPoints = new Vector<>();
                FloodFill(Bitmap2, point, seedColor);

                for (int ij = 0; ij < filledPoints.size(); ij++) {
                    Point p = filledPoints.get(ij);
                    Bitmap2.setPixel(p.x, p.y, 0x00000000);
                }


                // The fill is recorded at curIndx + 1 with an empty path and a copy of the cleared
                // points, which redrawCanvas uses to clear the same pixels again on replay.
                changesIndx.add(curIndx + 1, new Path());
                brushIndx.add(curIndx + 1, brushSize);
                modeIndx.add(curIndx + 1, TARGET);
                vectorPoints.add(curIndx + 1, new Vector<Point>(filledPoints));
                curIndx++;
                clearNextChanges();

                // Makes the next onDraw skip replaying history, since the fill has already been
                // written into Bitmap2.
                updateOnly = true;

                Log.i("testing", "Time : " + seedColor + "  " + curIndx + "   " + changesIndx.size());
            }
            return null;
        }

        /**
         * This is a scanline fill. Each dequeued point is extended left and right along its row.
         * Matching pixels above and below are queued. Filled pixels are set to 0 and appended to
         * filledPoints so the change can be replayed.
         */
        private void FloodFill(Bitmap bmp, Point pt, int targetColor) {
            // transparent pixels are never filled
            if (targetColor == 0) {
                return;
            }
            Queue<Point> q = new LinkedList<Point>();
            q.add(pt);
            while (q.size() > 0) {
                Point n1 = q.poll();
                // A point may be queued more than once. Once its pixel is cleared it no longer
                // matches, so repeats are skipped here.
                if (compareColor(bmp.getPixel(n1.x, n1.y), targetColor) != true) {
                    continue;
                }
                // w is the dequeued point itself and walks left from it. e starts one pixel to its
                // right and walks right, so the seed pixel is handled once.
                Point w = n1, e = new Point(n1.x + 1, n1.y);

                while ((w.x >= 0) && compareColor(bmp.getPixel(w.x, w.y),
                        targetColor) == true) {
                    // Clearing to 0 before queuing neighbours ensures compareColor never matches
                    // this pixel again, which keeps the fill finite.
                    bmp.setPixel(w.x, w.y, 0x00000000);
                    filledPoints.add(new Point(w.x, w.y));
                    if ((w.y > 0) && compareColor(bmp.getPixel(w.x, w.y - 1), targetColor) == true) {
                        q.add(new Point(w.x, w.y - 1));
                    }
                    if ((w.y < bmp.getHeight() - 1)
                            && compareColor(bmp.getPixel(w.x, w.y + 1), targetColor) == true) {
                        q.add(new Point(w.x, w.y + 1));
                    }
                    w.x--;
                }
                while ((e.x < bmp.getWidth()) && compareColor(bmp.getPixel(e.x, e.y), targetColor) == true) {
                    bmp.setPixel(e.x, e.y, 0x00000000);
                    filledPoints.add(new Point(e.x, e.y));

                    if ((e.y > 0) && compareColor(bmp.getPixel(e.x, e.y - 1), targetColor) == true) {
                        q.add(new Point(e.x, e.y - 1));
                    }
                    if ((e.y < bmp.getHeight() - 1)
                            && compareColor(bmp.getPixel(e.x, e.y + 1), targetColor) == true) {
                        q.add(new Point(e.x, e.y + 1));
                    }
                    e.x++;
                }


            }


        }


        /**
         * Colours match when each of red, green and blue differs by at most 30, and alpha is not
         * compared. For example, 0xFF808080 and 0xFF9A8080 differ by 26 in red and match. 0 never
         * matches, so cleared pixels act as walls.
         */
        boolean compareColor(int a, int b) {
            int tolerance = 30;
            if (a == 0 || b == 0) {
                return false;
            }
            if (a == b) {
                return true;
            }
            int r1 = Math.abs(Color.red(a) - Color.red(b));
            int g1 = Math.abs(Color.green(a) - Color.green(b));
            int b1 = Math.abs(Color.blue(a) - Color.blue(b));
            if (r1 <= tolerance && g1 <= tolerance && b1 <= tolerance) {
                return true;
            } else
                return false;
        }

        /**
         * Same truncation of the redo branch as the outer method, followed by the same listener
         * updates.
         */
        private void clearNextChanges() {
            int size = changesIndx.size();
            Log.i("testings", " Curindx " + curIndx + " Size " + size);
            int indx = curIndx + 1;
            while (size > indx) {
                Log.i("testings", " indx " + indx);
                changesIndx.remove(indx);
                brushIndx.remove(indx);
                modeIndx.remove(indx);
                vectorPoints.remove(indx);
                size = changesIndx.size();

            }
            if (undoRedoListener != null) {
                undoRedoListener.enableUndo(true);
                undoRedoListener.enableRedo(false);
            }
            if (actionListener != null) {
                actionListener.onActionCompleted(MODE);
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog blocks input while the fill runs.
            pd = new ProgressDialog(getContext());
            pd.setMessage("Please Wait...");
            pd.setCancelable(false);
            pd.show();

        }

        // UI Thread
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Shows the filled region that was written into Bitmap2 in the background.
            invalidate();
        }
    }

}
