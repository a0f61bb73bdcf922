package photo.video.hide.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import unnamed.AppConfig;

/** Opens the locker the way the app does: the saved password typed into the calculator. */
final class Locker {
    private Locker() {}

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static File root() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "locker1762");
    }

    /** A fresh process: the app's statics start empty; the password is set and the hint was seen. */
    static void freshStart() {
        AppConfig.currentPath = null;
        AppConfig.restorePath = null;
        MainActivity.items.clear();
        prefs().edit().putBoolean("isFirstTime", false).putString("mpass", "1234")
                .putBoolean("showHinttNew", false).commit();
    }

    static ActivityController<MainActivity> open() {
        CalculatorActivity calculator = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        for (int id : new int[]{R.id.char1, R.id.char2, R.id.char3, R.id.char4}) {
            calculator.findViewById(id).performClick();
        }
        idle(500);
        Intent intent = shadowOf(calculator).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> locker = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitLoaded(locker.get());
        return locker;
    }

    static void waitLoaded(MainActivity main) {
        until(() -> main.adapter != null && (main.emptyText.getVisibility() == android.view.View.GONE
                || !"Loading data...".contentEquals(main.emptyText.getText())));
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Runs the main looper while background tasks (AsyncTask) finish. */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** The alert dialogs shown so far with this title. */
    static java.util.List<android.app.AlertDialog> dialogs(String title) {
        java.util.List<android.app.AlertDialog> found = new java.util.ArrayList<>();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof android.app.AlertDialog
                    && title.equals(String.valueOf(shadowOf((android.app.AlertDialog) dialog).getTitle()))) {
                found.add((android.app.AlertDialog) dialog);
            }
        }
        return found;
    }

    /** Writes a real PNG picture of the given size. */
    static File png(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0xFF0000);
        javax.imageio.ImageIO.write(image, "png", file);
        return file;
    }

    /** The colour of a shape drawable the row's thumbnail shows, to tell the type icons apart. */
    static int color(ImageView view) {
        return ((GradientDrawable) view.getDrawable()).getColor().getDefaultColor();
    }

    static int color(Activity activity, int drawable) {
        return ((GradientDrawable) activity.getDrawable(drawable)).getColor().getDefaultColor();
    }
}
