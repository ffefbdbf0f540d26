/*
 * One check per created activity; true lets the activity through.
 */
package privacy.config

import android.app.Activity

/**
 * Decides whether a created activity is let through the privacy guide.
 */
interface ActivityInterceptor {
    fun intercept(activity: Activity): Boolean
}
