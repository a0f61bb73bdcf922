/*
 * Plays the video file whose path arrives in the "videoPath" extra, full width and centred on a
 * black background, with the standard media controller for pausing and seeking. start is called
 * right away in onCreate; playback begins once VideoView has prepared the file.
 */
package photo.video.hide.gallerylock;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoViewNEWActivity extends Activity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        // Wrap-content height with centre gravity keeps the video vertically centred at its own
        // height.
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoPath(getIntent().getStringExtra("videoPath"));
        videoView.requestFocus();
        videoView.start();
    }
}
