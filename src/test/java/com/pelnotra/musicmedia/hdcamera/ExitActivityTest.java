/*
 * Drives ExitActivity under Robolectric against the lists from TestSupport. It covers both server
 * lists shown and cached, the offline cache path, reloading on a connectivity broadcast, the No
 * and Yes buttons with the thank-you dialog, the rate prompt that comes a second after opening
 * until rate is tapped, and the privacy icon's online check. The lists arrive after open returns,
 * so tests that need server data poll with TestSupport.waitFor instead of asserting at once.
 */
package com.pelnotra.musicmedia.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelnotra.musicmedia.splashexit.activity.ExitActivity;
import com.pelnotra.musicmedia.splashexit.activity.WebActivity;
import com.pelnotra.musicmedia.splashexit.global.Globals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test below assumes these served lists, which give three exit apps and two splash
        // apps when online.
        TestSupport.serveLists();
    }

    private static ExitActivity open() {
        // setup() takes the activity through create, start and resume, as a launch would.
        return Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    /**
     * This is a condition for TestSupport.waitFor that turns true only once both RecyclerViews
     * have adapters holding the expected counts.
     */
    private static Callable<Boolean> listsShown(final ExitActivity exit, final int exitApps, final int splashApps) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.Adapter<?> grid = ((RecyclerView) exit.findViewById(R.id.gvAppList)).getAdapter();
                RecyclerView.Adapter<?> row = ((RecyclerView) exit.findViewById(R.id.rv_splash_apps)).getAdapter();
                return grid != null && grid.getItemCount() == exitApps && row != null && row.getItemCount() == splashApps;
            }
        };
    }

    @Test
    @SuppressWarnings("unchecked")
    public void showsBothServerListsAndATappedAppOpensItsLink() throws Exception {
        ExitActivity exit = open();
        TestSupport.waitFor(listsShown(exit, 3, 2));
        assertEquals(View.VISIBLE, exit.findViewById(R.id.my_creation_apps_layout).getVisibility());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.horizontal_recycler).getVisibility());
        // A successful fetch is expected to cache the raw exit answer under exit_json and to copy
        // privacy_link into Globals.privacyPolicy.
        assertTrue(Globals.getPrefString(exit, "exit_json").contains("Music Player"));
        assertEquals("http://localhost:8765/privacy.html", Globals.privacyPolicy);

        RecyclerView grid = exit.findViewById(R.id.gvAppList);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
        // Binding position 2 by hand gives a real row to click, and the third served exit app is
        // Music Player.
        adapter.bindViewHolder(holder, 2);
        assertEquals("Music Player", ((TextView) holder.itemView.findViewById(R.id.tv_app_name)).getText().toString());
        // The tap runs AppListAdapterBack's listener, so the started ACTION_VIEW intent carries
        // that app's link.
        holder.itemView.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.music",
                shadowOf(exit).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineShowsTheCachedListsAndAnEmptyListStaysHidden() throws Exception {
        TestSupport.setOnline(false);
        Context context = RuntimeEnvironment.getApplication();
        // Offline, the screen is expected to build its lists from these cached answers. This entry
        // has no app_icon, which the parser accepts through optString.
        Globals.setPrefString(context, "exit_json", "{\"status\": true, \"data\": [{\"app_name\": \"A\", \"app_link\": \"x\"}]}");
        Globals.setPrefString(context, "splash_json", "{\"status\": true, \"data\": []}");
        ExitActivity exit = open();
        assertEquals(1, ((RecyclerView) exit.findViewById(R.id.gvAppList)).getAdapter().getItemCount());
        // An empty splash list is expected to hide the horizontal row rather than show it empty.
        assertEquals(View.GONE, exit.findViewById(R.id.horizontal_recycler).getVisibility());
    }

    @Test
    public void aConnectivityBroadcastLoadsTheListsAgain() throws Exception {
        TestSupport.setOnline(false);
        ExitActivity exit = open();
        // With no network and no cache, the grid gets no adapter at all.
        assertNull(((RecyclerView) exit.findViewById(R.id.gvAppList)).getAdapter());
        TestSupport.setOnline(true);
        // The test relies on this broadcast reaching a NetworkChangeReceiver for this screen,
        // whose call to setNetworkdetail loads the lists again.
        exit.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.waitFor(listsShown(exit, 3, 2));
    }

    @Test
    public void noClosesAndYesOpensTheThankYouDialogWhoseExitReturnsOk() {
        ExitActivity first = open();
        first.findViewById(R.id.btnNo).performClick();
        assertTrue(first.isFinishing());
        // After No finishes the screen, a second of main-looper time brings no rate prompt.
        assertNull(ratePromptAfterASecond());

        ExitActivity exit = open();
        exit.findViewById(R.id.btnYes).performClick();
        // Yes opens the thank-you dialog with its message and a native ad, and its feedback button
        // opens the store page through a market URI.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("♥ For using HD Camera ♥", ((TextView) dialog.findViewById(R.id.exit_msg)).getText().toString());
        View nativeAd = dialog.findViewById(R.id.native_ad_container);
        assertEquals("Test ad", ((TextView) nativeAd.findViewById(R.id.native_ad_title)).getText().toString());
        dialog.findViewById(R.id.send_feedback).performClick();
        assertEquals("market://details?id=com.pelnotra.musicmedia.hdcamera", shadowOf(exit).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.exit_dialog).performClick();
        // Exit in the dialog sets RESULT_OK before finishing, so a caller that started the screen
        // for a result sees OK.
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());
    }

    /**
     * Advances the main looper by one second so the prompt's delayed post runs, then returns the
     * latest dialog shown, or null if none was shown.
     */
    private static Dialog ratePromptAfterASecond() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theRatePromptComesUntilRateIsTapped() {
        ExitActivity exit = open();
        Dialog prompt = ratePromptAfterASecond();
        assertTrue(prompt.isShowing());
        // Back, the close icon and the rate icon each dismiss the prompt, and only rate stores
        // Rate_Dialog as true and opens the store page.
        exit.onBackPressed();
        assertFalse(prompt.isShowing());

        open();
        prompt = ratePromptAfterASecond();
        prompt.findViewById(R.id.ic_close).performClick();
        assertFalse(prompt.isShowing());

        exit = open();
        prompt = ratePromptAfterASecond();
        prompt.findViewById(R.id.ic_rate).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(Globals.getRateClick(exit, "Rate_Dialog"));
        assertEquals("market://details?id=com.pelnotra.musicmedia.hdcamera", shadowOf(exit).getNextStartedActivity().getDataString());

        open();
        // Once Rate_Dialog is set, a new screen shows no prompt, so the latest dialog is still the
        // one dismissed above.
        assertSame(prompt, ratePromptAfterASecond());
    }

    @Test
    public void thePrivacyIconOpensWebActivityOnlineOrToasts() {
        TestSupport.setOnline(false);
        ExitActivity exit = open();
        Globals.privacyPolicy = "http://localhost/privacy.html";
        exit.findViewById(R.id.txtPrivacyPolicy).performClick();
        assertNull(shadowOf(exit).getNextStartedActivity());
        // Offline the click starts nothing and shows a toast, while online the same click starts
        // WebActivity.
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        TestSupport.setOnline(true);
        Globals.privacyPolicy = "http://localhost/privacy.html";
        exit.findViewById(R.id.txtPrivacyPolicy).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
    }
}
