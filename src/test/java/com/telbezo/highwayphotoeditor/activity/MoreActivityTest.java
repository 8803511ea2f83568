/*
 * Checks the more-apps screen against the local config server. The grid fills from the server's
 * data once loaded. parse() is then run on a hand-written json string, and two item clicks are
 * checked by the intent each one starts.
 */
package com.telbezo.highwayphotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbezo.highwayphotoeditor.R;
import com.telbezo.highwayphotoeditor.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** More apps: the stand-in's three entries in the grid, a tap opens the store, web when no store app. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Test
    public void gridShowsEntriesAndTapOpensStorePage() throws Exception {
        // The server must be up before the activity is built. The grid's adapter appears only
        // after the load finishes, hence the wait.
        TestSupport.configServer();
        HighWayEditortoolMoreActivity more = Robolectric.buildActivity(HighWayEditortoolMoreActivity.class).setup().get();
        GridView grid = more.findViewById(R.id.more_grid);
        TestSupport.idleUntil(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        // An empty record and one with two fields are skipped.
        more.json = "{\"data\":[\"A**a.png**com.example.a^^^^B**b.png\"]}";
        more.parse();
        assertEquals(4, more.listdata.size());
        // Position 2 is the third loaded entry; its icon loads asynchronously, so the test waits
        // for a drawable.
        View cell = grid.getAdapter().getView(2, null, grid);
        assertEquals("Sketch Pad", ((TextView) cell.findViewById(R.id.tvMoreName)).getText().toString());
        ImageView icon = cell.findViewById(R.id.ivMoreIcon);
        TestSupport.idleUntil(() -> icon.getDrawable() != null);

        // The market link resolves here, so the click opens it directly with that entry's package.
        grid.performItemClick(cell, 2, 2);
        assertEquals("market://details?id=com.example.sketchpad", shadowOf(more).getNextStartedActivity().getDataString());

        // No app handles market: but a browser handles the web page.
        shadowOf(more.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.cartoonface"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(more.getPackageManager()).addResolveInfoForIntent(web, browser);
        grid.performItemClick(cell, 0, 0);
        assertEquals(web.getDataString(), shadowOf(more).getNextStartedActivity().getDataString());
    }
}
