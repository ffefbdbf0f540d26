/*
 * Hosts one of three question-list screens, picked by the integer "code" intent extra, and wraps
 * the chosen list fragment with a shared toolbar and a description banner. initView binds the
 * views and reads the intent. It then places the fragment and sets currentMode, and asks the view
 * model to load data for that mode. createViewModel's observers send refresh events to the
 * fragment and description data to the banner. The switch button writes the picked tab to the
 * global ZjModeSettings.zjMode, which initTabSwitch reads back.
 */
package com.evdanix.qbank.ui.list

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.DeviceUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.home.HomeDescribeEntity
import com.evdanix.qbank.ui.chapter.QbankTestChapterFragment
import com.evdanix.qbank.ui.points.QbankTestingPointsFragmentNew
import com.evdanix.qbank.ui.special.fragment.QbankSpecialListFragment
import com.evdanix.qbank.utils.ZjModeSettings
import com.evdanix.qbank.view.CommonDialog2
import com.evdanix.qbank.view.QbankStarTipDialog
import com.evdanix.qbank.view.TwoTabSwitchButton
import java.util.concurrent.TimeUnit
import androidx.core.text.HtmlCompat
import com.jakewharton.rxbinding2.view.RxView
import viewmodel.QbankPSCListViewModel

/**
 * 专项练习、考点练习和章节测试卷列表
 */
class QbankPSCListActivity : QbankBaseActivity() {

    lateinit var switchButton: TwoTabSwitchButton

    lateinit var resetIcon: ImageView

    lateinit var starIcon: ImageView
    lateinit var describeCloseIcon: ImageView
    lateinit var describeTitle: TextView
    lateinit var describeContent: TextView

    lateinit var describeLayout: ConstraintLayout

    /**
     * Comes from the "code" extra and is 0 when it is absent; only 8, 10 and 2 match a branch in
     * setupFragmentByCode.
     */
    private var pageCode: Int = 0
    private var pageTitle: String? = null

    lateinit var viewModel: QbankPSCListViewModel

    /**
     * The fragment placed in qbank_list_frame; it is assigned only when pageCode is 8, 10 or 2.
     */
    lateinit var listFragment: QbankBaseFragment

    /**
     * Carries the mode sent to loadData, loadList and deleteAll. Code 8 gives 8, 10 gives 21 and 2
     * gives 2; otherwise it stays 0.
     */
    var currentMode: Int = 0
        private set

    override fun getActivityLayoutId(): Int {
        return R.layout.nqbank_activity_special_list
    }

    override fun getFragmentLayoutId(): Int = R.layout.nqbank_fragment_not_title

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initListener() {

        // throttleFirst ignores further taps for one second after the first, so quick repeated
        // taps open only one confirmation dialog.
        RxView.clicks(resetIcon)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                val dialog = CommonDialog2(mContext)
                dialog.setContent("本操作不可恢复，您确定删除\n本模块做题记录？")
                    .setButtonStyle(2)
                    .setLeftText("取消")
                    .enableCancel(true)
                    .setRightText("确定")
                    .setTwoButtonListener(object : CommonDialog2.TwoButtonListener {
                        override fun onLeft() {
                        }

                        override fun onRight() {
                            // Only the right-hand "确定" button starts the delete; it sends the
                            // device timestamp from ApiConfig with the current mode.
                            viewModel.deleteAll(ApiConfig.instance.deviceTimestamp, currentMode)
                        }
                    })
                    .show()
            }
        RxView.clicks(starIcon)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                QbankStarTipDialog.newInstance().show(supportFragmentManager, "QbankStarTipDialog")
            }

        RxView.clicks(describeCloseIcon)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // Closing the banner hides it and then reloads the list for the same mode, with
                // the same "tikumode" argument used by loadData.
                describeLayout.visibility = View.GONE
                viewModel.loadList(currentMode, "tikumode")
            }

        // startWith(Unit) gives one emission as soon as the subscription starts, before any tap is
        // received.
        RxView.clicks(switchButton)
            .startWith(Unit)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // The tab listener is attached inside the click subscription, so it is installed
                // when the subscription starts and replaced on each tap. Left stores zjMode 1 and right
                // stores 2.
                switchButton.setOnTabSelectedListener {
                    when (it) {
                        // Any tab position other than left or right leaves zjMode unchanged.
                        TwoTabSwitchButton.TabPosition.left -> {
                            ZjModeSettings.zjMode = 1

                        }
                        TwoTabSwitchButton.TabPosition.right -> {
                            ZjModeSettings.zjMode = 2
                        }
                        else -> {
                        }
                    }
                }
            }

    }

    override fun initView(root: View?) {
        val rootView = this // the screen's lookup, which binds the views to non-null fields
        switchButton = rootView!!.findViewById(R.id.qbank_switch_button)
        describeLayout = rootView.findViewById(R.id.qbank_list_describe)
        resetIcon = rootView.findViewById(R.id.qbank_list_title_iv_reset)
        starIcon = rootView.findViewById(R.id.qbank_list_title_iv_star)
        describeCloseIcon = rootView.findViewById(R.id.qbank_list_describe_close)
        describeTitle = rootView.findViewById(R.id.qbank_list_describe_title)
        describeContent = rootView.findViewById(R.id.qbank_list_describe_content)

        // For example, an intent with code 10 gives pageCode 10, and setupFragmentByCode then sets
        // currentMode to 21.
        pageCode = intent.getIntExtra("code",0)
        pageTitle = intent.getStringExtra("title")

        findViewById<ImageView>(R.id.qbank_list_back_iv).setOnClickListener { finish() }

        // Must run after the icons and switch button are bound, because it sets their visibility.
        // It must also run before loadData, because it sets currentMode.
        setupFragmentByCode()

        // On API level 23 and above, the scroll view stretches its child to fill the viewport.
        if (DeviceUtils.getSDKVersionCode() >= 23) {
            findViewById<ScrollView>(R.id.nqbank_psc_sv)
                .setFillViewport(true)
        }

        // The first load uses the mode just chosen, such as 21 for the testing-points page.
        viewModel.loadData(currentMode, "tikumode")

    }

    override fun createViewModel(): QbankBasePresenter? {
        viewModel = ViewModelProviders.of(this).get(QbankPSCListViewModel::class.java)
        // Each refresh emission calls onRefresh on the current list fragment.
        viewModel.refreshLiveData().observe(this) {
            listFragment.onRefresh()
        }
        viewModel.describeLiveData().observe(this) { showDescribe(it) }
        return viewModel
    }

    /**
     * zjMode 1 selects the left tab, and any other value, 0 included, selects the right tab.
     */
    override fun initTabSwitch() {
        switchButton.setCurrentTab(
            if (ZjModeSettings.zjMode == 1)
                TwoTabSwitchButton.TabPosition.left
            else
                TwoTabSwitchButton.TabPosition.right
        )
    }


    fun showDescribe(homeDescribeEntity: HomeDescribeEntity?) {
        if (homeDescribeEntity == null) {
            return
        }

        // The banner appears only when state is 200 and both title and describe are non-empty. In
        // every other case its visibility is left as it was, not hidden.
        if (200 == homeDescribeEntity.state && !homeDescribeEntity.title.isNullOrEmpty() && !homeDescribeEntity.describe.isNullOrEmpty()) {
            describeLayout.visibility = View.VISIBLE
            describeTitle.text = homeDescribeEntity.title
            // Flag 0 is HtmlCompat's legacy mode, so the describe text is rendered as HTML markup
            // rather than shown as plain text.
            describeContent.text =
                HtmlCompat.fromHtml(homeDescribeEntity.describe, 0)
        }
    }

    /**
     * Every branch sends the fragment the same bundle: showTitle is false and model_vip_state is
     * passed on from the intent. Each branch replaces the frame's content and sets the toolbar
     * title.
     */
    fun setupFragmentByCode() {
        val bundle = Bundle()
        bundle.putBoolean("showTitle", false)
        bundle.putBoolean("model_vip_state", intent.getBooleanExtra("model_vip_state", false))
        val fm = supportFragmentManager
        when (pageCode) {
            //专项练习
            8 -> {
                currentMode = 8
                listFragment = QbankSpecialListFragment().newInstance(bundle)
                fm.beginTransaction()
                    .replace(R.id.qbank_list_frame, listFragment)
                    .commit()
                // This page always uses its fixed title and ignores the "title" extra. The other
                // two pages use the extra when it is present.
                findViewById<TextView>(R.id.qbank_list_title_tv).text = "专项练习"
                resetIcon.visibility = View.VISIBLE
            }
            //考点练习
            10 -> {
                // The testing-points page uses mode 21, not its page code 10, for every later
                // view-model call.
                currentMode = 21
                listFragment = QbankTestingPointsFragmentNew().newInstance(bundle)
                findViewById<TextView>(R.id.qbank_list_title_tv).text = pageTitle ?: "考点练习"
                fm.beginTransaction()
                    .replace(R.id.qbank_list_frame, listFragment)
                    .commit()
                resetIcon.visibility = View.VISIBLE
                // Only the testing-points page shows both the reset and star icons.
                starIcon.visibility = View.VISIBLE
            }
            //章节测试卷
            2 -> {
                currentMode = 2
                listFragment = QbankTestChapterFragment().newInstance(bundle)
                findViewById<TextView>(R.id.qbank_list_title_tv).text = pageTitle ?: "章节测试卷"
                fm.beginTransaction()
                    .replace(R.id.qbank_list_frame, listFragment)
                    .commit()
                // Only the chapter page shows the tab switch, and it does not show the reset icon.
                switchButton.visibility = View.VISIBLE
            }
        }
    }
}
