/*
 * Opens the integral centre through the IntegralAExportHelper singleton. The jump uses neither the
 * context nor the fragment manager it is given.
 */
package com.evdanix.qbank.utils

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.evdanix.module_frame.integral.IntegralAExportHelper

/**
 * Where a user without VIP goes when the app has an integral shop (sp_qbank_have_integral_shop):
 * the integral centre, where VIP papers are exchanged for points.
 */
object IntegralShopJumper {

    @JvmStatic
    fun jump(context: Context?, fragmentManager: FragmentManager?) {
        IntegralAExportHelper.getInstance().jumpIntegralCenterNewActivity(false)
    }
}
