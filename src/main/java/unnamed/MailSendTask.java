/*
 * Posts a password-recovery request in the background and shows the outcome as toasts on the given
 * activity. execute must be passed the recipient address first and the password second.
 * doInBackground sends them as a form-encoded POST, and onPostExecute shows either the server's
 * trimmed reply or a failure message.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class MailSendTask extends
		AsyncTask {

	Activity activity;

	public MailSendTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest((String) params[0], (String) params[1]);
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
		try {
			// Each value is URL-encoded as UTF-8 so characters such as & or = cannot split the
			// form fields.
			String body = "to=" + URLEncoder.encode(params[0], "UTF-8")
					+ "&subject=" + URLEncoder.encode("Password recovery", "UTF-8")
					+ "&message=" + URLEncoder.encode("Your password is: " + params[1], "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL("http://apps.example/mail/send_password.php").openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Only an HTTP 200 reply is read; any other status, like any exception, leaves result
			// null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				StringBuilder sb = new StringBuilder();
				char[] buf = new char[1024];
				int n;
				while ((n = reader.read(buf)) != -1) {
					sb.append(buf, 0, n);
				}
				reader.close();
				result = sb.toString().trim();
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void showResult(String result) {

		super.onPostExecute(result);

		Toast toast;

		// A null result, from any exception or a non-200 status, shows the connection failure
		// message.
		if (result == null) {
			toast = Toast.makeText(activity,
					"Failed. check your internet connection.", Toast.LENGTH_LONG);
		} else {
			toast = Toast.makeText(activity, result, Toast.LENGTH_LONG);
		}

		toast.show();
	}
}
