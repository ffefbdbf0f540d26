/*
 * Accepts an activity started as the launcher entry, meaning its intent has ACTION_MAIN and
 * CATEGORY_LAUNCHER.
 */
package privacy.whitelist

import android.app.Activity
import android.content.Intent

class LauncherActivityWhiteList : WhiteList {

    override fun isWhiteListed(activity: Activity): Boolean {
        val intent = activity.intent
        return intent.action == Intent.ACTION_MAIN &&
                intent.hasCategory(Intent.CATEGORY_LAUNCHER)
    }

    /**
     * All instances are equal and share one hash, so a set such as CompositeWhiteList's keeps at
     * most one.
     */
    override fun equals(other: Any?): Boolean {
        return other is LauncherActivityWhiteList
    }

    override fun hashCode(): Int {
        return LauncherActivityWhiteList::class.java.hashCode()
    }
}
