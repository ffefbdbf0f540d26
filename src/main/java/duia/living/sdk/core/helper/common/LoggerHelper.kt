/*
 * Logs live-module errors at error level as one line, where first, then message; a null part
 * prints as "null".
 */
package duia.living.sdk.core.helper.common

import android.util.Log

/**
 * 直播模块的日志：message写到tag(空时为"living")下，where说明出处(模块与行数)。
 */
object LoggerHelper {
    @JvmStatic
    fun e(message: String?, tag: String?, save: Boolean, where: String?) {
        Log.e(if (tag.isNullOrEmpty()) "living" else tag, "$where $message")
    }
}
