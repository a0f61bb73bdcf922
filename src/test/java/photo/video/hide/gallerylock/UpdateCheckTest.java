/*
 * Checks the update prompt raised when the calculator screen starts, with a stub server rule
 * supplying the store version. A newer version brings a dialog whose update button opens the store
 * page for this package and whose later button closes it; the same version, or a stopped server,
 * brings no dialog. ConscryptMode OFF has Robolectric use the JDK's security providers rather than
 * Conscrypt.
 */
package photo.video.hide.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UpdateCheckTest {
    @Rule
    public StubServerRule server = new StubServerRule(true);

    /**
     * Preferences are written before the activity is built so its setup sees them, and
     * finishAsyncTasks lets the background check end before any dialog is looked up.
     */
    private CalculatorActivity startCalculator() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isFirstTime", false).putString("mpass", "1234").commit();
        CalculatorActivity calculator = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        StubServerRule.finishAsyncTasks();
        return calculator;
    }

    @Test
    public void newerStoreVersionOffersTheUpdate() throws Exception {
        server.setStoreVersion("2.0");
        CalculatorActivity calculator = startCalculator();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.txt_update).performClick();
        Intent store = shadowOf(calculator).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=photo.video.hide.gallerylock", store.getDataString());

        dialog.findViewById(R.id.txt_later).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sameVersionOrNoStorePageShowsNothing() throws Exception {
        server.setStoreVersion("1.0");
        startCalculator();
        assertNull(ShadowDialog.getLatestDialog());

        // With the server stopped the version fetch fails, and the test expects that failure to
        // pass without a prompt.
        server.stop();
        startCalculator();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
