package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

class MailSendTask extends
		AsyncTask {

	Activity activity;

	public MailSendTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String) result);
	}

	@Override
	protected void onPreExecute() {

		Toast.makeText(activity, "Sending mail..", Toast.LENGTH_LONG).show();
		super.onPreExecute();
	}

	protected String sendRequest(String... params) {
		String result = null;
		return result;
	}

	protected void showResult(String result) {

		super.onPostExecute(result);

		Toast toast;

		if (result == null) {
			toast = Toast.makeText(activity,
					"Failed. check your internet connection.", Toast.LENGTH_LONG);
		} else {
			toast = Toast.makeText(activity, result, Toast.LENGTH_LONG);
		}

		toast.show();
	}
}
