/*
 * Builds a password-change screen in code, with two masked numeric fields and a Save button. On
 * Save the entries are checked in turn: the new one must be present, the repeat must be present,
 * and both must be equal. Only when all three pass is the new value stored under the "mpass" key
 * of the default shared preferences, after which the screen closes. A failed check shows a long
 * toast and leaves the screen open.
 */
package photo.video.hide.gallerylock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ChangePasscodeActivity extends Activity {

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    private EditText passwordField(String hint) {
        EditText field = new EditText(this);
        field.setHint(hint);
        // The number class with the password variation gives a digits-only keypad with masked
        // input, so only numeric passcodes can be typed here.
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        return field;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 24 dp to pixels; at density 2.0 this gives 48 px of padding on each side.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText("Change Password");
        root.addView(title);
        final EditText newPassword = passwordField("New Password");
        final EditText repeatPassword = passwordField("Repeat Password");
        root.addView(newPassword);
        root.addView(repeatPassword);
        Button save = new Button(this);
        save.setText("Save");
        root.addView(save);
        setContentView(root);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newP = newPassword.getText().toString();
                String conP = repeatPassword.getText().toString();
                // Checks run in this order, so an empty first field is reported even when the
                // repeat field is also empty or different.
                if (newP.length() < 1)
                    showToast("Please Enter New Password");
                else if (conP.length() < 1)
                    showToast("Please reEnter Password");
                else if (!conP.equals(newP))
                    showToast("Both passwords did not match.");
                else {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ChangePasscodeActivity.this).edit();
                    editor.putString("mpass", newP);
                    // commit writes synchronously, so the new value is stored before finish closes
                    // the screen.
                    editor.commit();
                    Toast.makeText(getApplicationContext(), "Password has been reset.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
}
