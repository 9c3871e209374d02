/*
 * Runs PictureActivity and MyCreationActivity under Robolectric. It covers the permission request
 * cycle, a captured picture being saved, shown and listed first, a cancelled or impossible
 * capture, and the interstitial each screen shows and reloads. Both screens use the same folder,
 * so a file written by one is what the other lists.
 */
package com.pelnotra.musicmedia.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.facebook.ads.InterstitialAd;
import com.pelnotra.musicmedia.hdcamera.activities.MyCreationActivity;
import com.pelnotra.musicmedia.hdcamera.activities.PictureActivity;
import com.pelnotra.musicmedia.splashexit.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PictureActivityTest {
    /**
     * This must match the folder both activities build from R.string.app_name, so the app name is
     * expected to be HD Camera.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "HD Camera");

    private static PictureActivity openPicture() {
        return Robolectric.buildActivity(PictureActivity.class).setup().get();
    }

    private static MyCreationActivity openMyCreation() {
        return Robolectric.buildActivity(MyCreationActivity.class).setup().get();
    }

    /**
     * Clicks the button, checks that a capture intent was started, and feeds resultCode and data
     * back to onActivityResult with the request code that was used.
     */
    private static void camera(PictureActivity picture, int resultCode, Intent data) {
        picture.findViewById(R.id.btn_take_picture).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(picture).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        shadowOf(picture).receiveResult(capture.intent, resultCode, data);
    }

    /** Hands the answer back the way Android does once its permission dialog closes. */
    private static void answerPermissions(PictureActivity picture) {
        // The internal requestPermissions prefix routes this to the activity's permission-result
        // handler rather than onActivityResult, under code 100.
        shadowOf(picture).internalCallDispatchActivityResult("@android:requestPermissions:", 100, Activity.RESULT_OK, null);
    }

    @Test
    public void theFivePermissionsAreAskedUnderCode100UntilGrantedOrDeniedForGood() {
        PictureActivity picture = openPicture();
        ShadowActivity.PermissionsRequest asked = shadowOf(picture).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        assertEquals(5, asked.requestedPermissions.length);
        ShadowPackageManager packages = shadowOf(picture.getPackageManager());
        // A denied permission whose rationale is shown counts as a soft denial, so answering must
        // bring a new request object.
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        answerPermissions(picture);
        assertNotSame(asked, asked = shadowOf(picture).getLastRequestedPermission());

        packages.setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, false);
        // With no rationale the denial is final, and no new request follows.
        answerPermissions(picture);
        assertSame(asked, shadowOf(picture).getLastRequestedPermission());

        packages.setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        // Once all five permissions are granted nothing is asked again, either by this screen or
        // by a fresh one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        answerPermissions(picture);
        assertSame(asked, shadowOf(picture).getLastRequestedPermission());
        assertEquals(null, shadowOf(openPicture()).getLastRequestedPermission());
    }

    @Test
    public void aPictureTakenIsSavedShownWithTheAdAndListedNewestFirst() throws Exception {
        PictureActivity picture = openPicture();
        // mBaseInterstitialAd has already loaded during onCreate, before any picture is taken.
        assertTrue(picture.mBaseInterstitialAd.isLoaded());
        camera(picture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertNotNull(((ImageView) picture.findViewById(R.id.iv_picture)).getDrawable());
        // Showing the interstitial uses it up, and idling the looper lets the next load finish.
        assertFalse(picture.mBaseInterstitialAd.isLoaded());
        ShadowLooper.idleMainLooper();
        assertTrue(picture.mBaseInterstitialAd.isLoaded());

        File older = new File(folder, "older.jpg");
        // A last-modified time of 1000 ms is far older than the saved picture, so descending order
        // puts it second and the new picture at index 0.
        assertTrue(older.createNewFile() && older.setLastModified(1000));
        MyCreationActivity creations = openMyCreation();
        GridView grid = creations.findViewById(R.id.gv_creation);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(saved[0], grid.getAdapter().getItem(0));
        assertEquals(View.GONE, creations.findViewById(R.id.txt_no_creation).getVisibility());
    }

    @Test
    public void aCancelledCameraSavesNothingAndMyCreationShowsItsText() {
        PictureActivity picture = openPicture();
        camera(picture, Activity.RESULT_CANCELED, null);
        // The folder may not exist yet, and list() then gives null, which is counted as zero
        // files.
        assertEquals(0, folder.list() == null ? 0 : folder.list().length);
        MyCreationActivity creations = openMyCreation();
        assertEquals(View.VISIBLE, creations.findViewById(R.id.txt_no_creation).getVisibility());

        // With activity checking on, an intent that no activity answers makes
        // startActivityForResult throw, so the click reaches the toast branch.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        picture.findViewById(R.id.btn_take_picture).performClick();
        assertEquals("No camera app found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCreationShowsItsInterstitialWhenLeftAndLoadsAnother() throws Exception {
        MyCreationActivity creations = openMyCreation();
        // interstitialAd is private to BaseActivity, so the test reads it by reflection.
        Field field = BaseActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        InterstitialAd ad = (InterstitialAd) field.get(creations);
        assertTrue(ad.isAdLoaded());
        creations.onBackPressed();
        // Back shows the ad, which is then no longer loaded, and finishes the screen; after
        // idling, a new ad has loaded.
        assertFalse(ad.isAdLoaded());
        assertTrue(creations.isFinishing());
        ShadowLooper.idleMainLooper();
        assertTrue(ad.isAdLoaded());
    }
}
