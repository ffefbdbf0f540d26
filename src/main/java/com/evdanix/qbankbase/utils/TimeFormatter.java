/*
 * Formats ms as m:ss text and gives the current epoch ms as a decimal string.
 */
package com.evdanix.qbankbase.utils;

/**
 * The time a request is made, as the server's t parameter takes it (ms), and the played time of an audio.
 */
public class TimeFormatter {

    /** "played/total" as m:ss, e.g. (95000, 61000) gives "1:01/1:35". */
    public static String formatTime(long total, int position) {
        return minutes(position) + "/" + minutes(total);
    }

    private static String minutes(long ms) {
        long seconds = ms / 1000;
        // Minutes are never capped or split into hours, so 3,725,000 ms gives 62:05; seconds below
        // 10 get a leading zero.
        return seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
    }

    public static String getTime() {
        return String.valueOf(System.currentTimeMillis());
    }
}
