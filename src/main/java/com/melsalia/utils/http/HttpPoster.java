package com.melsalia.utils.http;

import com.melsalia.presenter.EventType;
import com.melsalia.presenter.TrackPresenter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpPoster {
	
	public static final int CONNECT_TIMEOUT = 30000;

	public static final int READ_TIMEOUT = 30000;
	
	public static String readEntityToString(HttpEntity entity) {
		// Stays "" when reading fails, since both exception types are caught and only printed.
		String result = "";
		try {
			BufferedInputStream inputStream = new BufferedInputStream(
					entity.getContent());
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
				outputStream.flush();
			}
			// The body is decoded only after every byte is collected, so a multibyte UTF-8
			// character split across two 1024-byte reads still decodes correctly.
			result = outputStream.toString("utf-8");
			outputStream.close();
			inputStream.close();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 创建连接池
	 */
	public static ClientConnectionManager createConnectionManager(
			HttpParams params) {
		// The platform default factory stays in use if building TlsSocketFactory throws.
		SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// load(null, null) creates an empty keystore, which only feeds the parent constructor;
			// TlsSocketFactory's overridden createSocket methods build sockets from its own
			// context.
			trustStore.load(null, null);
			factory = new TlsSocketFactory(trustStore);
			// TlsSocketFactory reads this verifier back through getHostnameVerifier when it layers
			// a socket.
			factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		registry.register(new Scheme("https", factory, 443));
		// httpGet builds a new manager on every call, so pooled connections are not shared between
		// calls.
		ClientConnectionManager manager = new ThreadSafeClientConnManager(
				params, registry);
		return manager;
	}

	/**
	 * Keys and values are appended URL-encoded, in HashMap order: {a=1, b=2} may give
	 * "a=1&b=2" or "b=2&a=1". Non-String values throw ClassCastException, and an empty map throws
	 * StringIndexOutOfBoundsException because the trim becomes substring(0, -1).
	 */
	public static String buildQuery(HashMap rawData) throws IOException {
		StringBuffer sb = new StringBuffer();
		Iterator iter = rawData.keySet().iterator();
		String key;
		while (iter.hasNext()) {
			key = (String) iter.next();
			// Keys and values are URL-encoded, so "a b" becomes "a+b". A null value becomes the
			// text "null": {k=null} gives "k=null".
			sb.append(URLEncoder.encode(key, "utf-8")).append("=").append(URLEncoder.encode(String.valueOf((String) rawData.get(key)), "utf-8"))
					.append("&");
		}
		String str = sb.toString();
		return str.substring(0, str.length() - 1);
	}

	/**
	 * Logs START before the call and END after it; if doPost throws, the END log is skipped.
	 */
	public String post(String url, HashMap rawData) throws IOException,
			KeyManagementException, NoSuchAlgorithmException {
		TrackPresenter.getInstance().logRequest(EventType.START, url, null,
				HttpClientConfig.containsToken(url));
		// 添加公共参数
		HttpClientConfig.putCommonParams(rawData);
		String responseText = doPost(url, rawData);
		// The END entry logs the response text where the START entry logged the URL.
		TrackPresenter.getInstance().logRequest(EventType.END, responseText, null,
				HttpClientConfig.containsToken(url));
		return responseText;
	}

	public String doPost(String url, HashMap rawData) throws IOException,
			KeyManagementException, NoSuchAlgorithmException {
		String responseText = "";
		if (url.startsWith("http://")) {
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.addRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			conn.addRequestProperty("accept", "application/json");
			// The common fields travel as headers here, and, when the call comes through post,
			// also inside the body.
			HttpClientConfig.addRequestHeaders(conn);
			PrintWriter writer = new PrintWriter(conn.getOutputStream());
			// buildQuery's output is ASCII after URL encoding, so the writer's default charset
			// does not change the bytes sent.
			writer.write(HttpPoster.buildQuery(rawData));
			writer.flush();
			// HttpURLConnection throws IOException here for error statuses of 400 and above, so
			// such responses reach the caller as exceptions.
			BufferedInputStream inputStream = new BufferedInputStream(conn
					.getInputStream());
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
				outputStream.flush();
			}
			responseText = outputStream.toString("utf-8");
			outputStream.close();
			inputStream.close();
			conn.disconnect();
		} else {
			// Null key and trust managers make the context use the platform defaults; a fresh
			// context is built for every request.
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, null, new SecureRandom());
			javax.net.ssl.SSLSocketFactory ssf = sslContext.getSocketFactory();
			HttpsURLConnection shutdownHttps = (HttpsURLConnection) new URL(url)
					.openConnection();
			shutdownHttps.setSSLSocketFactory(ssf);
			shutdownHttps.setDoOutput(true);
			shutdownHttps.setDoInput(true);
			shutdownHttps.setUseCaches(false);
			shutdownHttps.setConnectTimeout(CONNECT_TIMEOUT);
			shutdownHttps.setReadTimeout(READ_TIMEOUT);
			shutdownHttps.addRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			shutdownHttps.addRequestProperty("accept", "application/json");
			HttpClientConfig.addRequestHeaders(shutdownHttps);
			shutdownHttps.setRequestMethod("POST");
			PrintWriter writer = new PrintWriter(shutdownHttps
					.getOutputStream());
			writer.write(HttpPoster.buildQuery(rawData));
			writer.flush();
			BufferedInputStream inputStream = new BufferedInputStream(
					shutdownHttps.getInputStream());
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
				outputStream.flush();
			}
			responseText = outputStream.toString("utf-8");
			outputStream.close();
			inputStream.close();
			shutdownHttps.disconnect();
		}
		return responseText;
	}

	/**
	 * GET请求，可带Range头；仅接受200和206响应
	 */
	public String httpGet(String requestUrl, String range) throws IOException {
		String responseText = "";
		try {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
			// With stale checking off, a dead pooled connection shows up as an IOException during
			// execute.
			HttpConnectionParams.setStaleCheckingEnabled(params, false);
			// Redirects are not followed, so a 3xx response falls through to the IOException
			// below.
			HttpClientParams.setRedirecting(params, false);
			ClientConnectionManager manager = createConnectionManager(params);
			HttpClient httpClient = new DefaultHttpClient(manager, params);

			HttpGet get = new HttpGet(requestUrl);

			// For example, range "bytes=0-99" asks for the first 100 bytes, which a server answers
			// with 206.
			if (range != null)
				get.addHeader("Range", range);
			HttpResponse response = httpClient.execute(get);

			int responseCode = response.getStatusLine().getStatusCode();

			if (responseCode == HttpStatus.SC_OK) {
				responseText = readEntityToString(response.getEntity());
			} else if (responseCode == HttpStatus.SC_PARTIAL_CONTENT) {
				responseText = readEntityToString(response.getEntity());
			} else {
				// The thrown IOException carries no message or status code.
				throw new IOException();
			}
		} catch (IOException e) {
			// IOExceptions are rethrown unchanged; other exceptions, such as
			// IllegalArgumentException for a malformed URL, propagate on their own.
			throw e;
		}
		return responseText;
	}
}
