/*
 * Holds one selectable city entry. It starts unselected, with a null name and code 0; the name
 * stays null until setCityName is called.
 */
package com.evdanix.qbank_transfer.bean.list

class TerrainEntity {


    private var isSelecte = false//是否选中
    private var cityName: String? = null
    var cityCode: Int = 0

    fun getIsSelect(): Boolean {
        return isSelecte
    }

    fun setIsSelect(isSelecte: Boolean) {
        this.isSelecte = isSelecte
    }

    fun getCityName(): String? {
        return cityName
    }

    fun setCityName(cityName: String) {
        this.cityName = cityName
    }
}
