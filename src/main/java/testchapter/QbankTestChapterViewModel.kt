/*
 * loadChapters sends subject, chapter and level to TestChapterRepository and routes the reply by
 * level into one of two LiveData lists that the screen observes through the two getters.
 */
package testchapter

import androidx.lifecycle.MutableLiveData
import app.qbank.TestChapterRepository
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.duiba.kjb_lib.entity.BaseModle
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The chapter tests (papers/chapters): level 1 lists the chapters, level 2 the papers of one
 * chapter. A failed or refused load gives the chapter list null.
 */
class QbankTestChapterViewModel : QbankBasePresenter() {

    private val repository = TestChapterRepository()
    /**
     * Set by level 1 replies, and set to null on any failure at either level.
     */
    private val chapters = MutableLiveData<ArrayList<TestChapterEntity>?>()
    /**
     * Set only by successful replies of levels other than 1; never cleared on failure.
     */
    private val papers = MutableLiveData<ArrayList<TestChapterEntity>?>()

    fun chapterList() = chapters
    fun paperList() = papers

    /**
     * chapterId is sent at every level; level also picks which LiveData receives the result.
     */
    fun loadChapters(subjectId: Long, chapterId: Long, level: Int) {
        val map = HashMap<String, Any>()
        map["subId"] = subjectId
        map["chapterId"] = chapterId
        map["level"] = level
        repository.fetchChapters(map, object : Observer<BaseModle<ArrayList<TestChapterEntity>>> {
            override fun onSubscribe(d: Disposable) {}

            override fun onNext(model: BaseModle<ArrayList<TestChapterEntity>>) {
                // Assigning value requires the main thread, so these callbacks must arrive there.
                if (model.state != 0) chapters.value = null
                else if (level == 1) chapters.value = model.resInfo
                else papers.value = model.resInfo
            }

            // Nothing is retried. onSubscribe ignores the Disposable, so the request is not
            // cancelled from here.
            override fun onError(e: Throwable) {
                chapters.value = null
            }

            override fun onComplete() {}
        })
    }
}
