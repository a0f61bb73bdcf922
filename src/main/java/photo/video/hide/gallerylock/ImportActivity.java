/*
 * Runs an import round trip. On first creation it opens the album picker for a result and reads a
 * list of file paths back from the "paths" extra. A background task then moves each file into the
 * folder named by AppConfig.currentPath, behind a progress dialog that cannot be cancelled, and
 * uniqueFile gives a numbered name to any file whose name is already taken. The activity then
 * returns RESULT_OK, or RESULT_CANCELED if the picker was cancelled or sent no paths.
 */
package photo.video.hide.gallerylock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.ArrayList;

import test.multiImage.NewImageAlbumActivity;
import unnamed.AppConfig;
import unnamed.AppUtils;

public class ImportActivity extends Activity {
    static final int PICK_IMAGES = 7301;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is restored, so a rotation does not open a second picker over
        // the one already waiting for its result.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(getApplicationContext(), NewImageAlbumActivity.class), PICK_IMAGES);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for any other request code is ignored and leaves the activity open.
        if (requestCode != PICK_IMAGES) return;
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra("paths");
        if (resultCode != RESULT_OK || paths == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        new MoveTask(paths).execute();
    }

    /**
     * Returns dir/name if that is free, otherwise tries base(1).ext, base(2).ext and so on until a
     * free name is found. For example, photo.jpg with photo.jpg and photo(1).jpg already taken
     * gives photo(2).jpg. A dot at index 0, as in .nomedia, counts as part of the base, giving
     * .nomedia(1).
     */
    static File uniqueFile(File dir, String name) {
        File target = new File(dir, name);
        int dot = name.lastIndexOf(".");
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; target.exists(); i++) {
            target = new File(dir, base + "(" + i + ")" + ext);
        }
        return target;
    }

    class MoveTask extends AsyncTask<Void, Void, Void> {
        ArrayList<String> paths;
        ProgressDialog progressDialog;

        MoveTask(ArrayList<String> paths) {
            this.paths = paths;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ImportActivity.this);
            progressDialog.setMessage("Please Wait....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            File dir = new File(AppConfig.currentPath);
            dir.mkdirs();
            for (String path : paths) {
                File source = new File(path);
                try {
                    FileUtils.moveFile(source, uniqueFile(dir, source.getName()));
                    // The scan is given the source path, which no longer exists once the move has
                    // succeeded.
                    AppUtils.scanMedia(getApplicationContext(), source, "image/*");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            setResult(RESULT_OK);
            finish();
        }
    }
}
