/*
 * Keeps a device identifier in plain files and recovers it at startup. A read first tries a file
 * under the external cache directory and then a file under external Android/data/<package>. When
 * only the cache copy holds a value, that value is copied into the Android/data file.
 * restoreBackup adds a third source: an "id,hash" record in the internal files directory, checked
 * by isValidRecord. Only when every source is empty does it ask UniqueIdGenerator for a new id. An
 * MSA-support flag in SharedPreferences is shared with OaidListener, and every context comes from
 * ApplicationHolder, so that holder must be initialised before any call.
 */
package com.evdanix.unique_id

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.blankj.utilcode.util.FileIOUtils
import com.tencent.mars.xlog.Log
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import okio.buffer
import okio.source

object DeviceIdStore {

    val deviceIdFileName = ".deviceId"

    /**
     * ******************** 自定义存储 *******************
     */
    private val storageRoots = arrayListOf(
        "/Duia/files",
        "/",
        "/Tencent",
        "/alipay" // 支付宝
    )

    private val appDirs = arrayListOf(
        "/",
        "/Tencent/MicroMsg",
        "/Tencent/MobileQQ",
        "/alipay/com.eg.android.AlipayGphone"
    )

    private val TAG = "unique_id"

    private val prefsName = "unique_id"

    private val msaSupportKey = "MSA_SUPPORT"

    /**
     * Computed once, on first access, and then reused, so ApplicationHolder must already hold a
     * context at that point. Reads look here, but no method in these files writes to this
     * directory.
     */
    private val cacheDirPath by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        ApplicationHolder.context().externalCacheDir?.path.toString() + File.separator + "deviceId" + File.separator
    }

    fun getDeviceId(): String? {
        return readFromSelfFile(deviceIdFileName)
    }

    private val androidDataDir: String
        get() {
            // Recomputed on every access. This is the directory that writeToSelfFile writes to and
            // that readFromAndroidData reads from.
            return (Environment.getExternalStorageDirectory().absolutePath + File.separator + "Android/data/" + ApplicationHolder.context().packageName + "/").toString() + File.separator
        }

    /**
     * Internal files directory; restoreBackup expects the record here as "id,saltedMd5(id)".
     * Despite the nullable type, a File is always returned.
     */
    private fun selfFile(context: Context): File? = File(context.filesDir, deviceIdFileName)

    /**
     * Appended to the content before hashing in saltedMd5, so changing it makes every existing
     * record fail isValidRecord.
     */
    private const val SALT = "REPLACE_WITH_SALT"

    /**
     * MD5摘要，返回16进制字符串
     */
    fun md5Hex(message: String, upperCase: Boolean): String {
        // Hashes the UTF-8 bytes of message (Kotlin's default for toByteArray). If no MD5 provider
        // exists, it logs and returns an empty string instead of throwing.
        return try {
            val alg = MessageDigest.getInstance("MD5")
            val b = alg.digest(message.toByteArray())
            bytesToHex(b, upperCase)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 字节数组转16进制字符串
     */
    fun bytesToHex(bytes: ByteArray, upperCase: Boolean): String {
        val buf = StringBuffer()
        for (offset in bytes.indices) {
            // Bytes are signed, so negatives are shifted into 0..255, and values below 16 get a
            // leading zero. For example, byte -1 becomes 255 and then "ff", and byte 10 becomes
            // "0a", so each byte always yields two characters.
            var i = bytes[offset].toInt()
            if (i < 0) i += 256
            if (i < 16) buf.append("0")
            buf.append(Integer.toHexString(i))
        }
        return if (upperCase) buf.toString().uppercase() else buf.toString().lowercase()
    }

    /**
     * @param content 待加密的字符串
     * @return 加密后的字符串
     */
    fun saltedMd5(content: String): String {
        // Uses the extension's default, so the result is 32 lowercase hex characters.
        return (content + SALT).md5Hex()
    }

    /**
     * 判断文件内容是否合法
     */
    fun isValidRecord(content: String): Boolean {
        val array = content.split(",")
        // Valid only for exactly one comma, with the second part matching the salted hash of the
        // first. An empty string splits to one element and a value with extra commas splits to
        // more, so both are rejected.
        return array.size == 2 && saltedMd5(array[0]) == array[1]
    }

    fun isMsaSupported(): Boolean {
        // Defaults to true, so the SDK is tried until a failure has been stored with
        // setMsaSupported(false). No code in these files sets the flag back to true.
        return ApplicationHolder.context().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(msaSupportKey, true)
    }




    fun setMsaSupported(supported: Boolean) {
        ApplicationHolder.context().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(msaSupportKey, supported).apply()
    }



    /**
     * 按行读取文件的全部内容
     */
    fun readFileText(file: File): String? {
        // Lines are joined without separators. A missing file, a directory or an IOException each
        // give "", so null is never returned despite the type.
        val sb = StringBuffer()
        try {
            if(!file.exists()){
                return ""
            }
            if(file.isDirectory){
                return ""
            }
            val bufferedSource = file.source().buffer()
            var text: String? = null
            while (bufferedSource.readUtf8Line().also { text = it } != null) {
                sb.append(text)
            }
            bufferedSource.close()
            return sb.toString()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * 从App自己的cache目录读取数据
     * @param filename
     * @return  获取失败会返回空字符串
     */
    fun readFromSelfFile(filename: String): String? {
        // A null result from the library, such as for a missing file, is turned into "" so that
        // the emptiness checks below treat it as absent.
        var id = FileIOUtils.readFile2String(cacheDirPath + filename)
        if (id == null) {
            id = ""
        }
        if (TextUtils.isEmpty(id)) {
            Log.e(TAG, "readFromSelfFile。。id为空，从readFromSelfFileAndroidData再读取")
            id = readFromAndroidData(filename)
            Log.e(TAG, "readFromSelfFileAndroidData。。，从readFromSelfFileAndroidData再读取id:$id")

        } else {
            // The cache copy exists but the Android/data copy is empty. Copying it over lets the
            // id survive a clearing of the cache directory, and the cache value is still what gets
            // returned.
            if (TextUtils.isEmpty(readFromAndroidData(filename))) {
                Log.e(
                    TAG,
                    "readFromSelfFile。。id不为空，然后再存到writeToSelfFile2AndroidData里边一份，防止华为缓存清理掉老的地址的id"
                )
                writeToSelfFile(filename, id)
            }
        }
        return id
    }

    /**
     * 写id到AndroidData目录下的文件
     * @param filename
     * @param id
     */
    fun writeToSelfFile(filename: String, id: String?) {
        // Overwrites any previous content (append = false).
        FileIOUtils.writeFileFromString(androidDataDir + filename, id, false)
    }

    /**
     * 从AndroidData目录读取 id文件
     * @param filename
     * @return  获取失败会返回空字符串
     */
    private fun readFromAndroidData(filename: String): String {
       return  FileIOUtils.readFile2String(androidDataDir + filename) ?: ""
    }

    /**
     * Lookup order: cache file, then Android/data file (both via readFromSelfFile), then the
     * internal record, and finally a newly generated id. Any exception in the outer block leaves
     * whatever was found so far, and null becomes "".
     */
    fun restoreBackup(): String {
        var uniqueID: String? = null
        try {
            Log.e(TAG, "restoreBackup。。。。。。。。。")
            val fileName = deviceIdFileName
            uniqueID = readFromSelfFile(fileName)

            Log.e(TAG, "文件读取出来的设备id:$uniqueID。。。。。。。。")
            try {
                // The internal record is consulted only when both external files are empty.
                if (uniqueID == null || uniqueID == "") {
                    Log.e(TAG, "沙盒。。。。。。。。。")
                    val app = ApplicationHolder.context()
                    val file = selfFile(app)
                    val storagePath = file?.absolutePath
                    Log.e(TAG, "沙盒地址:$storagePath。。。。。。。。。")
                    if (file != null) {
                        val record = readFileText(file)
                        if(record!=null){
                            Log.e(TAG,"沙盒路径:$storagePath....沙盒deviceid:$record。。。。。。。。。")
                            if (DeviceIdStore.isValidRecord(record)) {
                                Log.e(TAG,"有值...沙盒路径:$storagePath....沙盒deviceid:${record.split(",")[0]}。。。。。。。。。")
                                // Keeps the id part of a valid record and writes it to the
                                // Android/data file, so the next readFromSelfFile finds it without
                                // the record.
                                uniqueID = record.split(",")[0]
                                DeviceIdStore.writeToSelfFile(fileName, uniqueID)
                                Log.e(TAG, "writeToSelfFile2AndroidData mUniqueID = $uniqueID")
                            }
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
            // Also reached when the record step threw, because that exception is swallowed just
            // above.
            if (uniqueID == null || uniqueID == "") {
                Log.e(
                    TAG,
                    "这一步基本只有第一次的新用户会走，因为文件里没有值还 ...getUniqueID createID"
                )
                uniqueID = UniqueIdGenerator.instance.createAndStoreId()
            }
            Log.e(TAG, "初始化最后的:mUniqueID:$uniqueID")
        } catch (e: Exception) {
            Log.e(TAG, "异常mUniqueID\n" + e.message)

        }
        return uniqueID ?: ""
    }

}
