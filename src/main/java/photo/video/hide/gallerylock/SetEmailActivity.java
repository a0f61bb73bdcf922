/*
 * Collects the recovery e-mail address stored under "regEmail". Device account names that match
 * Patterns.EMAIL_ADDRESS are deduplicated and listed as suggestions, and tapping one copies it
 * into the input field. The "fromReset" extra decides the prefill: the stored address, or the
 * first suggestion. The save menu item checks the input against a stricter regex, commits it,
 * returns RESULT_OK and closes.
 */
package photo.video.hide.gallerylock;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppUtils;
import unnamed.BaseActivity;

public class SetEmailActivity extends BaseActivity {

	EditText emailInput;
	boolean fromReset;
	/**
	 * Kept as a field so onOptionsItemSelected can write through the editor made in onCreate.
	 */
	SharedPreferences.Editor prefsEditor;

	private boolean isValidEmail(String email) {
		Pattern pattern = Pattern
				.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the screen opens, even though it starts with an
		// input field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		fromReset = getIntent().getBooleanExtra("fromReset", false);
		setContentView(R.layout.activity_set_email);

		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		prefsEditor = prefs.edit();

		((TextView) findViewById(R.id.textView2))
				.setTypeface(AppUtils.typeface);
		((TextView) findViewById(R.id.textView3))
				.setTypeface(AppUtils.typeface);
		((TextView) findViewById(R.id.textView4))
				.setTypeface(AppUtils.typeface);

		emailInput = findViewById(R.id.editText1);

		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(getApplicationContext())
				.getAccounts();
		final ArrayList<String> emails = new ArrayList<String>();
		for (Account account : accounts) {
			// Only account names shaped like e-mail addresses become suggestions.
			if (emailPattern.matcher(account.name).matches()) {
				emails.add(account.name);
			}
		}
		// Remove duplicate account addresses
		Set<String> unique = new HashSet<String>(emails);
		emails.clear();
		// The HashSet drops the original order, so emails.get(0) below is whichever entry the set
		// yields first.
		emails.addAll(unique);

		ListView listView = findViewById(R.id.listView1);
		if (emails.isEmpty()) {
			// A stored value longer than two characters counts as an existing address worth
			// prefilling.
			if (prefs.getString("regEmail", "").length() > 2) {
				emailInput.setText(prefs.getString("regEmail", ""));
			}
			listView.setVisibility(View.GONE);
			findViewById(R.id.textView4).setVisibility(View.GONE);
		} else {
			// From reset, the saved address is kept; otherwise the first suggestion is shown in
			// place of any stored one.
			if (fromReset) {
				if (prefs.getString("regEmail", "").length() > 2) {
					emailInput.setText(prefs.getString("regEmail", ""));
				}

			} else {
				emailInput.setText(emails.get(0));
			}

			listView.setAdapter(new ArrayAdapter<String>(
					getApplicationContext(),
                    R.layout.tv_email_raw_item,
					emails
			));

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes the same list given to the adapter, so the tapped row's
					// address is copied.
					emailInput.setText(emails.get(position));
				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.set_email, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
		} else if (id == R.id.item_save) {

			String mail = emailInput.getText().toString().trim();
			// Input is trimmed first; empty input fails before the regex runs.
			if (mail.length() < 1 || !isValidEmail(mail)) {
				Toast.makeText(getApplicationContext(),
						"Please enter valid mail address", Toast.LENGTH_SHORT)
						.show();

			} else {
				prefsEditor.putString("regEmail", mail);
				prefsEditor.commit();
				// On invalid input the screen stays open; only a saved address returns RESULT_OK
				// to the caller.
				setResult(RESULT_OK);
				finish();
			}

		}
		// Returns true for every item, including unrecognised ones, so no selection is passed on.
		return true;
	}
}
