/*
 * A single eagerly created instance whose list starts empty. The sending screen replaces the list
 * whole, and the receiving pages read it.
 */
package com.evdanix.qbank.utils

/**
 * Holds the recitation list that a list screen hands to QbankRecitePageActivity (page type 3)
 * and its detail pages.
 */
class QbankReciteDataManager private constructor() {
    var recites: List<com.evdanix.qbank.bean.recite.ReciteDetailVo> = ArrayList()

    companion object {
        private val manager = QbankReciteDataManager()

        @JvmStatic
        fun getInstance() = manager
    }
}
