/*
 * Loads the question types of a subject and, once the user has chosen, requests a paper built from
 * the chosen types. Each call is its own RxJava request, run on the io scheduler and observed on
 * the main thread. The results go into two LiveData. The first request also drives the inherited
 * loading, content and error states, while the paper request reports only failures.
 */
package viewmodels

import androidx.lifecycle.MutableLiveData
import app.qbank.network.QbankRetrofitProvider
import app.qbank.network.Resource
import app.qbank.network.ResponseCallback
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Question-type training: the subject's question types (subject/titleTypes) and the paper made
 * from the chosen ones (titles/txjxTitles).
 */
class QbankTopicTrainingViewModel : QbankBasePresenter() {
    private val topicTrainingLiveData = MutableLiveData<QbankTopicTrainingEntity>()
    private val paperLiveData = MutableLiveData<PaperEntity>()

    fun getTopicTrainingLiveData() = topicTrainingLiveData
    fun getPaperLiveData() = paperLiveData

    fun loadTopicTraining(subId: Long) {
        // The subject id is the only request parameter.
        QbankRetrofitProvider.instance.getService().getTitleTypes(hashMapOf<String, Any>("subId" to subId))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseCallback<QbankTopicTrainingEntity>() {
                override fun onCallback(resource: Resource<QbankTopicTrainingEntity>?) {
                    when (resource?.status) {
                        // LOADING shows the loading state; a null resource or any other status
                        // does nothing.
                        Resource.LOADING -> showLoading()
                        Resource.SUCCESS -> {
                            showContent()
                            topicTrainingLiveData.value = resource.data
                        }
                        Resource.FAIL -> showError()
                    }
                }
            })
    }

    fun createPaper(params: HashMap<String, Any>) {
        // params is sent as given, and no loading state is shown, so the current content stays up
        // until the paper arrives or the error state replaces it.
        QbankRetrofitProvider.instance.getService().getTxjxTitles(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseCallback<PaperEntity>() {
                override fun onCallback(resource: Resource<PaperEntity>?) {
                    when (resource?.status) {
                        // A SUCCESS with null data still posts null into paperLiveData.
                        Resource.SUCCESS -> paperLiveData.value = resource.data
                        Resource.FAIL -> showError()
                    }
                }
            })
    }
}
