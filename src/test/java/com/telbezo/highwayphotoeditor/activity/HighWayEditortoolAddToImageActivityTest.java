/*
 * Exercises the screen that adds filters, overlays, stickers and text to a picture and then saves
 * it. Before each test a 400x200 green bitmap goes into the free-crop activity's static field, and
 * the final-image activity is built before the add-to-image activity. The tests rely on that
 * static state, as the null-bitmap and save tests show. Helpers pick a row in the screen's
 * recycler list, tap or drag on the root layout, and read pixels by drawing a view into a bitmap.
 * Both interstitial ad ids are cleared before and after every test, so saving normally goes
 * straight to the album.
 */
package com.telbezo.highwayphotoeditor.activity;

import static com.telbezo.highwayphotoeditor.activity.CropFlowTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbezo.highwayphotoeditor.R;
import com.telbezo.highwayphotoeditor.TestSupport;
import com.telbezo.highwayphotoeditor.View.HighWayEditortoolCustomStickerView;
import com.telbezo.highwayphotoeditor.adhelper.HighWayEditortoolMyAdsIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.stream.IntStream;

import jp.co.cyberagent.android.gpuimage.*;

@RunWith(RobolectricTestRunner.class)
public class HighWayEditortoolAddToImageActivityTest {
    private HighWayEditortoolAddToImageActivity a;
    private RelativeLayout layout;

    /**
     * The green fill lets a pixel check tell the background apart from anything drawn over it.
     */
    @Before
    public void start() {
        Bitmap image = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        HighWayEditortoolFreeCropActivity.bitmap = image;
        Robolectric.buildActivity(HighWayEditortoolFinalImageActivity.class).setup();
        a = Robolectric.buildActivity(HighWayEditortoolAddToImageActivity.class).setup().get();
        layout = a.findViewById(R.id.layout);
        ids(null);
    }

    @After
    public void reset() {
        ids(null);
    }

    /**
     * Sets the AdMob and the Facebook interstitial id to the same value; null clears both.
     */
    private void ids(String id) {
        HighWayEditortoolMyAdsIds.getInstance().setAdMobInter(id);
        HighWayEditortoolMyAdsIds.getInstance().setFbInter(id);
    }

    /**
     * Scrolls before looking up the holder, because findViewHolderForAdapterPosition gives null
     * for a row that is not laid out. The idle calls let layout and the click's work run.
     */
    private void pick(int pos) {
        RecyclerView rv = a.findViewById(R.id.recycler);
        rv.scrollToPosition(pos);
        TestSupport.idle();
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        TestSupport.idle();
    }

    private void tap(float x, float y) {
        drag(layout, x, y);
        TestSupport.idle();
    }

    private int pixel(float x, float y) {
        return pixel(layout, x, y);
    }

    /**
     * Draws the view on every call, so the result reflects the latest touches and selections.
     */
    private static int pixel(View v, float x, float y) {
        return TestSupport.draw(v).getPixel((int) x, (int) y);
    }

    /**
     * Samples the decoded drawable at (32,32). That value is the expected colour wherever the
     * sticker covers the layout.
     */
    private int colour(int res) {
        return BitmapFactory.decodeResource(a.getResources(), res).getPixel(32, 32);
    }

    @Test
    public void effectsGiveTheViewTheirOwnFilter() {
        // The filter expected for each list position, 0 through 17, in list order.
        Class<?>[] expected = {GPUImageFilter.class, IF1977Filter.class, IFAmaroFilter.class, IFBrannanFilter.class,
                IFEarlybirdFilter.class, IFHefeFilter.class, IFHudsonFilter.class, IFInkwellFilter.class,
                IFLomoFilter.class, IFLordKelvinFilter.class, IFNashvilleFilter.class, IFRiseFilter.class,
                IFSierraFilter.class, IFSutroFilter.class, IFToasterFilter.class, IFValenciaFilter.class,
                IFWaldenFilter.class, IFXproIIFilter.class};
        GPUImageView view = a.findViewById(R.id.imageView);
        a.findViewById(R.id.effect).performClick();
        for (int i = 0; i < expected.length; i++) {
            pick(i);
            assertSame(expected[i], ReflectionHelpers.<GPUImageFilter>getField(view, "filter").getClass());
        }
        // Picking position 17 again, the last one the loop already chose, must keep the same
        // filter instance rather than set a new one.
        GPUImageFilter filter = ReflectionHelpers.<GPUImageFilter>getField(view, "filter");
        pick(17);
        assertSame(filter, ReflectionHelpers.<GPUImageFilter>getField(view, "filter"));
        a.findViewById(R.id.effect).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.recycler).getVisibility());
    }

    @Test
    public void overlayThenNone() {
        a.findViewById(R.id.over).performClick();
        TestSupport.idle();
        // The pixel at (1,1) is read after the overlay list opens. Position 15 must change it, and
        // position 0 must bring back exactly the same colour.
        int before = pixel(1, 1);
        pick(15);
        assertNotEquals(before, pixel(1, 1));
        pick(0);
        assertEquals(before, pixel(1, 1));
    }

    @Test
    public void stickersAreAddedSelectedMovedScaledDuplicatedAndDeleted() {
        a.findViewById(R.id.sticker).performClick();
        pick(0);
        a.findViewById(R.id.sticker2).performClick();
        pick(0);
        // Both stickers are placed centred on the layout; x and y are that centre.
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        int c1 = colour(R.drawable.csticker1), l1 = colour(R.drawable.l1);
        // The first sticker is child 3, so three other children sit below the stickers in the
        // layout.
        View s1 = layout.getChildAt(3);
        assertEquals(l1, pixel(x, y));
        // Drag the top sticker (l1) left: the first one shows again at the centre.
        drag(layout, x, y, x - 100, y);
        assertEquals(l1, pixel(x - 100, y));
        assertEquals(c1, pixel(x, y));
        // Select the first one; its top right handle duplicates it, the copy's top left handle deletes it.
        tap(x, y);
        // The handles sit 32 px from the centre on each axis. The duplicate handle adds a child (5
        // to 6). The copy is selected and its delete handle removes it again, leaving the original
        // at index 3.
        tap(x + 32, y - 32);
        assertEquals(6, layout.getChildCount());
        tap(x - 32, y - 32);
        assertEquals(5, layout.getChildCount());
        assertSame(s1, layout.getChildAt(3));
        // Select it again; its bottom right handle doubles its size and turns it by 45 degrees.
        tap(x, y);
        // The bottom-right handle starts at (x+32, y+32), about 45.25 px from the centre at 45
        // degrees. It is dragged to straight below at 64 x sqrt 2, about 90.5 px. That is twice
        // the distance, turned 45 degrees, so the sticker doubles and rotates. Its colour now
        // reaches x+70, while the old corner direction (x+50, y+50) shows green.
        drag(layout, x + 32, y + 32, x, y + 64 * (float) Math.sqrt(2));
        assertEquals(c1, pixel(x + 70, y));
        assertEquals(Color.GREEN, pixel(x + 50, y + 50));
        // Its delete handle, turned to the top; a touch beside every sticker reaches the layout: edit mode ends.
        assertEquals(0xFFF44336, pixel(x, y - 90));
        // (2,2) lies beside every sticker. The touch reaches the layout and clears the selection,
        // so the handle colour is gone at that spot.
        tap(2, 2);
        assertNotEquals(0xFFF44336, pixel(x, y - 90));
    }

    @Test
    public void textStickerInAFontAndColour() {
        a.findViewById(R.id.text).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // With the field still empty, the button leaves the dialog open.
        d.findViewById(R.id.button).performClick();
        assertTrue(d.isShowing());
        EditText entry = d.findViewById(R.id.editText);
        entry.setText("Hi");
        TestSupport.idle();
        // What is drawn just left of the field must contrast with the typed text and the hint.
        int[] at = new int[2];
        entry.getLocationInWindow(at);
        // Samples 2 px left of the field, halfway down, from a drawing of the dialog's decor view.
        // The text must differ from it by more than 0.5 in luminance, and the hint by more than
        // 0.3.
        float behind = Color.luminance(pixel(d.getWindow().getDecorView(), at[0] - 2, at[1] + entry.getHeight() / 2));
        assertTrue(Math.abs(Color.luminance(entry.getCurrentTextColor()) - behind) > 0.5f);
        assertTrue(Math.abs(Color.luminance(entry.getCurrentHintTextColor()) - behind) > 0.3f);
        // With "Hi" entered, the same button closes the entry dialog and opens the style dialog.
        d.findViewById(R.id.button).performClick();
        assertFalse(d.isShowing());
        Dialog style = ShadowDialog.getLatestDialog();
        TestSupport.idle();
        ((Spinner) style.findViewById(R.id.spinner)).setSelection(1);
        TestSupport.idle();
        TextView tv = style.findViewById(R.id.textView);
        Paint p = new Paint(tv.getPaint());
        String font = a.getResources().getStringArray(R.array.fonts)[1];
        p.setTypeface(Typeface.createFromAsset(a.getAssets(), "font/" + font));
        assertEquals(p.measureText("Hi"), tv.getPaint().measureText("Hi"), 0.01f);
        style.findViewById(R.id.imageButton14).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first swatch of the first row in the picker's custom view. After OK the preview text
        // must be pure red.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((ViewGroup) swatches.getChildAt(0)).getChildAt(0).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(Color.RED, tv.getCurrentTextColor());
        TestSupport.idle();
        // Confirming adds a sticker as child 3. Its bitmap must hold at least one pure red pixel,
        // showing the chosen colour reached the rendered text.
        style.findViewById(R.id.positiveButton).performClick();
        Bitmap b = ((HighWayEditortoolCustomStickerView) layout.getChildAt(3)).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        assertTrue(IntStream.of(px).anyMatch(c -> c == Color.RED));
    }

    @Test
    public void backAsksToDiscard() {
        // The negative answer keeps the screen open. The positive answer, reached here through the
        // back key, finishes it.
        a.findViewById(R.id.back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(a.isFinishing());
    }

    /**
     * Waits until an activity start is queued, then expects it to be the album and the editor to
     * be finishing.
     */
    private void save() throws Exception {
        a.findViewById(R.id.save).performClick();
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HighWayEditortoolAlbumActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveWritesThePictureAndOpensTheAlbum() throws Exception {
        a.findViewById(R.id.sticker).performClick();
        pick(0);
        save();
        // Saving also finishes the final-image activity and sets both crop activities' static
        // finish flags.
        assertTrue(HighWayEditortoolFinalImageActivity.last.isFinishing());
        assertTrue(HighWayEditortoolCropActivity.finishCrop && HighWayEditortoolFreeCropActivity.finishCrop2);
        // Exactly one file must be in the output folder. Its centre shows the sticker's colour,
        // and x 5 at mid-height shows the green background.
        File[] files = new File(Environment.getExternalStorageDirectory(), "PhotoEditorHighwayV1").listFiles();
        assertEquals(1, files.length);
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        float x = saved.getWidth() / 2f, y = saved.getHeight() / 2f;
        assertEquals(colour(R.drawable.csticker1), saved.getPixel((int) x, (int) y));
        assertEquals(Color.GREEN, saved.getPixel(5, (int) y));
        // The sticker was in edit mode: its frame and handles are not saved.
        assertEquals(Color.GREEN, saved.getPixel((int) x - 32, (int) y - 32));
    }

    @Test
    public void saveThatCannotWriteStaysInTheEditor() throws Exception {
        // A plain file where the output folder should be: the picture can't be written.
        new File(Environment.getExternalStorageDirectory(), "PhotoEditorHighwayV1").createNewFile();
        a.findViewById(R.id.save).performClick();
        // Waits for the failure toast, then checks that neither activity finishes and no next
        // screen is started.
        TestSupport.idleUntil(() -> "Image not saved".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertFalse(HighWayEditortoolFinalImageActivity.last.isFinishing());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void noHandedOverPictureLeavesTheScreen() {
        // With no picture in the final-image field, the editor finishes during setup.
        HighWayEditortoolFinalImageActivity.bitmap = null;
        assertTrue(Robolectric.buildActivity(HighWayEditortoolAddToImageActivity.class).setup().get().isFinishing());
    }

    @Test
    public void saveWithAdIdsFallsThroughTheInterstitialsToTheAlbum() throws Exception {
        // The same album and finish assertions must hold with both interstitial ids set. The
        // @After clears them again.
        ids("test-id");
        save();
    }
}
