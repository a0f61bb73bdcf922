/*
 * Builds the app's AlertDialog prompts: the recovery e-mail offer, the how-to-open hint, the
 * hidden-files note and the rate request, and hands password mailing to MailSendTask. The hint
 * wording follows the needEqual preference, so it matches whichever unlock mode the calculator
 * uses. Button choices are stored in SharedPreferences under showHinttNew, forgetHintNew and
 * neverRate, and showInfoDialog keeps an addCount counter. Every method shows its dialog at once,
 * so it needs a live activity and the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import photo.video.hide.gallerylock.SetEmailActivity;

public class AppPromptHelper {

    // Offered once the first password is saved: a recovery e-mail lets the password be mailed back.
    public static void showPrompt(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Password recovery")
                .setMessage("Set a recovery e-mail address. If you forget your password, it can be sent to this address.")
                .setPositiveButton("Set e-mail", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button acts; "Later" has a null listener, so it just
                        // dismisses and stores nothing.
                        activity.startActivity(new Intent(activity, SetEmailActivity.class));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    private static String hintText(Activity activity) {
        // needEqual defaults to false, so with the key unset the wording says the locker opens as
        // soon as the password is typed.
        boolean needEqual = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("needEqual", false);
        return needEqual
                ? "To open the locker, type your password in the calculator and press '='."
                : "To open the locker, type your password in the calculator. The locker opens as soon as the password is typed.";
    }

    public static void showHintDialog(Activity activity, final SharedPreferences.Editor editor) {
        // The dialog cannot be cancelled, so the user must press one of the two buttons. Both
        // buttons clear showHinttNew, and only "Don't show again" also sets forgetHintNew.
        new AlertDialog.Builder(activity)
                .setTitle("How to open the locker")
                .setMessage(hintText(activity))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The editor comes from the caller, so commit also writes anything else it
                        // had pending; commit is synchronous and its result is ignored.
                        editor.putBoolean("showHinttNew", false);
                        editor.commit();
                    }
                })
                .setNegativeButton("Don't show again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("showHinttNew", false);
                        editor.putBoolean("forgetHintNew", true);
                        editor.commit();
                    }
                })
                .show();
    }

    public static void showHint(Activity activity) {
        // Same text as showHintDialog, but it stores nothing.
        new AlertDialog.Builder(activity)
                .setTitle("How to open the locker")
                .setMessage(hintText(activity))
                .setPositiveButton("OK", null)
                .show();
    }

    public static void showInfoDialog(Activity activity, SharedPreferences.Editor editor) {
        // The count is read from the default preferences but written through the caller's editor,
        // so it advances only when that editor edits the same default file; for example, 2 is read
        // and 3 is written before the dialog shows.
        int count = PreferenceManager.getDefaultSharedPreferences(activity).getInt("addCount", 0);
        editor.putInt("addCount", count + 1);
        editor.commit();
        new AlertDialog.Builder(activity)
                .setTitle("Hidden files")
                .setMessage("Hidden pictures, videos and notes are moved into the locker. They no longer appear in the gallery or in other apps, only here. Unhide a file to move it back to the Calculator folder.")
                .setPositiveButton("OK", null)
                .show();
    }

    public static void showRateDialog(final Activity activity, final SharedPreferences prefs) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate us")
                .setMessage("If you enjoy using this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The store app's market: link is tried first; if no activity handles it,
                        // ActivityNotFoundException switches to the web page in
                        // NetworkUtils.rateAppUrl.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(NetworkUtils.rateAppUrl)));
                        }
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only "Never" stores a choice; "Later" leaves neverRate unset.
                        prefs.edit().putBoolean("neverRate", true).commit();
                    }
                })
                .show();
    }

    public static void sendPassword(Activity activity, String email, String password) {
        // The address goes first and the password second to a new MailSendTask; nothing is
        // returned to the caller.
        new MailSendTask(activity).execute(email, password);
    }
}
