/*
 * Service that deletes the shared-copies folder on external storage and then stops itself at once.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import org.apache.commons.io.FileUtils;

import java.io.File;

// Started by the alarm FileListAdapter.shareCopy sets: removes the shared copies folder.
public class CleanupService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        File shared = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/.noMedia");
        // deleteQuietly removes the folder with all its contents and swallows any error, including
        // a missing folder.
        FileUtils.deleteQuietly(shared);
        stopSelf();
        // NOT_STICKY: if the process is killed, the service is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
