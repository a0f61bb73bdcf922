/*
 * Static helpers for media scanning, launching other apps, night-mode state, call and screen
 * state, and finding which app is in front. typeface and nightMode are shared static fields.
 * nightMode stays false until loadNightMode reads it from preferences, and
 * setVisibilityByNightMode uses whatever value was loaded last.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;

import java.io.File;
import java.util.List;

public class AppUtils {
    public static Typeface typeface;
    public static boolean nightMode;

    public static void scanMedia(Context context, File file, String mime) {
        // Asks the media scanner to index just this one path with the given MIME type; the
        // callback is null, so completion is not reported.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{mime}, null);
    }

    public static void launchApp(Context context, PackageManager pm, String pkg) {
        // getLaunchIntentForPackage gives null for a package with no launchable activity, and then
        // nothing is started.
        Intent intent = pm.getLaunchIntentForPackage(pkg);
        if (intent != null) {
            // NEW_TASK lets a non-activity context, such as a service, start the other app.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void setVisibilityByNightMode(View view) {
        // GONE removes the view from layout, not just from sight, when night mode is off.
        view.setVisibility(nightMode ? View.VISIBLE : View.GONE);
    }

    public static void loadNightMode(Context context) {
        nightMode = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isNightMode", false);
    }

    public static boolean isInCall(TelephonyManager tm) {
        // Ringing and off-hook both count as in a call; only the idle state gives false.
        return tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    // The package of the last activity moved to the foreground (usage stats, when access is
    // granted); otherwise the package of a foreground process this app can see, or "".
    public static String getTopPackage(Context context) {
        String top = "";
        // Usage events are queried only on API 22 (LOLLIPOP_MR1) and later; older devices go
        // straight to the process list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            // Scans the last 60 seconds of events. If that window holds no foreground event, top
            // stays empty and the process list is tried.
            UsageEvents events = usm.queryEvents(now - 60000, now);
            // A single Event object is refilled by each getNextEvent call instead of one object
            // being allocated per event.
            UsageEvents.Event event = new UsageEvents.Event();
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event);
                // Each match overwrites top, so the most recent MOVE_TO_FOREGROUND in the window
                // wins.
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) top = event.getPackageName();
            }
            if (top.length() > 0) return top;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // The first foreground process found wins; its first package is used, or its
                    // process name when pkgList is empty.
                    return p.pkgList != null && p.pkgList.length > 0 ? p.pkgList[0] : p.processName;
                }
            }
        }
        // Still "" here when neither source found a foreground app.
        return top;
    }

    public static boolean isScreenInteractive(PowerManager pm) {
        // True while the device is awake and ready for user interaction.
        return pm.isInteractive();
    }
}
