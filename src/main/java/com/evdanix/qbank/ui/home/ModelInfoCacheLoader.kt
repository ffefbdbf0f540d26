/*
 * Rebuilds the home module list for the current sku and subject from a JSON array cached in the
 * "qbank-setting" preferences, turning each element into a HomeModelInfoEntity with Gson. On both
 * paths it clears the fragment's robot-shown flag before returning.
 */
package com.evdanix.qbank.ui.home

import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.google.gson.Gson
import com.google.gson.JsonParser

internal class ModelInfoCacheLoader(private val fragment:QbankHomeFragment) {

    /**
     * An empty stored string returns null, so null means nothing is cached; a non-empty value that
     * is not a JSON array makes parsing throw.
     */
    fun load(): ArrayList<HomeModelInfoEntity>? {
        val settings = SPUtils.getInstance("qbank-setting")
        val apiConfig = ApiConfig.instance
        val s = settings.getString(
            "qbank_home_moodel_infos_" + apiConfig.sku + "_" +  fragment.getSubjectId())
        if (s.isNotEmpty()) {
            val jsonArray = JsonParser()
                .parse(SPUtils.getInstance("qbank-setting")
                    .getString("qbank_home_moodel_infos_" + apiConfig.sku + "_" + fragment.getSubjectId()))
                .asJsonArray
            val gson = Gson()
            val moduleModels = arrayListOf<HomeModelInfoEntity>()
            for (mElement in jsonArray) {
                val module = gson.fromJson(mElement, HomeModelInfoEntity::class.java)
                moduleModels.add(module)
            }

            fragment.setRobotShownFlag( false)

            return moduleModels
        } else {
            fragment.setRobotShownFlag(false)
            return null
        }
    }
}
