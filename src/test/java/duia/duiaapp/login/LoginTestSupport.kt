/*
 * Polling helper for the login tests: it sleeps 20 ms, idles the main looper, and returns quietly
 * at the deadline, so the caller's own assertion reports any failure.
 */
package duia.duiaapp.login

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until what() holds or the time is up: the screens' server calls answer on other threads. */
fun waitFor(millis: Long = 15000, what: () -> Boolean) {
    val deadline = System.currentTimeMillis() + millis
    while (!what() && System.currentTimeMillis() < deadline) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
