/*
 * Host callbacks for the login choice, an unchecked privacy box, and closing.
 */
package contract

/** What SYLoginFragmentDialog (the one-key login sheet) reports to its host. */
interface SYLoginListener {
    fun onOneKeyLogin()
    fun onOtherLogin()
    fun onPrivacyUnchecked()
    fun finish()
}
