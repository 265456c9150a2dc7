package com.melsalia.utils.crypto;

import android.util.Base64;

import com.galretix.crypto.Md5Util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * encode is the MD5 hex of every request signature. encrypt and decrypt are DES (ECB) with an
 * 8-character key, Base64 text; the same input gives the same output, so stored values can be
 * matched in a WHERE clause.
 */
public class CryptoUtils {

    public static String encode(String text) {
        return Md5Util.encode(text);
    }

    /**
     * ECB with a fixed key is what makes equal values encrypt equally. Changing the key or the
     * mode leaves stored values unreadable and unmatched.
     */
    public static String encrypt(String plain, String key) throws Exception {
        byte[] bytes = des(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decrypt(String encrypted, String key) throws Exception {
        byte[] bytes = des(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static Cipher des(int mode, String key) throws Exception {
        // DESKeySpec uses the first 8 bytes of the UTF-8 key. Fewer than 8 throws
        // InvalidKeyException, and extra bytes are ignored.
        DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return cipher;
    }
}
