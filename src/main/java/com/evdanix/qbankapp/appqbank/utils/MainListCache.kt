/*
 * Keeps the home list as one Gson JSON string under "big_main" in a private preferences file.
 * findSku and getSkuInfo read and parse the whole list on every call and take the first entry
 * whose skuId matches, so they find nothing until saveBigMainList has run.
 */
package com.evdanix.qbankapp.appqbank.utils

import android.content.Context
import com.evdanix.qbankapp.appqbank.bean.BigMainBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 首页大列表的离线缓存：最后一次取到的非空列表。
 */
object MainListCache {
    private const val PREFS = "aqbank_main_list"

    fun saveBigMainList(context: Context, list: List<BigMainBean>) {
        // apply() writes to disk in the background, but a read straight after already sees the new
        // string.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("big_main", Gson().toJson(list)).apply()
    }

    fun readBigMainList(context: Context): List<BigMainBean> {
        // With nothing saved yet, an empty list comes back instead of null.
        val json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("big_main", null) ?: return ArrayList()
        return Gson().fromJson(json, object : TypeToken<List<BigMainBean>>() {}.type)
    }

    /** 缓存的首页大列表里 skuId 那一项，没有时为 null */
    @JvmStatic
    fun findSku(context: Context, skuId: Int): BigMainBean? = readBigMainList(context).firstOrNull { it.skuId == skuId }

    /** 切换到 skuId 时保存的sku信息（DeviceInfo2.setSkuInfo），即列表里的那一项 */
    @JvmStatic
    fun getSkuInfo(context: Context, skuId: Int): BigMainBean? = findSku(context, skuId)
}
