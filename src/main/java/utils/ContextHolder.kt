/*
 * Returns whatever Context AppContextHelper.getContext gives, under a shorter name.
 */
package utils

import android.content.Context
import com.evdanix.tool_core.helper.AppContextHelper

/**
 * 应用的Context。
 */
object ContextHolder {
    fun context(): Context = AppContextHelper.getContext()
}
