/*
 * Public entry point that caches the id in memory. init must be called once with the Application:
 * it installs the context holder and runs DeviceIdStore.restoreBackup synchronously. The uniqueId
 * getter fills an empty value from the stored files and then, if still empty, generates and stores
 * a new one. Before init, the getter returns "" and touches no storage. refreshUniqueId always
 * creates and stores a fresh id, replacing the cached one.
 */
package com.evdanix.unique_id

import android.app.Application
import com.tencent.mars.xlog.Log

class UniqueIdManager private constructor() {
    private val TAG = "unique_id"

     var uniqueId = "";get() {
        if(initInvoke){
            if (field.isEmpty()) {
                // Reads the cache file and then the Android/data file. If both are empty, the next
                // check generates a new id.
                field = DeviceIdStore.getDeviceId().toString()
                Log.e(TAG, "getUniqueID from file。。。mUniqueID = $field")
            }
            if (field.isEmpty()) {
                // The getter's own field is overwritten again by the returned id, which
                // refreshUniqueId has also stored through the private setter.
                field = refreshUniqueId()
                Log.e(TAG, "getUniqueID createID...mUniqueID = $field")
            }
            Log.e(TAG, "getUniqueID mUniqueID = $field")
            return field
        }else{
            Log.e(TAG,"请先调用DuiaUniqueID.INSTANCE.init()")
            return ""
        }
    }
        private set
    private var initInvoke = false
    companion object{
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            UniqueIdManager()
        }
    }

    fun init(application: Application){
        // Repeated init calls are ignored. The provider is set up before restoreFromBackup because
        // DeviceIdStore takes its context from ApplicationHolder.
        if (!initInvoke) {
            initInvoke = true
            ApplicationHolder.getInstance().init(application)
            restoreFromBackup()
        }
    }

    private fun restoreFromBackup() {
        Log.e(TAG, "init。Runnable。。restoreBackup")
        uniqueId = DeviceIdStore.restoreBackup()
    }


    /**
     * Always writes a new id to the Android/data file, regardless of what was stored before.
     */
    fun refreshUniqueId(): String {
        val id = UniqueIdGenerator.instance.createAndStoreId()
        uniqueId = id
        return id
    }

    fun isInitialized(): Boolean {
        return initInvoke
    }


}
