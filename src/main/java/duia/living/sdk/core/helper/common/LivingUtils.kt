package duia.living.sdk.core.helper.common

/**
 * 直播间的公共状态：当前是否竖屏(直播间随屏幕方向改写，弹层据此选竖屏或横屏的样式)。
 */
object LivingUtils {
    @JvmStatic
    var isPortrait: Boolean = true
}
