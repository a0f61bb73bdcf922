/*
 * Drives uninstall protection end to end under Robolectric: clicking the settings row opens
 * UninstallProtectionActivity, whose toggle asks for device-admin rights through the system
 * add-admin screen. After the admin is marked active and the result is delivered, the label reads
 * ON; a second click removes the admin, and the label and button return to the off state.
 */
package photo.video.hide.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UninstallProtectionActivityTest {

    @Test
    public void uninstallRowTurnsDeviceAdminProtectionOnAndOff() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_uninstall_protection).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(UninstallProtectionActivity.class.getName(), open.getComponent().getClassName());
        // The lookup defaults to true, so reading false means the flag was stored as false by this
        // point.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("isNew", true));

        UninstallProtectionActivity u = Robolectric.buildActivity(UninstallProtectionActivity.class, open).setup().get();
        // Views are reached by position in the first child of the content frame, index 1 being the
        // state label and index 2 the button, so reordering that layout breaks these casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) u.findViewById(android.R.id.content)).getChildAt(0);
        TextView state = (TextView) root.getChildAt(1);
        Button toggle = (Button) root.getChildAt(2);
        assertEquals("Uninstall protection is OFF", state.getText().toString());

        toggle.performClick();
        ShadowActivity.IntentForResult ask = shadowOf(u).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.intent.getAction());
        ComponentName admin = ask.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(UninstallProtectionActivity.AdminReceiver.class.getName(), admin.getClassName());
        DevicePolicyManager dpm = u.getSystemService(DevicePolicyManager.class);
        // Granting admin rights is simulated: the shadow is told the receiver is active before the
        // result arrives, and -1 is Activity.RESULT_OK.
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(u).receiveResult(ask.intent, -1, null);
        assertEquals("Uninstall protection is ON", state.getText().toString());

        toggle.performClick();
        assertFalse(dpm.isAdminActive(admin));
        assertEquals("Uninstall protection is OFF", state.getText().toString());
        assertEquals("Turn on", toggle.getText().toString());
    }
}
