/*
 * Runs a paged question-answering screen. AnswerViewModel supplies titles, paper data and integer
 * status codes through LiveData, and the activity turns them into a ViewPager of per-title
 * fragments, toolbar icon states, a timer display and dialogs. The hooks depend on order:
 * createViewModel must run before the others, and initView must run before initListener and
 * initData, because they use the lateinit view model and the view fields with !!. User actions go
 * back to the view model (collect, remove, submit, load more), and its replies come back as codes
 * on submitStatus. The screen is left through exitPage, either directly, after a dialog choice, or
 * after a status or user paper id arrives and a follow-up page is opened with PaperIntentBuilder.
 */
package com.evdanix.qbank.ui.answer

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.KeyboardUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.CurrentTitleIdVo
import com.evdanix.qbank.bean.KeyBoardStateEvent
import com.evdanix.qbank.bean.QbankVideoTimerEvent
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.answer.TitleTypeEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.ui.answer.viewmodel.AnswerViewModel
import com.evdanix.qbank.utils.AnswerTimer
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.qbank.utils.PlayerManager
import com.evdanix.qbank.utils.QbankTimeUtils
import com.evdanix.qbank.utils.QbankUserStatus
import com.evdanix.qbank.view.CommonDialog
import com.evdanix.qbank.view.MoreMenuPopup
import com.evdanix.qbank.view.QbankAnswerGuideView
import com.evdanix.qbank.view.ServerBusyDialog
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.jakewharton.rxbinding2.view.RxView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * viewModel is lateinit and is assigned only in createViewModel. Every listener, observer and
 * lifecycle override reads it, so reaching any of them before that call throws.
 */
class QbankAnswerActivity : QbankBaseActivity() {

    /**
     * Stays null until the first titlesLive emission creates it. Later emissions reuse it and only
     * call notifyDataSetChanged.
     */
    private var pagerAdapter: TitlePagerAdapter? = null
    /**
     * Built lazily on the first tap of the more icon, so screens where that icon is never tapped
     * create no popup.
     */
    private val answerPopup: MoreMenuPopup by lazy { MoreMenuPopup(this) }
    lateinit var viewModel: AnswerViewModel

    /**
     * All view fields below stay null until initView looks them up by id. Most uses dereference
     * them with !!, so a missing id in the layout fails when the view is first used, not at
     * lookup.
     */
    private var finishIcon: ImageView? = null
    private var cardText: TextView? = null
    private var titleLayout: RelativeLayout? = null
    private var collectIcon: ImageView? = null
    private var tikaIcon: ImageView? = null
    private var timeText: TextView? = null
    private var submitText: TextView? = null
    private var removeIcon: ImageView? = null
    private var moreIcon: ImageView? = null
    private var guideView: QbankAnswerGuideView? = null
    private var titlePager: androidx.viewpager.widget.ViewPager? = null
    private var tikaView: View? = null
    private var liaoIcon: ImageView? = null
    private var tikaFinishIcon: ImageView? = null
    private var tikaCardView: QbankAnswerCardView? = null
    private var tikaSubmitText: TextView? = null

    /**
     * Moves the pager straight to a page index. Unlike jumpToTitle, it posts no CurrentTitleIdVo
     * event.
     */
    fun showPosition(position: Int) {
        titlePager!!.currentItem = position
    }

    /**
     * Keeps the list passed in when titlesLive first emits. Later emissions do not replace it, so
     * getCount and createFragment always read that first list instance.
     */
    inner class TitlePagerAdapter(private val titles: ArrayList<TitleEntity>, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        /**
         * Picks the fragment type by checking fields in a fixed order. titleId -9 gives a type
         * fragment built from the paper name, typeName and tiJudge; -8 gives a card fragment;
         * otherwise typeModel 4 or 9 gives QbankAnswerCaiLiaoVPFragment. Every other entry gets
         * QbankAnswerFragment. Because titleId is checked first, an entry with titleId -9 and
         * typeModel 4 still gets the type fragment.
         */
        fun createFragment(position: Int): Fragment {
            val entity = titles[position]
            val fragment: QbankBaseFragment
            if (entity.titleId == -9L) {
                fragment = QbankTitleTypeFragment.newInstance(viewModel!!.paper?.name, entity.typeName, entity.tiJudge)
            } else if (entity.titleId == -8L) {
                fragment = QbankTitleCardFragment.newInstance()
            } else if (entity.typeModel == 4 || entity.typeModel == 9) {
                fragment = QbankAnswerCaiLiaoVPFragment.newInstance(position)
            } else {
                fragment = QbankAnswerFragment.newInstance(position)
            }
            return fragment
        }

        override fun getItem(position: Int): Fragment {
            return createFragment(position)
        }

        override fun getCount(): Int {
            return titles.size
        }

        /**
         * Returning POSITION_NONE for every object makes notifyDataSetChanged drop and recreate
         * all pages. Each fragment is therefore rebuilt from its position against the current
         * list.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    /**
     * Converts the title id to a pager index through indexOfTitle and switches pages at once.
     * CurrentTitleIdVo is then posted as a sticky event 300 ms later on a Handler tied to the
     * calling thread's looper. Being sticky, it also reaches subscribers that register after the
     * post, such as a page fragment created by the switch.
     */
    fun jumpToTitle(titleId: Long) {
        titlePager!!.currentItem = viewModel!!.indexOfTitle(titleId)
        Handler().postDelayed({ EventBus.getDefault().postSticky(CurrentTitleIdVo(titleId)) }, 300)
    }

    /**
     * Moves one page forward when the pager exists. For example, current item 3 becomes 4. With a
     * null pager, currentItem is null and nothing happens.
     */
    fun goNextTitle() {
        val currentItem = if (titlePager != null) titlePager!!.currentItem else null
        if (currentItem != null && currentItem <= viewModel!!.getTitles().size - 1) {
            titlePager?.setCurrentItem(currentItem + 1)
        }
    }

    /**
     * Opens the answer-card overlay and sets inTraining, which onBackPressed checks first so Back
     * closes the overlay before anything else.
     */
    private fun showAnswerCard() {
        viewModel.inTraining = true
        // True only when paperState is 100. In that case the overlay's submit text is hidden and
        // the card gets type 1; any other state gives type 0.
        val titleType = 1 == (if (viewModel.paperState == 100) 1 else 0)
        if (titleType) {
            tikaSubmitText!!.visibility = View.GONE
        }
        tikaCardView!!.setAnswerCardTitleType(if (titleType) 1 else 0)
        tikaCardView!!.setCardDataTitle(viewModel!!.paper?.titleTypes)
        tikaCardView!!.setPaperStatus(viewModel!!.paperState)
        // Tapping a card entry with a non-null title jumps to that title, clears inTraining and
        // hides the overlay. Null entries are ignored, so the overlay stays open.
        tikaCardView!!.setOnItemClickListener(object : QbankAnswerCardView.OnItemClickListener2 {
            override fun onItemClick(view: View, position: Int, entity: TitleEntity?) {
                if (entity != null) {
                    jumpToTitle(entity.titleId)
                    viewModel.inTraining = false
                    if (tikaView != null) {
                        tikaView!!.visibility = View.GONE
                    }
                }
            }
        })
        KeyboardUtils.fixSoftInputLeaks(this)
        if (tikaView != null) {
            tikaView!!.visibility = View.VISIBLE
        }
    }

    /**
     * The single way out of the screen, shared by back press, dialog choices and the status and
     * user-paper-id observers.
     */
    private fun exitPage() {
        finish()
    }

    override fun getLayoutResId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun getStatusBarColor(): Int {
        return R.color.nqbank_daynight_group27
    }

    override fun shouldShowStatusBar(): Boolean {
        // The status bar is shown only while QbankUserStatus reports buyStatus 0.
        return QbankUserStatus.getInstance(this).buyStatus() == 0
    }

    /**
     * Every click stream uses throttleFirst(2, SECONDS), so extra taps within two seconds of the
     * first are dropped. Most streams are also filtered on isPaperLoaded and do nothing before the
     * paper arrives. The finish, overlay-finish and overlay-submit icons have no such filter and
     * work at any time.
     */
    override fun initListener() {
        RxView.clicks(finishIcon!!).throttleFirst(2, TimeUnit.SECONDS).subscribe { onBackPressed() }
        RxView.clicks(submitText!!).throttleFirst(2, TimeUnit.SECONDS).filter { viewModel!!.isPaperLoaded }.subscribe { viewModel!!.checkNextPage() }
        // Collect and remove act on the title at the pager's current index when the throttled
        // click goes through.
        RxView.clicks(collectIcon!!).throttleFirst(2, TimeUnit.SECONDS).filter { viewModel!!.isPaperLoaded }.subscribe { viewModel!!.collectTitle(titlePager!!.currentItem) }
        RxView.clicks(tikaIcon!!).throttleFirst(2, TimeUnit.SECONDS).filter { viewModel!!.isPaperLoaded }.subscribe { showAnswerCard() }
        RxView.clicks(removeIcon!!).throttleFirst(2, TimeUnit.SECONDS).filter { viewModel!!.isPaperLoaded }.subscribe { viewModel!!.checkTitleRemoved(titlePager!!.currentItem) }
        RxView.clicks(moreIcon!!).throttleFirst(2, TimeUnit.SECONDS).filter { viewModel!!.isPaperLoaded }.subscribe {
            // The popup receives the title currently shown, plus the paper source, answer mode and
            // guide-done flag, so its menu reflects that page.
            answerPopup.showAt(moreIcon!!,
                    viewModel!!.getTitles()[titlePager!!.currentItem], viewModel!!.paperSource, viewModel!!.answerMode, viewModel!!.isGuideDone)
        }
        RxView.clicks(liaoIcon!!).throttleFirst(2, TimeUnit.SECONDS).filter { viewModel!!.isPaperLoaded }.subscribe {
            // Sends a local broadcast whose action is the app package name plus ".QBANK_ACTION",
            // with action type 7 and the view model's topicId. It reaches only receivers
            // registered with LocalBroadcastManager in this process.
            val intent = Intent()
            intent.action = AppContextHelper.getContext().packageName + ".QBANK_ACTION"
            intent.putExtra("QBANK_ACTION_TYPE", 7)
            intent.putExtra("qbank_action_liao_topic_id", viewModel!!.topicId)
            LocalBroadcastManager.getInstance(AppContextHelper.getContext()).sendBroadcast(intent)
        }
        // Tapping the guide clears guideActive as well as hiding the view, so a later Back press
        // skips the guide branch in onBackPressed.
        RxView.clicks(guideView!!).throttleFirst(2, TimeUnit.SECONDS).filter { viewModel!!.isPaperLoaded }.subscribe {
            viewModel.guideActive = false
            guideView!!.visibility = View.GONE
        }
        RxView.clicks(tikaFinishIcon!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            viewModel.inTraining = false
            if (tikaView != null) {
                tikaView!!.visibility = View.GONE
            }
        }
        RxView.clicks(tikaSubmitText!!).throttleFirst(2, TimeUnit.SECONDS).subscribe { viewModel!!.checkNextPage() }
        if (titlePager != null) {
            titlePager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // Hides the soft keyboard on any page movement, using flag 2
                // (InputMethodManager.HIDE_NOT_ALWAYS). Exceptions are only printed, so a scroll
                // never crashes on the keyboard call.
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    try {
                        val view = getCurrentFocus()
                        if (view != null) {
                            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager?
                            imm?.hideSoftInputFromWindow(view.getWindowToken(), 2)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Refreshes the toolbar buttons and the guide for the newly selected title. It
                // also records the index in jumpPosition, which the titlesLive observer reads when
                // jumpTitleId is -9.
                override fun onPageSelected(position: Int) {
                    viewModel.updateTitleButtons(viewModel!!.getTitles()[position])
                    viewModel.showGuide(viewModel!!.getTitles()[position])
                    viewModel.jumpPosition = position
                }

                // DRAGGING sets collecting and returns early. SETTLING and IDLE both fall through
                // to clear it at the end. So isCollecting can be true at IDLE only when a drag
                // ended with no SETTLING phase in between, such as pulling past the last page.
                override fun onPageScrollStateChanged(state: Int) {
                    when (state) {
                        ViewPager.SCROLL_STATE_DRAGGING -> {
                            viewModel!!.collecting = true
                            return
                        }
                        ViewPager.SCROLL_STATE_SETTLING -> {
                        }
                        ViewPager.SCROLL_STATE_IDLE -> {
                            val currentItem = if (titlePager != null) titlePager!!.currentItem else null
                            val count = if (titlePager != null && titlePager!!.adapter != null) titlePager!!.adapter!!.count - 1 else null
                            // Loads the next page of titles only on the last pager item and only
                            // for paperSource -445 or -447. The isLoading check stops a second
                            // request while one is running. For example, on item 19 of 20 with
                            // pageIndex 1, pageIndex becomes 2 and loadPaper runs.
                            if (currentItem == count && viewModel!!.isCollecting) {
                                if (viewModel.paperSource == -445 || viewModel.paperSource == -447) {
                                    if (!viewModel!!.isLoading) {
                                        viewModel!!.pageIndex++
                                        viewModel!!.loadPaper()
                                    }
                                }
                            } else {
                                titlePager?.currentItem
                            }
                        }
                        else -> return
                    }
                    viewModel!!.collecting = false
                }
            })
        }
        // Every tick writes the formatted time. In answerMode 3, the tick at exactly 300 seconds
        // shows a five-minute toast. Every tick below 300 turns the text red and sets a red icon
        // above it; setBounds is needed because setCompoundDrawables uses the drawable's bounds.
        // For example, l = 299 turns the text red, and nothing here turns it back.
        AnswerTimer.getInstance().setTickListener { l ->
            if (viewModel!!.answerMode == 3) {
                if (l == 5 * 60L) {
                    showToast("距离交卷剩余5分钟")
                } else if (l < 5 * 60) {
                    timeText!!.setTextColor(resources.getColor(R.color.nqbank_daynight_group19))
                    val unable = resources.getDrawable(R.drawable.nqbank_answer_red_time_icon_daynight)
                    unable.setBounds(0, 0, unable.minimumWidth, unable.minimumHeight)
                    timeText!!.setCompoundDrawables(null, unable, null, null)
                }
            }
            timeText!!.text = QbankTimeUtils.formatTime(l, false)
        }
        // Time-up posts code 6, which the submitStatus observer shows as a non-cancelable dialog
        // whose only button calls submitAnswers(3).
        AnswerTimer.getInstance().setTimeUpListener { viewModel!!.submitStatus.postValue(6) }
        // Posts KeyBoardStateEvent(true) whenever the reported keyboard height is positive, and
        // false when it is zero. These events are not sticky, so only subscribers registered at
        // that moment receive them.
        KeyboardUtils.registerSoftInputChangedListener(this, KeyboardUtils.OnSoftInputChangedListener { height ->
            if (height > 0) {
                EventBus.getDefault().post(KeyBoardStateEvent(true))
            } else {
                EventBus.getDefault().post(KeyBoardStateEvent(false))
            }
        })
    }

    /**
     * Binds every view field by id. It must run before initListener and initData, which use the
     * fields with !!.
     */
    override fun initView(view: View?) {
        finishIcon = findViewById<ImageView>(R.id.qbank_title_iv_finish)
        cardText = findViewById<TextView>(R.id.qbank_title_tv_card)
        titleLayout = findViewById<RelativeLayout>(R.id.qbank_title_rl_title)
        collectIcon = findViewById<ImageView>(R.id.qbank_title_iv_collect)
        tikaIcon = findViewById<ImageView>(R.id.qbank_title_iv_tika)
        timeText = findViewById<TextView>(R.id.qbank_title_tv_time)
        submitText = findViewById<TextView>(R.id.qbank_title_tv_submit)
        removeIcon = findViewById<ImageView>(R.id.qbank_title_iv_remove)
        moreIcon = findViewById<ImageView>(R.id.qbank_title_iv_more)
        titlePager = findViewById<androidx.viewpager.widget.ViewPager>(R.id.qbank_answer_vp_title)
        liaoIcon = findViewById<ImageView>(R.id.qbank_answer_iv_liao)
        guideView = findViewById<QbankAnswerGuideView>(R.id.qbank_answer_agv_guide)
        tikaView = findViewById<View>(R.id.qbank_answer_include_tika)
        tikaFinishIcon = findViewById<ImageView>(R.id.qbank_tika_iv_finish)
        tikaCardView = findViewById<QbankAnswerCardView>(R.id.qbank_tika_acv_card)
        tikaSubmitText = findViewById<TextView>(R.id.qbank_tika_tv_submit)
    }

    /**
     * ViewModelProviders.of(this) returns the same AnswerViewModel for this activity across
     * configuration changes. The instance is also kept in the lateinit field for all other code
     * here.
     */
    override fun createViewModel(): QbankBasePresenter {
        viewModel = ViewModelProviders.of(this).get(AnswerViewModel::class.java)
        return viewModel
    }

    /**
     * Retries by reloading the paper through the view model.
     */
    override fun onRetry() {
        viewModel.loadPaper()
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_answer
    }

    /**
     * Back is handled in priority order. An open answer-card overlay closes first, then an active
     * guide, and only then is the page itself left. For example, with titles loaded, paperState 0
     * and answerMode 1, Back calls submitAnswers(2) instead of finishing, and exit then depends on
     * what the view model posts.
     */
    override fun onBackPressed() {
        if (viewModel.isInTraining) {
            viewModel.inTraining = false
            if (tikaView != null) {
                tikaView!!.visibility = View.GONE
            }
            return
        }
        if (viewModel.isGuideActive) {
            viewModel.guideActive = false
            guideView!!.visibility = View.GONE
            return
        }
        // Exits directly when there are no titles, when paperState is 100, or when answerMode is 4
        // or 5. Every other case submits.
        if (viewModel.getTitles().isNullOrEmpty() || (viewModel.paperState == 100
                        || viewModel.answerMode == 4
                        || viewModel.answerMode == 5)) {
            exitPage()
        } else {
            viewModel.submitAnswers(2)
        }
    }

    /**
     * Releases the PlayerManager singleton after the base destroy runs.
     */
    override fun onDestroy() {
        super.onDestroy()
        PlayerManager.getInstance().release()
    }

    /**
     * Unregisters from EventBus so sticky events wait until onResume registers again, and stops
     * the shared timer.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        AnswerTimer.getInstance().stop()
        // Uses the same conditions as the submit branch of onBackPressed, plus isAutoLoad. The
        // paperStatusLive observer clears autoLoad, so once a status has arrived, pausing no
        // longer submits.
        if (!viewModel.getTitles().isNullOrEmpty() && viewModel.paperState != 100
                && viewModel.answerMode != 4
                && viewModel.answerMode != 5
                && viewModel.isAutoLoad) {
            viewModel.submitAnswers(2, false)
        }
    }

    /**
     * Registers only when not already registered, because registering the same subscriber twice
     * makes EventBus throw. It then restarts the timer from the current paper, mode and state.
     */
    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        AnswerTimer.getInstance().update(viewModel.paper, viewModel.answerMode, viewModel.paperState)
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * Reads its arguments from the activity's own intent; the bundle parameter is not used.
     */
    override fun initIntent(bundle: Bundle?) {
        viewModel.initFromIntent(intent)
    }

    /**
     * Sticky subscriber delivered on the main thread. Removing the sticky event after delivery
     * stops it from being delivered again when onResume registers once more.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiptTime(vo: QbankVideoTimerEvent) {
        if (viewModel.paper != null && viewModel!!.paper!!.useTime < vo.senconds) {
        }
        EventBus.getDefault().removeStickyEvent(vo)
    }

    /**
     * When the view model reports a result dialog, the flag is cleared and the view model's held
     * paper is restored before observing. Otherwise observers are attached first, and loadPaper
     * runs unless ListLiveDataManager is set to supply the titles.
     */
    override fun initData() {
        if (viewModel.isResultDialog) {
            viewModel.resultDialog = false
            viewModel.restorePaper(viewModel.paper!!)
            observeViewModel()
        } else {
            val mReceiver = ListLiveDataManager.instance.mReceiver
            observeViewModel()
            // mReceiver 为 2 时由 ListLiveDataManager 提供题目数据
            if (mReceiver != 2) {
                viewModel.loadPaper()
            }
        }
    }

    /**
     * Wires every view-model LiveData to the views. All observers are tied to this activity's
     * lifecycle.
     */
    private fun observeViewModel() {
        ListLiveDataManager.instance.mListLiveData.observe(this, Observer<WrongTopicNewsetEntity> { entity ->
            if (ListLiveDataManager.instance.mReceiver == 2) {
                ListLiveDataManager.instance.mReceiver = 1
                ListLiveDataManager.instance.isChange = false
                viewModel.pageIndex = ListLiveDataManager.instance.mPageNum
                val entity1 = PaperEntity()
                entity1.totalCount = entity!!.titleCount
                val typeEntity = TitleTypeEntity()
                typeEntity.titles = entity.titles
                val typeEntities = ArrayList<TitleTypeEntity>()
                typeEntities.add(typeEntity)
                entity1.titleTypes = typeEntities
                viewModel.onPaperLoaded(entity1)
            }
        })
        // Each of these observers applies a posted View visibility constant to the view named in
        // its body, whatever the LiveData is called. For example, wrongCount drives removeIcon and
        // finished drives liaoIcon.
        viewModel.bottomVisibility.observe(this, Observer<Int> { submitText!!.visibility = it })
        viewModel.prevVisibility.observe(this, Observer<Int> { cardText!!.visibility = it })
        viewModel.nextVisibility.observe(this, Observer<Int> { titleLayout!!.visibility = it })
        viewModel.submitVisibility.observe(this, Observer<Int> { tikaIcon!!.visibility = it })
        viewModel.navVisibility.observe(this, Observer<Int> { timeText!!.visibility = it })
        viewModel.wrongCount.observe(this, Observer<Int> { removeIcon!!.visibility = it })
        viewModel.finished.observe(this, Observer<Int> { liaoIcon!!.visibility = it })
        // Any non-zero collected value shows the collected icon; 0 shows the not-collected icon.
        viewModel.collected.observe(this, Observer<Int> { collectIcon!!.setImageResource(if (it != 0) R.drawable.nqbank_answer_collect_daynight else R.drawable.nqbank_answer_not_collect_daynight) })
        viewModel.removed.observe(this, Observer<Boolean> { removeIcon!!.setImageResource(if (it) R.drawable.nqbank_answer_remove_daynight else R.drawable.nqbank_answer_not_remove_daynight) })
        // The first emission creates and attaches the adapter. It then jumps to the title when
        // jumpTitleId is positive, or to the stored jumpPosition when it is -9; otherwise the
        // pager stays at index 0.
        viewModel.titlesLive.observe(this, Observer<ArrayList<TitleEntity>> { titles ->
            if (pagerAdapter == null) {
                pagerAdapter = TitlePagerAdapter(titles, supportFragmentManager)
                titlePager!!.adapter = pagerAdapter
                if (viewModel.jumpTitleId > 0) {
                    jumpToTitle(viewModel.jumpTitleId)
                } else if (viewModel.jumpTitleId == -9L) {
                    showPosition(viewModel.jumpPosition)
                }
            } else {
                pagerAdapter!!.notifyDataSetChanged()
            }
        })
        // Each paper emission resets the time text and the timer, and refreshes the buttons and
        // guide for the current page.
        viewModel.paperLive.observe(this, Observer<PaperEntity> { entity ->
            timeText!!.text = QbankTimeUtils.formatTime(if (entity != null) entity.useTime else null, false)
            AnswerTimer.getInstance().update(viewModel.paper, viewModel.answerMode, viewModel.paperState)
            viewModel.updateTitleButtons(viewModel.getTitles()[titlePager!!.currentItem])
            viewModel.showGuide(viewModel.getTitles()[titlePager!!.currentItem])
            // Posts code 13 to offer resuming only when no other branch applies. The operators
            // group as (paper non-null and lastDoTitleId 0) or display index 1 or paperState 100,
            // and any of those skips the prompt. For example, lastDoTitleId 55 with display index
            // 7 and paperState 0 posts 13, and the dialog names question 7.
            if (viewModel.paper != null && viewModel.paper!!.lastDoTitleId == 0L || viewModel.getDisplayIndex(viewModel.paper!!.lastDoTitleId) == 1 || viewModel.paperState == 100) {
            } else {
                viewModel.submitStatus.postValue(13)
            }
        })
        // Clearing autoLoad first stops onPause from submitting again while the activity finishes.
        viewModel.paperStatusLive.observe(this, Observer<PaperEntity?> { statusEntity: PaperEntity? ->
            viewModel.autoLoad = false
            // The follow-up page opens when a status arrives, unless the status is 2, a source-9 paper is still before
            // gameEndTime, or the source is 4. The activity always finishes afterwards.
            if ((statusEntity != null && statusEntity.status != 2)
                    && (viewModel.paperSource != 9
                            || QbankTimeUtils.currentTime() > viewModel.gameEndTime)
                    && viewModel.paperSource != 4) {
                // The follow-up page gets the status and user paper id from the arrived entity.
                // The exam, class and topic fields come from the view model.
                PaperIntentBuilder(mContext, viewModel.paperSource, statusEntity!!.status)
                        .setUserPaperId(statusEntity.userPaperId)
                        .setExamId(viewModel.examId)
                        .setMockType(viewModel.mockType)
                        .setClassId(viewModel.classId)
                        .setClassInfo(viewModel.classInfo)
                        .setClassifyId(viewModel.classifyId)
                        .setExamGameEndTime(viewModel.gameEndTime)
                        .setTxjxMap(viewModel.txjxInfo)
                        .setPaperName(statusEntity.name)
                        .setWorkClass(viewModel.workClass)
                        .setTopicId(viewModel.topicId)
                        .setIs3in1(viewModel.is3in1)
                        .start()
            }
            // Finishes after every paperStatusLive emission, whether or not a follow-up page was
            // started.
            exitPage()
        })
        // Only positive values show the guide. Posting -1 afterwards marks the value as consumed,
        // so a LiveData redelivery to a re-attached observer does not show it again.
        viewModel.guide.observe(this, Observer<Int> { value: Int ->
            if (value > 0) {
                // guideActive lets Back and a tap on the guide hide it.
                viewModel.guideActive = true
                guideView!!.setViewModel(value)
                guideView!!.visibility = View.VISIBLE
                viewModel!!.guide.postValue(-1)
            }
        })
        // Each user paper id opens a follow-up page with state 100 for this paper, carrying the
        // jump title id, and then finishes.
        viewModel.userPaperIdLive.observe(this, Observer<String?> {
            PaperIntentBuilder(this, viewModel.paperSource, 100)
                    .setPaperId(viewModel.qbankId)
                    .setUserPaperId(it)
                    .setTitleId(viewModel.jumpTitleId)
                    .setExamId(viewModel.examId)
                    .setMockType(viewModel.mockType)
                    .setClassId(viewModel.classId)
                    .setClassInfo(viewModel.classInfo)
                    .setTxjxMap(viewModel.txjxInfo)
                    .setClassifyId(viewModel.classifyId)
                    .setExamGameEndTime(viewModel.gameEndTime)
                    .setWorkClass(viewModel.workClass)
                    .setTopicId(viewModel.topicId)
                    .start()
            exitPage()
        })
        // Maps each positive code to one dialog, then posts -1 so the code is not shown again on
        // redelivery. Positive codes without a branch, such as 12, show nothing but are still
        // reset.
        viewModel.submitStatus.observe(this, Observer<Int> { value: Int ->
            if (value > 0) {
                when (value) {
                    // Codes 1 and 2 differ only in text. The left button submits with
                    // submitAnswers(3) and the right one just closes the dialog.
                    1 -> CommonDialog(this)
                            .setContentText("您尚未作答，是否交卷？")
                            .setThemeType(2)
                            .setLeftText("交卷")
                            .setCancelableFlag(false)
                            .setRightText("继续做题")
                            .setDualListener(object : CommonDialog.DualClickListener {
                                override fun onLeft() {
                                    viewModel.submitAnswers(3)
                                }

                                override fun onRight() {}
                            }).show()
                    2 ->
                        CommonDialog(this)
                                .setContentText("您还有试题尚未完成，是否交卷？")
                                .setThemeType(2)
                                .setLeftText("交卷")
                                .setCancelableFlag(false)
                                .setRightText("继续做题")
                                .setDualListener(object : CommonDialog.DualClickListener {
                                    override fun onLeft() {
                                        viewModel.submitAnswers(3)
                                    }

                                    override fun onRight() {}
                                }).show()
                    // Code 3 reverses the sides: the left button only closes the dialog and the
                    // right one submits with submitAnswers(3).
                    3 -> CommonDialog(this)
                            .setContentText("是否继续交卷？")
                            .setThemeType(2)
                            .setLeftText("检查")
                            .setCancelableFlag(false)
                            .setRightText("交卷")
                            .setDualListener(object : CommonDialog.DualClickListener {
                                override fun onLeft() {}
                                override fun onRight() {
                                    viewModel.submitAnswers(3)
                                }
                            }).show()
                    // Codes 4 and 5 both let the left button leave without submitting. The retry
                    // button calls submitAnswers(2) for code 4 and submitAnswers(3) for code 5.
                    4 -> CommonDialog(this)
                            .setContentText("当前无网络,如您退出,做题记录将不被保存,请谅解!")
                            .setThemeType(2)
                            .setLeftText("放弃练习")
                            .setCancelableFlag(false)
                            .setRightText("再次提交")
                            .setDualListener(object : CommonDialog.DualClickListener {
                                override fun onLeft() {
                                    exitPage()
                                }

                                override fun onRight() {
                                    viewModel.submitAnswers(2)
                                }
                            }).show()
                    5 -> {
                        CommonDialog(this)
                                .setContentText("世界上最闹心的事情就是准备提交报告了，网络却断了。")
                                .setThemeType(2)
                                .setLeftText("放弃练习")
                                .setCancelableFlag(false)
                                .setRightText("再次提交")
                                .setDualListener(object : CommonDialog.DualClickListener {
                                    override fun onLeft() {
                                        exitPage()
                                    }

                                    override fun onRight() {
                                        viewModel.submitAnswers(3)
                                    }
                                }).show()
                    }
                    // Code 6 comes from the timer's time-up callback. Its single button submits
                    // and the dialog cannot be cancelled.
                    6 -> CommonDialog(this)
                            .setContentText("考试时间已到,请交卷!")
                            .setThemeType(0)
                            .setButtonText("交卷")
                            .setCancelableFlag(false)
                            .setSingleListener(object : CommonDialog.SingleClickListener {
                                override fun onClick() {
                                    viewModel.submitAnswers(3)
                                }
                            }).show()
                    // Codes 9, 10 and 11 share ServerBusyDialog. The retry reloads the paper for
                    // 9, submits with 2 for 10 and submits with 3 for 11.
                    9 -> ServerBusyDialog(this).setRetryListener(object : ServerBusyDialog.RetryListener {
                        override fun onRetry(dialog: DialogInterface) {
                            viewModel.loadPaper()
                        }
                    }).show()
                    10 -> ServerBusyDialog(this).setRetryListener(object : ServerBusyDialog.RetryListener {
                        override fun onRetry(dialog: DialogInterface) {
                            viewModel.submitAnswers(2)
                        }
                    }).show()
                    11 -> ServerBusyDialog(this).setRetryListener(object : ServerBusyDialog.RetryListener {
                        override fun onRetry(dialog: DialogInterface) {
                            viewModel.submitAnswers(3)
                        }
                    }).show()
                    // Code 7 is the only cancelable dialog here. Confirming removes the title at
                    // the pager's current index.
                    7 -> {
                        CommonDialog(this)
                                .setContentText("学会了?是否移除出错题集")
                                .setThemeType(2)
                                .setLeftText("取消")
                                .setCancelableFlag(true)
                                .setRightText("确认")
                                .setDualListener(object : CommonDialog.DualClickListener {
                                    override fun onLeft() {}
                                    override fun onRight() {
                                        viewModel!!.removeTitle(titlePager!!.currentItem)
                                    }
                                }).show()
                    }
                    // Code 8 offers one button, which leaves the screen.
                    8 -> CommonDialog(this)
                            .setContentText("试卷重复提交!")
                            .setThemeType(0)
                            .setButtonText("确定")
                            .setCancelableFlag(false)
                            .setSingleListener(object : CommonDialog.SingleClickListener {
                                override fun onClick() {
                                    exitPage()
                                }
                            }).show()
                    // Code 13 offers to resume at the last answered title. Both choices reset
                    // lastDoTitleId to 0, so a later paperLive emission falls into the skip branch
                    // and does not prompt again. Confirming jumps before the reset, since the jump
                    // needs the id.
                    13 -> CommonDialog(this)
                            .setContentText("是否跳转到上次做题进度\n第" + viewModel.getDisplayIndex(viewModel.paper!!.lastDoTitleId) + "题")
                            .setThemeType(2)
                            .setLeftText("取消")
                            .setCancelableFlag(false)
                            .setRightText("确认")
                            .setDualListener(object : CommonDialog.DualClickListener {
                                override fun onLeft() {
                                    viewModel.paper?.lastDoTitleId = 0L
                                }

                                override fun onRight() {
                                    jumpToTitle(viewModel!!.paper!!.lastDoTitleId)
                                    viewModel.paper?.lastDoTitleId = 0L
                                }
                            }).show()
                }
                viewModel.submitStatus.postValue(-1)
            }
        })
    }

}
