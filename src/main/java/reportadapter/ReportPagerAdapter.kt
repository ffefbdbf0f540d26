/*
 * Supplies tab views and fragments for an IndicatorViewPager with four fixed tabs. The tab
 * position doubles as the fragment's index argument, so reordering TITLES changes which index each
 * title is paired with.
 */
package reportadapter

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evdanix.ai_class.ui_new.report.view.LearnReportFragment
import com.evdanix.module_frame.ai_class.ClassListBean
import com.shizhefei.view.indicator.IndicatorViewPager

/**
 * 班级学习报告下方的四页：课程、作业、视频、题库的学习记录，每页一个 LearnReportFragment（参数 index、classBean）。
 */
class ReportPagerAdapter(fragmentManager: FragmentManager, private val classBean: ClassListBean) :
        IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {

    override fun getCount() = TITLES.size

    override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View {
        // Reuses a recycled view only when the indicator passes a TextView; otherwise a new one is
        // made.
        val tab = convertView as? TextView ?: TextView(container.context)
        tab.text = TITLES[position]
        tab.gravity = Gravity.CENTER
        tab.setPadding(30, 0, 30, 0)
        return tab
    }

    /**
     * Creates a new fragment on each call. Every page gets the same class, passed as a Parcelable.
     */
    override fun getFragmentForPage(position: Int): Fragment {
        val fragment = LearnReportFragment()
        fragment.arguments = Bundle().apply {
            putInt("index", position)
            putParcelable("classBean", classBean)
        }
        return fragment
    }

    companion object {
        private val TITLES = arrayOf("课程", "作业", "视频", "题库")
    }
}
