package check.policy

/**
 * Passes (the privacy guide is still needed) while the primary check passes and the fallback does
 * not: a user who is not logged in and has not yet granted the permission.
 */
class CompositeCheck : Check {

    private val primaryCheck: Check = LoginCheck()
    private val fallbackCheck: Check = GuardedCheck()

    override fun check(): Boolean {
        val primaryResult = primaryCheck.check()
        // The fallback runs only when the primary check passes, so its side effects happen only in
        // that case.
        return if (primaryResult) !fallbackCheck.check() else primaryResult
    }
}
