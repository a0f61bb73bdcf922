/*
 * Test helpers that unlock the app and drive its locker screen. open() and startLocker() both set
 * the password to 1234, click the calculator's char1 to char4 buttons and start the MainActivity
 * intent the calculator asks for. open() runs AsyncTasks inline and keeps its controller in a
 * static field, while startLocker() leaves them in the background and polls through waitLoaded()
 * and until(). The row helpers find a row by name in MainActivity.items, turn it into a visible
 * child of the current grid or list, and send touches or clicks to it. The launch helpers call
 * reset() first because the app keeps state in statics that outlive a test.
 */
package photo.video.hide.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AppConfig;
import unnamed.AppUtils;

/** Opens the locker the way the app does (calculator, password) and drives its rows. */
final class Locker {
    /**
     * Set by open() only; startLocker() returns its controller instead.
     */
    static ActivityController<MainActivity> controller;

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static File root() {
        // The locker's top folder inside the app's private files directory; the helpers build
        // relative paths under it.
        return new File(app().getFilesDir(), "locker1762");
    }

    /**
     * Writes a file of the given size filled with zero bytes, making missing parent folders first
     * and overwriting any existing file.
     */
    static File file(String relative, int bytes) throws IOException {
        File f = new File(root(), relative);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    static File dir(String relative) {
        File f = new File(root(), relative);
        f.mkdirs();
        return f;
    }

    /** The app's statics as a fresh process has them. */
    static void reset() {
        AppConfig.currentPath = null;
        AppConfig.restorePath = null;
        MainActivity.items.clear();
        AppUtils.nightMode = false;
    }

    static MainActivity open() {
        reset();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("isFirstTime", false)
                .putString("mpass", "1234").putBoolean("showHinttNew", false).commit();
        root().mkdirs();
        CalculatorActivity calc = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        // Clicking char1 to char4 in order is the entry the calculator accepts for the password
        // stored just above.
        for (int id : new int[]{R.id.char1, R.id.char2, R.id.char3, R.id.char4}) calc.findViewById(id).performClick();
        idle();
        Intent intent = shadowOf(calc).getNextStartedActivity();
        // From here on, AsyncTasks run inline on the calling thread, so MainActivity's loading
        // finishes within setup() and idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    static void idle() {
        // Advances the main looper clock by 1.5 s, running everything posted with a shorter delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    static AbsListView grid(MainActivity a) {
        // The rows live in gridView1 or listView1, depending on which layout the activity
        // currently shows.
        return (AbsListView) a.findViewById(a.isGrid ? R.id.gridView1 : R.id.listView1);
    }

    /**
     * Returns the index of the first item with exactly that name; a missing name fails the test.
     */
    static int position(MainActivity a, String name) {
        for (int i = 0; i < MainActivity.items.size(); i++) {
            if (MainActivity.items.get(i).name.equals(name)) return i;
        }
        throw new AssertionError("no row " + name);
    }

    static View row(MainActivity a, String name) {
        AbsListView grid = grid(a);
        // Child views exist only for visible rows, so the adapter position is shifted by the first
        // visible position; for a row scrolled off screen, getChildAt returns null.
        return grid.getChildAt(position(a, name) - grid.getFirstVisiblePosition());
    }

    private static void touch(View parent, View target, int action) {
        int[] p = new int[2], t = new int[2];
        parent.getLocationInWindow(p);
        target.getLocationInWindow(t);
        // This is the centre of the target in the parent's coordinates. A parent at (0, 100) and a
        // target at (40, 180) sized 80 by 60 give x = 40 + 40 = 80 and y = 80 + 30 = 110.
        float x = t[0] - p[0] + target.getWidth() / 2f, y = t[1] - p[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        parent.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger held on the row's picture until the long-press time has passed. */
    static void longPress(MainActivity a, String name) {
        View row = row(a, name);
        touch(grid(a), row.findViewById(R.id.imageButton1), MotionEvent.ACTION_DOWN);
        // Holding for 1000 ms of looper time lets the long-press callback fire before the finger
        // lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        touch(grid(a), row.findViewById(R.id.imageButton1), MotionEvent.ACTION_UP);
        idle();
    }

    /** A tap on the middle of the row (its selection layer, when shown). */
    static void tap(MainActivity a, String name) {
        View row = row(a, name);
        touch(grid(a), row.findViewById(R.id.imageButton1), MotionEvent.ACTION_DOWN);
        // No time passes between down and up, so the row sees a tap rather than a long press.
        touch(grid(a), row.findViewById(R.id.imageButton1), MotionEvent.ACTION_UP);
        idle();
    }

    /** Opens the row's menu and taps one of its entries. */
    static void menu(MainActivity a, String name, int entry) {
        row(a, name).findViewById(R.id.iv_popup).performClick();
        // The popup is the latest one the application shadow recorded, which is the menu just
        // opened.
        popup().findViewById(entry).performClick();
        idle();
    }

    static View popup() {
        PopupWindow popup = shadowOf((android.app.Application) app()).getLatestPopupWindow();
        return popup.getContentView();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a row of the restore chooser. */
    static void chooseRestorePlace(int index) {
        // The list lives inside the latest dialog; the index must point to a visible child,
        // because getChildAt counts only laid-out rows.
        ListView dirs = dialog().findViewById(R.id.lvDirs);
        dirs.performItemClick(dirs.getChildAt(index), index, index);
        idle();
    }

    static void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static ListView findList(Activity a) {
        return findView(a.getWindow().getDecorView(), ListView.class);
    }

    static void clickButton(Activity a, String text) {
        // Only the first Button found depth-first is checked; if its text differs, the test fails
        // with that text instead of clicking.
        android.widget.Button b = findView(a.getWindow().getDecorView(), android.widget.Button.class);
        if (!text.equals(b.getText().toString())) throw new AssertionError(b.getText());
        b.performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T findView(View v, Class<T> type) {
        // The search is depth-first and pre-order: the view itself is tested before its children,
        // and the first match wins. It returns null when nothing matches.
        if (type.isInstance(v)) return (T) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = findView(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** A fresh process: the app's statics start empty; the password is set and the hint was seen. */
    static void freshStart() {
        // Sets the same statics and preferences as open(), but launches nothing and leaves
        // AsyncTasks on their normal executor.
        reset();
        prefs().edit().putBoolean("isFirstTime", false).putString("mpass", "1234")
                .putBoolean("showHinttNew", false).commit();
    }

    /** Types the password into CalculatorActivity and starts the MainActivity it asks for; its tasks run in the background. */
    static ActivityController<MainActivity> startLocker() {
        CalculatorActivity calculator = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        for (int id : new int[]{R.id.char1, R.id.char2, R.id.char3, R.id.char4}) {
            calculator.findViewById(id).performClick();
        }
        // 500 ms of looper time lets the calculator start MainActivity before the intent is read.
        idle(500);
        Intent intent = shadowOf(calculator).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> locker = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitLoaded(locker.get());
        return locker;
    }

    static void waitLoaded(MainActivity main) {
        // Loaded means the adapter exists and the empty text is hidden or no longer reads Loading
        // data....
        until(() -> main.adapter != null && (main.emptyText.getVisibility() == View.GONE
                || !"Loading data...".contentEquals(main.emptyText.getText())));
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper while background tasks (AsyncTask) finish. */
    static void until(BooleanSupplier condition) {
        // Sets a wall-clock limit of 20 s. Each pass runs ready main-looper work, checks the
        // condition, then sleeps 10 ms so background threads can progress and post their results.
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
            // Text is written as UTF-8, replacing any existing content.
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** The alert dialogs shown so far with this title. */
    static List<AlertDialog> dialogs(String title) {
        List<AlertDialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a missing title into "null", so a dialog without a title
            // matches no real title.
            if (dialog instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                found.add((AlertDialog) dialog);
            }
        }
        return found;
    }

    /** Writes a real PNG picture of the given size. */
    static File png(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        // Pixel (0, 0) is red and the rest stays black, which gives a decodable image of the
        // requested size.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0xFF0000);
        javax.imageio.ImageIO.write(image, "png", file);
        return file;
    }

    /** The type icon a row's thumbnail shows, to tell the types apart. */
    static Object icon(ImageView view) {
        // Drawables from the same resource share a constant state, so comparing this with
        // icon(activity, drawable) tells which type icon the row shows.
        return view.getDrawable().getConstantState();
    }

    static Object icon(Activity activity, int drawable) {
        return activity.getDrawable(drawable).getConstantState();
    }
}
