package com.galsarix.sdk;

class Md5Util {

	/** Lower-case hex MD5, the same as the ops-log SDK's. */
	static String encode(String text) {
		// Delegates so both SDKs produce identical digests for the same text.
		return com.galretix.crypto.Md5Util.encode(text);
	}
}
