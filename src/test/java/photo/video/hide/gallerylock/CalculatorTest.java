/*
 * Robolectric tests that drive CalculatorActivity through its on-screen keys. They check
 * arithmetic and the history line, password unlock with and without '=', a second code that
 * unlocks after '=', fingerprint unlock, the colour picker, the exit dialog and the first-run
 * recovery e-mail flow. Helpers seed default preferences with the password "1234", press keys by
 * character, read the display and history, and return the activity that was started. Most unlock
 * tests idle the main looper before checking, because MainActivity starts after a dialog rather
 * than during the key press; the offline case is the exception.
 */
package photo.video.hide.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Robolectric gives each test a fresh application, so every test starts from empty
     * preferences.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static CalculatorActivity calculator(boolean needEqual) {
        // The values are committed before the activity is built so they are in place when setup()
        // runs onCreate; "1234" is the password the unlock tests type.
        prefs().edit().putBoolean("isFirstTime", false).putString("mpass", "1234").putBoolean("needEqual", needEqual).commit();
        return Robolectric.buildActivity(CalculatorActivity.class).setup().get();
    }

    static void press(Activity a, String keys) {
        for (char k : keys.toCharArray()) {
            // Each character is one click, in order, so "12+3*" is five presses.
            key(a, k).performClick();
        }
    }

    private static View key(Activity a, char k) {
        // Operators and control keys are found by id and digits by a tag equal to the digit. The
        // point key has neither, so it is the first Button whose text contains ".".
        switch (k) {
            case '+': return a.findViewById(R.id.plus_btn);
            case '-': return a.findViewById(R.id.minus_btn);
            case '*': return a.findViewById(R.id.multiply_btn);
            case '/': return a.findViewById(R.id.divide_btn);
            case '=': return a.findViewById(R.id.equal_btn);
            case 'C': return a.findViewById(R.id.reset_btn);
            case '<': return a.findViewById(R.id.del_btn);
            case '.':
                ArrayList<View> found = new ArrayList<>();
                a.getWindow().getDecorView().findViewsWithText(found, ".", View.FIND_VIEWS_WITH_TEXT);
                for (View v : found) if (v instanceof Button) return v;
                throw new AssertionError("no point key");
            // findViewWithTag returns null for an unmapped character, and performClick in press
            // then throws NullPointerException.
            default: return a.getWindow().getDecorView().findViewWithTag(String.valueOf(k));
        }
    }

    static String display(Activity a) {
        return ((EditText) a.findViewById(R.id.ans_edittext)).getText().toString();
    }

    private static String history(Activity a) {
        return ((TextView) a.findViewById(R.id.tvTempText)).getText().toString();
    }

    static void idle() {
        // Runs only the tasks already due on the main looper and does not advance the clock;
        // delayed work needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent startedIntent(Activity a) {
        Intent intent;
        // Each getNextStartedActivity call consumes one queued intent. Intents without a
        // component, such as implicit ones, are skipped, and the first explicit one is returned,
        // or null when none is left.
        do {
            intent = shadowOf(a).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    static String started(Activity a) {
        Intent intent = startedIntent(a);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void arithmeticChainsOperatorsAndShowsTheHistoryLine() {
        CalculatorActivity c = calculator(false);
        // Pressing * after 12+3 folds the sum into 15, which moves to the history line with the
        // pending operator while the entry resets to 0.
        press(c, "12+3*");
        assertEquals("15 *", history(c));
        assertEquals("0", display(c));
        // 2 and '=' then give 15*2 = 30 and clear the history line.
        press(c, "2=");
        assertEquals("30", display(c));
        assertEquals("", history(c));
        // An ordinary calculation never starts another activity.
        assertNull(started(c));
    }

    @Test
    public void pointDeleteResetMinusDivideAndImpossibleEntry() {
        CalculatorActivity c = calculator(false);
        // The second point is ignored, so 7.5 is entered; 7.5/2 = 3.75.
        press(c, "7..5/");
        assertEquals("7.5 /", history(c));
        press(c, "2=");
        assertEquals("3.75", display(c));
        // 86 replaces the shown result as a new entry. One delete leaves 8, a second empties the
        // field, and a third on the empty field shows 0.
        press(c, "86<");
        assertEquals("8", display(c));
        press(c, "<");
        assertEquals("", display(c));
        press(c, "<");
        assertEquals("0", display(c));
        // A leading minus makes -3, and -3-2 gives -5.
        press(c, "-3-2=");
        assertEquals("-5", display(c));
        // Subtraction folds left: (5-5)-2 = -2.
        press(c, "5-5-2=");
        assertEquals("-2", display(c));
        // C clears both the entry and the pending "5 +".
        press(c, "5+C");
        assertEquals("0", display(c));
        assertEquals("", history(c));
        // A lone minus followed by a point forms no number, so the + is refused with a toast and
        // the display returns to 0.
        press(c, "-.+");
        assertEquals("this calculation not possible", ShadowToast.getTextOfLatestToast());
        assertEquals("0", display(c));
    }

    @Test
    public void typingThePasswordOpensTheLockerOnceTheAdFails() {
        CalculatorActivity c = calculator(false);
        // With needEqual false, the password alone triggers unlock without '=', but a dialog shows
        // first and nothing has been started yet.
        press(c, "1234");
        assertNull(shadowOf(c).peekNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Idling lets the pending ad step fail in the test environment. After that, MainActivity
        // starts, the calculator finishes and the dialog closes.
        idle();
        assertEquals(MainActivity.class.getName(), started(c));
        assertTrue(c.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withNeedEqualThePasswordOpensTheLockerOnlyAfterEqual() {
        CalculatorActivity c = calculator(true);
        press(c, "1234");
        // With needEqual set, the four digits start nothing even after idling; only the '=' that
        // follows opens the locker.
        idle();
        assertNull(started(c));
        press(c, "=");
        idle();
        assertEquals(MainActivity.class.getName(), started(c));
        assertTrue(c.isFinishing());
    }

    @Test
    public void masterCodeOpensTheLockerOtherNumbersDoNotAndOfflineSkipsTheAd() {
        CalculatorActivity c = calculator(false);
        // 4321 differs from the stored password, so nothing opens.
        press(c, "4321=");
        // This second code opens the locker only after '=', even though needEqual is false.
        press(c, "17621762");
        idle();
        assertNull(started(c));
        press(c, "=");
        idle();
        assertEquals(MainActivity.class.getName(), started(c));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the unlock starts MainActivity within the key presses
        // themselves, with no dialog wait and no idle.
        shadowOf(cm).setActiveNetworkInfo(null);
        CalculatorActivity offline = calculator(false);
        press(offline, "1234");
        assertEquals(MainActivity.class.getName(), started(offline));
        assertTrue(offline.isFinishing());
    }

    private static ShadowFingerprintManager fingerprints() {
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
    }

    private static CalculatorActivity fingerCalculator(boolean hardware, int enrolled, boolean permission) {
        // Fingerprint unlock and a secure keyguard are set up before the activity is built;
        // hardware presence, the enrolled count and the permission vary per call.
        keystore.AndroidKeyStoreProvider.install();
        prefs().edit().putBoolean("isFinger", true).commit();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        fingerprints().setIsHardwareDetected(hardware);
        fingerprints().setDefaultFingerprints(enrolled);
        if (permission) {
            // Without the grant, the permission check sees USE_FINGERPRINT as denied.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        }
        return calculator(false);
    }

    @Test
    public void recognisedFingerOpensTheLockerAndAFailedOneVibrates() {
        CalculatorActivity c = fingerCalculator(true, 1, true);
        // With every precondition met, the activity shows a hint toast when it starts.
        assertEquals("Hint: you can also use fingerprint", ShadowToast.getTextOfLatestToast());
        // A failed match vibrates for 100 ms and opens nothing; a later success opens the locker
        // after idling.
        fingerprints().authenticationFails();
        Vibrator vibrator = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        assertNull(started(c));
        fingerprints().authenticationSucceeds();
        idle();
        assertEquals(MainActivity.class.getName(), started(c));
    }

    @Test
    public void fingerprintNeedsPermissionHardwareAndAnEnrolledFingerAndStopsListeningWhilePaused() {
        // Each missing precondition, built as a fresh activity, gives its own toast: first the
        // permission, then the hardware, then enrolled fingers.
        fingerCalculator(true, 1, false);
        assertEquals("Fingerprint authentication permission not enabled", ShadowToast.getTextOfLatestToast());
        fingerCalculator(false, 1, true);
        assertEquals("FingerPrint Hardware not found", ShadowToast.getTextOfLatestToast());
        fingerCalculator(true, 0, true);
        assertEquals("Register at least one fingerprint in Settings", ShadowToast.getTextOfLatestToast());

        fingerprints().setDefaultFingerprints(1);
        // While the activity is paused it is not listening, so the shadow has no pending
        // authentication and throws IllegalStateException; after resume it listens again and a
        // success unlocks.
        ActivityController<CalculatorActivity> controller = Robolectric.buildActivity(CalculatorActivity.class).setup().pause();
        assertThrows(IllegalStateException.class, () -> fingerprints().authenticationSucceeds());
        controller.resume();
        fingerprints().authenticationSucceeds();
        idle();
        assertEquals(MainActivity.class.getName(), started(controller.get()));
    }

    @Test
    public void themeGridSavesTheColourAndAnimatesTheAnswerAreaFromTheSavedOne() {
        // A colour is saved before the activity is built, so the answer area starts in it.
        prefs().edit().putInt("CalcColor", 0xFFF44336).commit();
        CalculatorActivity c = calculator(false);
        c.findViewById(R.id.rlColor).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gvColorList);
        // Clicking grid position 2 closes the dialog and stores that item's colour under CalcColor
        // at once.
        grid.performItemClick(null, 2, 2);
        assertFalse(dialog.isShowing());
        assertEquals(0xFF4CAF50, prefs().getInt("CalcColor", 0));
        View answer = c.findViewById(R.id.rlAnswer);
        // Right after the click, the answer area still shows the old colour.
        assertEquals(0xFFF44336, ((ColorDrawable) answer.getBackground()).getColor());
        // Two seconds of looper time carry the animation through to the new colour; a freshly
        // built activity then starts with the saved one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0xFF4CAF50, ((ColorDrawable) answer.getBackground()).getColor());
        View reopened = calculator(false).findViewById(R.id.rlAnswer);
        assertEquals(0xFF4CAF50, ((ColorDrawable) reopened.getBackground()).getColor());
    }

    @Test
    public void backShowsTheExitDialogWhoseCancelStaysOnTheCalculatorAndExitCloses() {
        CalculatorActivity c = calculator(false);
        // Back opens a custom exit dialog instead of finishing the activity.
        c.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Exit Application ?", ((TextView) dialog.findViewById(R.id.tv_dialogText)).getText().toString());
        // Cancel closes the dialog and leaves the calculator running; Exit, pressed after a second
        // Back, finishes it.
        dialog.findViewById(R.id.rlCancel).performClick();
        assertNull(started(c));
        assertFalse(dialog.isShowing());
        assertFalse(c.isFinishing());
        c.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rlExit).performClick();
        assertTrue(c.isFinishing());
    }

    @Test
    public void firstRunPromptLeadsToTheRecoveryEmailScreen() {
        // Built without seeding preferences, so no password is stored yet.
        CalculatorActivity c = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        // Drives the first-password step, after which the latest alert dialog is the recovery
        // e-mail prompt, whose positive button starts SetEmailActivity.
        StartTest.setFirstPassword(c);

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent email = startedIntent(c);
        assertEquals(SetEmailActivity.class.getName(), email.getComponent().getClassName());

        // The captured intent builds the e-mail screen.
        SetEmailActivity screen = Robolectric.buildActivity(SetEmailActivity.class, email).setup().get();
        ((EditText) screen.findViewById(R.id.editText1)).setText("me@example.com");
        // Saving through the menu item stores the typed address under regEmail and finishes the
        // screen.
        shadowOf(screen).clickMenuItem(R.id.item_save);
        assertEquals("me@example.com", prefs().getString("regEmail", null));
        assertTrue(screen.isFinishing());
    }
}
