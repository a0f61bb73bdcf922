/*
 * Opens the text file named by the "filePath" extra in a full-screen multi-line editor and saves
 * it on Back only if the text changed. The result tells the caller whether a write happened:
 * RESULT_OK after a successful save, RESULT_CANCELED when nothing changed or the write failed.
 */
package photo.video.hide.gallerylock;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import org.apache.commons.io.FileUtils;

import java.io.File;

public class ViewNoteActivity extends Activity {
    File file;
    String originalText = "";
    EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        file = new File(getIntent().getStringExtra("filePath"));
        try {
            // If reading fails, the editor starts empty and originalText stays empty, so any text
            // typed counts as a change and is written over the file.
            originalText = FileUtils.readFileToString(file, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        editText = new EditText(this);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setText(originalText);
        setContentView(editText);
    }

    @Override
    public void onBackPressed() {
        String text = editText.getText().toString();
        if (text.equals(originalText)) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                FileUtils.writeStringToFile(file, text, "UTF-8");
                setResult(RESULT_OK);
            } catch (Exception e) {
                Toast.makeText(this, "Note could not be saved", Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
            }
        }
        // Called last, so the result set above is already in place when the activity finishes.
        super.onBackPressed();
    }
}
