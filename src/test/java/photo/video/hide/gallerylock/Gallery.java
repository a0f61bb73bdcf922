/*
 * Answers image queries in tests from the static rows list. install() empties the list and
 * registers the provider under the "media" authority. add() writes a small PNG under DCIM/<bucket>
 * and appends a row, and query() filters these rows, sorts them newest first and projects them
 * into a MatrixCursor. The rows live in one static list shared by every instance, so install()
 * must run before a test's add() calls. Inserts, updates and deletes change nothing.
 */
package photo.video.hide.gallerylock;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The device's MediaStore for tests: image rows over real PNG files the test writes. */
public class Gallery extends ContentProvider {
    /**
     * Row arrays hold their values in this order: id, file path, bucket name, date taken; query()
     * finds columns by their index here.
     */
    static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN};
    static final List<Object[]> rows = new ArrayList<>();

    static void install() {
        rows.clear();
        Robolectric.buildContentProvider(Gallery.class).create("media");
    }

    /** Writes a real picture under DCIM/bucket and adds its row. */
    static File add(String bucket, String name, long dateTaken) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + bucket + "/" + name);
        Locker.png(file, 8, 6);
        // Ids are 1-based in insertion order: the third add() gets id 3.
        rows.add(new Object[]{rows.size() + 1, file.getAbsolutePath(), bucket, dateTaken});
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Any other URI yields null instead of a cursor.
        if (!MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) return null;
        String[] columns = projection == null ? COLUMNS : projection;
        List<Object[]> matching = new ArrayList<>();
        for (Object[] row : rows) {
            // A selection that starts with the bucket column name is read as bucket equality on
            // args[0]; any other non-null selection matches no row.
            if (selection == null || (selection.startsWith(COLUMNS[2]) && row[2].equals(args[0]))) matching.add(row);
        }
        // Newest first: dates 1000, 3000 and 2000 come out as 3000, 2000, 1000.
        matching.sort((a, b) -> Long.compare((Long) b[3], (Long) a[3]));
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : matching) {
            Object[] values = new Object[columns.length];
            // Each projected column is mapped to its slot in COLUMNS, so a projection may reorder
            // columns, but every name in it must be one of COLUMNS.
            for (int i = 0; i < columns.length; i++) values[i] = row[Arrays.asList(COLUMNS).indexOf(columns[i])];
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return "image/png"; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
