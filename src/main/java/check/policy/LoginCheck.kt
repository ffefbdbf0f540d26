/*
 * Passes only while AppStateHelper reports that the user is not logged in.
 */
package check.policy

import com.evdanix.tool_core.helper.AppStateHelper

internal class LoginCheck : Check {

    override fun check(): Boolean {
        return !AppStateHelper.isLogin()
    }
}
