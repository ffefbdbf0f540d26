/*
 * Sends each message to Logcat at debug level under the given tag.
 */
package logging

import android.util.Log

/**
 * Debug log of the network layer.
 */
object LogUtil {
    object Default {
        fun log(tag: String, message: String) {
            Log.d(tag, message)
        }
    }
}
