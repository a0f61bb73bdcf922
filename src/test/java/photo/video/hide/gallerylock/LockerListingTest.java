/*
 * Checks how the main locker screen lists the contents of the current folder. It covers
 * folder-first ordering, icons picked from the file type, the grid and list switch, opening a
 * folder and going back, and the sort popup whose choices persist to preferences. It also covers a
 * hint dialog counted over app starts. Each test begins from a fresh start and reads the shown
 * entries through the static MainActivity.items list.
 */
package photo.video.hide.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import unnamed.AppConfig;
import unnamed.FileItem;

@RunWith(RobolectricTestRunner.class)
public class LockerListingTest {

    @Before
    public void setUp() {
        Locker.freshStart();
    }

    /**
     * Copies the names from the static items list in display order.
     */
    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (FileItem item : MainActivity.items) names.add(item.name);
        return names;
    }

    /**
     * Builds the row for a name from the adapter, using whichever view, grid or list, is current.
     * The name must be listed, or indexOf gives -1.
     */
    private static View row(MainActivity main, String name) {
        int position = names().indexOf(name);
        return main.adapter.getView(position, null, main.isGrid ? main.gridView : main.listView);
    }

    @Test
    public void listsTypesTogglesLayoutOpensFolderAndLeavesOnBackTwice() throws Exception {
        File root = Locker.root();
        new File(root, "Pictures").mkdirs();
        new File(root, "Trip").mkdirs();
        Locker.write(new File(root, "beach.jpg"), "x");
        Locker.write(new File(root, "clip.mp4"), "x");
        Locker.write(new File(root, "memo.txt"), "hello");
        MainActivity main = Locker.startLocker().get();

        assertEquals(View.GONE, main.emptyText.getVisibility());
        assertEquals(View.VISIBLE, main.gridView.getVisibility());
        // Folders come before files. Only group membership is checked here, not the order within
        // each group.
        assertEquals(new HashSet<>(Arrays.asList("Pictures", "Trip")), new HashSet<>(names().subList(0, 2)));
        assertEquals(new HashSet<>(Arrays.asList("beach.jpg", "clip.mp4", "memo.txt")), new HashSet<>(names().subList(2, 5)));
        // A folder named Pictures gets the picture icon rather than the plain folder icon that
        // Trip gets.
        assertEquals(Locker.icon(main, R.drawable.picture), Locker.icon((ImageView) row(main, "Pictures").findViewById(R.id.imageButton1)));
        assertEquals(Locker.icon(main, R.drawable.folder), Locker.icon((ImageView) row(main, "Trip").findViewById(R.id.imageButton1)));
        assertEquals(Locker.icon(main, R.drawable.text_icon_grid), Locker.icon((ImageView) row(main, "memo.txt").findViewById(R.id.imageButton1)));
        // Videos get a mask overlay on their thumbnail; pictures don't.
        assertEquals(View.VISIBLE, row(main, "clip.mp4").findViewById(R.id.ivMask).getVisibility());
        assertEquals(View.GONE, row(main, "beach.jpg").findViewById(R.id.ivMask).getVisibility());

        // Switching to list saves isGrid as false, swaps the views and shows the button to switch
        // back.
        main.findViewById(R.id.list_style).performClick();
        assertFalse(Locker.prefs().getBoolean("isGrid", true));
        assertEquals(View.VISIBLE, main.listView.getVisibility());
        assertEquals(View.GONE, main.gridView.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.grid_style).getVisibility());

        int trip = names().indexOf("Trip");
        // Opening Trip loads it asynchronously, so the test waits for loading before checking the
        // path.
        main.listView.performItemClick(null, trip, trip);
        Locker.waitLoaded(main);
        assertEquals(new File(root, "Trip").getPath(), AppConfig.currentPath);
        // The empty folder shows zero entries and the add-files hint.
        assertEquals(0, main.listView.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.emptyText.getVisibility());
        assertEquals(main.getString(R.string.add_files_string), main.emptyText.getText().toString());

        // Back from a subfolder returns to the root, which has five entries again, instead of
        // leaving.
        main.onBackPressed();
        Locker.waitLoaded(main);
        assertEquals(root.getPath(), AppConfig.currentPath);
        assertEquals(5, main.listView.getAdapter().getCount());

        // At the root the first back press only warns; the second one finishes.
        main.onBackPressed();
        assertEquals("back twice to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void typeIsTakenFromTheWholePathAndUnknownFilesCountAsPlainPictures() throws Exception {
        File root = Locker.root();
        Locker.write(new File(root, "shot.PNG"), "x");
        Locker.write(new File(root, "film.mkv"), "x");
        Locker.write(new File(root, "list.txt"), "x");
        Locker.write(new File(root, "data.bin"), "x");
        Locker.write(new File(root, "mp4 clips/list.txt"), "x");
        MainActivity main = Locker.startLocker().get();
        // A folder sorts first and has folderType even though its name contains "mp4".
        assertEquals("mp4 clips", MainActivity.items.get(0).name);
        assertEquals(AppConfig.folderType, MainActivity.items.get(0).type);
        assertFalse(MainActivity.items.get(0).isFile);
        // Each pair is the expected type and whether external is set. The .PNG upper-case suffix
        // still counts as an image, .mkv as a video and .txt as a note, and the unknown .bin falls
        // back to image with external false.
        int[][] expected = {{AppConfig.imageType, 1}, {AppConfig.videoType, 1}, {AppConfig.noteType, 0}, {AppConfig.imageType, 0}};
        List<String> files = Arrays.asList("shot.PNG", "film.mkv", "list.txt", "data.bin");
        for (int i = 0; i < files.size(); i++) {
            FileItem item = MainActivity.items.get(names().indexOf(files.get(i)));
            assertEquals(files.get(i), expected[i][0], item.type);
            assertEquals(files.get(i), expected[i][1] == 1, item.external);
        }

        // Inside "mp4 clips", list.txt counts as a video, because the type is matched against the
        // full path, which contains "mp4".
        main.gridView.performItemClick(null, 0, 0);
        Locker.waitLoaded(main);
        assertEquals(AppConfig.videoType, MainActivity.items.get(0).type);
    }

    @Test
    public void sortPopupReordersSavesAndTheNextStartKeepsTheOrder() throws Exception {
        File root = Locker.root();
        for (String dir : new String[]{"A", "B", "C"}) new File(root, dir).mkdirs();
        for (String file : new String[]{"1.jpg", "2.mp4", "3.txt"}) Locker.write(new File(root, file), "x");
        MainActivity main = Locker.startLocker().get();
        List<String> dirs = new ArrayList<>(names().subList(0, 3));
        List<String> files = new ArrayList<>(names().subList(3, 6));

        main.findViewById(R.id.rlSort).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        // Choosing newest first closes the popup and reverses both groups, while folders stay
        // ahead of files.
        popup.getContentView().findViewById(R.id.radioNew).performClick();
        assertFalse(popup.isShowing());
        Collections.reverse(dirs);
        Collections.reverse(files);
        List<String> newestFolders = new ArrayList<>(dirs);
        newestFolders.addAll(files);
        assertEquals(newestFolders, names());
        assertTrue(Locker.prefs().getBoolean("isNewFirst", false));

        main.findViewById(R.id.rlSort).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Turning folders-first off puts the reversed files ahead of the reversed folders, and all
        // six entries are still listed.
        popup.getContentView().findViewById(R.id.radioFiles).performClick();
        List<String> newestFiles = new ArrayList<>(files);
        newestFiles.addAll(dirs);
        assertEquals(newestFiles, names());
        assertEquals(6, main.adapter.getCount());
        assertFalse(Locker.prefs().getBoolean("foldersFirst", true));

        // A fresh start followed by a new launch must rebuild the same order from the saved
        // preferences alone.
        Locker.freshStart();
        Locker.startLocker();
        assertEquals(newestFiles, names());
    }

    @Test
    public void theHintShowsOnTheFirstStartAndAgainOnThe11thUntilForgotten() {
        Locker.prefs().edit().putBoolean("showHinttNew", true).commit();
        ActivityController<MainActivity> locker = Locker.startLocker();
        // The hint is posted with a delay, so the looper is advanced by 1000 ms before counting
        // dialogs.
        Locker.idle(1000);
        assertEquals(1, Locker.dialogs("How to open the locker").size());
        Locker.dialogs("How to open the locker").get(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Locker.idle(0);
        assertFalse(Locker.prefs().getBoolean("showHinttNew", true));
        locker.pause().stop().destroy();
        // Destroying the activity counts one use of the app.
        assertEquals(1, Locker.prefs().getInt("appUse", 0));

        Locker.prefs().edit().putInt("appUse", 9).commit();
        // Starting at 9 uses, one more start and destroy brings the count to 10, and the count of
        // hint dialogs stays at one.
        Locker.startLocker().pause().stop().destroy();
        Locker.idle(1000);
        assertEquals(1, Locker.dialogs("How to open the locker").size());

        Locker.startLocker();
        Locker.idle(1000);
        // The next start shows a second hint, and its negative button records forgetHintNew.
        AlertDialog again = Locker.dialogs("How to open the locker").get(1);
        assertTrue(again.isShowing());
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Locker.idle(0);
        assertTrue(Locker.prefs().getBoolean("forgetHintNew", false));
    }
}
