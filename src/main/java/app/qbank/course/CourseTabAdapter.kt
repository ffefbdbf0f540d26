/*
 * Pager adapter for a two-tab course screen. The titles array fixes the tab count and the tab
 * labels. getFragmentForPage instantiates each page by class name through the FragmentManager's
 * FragmentFactory, and getViewForTab reuses recycled tab views.
 */
package app.qbank.course

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evdanix.qbankapp.appqbank.R
import com.shizhefei.view.indicator.IndicatorViewPager

/**
 * 课程Tab适配器
 */
class CourseTabAdapter(
    private var context: Context,
    fragmentManager: FragmentManager
) : IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {
    
    // FragmentManager用于动态创建Fragment
    private var fragmentManager: FragmentManager = fragmentManager
    
    // Tab标题数组
    private var titles = arrayOf("选课", "班级")
    
    /**
     * 获取Tab总数
     */
    override fun getCount(): Int = titles.size
    
    /**
     * 根据位置动态创建对应的Fragment
     * 使用FragmentFactory动态实例化
     */
    override fun getFragmentForPage(position: Int): Fragment? {
        // Positions must stay aligned with titles: 0 is course selection, 1 is classes, and any
        // other position returns null.
        val fragmentClassName = when (position) {
            0 -> "com.evdanix.qbankapp.appqbank.ui.course.AQbankCourseLeftFragment"  // 选课Fragment
            1 -> "com.evdanix.qbankapp.appqbank.ui.course.AQbankCourseRightFragment" // 班级Fragment
            else -> return null
        }
        
        // With the default factory, the named class must exist and have a public no-argument
        // constructor, otherwise instantiation throws.
        return fragmentManager.fragmentFactory.instantiate(
            context.classLoader,
            fragmentClassName
        )
    }
    
    /**
     * 为每个Tab创建标题View
     */
    override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup?): View {
        // The layout's root must be a TextView, or the cast below throws ClassCastException.
        val tabLayout = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.aqbank_view_tab_title, container, false)
        (tabLayout as TextView).text = titles[position]
        return tabLayout
    }
}
