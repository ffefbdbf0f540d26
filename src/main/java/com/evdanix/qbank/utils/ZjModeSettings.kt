/*
 * Persists a mode number in the qbank-setting preferences file, defaulting to 2 when it is unset.
 */
package com.evdanix.qbank.utils

import com.blankj.utilcode.util.SPUtils

object ZjModeSettings {

    var zjMode: Int
        get() = SPUtils.getInstance("qbank-setting").getInt("zj_mode", 2)
        set(value) {
            SPUtils.getInstance("qbank-setting").put("zj_mode", value)
            // Writing a mode also records that one was chosen, so isZjModeSelected stays false
            // until the first write.
            isZjModeSelected = true
        }

    var isZjModeSelected: Boolean
        get() = SPUtils.getInstance("qbank-setting").getBoolean("zj_mode_selected", false)
        set(value) {
            SPUtils.getInstance("qbank-setting").put("zj_mode_selected", value)
        }
}
