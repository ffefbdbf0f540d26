/*
 * Runs one video answer paper session: it shows the paper's questions as pages in a ViewPager,
 * lets the user move through them and submit or exit, then hands over to a report fragment. Setup
 * applies a landscape skin and layout when the screen is landscape, subscribes to the
 * AnswerViewModel's LiveData and asks it to load the paper. Each emission drives one handler here,
 * such as building the pager adapter, filling the header, opening the report or showing a
 * submission dialog. The view model holds the titles, paper state and submission logic, and this
 * fragment calls back into it with submitAnswers, checkNextPage and loadPaper. AnswerTimer is
 * started when the paper loads and on each resume and paused on pause, and a pause may also submit
 * answers with mode 2.
 */
package com.evdanix.qbank.videoanswer

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.viewmodel.AnswerViewModel
import com.evdanix.qbank.utils.AnimationHelper
import com.evdanix.qbank.utils.AnswerTimer
import com.evdanix.qbank.utils.PlayerManager
import com.evdanix.qbank.view.CommonDialog2
import com.evdanix.qbank.view.ServerBusyDialog
import com.evdanix.qbank_transfer.bean.QbankVideoAnswerEvent
import org.greenrobot.eventbus.EventBus
import com.jakewharton.rxbinding2.view.RxView
import skin.support.SkinCompatManager
import java.util.concurrent.TimeUnit

/**
 * Description: 视频答疑
 */
class QbankVideoAnswerFragment : QbankBaseFragment() {
    /**
     * Set in createViewModel; handleArguments, setupViews and every click handler read it, so
     * createViewModel must have run before any of them.
     */
    lateinit var mViewModel: AnswerViewModel
    private var contentLayout: ConstraintLayout? = null
    private var titleLayout: RelativeLayout? = null
    private var loadingImage: ImageView? = null
    private var landscapeTitleLayout: ConstraintLayout? = null
    private var submitContainer: ConstraintLayout? = null
    private var paperNameView: TextView? = null
    private var titleMarginView: View? = null
    private var closeIcon: ImageView? = null
    private var finishLandIcon: ImageView? = null
    private var finishPortIcon: ImageView? = null
    private var viewPager: ViewPager? = null
    private var guideFrame: FrameLayout? = null
    private var guideLayout: ConstraintLayout? = null
    private var pageNumView: TextView? = null
    private var previousIcon: ImageView? = null
    private var nextIcon: ImageView? = null
    private var nextTextView: TextView? = null
    private var loadingBackground: ImageView? = null
    private var submitButton: TextView? = null
    /**
     * Built anew by each landscape showLoading call and cancelled in dismissProgressDialog.
     */
    private var rotateAnimation: RotateAnimation? = null
    /**
     * Null until the first titles emission; showTitles uses that to tell a first build from a
     * refresh.
     */
    private var titleAdapter: TitleAdapter? = null
    /**
     * Number of full turns in the landscape loading spin; showLoading scales both the angle and
     * the duration by it.
     */
    private var rotationCount = 10000

    /**
     * Pages the question list, one QbankVideoTitleFragment per index, and remembers the page the
     * pager marks as primary. The fragment passes behavior 1, FragmentPagerAdapter's
     * resume-only-current-fragment mode, so only the visible page reaches RESUMED.
     */
    inner class TitleAdapter(private val titles: ArrayList<TitleEntity>, fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior) {
        /**
         * The page now shown, read by onGuideFrameClick; null until the pager first sets a primary
         * item.
         */
        var currentFragment: QbankVideoTitleFragment? = null
            private set

        override fun getItem(position: Int): Fragment = createFragment(position)

        /**
         * Each page gets only its index; the titles list is not passed to it.
         */
        fun createFragment(position: Int): Fragment {
            return QbankVideoTitleFragment.newInstance(position)
        }

        /**
         * Count follows the list object given at construction, which showTitles never swaps for
         * another.
         */
        override fun getCount(): Int = titles.size

        /**
         * Reports every page as changed, so notifyDataSetChanged makes the pager destroy and
         * instantiate again every page it holds instead of keeping them in place.
         */
        override fun getItemPosition(obj: Any) = PagerAdapter.POSITION_NONE

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            // The cast holds because getItem only ever creates QbankVideoTitleFragment pages.
            currentFragment = obj as QbankVideoTitleFragment
            super.setPrimaryItem(container, position, obj)
        }
    }

    /**
     * Scopes the view model to this fragment and stores it in mViewModel before handing it to the
     * base class as the presenter.
     */
    override fun createViewModel(): QbankBasePresenter {
        mViewModel = ViewModelProviders.of(this).get(AnswerViewModel::class.java)
        return mViewModel
    }

    override fun getLayoutId(): Int = R.layout.fragment_qbank_video_answer

    /**
     * Ignores the bundle parameter and reads the fragment's own arguments, which newInstance
     * fills; with no arguments the view model is not initialised from them.
     */
    override fun handleArguments(bundle: Bundle?) {
        arguments?.let { mViewModel.initFromBundle(it) }
    }

    /**
     * Landscape loads the built-in "landscape" skin, hides the portrait title bar in favour of the
     * landscape title and the tappable margin view, and narrows the content to 500 dp; portrait
     * restores the default theme. Observers are registered, then the paper load starts.
     */
    override fun setupViews() {
        if (ScreenUtils.isLandscape()) {
            SkinCompatManager.getInstance().loadSkin("landscape", SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN)
            titleLayout?.visibility = View.GONE
            titleMarginView?.visibility = View.VISIBLE
            landscapeTitleLayout?.visibility = View.VISIBLE
            val layoutParams = contentLayout?.layoutParams
            layoutParams?.width = SizeUtils.dp2px(500f)
            contentLayout?.layoutParams = layoutParams
        } else {
            SkinCompatManager.getInstance().restoreDefaultTheme()
        }
        observeViewModel()
        mViewModel.loadPaper()
    }

    /**
     * Each LiveData maps to one handler. The fragment itself is the lifecycle owner, so these
     * observers follow the fragment's lifecycle rather than its view's.
     */
    private fun observeViewModel() {
        mViewModel.titlesLive.observe(this) {
            showTitles(it)
        }
        mViewModel.paperLive.observe(this) {
            onPaperLoaded(it)
        }
        mViewModel.submittedPaperLive.observe(this) {
            onPaperSubmitted(it)
        }
        mViewModel.userPaperIdLive.observe(this) {
            openReport(it)
        }
        mViewModel.scrollPosition.observe(this) {
            onGuideStateChanged(it)
        }
        mViewModel.submitStatus.observe(this) {
            showSubmitDialog(it)
        }
    }

    /**
     * 选题
     */
    private fun showTitles(list: ArrayList<TitleEntity>) {
        // On the first emission builds the adapter around this list and attaches it; later
        // emissions only refresh the existing adapter, whose list stays the one first passed in.
        titleAdapter?.run {
            notifyDataSetChanged()
        } ?: run {
            titleAdapter = TitleAdapter(list, childFragmentManager, 1)
            viewPager!!.adapter = titleAdapter
        }
    }

    /**
     * Needs the titles loaded: it indexes mTitles with the pager's current item, which throws when
     * the list is empty. The finish icons appear only when paperState is 100 and are hidden
     * otherwise.
     */
    private fun onPaperLoaded(paper: PaperEntity) {
        paperNameView?.text = paper.name
        updatePageIndicator(viewPager!!.currentItem)
        updateSubmitVisibility(viewPager!!.currentItem)
        showGuideIfNeeded(mViewModel.mTitles[viewPager!!.currentItem])
        // Started here and again on each resume, with the same paper, mode and state.
        AnswerTimer.getInstance().start(mViewModel.paper, mViewModel.answerMode, mViewModel.paperState)
        if (mViewModel.paperState == 100) {
            finishLandIcon?.visibility = View.VISIBLE
            finishPortIcon?.visibility = View.VISIBLE
        } else {
            finishLandIcon?.visibility = View.GONE
            finishPortIcon?.visibility = View.GONE
        }
    }

    /**
     * 交卷之后的回调
     */
    private fun onPaperSubmitted(paper: PaperEntity?) {
        // Cleared first so onPause no longer submits in the background once a submission result
        // has arrived.
        mViewModel.isAutoLoad = false
        // No paper or status 2 exits with no report; the report needs the paper's userPaperId.
        if (paper == null || paper.status == 2) {
            exitPaper()
        } else {
            // Same swap as openReport: the report takes this fragment's container and this
            // fragment is removed in the same transaction.
            val fragment = QbankVideoReportFragment.newInstance(paper!!.userPaperId, mViewModel.classifyIdList)
            val id = (view?.parent as ViewGroup).id
            val beginTransaction = activity?.supportFragmentManager!!.beginTransaction()
            beginTransaction.remove(this)
            beginTransaction.add(id, fragment)
                    .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                    .show(fragment)
                    .commit()
        }
    }

    /**
     * Replaces this fragment with a report fragment in the same parent container. The container id
     * is read from the view's parent, so the view must be attached; the report is capped at
     * RESUMED and shown in one commit.
     */
    private fun openReport(userPaperId: String) {
        val fragment = QbankVideoReportFragment.newInstance(userPaperId, mViewModel.classifyIdList)
        val id = (view?.parent as ViewGroup).id
        val beginTransaction = activity?.supportFragmentManager!!.beginTransaction()
        beginTransaction.remove(this)
        beginTransaction.add(id, fragment)
                .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                .show(fragment)
                .commit()
    }

    /**
     * 介绍卡滚动通知
     */
    private fun onGuideStateChanged(it: Int) {
        // Every call writes false under QBANK_VIDEO_IS_NEED_GUIDE in the qbank-setting store. The
        // posted value is applied directly as a View visibility, so the view model must post
        // constants such as View.VISIBLE or View.GONE.
        SPUtils.getInstance("qbank-setting").put("QBANK_VIDEO_IS_NEED_GUIDE", false)
        guideFrame?.visibility = it
    }

    /**
     * 答案提交状态
     */
    private fun showSubmitDialog(it: Int) {
        // Zero and negative codes do nothing, so the -1 posted at the end only clears the value.
        // Codes 1 to 3 ask before submitting with mode 3, 4 and 5 offer exit or another submit, 8
        // only exits, and 9 to 11 offer a retry through the server-busy dialog; any other positive
        // code shows nothing but is still cleared.
        if (it > 0) {
            when (it) {
                1 -> {
                    CommonDialog2(mActivity)
                            .setContent("您尚未作答，是否交卷？")
                            .setButtonStyle(2)
                            .setLeftText("交卷")
                            .enableCancel(false)
                            .setRightText("继续做题")
                            .setTwoButtonListener(object : CommonDialog2.TwoButtonListener {
                                override fun onLeft() {
                                    // The left button submits here; for code 3 the sides swap and
                                    // the right button submits.
                                    mViewModel.submitAnswers(3)
                                }

                                override fun onRight() {

                                }
                            }).run {
                                // In landscape the dialog also gets a title; setTitleText has to
                                // return the dialog so that show can be chained on either branch.
                                if (ScreenUtils.isLandscape()) setTitleText("交卷") else this
                            }.show()
                }
                2 -> {
                    CommonDialog2(mActivity)
                            .setContent("您还有试题尚未完成，是否交卷？")
                            .setButtonStyle(2)
                            .setLeftText("交卷")
                            .enableCancel(false)
                            .setRightText("继续做题")
                            .setTwoButtonListener(object : CommonDialog2.TwoButtonListener {
                                override fun onLeft() {
                                    mViewModel.submitAnswers(3)
                                }

                                override fun onRight() {

                                }
                            }).run {
                                if (ScreenUtils.isLandscape()) setTitleText("交卷") else this
                            }.show()
                }
                3 -> {
                    CommonDialog2(mActivity)
                            .setContent("是否继续交卷？")
                            .setButtonStyle(2)
                            .setLeftText("检查")
                            .enableCancel(false)
                            .setRightText("交卷")
                            .setTwoButtonListener(object : CommonDialog2.TwoButtonListener {
                                override fun onLeft() {

                                }

                                override fun onRight() {
                                    mViewModel.submitAnswers(3)
                                }
                            }).run {
                                if (ScreenUtils.isLandscape()) setTitleText("交卷") else this
                            }.show()
                }
                4 -> {
                    CommonDialog2(mActivity)
                            .setContent("当前无网络,如您退出,做题记录将不被保存,请谅解!")
                            .setButtonStyle(2)
                            .setLeftText("放弃练习")
                            .enableCancel(false)
                            .setRightText("再次提交")
                            .setTwoButtonListener(object : CommonDialog2.TwoButtonListener {
                                override fun onLeft() {
                                    // Gives up the paper: exitPaper removes this fragment and
                                    // finishes the activity without another submit.
                                    exitPaper()
                                }

                                override fun onRight() {
                                    // Retries with mode 2, while code 5 retries with mode 3.
                                    mViewModel.submitAnswers(2)
                                }
                            }).show()
                }
                5 -> {
                    CommonDialog2(mActivity)
                            .setContent("世界上最闹心的事情就是准备提交报告了，网络却断了。")
                            .setButtonStyle(2)
                            .setLeftText("放弃练习")
                            .enableCancel(false)
                            .setRightText("再次提交")
                            .setTwoButtonListener(object : CommonDialog2.TwoButtonListener {
                                override fun onLeft() {
                                    exitPaper()
                                }

                                override fun onRight() {
                                    mViewModel.submitAnswers(3)
                                }
                            }).show()
                }
                8 -> CommonDialog2(mActivity)
                        .setContent("试卷重复提交!")
                        .setButtonStyle(0)
                        .setButtonText("确定")
                        .enableCancel(false)
                        .setConfirmListener(object : CommonDialog2.ConfirmListener {
                            override fun onClick() {
                                exitPaper()
                            }
                        }).show()
                9 -> ServerBusyDialog(mActivity)
                        .setRetryListener(object : ServerBusyDialog.RetryListener {
                            override fun onRetry(di: DialogInterface) {
                                // Code 9 retries the paper load, not a submit.
                                mViewModel.loadPaper()
                            }
                        }).show()
                10 -> ServerBusyDialog(mActivity)
                        .setRetryListener(object : ServerBusyDialog.RetryListener {
                            override fun onRetry(di: DialogInterface) {
                                // Codes 10 and 11 repeat the submit with mode 2 and mode 3
                                // respectively.
                                mViewModel.submitAnswers(2)
                            }
                        }).show()
                11 -> ServerBusyDialog(mActivity)
                        .setRetryListener(object : ServerBusyDialog.RetryListener {
                            override fun onRetry(di: DialogInterface) {
                                mViewModel.submitAnswers(3)
                            }
                        }).show()
            }
            // Reset after any code so that LiveData redelivering the same value to this observer,
            // for example on reactivation, does not show the dialog again.
            mViewModel.submitStatus.postValue(-1)
        }
    }

    /**
     * This and getNotDataLayoutId return a landscape layout only when the screen is landscape and
     * 0 in portrait.
     */
    override fun getNetErrorLayoutId(): Int {
        return if (ScreenUtils.isLandscape()) {
            R.layout.nqbank_fragment_net_error_data_landscape
        } else {
            0
        }
    }

    override fun getNotDataLayoutId(): Int {
        return if (ScreenUtils.isLandscape()) {
            R.layout.nqbank_fragment_not_data_landscape
        } else {
            0
        }
    }

    /**
     * Looks up every view by id; an id missing from the layout leaves its field null, and the !!
     * on the click targets in initListener would then throw.
     */
    override fun initView(view: View?) {
        contentLayout = view?.findViewById(R.id.qbank_vanswer_cl_content)
        submitContainer = view?.findViewById(R.id.qbank_vanswer_submit_container)
        titleLayout = view?.findViewById(R.id.qbank_vanswer_rl_title)
        titleMarginView = view?.findViewById(R.id.qbank_vanswer_v_margin)
        finishLandIcon = view?.findViewById(R.id.qbank_vanswer_title_iv_finish_land)
        finishPortIcon = view?.findViewById(R.id.qbank_vanswer_title_iv_finish_port)
        landscapeTitleLayout = view?.findViewById(R.id.qbank_vanswer_cl_landscape_title)
        paperNameView = view?.findViewById(R.id.qbank_vanswer_tv_paper_name)
        pageNumView = view?.findViewById(R.id.qbank_vanswer_tv_paper_title_num)
        previousIcon = view?.findViewById(R.id.qbank_vanswer_iv_previous)
        nextTextView = view?.findViewById(R.id.qbank_vanswer_tv_next)
        nextIcon = view?.findViewById(R.id.qbank_vanswer_iv_next)
        closeIcon = view?.findViewById(R.id.qbank_vanswer_title_iv_close)
        viewPager = view?.findViewById(R.id.qbank_vanswer_vp_title)
        guideFrame = view?.findViewById(R.id.qbank_vanswer_fl_guide)
        guideLayout = view?.findViewById(R.id.qbank_vanswer_cl_guide1)
        loadingBackground = view?.findViewById(R.id.qbank_loading_image_bg)
        loadingImage = view?.findViewById(R.id.qbank_loading_image)
        submitButton = view?.findViewById(R.id.qbank_vanswer_submit_btn)
    }

    /**
     * In landscape the show flag is not consulted: it shows the overlay and builds a rotation from
     * 3,600,000 degrees down to 0 over 20,000,000 ms, which at 10000 turns gives 2 s per turn,
     * linear and repeating without end (repeatCount -1). Portrait defers to the base class.
     */
    override fun showLoading(show: Boolean) {
        if (ScreenUtils.isLandscape()) {
            loadingBackground?.visibility = View.VISIBLE
            loadingImage?.visibility = View.VISIBLE
            rotateAnimation = RotateAnimation(360f * rotationCount, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotateAnimation?.interpolator = LinearInterpolator()
            rotateAnimation?.repeatCount = -1
            rotateAnimation?.duration = 2000L * rotationCount
            rotateAnimation?.fillAfter = true
            loadingImage?.setImageResource(R.drawable.nqbank_loading_iv)
        } else {
            super.showLoading(show)
        }
    }

    /**
     * Landscape counterpart of showLoading: hides the overlay and cancels the rotation; portrait
     * defers to the base class.
     */
    override fun dismissProgressDialog() {
        if (ScreenUtils.isLandscape()) {
            loadingBackground?.visibility = View.GONE
            loadingImage?.visibility = View.GONE
            rotateAnimation?.cancel()
        } else super.dismissProgressDialog()
    }

    /**
     * Taps that close, finish or submit via the margin drop repeats within 2 s; navigation, guide
     * and submit-bar taps drop repeats within 200 ms.
     */
    override fun initListener() {
        RxView.clicks(closeIcon!!).throttleFirst(2, TimeUnit.SECONDS).subscribe { onCloseClick(it) }
        RxView.clicks(finishLandIcon!!).throttleFirst(2, TimeUnit.SECONDS).subscribe { onLandscapeFinishClick(it) }
        RxView.clicks(finishPortIcon!!).throttleFirst(2, TimeUnit.SECONDS).subscribe { onPortraitFinishClick(it) }
        RxView.clicks(titleMarginView!!).throttleFirst(2, TimeUnit.SECONDS).subscribe { onMarginClick(it) }
        RxView.clicks(previousIcon!!).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe { onPreviousClick(it) }
        RxView.clicks(nextTextView!!).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe { onNextTextClick(it) }
        RxView.clicks(nextIcon!!).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe { onNextIconClick(it) }
        RxView.clicks(guideFrame!!).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe { onGuideFrameClick(it) }
        RxView.clicks(guideLayout!!).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe { onGuideLayoutClick(it) }
        RxView.clicks(submitButton!!).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe { onSubmitButtonClick(it) }
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // The parameter carries a scroll state, not a position. DRAGGING sets isCollecting and
            // returns before the reset, while SETTLING and IDLE fall through and clear it; so a
            // drag that settles onto another page has already cleared the flag, and only a drag
            // that goes straight to IDLE while on the last page calls checkNextPage.
            override fun onPageScrollStateChanged(position: Int) {
                when (position) {
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        mViewModel.isCollecting = true
                        return
                    }
                    ViewPager.SCROLL_STATE_SETTLING -> {

                    }
                    ViewPager.SCROLL_STATE_IDLE -> {
                        if (viewPager?.currentItem == titleAdapter?.count?.let { it - 1 }) {
                            // Skipped when paperState is 100.
                            if (mViewModel.isCollecting && mViewModel.paperState != 100) {
                                mViewModel.checkNextPage()
                            }
                        }
                    }
                    else -> return
                }
                mViewModel.isCollecting = false
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Any page movement hides the soft keyboard from whichever view has focus;
                // failures are only printed.
                try {
                    val view = mActivity?.currentFocus
                    if (view != null) {
                        val manager = mActivity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        manager?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Keeps the view model's jumpPosition in step with the pager and refreshes the
            // indicator, submit bar and guide for the new page.
            override fun onPageSelected(position: Int) {
                mViewModel.jumpPosition = position
                updatePageIndicator(position)
                updateSubmitVisibility(position)
                showGuideIfNeeded(mViewModel.mTitles[position])
            }
        })
    }

    /**
     * 是否显示介绍卡
     */
    fun showGuideIfNeeded(titleEntity: TitleEntity) {
        // Shows the intro card at most once while the qbank-setting store keeps its flag: the
        // first time a page with typeModel 2 comes up, the flag is cleared and the card shown, so
        // later pages of that type never show it again.
        if (SPUtils.getInstance("qbank-setting")
                        .getBoolean("QBANK_VIDEO_IS_NEED_GUIDE1", true) && titleEntity.typeModel == 2) {
            SPUtils.getInstance("qbank-setting").put("QBANK_VIDEO_IS_NEED_GUIDE1", false)
            guideLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * 设置页面索引
     */
    private fun updatePageIndicator(position: Int) {
        // Example: position 9 with 12 titles gives "10/12"; currentLength is 2, so "10" gets the
        // main colour and "/12" the grey.
        val spanStr = SpannableString("${position + 1}/${mViewModel.mTitles.size}")
        val currentLength = (position + 1).toString().length
        spanStr.setSpan(ForegroundColorSpan(mActivity.resources.getColor(R.color.qbank_color_main)), 0, currentLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spanStr.setSpan(ForegroundColorSpan(Color.parseColor("#C1C3C9")), currentLength, spanStr.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        pageNumView?.text = spanStr
        // The previous arrow is dimmed on the first page only.
        if (position == 0) {
            previousIcon?.setImageResource(R.drawable.qbank_vanswer_drawable_un_previous)
        } else {
            previousIcon?.setImageResource(R.drawable.qbank_vanswer_drawable_previous)
        }
        // On the last page the next arrow is dimmed and the text next button shows, unless
        // paperState is 100, when a different dimmed arrow is used and the text is hidden.
        if (position == mViewModel.mTitles.size - 1) {
            if (mViewModel.paperState != 100) {
                nextIcon?.setImageResource(R.drawable.qbank_vanswer_drawable_un_next)
                nextTextView?.visibility = View.VISIBLE
            } else {
                nextIcon?.setImageResource(R.drawable.qbank_vanswer_drawable_un_next1)
                nextTextView?.visibility = View.GONE
            }
        } else {
            nextIcon?.setImageResource(R.drawable.qbank_vanswer_drawable_next)
            nextTextView?.visibility = View.GONE
        }
    }

    /**
     * 设置交卷按钮
     */
    private fun updateSubmitVisibility(position: Int) {
        // Only portrait uses the sliding submit bar; landscape leaves it untouched.
        if (ScreenUtils.isLandscape()) {
            return
        }
        // Shown with the slide-in on the last page; hidden with the slide-out only if it was
        // visible, so moving between other pages does not replay the animation.
        if (position == mViewModel.mTitles.size - 1) {
            submitContainer?.visibility = View.VISIBLE
            submitContainer?.animation = AnimationHelper.translateIn()
        } else if (submitContainer?.visibility == View.VISIBLE) {
            submitContainer?.visibility = View.GONE
            submitContainer?.animation = AnimationHelper.translateOut()
        }
    }

    /**
     * Removes this fragment, finishes the activity and posts QbankVideoAnswerEvent(2) on the
     * default EventBus for any subscriber.
     */
    private fun exitPaper() {
        activity?.supportFragmentManager!!.beginTransaction().remove(this).commit()
        activity?.finish()
        EventBus.getDefault().post(QbankVideoAnswerEvent(2))
    }

    /**
     * Removes this fragment and shows the first report fragment, in one transaction.
     */
    private fun removeReportFragment() {
        // If no report fragment is among the activity's fragments, the commit only removes this
        // one.
        val beginTransaction = activity?.supportFragmentManager!!.beginTransaction()
        beginTransaction.remove(this)
        for (fragment in activity?.supportFragmentManager!!.fragments) {
            if (fragment is QbankVideoReportFragment) {
                beginTransaction.show(fragment)
                break
            }
        }
        beginTransaction.commit()
    }

    companion object {
        /**
         * Packs the paper id, paper state, optional point list and close flag into the arguments
         * that handleArguments passes to the view model; isCloseView defaults to true.
         */
        fun newInstance(id: String, state: Int, pointList: ArrayList<String>?, isCloseView: Boolean = true): QbankVideoAnswerFragment = QbankVideoAnswerFragment().apply {
            arguments = Bundle().apply {
                putString("QBANK_ID", id)
                putInt("QBANK_PAPER_STATE", state)
                putSerializable("QBANK_VIDEO_POINT_LIST", pointList)
                putSerializable("QBANK_IS_CLOSE_VIEW", isCloseView)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared PlayerManager when the fragment itself is destroyed, not when only
        // its view is.
        PlayerManager.getInstance().release()
    }

    override fun loadData() {
        // Repeats the paper load that setupViews also starts.
        mViewModel.loadPaper()
    }

    override fun onPause() {
        // Pauses the timer, then submits with submitAnswers(2, false) only when titles are loaded,
        // paperState is not 100 and isAutoLoad is still set.
        super.onPause()
        AnswerTimer.getInstance().pause()
        if (mViewModel.mTitles.isNotEmpty() && mViewModel.paperState != 100 && mViewModel.isAutoLoad) {
            mViewModel.submitAnswers(2, false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the timer on every resume with the same arguments onPaperLoaded uses.
        AnswerTimer.getInstance().start(mViewModel.paper, mViewModel.answerMode, mViewModel.paperState)
    }

    private fun onCloseClick(it: Any) {
        // The close icon and the landscape margin view both lead to submitOrExit.
        submitOrExit()
    }

    private fun onLandscapeFinishClick(it: Any) {
        // Both finish icons, which onPaperLoaded makes visible only when paperState is 100, go
        // through removeReportFragment.
        removeReportFragment()
    }

    private fun onPortraitFinishClick(it: Any) {
        removeReportFragment()
    }

    private fun onMarginClick(it: Any) {
        submitOrExit()
    }

    private fun onPreviousClick(it: Any) {
        // Guarded here as well as inside goPreviousPage.
        if (viewPager!!.currentItem > 0) {
            goPreviousPage()
        }
    }

    private fun onNextTextClick(it: Any) {
        // On the last page this asks the view model to check the next page unless paperState is
        // 100; on any other page it moves forward one page.
        if (viewPager?.currentItem == mViewModel.mTitles.size - 1) {
            if (mViewModel.paperState != 100) {
                mViewModel.checkNextPage()
            }
        } else {
            goNextPage()
        }
    }

    private fun onNextIconClick(it: Any) {
        // Same logic as onNextTextClick, for the arrow icon.
        if (viewPager?.currentItem == mViewModel.mTitles.size - 1) {
            if (mViewModel.paperState != 100) {
                mViewModel.checkNextPage()
            }
        } else {
            goNextPage()
        }
    }

    private fun onGuideFrameClick(it: Any) {
        // Asks the page now shown, if any, to schedule a scroll to its top, then hides the guide
        // frame.
        titleAdapter?.run { currentFragment }?.scheduleScrollToTop()
        guideFrame?.visibility = View.GONE
    }

    private fun onGuideLayoutClick(it: Any) {
        guideLayout?.visibility = View.GONE
    }

    private fun onSubmitButtonClick(it: Any) {
        // Makes the same call as the last-page next buttons, so the submit bar and those buttons
        // share one path.
        if (mViewModel.paperState != 100) {
            mViewModel.checkNextPage()
        }
    }

    fun goNextPage() {
        // Moves forward one page from the pager's current item; does nothing when the pager is
        // null.
        viewPager?.currentItem?.let {
            if (it > (mViewModel.mTitles.size - 1))
                return
            viewPager?.currentItem = it + 1
        }
    }

    fun goPreviousPage() {
        // Moves back one page; page 0 stays where it is.
        viewPager?.currentItem?.let {
            if (it <= 0)
                return
            viewPager?.currentItem = it - 1
        }
    }

    fun submitOrExit() {
        // With titles loaded and paperState not 100 it submits with mode 2; otherwise it exits at
        // once through exitPaper.
        if (mViewModel.mTitles.isNotEmpty() && mViewModel.paperState != 100) {
            mViewModel.submitAnswers(2)
        } else {
            exitPaper()
        }
    }

}
