/*
 * Covers the recovery-address screen. SettingActivity's recovery row starts SetEmailActivity for a
 * result with a "fromReset" extra. The screen prefills either the saved "regEmail" or a device
 * account and lists the accounts from AccountManager. Its save menu item checks the address and
 * stores it, and SettingActivity shows the new address once the result is handed back. Accounts
 * are added through the shadow AccountManager, so each test sees only the accounts it adds.
 */
package photo.video.hide.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetEmailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private void addAccount(String name) {
        // Only the account name is shown and checked by the screen; the type string is never
        // asserted.
        shadowOf(AccountManager.get(app)).addAccount(new Account(name, "com.example"));
    }

    private static String input(SetEmailActivity e) {
        return ((EditText) e.findViewById(R.id.editText1)).getText().toString();
    }

    @Test
    public void recoveryRowSavesAValidAddressAndShowsItOnReturn() {
        prefs().edit().putString("regEmail", "old@example.com").commit();
        addAccount("owner@example.com");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("old@example.com", ((TextView) settings.findViewById(R.id.textView5)).getText().toString());
        settings.findViewById(R.id.rl_recovery).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertTrue(request.intent.getBooleanExtra("fromReset", false));

        SetEmailActivity e = Robolectric.buildActivity(SetEmailActivity.class, request.intent).setup().get();
        assertEquals("old@example.com", input(e));
        ListView accounts = (ListView) e.findViewById(R.id.listView1);
        assertEquals("owner@example.com", accounts.getAdapter().getItem(0));

        ((EditText) e.findViewById(R.id.editText1)).setText("owner@example");
        shadowOf(e).clickMenuItem(R.id.item_save);
        assertEquals("Please enter valid mail address", ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());
        assertEquals("old@example.com", prefs().getString("regEmail", null));

        // Clicking the first account row copies its name into the input field, and that value then
        // passes the check.
        accounts.performItemClick(null, 0, 0);
        assertEquals("owner@example.com", input(e));
        shadowOf(e).clickMenuItem(R.id.item_save);
        assertTrue(e.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        assertEquals("owner@example.com", prefs().getString("regEmail", null));

        // The result is passed back by hand so SettingActivity can refresh textView5 from it.
        shadowOf(settings).receiveResult(request.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        assertEquals("owner@example.com", ((TextView) settings.findViewById(R.id.textView5)).getText().toString());
    }

    @Test
    public void addressShownIsTheSavedOneOrTheFirstDeviceAccount() {
        prefs().edit().putString("regEmail", "saved@example.com").commit();
        // With a saved address and no device accounts, the input shows the saved value and the
        // account list is hidden.
        SetEmailActivity noAccounts = Robolectric.buildActivity(SetEmailActivity.class).setup().get();
        assertEquals("saved@example.com", input(noAccounts));
        assertEquals(View.GONE, noAccounts.findViewById(R.id.listView1).getVisibility());

        addAccount("not an address");
        addAccount("owner@example.com");
        SetEmailActivity fromPrompt = Robolectric.buildActivity(SetEmailActivity.class).setup().get();
        // Once accounts exist, an account address replaces the saved one. The name "not an
        // address" is filtered out, so the list holds a single entry.
        assertEquals("owner@example.com", input(fromPrompt));
        assertEquals(1, ((ListView) fromPrompt.findViewById(R.id.listView1)).getAdapter().getCount());
    }
}
