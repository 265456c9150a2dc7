/*
 * Sends a map of parameters as a URL-encoded form POST and returns the response body as UTF-8
 * text. It works on the calling thread and throws any I/O failure to the caller.
 */
package com.galretix.opslog.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Form POST to the log server. Network failures reach the caller as the connection throws them
 * (UnknownHostException, ConnectException, FileNotFoundException for a missing page, ...).
 */
public class HttpClient {
	/**
	 * Milliseconds, applied separately to connecting and to each read, so 30 seconds each.
	 */
	private static final int TIMEOUT = 30000;

	public String request(String url, HashMap<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		// HashMap iteration order is not fixed, so the order of fields can differ between calls. A
		// null value is sent as the text "null". For example, {a: "x y"} encodes to "a=x+y".
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// HttpURLConnection throws here on an error status such as 404 or 500, so only a
			// successful response's body is read.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Runs on success and on every exception, so the connection is always released.
			conn.disconnect();
		}
	}
}
