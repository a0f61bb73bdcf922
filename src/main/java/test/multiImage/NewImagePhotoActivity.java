/*
 * Shows the images of one gallery album, named by the "albumName" intent extra, in a selectable
 * grid and returns the chosen file paths to the caller. onCreate starts a background task that
 * queries the media store through loadImages, and fills the header, thumbnail and adapter once it
 * finishes. The select-all, deselect-all and confirm buttons work on that adapter, and the adapter
 * reports count changes back through onSelectionChanged. When the "faceDown" preference is on, an
 * accelerometer listener is registered in onCreate and onResume and unregistered in onStop.
 * Turning the device face down then leaves for the home screen or a saved URL.
 */
package test.multiImage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import photo.video.hide.gallerylock.R;

import unnamed.ImageAdapter;
import unnamed.ImageItem;
import com.bumptech.glide.Glide;
import unnamed.SelectionListener;

import static android.provider.MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
import static android.provider.MediaStore.Images.Media.DATA;
import static android.provider.MediaStore.Images.Media.DATE_TAKEN;
import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

public class NewImagePhotoActivity extends Activity implements View.OnClickListener, SelectionListener {

    SharedPreferences prefs;
    private GridView gridView = null;
    String url;
    ImageView albumThumb;
    TextView count, albumName, selectedCount;
    /**
     * Set on the first face-down reading; the shown code never clears it, so later readings start
     * nothing more while this activity lives.
     */
    boolean actionTriggered;
    /**
     * Read from the "selectedPos" preference; only 0 and 2 lead to an action, and any other value
     * makes a face-down turn do nothing.
     */
    public int mode;
    PowerManager powerManager;
    TelephonyManager telephonyManager;
    // Sensor used to react when the device is turned face down.
    SensorManager sensorManager;
    Sensor accelerometer;
    private SensorEventListener sensorListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int acc) {

        }

        public void onSensorChanged(SensorEvent event) {
            try {
                float z = event.values[2];
                // z close to -g means the screen faces down
                if ((z <= 9 || z >= 10) && z > -10 && z < -9) {
                    if (actionTriggered == false) {
                        actionTriggered = true;
                        if (mode == 2) {// mode==2 means the saved URL is opened
                            url= prefs.getString("URL_Name", null);
                            // If no URL is stored or it cannot be opened, the exception lands in
                            // the empty catch below and nothing happens.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));////opening the saved url
                        }
                        if (mode == 0) { /// mode==0 means home screen is opened
                            Intent startMain = new Intent(Intent.ACTION_MAIN);
                            startMain.addCategory(Intent.CATEGORY_HOME);
                            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(startMain);
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }

    };
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status and navigation bars are made transparent so the gradient background shows behind
        // them; older releases keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            Drawable background = getResources().getDrawable(R.drawable.gradient_back);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
        setContentView(R.layout.activity_new_video_images);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);



        gridView = findViewById(R.id.gridview);
        albumThumb = findViewById(R.id.iv_albumThumb);
        albumName = findViewById(R.id.tv_albumName);
        count = findViewById(R.id.tv_count);
        selectedCount = findViewById(R.id.tv_selected_count);
        // This local variable hides the albumName TextView field, which is why onPostExecute
        // reaches the field through NewImagePhotoActivity.this.
        final String albumName = getIntent().getStringExtra("albumName");


        new AsyncTask<Void, Void, ArrayList<ImageItem>>() {
            @Override
            protected ArrayList<ImageItem> doInBackground(Void... params) {
                // Runs off the UI thread so the media store query does not block the screen;
                // onPostExecute then runs on the UI thread.
                return loadImages(albumName);
            }

            protected void onPostExecute(ArrayList<ImageItem> items) {
                NewImagePhotoActivity.this.albumName.setText(albumName);
                NewImagePhotoActivity.this.count.setText(items.size() + " Picture(s)");

                // With no images the grid and buttons are hidden and the method returns before an
                // adapter is made, so adapter stays null and the click handlers must check for it.
                if(items.size()<1){
                    findViewById(R.id.tvNoImage).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_header).setVisibility(View.GONE);
                    findViewById(R.id.rlGetSelected).setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                    return;
                }

                // Items come newest first, so the thumbnail is the album's most recent picture.
                Glide.with(NewImagePhotoActivity.this).load(items.get(0).path).centerCrop()
                        .dontAnimate().error(R.drawable.error_image).into(albumThumb);

                adapter = new ImageAdapter(NewImagePhotoActivity.this, items, false, NewImagePhotoActivity.this);
                adapter.setGap(0);
                gridView.setAdapter(adapter);



            }
        }.execute();


        findViewById(R.id.rlGetSelected).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // A tap before loading finishes or on an empty album finds adapter null and is
                // treated as an empty selection.
                ArrayList<String> selectedPaths = adapter == null ? new ArrayList<String>() : adapter.getSelectedPaths();
                if (selectedPaths.isEmpty()) {
                    Toast.makeText(NewImagePhotoActivity.this, "must select atleast One Image", Toast.LENGTH_SHORT).show();
                } else {
                    Intent result = new Intent();
                    // The chosen paths go back to the caller under "paths" with RESULT_OK; with
                    // nothing selected the screen stays open and only a toast appears.
                    result.putExtra("paths", selectedPaths);
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        });

        findViewById(R.id.rlSelectAll).setOnClickListener(this);
        findViewById(R.id.rlDeselectAll).setOnClickListener(this);
        /// listening to the accelerometer to go home or open the saved URL when turned face down
        try {
            if (prefs.getBoolean("faceDown", false) == true) {

                mode = prefs.getInt("selectedPos", 0);///action to take when the device is turned face down

                sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                // If the device has no accelerometer, get(0) throws and the catch leaves the
                // face-down feature off.
                accelerometer = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
                sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } catch (Exception ex) {
        }
    }

    protected void onDestroy()
    {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();

    }
    protected void onPause() {
        overridePendingTransition(0,R.anim.exit);
        super.onPause();
    }

    protected void onResume() {
        try {
            // sensorManager is set only when the face-down preference was on in onCreate, so this
            // re-registration is skipped otherwise.
            if (sensorManager != null) {
                sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } catch (Exception ex) {
        }
        overridePendingTransition(R.anim.activitychange,android.R.anim.fade_out);
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();

        try {
            if (sensorManager != null) {
                // Paired with the registration in onResume, so the sensor is not read while the
                // activity is hidden.
                sensorManager.unregisterListener(sensorListener);
            }
        } catch (Exception ex) {
        }
        if (telephonyManager != null) {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    timer.cancel();   // ends the Timer's thread once its one run is done
                }

            }, 1000L);
        }


    }


    private ArrayList<ImageItem> loadImages(String bucketName) {
        ArrayList<ImageItem> images = new ArrayList<ImageItem>();
        Cursor imageCursor = null;
        try {
            // Matches the bucket name exactly through a selection argument and sorts by DATE_TAKEN
            // descending, newest first.
            imageCursor = getContentResolver().query(EXTERNAL_CONTENT_URI, null, BUCKET_DISPLAY_NAME + " = ?", new String[]{bucketName}, DATE_TAKEN + " DESC");
            // Both branches close the cursor; a null cursor or an error throws into the catch,
            // which returns whatever items were collected up to that point.
            if (imageCursor.getCount() > 0) {
                imageCursor.moveToFirst();
                do {
                    // The file path is read from the DATA column, wherever the provider puts it.
                    String path = imageCursor.getString(imageCursor.getColumnIndex(DATA));
                    // The display name is the last part of the path, e.g. "/sdcard/DCIM/a.jpg"
                    // gives "a.jpg".
                    images.add(new ImageItem(path, true, new File(path).getName(), true));
                } while (imageCursor.moveToNext());
                imageCursor.close();
            } else {
                imageCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (imageCursor != null)
                imageCursor.close();
        }
        return images;
    }

    /**
     * Created only in onPostExecute, and only when the album has at least one image.
     */
    ImageAdapter adapter;

    @Override
    public void onSelectionChanged(int count) {
        selectedCount.setText(count + " items(s) selected");
    }

    @Override
    public void onClick(View v) {
        // Ignores taps until the adapter exists, that is, while loading or when the album is
        // empty.
        if (adapter == null)
            return;
        switch (v.getId()) {
            case R.id.rlSelectAll:
                adapter.toggleSelectAll();
                break;
            case R.id.rlDeselectAll:
                adapter.clearSelection();
                break;
        }

    }
}
