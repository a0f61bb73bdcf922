/*
 * Shows one image full screen and can run a slideshow over the image items in MainActivity's
 * shared item list. onCreate collects the paths of image-type file items in list order, records
 * the index of the tapped item, and shows that image. A tap on the image starts or stops a Handler
 * callback that repeats and moves forward, wrapping around, every interval seconds. The interval
 * comes from the "interval" preference, with a default of 2. Pausing the activity stops the
 * slideshow.
 */
package photo.video.hide.gallerylock;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.FileItem;

public class ViewImageActivity extends Activity {
    ImageView imageView;
    ArrayList<String> pictures = new ArrayList<String>();
    int current;
    int interval;
    boolean slideshowRunning;
    Handler handler = new Handler();
    /**
     * Wraps around: with 5 pictures, index 4 moves to 0. The callback posts itself again, so it
     * keeps running until stopSlideshow removes it.
     */
    Runnable nextPicture = new Runnable() {
        @Override
        public void run() {
            current = (current + 1) % pictures.size();
            showPicture();
            handler.postDelayed(this, interval * 1000L);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        interval = PreferenceManager.getDefaultSharedPreferences(this).getInt("interval", 2);

        FileItem clicked = MainActivity.items.get(MainActivity.clickedPosition);
        for (FileItem item : MainActivity.items) {
            // current is set to the list size before any add, which is the index the clicked item
            // gets if it is an image; if the clicked item is not an image, this index lands on the
            // next image after it.
            if (item == clicked) current = pictures.size();
            if (item.isFile && item.type == AppConfig.imageType) pictures.add(item.path);
        }
        // When there are no image items at all, only the clicked path is shown, and current is
        // still 0.
        if (pictures.isEmpty()) pictures.add(clicked.path);
        showPicture();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slideshowRunning) {
                    stopSlideshow();
                } else {
                    slideshowRunning = true;
                    handler.postDelayed(nextPicture, interval * 1000L);
                }
            }
        });
    }

    private void showPicture() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        String path = pictures.get(current);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The first decode read only the bounds. The sample size doubles while halving once more
        // would still cover the screen in both dimensions. Example: a 4000x3000 image on a
        // 1080x720 screen passes at 2000x1500, then fails at 1000x750 because 1000 < 1080, so
        // sample 2 decodes the image at 2000x1500.
        while (options.outWidth / (sample * 2) >= metrics.widthPixels && options.outHeight / (sample * 2) >= metrics.heightPixels) {
            sample *= 2;
        }
        // New options turn inJustDecodeBounds off, so this second decode returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.error_image);
        }
    }

    private void stopSlideshow() {
        slideshowRunning = false;
        handler.removeCallbacks(nextPicture);
    }

    @Override
    protected void onPause() {
        stopSlideshow();
        super.onPause();
    }
}
