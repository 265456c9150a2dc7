/*
 * Sends GET requests or form-encoded POST requests with Apache HttpClient and returns the response
 * body as a string. The request method makes up to three attempts. Each attempt uses a new client
 * that is shut down afterwards, with a one-second sleep after each failure. buildRequest turns the
 * list of NameValuePair items into a query string or a UTF-8 form body.
 */
package com.galretix.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientHelper {

	/**
	 * Number of attempts; an I/O-type error on the last attempt is rethrown to the caller.
	 */
	private static int MAX_RETRIES = 3;

	public static String post(String url, List params) throws IOException {
		return request(url, params, HttpMethod.POST);
	}

	/**
	 * 使用HttpClient完成请求
	 */
	public static String request(String url, List params, HttpMethod method)
			throws IOException {
		HttpResponse response = null;
		BufferedReader bufferedReader = null;
		boolean success = false;
		// A 200 status returns the body at once, and any other status returns null without a
		// retry. Protocol, host and I/O errors are retried and rethrown on the third attempt.
		// Other throwables are logged and retried, and if all three attempts fail that way the
		// method returns null.
		for (int i = 0; i < MAX_RETRIES; i++) {
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				HttpUriRequest request = buildRequest(url, params, method);
				response = client.execute(request);
				StatusLine statusLine = response.getStatusLine();
				int rspCode = statusLine.getStatusCode();
				if (rspCode == HttpStatus.SC_OK) {
					bufferedReader = new BufferedReader(new InputStreamReader(
							response.getEntity().getContent()));
					StringBuilder builder = new StringBuilder();
					// Lines are joined without separators, so a body of "a", newline, "b" comes
					// back as "ab".
					String line = bufferedReader.readLine();
					while (line != null) {
						builder.append(line);
						line = bufferedReader.readLine();
					}
					return builder.toString();
				}
				success = true;
			} catch (ClientProtocolException ex) {
				Log.e("HttpConnection", ex.getMessage(), ex);
				if (i >= MAX_RETRIES - 1) {
					throw ex;
				}
			} catch (UnknownHostException ex) {
				Log.e("HttpConnection", ex.getMessage(), ex);
				if (i >= MAX_RETRIES - 1) {
					throw ex;
				}
			} catch (IOException ex) {
				Log.e("HttpConnection", ex.getMessage(), ex);
				if (i >= MAX_RETRIES - 1) {
					throw ex;
				}
			} catch (Throwable ex) {
				Log.e("HttpConnection", ex.getMessage(), ex);
			} finally {
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Each attempt closes its reader and shuts its client down, whether it returned,
				// failed or threw.
				client.getConnectionManager().shutdown();
			}
			if (success) {
				return null;
			}
			try {
				// An interrupt during the pause is logged, and the next attempt still runs.
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	public static String get(String url, List params) throws IOException {
		return request(url, params, HttpMethod.GET);
	}

	private static HttpUriRequest buildRequest(String url, List params,
			HttpMethod method) {
		HttpRequestBase request = null;
		// Any value other than POST builds a GET.
		if (method.equals(HttpMethod.POST)) {
			try {
				request = new HttpPost(url);
				((HttpPost) request).setEntity(new UrlEncodedFormEntity(params,
						"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		} else {
			// GET
			String uri = url;
			// Every pair is appended with a leading '&', so "/api" with a=1 and b="x y" becomes
			// "/api?&a=1&b=x+y". Values are URL-encoded but names are not, and a null list leaves
			// only the '?'.
			if (uri.indexOf("?") < 0) {
				uri += "?";
			}
			if (params != null) {
				for (Iterator iterator = params.iterator(); iterator.hasNext();) {
					NameValuePair pair = (NameValuePair) iterator
							.next();
					try {
						uri += "&"
								+ pair.getName()
								+ "="
								+ URLEncoder.encode(pair.getValue(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						// should never happen
						uri += "&" + pair.getName() + "="
								+ URLEncoder.encode(pair.getValue());
						e.printStackTrace();
					}
				}
			}
			request = new HttpGet(uri);
		}
		return request;
	}
}
