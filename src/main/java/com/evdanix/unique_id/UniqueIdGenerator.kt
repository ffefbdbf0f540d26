/*
 * Creates a new identifier and persists it. createAndStoreId prefers the OAID from a freshly built
 * OaidListener, skipped when the manufacturer string equals the checked literal. Otherwise it
 * falls back to an MD5 of a random UUID plus System.nanoTime. The result is written to the
 * Android/data file through DeviceIdStore, so later reads find it. A single instance is created
 * lazily.
 */
package com.evdanix.unique_id

import com.blankj.utilcode.util.DeviceUtils
import com.tencent.mars.xlog.Log
import java.util.Locale
import java.util.UUID

class UniqueIdGenerator private constructor() {
    private val TAG = "unique_id"

    private val PLACEHOLDER_ANDROID_ID = "ffffffffffffffff"
    private val FALLBACK_MAC = "020000000000"

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            UniqueIdGenerator()
        }
    }

    /**
     * 内部随机id
     */
    private fun generateRandomId(): String {
        // 32 lowercase hex characters. The nanoTime suffix adds input beyond the random UUID.
        return (newUuidString() + System.nanoTime()).md5Hex()
    }
    /**
     * OAID
     */
    private fun readOaid(): String {
        // A null manufacturer does not equal the literal, so the OAID is still attempted.
        return if ("huawei" != DeviceUtils.getManufacturer()?.lowercase(Locale.getDefault())) {
            OaidListener().oaid
        } else ""
    }

    private fun newUuidString(): String {
        return UUID.randomUUID().toString().replace("-", "")
    }

    /**
     * 生成新ID并存储到文件
     */
    fun createAndStoreId(): String {
        var id = ""
        // Only NullPointerException is caught here; any other exception propagates to the caller.
        try {
            id = readOaid()
            if (id.length > 0) {
                Log.e(TAG, "OAID创建成功")
            }
        } catch (e: NullPointerException) {
            Log.e(TAG, "发生内部错误" + e)
        }
        if (id.isEmpty()) {
            Log.e(TAG, "使用 自造id")
            id = generateRandomId()
        }
        DeviceIdStore.writeToSelfFile(DeviceIdStore.deviceIdFileName, id)
        Log.e(TAG, "创建出来后，本地化...id=$id")
        return id
    }



}
