/*
 * Scans with indexOf and resumes after the end of each match. For "aaaa" and "aa": a match at 0,
 * resume at 2, a match at 2, resume at 4, no further match, count 2.
 */
package com.evdanix.utils.common;

/**
 * Counts the times a piece occurs in a text, without overlaps ("______" holds "___" twice).
 */
public class StringCountUtil {

    public static int countOccurrences(CharSequence text, String piece) {
        // An empty piece would match at every index without advancing the search, so it is
        // answered with 0 up front, as are null arguments.
        if (text == null || piece == null || piece.isEmpty()) {
            return 0;
        }
        String s = text.toString();
        int count = 0;
        int from = s.indexOf(piece);
        while (from >= 0) {
            count++;
            from = s.indexOf(piece, from + piece.length());
        }
        return count;
    }
}
