/*
 * Drives the crop flow with synthetic touches on generated red pictures that have a blue top-right
 * block, so each crop's placement can be checked by pixel colour. One test goes through the
 * rectangle crop, free-crop move, reset and traced cut, the final screen's buttons and the finish
 * flags, passing each screen's intent to the next. Two shorter tests check the magnifier on a
 * scaled-down image and the bundled test crop screen.
 */
package com.telbezo.highwayphotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.telbezo.highwayphotoeditor.R;
import com.telbezo.highwayphotoeditor.TestSupport;
import com.telbezo.highwayphotoeditor.View.HighWayEditortoolFreeCropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropFlowTest {

    /** Down at the first point, moves through the others, up at the last. */
    static void drag(View v, float... xy) {
        // Every event uses time 0 and meta state 0. For example, drag(v, 10, 10, 40, 30) sends
        // down at (10,10), move to (40,30), then up at (40,30). A single pair gives down and up at
        // the same point.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    /** A red PNG whose part right of blueLeft and above blueBottom is blue. */
    private static File picture(String name, int width, int height, int blueLeft, int blueBottom) throws Exception {
        // The blue block runs from x = blueLeft to the right edge and from y = 0 to blueBottom.
        // With 320, 200, 160, 100, that is x 160–319 and y 0–99, the top-right quarter.
        Bitmap src = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        Paint p = new Paint();
        p.setColor(Color.BLUE);
        new Canvas(src).drawRect(blueLeft, 0, width, blueBottom, p);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            src.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Consumes the next started intent and returns its target class name.
     */
    static String started(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pickedImageIsCroppedCutOutAndHandedOn() throws Exception {
        // picked image 320x200: top-right quarter blue, the rest red
        File f = picture("pick.png", 320, 200, 160, 100);

        ActivityController<HighWayEditortoolCropActivity> cc = Robolectric.buildActivity(
                HighWayEditortoolCropActivity.class, new Intent().putExtra("uri", Uri.fromFile(f))).setup();
        TestSupport.idle();
        HighWayEditortoolCropActivity crop = cc.get();
        // A bounds width of 320 shows the picture is drawn unscaled across the 320-pixel screen.
        RectF b = crop.bounds;
        assertEquals(320, b.width(), 0.01);
        // corner to the middle (top-left quarter), then drag right, stopped at the image's edge
        drag(crop.cropImage, b.right - 2, b.bottom - 2, b.centerX() - 2, b.centerY() - 2);
        drag(crop.cropImage, 50, b.top + 50, 250, b.top + 50);
        crop.findViewById(R.id.cropDone).performClick();
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(HighWayEditortoolFreeCropActivity.class.getName(), next.getComponent().getClassName());
        Bitmap cropped = BitmapFactory.decodeFile(((Uri) next.getParcelableExtra("uri")).getPath());
        // A 160x100 result with blue at both corners shows the crop is the whole blue quarter and
        // nothing else.
        assertEquals(160, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(159, 99));

        ActivityController<HighWayEditortoolFreeCropActivity> fcc = Robolectric.buildActivity(HighWayEditortoolFreeCropActivity.class, next).setup();
        TestSupport.idle();
        HighWayEditortoolFreeCropActivity fc = fcc.get();
        HighWayEditortoolFreeCropImageView v = fc.findViewById(R.id.freeCropImageView);
        ImageView move = fc.findViewById(R.id.move);
        // The tag "Crop" marks move mode as on; a second click sets it back to "Move".
        move.performClick();
        assertEquals("Crop", move.getTag());
        // A one-finger drag from (10,10) to (40,30) moves the view by 30 and 20, the difference of
        // the two points.
        drag(v, 10, 10, 40, 30);
        assertEquals(30, v.getTranslationX(), 0.01);
        assertEquals(20, v.getTranslationY(), 0.01);
        move.performClick();
        assertEquals("Move", move.getTag());
        // a stray stroke, then reset: done hands on the whole image
        drag(v, 5, 5, 150, 90);
        fc.findViewById(R.id.reset).performClick();
        fc.findViewById(R.id.done).performClick();
        assertEquals(Color.BLUE, HighWayEditortoolFreeCropActivity.bitmap.getPixel(5, 5));
        // Consumes the intent from the first done, so the next read gets the second one.
        shadowOf(fc).getNextStartedActivity();
        // traced rectangle: only its inside is kept
        drag(v, 20, 20, 140, 20, 140, 80, 20, 80);
        fc.findViewById(R.id.done).performClick();
        Bitmap cut = HighWayEditortoolFreeCropActivity.bitmap;
        assertEquals(Color.BLUE, cut.getPixel(80, 50));
        assertEquals(0, Color.alpha(cut.getPixel(5, 5)));
        assertEquals(0, Color.alpha(cut.getPixel(150, 90)));
        Intent fin = shadowOf(fc).getNextStartedActivity();
        assertEquals(HighWayEditortoolFinalImageActivity.class.getName(), fin.getComponent().getClassName());

        // The assertSame checks show the final screen displays the very bitmap object the cut
        // produced, and erase hands that same object to the edit screen.
        ActivityController<HighWayEditortoolFinalImageActivity> finc = Robolectric.buildActivity(HighWayEditortoolFinalImageActivity.class, fin).setup();
        HighWayEditortoolFinalImageActivity fa = finc.get();
        ImageView iv = fa.findViewById(R.id.ivFinal);
        assertSame(fa, HighWayEditortoolFinalImageActivity.last);
        assertSame(cut, ((BitmapDrawable) iv.getDrawable()).getBitmap());
        fa.findViewById(R.id.btnErase).performClick();
        assertSame(cut, HighWayEditortoolEditImagetActivity.bmp);
        assertEquals(HighWayEditortoolEditImagetActivity.class.getName(), started(fa));
        fa.findViewById(R.id.btnNext).performClick();
        assertEquals(HighWayEditortoolAddToImageActivity.class.getName(), started(fa));
        Bitmap erased = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The new bitmap appears only after a pause and resume, which is when the screen reloads
        // it.
        HighWayEditortoolFinalImageActivity.setbitmap(erased);
        finc.pause().resume();
        assertSame(erased, ((BitmapDrawable) iv.getDrawable()).getBitmap());

        // the add-to-image save sets both flags: the crop screens close on their next resume
        HighWayEditortoolCropActivity.finishCrop = true;
        // With both flags set, each crop screen finishes itself on its next resume.
        HighWayEditortoolFreeCropActivity.finishCrop2 = true;
        cc.pause().resume();
        fcc.pause().resume();
        assertTrue(crop.isFinishing());
        assertTrue(fc.isFinishing());
    }

    @Test
    public void magnifierOfAScaledDownImageShowsWhatIsUnderTheFinger() throws Exception {
        // 1000x800, left half red, right half blue: shown scaled down to the screen's width
        File f = picture("large.png", 1000, 800, 500, 800);
        // A 1000x800 picture shown at width 320 is scaled by 0.32, so its blue half starts at
        // screen x 160.
        HighWayEditortoolFreeCropActivity fc = Robolectric.buildActivity(HighWayEditortoolFreeCropActivity.class,
                new Intent().putExtra("uri", Uri.fromFile(f))).setup().get();
        HighWayEditortoolFreeCropImageView v = fc.findViewById(R.id.freeCropImageView);
        assertEquals(320, v.getWidth());
        // a finger on the blue half: the magnifier sits on the red half, at a fifth of the width
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 40, 0));
        // The magnifier is drawn over the red half at x 64, a fifth of the width. A blue pixel
        // there shows it magnifies what lies under the finger, not what lies under itself.
        assertEquals(Color.BLUE, TestSupport.draw(v).getPixel(64, 140));
    }

    @Test
    public void freeCropTestScreenCutsItsBundledImage() {
        HighWayEditortoolFreeCropTest t = Robolectric.buildActivity(HighWayEditortoolFreeCropTest.class).setup().get();
        HighWayEditortoolFreeCropImageView v = t.findViewById(R.id.freeCropImageView);
        // Traces a square from (100,100) to (200,200) on the screen's bundled image.
        drag(v, 100, 100, 200, 100, 200, 200, 100, 200);
        t.findViewById(R.id.finalCrop).performClick();
        Bitmap cut = v.getFinalBitmap();
        // The centre keeps the bundled image's colour, and a corner outside the square becomes
        // fully transparent.
        assertEquals(Color.rgb(220, 30, 30), cut.getPixel(150, 150));
        assertEquals(0, Color.alpha(cut.getPixel(20, 20)));
    }
}
