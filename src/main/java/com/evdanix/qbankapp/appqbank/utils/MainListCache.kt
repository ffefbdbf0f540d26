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
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("big_main", Gson().toJson(list)).apply()
    }

    fun readBigMainList(context: Context): List<BigMainBean> {
        val json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("big_main", null) ?: return ArrayList()
        return Gson().fromJson(json, object : TypeToken<List<BigMainBean>>() {}.type)
    }
}
