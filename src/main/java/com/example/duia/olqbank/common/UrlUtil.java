/*
 * Turns the analysis video's stored address into the form the player takes, and never returns
 * null.
 */
package com.example.duia.olqbank.common;

/** Addresses of the question bank's media. */
public class UrlUtil {
    /** The analysis video's address as the player takes it: trimmed, "" for none. */
    public static String buildUrl(String url) {
        return url == null ? "" : url.trim();
    }
}
