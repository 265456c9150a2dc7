package com.melsalia.utils.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the pay server's "callback" field: AES (ECB, PKCS5 padding) of UTF-8 text, Base64
 * encoded, with the MD5 digest of the key text as the 128-bit key.
 */
public class CipherUtils {

    public static String decrypt(String data, String key) throws Exception {
        // MD5 always gives 16 bytes, so any key text becomes a valid AES-128 key.
        byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        // A wrong key or altered data typically fails the padding check and throws from doFinal.
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
