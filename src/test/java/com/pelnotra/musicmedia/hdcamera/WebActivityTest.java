/*
 * Checks in one pass that the web screen loads Globals.privacyPolicy, keeps web links inside the
 * WebView and hands other schemes to an outside activity, showing a toast when none can open them.
 * It also toasts load errors and closes from its back button.
 */
package com.pelnotra.musicmedia.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnotra.musicmedia.splashexit.activity.WebActivity;
import com.pelnotra.musicmedia.splashexit.global.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    @SuppressWarnings("deprecation")
    public void loadsThePrivacyLinkKeepsWebLinksAndHandsOnOtherSchemes() {
        // Set before the activity is built so that its creation reads it; Robolectric's WebView
        // fetches nothing, so only the requested URL is checked.
        Globals.privacyPolicy = "http://localhost:8765/privacy.html";
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView view = web.findViewById(R.id.wvPrivacyPolicy);
        assertEquals(Globals.privacyPolicy, shadowOf(view).getLastLoadedUrl());

        WebViewClient client = shadowOf(view).getWebViewClient();
        // False means the WebView loads the link itself; true means the client handled it.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/terms"));
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:privacy@example.com"));
        assertEquals("mailto:privacy@example.com", shadowOf(web).getNextStartedActivity().getDataString());
        // From here on, an implicit intent without a handler throws, so the sms link must end in
        // the toast instead of a launch.
        shadowOf(web.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "sms:123"));
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
        // The deprecated four-argument onReceivedError is called directly, and its description
        // text must become the toast.
        client.onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", Globals.privacyPolicy);
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());

        // The back view finishes the activity.
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }
}
