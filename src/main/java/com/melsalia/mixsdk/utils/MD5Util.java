package com.melsalia.mixsdk.utils;

import com.melsalia.utils.crypto.CryptoUtils;

public class MD5Util {
    /** The MD5 digest of the text, in hex. */
    public static String getMd5(String text) {
        return CryptoUtils.encode(text);
    }
}
