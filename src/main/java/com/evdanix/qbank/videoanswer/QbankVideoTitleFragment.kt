/*
 * Shows one question of a video answer paper and keeps its header, stem, options and analysis area
 * in step with the question's state. The parent fragment's shared AnswerViewModel supplies the
 * paper name, paper state, count and the TitleEntity at the index passed to newInstance.
 * createViewModel must set answerViewModel before loadArguments runs, or mTitleEntity stays null
 * and later calls fail on !!. onDataReady adapts the landscape layout, resolves status 5 for
 * typeModel 1 or 3, then calls refreshViews. Tapping the check-analysis label or an option marks
 * analysis as viewed and re-renders; the option tap may first move the parent to the next page.
 */
package com.evdanix.qbank.videoanswer

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.viewmodel.AnswerViewModel
import com.evdanix.qbank.utils.AnswerMatcher
import com.evdanix.qbank.utils.AnswerTimer
import com.evdanix.qbank.videoanswer.view.QbankVideoAnalyzeView
import com.evdanix.qbank.videoanswer.view.QbankVideoSelectView
import com.evdanix.qbank.videoanswer.viewmodel.TitleViewModel
import com.evdanix.qbank.view.richtext.QbankRichTextView
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding2.view.RxView

/**
 * Registered as a listener on the AnswerTimer singleton in each onResume.
 */
class QbankVideoTitleFragment : QbankBaseFragment(), AnswerTimer.KeyboardStateListener {

    /**
     * These view fields are bound in initView, and reading any of them before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var qbank_vanswer_nsv_title: NestedScrollView
    lateinit var qbank_vanswer_cl_title: ConstraintLayout
    lateinit var qbank_vanswer_tv_paper_name: TextView
    lateinit var qbank_vanswer_tv_index: TextView
    lateinit var qbank_vanswer_tv_sum: TextView
    lateinit var qbank_vanswer_tv_title_type: TextView
    lateinit var qbank_vanswer_tv_title_type_landscape: TextView
    lateinit var qbank_vanswer_rtv_title_stem: QbankRichTextView
    lateinit var qbank_vanswer_sl_title_option: QbankVideoSelectView
    lateinit var qbank_vanswer_tv_title_check_analyze: TextView
    lateinit var qbank_vanswer_av_title_analyze: QbankVideoAnalyzeView

    companion object {
        /**
         * The index is stored under "title_index", which is the key loadArguments reads back.
         */
        fun newInstance(titleIndex: Int): QbankVideoTitleFragment =
            QbankVideoTitleFragment().apply {
                this.arguments = Bundle().apply {
                    putInt("title_index", titleIndex)
                }
            }
    }

    /**
     * Scoped to this fragment and returned from createViewModel as its presenter.
     */
    lateinit var mTitleViewModle: TitleViewModel
    /**
     * Obtained from the parent fragment so that sibling question pages share one instance; it
     * stays null when there is no parent fragment.
     */
    private var answerViewModel: AnswerViewModel? = null
    private var titleIndex = 0
    /**
     * Set only in loadArguments, and most methods dereference it with !!, so it must be non-null
     * before onDataReady.
     */
    var mTitleEntity: TitleEntity? = null
        private set

    /**
     * 刷新 UI
     * 包含：Header赋值、题干渲染、选项渲染、解析区
     */
    private fun refreshViews() {
        // Each step reads only mTitleEntity and answerViewModel, so this can be called again after
        // any state change, as showAnalysis does.
        updateHeader() // 更新顶部试卷名、题号和颜色
        updateTypeText() // 题型和题干
        onHeaderReset()
        updateOptions() // 选项
        updateAnalysisView() // 解析区显示隐藏
    }

    private fun updateAnalysisView() {
        val pagerState = answerViewModel?.paperState
        // For example, a paperState of 100 shows the analysis even when isAnalysisState is false,
        // and any other state shows it only when isAnalysisState is true.
        val needShowAnalysis =
            pagerState == 100 || mTitleEntity!!.isAnalysisState // 状态 100 或已查看解析

        if (needShowAnalysis) {
            qbank_vanswer_tv_title_check_analyze.setVisibility(View.GONE)
            qbank_vanswer_av_title_analyze.setVisibility(View.VISIBLE)
            // This branch needs answerViewModel to be non-null because of the !!.
            qbank_vanswer_av_title_analyze.bindData(mTitleEntity!!, answerViewModel!!.paperState)
        } else {
            qbank_vanswer_av_title_analyze.setVisibility(View.GONE)
            qbank_vanswer_tv_title_check_analyze.setVisibility(View.VISIBLE)
        }
    }

    private fun onLayoutReset() {
    }

    /**
     * 更新顶部信息
     */
    private fun updateHeader() {
        qbank_vanswer_tv_paper_name.setText(answerViewModel?.paper?.getName()) // 试卷名
        qbank_vanswer_tv_index.setText(answerViewModel?.getDisplayIndex(mTitleEntity!!.titleId).toString()) // 题号
        qbank_vanswer_tv_sum.setText("/" + answerViewModel?.questionCount) // 总题数

        val paperState = answerViewModel?.paperState
        // The && binds tighter than ||, so this reads as paperState 100, or else (analysis viewed,
        // typeModel 1 or typeModel 3) together with status != -1. For example, paperState 100 with
        // status -1 still calls updateStatusColors, which changes nothing because the status is
        // neither 1 nor 0.
        if (paperState == 100 ||
            (mTitleEntity!!.isAnalysisState || // 已查看解析
                mTitleEntity!!.typeModel == 1 ||
                mTitleEntity!!.typeModel == 3) && mTitleEntity!!.status != -1
        ) {
            // 显示对错颜色
            updateStatusColors()
        } else if (mTitleEntity!!.status == -1) {
            // Both fallback branches apply the same white background and grey name, and the index
            // colour is left unchanged.
            qbank_vanswer_cl_title.setBackgroundColor(
                getResources().getColor(R.color.qbank_c_ffffff)
            )
            qbank_vanswer_tv_paper_name.setTextColor(getResources().getColor(R.color.qbank_c_909399))
        } else {
            qbank_vanswer_cl_title.setBackgroundColor(
                getResources().getColor(R.color.qbank_c_ffffff)
            )
            qbank_vanswer_tv_paper_name.setTextColor(getResources().getColor(R.color.qbank_c_909399))
        }
    }

    private fun updateTypeText() {
        qbank_vanswer_tv_title_type.setText(mTitleEntity?.typeName)
        qbank_vanswer_tv_title_type_landscape.setText(mTitleEntity?.typeName)
        val tempContent = mTitleEntity!!.des
        qbank_vanswer_rtv_title_stem.setRichText(tempContent)
    }

    /**
     * 更新选项
     */
    private fun updateOptions() {
        val paperState = answerViewModel?.paperState
        // In paper mode (state 100) every question uses the three-argument bindTitle, whatever its
        // status.
        val isPagerMode = (paperState == 100)

        if (isPagerMode) {
            qbank_vanswer_sl_title_option.bindTitle(mTitleEntity!!, true, false)
        } else {
            // Status 1 or 0 means the question was answered, and typeModel 2 still binds with
            // false even when it has been answered.
            if (mTitleEntity!!.status == 1 || mTitleEntity!!.status == 0) {
                // 已答题
                if (mTitleEntity!!.typeModel != 2) {
                    qbank_vanswer_sl_title_option.bindTitle(mTitleEntity!!, true)
                } else {
                    qbank_vanswer_sl_title_option.bindTitle(mTitleEntity!!, false)
                }
            } else {
                // 未答题
                qbank_vanswer_sl_title_option.bindTitle(mTitleEntity!!, false)
            }
        }
    }


    private fun onHeaderReset() {
    }

    /**
     * 更新状态颜色（对错判断）
     */
    private fun updateStatusColors() {
        // Only statuses 1 and 0 recolour the header, and any other value leaves the earlier
        // colours in place.
        if (mTitleEntity?.status == 1) {
            // 正确：绿色
            qbank_vanswer_cl_title.setBackgroundColor(getResources().getColor(R.color.qbank_c_e5f9f4))
            val colorRes = getResources().getColor(R.color.qbank_c_00c693)
            qbank_vanswer_tv_paper_name.setTextColor(colorRes)
            qbank_vanswer_tv_index.setTextColor(colorRes)
        } else if (mTitleEntity?.status == 0) {
            // 错误：红色
            qbank_vanswer_cl_title.setBackgroundColor(getResources().getColor(R.color.qbank_c_fee3e4))
            val colorRes = getResources().getColor(R.color.qbank_c_f5444b)
            qbank_vanswer_tv_paper_name.setTextColor(colorRes)
            qbank_vanswer_tv_index.setTextColor(colorRes)
        }
    }


    private fun onPauseHook() {
    }

    /**
     * 显示解析
     */
    private fun showAnalysis() {
        // 标记为已查看解析
        mTitleEntity?.setAnalysisState(true)

        refreshViews()

        // 横屏时滚动到解析区域
        if (ScreenUtils.isLandscape()) {
            // The scroll runs later from the view's message queue, so getTop is read after the
            // refresh above has run.
            qbank_vanswer_nsv_title.postDelayed({
                qbank_vanswer_nsv_title.smoothScrollTo(0, qbank_vanswer_av_title_analyze.getTop())
            }, 300L)
        }
    }


    /**
     * 检查是否需要引导
     */
    private fun checkGuide() {
        // The guide scroll applies only in landscape.
        if (ScreenUtils.isLandscape()) {
            val deviceWidth = ScreenUtils.getScreenWidth()
            val deviceHeight = ScreenUtils.getScreenHeight()
            val rect = Rect(0, 0, deviceWidth, deviceHeight)
            val location = IntArray(2)
            qbank_vanswer_sl_title_option.getLocationInWindow(location)

            // 如果选项区域不在屏幕内
            if (!qbank_vanswer_sl_title_option.getLocalVisibleRect(rect)) {
                qbank_vanswer_nsv_title.postDelayed({
                    answerViewModel?.resetScroll()
                    // The target is the option top minus 500 px, so a top of 1200 scrolls to 700,
                    // leaving 500 px above the options. The shared resetScroll runs first.
                    qbank_vanswer_nsv_title.smoothScrollTo(0, qbank_vanswer_sl_title_option.getTop() - 500f.toInt())
                }, 150L)
            }
        }
    }

    /**
     * 延迟滚动到顶部
     */
    fun scheduleScrollToTop() {
        // This is public so that other classes can reset the page's scroll position.
        qbank_vanswer_nsv_title.postDelayed({
            qbank_vanswer_nsv_title.smoothScrollTo(0, 0)
        }, 150L)
    }


    override fun initListener() {
        // 点击查看解析
        RxView.clicks(qbank_vanswer_tv_title_check_analyze).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                showAnalysis()
            }
        // 答题组件点击
        qbank_vanswer_sl_title_option.setOnAnswerClickLis {
            // Any status other than 0 moves the parent to the next page, including a null status
            // from a missing entity. The parent must be a QbankVideoAnswerFragment or the cast
            // throws, and showAnalysis runs in both cases.
            if (mTitleEntity?.status != 0) {
                // 跳转
                (parentFragment as QbankVideoAnswerFragment).goNextPage()
            }
            showAnalysis()
        }
    }

    override fun initView(view: View?) {
        // The !! makes a missing id in the layout fail here rather than at first use.
        qbank_vanswer_nsv_title = view!!.findViewById(R.id.qbank_vanswer_nsv_title)!!
        qbank_vanswer_cl_title = view!!.findViewById(R.id.qbank_vanswer_cl_title)!!
        qbank_vanswer_tv_paper_name = view!!.findViewById(R.id.qbank_vanswer_tv_paper_name)!!
        qbank_vanswer_tv_index = view!!.findViewById(R.id.qbank_vanswer_tv_index)!!
        qbank_vanswer_tv_sum = view!!.findViewById(R.id.qbank_vanswer_tv_sum)!!
        qbank_vanswer_tv_title_type = view!!.findViewById(R.id.qbank_vanswer_tv_title_type)!!
        qbank_vanswer_tv_title_type_landscape = view!!.findViewById(R.id.qbank_vanswer_tv_title_type_landscape)!!
        qbank_vanswer_rtv_title_stem = view!!.findViewById(R.id.qbank_vanswer_rtv_title_stem)!!
        qbank_vanswer_sl_title_option = view!!.findViewById(R.id.qbank_vanswer_sl_title_option)!!
        qbank_vanswer_tv_title_check_analyze = view!!.findViewById(R.id.qbank_vanswer_tv_title_check_analyze)!!
        qbank_vanswer_av_title_analyze = view!!.findViewById(R.id.qbank_vanswer_av_title_analyze)!!
    }

    override fun createViewModel(): QbankBasePresenter {
        // 1. 获取当前 Fragment 独立的 VM
        mTitleViewModle = ViewModelProviders.of(this)[TitleViewModel::class.java]

        // 2. 获取父 Fragment 共享的 VM
        val parentFragment = parentFragment
        answerViewModel = if (parentFragment != null) {
            // Scoping to the parent gives every question page under that parent the same
            // AnswerViewModel instance.
            ViewModelProviders.of(parentFragment)[AnswerViewModel::class.java]
        } else {
            null
        }

        return mTitleViewModle
    }

    override fun countUseTime() {
        // Adds one per call, so the unit of useTime is whatever interval the caller ticks at.
        mTitleEntity?.useTime = mTitleEntity!!.useTime + 1L
    }


    override fun getLayoutId(): Int = R.layout.fragment_qbank_video_title

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        onPauseHook()
    }

    override fun onResume() {
        super.onResume()
        // Called again on every resume, so registration happens each time the page comes back.
        AnswerTimer.getInstance().addListener(this)
        // The guide check runs unless the "qbank-setting" preferences hold false for this key,
        // since it defaults to true.
        if (SPUtils.getInstance("qbank-setting")
                .getBoolean("QBANK_VIDEO_IS_NEED_GUIDE", true)
        ) {
            // 布局完成后检查引导
            qbank_vanswer_sl_title_option.getViewTreeObserver()
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        checkGuide()
                        // The listener removes itself after its first call, so checkGuide runs
                        // once per resume, after the options have been laid out.
                        qbank_vanswer_sl_title_option.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    }
                })
        }
    }

    override fun loadArguments(bundle: Bundle?) {
        // 取出题目索引
        titleIndex = arguments!!.getInt("title_index")
        // This stays null when answerViewModel is null, which leaves onDataReady to fail on its
        // !!.
        mTitleEntity = answerViewModel?.getTitleAt(titleIndex)
    }

    override fun onDataReady() {
        // 横屏样式初始化
        if (ScreenUtils.isLandscape()) {
            // In landscape the header container is hidden and the landscape type label replaces
            // the portrait one, which keeps its space as INVISIBLE.
            qbank_vanswer_cl_title.setVisibility(View.GONE)
            qbank_vanswer_tv_title_type_landscape.setVisibility(View.VISIBLE) // 横屏题型
            qbank_vanswer_tv_title_type.setVisibility(View.INVISIBLE) // 竖屏题型
            // New params replace the label's existing constraints. They centre it vertically on
            // the landscape type label and pin it to the parent's right edge with a 20dp margin.
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            // 约束到横屏题型标签
            params.topToTop = R.id.qbank_vanswer_tv_title_type_landscape
            params.bottomToBottom = R.id.qbank_vanswer_tv_title_type_landscape
            // 约束到父容器
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            // 补充 Margin
            params.rightMargin = SizeUtils.dp2px(20f)
            qbank_vanswer_tv_title_check_analyze.setLayoutParams(params)

            val drawable = context?.getDrawable(R.drawable.nqbank_ckjx_icon)
            if (drawable != null) {
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
            }
            qbank_vanswer_tv_title_check_analyze.setCompoundDrawables(drawable, null, null, null)
        }
        onLayoutReset()

        if (mTitleEntity!!.typeModel == 1 ||
            mTitleEntity!!.typeModel == 3
        ) {
            // Status 5 is resolved by comparing answers with userAnswers, and null userAnswers
            // count as wrong. For example, status 5 with null userAnswers becomes status 0 with
            // analysis shown, so updateHeader then paints the header red.
            if (mTitleEntity!!.status == 5) { // 根据用户答案判定对错
                if (mTitleEntity!!.userAnswers != null) {
                    val isRight = AnswerMatcher.isSameAnswer(
                        mTitleEntity!!.answers, mTitleEntity!!.userAnswers
                    )
                    mTitleEntity!!.status = if (isRight) 1 else 0
                } else {
                    mTitleEntity!!.status = 0
                }
                mTitleEntity!!.isAnalysisState = true
            }
            // Both branches refresh, and only typeModel 1 or 3 first converts status 5.
            refreshViews()
        } else {
            refreshViews()
        }
    }

}
