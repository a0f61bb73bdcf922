/*
 * Checks the more-apps screen reached from the locker's drawer, against a stub server rule.
 * Online, the four app names are listed, all icons load, the list is saved under exitAppListKey
 * and a tap opens that app's store page. Offline with the server stopped, the saved list is shown
 * again and a tap only asks for internet.
 */
package photo.video.hide.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Expected app names, in the order the grid must show them.
     */
    private static final String[] NAMES = {"Photo Editor", "Music Player", "Voice Recorder", "Flashlight"};

    /**
     * Opens the locker, taps the more-apps drawer row and builds the started activity from that
     * exact Intent. It then lets pending async tasks finish so the list is in place.
     */
    private StartActivity openFromDrawer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_more).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        StartActivity more = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        StubServerRule.finishAsyncTasks();
        return more;
    }

    private static GridView checkGrid(StartActivity more) {
        GridView grid = (GridView) more.findViewById(R.id.grid);
        assertEquals(NAMES.length, grid.getAdapter().getCount());
        for (int i = 0; i < NAMES.length; i++) {
            assertEquals(NAMES[i], ((TextView) grid.getChildAt(i).findViewById(R.id.txt_app_1)).getText().toString());
        }
        return grid;
    }

    @Test
    public void onlineListIsFetchedShownSavedAndOpensLinks() throws Exception {
        StartActivity more = openFromDrawer();
        GridView grid = checkGrid(more);
        assertEquals(View.GONE, more.findViewById(R.id.progressbar).getVisibility());
        // Icons load on their own after the list appears, so this polls for up to 20 s, idling the
        // main looper every 50 ms, until the last icon has a drawable.
        long end = System.currentTimeMillis() + 20000;
        while (((ImageView) grid.getChildAt(3).findViewById(R.id.appicon)).getDrawable() == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (int i = 0; i < NAMES.length; i++) {
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.appicon)).getDrawable());
        }
        // The fetched list must also have been saved, which the offline test depends on.
        assertEquals(NAMES.length, StartActivity.loadAppList(more, StartActivity.exitAppListKey).size());

        grid.getChildAt(1).findViewById(R.id.appicon).performClick();
        Intent link = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The second app's store link uses its package from the stub list.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.two", link.getDataString());

        more.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(more.isFinishing());
    }

    @Test
    public void offlineShowsTheSavedListAndAsksForInternet() throws Exception {
        // The first, online visit saves the list that the offline visit must fall back to.
        openFromDrawer();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        server.stop();
        StartActivity more = openFromDrawer();
        GridView grid = checkGrid(more);

        grid.getChildAt(0).findViewById(R.id.appicon).performClick();
        assertNull(shadowOf(more).getNextStartedActivity());
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());

        more.onBackPressed();
        assertTrue(more.isFinishing());
    }
}
