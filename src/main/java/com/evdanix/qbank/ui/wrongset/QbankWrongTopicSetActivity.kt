/*
 * Runs the wrong-question screen: a pager of two or three list fragments under three tab labels,
 * plus a "more" button that opens a popup, and separate export and edit modes. Launch extras
 * choose the pages. A non-zero type skips the server check and shows two pages; otherwise the view
 * model requests the topic-set state for mId, and its showTopicSet value rebuilds the pager
 * through updateContent. Export state lives in the exporting flag and is mirrored to the view
 * model. startExport enters it; resetExportState or a ChangeExportPdfStateEvent carrying false
 * leaves it. EventBus registration in initDataBeforeView is paired with the unregister in
 * onDestroy.
 */
package com.evdanix.qbank.ui.wrongset

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.ChangeExportPdfStateEvent
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetWrongListFragment
import com.evdanix.qbank.ui.wrongset.fragment.QbankRandomWrongListFragment
import com.evdanix.qbank.ui.wrongset.fragment.QbankWrongTopicSetFragment
import com.evdanix.qbank.view.CommonDialog2
import com.evdanix.qbank.view.QbankNoScrollViewPager
import com.evdanix.qbank.view.WrongMorePopup
import com.evdanix.qbank_transfer.QbankLoginChecker
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import viewmodel.WrongTopicViewModel

class QbankWrongTopicSetActivity : QbankBaseActivity(), View.OnClickListener {
    lateinit var tagLeft: TextView
    lateinit var tagCentre: TextView
    lateinit var tagRight: TextView
    /**
     * Index of the page to open. The default 2 is the third tab; when only two pages exist,
     * ViewPager clamps 2 to the last index, 1.
     */
    private var currentPage = 2
    lateinit var viewPager: QbankNoScrollViewPager
    lateinit var qbankWrongsMore: ImageView
    lateinit var netError: View
    lateinit var retry: TextView
    lateinit var nqbank_rl_guide_wrong_more: RelativeLayout
    /**
     * Taken from the "type" extra. Any non-zero value skips the topic-set request in initData and
     * is passed on to clearAllWrongTopics.
     */
    var type = 0
        private set
    /**
     * Falls back to ApiConfig.deviceTimestamp when the extra is missing. It is used both for the
     * topic-set request and for clearing.
     */
    var mId: Long = ApiConfig.deviceTimestamp
        private set
    /**
     * Handed unchanged to clearAllWrongTopics; it stays empty when the "info" extra is absent.
     */
    var info = HashMap<String, Any>()
        private set
    /**
     * True only when the last testingPoints list was non-null and non-empty. It gates the flag
     * passed to the more popup.
     */
    private var hasWrongTopics = false

    // 导出状态
    private var exporting = false

    /**
     * Built on the first accepted tap, so a screen that never opens the menu never creates the
     * popup.
     */
    private val morePopup: WrongMorePopup by lazy { WrongMorePopup(this) }

    lateinit var qbankWrongTopicSetViewModel: WrongTopicViewModel

    override fun initDataBeforeView(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        // currentPage is read before initData, which the base runs once the views are bound. A
        // showTopicSet value delivered later still uses this page when building the pager.
        currentPage = intent.getIntExtra("currentPage", 2)
    }

    override fun initData() {
        try {
            // Any failure while reading the extras, including a ClassCastException from the
            // unchecked cast, is printed and the defaults above are kept.
            val extras = intent.extras
            if (extras != null) {
                type = extras.getInt("type", 0)
                mId = extras.getLong("mId", ApiConfig.deviceTimestamp)
                if (extras.getSerializable("info") != null) {
                    info = extras.getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val bundle = intent.extras
        // A non-zero type sets showTopicSet directly without any request, so the observer builds
        // two pages, or shows the error view if offline.
        if (bundle != null && bundle.getInt("type", 0) != 0) {
            qbankWrongTopicSetViewModel.showTopicSet.value = false
        } else {
            // Here the answer arrives asynchronously through showTopicSet, and the pager stays
            // empty until it does.
            qbankWrongTopicSetViewModel.requestTopicSetState(mId)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_wrong_topic_set
    }

    override fun initListener() {
        // At most one tap is accepted per 2 seconds. Taps while exporting or in edit mode are
        // dropped, so the popup cannot open over those modes.
        RxView.clicks(qbankWrongsMore)
                .throttleFirst(2, TimeUnit.SECONDS)
                .filter { !exporting && !qbankWrongTopicSetViewModel.isEditMode() }
                .subscribe {
                    morePopup.showAtAnchor(
                        qbankWrongsMore,
                        viewPager.currentItem == 2 && hasWrongTopics && QbankLoginChecker.getInstance(this).isLoggedIn()
                    )
                }

        // Tapping the guide overlay dismisses it. The 1-second throttle drops repeat taps during
        // that time.
        RxView.clicks(nqbank_rl_guide_wrong_more)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    nqbank_rl_guide_wrong_more.visibility = View.GONE
                }

        // This observer only ever hides the button; showing it again is left to refreshMoreState,
        // resetExportState or the export event.
        qbankWrongTopicSetViewModel.moreVisible.observe(this, Observer {
            if (!it) {
                qbankWrongsMore.visibility = View.GONE
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Exactly one tab gets the selected drawable and the white text, while the other
                // two revert to the normal style. Any position outside 0..2 leaves the styling as
                // it was.
                when (position) {
                    0 -> {
                        tagLeft.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_left_sel)
                        tagCentre.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_centre_nor)
                        tagRight.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_right_nor)

                        tagLeft.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                        tagCentre.setTextColor(resources.getColor(R.color.qbank_c_303133))
                        tagRight.setTextColor(resources.getColor(R.color.qbank_c_303133))
                    }
                    1 -> {
                        tagLeft.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_left_nor)
                        tagCentre.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_centre_sel)
                        tagRight.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_right_nor)

                        tagLeft.setTextColor(resources.getColor(R.color.qbank_c_303133))
                        tagCentre.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                        tagRight.setTextColor(resources.getColor(R.color.qbank_c_303133))
                    }
                    2 -> {
                        tagLeft.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_left_nor)
                        tagCentre.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_centre_nor)
                        tagRight.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_right_sel)

                        tagLeft.setTextColor(resources.getColor(R.color.qbank_c_303133))
                        tagCentre.setTextColor(resources.getColor(R.color.qbank_c_303133))
                        tagRight.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                    }
                }
            }
        })
        retry.setOnClickListener(this)
    }

    fun onNoData() {
        qbankWrongsMore.visibility = View.GONE
    }

    override fun initView(root: View?) {
        val view = this // the screen's lookup, which binds the views to non-null fields
        tagLeft = view.findViewById(R.id.qbank_wrong_tag_left) as TextView
        tagCentre = view.findViewById(R.id.qbank_wrong_tag_centre) as TextView
        tagRight = view.findViewById(R.id.qbank_wrong_tag_right) as TextView
        viewPager = view.findViewById(R.id.qbank_wrong_vp) as QbankNoScrollViewPager
        qbankWrongsMore = view.findViewById(R.id.qbank_wrongs_more) as ImageView
        qbankWrongsMore.visibility = View.VISIBLE
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        retry = view.findViewById(R.id.qbank_status_retry) as TextView
        nqbank_rl_guide_wrong_more = view.findViewById(R.id.nqbank_rl_guide_wrong_more) as RelativeLayout
    }

    /**
     * The returned view model serves as this screen's presenter for the base class, and both
     * observers are tied to this activity's lifecycle.
     */
    override fun initViewModel(): QbankBasePresenter? {
        qbankWrongTopicSetViewModel = ViewModelProviders.of(this).get(WrongTopicViewModel::class.java)
        qbankWrongTopicSetViewModel.showTopicSet.observe(this, visibilityObserver)
        qbankWrongTopicSetViewModel.testingPoints.observe(this, wrongListObserver)

        return qbankWrongTopicSetViewModel
    }

    private val visibilityObserver: Observer<Boolean> = Observer {
        updateContent(it)
    }

    private val wrongListObserver: Observer<ArrayList<TestingPointsEntity>?> = Observer {
        // An empty list counts the same as null, so hasWrongTopics turns false after every topic
        // is cleared.
        hasWrongTopics = it != null && it.size > 0
    }

    // Offline without the topic-set tab shows the network error view; otherwise builds the pages
    private fun updateContent(showTopicSet: Boolean) {
        if (!showTopicSet && !NetworkUtils.isConnected()) {
            netError.visibility = View.VISIBLE
        } else {
            netError.visibility = View.GONE
            // Each call creates fresh fragments and a new adapter, so a retry or a second
            // showTopicSet value replaces all pages.
            val fragmentList = ArrayList<Fragment>()
            if (showTopicSet) {
                fragmentList.add(QbankNewsetWrongListFragment())
                fragmentList.add(QbankRandomWrongListFragment())
                fragmentList.add(QbankWrongTopicSetFragment())
                // The offscreen limit is set at least as high as the page count, so every page
                // stays alive while swiping.
                viewPager.offscreenPageLimit = 3
                findViewById<LinearLayout>(R.id.qbank_wrong_ll).visibility = View.VISIBLE
            } else {
                fragmentList.add(QbankNewsetWrongListFragment())
                fragmentList.add(QbankRandomWrongListFragment())
                viewPager.offscreenPageLimit = 2
                findViewById<LinearLayout>(R.id.qbank_wrong_ll).visibility = View.GONE
            }
            viewPager.adapter = QbankCollectSetActivity.FragmentListAdapter(
                supportFragmentManager, fragmentList
            )
            if (currentPage != -1 && fragmentList.size > 1) {
                viewPager.currentItem = currentPage
            }
        }
    }

    fun getTitleBarLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun onClick(view: View?) {
        // Retry reruns initData, which re-reads the extras and then either requests the state
        // again or re-sets showTopicSet.
        if (view!!.id == R.id.qbank_status_retry) {
            initData()
        }
    }

    /**
     * Entering edit mode hides the menu button; refreshMoreState is the matching call that leaves
     * edit mode.
     */
    fun hideMore() {
        qbankWrongTopicSetViewModel.setEditMode(true)
        qbankWrongsMore.visibility = View.GONE
    }

    // 清空全部错题事件
    fun showClearDialog() {
        val commonDialog2 = CommonDialog2(this)
        commonDialog2
                .enableCancel(false)
                .setButtonStyle(2)
                .setContent("您是否要清空全部错题?")
                .setLeftText("取消")
                .setRightText("确定")
                .setTwoButtonListener(object : CommonDialog2.TwoButtonListener {
                    override fun onLeft() {
                    }

                    override fun onRight() {
                        // The zeros fill the remaining clear parameters, while mId, type and info
                        // come from the launch extras.
                        qbankWrongTopicSetViewModel.clearAllWrongTopics(mId, 0L, 0, 0L, type, info)
                    }
                }).show()
    }

    /**
     * The back control always finishes the screen. Tab taps are ignored during export, which
     * matches the swipe lock set by startExport.
     */
    fun wrongClick(view: View) {
        if (view.id == R.id.qbank_wrongs_back_iv) {
            finish()
        } else if (view.id == R.id.qbank_wrong_tag_left) {
            if (exporting) {
                return
            }
            viewPager.currentItem = 0
        } else if (view.id == R.id.qbank_wrong_tag_centre) {
            if (exporting) {
                return
            }
            viewPager.currentItem = 1
        } else if (view.id == R.id.qbank_wrong_tag_right) {
            if (exporting) {
                return
            }
            viewPager.currentItem = 2
        }
    }

    fun resetExportState() {
        exporting = false
        qbankWrongsMore.visibility = View.VISIBLE
        viewPager.setNoScroll(false)
        qbankWrongTopicSetViewModel.setExportMode(exporting)
    }

    /**
     * Without a network only a toast appears and export mode stays off.
     */
    fun startExport() {
        if (NetworkUtils.isConnected()) {
            // The preference starts true, so the tip shows on the first export only, and the flag
            // is cleared straight after.
            if (SPUtils.getInstance("qbank-setting").getBoolean("qbank_first_click_export_btn", true)) {
                showExportTip()
                SPUtils.getInstance("qbank-setting").put("qbank_first_click_export_btn", false)
            }
            exporting = true
            qbankWrongsMore.visibility = View.GONE
            // The pager is locked while exporting, so the current page cannot change mid-export.
            viewPager.setNoScroll(true)
            qbankWrongTopicSetViewModel.setExportMode(exporting)
        } else {
            showToast(resources.getString(R.string.qbank_no_network))
        }
    }

    /**
     * Leaving edit mode restores the button only outside export. The first time it does, the guide
     * overlay may also appear.
     */
    fun refreshMoreState() {
        qbankWrongTopicSetViewModel.setEditMode(false)
        if (exporting) {
            qbankWrongsMore.visibility = View.GONE
        } else {
            qbankWrongsMore.visibility = View.VISIBLE
            showGuideOnce()
        }
    }

    fun showGuideOnce() {
        // The flag is written before the overlay is shown, so the guide appears once per stored
        // preferences even if it is never tapped.
        if (SPUtils.getInstance("qbank-setting").getBoolean("QBANK_IS_SHOW_WRONG_MORE_GUIDE", false)) {
            return
        }
        SPUtils.getInstance("qbank-setting").put("QBANK_IS_SHOW_WRONG_MORE_GUIDE", true)
        nqbank_rl_guide_wrong_more.visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExportPdfStateChange(state: ChangeExportPdfStateEvent) {
        // Only a false state is acted on, undoing what startExport set; a true state changes
        // nothing here.
        if (!state.isState) {
            exporting = false
            // 重置为初始状态
            qbankWrongsMore.visibility = View.VISIBLE
            viewPager.setNoScroll(false)
            qbankWrongTopicSetViewModel.setExportMode(exporting)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here balances the registration in initDataBeforeView, so no events reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * The tip dialog has a single button. Its listener does nothing, so the button only closes the
     * notice.
     */
    private fun showExportTip() {
        CommonDialog2(this)
            .setContent("错题导出功能适用的题型为：单项选择题、多项选择题、判断题。")
            .setButtonStyle(0)
            .setButtonText("知道了")
            .enableCancel(false)
            .setConfirmListener(TipConfirmListener())
            .show()
    }

    internal class TipConfirmListener : CommonDialog2.ConfirmListener {
        override fun onClick() {
        }
    }
}
