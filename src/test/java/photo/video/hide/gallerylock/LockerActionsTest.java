/*
 * Drives the locker's per-item actions end to end under Robolectric and checks their effects on
 * real files under the locker root: rename, delete, restore, share and move. Each test builds
 * files with the Locker helpers, opens the main activity and picks an entry from an item's menu.
 * It then presses buttons in the dialog that appears and drains the main looper before asserting.
 * Static state is cleared after every test, so each test starts from an empty locker.
 */
package photo.video.hide.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.video.hide.gallerylock.Locker.*;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import unnamed.CleanupService;

@RunWith(RobolectricTestRunner.class)
public class LockerActionsTest {

    /**
     * Clears the shared static locker state; without this, files and dialogs from one test would
     * leak into the next.
     */
    @After
    public void tearDown() {
        reset();
    }

    /**
     * Types the new name into the rename dialog and presses its rename row. It idles so that the
     * rename and any toast have happened before the caller asserts.
     */
    private static void rename(String to) {
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.editText1)).setText(to);
        d.findViewById(R.id.rlRename).performClick();
        idle();
    }

    @Test
    public void renameKeepsTheExtension() throws Exception {
        file("beach.jpg", 10);
        MainActivity a = open();
        menu(a, "beach.jpg", R.id.item_rename);
        // The dialog shows only the base name, and the extension is put back on save, so "beach"
        // plus "sea" gives sea.jpg.
        assertEquals("beach", ((EditText) dialog().findViewById(R.id.editText1)).getText().toString());
        rename("sea");
        assertTrue(new File(root(), "sea.jpg").exists());
        assertFalse(new File(root(), "beach.jpg").exists());
        assertEquals("sea.jpg", ((TextView) row(a, "sea.jpg").findViewById(R.id.textView1)).getText().toString());

        // With no dot in the name, nothing is split off as an extension, so the field shows all of
        // "sunsetjpg".
        file("sunsetjpg", 10);
        a = open();
        menu(a, "sunsetjpg", R.id.item_rename);
        assertEquals("sunsetjpg", ((EditText) dialog().findViewById(R.id.editText1)).getText().toString());
    }

    @Test
    public void renameRefusesEmptyExistingAndFailedNamesAndFoldersGetNoExtension() throws Exception {
        file("a.jpg", 10);
        file("b.jpg", 10);
        File note = file("memo.txt", 10);
        dir("Trip");
        MainActivity a = open();
        menu(a, "memo.txt", R.id.item_rename);
        // A slash makes the rename fail. The file stays and the dialog stays open for another try.
        rename("x/y");
        assertEquals("Rename failed. try another name", ShadowToast.getTextOfLatestToast());
        assertTrue(note.exists());
        assertTrue(dialog().isShowing());
        dialog().dismiss();
        menu(a, "a.jpg", R.id.item_rename);
        // An empty name is refused with its own toast before any file work.
        rename("");
        assertEquals("Enter Some name first.", ShadowToast.getTextOfLatestToast());
        // Entering "b" clashes with the existing b.jpg because .jpg is appended first, so the name
        // counts as already taken.
        rename("b");
        assertEquals("Name already exists. try another name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        assertTrue(new File(root(), "a.jpg").exists());

        // Folders have no extension to strip, so the full name is shown and the new name is used
        // as typed.
        menu(a, "Trip", R.id.item_rename);
        assertEquals("Trip", ((EditText) dialog().findViewById(R.id.editText1)).getText().toString());
        rename("Holiday");
        assertTrue(new File(root(), "Holiday").isDirectory());
        assertFalse(new File(root(), "Trip").exists());
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        File pic = file("a.jpg", 10);
        MainActivity a = open();
        menu(a, "a.jpg", R.id.item_delete);
        // Cancel must leave the file untouched; only the confirm row deletes.
        dialog().findViewById(R.id.rlCancel).performClick();
        idle();
        assertTrue(pic.exists());
        menu(a, "a.jpg", R.id.item_delete);
        dialog().findViewById(R.id.rlConfirm).performClick();
        idle();
        assertFalse(pic.exists());
        // Once the last item is deleted, the grid is empty and the empty-folder hint text is
        // shown.
        assertEquals(0, grid(a).getAdapter().getCount());
        assertEquals(a.getString(R.string.add_files_string), ((TextView) a.findViewById(R.id.textView2)).getText().toString());
    }

    @Test
    public void restoreMovesToTheChosenPlaceWithItsRelativePath() throws Exception {
        // Files nested two levels deep check that the whole relative path below the locker root is
        // rebuilt at the target.
        file("Trip/day1/a.jpg", 10);
        file("Trip/b.mp4", 10);
        MainActivity a = open();
        menu(a, "Trip", R.id.item_restore);
        ListView dirs = dialog().findViewById(R.id.lvDirs);
        File target = new File(Environment.getExternalStorageDirectory(), "Calculator");
        // The first offered place is the Calculator folder on external storage.
        assertEquals(target.getPath(), dirs.getAdapter().getItem(0));
        chooseRestorePlace(0);
        assertTrue(new File(target, "Trip/day1/a.jpg").exists());
        assertTrue(new File(target, "Trip/b.mp4").exists());
        // Restore moves rather than copies, so the folder is gone from the locker.
        assertFalse(new File(root(), "Trip").exists());
        assertEquals("File restored", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid(a).getAdapter().getCount());
    }

    @Test
    public void restoreInsideAFolderMapsTheFolderOntoTheDefaultPlace() throws Exception {
        file("Album/x.png", 10);
        MainActivity a = open();
        // Opens the Album folder first, so the item menu acts on a file one level down.
        grid(a).performItemClick(row(a, "Album"), position(a, "Album"), 0);
        idle();
        menu(a, "x.png", R.id.item_restore);
        // Inside a folder only one place is offered.
        assertEquals(1, ((ListView) dialog().findViewById(R.id.lvDirs)).getAdapter().getCount());
        chooseRestorePlace(0);
        File calculator = new File(Environment.getExternalStorageDirectory(), "Calculator");
        assertTrue(new File(calculator, "x.png").exists());
        // The Album folder is mapped onto Calculator itself, so x.png lands directly in it and no
        // Album subfolder is made.
        assertFalse(new File(calculator, "Album").exists());
        assertFalse(new File(root(), "Album/x.png").exists());
    }

    @Test
    public void shareCopiesOutAndTheCleanupServiceRemovesTheCopy() throws Exception {
        file("a.jpg", 2048);
        MainActivity a = open();
        menu(a, "a.jpg", R.id.item_share);
        // Share first asks through a plain AlertDialog; pressing its positive button starts the
        // copy.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        File shared = new File(Environment.getExternalStorageDirectory(), "Android/data/" + a.getPackageName() + "/.noMedia");
        // The copy in the app's .noMedia folder under Android/data must have the full 2048 bytes
        // of the source.
        assertEquals(2048, new File(shared, "a.jpg").length());
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream sent to the chooser points at the copy, not at the locked file, which stays
        // in the locker.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/.noMedia/a.jpg"));
        assertTrue(new File(root(), "a.jpg").exists());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The cleanup alarm must fire more than 240000 ms, that is four minutes, after now.
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() > 240000);
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CleanupService.class.getName(), service.getComponent().getClassName());
        // Running the scheduled service by hand must remove the whole .noMedia folder, not just
        // the one copy.
        Robolectric.buildService(CleanupService.class, service).create().startCommand(0, 1);
        assertFalse(shared.exists());
    }

    @Test
    public void shareRefusesOver200MBAndIsNotOfferedForNotes() throws Exception {
        root().mkdirs();
        // setLength makes a 201 MiB file without writing its bytes, just over the 200 MB share
        // limit.
        try (RandomAccessFile big = new RandomAccessFile(new File(root(), "big.mp4"), "rw")) {
            big.setLength(201L * 1024 * 1024);
        }
        file("note.txt", 10);
        MainActivity a = open();
        menu(a, "big.mp4", R.id.item_share);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Dialog limit = dialog();
        assertEquals("Size Limit!!!!", ((TextView) limit.findViewById(R.id.textView1)).getText().toString());
        // 201 * 1024 * 1024 bytes is reported as "201 MB" in the limit dialog.
        assertTrue(((TextView) limit.findViewById(R.id.tv_dialogText)).getText().toString().contains("201 MB"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Android/data/" + a.getPackageName() + "/.noMedia/big.mp4").exists());
        // Over the limit nothing is copied out and no chooser is started.
        assertNull(shadowOf(a).getNextStartedActivity());

        // Text notes can't be shared, so their popup menu hides the share entry.
        row(a, "note.txt").findViewById(R.id.iv_popup).performClick();
        View noteMenu = popup();
        assertEquals(View.GONE, noteMenu.findViewById(R.id.item_share).getVisibility());
    }

    @Test
    public void moveFromTheItemMenuGoesToANewFolder() throws Exception {
        file("a.jpg", 10);
        MainActivity a = open();
        menu(a, "a.jpg", R.id.item_move);
        // Move starts the folder picker for a result and passes the item's absolute path as
        // "filePath".
        Intent move = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(new File(root(), "a.jpg").getAbsolutePath(), move.getStringExtra("filePath"));
        MoveFileActivity mover = Robolectric.buildActivity(MoveFileActivity.class, move).setup().get();
        ListView folders = findList(mover);
        // Before any folder is made the picker shows one entry.
        assertEquals(1, folders.getAdapter().getCount());
        clickButton(mover, "New folder");
        Dialog create = dialog();
        ((EditText) create.findViewById(R.id.editText1)).setText("Album");
        create.findViewById(R.id.rlCreate).performClick();
        idle();
        assertEquals(2, folders.getAdapter().getCount());
        assertEquals("Album", ((TextView) folders.getAdapter().getView(1, null, folders).findViewById(android.R.id.text1)).getText().toString());
        // Picking the new folder at position 1 ends the picker with RESULT_OK.
        folders.performItemClick(null, 1, 1);
        assertTrue(mover.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mover).getResultCode());

        // Hands the picker's RESULT_OK back to the main activity with no data Intent. The asserts
        // that follow show that the move is done on this callback.
        shadowOf(a).receiveResult(move, Activity.RESULT_OK, null);
        idle();
        assertTrue(new File(root(), "Album/a.jpg").exists());
        assertFalse(new File(root(), "a.jpg").exists());
        assertEquals("File(s) Moved", ShadowToast.getTextOfLatestToast());
        // After the move, the root holds only the new Album folder, which is the single listed
        // item.
        assertEquals(1, grid(a).getAdapter().getCount());
        assertEquals("Album", MainActivity.items.get(0).name);
    }
}
