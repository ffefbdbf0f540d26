/*
 * Groups three integer flag values, 100, 2 and -1, in the flags companion object.
 */
package com.evdanix.qbank_transfer

 interface QbankFlagConstants {

    companion object flags {
         val value100 = 100
        //跳转到微求职添加标示
         val value2 = 2
        //进入直播间
        val valueNeg1 = -1
    }

}
