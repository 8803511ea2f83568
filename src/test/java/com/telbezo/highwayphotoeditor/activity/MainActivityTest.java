/*
 * Tests the home screen. main() fills every ad id in the shared singleton, resets the
 * file-provider state used for camera captures, and builds the activity, so each test starts from
 * the same configuration. The tests follow the intents the screen starts, answer them with
 * receiveResult, and press AlertDialog buttons through click(). Paths covered are choosing a photo
 * from the gallery or camera into the crop screen, a denied permission request, the privacy page,
 * the exit rating dialog, and custom ads loaded from a local config server.
 */
package com.telbezo.highwayphotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.telbezo.highwayphotoeditor.R;
import com.telbezo.highwayphotoeditor.TestSupport;
import com.telbezo.highwayphotoeditor.adhelper.HighWayEditortoolMyAdsIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private HighWayEditortoolMainActivity main() {
        HighWayEditortoolMyAdsIds ids = HighWayEditortoolMyAdsIds.getInstance();
        ids.setAdMobAppId("app");
        ids.setAdMobInter("inter");
        ids.setAdMobNative("native");
        ids.setFbInter("fbinter");
        ids.setFbNative("fbnative");
        ids.setStartAppId("startapp");
        TestSupport.resetFileProvider();
        return Robolectric.buildActivity(HighWayEditortoolMainActivity.class).setup().get();
    }

    /**
     * Presses a button on the most recent AlertDialog, then idles so the work the button posts has
     * run before the caller asserts.
     */
    private static void click(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        TestSupport.idle();
    }

    @Test
    public void photoRunsAdChainThenGalleryPickOpensCrop() throws Exception {
        // The permissions are granted up front, so the tap goes on to the source chooser instead
        // of a permission request. Without them the tap requests permissions, as the next test
        // shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        HighWayEditortoolMainActivity main = main();
        main.findViewById(R.id.ivPhoto).performClick();
        // The chooser only appears after queued work runs, so the test polls until the dialog
        // holding the gallery row exists.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.llGallery) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.llGallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A cancelled pick starts nothing. An OK result with a picked URI starts the crop screen
        // with that URI as the "uri" extra.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(HighWayEditortoolCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked, crop.getParcelableExtra("uri"));

        // Camera: a camera app captures into a FileProvider file of the app's pictures folder.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, capture);
        main.findViewById(R.id.ivPhoto).performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.llCamera).performClick();
        Intent shoot = shadowOf(main).getNextStartedActivity();
        // The output URI must come from the app's FileProvider authority. The capture result
        // carries no data, so the crop screen getting this same URI shows the screen kept the file
        // it created.
        Uri output = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.telbezo.highwayphotoeditor.provider", output.getAuthority());
        shadowOf(main).receiveResult(shoot, Activity.RESULT_OK, null);
        assertEquals(output, shadowOf(main).getNextStartedActivity().getParcelableExtra("uri"));
    }

    @Test
    public void deniedPermissionOffersToAskAgain() {
        HighWayEditortoolMainActivity main = main();
        main.findViewById(R.id.ivPhoto).performClick();
        // Without granted permissions the tap requests them with request code 11.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(11, asked.requestCode);
        // The user denies: the system's permission screen answers the request.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{-1, -1, -1}));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Grant Permissions", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Pressing "Grant Permissions" must issue a new request object, again with code 11.
        click(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
        assertEquals(11, shadowOf(main).getLastRequestedPermission().requestCode);

        // After a denial the system wants a rationale: the next tap still asks.
        asked = shadowOf(main).getLastRequestedPermission();
        // Once the platform reports that a rationale should be shown for write storage, tapping
        // the photo button must still issue a fresh request.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        main.findViewById(R.id.ivPhoto).performClick();
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void privacyShowsPolicyAndCloseFinishes() {
        HighWayEditortoolMainActivity main = main();
        main.findViewById(R.id.ivPrivacy).performClick();
        // The privacy activity is built from the intent the home screen started. Its web view must
        // load the bundled policy asset, and the close icon finishes it.
        Intent next = shadowOf(main).getNextStartedActivity();
        HighWayEditortoolPrivacyActivity privacy = Robolectric.buildActivity(HighWayEditortoolPrivacyActivity.class, next).setup().get();
        assertEquals("file:///android_asset/ThePhotoEditorprivacypolicy.html",
                shadowOf((WebView) privacy.findViewById(R.id.wvPrivacy)).getLastLoadedUrl());
        privacy.findViewById(R.id.ivClosePolicy).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void backRateDialogOpensStoreOrCloses() {
        HighWayEditortoolMainActivity main = main();
        // Back shows the rating dialog. The positive answer opens the store page for the app's own
        // package; a second back answered negative finishes the home screen.
        main.onBackPressed();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.telbezo.highwayphotoeditor", shadowOf(main).getNextStartedActivity().getDataString());
        main.onBackPressed();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void nativeWaterfallEndsInCustomAdCachedAndOpeningStore() throws Exception {
        // Starts the local config server and registers one custom ad. The native-ad waterfall is
        // expected to end in that ad, once its image is shown and a non-empty copy is cached in
        // the screen's customads folder.
        String base = TestSupport.configServer();
        TestSupport.customAd(base + "/images/customad1.png", "com.example.one", "One");
        HighWayEditortoolMainActivity main = main();
        ImageView image = main.findViewById(R.id.nativeAdImageView);
        File cached = new File(HighWayEditortoolMainActivity.customads, "customad1.png");
        TestSupport.idleUntil(() -> image.getDrawable() != null && cached.length() > 0);
        // Tapping the native ad container opens the store web page for the ad's package.
        main.findViewById(R.id.nativeAdContainer).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.one",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void animatedCustomAdIsShown() throws Exception {
        // The ad image is a GIF file in the cache folder; the test only waits for a drawable to be
        // set.
        TestSupport.customAd(TestSupport.gif(RuntimeEnvironment.getApplication().getCacheDir()).getPath(), "com.example.gif", "Gif");
        ImageView image = main().findViewById(R.id.nativeAdImageView);
        TestSupport.idleUntil(() -> image.getDrawable() != null);
    }
}
