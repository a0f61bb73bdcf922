/*
 * Lets the user regain access to the lock by answering the security question saved under
 * "seq_question" and "seq_answer". The save button works in two stages: while the new-password
 * layout is hidden it checks the answer, and once that layout is shown it validates the new
 * password and commits it under "mpass". When opened with the "isFromReset" extra, a correct
 * answer starts pattern creation if "isPattern" is set, instead of revealing the password fields.
 * After three wrong answers, an e-mail section may appear whose send button passes the stored
 * "regEmail" and "mpass" values to AppPromptHelper.sendPassword.
 */
package photo.video.hide.gallerylock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import secret.applock.lockpattern.LockPatternActivity;

import unnamed.AppPromptHelper;
import unnamed.AppUtils;

public class ResetActivity extends Activity {
	/**
	 * Counts wrong answers for this activity instance only and is never reset, so from the third
	 * miss onward every further wrong answer re-shows the e-mail section if its other conditions
	 * hold.
	 */
	int wrongAnswerCount;
	LinearLayout emailLayout, newPwdLayout;

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onBackPressed() {
		// Opens the home screen as a new task before the default back handling finishes this
		// activity, so backing out lands on the launcher rather than on whatever screen is
		// underneath.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
		super.onBackPressed();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStatusBarColor and the system-bar flag exist only from Lollipop, so older devices
		// keep the default bar.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(0xFF303F9F);
		}
		setContentView(R.layout.activity_reset_password_new);
		// Publishes the live activity through the static field; onDestroy clears it only if it
		// still points here.
		instance = this;

		// Chooses what a correct answer leads to: false reveals the new-password fields, true
		// hands off to pattern creation.
		final boolean isFromReset = getIntent().getBooleanExtra("isFromReset",
				false);
		newPwdLayout = findViewById(R.id.llNewPwd);
		emailLayout = findViewById(R.id.llMail);

		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor prefsEditor = prefs.edit();
		// Null when no answer was ever saved; equalsIgnoreCase(null) is false, so every non-blank
		// answer then counts as wrong.
		final String savedAnswer = prefs.getString("seq_answer", null);
		final EditText newPasswordInput = findViewById(R.id.new_pwd);
		final EditText repeatPasswordInput = findViewById(R.id.repeat_pwd);
		final TextView question = findViewById(R.id.tv_que);
		final EditText userAnswer = findViewById(R.id.et_ans);
		question.setText(prefs.getString("seq_question",
				"Doesn't save any question yet."));
		question.setTypeface(AppUtils.typeface);
		((TextView) findViewById(R.id.textView1))
				.setTypeface(AppUtils.typeface);

		findViewById(R.id.save_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String newPassword = newPasswordInput.getText().toString();
						String repeatPassword = repeatPasswordInput.getText().toString();
						String answer = userAnswer.getText().toString();

						// Visibility of the new-password layout is the only stage marker, so the
						// answer is never rechecked once that layout is visible.
						if (newPwdLayout.getVisibility() != View.VISIBLE) {
							// Trimming means "   " is rejected here without being counted as a
							// wrong attempt.
							if (answer.trim().length() < 1) {
								showToast("Please Enter Answer First");
								return;
							} else if (!answer.equalsIgnoreCase(savedAnswer)) {
								wrongAnswerCount++;
								showToast("Incorrect Answer!!!");
								// After three wrong answers offer the e-mail recovery option
								if (wrongAnswerCount >= 3
										&& prefs.getString("regEmail", "")
												.length() > 3 && !isFromReset) {
									// Reached only if a registered address longer than three
									// characters exists and the screen was not opened with
									// isFromReset.
									emailLayout.setVisibility(View.VISIBLE);

									Animation fadeIn = AnimationUtils.loadAnimation(
											getApplicationContext(),
											R.anim.fade_in);

									emailLayout.startAnimation(fadeIn);
								}
								return;
							}

							// From here on the answer is correct.
							if (!isFromReset) {
								newPwdLayout.setVisibility(View.VISIBLE);

								Animation fadeIn = AnimationUtils.loadAnimation(
										getApplicationContext(),
										R.anim.fade_in);

								newPwdLayout.startAnimation(fadeIn);
								// The e-mail recovery option is hidden again, since the answer has
								// been proven.
								emailLayout.setVisibility(View.GONE);
								return;
							}

							// With isFromReset and no pattern mode, a correct answer just returns
							// with nothing changed.
							if (prefs.getBoolean("isPattern", false)) {

								Intent intent = new Intent(
										LockPatternActivity.ACTION_CREATE_PATTERN,
										null, ResetActivity.this,
										LockPatternActivity.class);
								intent.putExtra("isFromReset", true);
								startActivity(intent);

							}

							return;
						}

						// Checks run in order, empty, then empty repeat, then mismatch, and each
						// shows its own toast and stops, so only a non-empty matching pair is
						// saved.
						if (newPassword.length() < 1)
							showToast("Please Enter New Password");
						else if (repeatPassword.length() < 1)
							showToast("Please reEnter Password");
						else if (!repeatPassword.equals(newPassword))
							showToast("Both passwords did not match.");
						else {
							// commit writes synchronously, so the new password is stored before
							// the activity leaves.
							prefsEditor.putString("mpass", newPassword);
							prefsEditor.commit();
							Toast.makeText(getApplicationContext(),
									"Password has been reset.",
									Toast.LENGTH_SHORT).show();
							Intent startMain = new Intent(Intent.ACTION_MAIN);
							startMain.addCategory(Intent.CATEGORY_HOME);
							startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(startMain);
							finish();
						}
					}
				});

		findViewById(R.id.send_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Preferences are read at click time, so the latest stored e-mail and
						// password are sent.
						AppPromptHelper.sendPassword(ResetActivity.this,
								prefs.getString("regEmail", ""),
								prefs.getString("mpass", ""));
					}
				});

	}

	@Override
	protected void onPause() {
		// Applies the custom exit animation when this activity is paused.
		overridePendingTransition(0, R.anim.exit);
		super.onPause();

	}

	@Override
	protected void onResume() {
		overridePendingTransition(R.anim.activitychange, android.R.anim.fade_out);
		super.onResume();
	}

	public static ResetActivity instance;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// A newer ResetActivity may already have replaced the static reference, so only this
		// instance's own entry is cleared.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}
}
