package com.crystal.book_author;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends a request with its params, in the query for "GET" and form-encoded for "POST", and hands
 * back the answer.
 */
public class JSONParser {

	/**
	 * The answer as a JSONObject; a failed request or a body that is not a JSON object gives an
	 * empty one.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		// Any exception, including a null body from a failed request, ends here and gives an empty
		// object.
		try {
			return new JSONObject(makeHttpRequest1(url, method, params));
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/**
	 * The answer's body as a String, or null when the request fails.
	 */
	public String makeHttpRequest1(String url, String method, List<NameValuePair> params) {
		try {
			StringBuilder query = new StringBuilder();
			// Names and values are both URL-encoded, so a space becomes "+" and "push&1" becomes
			// "push%261". Pairs are joined with "&", and none goes before the first.
			for (NameValuePair param : params) {
				query.append(query.length() == 0 ? "" : "&")
						.append(URLEncoder.encode(param.getName(), "UTF-8")).append("=")
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			// Only the exact string "POST" sends a body. Any other method carries the params in
			// the query.
			boolean post = method.equals("POST");
			if (!post && query.length() > 0) {
				// Params are appended with "&" when the URL already has a query, and with "?"
				// otherwise.
				url += (url.contains("?") ? "&" : "?") + query;
			}
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod(method);
			if (post) {
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = con.getOutputStream();
				os.write(query.toString().getBytes("UTF-8"));
				os.close();
			}
			// An HTTP error status makes this throw an IOException, so the caller gets null.
			InputStream is = con.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = is.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			is.close();
			// The body is decoded as UTF-8, whatever charset the server names.
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
