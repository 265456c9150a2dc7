/*
 * Posts a crash's parameters and optional log file as multipart/form-data on the calling thread,
 * through one shared instance. Each outcome reaches the UploadCallback: progress once after the
 * body is written, then success with the body or error with a status.
 */
package com.galsarix.sdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts the parameters and the log file as multipart/form-data, on the calling thread, and tells
 * the callback the result: the body on an HTTP 200, else the status (-1 when no answer came).
 */
class MultipartUploader {
	/**
	 * Marks where each part starts and ends. Part contents must not contain this text.
	 */
	private static final String BOUNDARY = "----AFCrashBoundary7MA4YWxkTrZu0gW";
	private static final String LINE_END = "\r\n";
	private static final MultipartUploader instance = new MultipartUploader();

	static MultipartUploader getInstance() {
		return instance;
	}

	/**
	 * params is a raw map. Each value is written through string concatenation, so null is sent as
	 * "null".
	 */
	void upload(Context context, String url, HashMap params, String fileName, File file,
			UploadCallback callback) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (Object o : params.entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				out.write(("--" + BOUNDARY + LINE_END + "Content-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"" + LINE_END + LINE_END + entry.getValue() + LINE_END).getBytes("UTF-8"));
			}
			// The file part is added only when the file is given and present on disk. Otherwise
			// only the parameters go out.
			if (file != null && file.exists()) {
				out.write(("--" + BOUNDARY + LINE_END + "Content-Disposition: form-data; name=\"file\"; filename=\""
						+ fileName + "\"" + LINE_END + "Content-Type: application/octet-stream" + LINE_END + LINE_END)
						.getBytes("UTF-8"));
				FileInputStream in = new FileInputStream(file);
				copy(in, out);
				in.close();
				out.write(LINE_END.getBytes("UTF-8"));
			}
			// The closing boundary, with its trailing "--", ends the body.
			out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
			out.close();
			// The only progress report. It fires at 100 once the body has been written, before the
			// server's answer is read.
			callback.onProgress(100);
			int status = conn.getResponseCode();
			// Any status other than 200, including another 2xx, is reported through onError with
			// that status.
			if (status != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				callback.onError(status);
				return;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			copy(in, body);
			in.close();
			conn.disconnect();
			callback.onSuccess(body.toString("UTF-8"));
		} catch (Exception e) {
			CrashLogger.getInstance().logWarn("MultipartUploader", "upload failed: " + e);
			callback.onError(-1);
		}
	}

	/**
	 * Copies in 4 KB chunks until end of stream. Neither stream is closed here.
	 */
	private static void copy(InputStream in, java.io.OutputStream out) throws java.io.IOException {
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
