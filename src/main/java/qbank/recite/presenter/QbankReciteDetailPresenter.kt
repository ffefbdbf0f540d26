/*
 * Sends one remembered-or-not mark through ReciteEmptyRequest. Success is reported with the mark
 * that was sent, and failure is reported as a network error.
 */
package qbank.recite.presenter

import androidx.fragment.app.Fragment
import app.qbank.request.ReciteEmptyRequest
import callback.ApiCallback
import com.evdanix.qbank.bean.EmptyVo
import com.trello.rxlifecycle2.LifecycleProvider
import recite.QbankReciteDetailView

/** Marks a recitation entry remembered or not (params["type"] 1 or 0), for the page's lifetime. */
class QbankReciteDetailPresenter(private val view: QbankReciteDetailView) {

    private val request = ReciteEmptyRequest()

    fun remember(fragment: Fragment, params: HashMap<String, Any>) {
        // Read before the request so that the callback reports the value sent. params must hold an
        // Int under "type", or the cast throws.
        val state = params["type"] as Int
        // The fragment's activity must implement LifecycleProvider, and the current time in
        // milliseconds goes with the request as text.
        request.submitStats(fragment.activity as LifecycleProvider<*>, System.currentTimeMillis().toString(), params,
            object : ApiCallback<EmptyVo>() {
                override fun onSuccess(vo: EmptyVo?) = view.onRememberResult(state)
                override fun onError(code: Int, message: String?, errorCode: String?) = view.onNetError()
            })
    }
}
