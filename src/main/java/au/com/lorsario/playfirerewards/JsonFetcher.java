/*
 * Sends an HTTP POST with no body to the URL, reads the whole response as ISO-8859-1 text and
 * parses it into a JSONObject. Each of the three stages logs its exception under the same tag
 * instead of throwing. A failed connection leaves the stream null, reading then fails, and parsing
 * the unchanged result fails too, so every failure reaches the caller as a null return.
 */
package au.com.lorsario.playfirerewards;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFetcher {

	public static JSONObject fetchJson(String url) {
		InputStream is = null;
		String result = "";
		JSONObject json = null;

		// http post
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();

		} catch (Exception e) {
			Log.e("log_tag", "Error in http connection " + e.toString());
		}
		// convert response to string
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// readLine strips line endings, so a newline is appended to keep the response's
				// line structure.
				sb.append(line + "\n");
			}
			is.close();
			result = sb.toString();
		} catch (Exception e) {
			Log.e("log_tag", "Error converting result " + e.toString());
		}
		// try parse the string to a JSON object
		try {
			// Throws JSONException when the text is empty or its top level is not an object,
			// leaving json null.
			json = new JSONObject(result);

		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
		}

		return json;
	}
}
