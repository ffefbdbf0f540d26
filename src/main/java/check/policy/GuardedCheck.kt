/*
 * Passes when AppStateHelper reports the permission as granted; any throwable raised by that call
 * counts as a failed check.
 */
package check.policy

import com.evdanix.tool_core.helper.AppStateHelper

internal class GuardedCheck : Check {

    override fun check(): Boolean {
        return try {
            AppStateHelper.hasPermission()
        } catch (ignore: Throwable) {
            false
        }
    }
}
