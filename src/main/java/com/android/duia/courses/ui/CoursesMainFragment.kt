/*
 * Hosts the course tabs in a ViewPager with a sliding tab strip, built from whichever of five page
 * types the companion flags enable, with the my-class page always included. onViewCreated reuses
 * pages that the child fragment manager already holds, matched by class name, or creates them. It
 * orders them by their companion tab index through two sorted maps and hands the resulting
 * parallel page and title lists to TabFragmentAdapter. The starting tab depends on login state,
 * and page selection keeps the strip and the companion bannerPosition in step. Companion state is
 * shared by every instance, and resume and destroy are forwarded to CourseManager.
 */
package com.android.duia.courses.ui

import adapter.TabFragmentAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import kotlinx.android.synthetic.main.ssx_course_fragment_tab_host.*
import com.flyco.tablayout.listener.OnTabSelectListener
import manager.CourseManager
import com.evdanix.tool_core.helper.UserSession

class CoursesMainFragment : BaseFragment(), ViewPager.OnPageChangeListener  {

    private lateinit var myClassFragment: SSXCourseAIClassFragment
    
    /**
     * Passed to the page as its emptyCallback in initFragments; the other ...Args fields follow
     * the same pattern for their pages.
     */
    private var myClassArgs: RefreshHeader? = null
    
    private lateinit var publicClassFragment: PublicClassFragment
    
    private lateinit var specialClassFragment: SpecialCoursesFragment
    
    private lateinit var systemClassFragment: SystemClassFragment

    private lateinit var specialSystemCoursesFragment: SpecialSystemCoursesFragment
    
    private var publicClassArgs: RefreshHeader? = null
    
    private var specialCoursesArgs: RefreshHeader? = null
    
    private var systemClassArgs: RefreshHeader? = null

    private var specialSystemArgs: RefreshHeader? = null
    
    private lateinit var pagerAdapter: TabFragmentAdapter<BaseFragment>
    
    /**
     * The tab the pager shows first; it is 0 until setInitialTab overwrites it.
     */
    private var currentTabIndex = 0

    /**
     * Pages in display order, rebuilt from fragmentsByTab in each onViewCreated and indexed by the
     * pager's current item in refreshCurrentFragment.
     */
    private val fragments = arrayListOf<BaseFragment>()
    private val tabTitles = arrayListOf<String>()

    /**
     * Keyed by the companion tab indices, so iteration yields pages in ascending index order
     * whatever the insertion order. titlesByTab uses the same keys, which keeps the two lists
     * built from them aligned position for position.
     */
    private val fragmentsByTab = sortedMapOf<Int, BaseFragment>()
    private val titlesByTab = sortedMapOf<Int, String>()

    override fun initData() {
        // Refreshes every page, skipping any that is detached or has no fragment manager.
        fragments.forEach { if (!it.isDetached && it.fragmentManager != null) it.initData() }
    }

    override fun getTitle(): String {
        return ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ssx_course_fragment_tab_host, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Initialize fragments
        initFragments()
        
        // 检查是否传入了课程列表并更新我的课程Fragment
        arguments?.let { args ->
            if (args.containsKey("sku_list")) {
                val skuList = args.getSerializable("sku_list") as List<Int>
                myClassFragment.setSkuList(skuList)
                // Kept in the companion, so the list is shared by every instance and replaced by
                // each one that receives sku_list.
                CoursesMainFragment.skuList = skuList
            }
        }
        
        // Setup tabs
        fragmentsByTab[myClassIndex] = myClassFragment
        titlesByTab[myClassIndex] = getString(R.string.tab_my_class_title)
        if (publicClassEnabled) {
            fragmentsByTab[publicClassTabIndex] = publicClassFragment
            titlesByTab[publicClassTabIndex] = getString(R.string.tab_public_course_title)
        }
        if (specialCoursesEnabled) {
            fragmentsByTab[specialCoursesTabIndex] = specialClassFragment
            titlesByTab[specialCoursesTabIndex] = getString(R.string.tab_special_course_title)
        }
        if (systemClassEnabled) {
            fragmentsByTab[systemClassTabIndex] = systemClassFragment
            titlesByTab[systemClassTabIndex] = getString(R.string.tab_system_classes_title)
        }
        if (specialSystemEnabled) {
            fragmentsByTab[specialSystemTabIndex] = specialSystemCoursesFragment
            titlesByTab[specialSystemTabIndex] = getString(R.string.tab_special_and_system_course_title)
        }

        // Clearing first stops a repeated onViewCreated from appending duplicates. Positions come
        // from map order, not from the indices themselves: with special courses disabled, keys 0,
        // 1 and 3 fill positions 0, 1 and 2, so the system page sits at position 2.
        fragments.clear()
        tabTitles.clear()
        fragmentsByTab.forEach { fragments.add(it.value) }
        titlesByTab.forEach { tabTitles.add(it.value) }
        pagerAdapter = TabFragmentAdapter(fragments, tabTitles, childFragmentManager)

        // These are stored in the companion as list positions, and indexOf gives -1 for a page
        // that is not in the list.
        myClassPosition = fragments.indexOf(myClassFragment)
        publicClassPosition = fragments.indexOf(publicClassFragment)
        
        // Setup ViewPager
        ssx_course_vp_tab_host.adapter = pagerAdapter
        // A limit equal to the page count keeps every page alive when it is swiped away, so page
        // state survives tab switches.
        ssx_course_vp_tab_host.offscreenPageLimit = fragments.size
        ssx_course_vp_tab_host.currentItem = currentTabIndex
        // Registering this fragment routes swipes to onPageSelected, which syncs the strip and
        // bannerPosition.
        ssx_course_vp_tab_host.addOnPageChangeListener(this)
        
        tab_layout.setViewPager(ssx_course_vp_tab_host)
        
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {}
            override fun onTabReselect(position: Int) {
                // Reselecting the first tab refreshes the current page
                if (position == 0) {
                    refreshCurrentFragment()
                }
            }
        })

        // Logged-in users start on the my-class page and others on the public page, which are
        // positions 0 and 1 with the default indices.
        setInitialTab(
            if (UserSession.isLoggedIn()) {
                fragments.indexOf(myClassFragment)
            } else {
                fragments.indexOf(publicClassFragment)
            })

        // By now currentTabIndex holds the position chosen by setInitialTab, so this call selects
        // that same tab again.
        selectTab(currentTabIndex)
    }
    
    /**
     * Returns the first match, so at most one page per class is expected in the child manager.
     */
    private fun findFragmentByTag(tag: String): BaseFragment? {
        // The pager adds pages through childFragmentManager under tags of their positions, so a
        // page is found there by its class's simple name.
        return childFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == tag } as BaseFragment?
    }
    
    /**
     * Must run before the tab setup in onViewCreated, which reads these lateinit fields. Each
     * enabled page is reused if the child manager already holds one of its class, and only
     * otherwise created, so recreation does not add a second copy.
     */
    private fun initFragments() {
        // Initialize or restore fragments
        myClassFragment = (findFragmentByTag(SSXCourseAIClassFragment::class.java.simpleName)
            ?: SSXCourseAIClassFragment())
            as SSXCourseAIClassFragment
        myClassFragment.emptyCallback = myClassArgs

        if (publicClassEnabled) {
            publicClassFragment = (findFragmentByTag(PublicClassFragment::class.java.simpleName)
                ?: PublicClassFragment())
                as PublicClassFragment
            publicClassFragment.emptyCallback = publicClassArgs
        }
        
        if (specialCoursesEnabled) {
            specialClassFragment = (findFragmentByTag(SpecialCoursesFragment::class.java.simpleName)
                ?: SpecialCoursesFragment())
                as SpecialCoursesFragment
            specialClassFragment.emptyCallback = specialCoursesArgs
        }
        
        if (systemClassEnabled) {
            systemClassFragment = (findFragmentByTag(SystemClassFragment::class.java.simpleName)
                ?: SystemClassFragment())
                as SystemClassFragment
            systemClassFragment.emptyCallback = systemClassArgs
        }

        if (specialSystemEnabled) {
            specialSystemCoursesFragment = (findFragmentByTag(SpecialSystemCoursesFragment::class.java.simpleName)
                ?: SpecialSystemCoursesFragment())
                as SpecialSystemCoursesFragment
            specialSystemCoursesFragment.emptyCallback = specialSystemArgs
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Forwards destruction to CourseManager, so every instance's destroy reaches the same
        // object.
        CourseManager.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Keeps the strip in step with swipes and records the page for getBannerPosition.
        tab_layout.setCurrentTab(position)
        bannerPosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
    
    fun selectTab(position: Int) {
        tab_layout.setCurrentTab(position, true)
        tab_layout.notifyDataSetChanged()
    }

    /**
     * 选择指定的Tab (String)
     */
    fun selectTabByTitle(title: String) {
        // An unknown title makes indexOf return -1, which is passed to the tab layout unchanged.
        selectTab(tabTitles.indexOf(title))
    }

    fun setInitialTab(position: Int) {
        // Unlike selectTab, this also records the position as currentTabIndex and bannerPosition.
        currentTabIndex = position
        bannerPosition = position
        tab_layout.setCurrentTab(position, true)
        tab_layout.notifyDataSetChanged()
    }
    
    override fun onResume() {
        super.onResume()
        CourseManager.onResume()
    }

    /**
     * 刷新当前Fragment
     */
    fun refreshCurrentFragment() {
        // Uses the pager's current item as an index into fragments, and does nothing for a page
        // that is detached or has no fragment manager.
        if (fragments[ssx_course_vp_tab_host.currentItem].isDetached || fragments[ssx_course_vp_tab_host.currentItem].fragmentManager == null) return
        fragments[ssx_course_vp_tab_host.currentItem].initData()
    }

    companion object {
        
        private var skuList: List<Int>? = null

        /** 当前页签；各页取横幅（位置）与上报横幅点击时用它 */
        private var bannerPosition = 0

        fun getBannerPosition() = bannerPosition

        private var myClassPosition = 0

        private var publicClassPosition = 1

        private var tabPaddingDp = 5
        
        private var tabGapDp = 4

        /**
         * These are sort keys for fragmentsByTab, not pager positions; positions close up once
         * disabled tabs are left out.
         */
        private var myClassIndex = 0

        private var publicClassTabIndex: Int = 1

        private var specialCoursesTabIndex: Int = 2

        private var systemClassTabIndex: Int = 3

        private var specialSystemTabIndex: Int = 4

        /**
         * Read by initFragments and onViewCreated; a page whose flag is false is neither created
         * nor added.
         */
        private var publicClassEnabled = true

        private var specialCoursesEnabled = true

        private var systemClassEnabled = true

        private var specialSystemEnabled = false


        fun isSpecialSystemEnabled() = specialSystemEnabled

        fun isSpecialCoursesEnabled() = specialCoursesEnabled

        fun getTabPaddingDp() = tabPaddingDp
        fun getTabGapDp() = tabGapDp
        fun getTabIndicatorHeightDp() = tab_indicator_height_dp
        fun getTabTextSizeDp() = tab_text_size_dp
        private var tab_indicator_height_dp = 4
        private var tab_text_size_dp = 6

    }

}
