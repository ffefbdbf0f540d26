/*
 * Declares one call that submits a recitation statistic with a timestamp and a field map; its
 * lifecycle provider can be of any event type.
 */
package api

import callback.ApiCallback
import com.evdanix.qbank.bean.EmptyVo
import com.trello.rxlifecycle2.LifecycleProvider

/** Whether the user has remembered a recitation entry, on the old question-bank service. */
interface ReciteEmptyApi {
    fun submitStats(provider: LifecycleProvider<*>?, timestamp: String?, jsonMap: HashMap<String, Any>?, callback: ApiCallback<EmptyVo>?)
}
