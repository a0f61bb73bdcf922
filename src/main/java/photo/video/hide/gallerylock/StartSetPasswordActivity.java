/*
 * Runs a two-step setup screen: the first step takes a new password and its repeat, the second
 * takes a security question and answer, and all three values are saved to the default shared
 * preferences. The create button checks the two password fields either right away when offline, or
 * after a full-screen ad closes or fails to load when online. A match fades the first layout out
 * and the second in. The save button then reads the password the create step stored in
 * `newPassword`, writes everything with `commit`, and returns the password to the caller under
 * "pass" before finishing.
 */
package photo.video.hide.gallerylock;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import unnamed.AdListener;
import unnamed.AdRequest;
import unnamed.AppUtils;
import unnamed.InterstitialAd;
import unnamed.NetworkUtils;

public class StartSetPasswordActivity extends Activity {
    /**
     * `newPassword` is filled by whichever create-button path runs the check, and is read later by
     * the save handler. It stays null until a check has run.
     */
    String newPassword, repeatPassword;
    private EditText newPasswordInput;
    private ImageView createButton;
    private EditText repeatPasswordInput;
    /**
     * `optionLayout1` holds the password fields and `optionLayout2` the question fields; the code
     * only ever moves from the first to the second.
     */
    private LinearLayout optionLayout1;
    private LinearLayout optionLayout2;
    /**
     * `dialog` is created in `onCreate`, so `google_load` relies on `onCreate` having run before
     * it calls `dialog.show()`.
     */
    private ProgressDialog dialog;
    private InterstitialAd fullScreenAd;

    /**
     * Asks for six permissions in one system prompt under request code 1, which
     * `onRequestPermissionsResult` matches. The answer arrives later, and setup in `onCreate` goes
     * on without waiting for it.
     */
    private void requestRequiredPermissions() {
        ActivityCompat.requestPermissions(StartSetPasswordActivity.this, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.USE_FINGERPRINT}, 1);
    }

    private void showToast(String msg) {
        Toast.makeText(StartSetPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Gives true only when every one of the six checks returns `PERMISSION_GRANTED`; a single
     * denied permission makes it false, and `onCreate` then asks again.
     */
    public boolean hasAllPermissions() {
        int checkCamera = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int checkReadStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int checkWriteStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int checkState = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        int checkAudio = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        int checkFinger = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.USE_FINGERPRINT);

        return checkCamera == PackageManager.PERMISSION_GRANTED &&
                checkReadStorage == PackageManager.PERMISSION_GRANTED &&
                checkWriteStorage == PackageManager.PERMISSION_GRANTED &&
                checkState == PackageManager.PERMISSION_GRANTED &&
                checkAudio == PackageManager.PERMISSION_GRANTED &&
                checkFinger == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows a wait dialog, builds a fresh interstitial, and starts loading it. If the ad loads it
     * is shown and the password check waits until it closes. If loading fails, the dialog is
     * dismissed and the check runs at once. The check in both callbacks runs only when the passed
     * view is `createButton`.
     */
    public void google_load(final View view) {
        dialog.show();
        dialog.setMessage("Please Wait....");
        // Each call makes a new ad object and replaces the one in `fullScreenAd`.
        fullScreenAd = new InterstitialAd(StartSetPasswordActivity.this);
        fullScreenAd.setAdUnitId(NetworkUtils.INTERSTITIAL_AD_UNIT_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        fullScreenAd.loadAd(adRequest);
        fullScreenAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The `isLoaded` guard means `show` is called only for a ready ad, but the dialog
                // is dismissed either way.
                if (fullScreenAd.isLoaded()) {
                    fullScreenAd.show();
                }
                dialog.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                dialog.dismiss();
                // The check reads the fields as they are when the ad fails, not as they were at
                // the click.
                if (view == createButton) {
                    newPassword = newPasswordInput.getText().toString();
                    repeatPassword = repeatPasswordInput.getText().toString();
                    // Emptiness is judged on the raw text without trimming, so a single space
                    // counts as a password here, unlike the trimmed checks in the save handler.
                    if (newPassword.length() < 1) {
                        showToast("Please Enter New Password");
                    } else if (repeatPassword.length() < 1)
                        showToast("Please reEnter Password");
                    else if (repeatPassword.equals(newPassword)) {
                        final Animation out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                        final Animation in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

                        // These are copied into final locals so the anonymous animation listener
                        // can reach them.
                        final LinearLayout currentLayout = optionLayout1;
                        final LinearLayout nextLayout = optionLayout2;

                        out.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The swap waits for the fade-out to end, so the first layout
                                // stays visible while it fades. The second layout is made visible
                                // before its fade-in starts.
                                currentLayout.setVisibility(View.GONE);
                                nextLayout.setVisibility(View.VISIBLE);
                                nextLayout.startAnimation(in);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        // This starts the fade-out; the listener above does the rest when it
                        // finishes.
                        optionLayout1.startAnimation(out);
                    } else
                        showToast("Please reEnter Correct Password");
                }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Same check as the failure path, but run after the user dismisses the ad, so it
                // uses the field contents at close time.
                if (view == createButton) {
                    newPassword = newPasswordInput.getText().toString();
                    repeatPassword = repeatPasswordInput.getText().toString();
                    if (newPassword.length() < 1) {
                        showToast("Please Enter New Password");
                    } else if (repeatPassword.length() < 1)
                        showToast("Please reEnter Password");
                    else if (repeatPassword.equals(newPassword)) {
                        final Animation out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                        final Animation in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

                        final LinearLayout currentLayout = optionLayout1;
                        final LinearLayout nextLayout = optionLayout2;

                        out.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                currentLayout.setVisibility(View.GONE);
                                nextLayout.setVisibility(View.VISIBLE);
                                nextLayout.startAnimation(in);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        optionLayout1.startAnimation(out);
                    } else
                        showToast("Please reEnter Correct Password");
                }
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Lollipop and later the status and navigation bars are made transparent and `bg_2` is
        // drawn behind them. `FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS` is what lets the bar colours take
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            Drawable background = getResources().getDrawable(R.drawable.bg_2);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
        // The layout must be set before the `findViewById` calls below, or they would return null.
        setContentView(R.layout.activity_start);


        // The prompt appears only if at least one of the six permissions is missing.
        if (!hasAllPermissions()) {
            requestRequiredPermissions();
        }
        dialog = new ProgressDialog(this);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The one editor made here is captured by the save handler; nothing is written until its
        // `commit`.
        final SharedPreferences.Editor editor = pref.edit();

        newPasswordInput = findViewById(R.id.new_pwd);
        repeatPasswordInput = findViewById(R.id.repeat_pwd);
        final EditText questionInput = findViewById(R.id.et_que);
        final EditText answerInput = findViewById(R.id.et_ans);
        optionLayout1 = findViewById(R.id.llOp1);
        optionLayout2 = findViewById(R.id.llOp2);
        createButton = findViewById(R.id.create_btn);
        // The font is cached in a static field, so the "tf.ttf" asset is read at most once while
        // that field stays set.
        if (AppUtils.typeface == null) {
            AppUtils.typeface = Typeface.createFromAsset(getAssets(), "tf.ttf");
        }

        createButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a network, the check is handed to the ad callbacks. Without one, the same
                // check runs here at once.
                if (NetworkUtils.isNetworkAvailable(StartSetPasswordActivity.this)) {
                    google_load(createButton);
                } else {
                    // Offline path: same empty, empty-repeat and match checks as in the ad
                    // callbacks, reading the fields at click time.
                    newPassword = newPasswordInput.getText().toString();
                    repeatPassword = repeatPasswordInput.getText().toString();
                    if (newPassword.length() < 1) {
                        showToast("Please Enter New Password");
                    } else if (repeatPassword.length() < 1)
                        showToast("Please reEnter Password");
                    else if (repeatPassword.equals(newPassword)) {
                        final Animation out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                        final Animation in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

                        final LinearLayout currentLayout = optionLayout1;
                        final LinearLayout nextLayout = optionLayout2;

                        out.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                currentLayout.setVisibility(View.GONE);
                                nextLayout.setVisibility(View.VISIBLE);
                                nextLayout.startAnimation(in);

                                // Only this offline path sets the window bars and background again
                                // after the transition.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    Window window = StartSetPasswordActivity.this.getWindow();
                                    Drawable background = getResources().getDrawable(R.drawable.bg_2);
                                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                    window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                                    window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                                    window.setBackgroundDrawable(background);
                                }

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        optionLayout1.startAnimation(out);
                    } else
                        showToast("Please reEnter Correct Password");
                }
            }
        });


        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Question and answer are trimmed only for the emptiness test and are stored
                // untrimmed, so "  pet?  " is saved with its spaces.
                String question = questionInput.getText().toString(), answer = answerInput.getText().toString();
                if (question.trim().length() < 1)
                    showToast("Please Enter Question");
                else if (answer.trim().length() < 1)
                    showToast("Please Enter Answer");
                else {
                    // Stored under "seq_question", "seq_answer" and "mpass". `commit` writes
                    // synchronously, so the values are saved before `finish` runs.
                    editor.putString("seq_question", question);
                    editor.putString("seq_answer", answer);
                    editor.putString("mpass", newPassword);
                    editor.commit();
                    // The caller gets `RESULT_OK` and the password under the "pass" extra. Leaving
                    // by back skips this, so no result is set.
                    Intent i = new Intent();
                    i.putExtra("pass", newPassword);
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });

        Typeface.createFromAsset(getAssets(), "style.otf");
        // The cached font is applied to all four text inputs whenever it is non-null.
        if (AppUtils.typeface != null) {
            newPasswordInput.setTypeface(AppUtils.typeface);
            repeatPasswordInput.setTypeface(AppUtils.typeface);
            answerInput.setTypeface(AppUtils.typeface);
            questionInput.setTypeface(AppUtils.typeface);
        }
    }

    @Override
    protected void onPause() {
        // Sets the exit animation for this screen's departing transition before the superclass
        // pause runs.
        overridePendingTransition(0, R.anim.exit);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // Code 1 matches the request made in `requestRequiredPermissions`.
        switch (requestCode) {
            case 1: {
                // `grantResults` follows the order of the request: camera, read storage, write
                // storage, phone state, audio, then fingerprint.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    }

                    if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    }

                    if (grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    }

                    if (grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    }

                    if (grantResults[4] == PackageManager.PERMISSION_GRANTED) {
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Sets the enter animation, with a system fade-out for the outgoing screen, each time this
        // activity resumes.
        overridePendingTransition(R.anim.activitychange, android.R.anim.fade_out);
        super.onResume();
    }

}
