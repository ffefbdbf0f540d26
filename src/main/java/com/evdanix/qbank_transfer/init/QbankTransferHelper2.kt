/*
 * Keeps the host's QbankInitConfig in one lazily created instance, and starts the question bank's
 * setup by calling initQBank on QbankRouterHelper through reflection. syncData must run first,
 * because callBack, getCallBack and getConfig all unwrap the stored config with !!. Reading any of
 * them earlier throws NullPointerException.
 */
package com.evdanix.qbank_transfer.init

import com.evdanix.qbank.api.QbankRouterHelper
import com.tencent.mars.xlog.Log

class QbankTransferHelper2 private constructor() {

    companion object {
        /**
         * SYNCHRONIZED lazy builds the instance only once, even when several threads ask for it at
         * the same time.
         */
        @get:JvmName("instanceRef")
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { QbankTransferHelper2() }

        // Callers reach the instance as instance, lazyInstance, getInstance() and getLazyInstance().
        val lazyInstance: QbankTransferHelper2 @JvmName("lazyInstanceRef") get() = instance
        fun getInstance() = instance
        fun getLazyInstance() = instance

        fun syncData(callBack: QbankInitConfig) {
            // The config is stored before the reflective call, so it is set even when that call
            // fails. A missing method, or an exception thrown inside initQBank (wrapped as
            // InvocationTargetException), is logged and swallowed.
            instance.config = callBack
            try {
                val clazz = QbankRouterHelper::class.java
                val method = clazz.getDeclaredMethod("initQBank")
                method.invoke(clazz)
            } catch (e: Exception) {
                Log.e(
                    "QbankTransferHelper",
                    "(getSyncData:${Thread.currentThread().stackTrace[2].lineNumber})" +
                            " --->><><><><><><题库->同步数据反射失败><><><><><")
                e.printStackTrace()
            }
        }
    }

    private var config: QbankInitConfig? = null
    val callBack: QbankInitConfig @JvmName("callBackValue") get() = getCallBack()
    fun getCallBack(): QbankInitConfig {
        return config!!
    }

    fun getConfig() = getCallBack()
    fun getLazyInstance() = this
}
