/*
 * Tests creating a lock pattern after a reset: the right security answer on ResetActivity starts
 * LockPatternActivity with ACTION_CREATE_PATTERN, and the test draws on its 3×3 grid with
 * synthetic touches. The same pattern drawn twice finishes the activity with RESULT_OK and the
 * encoded cells in EXTRA_PATTERN; fewer than four dots, or a second drawing that differs from the
 * first, brings a toast and the activity stays open.
 */
package secret.applock.lockpattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import photo.video.hide.gallerylock.R;
import photo.video.hide.gallerylock.ResetActivity;
import unnamed.PatternUtils;

@RunWith(RobolectricTestRunner.class)
public class LockPatternActivityTest {

    /**
     * Stores the answer and pattern mode before the reset screen starts, then types the same
     * answer and saves. Idling the main looper lets layout run, because draw places its touches
     * from the view's measured size.
     */
    private LockPatternActivity startFromReset() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("seq_answer", "blue").putBoolean("isPattern", true).commit();
        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResetActivity.class).putExtra("isFromReset", true))
                .setup().get();
        ((EditText) reset.findViewById(R.id.et_ans)).setText("blue");
        reset.findViewById(R.id.save_btn).performClick();
        Intent started = shadowOf(reset).getNextStartedActivity();
        assertEquals(LockPatternActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(LockPatternActivity.ACTION_CREATE_PATTERN, started.getAction());
        LockPatternActivity activity = Robolectric.buildActivity(LockPatternActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.patternView.getWidth() > 0);
        return activity;
    }

    /**
     * Cells are numbered row by row, so index 5 is row 1, column 2 and is touched at (2.5w, 1.5h),
     * that cell's centre. One DOWN, a MOVE per further cell 10 ms apart, then an UP 5 ms after the
     * last point.
     */
    private static void draw(LockPatternView view, int... indices) {
        long down = SystemClock.uptimeMillis();
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        for (int i = 0; i < indices.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = (indices[i] % 3) * w + w / 2, y = (indices[i] / 3) * h + h / 2;
            MotionEvent event = MotionEvent.obtain(down, down + 10 * i, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            if (i == indices.length - 1) {
                event = MotionEvent.obtain(down, down + 10 * i + 5, MotionEvent.ACTION_UP, x, y, 0);
                view.dispatchTouchEvent(event);
                event.recycle();
            }
        }
    }

    /**
     * Uses Cell.fromIndex, the same row-major numbering draw uses, to build the expected list.
     */
    private static List<LockPatternView.Cell> cells(int... indices) {
        LockPatternView.Cell[] cells = new LockPatternView.Cell[indices.length];
        for (int i = 0; i < indices.length; i++) cells[i] = LockPatternView.Cell.fromIndex(indices[i]);
        return Arrays.asList(cells);
    }

    @Test
    public void drawnTwiceReturnsThePattern() {
        LockPatternActivity activity = startFromReset();
        draw(activity.patternView, 0, 3, 6, 7, 8);
        assertFalse(activity.isFinishing());
        draw(activity.patternView, 0, 3, 6, 7, 8);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String extra = shadowOf(activity).getResultIntent().getStringExtra(LockPatternActivity.EXTRA_PATTERN);
        assertEquals(PatternUtils.encodePattern(cells(0, 3, 6, 7, 8)), extra);
    }

    @Test
    public void shortOrDifferingDrawingsAreRefused() {
        LockPatternActivity activity = startFromReset();
        draw(activity.patternView, 0, 1, 2);
        assertEquals("Connect at least 4 dots. Try again.", ShadowToast.getTextOfLatestToast());
        // Two four-dot drawings differing only in the last cell: the second is checked against the
        // first and refused.
        draw(activity.patternView, 0, 1, 2, 5);
        draw(activity.patternView, 0, 1, 2, 4);
        assertEquals("Patterns did not match. Try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // the refused pair is forgotten; a corner-to-corner stroke takes the centre cell with it
        draw(activity.patternView, 0, 8, 5);
        // The stroke 0, 8, 5 was taken as 0, 4, 8, 5, four dots, so this drawing matches it and
        // the result decodes to those four cells.
        draw(activity.patternView, 0, 4, 8, 5);
        assertTrue(activity.isFinishing());
        assertEquals(cells(0, 4, 8, 5), PatternUtils.decodePattern(
                shadowOf(activity).getResultIntent().getStringExtra(LockPatternActivity.EXTRA_PATTERN)));
    }
}
