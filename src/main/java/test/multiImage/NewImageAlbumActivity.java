/*
 * Lists device image albums in a two-column grid and passes a photo selection back to its caller.
 * loadAlbums runs off the main thread. It queries MediaStore for every image's bucket name and
 * file path, newest first, and keeps the first path seen in each bucket as that album's cover, so
 * each album shows its most recent image. Tapping an album opens NewImagePhotoActivity with the
 * album name. When that returns RESULT_OK, its result Intent becomes this activity's result
 * unchanged and the activity finishes.
 */
package test.multiImage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AlbumAdapter;
import unnamed.ImageItem;

public class NewImageAlbumActivity extends Activity {
    /**
     * Public static flags. onCreate sets useHeightSizing to whether the screen is in landscape at
     * creation time, and this class never writes forceHeightSizing.
     */
    public static boolean useHeightSizing;
    public static boolean forceHeightSizing;
    static final int PICK_PHOTOS = 7302;

    GridView gridView;
    TextView emptyText;
    /**
     * Replaced by the loaded list in onPostExecute. Until then the grid has no adapter, so no
     * clicks can reach it.
     */
    ArrayList<ImageItem> albums = new ArrayList<ImageItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useHeightSizing = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        FrameLayout root = new FrameLayout(this);
        gridView = new GridView(this);
        gridView.setNumColumns(2);
        root.addView(gridView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        emptyText = new TextView(this);
        emptyText.setText("Loading data...");
        root.addView(emptyText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), NewImagePhotoActivity.class);
                intent.putExtra("albumName", albums.get(position).name);
                startActivityForResult(intent, PICK_PHOTOS);
            }
        });

        // The anonymous task holds a reference to the activity, and its results are applied in
        // onPostExecute on the main thread.
        new AsyncTask<Void, Void, ArrayList<ImageItem>>() {
            @Override
            protected ArrayList<ImageItem> doInBackground(Void... params) {
                return loadAlbums();
            }

            @Override
            protected void onPostExecute(ArrayList<ImageItem> result) {
                albums = result;
                if (albums.isEmpty()) {
                    emptyText.setText("No Image Found");
                } else {
                    emptyText.setVisibility(View.GONE);
                }
                gridView.setAdapter(new AlbumAdapter(NewImageAlbumActivity.this, albums, false));
            }
        }.execute();
    }

    private ArrayList<ImageItem> loadAlbums() {
        // LinkedHashMap keeps buckets in the order they are first seen, which with newest-first
        // sorting orders albums by their latest image.
        LinkedHashMap<String, String> covers = new LinkedHashMap<String, String>();
        try {
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            while (cursor.moveToNext()) {
                String bucket = cursor.getString(0);
                // Images with no bucket name are skipped. Later rows of a bucket already seen are
                // ignored, so only the newest image remains as the cover.
                if (bucket != null && !covers.containsKey(bucket)) covers.put(bucket, cursor.getString(1));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<ImageItem> items = new ArrayList<ImageItem>();
        for (Map.Entry<String, String> entry : covers.entrySet()) {
            // Each album becomes an ImageItem built from its cover path and bucket name.
            items.add(new ImageItem(entry.getValue(), false, entry.getKey(), false));
        }
        return items;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling or going back from the photo list leaves this album list open for another
        // choice.
        if (requestCode == PICK_PHOTOS && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
