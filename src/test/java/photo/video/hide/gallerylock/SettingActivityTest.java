/*
 * Tests SettingActivity's rows: the face-down switch and its accelerometer listener, and the
 * face-down action picker (close app, open an app, open a website). It also covers night mode
 * shared with MainActivity, the equal-sign and fingerprint switches, the interval dialog, and the
 * hint, rate and ad-free rows. Most tests click a row, then check default shared preferences and
 * the row's label. Many reopen the screen with open() to confirm the label is rebuilt from
 * storage. Dialogs are reached through ShadowAlertDialog or the fragment manager, and idle()
 * drains the main looper so posted work runs before assertions.
 */
package photo.video.hide.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.NetworkUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetStatics() {
        // These fields are static and outlive each activity, so resetting them here keeps one
        // test's night mode or folder from leaking into the next test in the same JVM.
        AppUtils.nightMode = false;
        AppConfig.currentPath = null;
    }

    private SettingActivity open() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Idling after setup lets work posted during creation run before the test reads views.
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static String text(SettingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void chooseAction(SettingActivity a, int which) {
        a.findViewById(R.id.rlFaceDownAction).performClick();
        // The action choice is a DialogFragment tagged "alert_dialog_radio".
        // executePendingTransactions makes it findable at once, and clicking item which picks the
        // action.
        a.getFragmentManager().executePendingTransactions();
        DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag("alert_dialog_radio");
        shadowOf((AlertDialog) f.getDialog()).clickOnItem(which);
        idle();
    }

    private static AlertDialog enterWebsite(String url) {
        // The website prompt is the latest AlertDialog, and its view is an EditText. The positive
        // button triggers the address check, and the dialog is returned so callers can see whether
        // it closed.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(url);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return d;
    }

    private void fingerprint(boolean hardware, boolean enrolled, boolean secure) {
        // Sets the three conditions the fingerprint row depends on: hardware present, one or zero
        // enrolled fingerprints, and a secure lock screen.
        ShadowFingerprintManager fm = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fm.setIsHardwareDetected(hardware);
        fm.setDefaultFingerprints(enrolled ? 1 : 0);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(secure);
    }

    @Test
    public void faceDownSwitchListensToTheAccelerometerOnlyWhileOnAndInSettings() {
        SensorManager sm = app.getSystemService(SensorManager.class);
        // An accelerometer is registered before the activity is built, so the face-down switch can
        // turn on.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity a = settings.get();
        a.findViewById(R.id.rlFaceDown).performClick();
        // The first click turns the switch on and saves "faceDown" true; the second click turns it
        // back off.
        assertTrue(prefs().getBoolean("faceDown", false));
        assertTrue(((SwitchCompat) a.findViewById(R.id.face_btn)).isChecked());
        a.findViewById(R.id.rlFaceDown).performClick();
        assertFalse(prefs().getBoolean("faceDown", true));

        // A z reading near minus standard gravity (about 9.8) is what a device lying screen-down
        // reports.
        SensorEvent faceDown = SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 0f, -9.6f}).build();
        shadowOf(sm).sendSensorEventToListeners(faceDown);
        // While the switch is off, the event starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.rlFaceDown).performClick();
        shadowOf(sm).sendSensorEventToListeners(faceDown);
        // With the switch on and the default action, the face-down event sends the user to the
        // home screen.
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        settings.pause().stop();
        // Pausing and stopping must unregister the listener, so the sensor is only heard while
        // settings is in the foreground.
        assertTrue(shadowOf(sm).getListeners().isEmpty());
    }

    @Test
    public void faceDownWithoutAccelerometerSaysSoAndTurnsBackOff() {
        SettingActivity a = open();
        a.findViewById(R.id.rlFaceDown).performClick();
        // Without an accelerometer the click shows a toast, and both the switch and the preference
        // stay off.
        assertEquals("Accelerometer sensor is not preset to avail this function.", ShadowToast.getTextOfLatestToast());
        assertFalse(((SwitchCompat) a.findViewById(R.id.face_btn)).isChecked());
        assertFalse(prefs().getBoolean("faceDown", false));
    }

    @Test
    public void faceDownActionChoicesAreSavedAndShown() {
        // A launchable activity labelled "Notes" is installed so the app picker has a known entry.
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        PackageInfo pi = new PackageInfo();
        pi.packageName = notes.getPackageName();
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = notes.getPackageName();
        pi.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(pi);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, launcher);

        SettingActivity a = open();
        assertEquals("Close app", text(a, R.id.tvFDAction));
        chooseAction(a, 1);
        ListView apps = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvApp);
        int pos = 0;
        while (!((ApplicationInfo) apps.getAdapter().getItem(pos)).packageName.equals("com.example.notes")) pos++;
        View row = apps.getAdapter().getView(pos, null, apps);
        assertEquals("Notes", ((TextView) row.findViewById(R.id.txt_app_1)).getText().toString());
        apps.performItemClick(row, pos, pos);
        // Picking the app saves both the package and the label. A fresh open() shows the "Open
        // app" label is rebuilt from preferences.
        assertEquals("com.example.notes", prefs().getString("Package_Name", null));
        assertEquals("Notes", prefs().getString("app_name", null));
        assertEquals("Open app: Notes", text(a, R.id.tvFDAction));
        assertEquals("Open app: Notes", text(open(), R.id.tvFDAction));

        chooseAction(a, 2);
        enterWebsite("example.com");
        assertEquals("http://example.com", prefs().getString("URL_Name", null));
        assertEquals("Open website: http://example.com", text(a, R.id.tvFDAction));
        assertEquals("Open website: http://example.com", text(open(), R.id.tvFDAction));

        chooseAction(a, 0);
        // Choosing close app stores position 0 in "selectedPos" and restores the "Close app"
        // label.
        assertEquals(0, prefs().getInt("selectedPos", -1));
        assertEquals("Close app", text(open(), R.id.tvFDAction));
    }

    @Test
    public void websiteCheckRefusesBadAddressesAndAddsHttpOnlyWhenMissing() {
        SettingActivity a = open();
        chooseAction(a, 2);
        AlertDialog d = enterWebsite("not a site");
        // A bad address shows a toast and leaves the dialog open with nothing saved, so it can be
        // corrected in place.
        assertEquals("INVALID URL", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertNull(prefs().getString("URL_Name", null));

        // The same dialog takes a full https address unchanged, closes, and records position 2 as
        // the chosen action.
        enterWebsite("https://example.org/page");
        assertFalse(d.isShowing());
        assertEquals("https://example.org/page", prefs().getString("URL_Name", null));
        assertEquals(2, prefs().getInt("selectedPos", -1));
    }

    @Test
    public void nightModeShowsTheOverlayInSettingsAndInTheLocker() {
        // The locker is kept as a controller so it can be paused and resumed after night mode is
        // changed in settings.
        ActivityController<MainActivity> locker = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = locker.get();
        assertEquals(View.GONE, main.findViewById(R.id.viewNightMode).getVisibility());
        main.findViewById(R.id.rl_gallery_Setting).performClick();
        Intent toSettings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), toSettings.getComponent().getClassName());

        SettingActivity a = Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
        a.findViewById(R.id.rlNightMode).performClick();
        assertTrue(prefs().getBoolean("isNightMode", false));
        assertEquals(View.VISIBLE, a.findViewById(R.id.viewNightMode).getVisibility());

        // MainActivity shows the overlay after a pause and resume, so it applies the setting on
        // resume; a newly opened locker shows it too.
        locker.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewNightMode).getVisibility());
        assertEquals(View.VISIBLE, Locker.open().findViewById(R.id.viewNightMode).getVisibility());
    }

    @Test
    public void equalAndFingerprintSwitchesSave() {
        fingerprint(true, true, true);
        SettingActivity a = open();
        a.findViewById(R.id.rlEqual).performClick();
        assertTrue(prefs().getBoolean("needEqual", false));
        a.findViewById(R.id.rlFingerMode).performClick();
        // With hardware, an enrolled fingerprint and a secure lock all present, the row saves
        // "isFinger", and a reopened screen shows the switch checked.
        assertTrue(prefs().getBoolean("isFinger", false));
        assertEquals("Fingerprint enabled for calculator and App lock", ShadowToast.getTextOfLatestToast());
        assertTrue(((SwitchCompat) open().findViewById(R.id.finger_btn)).isChecked());
    }

    @Test
    public void fingerprintRowShowsItsReasonWithoutHardwareFingerOrSecureLock() {
        // Each row lists hardware, enrolled and secure flags, then the expected toast; a missing
        // fingerprint and an insecure lock share one message.
        String[][] cases = {
                {"false", "true", "true", "Suitable FingerPrint hardware not detected in your phone"},
                {"true", "false", "true", "Please set atLeast one fingerprint on your phone"},
                {"true", "true", "false", "Please set atLeast one fingerprint on your phone"}};
        for (String[] c : cases) {
            fingerprint(Boolean.parseBoolean(c[0]), Boolean.parseBoolean(c[1]), Boolean.parseBoolean(c[2]));
            SettingActivity a = open();
            a.findViewById(R.id.rlFingerMode).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // In every failing case the switch is disabled and "isFinger" is never written, not
            // even as false.
            assertFalse(a.findViewById(R.id.finger_btn).isEnabled());
            assertFalse(prefs().contains("isFinger"));
        }
    }

    @Test
    public void intervalDialogSavesTheSecondsAndTheRowShowsThem() {
        SettingActivity a = open();
        a.findViewById(R.id.rl_interval).performClick();
        // Item 2 of the interval dialog stores 4 seconds, and the row shows "4 sec".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(4, prefs().getInt("interval", 0));
        assertEquals("4 sec", text(a, R.id.tvIntervalTime));
        assertEquals("4 sec", text(open(), R.id.tvIntervalTime));
    }

    @Test
    public void intervalLabelsMatchTheStoredSeconds() {
        SettingActivity a = open();
        // With nothing stored, the row shows "2 sec".
        assertEquals("2 sec", text(a, R.id.tvIntervalTime));
        // Item i must store seconds[i], and the row must show that item's own label; for example,
        // index 6 stores 60.
        int[] seconds = {1, 2, 4, 8, 20, 40, 60};
        for (int i = 0; i < seconds.length; i++) {
            a.findViewById(R.id.rl_interval).performClick();
            ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            String label = d.getItems()[i].toString();
            d.clickOnItem(i);
            assertEquals(label, seconds[i], prefs().getInt("interval", 0));
            assertEquals(label, text(a, R.id.tvIntervalTime));
        }
        // Right after picking, the row shows the dialog label "1 min", while a reopened screen
        // formats the stored 60 as "60 sec".
        assertEquals("1 min", text(a, R.id.tvIntervalTime));
        assertEquals("60 sec", text(open(), R.id.tvIntervalTime));
    }

    @Test
    public void hintAndRateRowsWorkAndTheAdFreeRowStaysHidden() {
        SettingActivity a = open();
        // The ad-free row stays hidden when settings open.
        assertEquals(View.GONE, a.findViewById(R.id.rlAdFree).getVisibility());
        a.findViewById(R.id.rlHint).performClick();
        ShadowAlertDialog hint = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("How to open the locker", hint.getTitle().toString());
        // The hint row opens a dialog whose title and the start of whose message are checked.
        assertTrue(hint.getMessage().toString().startsWith("To open the locker, type your password"));

        a.findViewById(R.id.rl_rateApp).performClick();
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // With a network, rating opens NetworkUtils.rateAppUrl in a view intent; once the active
        // network is removed, the click starts nothing.
        assertEquals(NetworkUtils.rateAppUrl, rate.getDataString());

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        a.findViewById(R.id.rl_rateApp).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
