/*
 * Declares three asynchronous open-live list queries, for recent, recorded and today's lists, and
 * each delivers its result through an ApiCallback.
 */
package app.openlive

import com.evdanix.openlive.bean.OpenLive
import com.evdanix.openlive.http.ApiCallback

/**
 * 公开课仓库层接口。
 */
interface OpenLiveRepository {

    fun findRecent(callback: ApiCallback<List<OpenLive>>)

    fun findRecord(callback: ApiCallback<List<OpenLive>>)
    fun findToday(callback: ApiCallback<List<OpenLive>>)
}
