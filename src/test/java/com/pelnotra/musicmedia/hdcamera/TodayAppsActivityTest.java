/*
 * Robolectric tests for the app grid screen. The grid first shows what Globals.splashAppList
 * already holds and then the server's list. When offline it falls back to the splash_json
 * preference, and when the request fails or reports a false status it ends up empty. The server's
 * answer arrives asynchronously, so waitFor pumps the main looper until the grid count changes.
 */
package com.pelnotra.musicmedia.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.pelnotra.musicmedia.splashexit.activity.TodayAppsActivity;
import com.pelnotra.musicmedia.splashexit.global.Globals;
import com.pelnotra.musicmedia.splashexit.model.AppList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TodayAppsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.serveLists();
    }

    @Test
    public void showsTheCachedListThenTheServersAndATapOpensTheApp() throws Exception {
        // One cached entry makes the grid non-empty before the server answers, so a count of 1
        // proves that the cached list is shown first.
        Globals.splashAppList.add(new AppList("Cached", "https://example.com/cached", ""));
        final GridView grid = Robolectric.buildActivity(TodayAppsActivity.class).setup().get().findViewById(R.id.rvApplist);
        assertEquals(1, grid.getAdapter().getCount());
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count of 2 is expected once the served splash.json has been applied.
                return grid.getAdapter().getCount() == 2;
            }
        });
        // Position 1 is the second served app; its click must open that app's store page.
        grid.performItemClick(null, 1, 1);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.video",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // By this point the screen must also have created the HD Camera folder in external
        // storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "HD Camera").isDirectory());
    }

    @Test
    public void offlineShowsTheCachedSplashJson() {
        TestSupport.setOnline(false);
        // This cached JSON is what the screen must parse when offline; its ac_link also has to
        // land in Globals.accountLink.
        Globals.setPrefString(RuntimeEnvironment.getApplication(), "splash_json",
                "{\"status\": true, \"ac_link\": \"https://example.com/dev\", \"data\": [{\"app_name\": \"A\", \"app_link\": \"x\"}]}");
        GridView grid = Robolectric.buildActivity(TodayAppsActivity.class).setup().get().findViewById(R.id.rvApplist);
        ListAdapter adapter = grid.getAdapter();
        assertEquals("A", ((AppList) adapter.getItem(0)).getAppName());
        assertEquals("https://example.com/dev", Globals.accountLink);
    }

    @Test
    public void aFailedRequestOrAFalseStatusGivesAnEmptyList() throws Exception {
        // Per the test name, the first URL is a failing request and the second is the in-memory
        // status-false answer, built by swapping the file name in the served splash URL.
        for (String url : new String[]{"http://localhost:1/splash.json", Globals.splashstr.replace("splash", "status-false")}) {
            Globals.splashstr = url;
            // A stale entry is added on each round, so an empty grid proves the list was cleared
            // and not merely never filled.
            Globals.splashAppList.add(new AppList("Cached", "x", ""));
            final GridView grid = Robolectric.buildActivity(TodayAppsActivity.class).setup().get().findViewById(R.id.rvApplist);
            TestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return grid.getAdapter().getCount() == 0;
                }
            });
            assertTrue(Globals.splashAppList.isEmpty());
            // Neither bad answer may have been stored as the splash_json preference.
            assertFalse(Globals.getPrefString(grid.getContext(), "splash_json").contains("status"));
        }
    }
}
