/*
 * Checks the first-run flow. A newly built CalculatorActivity starts StartSetPasswordActivity for
 * a result. setFirstPassword fills in a matching password pair, waits for the second step, saves a
 * question and answer, and hands the result back. The calculator then stays open and the values
 * are in default shared preferences. setFirstPassword is static and package-visible, so other
 * tests in the package can call it to get past first run.
 */
package photo.video.hide.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Goes through the first-run password screen that the calculator starts and hands its result back. */
    static void setFirstPassword(CalculatorActivity calculator) {
        ShadowActivity.IntentForResult request = shadowOf(calculator).getNextStartedActivityForResult();
        assertEquals(StartSetPasswordActivity.class.getName(), request.intent.getComponent().getClassName());

        StartSetPasswordActivity setup = Robolectric.buildActivity(StartSetPasswordActivity.class, request.intent).setup().get();
        ((EditText) setup.findViewById(R.id.new_pwd)).setText("1234");
        ((EditText) setup.findViewById(R.id.repeat_pwd)).setText("1234");
        setup.findViewById(R.id.create_btn).performClick();
        // Advancing the main looper three seconds runs delayed work, after which the second step,
        // llOp2, must be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, setup.findViewById(R.id.llOp2).getVisibility());

        ((EditText) setup.findViewById(R.id.et_que)).setText("First pet?");
        ((EditText) setup.findViewById(R.id.et_ans)).setText("Rex");
        setup.findViewById(R.id.save_btn).performClick();
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        // The result is delivered by hand so the calculator can react to it and show its toast.
        shadowOf(calculator).receiveResult(request.intent, shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());
    }

    @Test
    public void firstRunSetsThePasswordAndReturnsToTheCalculator() {
        CalculatorActivity calculator = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        setFirstPassword(calculator);
        assertFalse(calculator.isFinishing());
        assertEquals("Enter or Calculate password to open Locker", ShadowToast.getTextOfLatestToast());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(calculator);
        assertEquals("1234", prefs.getString("mpass", null));
        assertEquals("First pet?", prefs.getString("seq_question", null));
        assertEquals("Rex", prefs.getString("seq_answer", null));
        // isFirstTime has been written as false by the time setup completes.
        assertFalse(prefs.getBoolean("isFirstTime", true));
    }
}
