/*
 * Lets the user pick a destination folder inside the locker root and moves one or more files or
 * folders there. Paths arrive either in the "filePaths" list extra or in the single "filePath"
 * extra. loadFolders fills the parallel names and paths lists with the root, labelled Home,
 * followed by every subfolder found in a depth-first walk. Tapping a row uses its position to pick
 * the target from paths. A dialog can create a new folder directly under the root, after which the
 * list is rebuilt.
 */
package photo.video.hide.gallerylock;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.DirectoryListAdapter;
import unnamed.ToastUtils;

public class MoveFileActivity extends Activity {
    ArrayList<String> filePaths;
    /**
     * names and paths are parallel: index i in each describes the same folder, and list positions
     * map directly onto them.
     */
    ArrayList<String> names = new ArrayList<String>();
    ArrayList<String> paths = new ArrayList<String>();
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list extra takes priority. Only when it is absent is the single extra wrapped in a
        // one-element list, and that element is null if this extra is missing as well.
        filePaths = getIntent().getStringArrayListExtra("filePaths");
        if (filePaths == null) {
            filePaths = new ArrayList<String>();
            filePaths.add(getIntent().getStringExtra("filePath"));
        }
        // Falls back to a folder in app-private storage when no locker path has been set yet. The
        // value is written into the static AppConfig field, so it stays in place for the rest of
        // the process.
        if (AppConfig.lockerPath == null) {
            AppConfig.lockerPath = getFilesDir() + "/locker1762";
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        title.setTextSize(18);
        title.setText("Move to");
        root.addView(title);
        listView = new ListView(this);
        // A height of 0 with weight 1 makes the list fill all the space left above the button.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button newFolder = new Button(this);
        newFolder.setText("New folder");
        root.addView(newFolder, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        newFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateDialog();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moveTo(new File(paths.get(position)));
            }
        });
        loadFolders();
    }

    /**
     * Both lists are cleared first, so rebuilding after a folder is created does not duplicate
     * rows.
     */
    private void loadFolders() {
        names.clear();
        paths.clear();
        File root = new File(AppConfig.lockerPath);
        // Creates the root if needed, so the Home row points at a folder that exists even on first
        // use.
        root.mkdirs();
        names.add("Home");
        paths.add(root.getAbsolutePath());
        addFolders(root);
        listView.setAdapter(new DirectoryListAdapter(names, paths, this));
    }

    /**
     * Walks depth-first in pre-order, so each folder is listed directly before its own subfolders;
     * nesting shows only as grouping, without indentation. listFiles returns null for unreadable
     * paths, which ends that branch.
     */
    private void addFolders(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                names.add(file.getName());
                paths.add(file.getAbsolutePath());
                addFolders(file);
            }
        }
    }

    private void moveTo(File target) {
        for (String path : filePaths) {
            File file = new File(path);
            // Items that already sit directly in the target are skipped, because their destination
            // would already exist.
            if (target.equals(file.getParentFile())) continue;
            try {
                if (file.isDirectory()) {
                    // false means the target folder is not created here; it comes from the listed
                    // folders, which exist.
                    FileUtils.moveDirectoryToDirectory(file, target, false);
                } else {
                    FileUtils.moveFile(file, new File(target, file.getName()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setResult(RESULT_OK);
        finish();
    }

    private void showCreateDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog, null);
        ((TextView) dialogView.findViewById(R.id.textView1)).setText("Create Folder");
        dialogView.findViewById(R.id.rlRename).setVisibility(View.GONE);
        dialogView.findViewById(R.id.rlCreate).setVisibility(View.VISIBLE);
        final EditText text = dialogView.findViewById(R.id.editText1);
        text.setHint("Enter folder name");
        dialogView.findViewById(R.id.rlCreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = text.getText().toString().trim();
                // The name is trimmed, so input made only of whitespace counts as empty.
                if (name.length() < 1) {
                    ToastUtils.showToast(MoveFileActivity.this, "Enter Some name first.");
                    return;
                }
                // New folders always go directly under the locker root.
                File folder = new File(AppConfig.lockerPath, name);
                if (folder.exists()) {
                    ToastUtils.showToast(MoveFileActivity.this, "Name already exists. try another name");
                    return;
                }
                folder.mkdirs();
                dialog.dismiss();
                loadFolders();
            }
        });
        dialogView.findViewById(R.id.rlCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }
}
