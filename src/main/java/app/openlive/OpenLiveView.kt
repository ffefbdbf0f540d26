/*
 * Sets out the screen states a caller can switch the open-live view between, plus a method that
 * passes the record list to it.
 */
package app.openlive

import com.evdanix.openlive.bean.OpenLive

/**
 * 公开课视图接口。
 */
interface OpenLiveView {

    fun showLoading()

    fun showError()

    fun showEmpty()

    fun showNoNetwork()

    fun showContent()

    fun showRecords(records: List<OpenLive>)
}
