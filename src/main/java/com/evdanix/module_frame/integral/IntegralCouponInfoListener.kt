/*
 * Callback contract: implementers must supply coupon info handling, while the sign-in failure hook
 * does nothing by default.
 */
package com.evdanix.module_frame.integral

interface IntegralCouponInfoListener {
    fun getCouponInfo(type : Int ,  isAuto : Boolean)

    /**
     * 签到失败
     */
    fun signErroOrException(error : IntegralSignStateListener.StateInfo ,  s : String){

    }
}
