/*
 * Drives the password-reset screen under Robolectric. resetFromCalculator optionally saves a
 * security question and answer, enters a key sequence on the calculator, and builds ResetActivity
 * from the intent the calculator fired. The tests fill fields with type and press the save button
 * with save. After each save they check the latest toast, whether the new-password and mail
 * sections are visible, and the stored "mpass" value.
 */
package photo.video.hide.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.video.hide.gallerylock.CalculatorTest.calculator;
import static photo.video.hide.gallerylock.CalculatorTest.press;
import static photo.video.hide.gallerylock.CalculatorTest.prefs;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetActivityTest {

    private static ResetActivity resetFromCalculator(boolean questionSaved) {
        if (questionSaved) {
            // The answer is stored as "Rex" but the successful attempt in the first test types
            // "rex", so that test shows the answer check ignores letter case; commit writes
            // synchronously before the calculator is built.
            prefs().edit().putString("seq_question", "First pet?").putString("seq_answer", "Rex").commit();
        }
        CalculatorActivity c = calculator(false);
        press(c, "11112222=");
        // The calculator must finish when it hands over to reset. Its next started intent is
        // checked to be ResetActivity, then reused to build the screen so any extras the
        // calculator set reach it.
        assertTrue(c.isFinishing());
        Intent intent = shadowOf(c).getNextStartedActivity();
        assertEquals(ResetActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so views and click listeners exist before the
        // test types.
        return Robolectric.buildActivity(ResetActivity.class, intent).setup().get();
    }

    private static void type(ResetActivity r, int id, String text) {
        ((EditText) r.findViewById(id)).setText(text);
    }

    private static void save(ResetActivity r) {
        r.findViewById(R.id.save_btn).performClick();
    }

    @Test
    public void resetCodeOpensResetWhereTheRightAnswerLetsANewPasswordBeSaved() {
        ResetActivity r = resetFromCalculator(true);
        type(r, R.id.et_ans, "Cat");
        save(r);
        // A wrong answer only shows a toast and keeps the new-password block hidden. The next save
        // with the right answer reveals it, and the save after that, with matching passwords,
        // stores them.
        assertEquals("Incorrect Answer!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, r.findViewById(R.id.llNewPwd).getVisibility());
        type(r, R.id.et_ans, "rex");
        save(r);
        assertEquals(View.VISIBLE, r.findViewById(R.id.llNewPwd).getVisibility());
        type(r, R.id.new_pwd, "4321");
        type(r, R.id.repeat_pwd, "4321");
        save(r);
        assertEquals("4321", prefs().getString("mpass", null));
        assertEquals("Password has been reset.", ShadowToast.getTextOfLatestToast());
        // A successful reset sends the user to the home screen and finishes, instead of returning
        // to the calculator.
        assertTrue(shadowOf(r).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(r.isFinishing());
    }

    @Test
    public void emptyAnswerAndPasswordsAreRefusedAndThreeWrongAnswersOfferTheEmail() {
        prefs().edit().putString("regEmail", "me@example.com").commit();
        ResetActivity r = resetFromCalculator(true);
        save(r);
        assertEquals("Please Enter Answer First", ShadowToast.getTextOfLatestToast());
        type(r, R.id.et_ans, "Cat");
        save(r);
        save(r);
        // Trace: one empty save and two wrong saves leave the mail block hidden, so the empty
        // attempt is not counted; the third wrong answer shows the block.
        assertEquals(View.GONE, r.findViewById(R.id.llMail).getVisibility());
        save(r);
        assertEquals(View.VISIBLE, r.findViewById(R.id.llMail).getVisibility());

        type(r, R.id.et_ans, "Rex");
        save(r);
        // Entering the right answer hides the mail block again while the password checks run.
        assertEquals(View.GONE, r.findViewById(R.id.llMail).getVisibility());
        save(r);
        assertEquals("Please Enter New Password", ShadowToast.getTextOfLatestToast());
        type(r, R.id.new_pwd, "4321");
        save(r);
        assertEquals("Please reEnter Password", ShadowToast.getTextOfLatestToast());
        type(r, R.id.repeat_pwd, "4322");
        save(r);
        assertEquals("Both passwords did not match.", ShadowToast.getTextOfLatestToast());
        // None of the refused saves changed the stored password, which keeps its earlier value
        // "1234".
        assertEquals("1234", prefs().getString("mpass", null));
    }

    @Test
    public void withNoSavedQuestionNoAnswerPasses() {
        ResetActivity r = resetFromCalculator(false);
        // With no saved question, a typed answer is still rejected, so a reset cannot get past
        // this step.
        type(r, R.id.et_ans, "default");
        save(r);
        assertEquals("Incorrect Answer!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, r.findViewById(R.id.llNewPwd).getVisibility());
    }
}
