/*
 * Requests exam points through ExamPointListRequest, using the caller's parameter map and
 * lifecycle provider, and hands the possibly null result to AiExampointView.showExampointList.
 */
package qbank.recite.presenter

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import app.qbank.request.ExamPointListRequest
import com.evdanix.qbank.bean.recite.AiExampointListVo
import observer.ApiObserver
import recite.AiExampointView

class AiExamPointPresenter(val qbankReciteView: AiExampointView) {

    private val repository = ExamPointListRequest()

    fun loadAiExamPoints(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>) {
        repository.requestExamPoints(
            provider,
            jsonMap,
            object : ApiObserver<AiExampointListVo>() {

                // Only success is overridden, so errors get ApiObserver's default handling and the
                // view is never told to show an empty state.
                override fun onSuccess(vo: AiExampointListVo?) {
                    qbankReciteView.showExampointList(vo)
                }
            }
        )
    }
}
