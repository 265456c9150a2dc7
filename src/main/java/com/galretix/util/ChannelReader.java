/*
 * Reads key=value settings from a text entry under META-INF in the installed APK and exposes the
 * channel, ad id and log flag stored there. The APK at the application's source path is opened as
 * a zip, and the entry is found by name. Each line of the form key=value becomes a map entry.
 * Every public getter parses the file again on each call.
 */
package com.galretix.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReader {

	private static final String CHANNEL_FILE_NAME = "joy_channel.txt";

	private static final String AD_ID_KEY = "adsdk_adid";

	private static final String APP_CHANNEL_KEY = "adsdk_app_channel";

	private static final String LOG_STATE_KEY = "sdk_log_state";

	private static final String EMPTY_STRING = "";

	/**
	 * Returns null when the entry is missing, empty or unreadable, or when it lacks the key.
	 */
	private static String getMetaValue(Context context, String metaFileName,
			String key) {
		HashMap kvs = readMetaInfo(context, metaFileName);
		if (kvs != null && kvs.size() > 0) {
			for (Iterator iterator = kvs.keySet().iterator(); iterator
					.hasNext();) {
				String mapKey = (String) iterator.next();
				if (key.equals(mapKey)) {
					return (String) kvs.get(mapKey);
				}
			}
		}
		return null;
	}

	/**
	 * Returns null when the entry is absent, when its size is zero or unknown (getSize gives -1),
	 * when it yields no pairs, or when any exception occurs; the zip is closed in every case.
	 */
	private static HashMap readMetaInfo(Context context, String metaFileName) {
		String sourcePath = context.getApplicationInfo().sourceDir;
		String destMetaFileName = "META-INF/" + metaFileName;
		ZipFile zipFile = null;
		boolean found = false;
		try {
			zipFile = new ZipFile(sourcePath);
			ZipEntry entry = null;
			String entryName = null;
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				entry = (ZipEntry) entries.nextElement();
				entryName = entry.getName();
				if (entryName.equals(destMetaFileName)) {
					found = true;
					break;
				}
			}
			if (!found || TextUtils.isEmpty(entryName) || !(entry.getSize() > 0)) {
				return null;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					zipFile.getInputStream(entry)));
			String line;
			HashMap metaInfo = new HashMap();
			while ((line = reader.readLine()) != null) {
				// All spaces are removed, so "adsdk_app_channel = web 1" gives key
				// adsdk_app_channel and value web1. The limit of 2 keeps any later '=' in the
				// value, lines without '=' are dropped, and a repeated key keeps its last value.
				line = line.replaceAll(" ", "").replace("\n", "");
				String[] kv = line.split("=", 2);
				if (kv != null && kv.length >= 2) {
					metaInfo.put(kv[0], kv[1]);
				}
			}
			reader.close();
			if (metaInfo.size() > 0) {
				return metaInfo;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return null;
	}

	public static String getAppChannel(Context context) {
		String value = getMetaValue(context, CHANNEL_FILE_NAME, APP_CHANNEL_KEY);
		// A missing or blank value comes back as the empty string, never null.
		if (TextUtils.isEmpty(value)) {
			value = EMPTY_STRING;
		}
		return value;
	}

	public static String getAdId(Context context) {
		String value = getMetaValue(context, CHANNEL_FILE_NAME, AD_ID_KEY);
		if (TextUtils.isEmpty(value)) {
			value = EMPTY_STRING;
		}
		return value;
	}

	public static boolean isLogEnabled(Context context) {
		String value = getMetaValue(context, CHANNEL_FILE_NAME, LOG_STATE_KEY);
		// Only a case-insensitive "true" enables logging; an absent or different value gives
		// false.
		if (value != null && value.equalsIgnoreCase("true")) {
			return true;
		}
		return false;
	}
}
