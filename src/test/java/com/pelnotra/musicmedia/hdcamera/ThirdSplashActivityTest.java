/*
 * Robolectric tests of the splash screen that tap its views by id and check which activity, URI or
 * toast each tap produces. setUp serves the lists and builds a fully set-up activity. nextStarted
 * pops one started intent per call, so a following null proves that nothing else was launched. Ad
 * loads in the shown ad classes are posted to the main looper, which is why some tests idle it.
 */
package com.pelnotra.musicmedia.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.pelnotra.musicmedia.hdcamera.activities.MyCreationActivity;
import com.pelnotra.musicmedia.hdcamera.activities.PictureActivity;
import com.pelnotra.musicmedia.splashexit.activity.ExitActivity;
import com.pelnotra.musicmedia.splashexit.activity.ThirdSplashActivity;
import com.pelnotra.musicmedia.splashexit.activity.WebActivity;
import com.pelnotra.musicmedia.splashexit.global.Globals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ThirdSplashActivityTest {
    private ThirdSplashActivity splash;
    private ShadowActivity shadow;

    @Before
    public void setUp() throws Exception {
        TestSupport.serveLists();
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be clicked at once.
        splash = Robolectric.buildActivity(ThirdSplashActivity.class).setup().get();
        shadow = shadowOf(splash);
    }

    private void tap(int id) {
        splash.findViewById(id).performClick();
    }

    /**
     * Yields the class name for an explicit intent, the data URI string for an implicit one, or
     * null when nothing was started; each call consumes one intent.
     */
    private String nextStarted() {
        Intent intent = shadow.getNextStartedActivity();
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void launchHidesTheOverlayOnceTheInterstitialLoadsAndShowsTheNativeAd() {
        // Only create() runs here, so the posted ad loads have not yet fired and the progress
        // overlay is still visible.
        ActivityController<ThirdSplashActivity> controller = Robolectric.buildActivity(ThirdSplashActivity.class).create();
        View overlay = controller.get().findViewById(R.id.ll_Ad_Progress);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Idling runs the posted ad-load callbacks, after which the overlay must be gone.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, overlay.getVisibility());
        TextView name = controller.get().findViewById(R.id.txt_app_name);
        // The typeface is checked through its shadow's font description, by the end of the family
        // name, rather than by identity.
        assertTrue(shadowOf(name.getTypeface()).getFontDescription().getFamilyName().endsWith("teen.ttf"));
        TextView title = controller.get().findViewById(R.id.native_ad_container).findViewById(R.id.native_ad_title);
        // "Test ad" equals what the shown NativeAd.getAdvertiserName returns, so this proves the
        // loaded native ad filled the container.
        assertEquals("Test ad", title.getText().toString());
    }

    @Test
    public void startOpensPictureThroughTheLoadedInterstitialOrAtOnce() {
        // The two taps cover both branches named by the test: first with an interstitial loaded,
        // then after show() has cleared the loaded flag; either way exactly one PictureActivity
        // must start per tap.
        tap(R.id.iv_start);
        assertEquals(PictureActivity.class.getName(), nextStarted());
        tap(R.id.iv_start);
        assertEquals(PictureActivity.class.getName(), nextStarted());
        // Null shows that no tap started PictureActivity twice, for instance once from the click
        // and again from the ad's close callback.
        assertNull(nextStarted());
    }

    @Test
    public void myCreationStaysOpenWhenItsAdClosesAlsoAfterStart() {
        tap(R.id.iv_start);
        nextStarted();
        // The Start launch is discarded and the looper idled so that a reload can finish before My
        // Creation is tapped; the later null shows that the ad's close did not start anything
        // more.
        ShadowLooper.idleMainLooper();
        tap(R.id.iv_creation);
        assertEquals(MyCreationActivity.class.getName(), nextStarted());
        assertNull(nextStarted());
    }

    @Test
    public void rateOpensTheStorePageOrToastsWithoutAStore() {
        tap(R.id.iv_rate);
        assertEquals("market://details?id=com.pelnotra.musicmedia.hdcamera", nextStarted());
        // With checkActivities(true), an implicit intent that no activity resolves throws
        // ActivityNotFoundException, so the second tap simulates a device without a store and must
        // end in the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(R.id.iv_rate);
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyOpensWebActivityOnlyOnlineWithAKnownLink() {
        // serveLists reset privacyPolicy to null, so this tap must start nothing.
        tap(R.id.iv_privacy);
        assertNull(nextStarted());
        Globals.privacyPolicy = "http://localhost/privacy.html";
        tap(R.id.iv_privacy);
        assertEquals(WebActivity.class.getName(), nextStarted());
        // With a link set, going offline alone must block the launch and show the connection
        // toast.
        TestSupport.setOnline(false);
        tap(R.id.iv_privacy);
        assertNull(nextStarted());
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreOpensTheAccountLinkOrToastsWhenEmptyOrOffline() {
        // An empty string must be treated as no link and start nothing.
        Globals.accountLink = "";
        tap(R.id.iv_more);
        assertNull(nextStarted());
        Globals.accountLink = "https://play.google.com/store/apps/developer?id=Example";
        tap(R.id.iv_more);
        // Implicit intents are compared by their data string, so the launched URI must equal the
        // link exactly.
        assertEquals(Globals.accountLink, nextStarted());
        TestSupport.setOnline(false);
        tap(R.id.iv_more);
        // Offline blocks the launch even when the link is valid.
        assertNull(nextStarted());
    }

    @Test
    public void shareWritesTheBannerAndSharesItWithTheStoreLink() {
        tap(R.id.iv_share);
        // The banner is written to the external cache as image.png before sharing; a length above
        // zero shows that bytes were written.
        assertTrue(new File(splash.getExternalCacheDir(), "image.png").length() > 0);
        // The started intent is a chooser that carries the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared as a content URI under the authority formed by the package name plus
        // .provider, not as a file path.
        assertEquals("content://com.pelnotra.musicmedia.hdcamera.provider/cache/image.png", stream.toString());
        assertEquals("https://play.google.com/store/apps/details?id=com.pelnotra.musicmedia.hdcamera",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backGoesThroughExitWhoseOkClosesTheSplash() {
        splash.onBackPressed();
        // Back must start ExitActivity for a result instead of finishing directly.
        ShadowActivity.IntentForResult exit = shadow.getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), exit.intent.getComponent().getClassName());
        // Results are fed back by hand: RESULT_CANCELED must leave the splash open, and only
        // RESULT_OK finishes it.
        shadow.receiveResult(exit.intent, Activity.RESULT_CANCELED, null);
        assertFalse(splash.isFinishing());
        shadow.receiveResult(exit.intent, Activity.RESULT_OK, null);
        assertTrue(splash.isFinishing());
    }
}
