/*
 * Base class for answer pages that holds the title being answered and the AnswerViewModel that is
 * shared by every answer fragment in the same activity. initViewModel sets both view models, and
 * selectTitle and every getter that dereferences the shared model depend on it having run. The
 * alias properties give the same values under other names.
 */
package com.evdanix.qbank.ui.answer

import androidx.lifecycle.ViewModelProviders
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.viewmodel.AnswerViewModel
import com.evdanix.qbank.ui.answer.viewmodel.MarkViewModel

/**
 * 答题界面基类
 */
abstract class QbankBaseAnswerFragment : QbankBaseFragment() {
    private var currentTitle: TitleEntity? = null
    private var sharedViewModel: AnswerViewModel? = null
    var childCount = 0
        /**
         * JvmName keeps this getter from clashing on the JVM with the explicit getChildCount
         * below.
         */
        @JvmName("childCountValue") get
        private set

    /**
     * If typePage is 1, index is a position in the parent's childTitles and childCount is
     * recorded; e.g. (1, 4, 1) takes title 4's second child. Otherwise fatherIndex is ignored and
     * childCount keeps its old value.
     */
    fun selectTitle(index: Int, fatherIndex: Int = 0, typePage: Int = 0) {
        // typePage为1时取父题下的子题
        if (1 == typePage) {
            currentTitle = sharedViewModel!!.getTitleAt(fatherIndex).childTitles[index]
            childCount = sharedViewModel!!.getTitleAt(fatherIndex).childTitles.size
        } else {
            currentTitle = sharedViewModel!!.getTitleAt(index)
        }
    }

    fun getAnswerViewModel(): AnswerViewModel? {
        return sharedViewModel
    }

    fun getChildCount(): Int {
        return childCount
    }

    lateinit var viewModel: MarkViewModel

    fun getPaper(): PaperEntity {
        return sharedViewModel!!.paper!!
    }

    /**
     * 答题模式
     */
    fun getPlayMode(): Int {
        return sharedViewModel!!.answerMode
    }

    /**
     * 试卷来源
     */
    fun getStatusCode(): Int {
        return sharedViewModel!!.paperSource
    }

    /**
     * 试卷状态
     */
    fun getPlayStatus(): Int {
        return sharedViewModel!!.paperState
    }

    fun getCurrentTitle(): TitleEntity? {
        return currentTitle
    }

    // The answer page reaches the members above under these names.
    val titleEntity: TitleEntity? get() = currentTitle
    val answerViewModle: AnswerViewModel? get() = sharedViewModel
    /**
     * These renamed getters avoid JVM signature clashes with getPlayMode, getPlayStatus and
     * getStatusCode.
     */
    val playMode: Int @JvmName("playModeValue") get() = getPlayMode()
    val playStatus: Int @JvmName("playStatusValue") get() = getPlayStatus()
    val statusCode: Int @JvmName("statusCodeValue") get() = getStatusCode()

    override fun initViewModel(): QbankBasePresenter {
        viewModel = ViewModelProviders.of(this).get(MarkViewModel::class.java)
        // Scoped to the activity, so sibling fragments share one instance, while the returned
        // MarkViewModel belongs to this fragment alone.
        sharedViewModel = ViewModelProviders.of(activity!!).get(AnswerViewModel::class.java)
        return viewModel
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
