/*
 * @JvmField exposes jlt to Java as a plain static field; it starts false.
 */
package app.customerservice

/** Switches of the customer-service module: jlt marks the positions sent as "jlt_" ones. */
object FeatureFlags {
    @JvmField
    var jlt = false
}
