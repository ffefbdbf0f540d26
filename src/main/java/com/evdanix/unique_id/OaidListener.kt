/*
 * Fetches the OAID from the MSA SDK as part of construction: init calls InitSdk with this object
 * as the callback. OnSupport stores the id only when the SDK reports support, returns a non-empty
 * id, and InitSdk returned 0. An unsupported report or any nonzero InitSdk code is saved through
 * DeviceIdStore.setMsaSupported(false), so later instances skip the SDK entirely. The oaid
 * property holds a value right after construction only if the callback has already run; otherwise
 * it is "".
 */
package com.evdanix.unique_id

import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.tencent.mars.xlog.Log
import java.util.Locale

class OaidListener : IIdentifierListener {
    private val TAG = "unique_id"
    var oaid:String = ""
        private set
    /**
     * Left at 0 when the SDK is skipped. OnSupport checks it, so a callback after a failed InitSdk
     * never sets oaid.
     */
    private var returnCode = 0

    init {
        initMsaSdk()
    }

    private fun initMsaSdk() {
        if (!DeviceIdStore.isMsaSupported()) {
            Log.e(TAG, "抛出过异常，已被设定为不支持的厂商，不再进行OAID的获取")
            return
        }
        Log.e(TAG, "MSA init start time = " + System.currentTimeMillis())
        returnCode = MdidSdkHelper.InitSdk(
            ApplicationHolder.context(),
            true,
            this
        )
        Log.e(TAG, "MSA init end time = " + System.currentTimeMillis())
        Log.e(TAG, "MSA InitSdk returnCode = $returnCode")
        // Every nonzero code marks the device unsupported for later calls, including the one whose
        // message says the result arrives asynchronously in the callback.
        if (returnCode != 0) {
            DeviceIdStore.setMsaSupported(false)
        }

        val errorMessage: String = when (returnCode) {
            0 -> "MSA InitSdk Success:初始化成功，结果会同步返回"
            1008611 -> "MSA InitSdk Error:不支持的设备厂商"
            1008612 -> "MSA InitSdk Error:不支持的设备"
            1008613 -> "MSA InitSdk Error:加载配置文件出错"
            1008614 -> "MSA InitSdk Error:获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程"
            1008615 -> "MSA InitSdk Error:反射调用出错"
            else -> "MSA InitSdk Error:未知的错误"
        }
        Log.e(TAG, errorMessage)
    }

    override fun OnSupport(isSupport: Boolean, _supplier: IdSupplier?) {
        val startTime = System.currentTimeMillis()
        Log.e(
            TAG, "MSA init complete time = " + startTime +
                    "\nisSupport = " + isSupport +
                    " OAID = " + _supplier?.oaid
        )

        if (!isSupport) {
            DeviceIdStore.setMsaSupported(false)
        }

        if (isSupport) {
            // A supported but empty id leaves oaid unchanged.
            if (_supplier?.oaid.isNullOrEmpty()) {
                return
            }
            if (returnCode == 0) {
                oaid = _supplier?.oaid!!
                // "unknown" in any letter case is turned into "", so callers fall back to a
                // generated id.
                if (oaid.lowercase(Locale.ROOT) == "unknown") {
                    oaid = ""
                }
            }
        }
    }
}
