/*
 * Reads the status bar height from BarUtils; @JvmStatic gives Java callers a plain static call.
 */
package com.example.duia_customerService.utils

import android.app.Activity
import com.blankj.utilcode.util.BarUtils

object StatusBarHelper {
    @JvmStatic
    fun getStatusBarHeight(activity: Activity): Int = BarUtils.getStatusBarHeight()
}
