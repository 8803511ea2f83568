package com.telbezo.highwayphotoeditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.telbezo.highwayphotoeditor.activity.HighWayEditortoolMainActivity;
import com.telbezo.highwayphotoeditor.model.HighWayEditortoolImage;
import com.telbezo.highwayphotoeditor.util.HighWayEditortoolHelper;

import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import configstub.ConfigServer;

/** Shared by the tests: the config stand-in, waiting for work posted to the main looper, drawing a view. */
public final class TestSupport {

    private static ConfigServer server;

    private TestSupport() {
    }

    /** Starts the config stand-in with the stubs/ data once and points native-lib at it. */
    public static synchronized String configServer() throws Exception {
        if (server == null) {
            server = ConfigServer.start(0, new File(System.getProperty("configstub.data")));
        }
        System.setProperty("highway.config.base", server.base());
        return server.base();
    }

    /** FileProvider keeps the roots of the first test's storage folder; each test has its own. */
    public static void resetFileProvider() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Makes the one custom ad the list holds, cached under this test's storage folder. */
    public static void customAd(String image, String pkg, String name) {
        HighWayEditortoolMainActivity.customads = Environment.getExternalStorageDirectory() + "/PhotoEditorHighwayV1/.customads";
        HighWayEditortoolHelper._ImageArrayList.clear();
        HighWayEditortoolHelper._ImagesNameArrayList.clear();
        HighWayEditortoolHelper._ImageArrayList.add(new HighWayEditortoolImage(image, pkg, name));
        HighWayEditortoolHelper._ImagesNameArrayList.add(name);
    }

    /** Draws the view into a new bitmap of its size. */
    public static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** Writes a small GIF, which Glide shows as a GifDrawable rather than a BitmapDrawable. */
    public static File gif(File dir) throws Exception {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        File file = new File(dir, "customad.gif");
        ImageIO.write(image, "gif", file);
        return file;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; fails after about ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }
}
