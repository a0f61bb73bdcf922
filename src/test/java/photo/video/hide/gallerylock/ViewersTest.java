/*
 * Opens items from MainActivity's grid and checks the screen each kind leads to. A picture opens
 * ViewImageActivity, where a tap starts a slideshow at the interval chosen in settings; a video
 * opens the player on the file's path and starts it; a note opens ViewNoteActivity for a result,
 * writes an edited text back to the file on back press and returns RESULT_OK, after which the
 * locker reloads its list. Each test starts from a root holding two pictures of different widths,
 * a video, a note and a folder.
 */
package photo.video.hide.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.charset.StandardCharsets;


@RunWith(RobolectricTestRunner.class)
public class ViewersTest {
    /**
     * Built on the first tap and reused, so later steps such as delivering the note's result reach
     * the same activity.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        Locker.freshStart();
        Locker.png(new File(Locker.root(), "wide.png"), 40, 10);
        Locker.png(new File(Locker.root(), "tall.png"), 10, 30);
        Locker.write(new File(Locker.root(), "clip.mp4"), "not really a video");
        Locker.write(new File(Locker.root(), "memo.txt"), "buy milk");
        new File(Locker.root(), "Trip").mkdirs();
    }

    /**
     * Clicks each grid position whose item name matches and only peeks at the started intent,
     * leaving it queued for a later getNextStartedActivityForResult.
     */
    private Intent tap(String name) {
        main = main == null ? Locker.startLocker().get() : main;
        for (int i = 0; i < MainActivity.items.size(); i++) {
            if (MainActivity.items.get(i).name.equals(name)) main.gridView.performItemClick(null, i, i);
        }
        return shadowOf(main).peekNextStartedActivity();
    }

    /**
     * Bitmap width tells the pictures apart: 40 for wide.png, 10 for tall.png.
     */
    private static int width(ViewImageActivity viewer) {
        Bitmap bitmap = ((BitmapDrawable) viewer.imageView.getDrawable()).getBitmap();
        return bitmap.getWidth();
    }

    @Test
    public void aPictureOpensTheViewerAndATapRunsTheSlideshowAtTheSavedInterval() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_interval).performClick();
        // Item 2 of the interval list stores 4, which the viewer below turns into a 4000 ms step:
        // at 3900 ms the picture is unchanged, at 4000 ms it switches to wide.png, and 4000 ms
        // later it is back on tall.png.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(4, Locker.prefs().getInt("interval", 2));
        Intent intent = tap("tall.png");
        assertEquals(ViewImageActivity.class.getName(), intent.getComponent().getClassName());
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        assertEquals(10, width(viewer));

        viewer.imageView.performClick();
        Locker.idle(3900);
        assertEquals(10, width(viewer));
        Locker.idle(100);
        assertEquals(40, width(viewer));
        Locker.idle(4000);
        assertEquals(10, width(viewer));

        viewer.imageView.performClick();
        Locker.idle(8000);
        assertEquals(10, width(viewer));
    }

    @Test
    public void aVideoOpensThePlayerOnItsPath() {
        Intent intent = tap("clip.mp4");
        assertEquals(VideoViewNEWActivity.class.getName(), intent.getComponent().getClassName());
        VideoViewNEWActivity player = Robolectric.buildActivity(VideoViewNEWActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(new File(Locker.root(), "clip.mp4").getPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void aChangedNoteIsSavedAndTheLockerReloads() throws Exception {
        File note = new File(Locker.root(), "memo.txt");
        Intent intent = tap("memo.txt");
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ViewNoteActivity.class.getName(), request.intent.getComponent().getClassName());

        ViewNoteActivity unchanged = Robolectric.buildActivity(ViewNoteActivity.class, intent).setup().get();
        assertEquals("buy milk", unchanged.editText.getText().toString());
        unchanged.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());

        ViewNoteActivity editor = Robolectric.buildActivity(ViewNoteActivity.class, intent).setup().get();
        editor.editText.setText("buy milk\nand bread");
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("buy milk\nand bread", FileUtils.readFileToString(note, StandardCharsets.UTF_8));

        // The reload shows up as a new adapter, so the current one is kept for comparison while
        // Locker.until waits.
        unnamed.FileListAdapter shown = main.adapter;
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        Locker.until(() -> main.adapter != shown);
        // Five items: two pictures, the video, the note and the Trip folder; saving the note added
        // none.
        assertEquals(5, MainActivity.items.size());
        assertEquals(5, main.gridView.getAdapter().getCount());
    }
}
