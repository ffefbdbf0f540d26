/*
 * Holds the application context used for ad jumps, set through init; reading it before init gives
 * null. init keeps applicationContext, so no activity is held.
 */
package adjump

import android.content.Context

/**
 * 广告跳转：保存跳转使用的应用上下文，由AQbankApplication在初始化时设置。
 * 按广告id跳转要由广告服务给出目标页面，广告服务不在本构建中（替身）：不打开任何页面。
 */
object AdJumpHelper {
    var context: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun jumpById(context: Context, scene: String, position: String, adId: Int) {
    }
}
