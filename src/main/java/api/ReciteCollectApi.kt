/*
 * Declares the calls that add a recitation entry to the collection, remove it, and read its
 * collected state. Each takes an optional lifecycle provider bound to activity events, a
 * timestamp, a map of request fields and a callback typed to the reply, and every parameter is
 * nullable.
 */
package api

import callback.ApiCallback
import com.evdanix.qbank.bean.EmptyVo
import com.evdanix.qbank.bean.recite.ReciteCollectASVo
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

/** The recitation entries' collection on the old question-bank service. */
interface ReciteCollectApi {
    fun addCollect(provider: LifecycleProvider<ActivityEvent>?, timestamp: String?, jsonMap: HashMap<String, Any>?, callback: ApiCallback<ReciteCollectASVo>?)
    fun removeCollect(provider: LifecycleProvider<ActivityEvent>?, timestamp: String?, jsonMap: HashMap<String, Any>?, callback: ApiCallback<EmptyVo>?)
    fun getCollectState(provider: LifecycleProvider<ActivityEvent>?, timestamp: String?, jsonMap: HashMap<String, Any>?, callback: ApiCallback<ReciteCollectASVo>?)
}
