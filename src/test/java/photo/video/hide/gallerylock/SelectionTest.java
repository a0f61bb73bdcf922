/*
 * Exercises MainActivity's multi-select mode. A long press enters it, and taps toggle entries.
 * Delete, move and restore act only on the selected files and folders, after which selection mode
 * ends and the grid reloads. The helpers selecting, selected and tint read the mode from header
 * visibility, from the static MainActivity.items list and from a row's background colour. tearDown
 * runs Locker's reset after each test, because state such as MainActivity.items is static.
 */
package photo.video.hide.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.video.hide.gallerylock.Locker.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    @After
    public void tearDown() {
        reset();
    }

    /**
     * Selection mode means the edit header has replaced the normal one; both are checked, so a
     * half-switched header does not count as selecting.
     */
    private static boolean selecting(MainActivity a) {
        return a.findViewById(R.id.header_edit).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.header).getVisibility() == View.GONE;
    }

    private static boolean selected(MainActivity a, String name) {
        // Reads selection from the static items list at the named row's grid position, so the
        // adapter order must match that list.
        return MainActivity.items.get(position(a, name)).isSelected();
    }

    private static int tint(MainActivity a, String name) {
        // The row background is cast to ColorDrawable: colour 0 (transparent) marks an unselected
        // row, and any other colour a selected one.
        return ((ColorDrawable) row(a, name).findViewById(R.id.ll_main).getBackground()).getColor();
    }

    @Test
    public void longPressEntersTapsSelectAndDeleteRemovesTheSelected() throws Exception {
        File a1 = file("a.jpg", 10), b1 = file("b.jpg", 10), c1 = file("c.jpg", 10);
        MainActivity a = open();
        // Outside selection mode each row's ll_main overlay is GONE. Entering the mode shows it on
        // the rows and hides the popup menu icon.
        assertEquals(View.GONE, row(a, "a.jpg").findViewById(R.id.ll_main).getVisibility());
        longPress(a, "a.jpg");
        assertTrue(selecting(a));
        assertTrue(selected(a, "a.jpg"));
        assertEquals(View.VISIBLE, row(a, "b.jpg").findViewById(R.id.ll_main).getVisibility());
        assertEquals(View.GONE, row(a, "b.jpg").findViewById(R.id.iv_popup).getVisibility());
        tap(a, "b.jpg");
        tap(a, "c.jpg");
        // Tapping the long-pressed item again deselects it, leaving b.jpg and c.jpg as the only
        // selected items.
        tap(a, "a.jpg");
        assertFalse(selected(a, "a.jpg"));
        assertTrue(selected(a, "b.jpg") && selected(a, "c.jpg"));
        assertEquals(0, tint(a, "a.jpg"));
        assertTrue(tint(a, "b.jpg") != 0);

        click(a, R.id.rlDelete);
        // Cancel in the confirmation dialog leaves the files alone; only confirm deletes. idle
        // runs the queued main-looper work that finishes deleting and reloading.
        dialog().findViewById(R.id.rlCancel).performClick();
        idle();
        assertTrue(b1.exists());
        click(a, R.id.rlDelete);
        dialog().findViewById(R.id.rlConfirm).performClick();
        idle();
        assertTrue(a1.exists());
        assertFalse(b1.exists() || c1.exists());
        // Only a.jpg is left, so the adapter holds one item, selection mode is off and the overlay
        // is hidden again.
        assertEquals(1, grid(a).getAdapter().getCount());
        assertFalse(a.selectionMode);
        assertEquals(View.GONE, row(a, "a.jpg").findViewById(R.id.ll_main).getVisibility());
    }

    @Test
    public void moveActsOnTheSelected() throws Exception {
        file("a.jpg", 10);
        file("b.mp4", 10);
        file("c.jpg", 10);
        dir("Album");
        MainActivity a = open();
        longPress(a, "a.jpg");
        tap(a, "b.mp4");
        click(a, R.id.rlMove);
        // Move starts MoveFileActivity for a result, passing the selected paths in "filePaths";
        // sets are compared because their order is not asserted.
        Intent move = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(new HashSet<>(Arrays.asList(new File(root(), "a.jpg").getPath(), new File(root(), "b.mp4").getPath())),
                new HashSet<>(move.getStringArrayListExtra("filePaths")));
        MoveFileActivity mover = Robolectric.buildActivity(MoveFileActivity.class, move).setup().get();
        ListView folders = findList(mover);
        // Position 1 of the folder list is expected to be Album. Clicking it makes the mover
        // return RESULT_OK, which is handed to MainActivity with receiveResult.
        assertEquals(new File(root(), "Album").getPath(), folders.getAdapter().getItem(1));
        folders.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(mover).getResultCode());
        shadowOf(a).receiveResult(move, Activity.RESULT_OK, null);
        idle();
        assertTrue(new File(root(), "Album/a.jpg").exists() && new File(root(), "Album/b.mp4").exists());
        assertTrue(new File(root(), "c.jpg").exists());
        assertEquals("File(s) Moved", ShadowToast.getTextOfLatestToast());
        assertFalse(a.selectionMode);
        // With a.jpg and b.mp4 moved into Album, the root shows Album and c.jpg, so the count is
        // 2.
        assertEquals(2, grid(a).getAdapter().getCount());
    }

    @Test
    public void restoreActsOnTheSelected() throws Exception {
        file("a.jpg", 10);
        file("Trip/b.jpg", 10);
        file("c.jpg", 10);
        MainActivity a = open();
        longPress(a, "a.jpg");
        // A folder can be selected as well, and restoring it moves the whole Trip directory with
        // its contents.
        tap(a, "Trip");
        click(a, R.id.rlRestore);
        chooseRestorePlace(0);
        // Restore place 0 puts entries under a Calculator folder on external storage and keeps
        // relative paths such as Trip/b.jpg.
        File target = new File(Environment.getExternalStorageDirectory(), "Calculator");
        assertTrue(new File(target, "a.jpg").exists() && new File(target, "Trip/b.jpg").exists());
        assertFalse(new File(root(), "a.jpg").exists() || new File(root(), "Trip").exists());
        assertTrue(new File(root(), "c.jpg").exists());
        assertEquals("Files are restored", ShadowToast.getTextOfLatestToast());
        assertFalse(a.selectionMode);
        // Only c.jpg is left at the root, so the grid count is 1.
        assertEquals(1, grid(a).getAdapter().getCount());
    }

    @Test
    public void cancelAndBackLeaveAndNothingSelectedIsToldOff() throws Exception {
        file("Trip/a.jpg", 10);
        file("b.jpg", 10);
        MainActivity a = open();
        // The Trip folder is opened first, so the back press below can be checked to leave
        // selection mode without leaving the folder.
        grid(a).performItemClick(row(a, "Trip"), position(a, "Trip"), 0);
        idle();
        longPress(a, "a.jpg");
        click(a, R.id.rlCancel);
        assertFalse(a.selectionMode);
        assertEquals(View.VISIBLE, a.findViewById(R.id.header).getVisibility());
        assertFalse(selected(a, "a.jpg"));

        longPress(a, "a.jpg");
        a.onBackPressed();
        idle();
        assertFalse(a.selectionMode);
        // currentPath still points at Trip, so back only ended selection mode here.
        assertEquals(new File(root(), "Trip").getPath(), unnamed.AppConfig.currentPath);

        longPress(a, "a.jpg");
        // Tapping the only selected item deselects it, leaving selection mode on with nothing
        // selected. Each action then refuses with its own toast and changes no files.
        tap(a, "a.jpg");
        click(a, R.id.rlMove);
        assertEquals("Select atleast one item", ShadowToast.getTextOfLatestToast());
        click(a, R.id.rlDelete);
        dialog().findViewById(R.id.rlConfirm).performClick();
        assertEquals("No items selected to delete", ShadowToast.getTextOfLatestToast());
        click(a, R.id.rlRestore);
        chooseRestorePlace(0);
        assertEquals("No items selected to restore", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root(), "Trip/a.jpg").exists());
        // Refused actions do not end selection mode.
        assertTrue(a.selectionMode);
    }
}
