package check.policy

/**
 * Passes when the primary check passes; otherwise the fallback's result decides.
 */
class CompositeCheck : Check {

    private val primaryCheck: Check = LoginCheck()
    private val fallbackCheck: Check = GuardedCheck()

    override fun check(): Boolean {
        val primaryResult = primaryCheck.check()
        // The fallback runs only when the primary check fails, so its side effects happen only in
        // that case.
        return if (!primaryResult) fallbackCheck.check() else primaryResult
    }
}
