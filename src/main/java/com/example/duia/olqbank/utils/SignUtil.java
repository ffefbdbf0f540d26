/*
 * Hashes the UTF-8 bytes of the text with MD5 and returns 32 lower-case hex characters.
 */
package com.example.duia.olqbank.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Signs request parameters: the lower-case hex MD5 of the joined text. */
public class SignUtil {
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes a negative byte such as -1 print as "ff", and %02x pads
                // 0x0a to "0a", so every byte gives exactly two characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must support MD5 and UTF-8, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}
