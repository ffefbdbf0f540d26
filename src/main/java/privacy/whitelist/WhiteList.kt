package privacy.whitelist

import android.app.Activity

/**
 * Decides whether an activity is whitelisted.
 */
interface WhiteList {
    /**
     * Each implementation judges one activity by itself; CompositeWhiteList combines them.
     */
    fun isWhiteListed(activity: Activity): Boolean
}
