/*
 * Runs the splash screen against a local config server serving files written by each test.
 * splash() writes adids.json, which it skips when the flag is null, and customads.json into a temp
 * folder. It then starts the server, points the "highway.config.base" system property at it,
 * clears the helper's static custom-ad lists and builds the activity. After each test the server
 * stops and TestSupport.configServer() brings back the shared default server. The tests check
 * which screen follows for a given flag, and how custom-ad records fill the two lists.
 */
package com.telbezo.highwayphotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telbezo.highwayphotoeditor.R;
import com.telbezo.highwayphotoeditor.TestSupport;
import com.telbezo.highwayphotoeditor.util.HighWayEditortoolHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import configstub.ConfigServer;

/** The splash against a config stand-in serving this test's own data. */
@RunWith(RobolectricTestRunner.class)
public class SplashParseTest {

    private ConfigServer server;

    private HighWayEditortoolSplashActivity splash(String flag, String customAds) throws Exception {
        File dir = Files.createTempDirectory("config").toFile();
        if (flag != null) {
            // Nine fields separated by "****", with the flag passed in as the ninth and last.
            Files.write(new File(dir, "adids.json").toPath(), ("{\"data\":[\"a0****a1****a2****a3****f4****f5****f6****s7****"
                    + flag + "\"]}").getBytes());
        }
        Files.write(new File(dir, "customads.json").toPath(), ("{\"data\":[\"" + customAds + "\"]}").getBytes());
        // Port 0 is passed; server.base() gives the address that is actually in use.
        server = ConfigServer.start(0, dir);
        System.setProperty("highway.config.base", server.base());
        // The lists are static and outlive each test, so they are emptied before the splash fills
        // them again.
        HighWayEditortoolHelper._ImageArrayList.clear();
        HighWayEditortoolHelper._ImagesNameArrayList.clear();
        return Robolectric.buildActivity(HighWayEditortoolSplashActivity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        server.stop();
        // Restores the default config server for tests that run afterwards.
        TestSupport.configServer();
    }

    @Test
    public void flagOtherThanNoOpensUpdateScreenWhoseButtonOpensStore() throws Exception {
        // A flag of "yes" leads to the update screen, whose button opens the store page for the
        // app's package.
        HighWayEditortoolSplashActivity splash = splash("yes", "");
        TestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HighWayEditortoolUpdateActivity.class.getName(), next.getComponent().getClassName());

        HighWayEditortoolUpdateActivity update = Robolectric.buildActivity(HighWayEditortoolUpdateActivity.class, next).setup().get();
        update.findViewById(R.id.btnUpdate).performClick();
        assertEquals("market://details?id=com.telbezo.highwayphotoeditor",
                shadowOf(update).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedIdRequestStillOpensMainScreen() throws Exception {
        // With no adids.json the id request fails, and the splash must still move on to the main
        // screen.
        HighWayEditortoolSplashActivity splash = splash(null, "");
        TestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(HighWayEditortoolMainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customAdRecordsWithThreeAndTwoFieldsFillTheLists() throws Exception {
        // "${base}" is expanded to the server's address, as the assertions show. Both records fill
        // the image and package list, but only the three-field record adds a name, so the name
        // list holds just "One".
        splash("no", "${base}/images/ad1.png**com.example.one**One^^${base}/images/ad2.png**com.example.two");
        TestSupport.idleUntil(() -> HighWayEditortoolHelper._ImageArrayList.size() == 2);
        assertEquals(server.base() + "/images/ad1.png", HighWayEditortoolHelper._ImageArrayList.get(0).getAdimage());
        assertEquals("com.example.one", HighWayEditortoolHelper._ImageArrayList.get(0).getAdpkg());
        assertEquals(server.base() + "/images/ad2.png", HighWayEditortoolHelper._ImageArrayList.get(1).getAdimage());
        assertEquals("com.example.two", HighWayEditortoolHelper._ImageArrayList.get(1).getAdpkg());
        assertEquals(Collections.singletonList("One"), HighWayEditortoolHelper._ImagesNameArrayList);
    }
}
