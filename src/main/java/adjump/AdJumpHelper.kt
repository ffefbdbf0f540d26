package adjump

import android.content.Context

/**
 * 广告跳转：保存跳转使用的应用上下文，由AQbankApplication在初始化时设置
 */
object AdJumpHelper {
    var context: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
