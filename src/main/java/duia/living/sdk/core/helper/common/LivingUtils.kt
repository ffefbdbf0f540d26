/*
 * Process-wide helpers for the live room: an orientation flag that callers overwrite, a login-mode
 * read from online config parameters, and drawable-to-bitmap conversion with width-based scaling.
 */
package duia.living.sdk.core.helper.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.evdanix.onlineconfig.api.OnlineConfigAgent

/**
 * 直播间的公共状态：当前是否竖屏(直播间随屏幕方向改写，弹层据此选竖屏或横屏的样式)。
 */
object LivingUtils {
    /**
     * Starts true, so code that reads it before any rotation is seen uses the portrait style.
     */
    @JvmStatic
    var isPortrait: Boolean = true

    /** 登录 CC 的方式(在线参数 CC_LOGIN_TYPE)："2" 用 token 登录，其他用播放密码 */
    @JvmStatic
    fun getCCLoginType(context: Context): String? =
        OnlineConfigAgent.getInstance().getConfigParams(context, "CC_LOGIN_TYPE")

    @JvmStatic
    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) return null
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        // A drawable with no intrinsic size (a color fill reports -1) is drawn into a 1 px side,
        // because createBitmap rejects zero or negative sizes.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    /** 按宽缩放，高随比例 */
    @JvmStatic
    fun zoom(bitmap: Bitmap?, targetWidth: Int): Bitmap? {
        if (bitmap == null || bitmap.width <= 0 || targetWidth <= 0) return bitmap
        // Multiplies before dividing to keep the ratio in integer math: 300×200 scaled to width
        // 150 gives 200*150/300 = 100, and the result is at least 1 for very flat images.
        val height = Math.max(1, bitmap.height * targetWidth / bitmap.width)
        return Bitmap.createScaledBitmap(bitmap, targetWidth, height, true)
    }
}
