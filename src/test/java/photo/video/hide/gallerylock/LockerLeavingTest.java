/*
 * Checks how the locker reacts when the user leaves it or is sent elsewhere. It covers drawer rows
 * that open other screens or links, online and offline, and face-down gestures from the
 * accelerometer that jump to home, a chosen app or a website. It also covers the locker closing
 * after it is stopped because another app came forward, a call is active or the screen went off.
 * Started activities are read from the application's shadow, so each test first pops the launch
 * Intent of the activity it opened.
 */
package photo.video.hide.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.video.hide.gallerylock.Locker.*;

import android.Manifest;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import test.multiImage.NewImagePhotoActivity;
import unnamed.NetworkUtils;

@RunWith(RobolectricTestRunner.class)
public class LockerLeavingTest {

    @After
    public void tearDown() {
        reset();
    }

    /**
     * Pops the next Intent started through the application, or null if none is queued; calls whose
     * result is ignored just discard the locker's own launch Intent.
     */
    private static Intent started() {
        return shadowOf((Application) app()).getNextStartedActivity();
    }

    /**
     * Registers a fake browser for ACTION_VIEW on the given URL. With activity checks on, only
     * registered URLs can be started.
     */
    private static void browser(String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.browser";
        info.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    @Test
    public void drawerRowsOpenTheirPlaces() {
        MainActivity a = open();
        started();
        click(a, R.id.rlCalc);
        click(a, R.id.rl_gallery_Setting);
        assertEquals(SettingActivity.class.getName(), started().getComponent().getClassName());

        // With checks on, starting an Intent that nothing resolves fails. This lets the rate row's
        // choice between the store link and the web link be observed.
        shadowOf((Application) app()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=" + a.getPackageName();
        browser(web);
        // Only the web URL resolves here, so rating ends on the web page.
        click(a, R.id.rl_rate);
        assertEquals(web, started().getDataString());
        browser("market://details?id=" + a.getPackageName());
        // Once the market URL resolves too, rating uses it instead of the web page.
        click(a, R.id.rl_rate);
        assertEquals("market://details?id=" + a.getPackageName(), started().getDataString());
        shadowOf((Application) app()).checkActivities(false);

        click(a, R.id.rl_share);
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text must carry the store details link for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + a.getPackageName()));
        click(a, R.id.rl_privacy_policy);
        assertEquals(NetworkUtils.privacyPolicyUrl, started().getDataString());
        click(a, R.id.rl_more);
        assertEquals(StartActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void drawerRowsOfflineShowTheirToasts() {
        MainActivity a = open();
        started();
        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(a, R.id.rl_rate);
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
        click(a, R.id.rl_share);
        assertEquals("Check Your Internet Connection And Try Again.", ShadowToast.getTextOfLatestToast());
        // Rate and share already raised toasts, and share's text is the same as privacy's.
        // Resetting makes sure the next assert sees a toast from the privacy row itself.
        ShadowToast.reset();
        click(a, R.id.rl_privacy_policy);
        assertEquals("Check Your Internet Connection And Try Again.", ShadowToast.getTextOfLatestToast());
        // Offline, none of the rows may start anything.
        assertNull(started());
    }

    /**
     * Stores the face-down switch, the chosen action (0 home, 1 app, 2 website) and its target
     * package and URL. It adds an accelerometer only if none exists, so repeated calls don't stack
     * sensors.
     */
    private static void faceDownPrefs(boolean on, int action) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("faceDown", on).putInt("selectedPos", action)
                .putString("Package_Name", "com.example.gallery").putString("URL_Name", "http://example.org/").commit();
        ShadowSensorManager sensors = shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
        if (sensors.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty()) sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /**
     * Sends one accelerometer reading with only a z value, then idles so any activity it triggers
     * is started before the caller looks.
     */
    private static void turn(float z) {
        ShadowSensorManager sensors = shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0)).setValues(new float[]{0f, 0f, z}).build());
        idle();
    }

    @Test
    public void faceDownInTheLockerGoesHomeToTheChosenAppOrWebsite() {
        // Gives the target package a launcher activity so that action 1 can resolve a launch
        // Intent for it.
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(gallery, launcher);

        faceDownPrefs(false, 0);
        open();
        started();
        // With the switch off, even a face-down reading starts nothing.
        turn(-9.8f);
        assertNull(started());

        faceDownPrefs(true, 0);
        open();
        started();
        // A positive z is face up and must not trigger.
        turn(9.8f);
        assertNull(started());
        turn(-9.8f);
        assertTrue(started().hasCategory(Intent.CATEGORY_HOME));

        faceDownPrefs(true, 1);
        open();
        started();
        // A z of -9.5 is still face down.
        turn(-9.5f);
        assertEquals(gallery, started().getComponent());

        faceDownPrefs(true, 2);
        open();
        started();
        turn(-9.5f);
        assertEquals("http://example.org/", started().getDataString());
    }

    @Test
    public void faceDownWhilePickingPicturesGoesHomeOrToTheWebsite() {
        // Action 0 goes home and action 2 opens the URL, and both also work from the picture
        // picker, not only from the locker.
        for (int action : new int[]{0, 2}) {
            faceDownPrefs(true, action);
            Robolectric.buildActivity(NewImagePhotoActivity.class,
                    new Intent(app(), NewImagePhotoActivity.class).putExtra("albumName", "Camera")).setup();
            idle();
            started();
            turn(-9.5f);
            Intent i = started();
            if (action == 0) assertTrue(i.hasCategory(Intent.CATEGORY_HOME));
            else assertEquals("http://example.org/", i.getDataString());
        }
    }

    /**
     * Opens the locker, pops its launch Intent and lets the caller change the device state. It
     * then pauses and stops the activity and waits 1.6 s of real time before draining the looper.
     * The asserts depend on this order: stop, then wait, then idle.
     */
    private static MainActivity leave(java.util.function.Consumer<MainActivity> setUp) throws InterruptedException {
        MainActivity a = open();
        started();
        setUp.accept(a);
        controller.pause().stop();
        Thread.sleep(1600);
        idle();
        return a;
    }

    @Test
    public void leavingClosesTheLocker() throws Exception {
        // Granted up front for the call-state case below.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With nothing changed, leaving must not close the locker.
        MainActivity stays = leave(m -> { });
        assertFalse(stays.isFinishing());

        // Another package moved to the foreground one second ago, so the locker must finish.
        MainActivity other = leave(m -> shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent("com.example.other", System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND));
        assertTrue(other.isFinishing());
        // Clears that event so the later cases don't see another app in front.
        org.robolectric.shadows.ShadowUsageStatsManager.reset();

        MainActivity call = leave(m -> shadowOf(m.telephonyManager).setCallState(TelephonyManager.CALL_STATE_OFFHOOK));
        assertTrue(call.isFinishing());
        // During a call the locker closes without opening anything.
        assertNull(started());

        MainActivity screenOff = leave(m -> shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(false));
        assertTrue(screenOff.isFinishing());
        Intent calculator = started();
        assertEquals(CalculatorActivity.class.getName(), calculator.getComponent().getClassName());
        // With the screen off, the locker finishes and starts the calculator with CLEAR_TOP.
        assertTrue((calculator.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
