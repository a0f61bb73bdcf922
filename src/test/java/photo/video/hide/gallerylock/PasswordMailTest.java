/*
 * Checks the reset screen's option to email the saved password. A helper saves a password,
 * recovery address and security question, then answers wrong three times. Each test then sends
 * through the stub server rule and checks the resulting toast and the mails the server holds.
 */
package photo.video.hide.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PasswordMailTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * The mail section stays hidden before each of the three wrong answers and appears only after
     * the third.
     */
    private ResetActivity openEmailOption() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("mpass", "1234").putString("regEmail", "me@example.com")
                .putString("seq_question", "First pet?").putString("seq_answer", "Rex").commit();
        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.et_ans)).setText("Tom");
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, reset.findViewById(R.id.llMail).getVisibility());
            reset.findViewById(R.id.save_btn).performClick();
        }
        assertEquals(View.VISIBLE, reset.findViewById(R.id.llMail).getVisibility());
        return reset;
    }

    @Test
    public void sendMailsTheSavedPasswordToTheRecoveryAddress() throws Exception {
        ResetActivity reset = openEmailOption();
        reset.findViewById(R.id.send_btn).performClick();
        assertEquals("Sending mail..", ShadowToast.getTextOfLatestToast());
        // The send runs as an async task, so it must finish before the result toast and the mail
        // can be checked.
        StubServerRule.finishAsyncTasks();

        assertEquals("Mail sent to me@example.com", ShadowToast.getTextOfLatestToast());
        File[] mails = server.mails();
        assertEquals(1, mails.length);
        String mail = new String(Files.readAllBytes(mails[0].toPath()), StandardCharsets.UTF_8);
        // The stub's stored mail begins with a To header for the recovery address, and its body
        // must contain the saved password.
        assertTrue(mail, mail.startsWith("To: me@example.com\n"));
        assertTrue(mail, mail.contains("1234"));
    }

    @Test
    public void serverDownSaysToCheckTheConnection() throws Exception {
        ResetActivity reset = openEmailOption();
        // With the server stopped, sending fails with the connection toast and no mail is stored.
        server.stop();
        reset.findViewById(R.id.send_btn).performClick();
        StubServerRule.finishAsyncTasks();
        assertEquals("Failed. check your internet connection.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.mails().length);
    }
}
