/*
 * Passes the decision to PrivacyManager.isPassIntent on the activity's launching intent. Instances
 * compare equal by type, so a set holds only one.
 */
package privacy.whitelist

import android.app.Activity
import com.evdanix.privacyguide.PrivacyManager

class PrivacyIntentWhiteList : WhiteList {

    override fun isWhiteListed(activity: Activity): Boolean {
        return PrivacyManager.isPassIntent(activity.intent)
    }

    override fun equals(other: Any?): Boolean {
        return other is PrivacyIntentWhiteList
    }

    override fun hashCode(): Int {
        return PrivacyIntentWhiteList::class.java.hashCode()
    }
}
