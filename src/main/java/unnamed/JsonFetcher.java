/*
 * Fetches a URL with GET and parses the whole body as one JSON object. It returns null on any
 * non-200 status, on an I/O error, or when the body is not a JSON object. Called on the Android
 * main thread, the network error is caught too, and the result is null.
 */
package unnamed;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonFetcher {

    public JSONObject fetch(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            // Any status other than 200, including other 2xx codes, returns null without reading
            // the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so a newline is added back; JSON treats it as
                // whitespace.
                sb.append(line).append('\n');
            }
            reader.close();
            return new JSONObject(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit path, including the early null return and caught exceptions.
            if (conn != null) conn.disconnect();
        }
    }
}
