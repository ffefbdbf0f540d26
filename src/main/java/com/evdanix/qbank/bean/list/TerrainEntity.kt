/*
 * Holds one selectable city entry: a numeric code, an optional name and a selection flag.
 */
package com.evdanix.qbank.bean.list

class TerrainEntity {
    /**
     * Starts unselected and changes only through setIsSelect.
     */
    private var isSelecte = false
    var cityCode = 0
    private var cityName: String? = null

    fun getCityName(): String? {
        return cityName
    }

    fun setCityName(cityName: String) {
        this.cityName = cityName
    }

    fun getIsSelect(): Boolean {
        return isSelecte
    }

    fun setIsSelect(isSelecte: Boolean) {
        this.isSelecte = isSelecte
    }
}
