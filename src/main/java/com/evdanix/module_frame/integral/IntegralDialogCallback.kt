/*
 * A single-method listener that receives the change id and commodity id together as Int in one
 * call.
 */
package com.evdanix.module_frame.integral

/**
 * Told which exchange record a successful points redemption created.
 */
interface IntegralDialogCallback {
    fun onRedeemSuccess(changeId: Int, commodityId: Int)
}
