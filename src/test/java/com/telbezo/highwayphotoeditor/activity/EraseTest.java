/*
 * Drives the photo-erase editor in a Robolectric activity. open() paints a 200x200 source picture
 * with three colour regions, passes it to the activity's static setbitmap and builds the activity.
 * The tests then click toolbar buttons and drag on the drawing view, and read pixels from the
 * view's final bitmap. The first test follows one picture through manual erase, restore, undo and
 * redo, colour-based auto-erase, panning and pinch zoom, and the done button. The second runs the
 * leave-the-screen prompt once with each answer.
 */
package com.telbezo.highwayphotoeditor.activity;

import static com.telbezo.highwayphotoeditor.activity.CropFlowTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.telbezo.highwayphotoeditor.R;
import com.telbezo.highwayphotoeditor.TestSupport;
import com.telbezo.highwayphotoeditor.View.HighWayEditortoolCustomDrawingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EraseTest {

    // A and B differ by 30 in red (one region for the fill), C by 31 in green from A (kept)
    static final int A = Color.rgb(100, 100, 200), B = Color.rgb(130, 100, 200), C = Color.rgb(100, 131, 200);

    HighWayEditortoolEditImagetActivity a;

    /**
     * C fills the whole bitmap, then A covers x 0..99 and y 0..99, and B covers x 100..199 over
     * the same rows. That leaves every row from y 100 down as C. The bitmap goes through the
     * static setter before the activity is built.
     */
    void open() {
        Bitmap src = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        src.eraseColor(C);
        Canvas c = new Canvas(src);
        Paint p = new Paint();
        p.setColor(A);
        c.drawRect(0, 0, 100, 100, p);
        p.setColor(B);
        c.drawRect(100, 0, 200, 100, p);
        HighWayEditortoolEditImagetActivity.setbitmap(src);
        a = Robolectric.buildActivity(HighWayEditortoolEditImagetActivity.class).setup().get();
    }

    /**
     * Each click is followed by a frame, so an undo or redo is already in the bitmap when the next
     * assertion reads it.
     */
    void click(int id) {
        a.findViewById(id).performClick();
        frame();
    }

    // a frame: the drawing view paints strokes into its bitmap in onDraw
    void frame() {
        TestSupport.draw(a.drawView);
    }

    /**
     * Reads getFinalBitmap(), the bitmap the strokes are painted into, not the on-screen rendering
     * with its image matrix.
     */
    int px(int x, int y) {
        return a.drawView.getFinalBitmap().getPixel(x, y);
    }

    /**
     * Builds a two-pointer event with pointer ids 0 and 1, both at y 100, at the given x
     * positions. The finger spacing is therefore |x1 - x0|. Pointer count 2 and the two arrays
     * must agree for obtain.
     */
    static MotionEvent two(int action, float x0, float x1) {
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[1].id = 1;
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        pc[0].x = x0;
        pc[1].x = x1;
        pc[0].y = pc[1].y = 100;
        return MotionEvent.obtain(0, 0, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void eraseAutoEraseRestoreZoomUndoRedoDone() throws Exception {
        open();
        HighWayEditortoolCustomDrawingView v = a.drawView;
        a.offsetBar.setProgress(200); // offset 0: the brush sits under the finger
        a.radiusBar.setProgress(30); // brush 40 px wide
        click(R.id.imageButton10);
        assertEquals(View.VISIBLE, a.sblayout.getVisibility());
        // A horizontal stroke at y 150 from x 20 to 80 with a 20 px radius. (50,150) on the line
        // and (50,165), 15 px below, are cleared to 0. (50,175), 25 px below, is outside the brush
        // and keeps C.
        drag(v, 20, 150, 80, 150);
        frame();
        assertEquals(0, px(50, 150));
        assertEquals(0, px(50, 165));
        assertEquals(C, px(50, 175));
        click(R.id.imageButton12); // restore: the start of the stroke comes back
        // The restore stroke covers x 20..40, so (30,150) gets C back. (75,150) was erased by the
        // first stroke but lies outside this one, so it stays 0.
        drag(v, 20, 150, 40, 150);
        frame();
        assertEquals(C, px(30, 150));
        assertEquals(0, px(75, 150));
        click(R.id.imageButton8); // undo the restore
        assertEquals(0, px(30, 150));
        click(R.id.imageButton7); // redo it
        assertEquals(C, px(30, 150));

        // auto-erase: A and B (within 30) go, C (31 away) stays
        click(R.id.imageButton11);
        drag(v, 200, 150); // just past the right edge: outside the bitmap, nothing happens
        assertEquals(C, px(199, 150));
        // A single tap at (50,50), inside A. The wait for the latest dialog to stop showing makes
        // the fill complete before any pixel is read.
        drag(v, 50, 50);
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A and B are within 30 of each other, so one tap clears both: (0,0) and (50,50) in A, and
        // (199,99) in B's corner. (50,100) is the first C row and stays.
        assertEquals(0, px(0, 0));
        assertEquals(0, px(50, 50));
        assertEquals(0, px(199, 99));
        assertEquals(C, px(50, 100));
        click(R.id.imageButton8);
        // Undo brings A back at (0,50) but leaves C at (30,150). It steps back only the
        // auto-erase, not the earlier restore, which is still in the history.
        assertEquals(A, px(0, 50));
        assertEquals(C, px(30, 150));
        click(R.id.imageButton7);
        assertEquals(0, px(0, 50));

        // zoom mode: one finger pans, two fingers scale the image matrix
        click(R.id.imageButton13);
        // In zoom mode a one-finger drag from (100,100) to (130,110) moves the image matrix
        // translation by exactly the finger movement, 30 and 10.
        drag(v, 100, 100, 130, 110);
        float[] m = new float[9];
        v.getImageMatrix().getValues(m);
        assertEquals(30, m[Matrix.MTRANS_X], 0.01);
        assertEquals(10, m[Matrix.MTRANS_Y], 0.01);
        // The first finger goes down at x 50, then pointer index 1 goes down at x 150, a spacing
        // of 100. Moving them to 0 and 200 doubles the spacing to 200, so the expected scale is
        // 200 / 100 = 2.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
        v.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 150));
        v.dispatchTouchEvent(two(MotionEvent.ACTION_MOVE, 0, 200));
        v.getImageMatrix().getValues(m);
        assertEquals(2, m[Matrix.MSCALE_X], 0.01);

        // The done button hands over the same bitmap instance, not a copy, and finishes the
        // editor.
        click(R.id.imageButton6);
        assertSame(v.getFinalBitmap(), HighWayEditortoolFinalImageActivity.bitmap);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backAsksYesKeepsNoDrops() {
        // Each pass reopens the activity. The yes pass uses the on-screen back button and the
        // positive answer; the no pass uses the system back key and the negative answer.
        for (boolean yes : new boolean[]{true, false}) {
            open();
            // Clearing the receiving field first means a null afterwards proves the no answer
            // handed nothing over.
            HighWayEditortoolFinalImageActivity.setbitmap(null);
            if (yes) {
                a.findViewById(R.id.imageButton9).performClick();
            } else {
                a.onBackPressed();
            }
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            d.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            TestSupport.idle();
            assertTrue(a.isFinishing());
            if (yes) {
                assertSame(a.drawView.getFinalBitmap(), HighWayEditortoolFinalImageActivity.bitmap);
            } else {
                assertNull(HighWayEditortoolFinalImageActivity.bitmap);
            }
        }
    }
}
