/*
 * Reads the subject list that is cached as a JSON array under "qbank_transfer_subject_data_" plus
 * the sku in the "qbank-setting" preferences. Each array element becomes a HomeSubjectEntity
 * through Gson, in array order.
 */
package com.evdanix.qbank.ui.home

import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.google.gson.Gson
import com.google.gson.JsonParser

internal object SubjectCacheLoader {

    /**
     * An empty stored string returns null, so null means no cache; a stored value that is not a
     * JSON array makes parsing throw.
     */
    fun load(): ArrayList<HomeSubjectEntity>? {
        val settings = SPUtils.getInstance("qbank-setting")
        val apiConfig = ApiConfig.instance
        val s = settings.getString(
            "qbank_transfer_subject_data_" + apiConfig.sku)
        if (s.isNotEmpty()) {
            val jsonArray = JsonParser()
                .parse(SPUtils.getInstance("qbank-setting")
                    .getString("qbank_transfer_subject_data_" + apiConfig.sku))
                .asJsonArray
            val gson = Gson()
            val homeSubjects = arrayListOf<HomeSubjectEntity>()
            for (jsonelement in jsonArray) {
                val subjectEntity = gson.fromJson(jsonelement, HomeSubjectEntity::class.java)
                homeSubjects.add(subjectEntity)
            }
            return homeSubjects
        } else {
            return null
        }
    }
}
