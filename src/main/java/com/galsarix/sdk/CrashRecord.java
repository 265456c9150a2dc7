package com.galsarix.sdk;

import java.io.File;

/**
 * One stored crash: a CrashLog row and its log file. Records queue for upload in the order of
 * their row ids; the empty record that wakes a stopping uploader comes first.
 */
public class CrashRecord implements Comparable<CrashRecord> {
	public static String DEFAULT_VALUE = SdkConfig.DEFAULT_VALUE;

	public String id;
	public String appId;
	public String appKey;
	public String channelId;
	public String device;
	public String osVersion;
	public String netWorkType;
	public String sdkVersionCode;
	public String sdkVersion;
	public String userId;
	public String exSDKVersionCode;
	public String exSDKVersion;
	public String reason;
	public String cpuType;
	public String timestamp;
	public String packageVersion;
	public String fileName;
	public File file;

	private long order() {
		// A null id orders as -1, ahead of any non-negative row id, which puts the empty wake-up
		// record first. A non-numeric id throws NumberFormatException.
		return id == null ? -1 : Long.parseLong(id);
	}

	@Override
	public int compareTo(CrashRecord another) {
		return Long.compare(order(), another.order());
	}
}
