/*
 * Turns a string into the lowercase hex MD5 of its UTF-8 bytes.
 */
package com.kwai.monitor.e;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    /**
     * The lowercase hex MD5 of the string's UTF-8 bytes; "" for null or empty.
     */
    public static String digest(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            // Fixing UTF-8 keeps the hash independent of the platform's default charset.
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // %02x on a byte prints its unsigned value in two digits, so -1 gives ff and 10
                // gives 0a; the 16 bytes make 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
