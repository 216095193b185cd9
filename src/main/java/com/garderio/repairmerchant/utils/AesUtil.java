/*
 * Encrypts text with AES in ECB mode with PKCS5 padding and returns the cipher bytes as one line
 * of Base64.
 */
package com.garderio.repairmerchant.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a text key; the cipher text is handed on as Base64 text.
 */
public class AesUtil {

    /**
     * Encrypts content with the key (its UTF-8 bytes, 16 of them); returns Base64 text without line
     * breaks, or null when it can't be encrypted.
     */
    public static String encrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // AES accepts key bytes of length 16, 24 or 32; any other length makes init throw.
            // That exception, like a null content or key, is caught and turned into null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] result = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
