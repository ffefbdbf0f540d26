/*
 * Two outcomes of the privacy prompt: agreed or declined.
 */
package contract

/** The answer of LoginPrivacyDialog. */
interface PrivacyCallback {
    fun onAgree()
    fun onDisagree()
}
