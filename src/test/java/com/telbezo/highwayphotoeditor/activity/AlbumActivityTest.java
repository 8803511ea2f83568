/*
 * Tests the album screen against small PNGs written into the app's folder on external storage. It
 * covers the grid layout, opening an image, a row's share, wallpaper and delete buttons, a custom
 * ad in the header, and the missing-folder case. In every test here, adapter position 0 is the
 * header ad row, so images start at 1: two images give three items and none give one.
 */
package com.telbezo.highwayphotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbezo.highwayphotoeditor.R;
import com.telbezo.highwayphotoeditor.TestSupport;
import com.telbezo.highwayphotoeditor.adapter.HighWayEditortoolViewHolder;
import com.telbezo.highwayphotoeditor.adhelper.HighWayEditortoolMyAdsIds;
import com.telbezo.highwayphotoeditor.viewholder.HighWayEditortoolUnifiedNativeAdViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /**
     * Writes an 8x8 solid red PNG into the folder the album lists. The red lets the wallpaper
     * check match an exact pixel.
     */
    private static File save(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "PhotoEditorHighwayV1");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private HighWayEditortoolAlbumActivity album;
    private RecyclerView grid;

    /**
     * RecyclerView only returns holders for laid-out positions, so the grid is measured and laid
     * out at a fixed 1080x4000 first; without this the lookup returns null.
     */
    private HighWayEditortoolViewHolder row(int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        return (HighWayEditortoolViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    /**
     * FileProvider's cache is cleared because each test has its own storage root. Both
     * interstitial ids are set so the screen requests interstitials when opening images.
     */
    private void open() {
        TestSupport.resetFileProvider();
        HighWayEditortoolMyAdsIds.getInstance().setAdMobInter("inter");
        HighWayEditortoolMyAdsIds.getInstance().setFbInter("fbinter");
        album = Robolectric.buildActivity(HighWayEditortoolAlbumActivity.class).setup().get();
        grid = album.findViewById(R.id.grid);
    }

    @Test
    public void newestFirstTwoToARowAndEverySecondOpenRunsTheAdChain() throws Exception {
        save("PhotoEditor_1.png");
        save("PhotoEditor_2.png");
        open();
        // Two spans, with the header taking both and each image one, gives two images to a row
        // under a full-width header.
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(2, layout.getSpanCount());
        assertEquals(2, layout.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(1));
        assertEquals(3, grid.getAdapter().getItemCount());

        // Row 1 holds the newest file, PhotoEditor_2. This first open starts the viewer at once.
        row(1).ivAlbumImage.performClick();
        Intent view = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/PhotoEditor_2.png"));
        // Decoding through the content URI shows the FileProvider URI resolves to a readable
        // image.
        assertNotNull(BitmapFactory.decodeStream(album.getContentResolver().openInputStream(view.getData())));

        // On the second open nothing is started straight away. The ad chain runs first, so the
        // test idles until the viewer for PhotoEditor_1 appears.
        row(2).ivAlbumImage.performClick();
        assertNull(shadowOf(album).peekNextStartedActivity());
        TestSupport.idleUntil(() -> shadowOf(album).peekNextStartedActivity() != null);
        assertTrue(shadowOf(album).getNextStartedActivity().getDataString().endsWith("/PhotoEditor_1.png"));
    }

    @Test
    public void rowShareWallpaperAndDelete() throws Exception {
        File file = save("PhotoEditor_1.png");
        open();
        HighWayEditortoolViewHolder row = row(1);

        // Share sends an ACTION_SEND wrapped in a chooser, with the file's URI as the stream.
        row.ibShare.performClick();
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("/PhotoEditor_1.png"));

        // Wallpaper acts only after the dialog is confirmed. The red pixel at (4,4) shows the
        // saved image itself was set.
        row.ibWallpaper.performClick();
        yes();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(album)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(Color.RED, wallpaper.getPixel(4, 4));

        // Delete also needs confirmation. It removes the file and its row, leaving only the
        // header.
        row.ibDelete.performClick();
        yes();
        assertFalse(file.exists());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /**
     * Clicks the positive button of the newest dialog, then idles so work posted by the click
     * runs.
     */
    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    @Test
    public void animatedCustomAdIsShownInTheHeader() throws Exception {
        save("PhotoEditor_1.png");
        // With adpos 0 and no Facebook native id, the header shows the custom ad set up next.
        HighWayEditortoolMainActivity.adpos = 0;
        HighWayEditortoolMyAdsIds.getInstance().setFbNative(null);
        // A GIF is used because Glide decodes it to a GifDrawable, not a BitmapDrawable, so the
        // animated path is the one exercised.
        TestSupport.customAd(TestSupport.gif(Environment.getExternalStorageDirectory()).getPath(), "com.example.gif", "Gif");
        open();
        // Called only to lay out the grid so the header holder at position 0 exists.
        row(1);
        HighWayEditortoolUnifiedNativeAdViewHolder header = (HighWayEditortoolUnifiedNativeAdViewHolder) grid.findViewHolderForAdapterPosition(0);
        TestSupport.idleUntil(() -> header.imgCustomAd.getDrawable() != null);
    }

    /**
     * No image is saved, so the folder does not exist. The screen toasts and shows just the header
     * row.
     */
    @Test
    public void missingFolderToastsNoImage() {
        open();
        assertEquals("No Image Available", ShadowToast.getTextOfLatestToast());
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
