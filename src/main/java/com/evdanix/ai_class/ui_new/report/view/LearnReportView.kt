/*
 * Callbacks that deliver report pages, empty and offline states, and section titles.
 */
package com.evdanix.ai_class.ui_new.report.view

import java.util.HashMap

interface LearnReportView {
    fun showData(data: List<Any>, reportType: Int, canLoadMore: Boolean, isLoadMore: Boolean)
    fun showNoNetwork()
    fun emptyView()
    fun setTitleMap(map: HashMap<Int, String>)
}
