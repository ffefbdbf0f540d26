/*
 * Shows a two-tab course screen in which a fixed title indicator drives a ViewPager of child
 * pages, and keeps the selected tab in step with a value held by QbankAppUtils. initView wires the
 * indicator, pager and adapter, then records each page change into that shared value. On resume,
 * or when shown again, syncTabSelection reads that value back and moves the pager if the two
 * differ. initView must run before those callbacks, because the indicator fields are lateinit.
 */
package com.evdanix.qbankapp.appqbank.ui.course

import app.qbank.course.CourseTabAdapter
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.base.AQbankBaseFragment
import com.evdanix.qbankapp.appqbank.base.AQbankBasePresenter
import com.evdanix.qbankapp.appqbank.bean.event.ReceiverEvent
import com.evdanix.qbankapp.appqbank.utils.QbankAppUtils
import com.evdanix.tool_core.helper.ActivityTracker
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.LayoutBar
import com.shizhefei.view.indicator.slidebar.ScrollBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import app.utils.StringUtils2

class AQbankCourseFragment : AQbankBaseFragment() {
    private lateinit var courseTitleIndicator: FixedIndicatorView
    private lateinit var courseViewPager: ViewPager
    private lateinit var indicatorViewPager: IndicatorViewPager

    override fun getLayoutId(): Int {
        return R.layout.aqbank_fragment_course
    }

    override fun initView(view: View?) {
        courseTitleIndicator = view!!.findViewById(R.id.idx_course_title)!!
        courseViewPager = view.findViewById(R.id.vp_course)!!
        // Unselected titles take the white colour and the selected title takes the main colour,
        // and the transition listener blends between them as the pager scrolls.
        val unselectColor = StringUtils2.getColor(R.color.aqbank_c_ffffff)
        val selectColor = StringUtils2.getColor(R.color.aqbank_color_main)
        courseTitleIndicator.setOnTransitionListener(
            OnTransitionTextListener().setColor(
                selectColor, unselectColor
            )
        )
        courseTitleIndicator.setScrollBar(
            LayoutBar(
                activity, R.layout.aqbank_view_tab_bg, ScrollBar.Gravity.CENTENT_BACKGROUND
            )
        )
        indicatorViewPager = IndicatorViewPager(courseTitleIndicator, courseViewPager)
        // The child fragment manager scopes the tab pages to this fragment rather than to the
        // activity.
        indicatorViewPager.setAdapter(CourseTabAdapter(activity!!, childFragmentManager))
        // Only page 1 is stored as 1; any other index, such as 0 or 2, is stored as 0.
        indicatorViewPager.setOnIndicatorPageChangeListener { preItem, currentItem ->
            QbankAppUtils.getInstance().setCourseTab(if (currentItem == 1) 1 else 0)
        }
    }

    override fun initListener() {}
    override fun lazyLoad() {}

    /**
     * 如果选中tab不是当前数据 则切换tab
     */
    private fun syncTabSelection() {
        val nativeTab = QbankAppUtils.getInstance().getCourseTab()
        val curItem = indicatorViewPager.getCurrentItem()
        // Passing false jumps without a slide animation, so the saved tab appears directly when
        // the screen comes back.
        if (nativeTab != curItem) {
            indicatorViewPager.setCurrentItem(
                QbankAppUtils.getInstance().getCourseTab(),
                false
            )
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This runs only when the fragment is shown again, which covers hide and show transactions
        // that do not go through onResume.
        if (!hidden) {
            syncTabSelection()
            ActivityTracker.post(ReceiverEvent(6))
        }
    }

    override fun onResume() {
        super.onResume()
        // This covers the first display and the return from another screen that pauses this
        // fragment.
        syncTabSelection()
    }

    override fun initData(savedInstanceState: Bundle?) {}
    override fun createPresenter(): AQbankBasePresenter? {
        return AQbankBasePresenter()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.e("LG", "courseRoot setUserVisibleHint -- $isVisibleToUser")
    }
}
