/*
 * Base64-encodes a phone number's UTF-8 bytes; NO_WRAP keeps the text on one line with no trailing
 * newline.
 */
package app.config

import android.util.Base64

/**
 * 手机号编码后再上送（Base64，与登录接口返回的手机号相同的编码）。
 */
object PhoneEncoder {

    @JvmStatic
    fun encode(mobile: String): String = Base64.encodeToString(mobile.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
