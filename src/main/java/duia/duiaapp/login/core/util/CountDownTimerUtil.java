/*
 * Keeps only the end instant on the elapsed-realtime clock, so no timer runs and the countdown
 * survives screens closing and the device sleeping, as long as the process lives.
 */
package duia.duiaapp.login.core.util;

import android.os.SystemClock;

/**
 * The one resend countdown that outlives the login screens: Start(seconds) when a code goes out,
 * getCurrentTime() gives the seconds left (0 when it ran out).
 */
public class CountDownTimerUtil {

    private static long endsAt;

    public static void Start(int seconds) {
        endsAt = SystemClock.elapsedRealtime() + seconds * 1000L;
    }

    public static int getCurrentTime() {
        long left = endsAt - SystemClock.elapsedRealtime();
        // Rounds up: 1,500 ms left reads 2 and 1 ms reads 1. Before any Start, endsAt is 0, so the
        // result is 0.
        return left > 0 ? (int) ((left + 999) / 1000) : 0;
    }
}
