/*
 * Runs the launch path under Robolectric. The splash reads ids and custom ads from a local config
 * server, the test waits until it starts the main screen, and it checks what landed in the shared
 * singletons. It then builds the main screen from the splash's own intent and saves a PNG of each
 * screen.
 */
package com.telbezo.highwayphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.telbezo.highwayphotoeditor.activity.HighWayEditortoolMainActivity;
import com.telbezo.highwayphotoeditor.activity.HighWayEditortoolSplashActivity;
import com.telbezo.highwayphotoeditor.adhelper.HighWayEditortoolMyAdsIds;
import com.telbezo.highwayphotoeditor.util.HighWayEditortoolHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: the launcher runs against the config stand-in's stubs/ data, reaches the
 * main screen, and each screen it shows is saved as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
public class HighWayEditortoolStartTest {

    @Test
    public void launcherReachesMainScreenWithIdsAndCustomAds() throws Exception {
        // The server must be running and its base URL set as a system property before the splash
        // is created, because the splash reads that URL.
        TestSupport.configServer();
        // The lists are process-wide statics that other tests fill, so they are emptied here;
        // otherwise the size check below would count stale entries.
        HighWayEditortoolHelper._ImageArrayList.clear();
        HighWayEditortoolHelper._ImagesNameArrayList.clear();
        HighWayEditortoolSplashActivity splash = Robolectric.buildActivity(HighWayEditortoolSplashActivity.class).setup().get();
        screen(splash, "1-splash");

        // Waits, up to about ten seconds, until the next screen is started and both custom ads
        // from the server's data are in the list.
        TestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null
                && HighWayEditortoolHelper._ImageArrayList.size() == 2);
        // Unlike peek, this call consumes the queued intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HighWayEditortoolMainActivity.class.getName(), next.getComponent().getClassName());
        // These expected values come from the server's data folder.
        assertEquals("200000001", HighWayEditortoolMyAdsIds.getInstance().getStartAppId());
        assertEquals("Collage Maker", HighWayEditortoolHelper._ImagesNameArrayList.get(1));

        // Built from the splash's intent so the main screen receives the same extras the app would
        // pass.
        HighWayEditortoolMainActivity main = Robolectric.buildActivity(HighWayEditortoolMainActivity.class, next).setup().get();
        View adText = main.findViewById(R.id.nativeAdText);
        // Polls for up to 250 × 20 ms, about five seconds, until the native ad text shows. Unlike
        // idleUntil it never fails, so the screenshot is taken either way.
        for (int i = 0; i < 250 && adText.getVisibility() != View.VISIBLE; i++) {
            TestSupport.idle();
            Thread.sleep(20);
        }
        screen(main, "2-main");
    }

    /**
     * The output folder comes from the screens.dir property, and mkdirs creates it on the first
     * shot.
     */
    private static void screen(Activity activity, String name) throws Exception {
        Bitmap shot = TestSupport.draw(activity.getWindow().getDecorView());
        File dir = new File(System.getProperty("screens.dir"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + activity.getClass().getSimpleName() + " -> " + file);
    }
}
