/*
 * Sends the caller's parameter map through AiCollectListRequest, tied to the given activity
 * lifecycle provider, and routes the outcome to AiCollectView. On success the possibly null list
 * object goes to showCollectList. On error the base ApiObserver handling runs first and then the
 * empty state is shown. The two methods differ only in which request method they call.
 */
package qbank.recite.presenter

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import app.qbank.request.AiCollectListRequest
import com.evdanix.qbank.bean.recite.AiCollectListVo
import observer.ApiObserver
import recite.AiCollectView

class AiCollectPresenter(val reciteCollectView: AiCollectView) {

    private val repository = AiCollectListRequest()

    fun loadAiCollect(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>){
        repository.requestCollectList(
            provider,
            jsonMap,
            object : ApiObserver<AiCollectListVo>() {

                override fun onError(code: Int, message: String?, errorCode: String?) {
                    super.onError(code, message, errorCode)
                    reciteCollectView.showCollectEmpty()
                }

                override fun onSuccess(vo: AiCollectListVo?) {
                    reciteCollectView.showCollectList(vo)
                }
            }
        )
    }

    /**
     * Uses the same callbacks as loadAiCollect, so the view cannot tell which of the two calls
     * produced a list or an empty state.
     */
    fun reloadAiCollect(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>){
        repository.requestCollectListByType(
            provider,
            jsonMap,
            object : ApiObserver<AiCollectListVo>() {

                override fun onError(code: Int, message: String?, errorCode: String?) {
                    super.onError(code, message, errorCode)
                    reciteCollectView.showCollectEmpty()
                }

                override fun onSuccess(vo: AiCollectListVo?) {
                    reciteCollectView.showCollectList(vo)
                }
            }
        )
    }
}
