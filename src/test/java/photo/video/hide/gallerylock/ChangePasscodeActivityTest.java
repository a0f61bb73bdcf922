/*
 * Drives the change-password screen the way a user reaches it: with the password stored as 1234, a
 * click on the settings row starts ChangePasscodeActivity. enter() fills its two fields, presses
 * its button and returns the toast that was shown. One test expects a good pair to be stored and
 * the screen to close. The other expects each bad entry to be refused with its own message while
 * the stored password stays and the screen stays open.
 */
package photo.video.hide.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.video.hide.gallerylock.CalculatorTest.idle;
import static photo.video.hide.gallerylock.CalculatorTest.prefs;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasscodeActivityTest {

    private static ChangePasscodeActivity fromSettings() {
        prefs().edit().putBoolean("isFirstTime", false).putString("mpass", "1234").commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_changePassword).performClick();
        // The click alone starts nothing; the start only appears after idle() runs the main
        // looper, so the order click, check, idle matters.
        assertNull(shadowOf(settings).peekNextStartedActivity());
        idle();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChangePasscodeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChangePasscodeActivity.class, intent).setup().get();
    }

    private static String enter(ChangePasscodeActivity a, String password, String repeat) {
        // The form is the first child of the content view; by position, children 1 and 2 are the
        // new and repeated password fields and child 3 is the save button.
        ViewGroup form = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(password);
        ((EditText) form.getChildAt(2)).setText(repeat);
        form.getChildAt(3).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void settingsRowOpensChangePasswordWhichSavesAGoodPassword() {
        ChangePasscodeActivity a = fromSettings();
        assertEquals("Password has been reset.", enter(a, "5678", "5678"));
        assertEquals("5678", prefs().getString("mpass", null));
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyAndUnequalPasswordsAreRefused() {
        ChangePasscodeActivity a = fromSettings();
        // The checks run in this order: empty new password, empty repeat, then mismatch. All three
        // use the same activity, so none of them may close it.
        assertEquals("Please Enter New Password", enter(a, "", "5678"));
        assertEquals("Please reEnter Password", enter(a, "5678", ""));
        assertEquals("Both passwords did not match.", enter(a, "5678", "5679"));
        assertEquals("1234", prefs().getString("mpass", null));
        assertFalse(a.isFinishing());
    }
}
