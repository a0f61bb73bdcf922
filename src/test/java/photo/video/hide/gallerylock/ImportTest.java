/*
 * Walks pictures from the gallery into the locker through MainActivity, ImportActivity,
 * NewImageAlbumActivity and NewImagePhotoActivity. Under Robolectric a started activity is only
 * recorded, so the test builds each one itself and hands each result back to the activity that
 * asked for it. Before each test, Locker.freshStart() clears the app's statics and sets the
 * password preferences, and Gallery.install() empties the gallery rows, so a test sees only the
 * files it adds. The tests cover a full pick and move, name clashes and a cancelled pick, empty
 * galleries, and the dialogs the first ten imports bring up.
 */
package photo.video.hide.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import test.multiImage.NewImageAlbumActivity;
import test.multiImage.NewImagePhotoActivity;
import unnamed.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    @Before
    public void setUp() {
        Locker.freshStart();
        Gallery.install();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** NewImageAlbumActivity builds its screen in code: a grid and a text over it. */
    private static View albumView(NewImageAlbumActivity albums, int child) {
        return ((ViewGroup) ((ViewGroup) albums.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(child);
    }

    /**
     * Clicks the given button and requires that the activity it started for a result is
     * ImportActivity; the returned intent is what the test later answers.
     */
    private static Intent startImport(MainActivity main, int button) {
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ImportActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void picturesChosenInTheGalleryAreMovedIntoTheOpenFolder() throws Exception {
        File older = Gallery.add("Camera", "IMG_1.png", 1000L);
        File newer = Gallery.add("Camera", "IMG_2.png", 3000L);
        Gallery.add("Screenshots", "shot.png", 2000L);
        new File(Locker.root(), "Trip").mkdirs();
        MainActivity main = Locker.startLocker().get();
        // This first import request is never answered; it only shows that the toolbar action
        // starts ImportActivity before the test opens Trip.
        startImport(main, R.id.action_add_image);
        // Position 0 is the Trip folder, the only entry this test created in the locker root, so
        // the import below targets it.
        main.gridView.performItemClick(null, 0, 0);
        Locker.waitLoaded(main);
        Intent importIntent = startImport(main, R.id.add_btn);

        ImportActivity importer = Robolectric.buildActivity(ImportActivity.class, importIntent).setup().get();
        Intent albumIntent = shadowOf(importer).getNextStartedActivityForResult().intent;
        NewImageAlbumActivity albums = Robolectric.buildActivity(NewImageAlbumActivity.class, albumIntent).setup().get();
        GridView albumGrid = (GridView) albumView(albums, 0);
        Locker.until(() -> albumGrid.getAdapter() != null);
        // There are two buckets, Camera and Screenshots. The query returns rows newest first
        // (Camera 3000, Screenshots 2000, Camera 1000), and Camera is expected at position 0.
        assertEquals(2, albumGrid.getAdapter().getCount());
        assertEquals("Camera", ((ImageItem) albumGrid.getAdapter().getItem(0)).name);
        albumGrid.performItemClick(null, 0, 0);
        Intent photoIntent = shadowOf(albums).getNextStartedActivityForResult().intent;
        assertEquals("Camera", photoIntent.getStringExtra("albumName"));

        NewImagePhotoActivity photos = Robolectric.buildActivity(NewImagePhotoActivity.class, photoIntent).setup().get();
        GridView grid = photos.findViewById(R.id.gridview);
        Locker.until(() -> grid.getAdapter() != null);
        assertEquals("2 Picture(s)", text(photos, R.id.tv_count));
        photos.findViewById(R.id.rlGetSelected).performClick();
        // With nothing selected, the button only shows a toast and the activity stays open.
        assertEquals("must select atleast One Image", ShadowToast.getTextOfLatestToast());
        photos.findViewById(R.id.rlSelectAll).performClick();
        assertEquals("2 items(s) selected", text(photos, R.id.tv_selected_count));
        photos.findViewById(R.id.rlDeselectAll).performClick();
        assertEquals("0 items(s) selected", text(photos, R.id.tv_selected_count));
        // Rows come newest first, so position 1 is IMG_1 (date 1000), and only the older file ends
        // up in the result.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.toggleButton1).performClick();
        assertEquals("1 items(s) selected", text(photos, R.id.tv_selected_count));
        photos.findViewById(R.id.rlGetSelected).performClick();
        assertTrue(photos.isFinishing());
        Intent picked = shadowOf(photos).getResultIntent();
        assertEquals(Collections.singletonList(older.getAbsolutePath()), picked.getStringArrayListExtra("paths"));

        // Results are handed back by hand up the chain: photos to albums, albums to importer,
        // importer to main. Each step needs the result the previous activity recorded.
        shadowOf(albums).receiveResult(photoIntent, Activity.RESULT_OK, picked);
        assertTrue(albums.isFinishing());
        shadowOf(importer).receiveResult(albumIntent, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        // The move finishes off the main thread, so the test polls until the importer closes.
        Locker.until(importer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(importer).getResultCode());
        // Moving takes the picture out of DCIM: the source is gone and a file of the same name
        // sits in Trip, while the newer picture, which was not picked, stays.
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertTrue(new File(Locker.root(), "Trip/IMG_1.png").isFile());

        shadowOf(main).receiveResult(importIntent, shadowOf(importer).getResultCode(), shadowOf(importer).getResultIntent());
        // Advancing the looper 1000 ms lets delayed main-looper work run before the test waits for
        // the folder to reload.
        Locker.idle(1000);
        Locker.waitLoaded(main);
        assertEquals("File Added", ShadowToast.getTextOfLatestToast());
        // MainActivity.items now lists the Trip folder's content, which is the single moved
        // picture.
        assertEquals(1, MainActivity.items.size());
        assertEquals("IMG_1.png", MainActivity.items.get(0).name);
        assertEquals(1, main.gridView.getAdapter().getCount());
    }

    @Test
    public void aNameClashKeepsBothPicturesAndACancelledPickMovesNothing() throws Exception {
        File first = Gallery.add("Camera", "IMG_1.png", 1000L);
        File second = Gallery.add("Downloads", "IMG_1.png", 2000L);
        MainActivity main = Locker.startLocker().get();
        // A file already named IMG_1.png in the locker root forces both imported pictures to take
        // new names.
        Locker.write(new File(Locker.root(), "IMG_1.png"), "already hidden");

        Intent importIntent = startImport(main, R.id.action_add_image);
        ImportActivity importer = Robolectric.buildActivity(ImportActivity.class, importIntent).setup().get();
        Intent albumIntent = shadowOf(importer).getNextStartedActivityForResult().intent;
        // Cancelling the gallery pick closes the importer with RESULT_CANCELED and leaves the
        // source file in place.
        shadowOf(importer).receiveResult(albumIntent, Activity.RESULT_CANCELED, null);
        assertTrue(importer.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(importer).getResultCode());
        assertTrue(first.exists());

        // A second importer is fed the paths directly, skipping the album and photo screens; both
        // paths end in the same name, IMG_1.png.
        importer = Robolectric.buildActivity(ImportActivity.class, importIntent).setup().get();
        Intent result = new Intent().putExtra("paths", new ArrayList<>(Arrays.asList(first.getPath(), second.getPath())));
        shadowOf(importer).receiveResult(shadowOf(importer).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        // The lambda below needs an effectively final variable, and importer was reassigned.
        ImportActivity running = importer;
        Locker.until(running::isFinishing);
        assertFalse(first.exists());
        assertFalse(second.exists());
        List<String> names = Arrays.asList(Locker.root().list());
        Collections.sort(names);
        // The existing file keeps its name, and the two moved pictures get (1) and (2) before the
        // extension.
        assertEquals(Arrays.asList("IMG_1(1).png", "IMG_1(2).png", "IMG_1.png"), names);
    }

    @Test
    public void anEmptyGalleryAndAnEmptyAlbumSayTheyHaveNoPictures() {
        // Built without an intent and with no gallery rows, the album screen loads an empty list.
        NewImageAlbumActivity albums = Robolectric.buildActivity(NewImageAlbumActivity.class).setup().get();
        TextView empty = (TextView) albumView(albums, 1);
        Locker.until(() -> ((GridView) albumView(albums, 0)).getAdapter() != null);
        assertEquals("No Image Found", empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());

        NewImagePhotoActivity photos = Robolectric.buildActivity(NewImagePhotoActivity.class,
                new Intent().putExtra("albumName", "Camera")).setup().get();
        // The test waits for the photo screen's count text because the load runs in the
        // background.
        Locker.until(() -> "0 Picture(s)".equals(text(photos, R.id.tv_count)));
        assertEquals(View.VISIBLE, photos.findViewById(R.id.tvNoImage).getVisibility());
        assertEquals(View.GONE, photos.findViewById(R.id.gridview).getVisibility());
        assertEquals(View.GONE, photos.findViewById(R.id.rlGetSelected).getVisibility());
        // Select all and deselect all on an empty album change nothing; getting the selection
        // still refuses with the toast and keeps the screen open.
        photos.findViewById(R.id.rlSelectAll).performClick();
        photos.findViewById(R.id.rlDeselectAll).performClick();
        photos.findViewById(R.id.rlGetSelected).performClick();
        assertEquals("must select atleast One Image", ShadowToast.getTextOfLatestToast());
        assertFalse(photos.isFinishing());
    }

    @Test
    public void theFirstImportsExplainHidingAndThe6thAnd9thAskForARatingUntilNever() {
        MainActivity main = Locker.startLocker().get();
        List<String> shown = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            // Before the tenth import, rateCount is set to 5 so the test can read back how the
            // counter moves after the negative answer.
            if (i == 10) Locker.prefs().edit().putInt("rateCount", 5).commit();
            // A new dialog is recognised by the latest-dialog reference changing, so each round
            // compares against the one seen before it.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            // Each round delivers an OK import result with no data to MainActivity.
            shadowOf(main).receiveResult(startImport(main, R.id.action_add_image), Activity.RESULT_OK, null);
            // Advances the main looper clock by 2500 ms so work posted with a delay runs before
            // the check.
            Locker.idle(2500);
            Locker.waitLoaded(main);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != before) {
                shown.add(i + " " + shadowOf(dialog).getTitle());
                // On the ninth import the negative button of the rate dialog is pressed; every
                // other dialog is only dismissed.
                if (i == 9) dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                else dialog.dismiss();
                Locker.idle(0);
            }
        }
        // Hidden files appears on imports 1 and 2 only, Rate us on 6 and 9, and nothing shows
        // after the negative answer on 9.
        assertEquals(Arrays.asList("1 Hidden files", "2 Hidden files", "6 Rate us", "9 Rate us"), shown);
        assertEquals(2, Locker.prefs().getInt("addCount", 0));
        assertTrue(Locker.prefs().getBoolean("neverRate", false));
        // Writing 5 before the tenth import and reading 6 afterwards shows the counter still
        // advances after the negative answer, though no dialog appeared.
        assertEquals(6, Locker.prefs().getInt("rateCount", 0));
    }
}
