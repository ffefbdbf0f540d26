/*
 * Loads a point's recitation entries and collects or uncollects one entry, each through
 * ReciteCollectRequest bound to the activity's lifecycle provider. Both load methods go through
 * load and differ only in the type written into params. Every error becomes onNetError, without
 * its code or message.
 */
package qbank.recite.presenter

import app.qbank.request.ReciteCollectRequest
import callback.ApiCallback
import com.evdanix.qbank.bean.EmptyVo
import com.evdanix.qbank.bean.recite.ReciteCollectASVo
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import recite.QbankRecitePageView

/**
 * The recitation pages' entries of a testing point, the collected ones (page type 1) or the
 * remembered ones (page type 2), and collecting the entry shown.
 */
class QbankRecitePagePresenter(private val view: QbankRecitePageView) {

    private val request = ReciteCollectRequest()

    /**
     * Page type 1, the collected entries.
     */
    fun loadAiPointRecites(provider: LifecycleProvider<ActivityEvent>, params: HashMap<String, Any>) = load(provider, params, 1)

    /**
     * Page type 2, the remembered entries.
     */
    fun loadWrongRecites(provider: LifecycleProvider<ActivityEvent>, params: HashMap<String, Any>) = load(provider, params, 2)

    private fun load(provider: LifecycleProvider<ActivityEvent>, params: HashMap<String, Any>, type: Int) {
        // The view hears onLoadStart before it hears either result.
        view.onLoadStart()
        // Writes into the caller's map, which keeps this type after the call.
        params["type"] = type
        request.getCollectState(provider, System.currentTimeMillis().toString(), params, object : ApiCallback<ReciteCollectASVo>() {
            override fun onSuccess(vo: ReciteCollectASVo?) = view.onReciteListLoaded(vo)
            override fun onError(code: Int, message: String?, errorCode: String?) = view.onNetError()
        })
    }

    /** params["type"]: 1 collects the entry, 0 takes it off the collection. */
    fun collectRecite(provider: LifecycleProvider<ActivityEvent>, params: HashMap<String, Any>) {
        // The current time in milliseconds, sent as text with the request.
        val time = System.currentTimeMillis().toString()
        // Compares by equals, so only an Int 1 adds the entry; a missing type, 0, 2 or the text
        // "1" takes the entry off.
        if (params["type"] == 1) {
            request.addCollect(provider, time, params, object : ApiCallback<ReciteCollectASVo>() {
                // Reports the state that was asked for, 1 here or 0 below, and nothing read from
                // the answer.
                override fun onSuccess(vo: ReciteCollectASVo?) = view.onCollectResult(1)
                override fun onError(code: Int, message: String?, errorCode: String?) = view.onNetError()
            })
        } else {
            request.removeCollect(provider, time, params, object : ApiCallback<EmptyVo>() {
                override fun onSuccess(vo: EmptyVo?) = view.onCollectResult(0)
                override fun onError(code: Int, message: String?, errorCode: String?) = view.onNetError()
            })
        }
    }
}
