/*
 * Records a new unlock pattern with a draw-and-confirm flow on LockPatternView. The first drawing
 * must connect at least 4 dots and is kept in encoded form. The second drawing is encoded the same
 * way and compared with it as a string. A match returns the encoded pattern in the EXTRA_PATTERN
 * extra with RESULT_OK, and a mismatch goes back to the first step.
 */
package secret.applock.lockpattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import unnamed.PatternUtils;

public class LockPatternActivity extends Activity {
    /**
     * Both names are prefixed with the fully qualified class name, so they are unique to this
     * class.
     */
    public static final String ACTION_CREATE_PATTERN = LockPatternActivity.class.getName() + ".create_pattern";
    public static final String EXTRA_PATTERN = LockPatternActivity.class.getName() + ".pattern";

    TextView message;
    LockPatternView patternView;
    /**
     * Null while waiting for the first drawing; holds that drawing's encoded form while waiting
     * for the confirmation.
     */
    String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(18);
        message.setText("Draw an unlock pattern");
        root.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        patternView = new LockPatternView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = pad;
        root.addView(patternView, params);
        setContentView(root);

        patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                if (firstPattern == null) {
                    // A first drawing that is too short is rejected and firstPattern stays null,
                    // so the next drawing is again treated as the first.
                    if (pattern.size() < 4) {
                        Toast.makeText(LockPatternActivity.this, "Connect at least 4 dots. Try again.", Toast.LENGTH_SHORT).show();
                    } else {
                        firstPattern = PatternUtils.encodePattern(pattern);
                        message.setText("Draw pattern again to confirm");
                    }
                    // The grid is cleared in both branches, so it is empty for the next drawing.
                    patternView.clearPattern();
                } else if (firstPattern.equals(PatternUtils.encodePattern(pattern))) {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_PATTERN, firstPattern);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    Toast.makeText(LockPatternActivity.this, "Patterns did not match. Try again.", Toast.LENGTH_SHORT).show();
                    firstPattern = null;
                    message.setText("Draw an unlock pattern");
                    patternView.clearPattern();
                }
            }
        });
    }
}
