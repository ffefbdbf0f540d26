/*
 * Builds the query string that carries the user's name and password to the question bank's own
 * server pages.
 */
package com.example.duia.olqbank.utils;

import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The sign-in the question bank appends to its own server's pages, so they open signed in. */
public class CryptoUtils {

    /** "u=...&p=...&appType=..." with name and password Base64-encoded. */
    public static String encrypt(String username, String password, int appType) {
        // Each value is turned into UTF-8 and then Base64 with no line breaks, and then Uri.encode
        // escapes the '+', '/' and '=' that Base64 can contain: "ab" becomes "YWI=", which becomes
        // "YWI%3D". appType is appended as a plain decimal number.
        return "u=" + Uri.encode(encode(username)) + "&p=" + Uri.encode(encode(password)) + "&appType=" + appType;
    }

    private static String encode(String value) {
        return Base64.encodeToString(String.valueOf(value).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
