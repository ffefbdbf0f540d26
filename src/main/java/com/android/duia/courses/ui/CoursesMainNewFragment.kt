/*
 * Hosts a newer course screen: up to four pages in a ViewPager under an icon tab strip, with the
 * companion flags deciding which pages appear. onViewCreated reuses pages the child fragment
 * manager already holds or creates them, then adds the enabled ones in a fixed order. The adapter
 * gets no titles; the strip receives titles from each page's getTitle together with the tabIcons
 * array. The starting page depends on login state, read when the instance is constructed, and
 * resume and destroy are forwarded to CourseManager.
 */
package com.android.duia.courses.ui

import adapter.TabFragmentAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import kotlinx.android.synthetic.main.ssx_course_fragment_tab_host_new.*
import manager.CourseManager
import com.evdanix.tool_core.helper.UserSession

/**
 * 新版课程main
 */
class CoursesMainNewFragment : BaseFragment()  {
    companion object {

        private var tabPaddingDp = 5

        private var tabGapDp = 4

        private var tabTextSizeDp = 6

        /**
         * These flags decide, in initFragments and onViewCreated, which pages are created and
         * added, and they are shared by every instance.
         */
        private var publicClassEnabled = true

        private var systemClassEnabled = true

        private var specialCoursesEnabled = true
    }

    private lateinit var myClassFragment: SSXCourseAIClassFragment

    private var myClassArgs: RefreshHeader? = null

    private lateinit var publicClassFragment: PublicClassFragment

    private lateinit var specialClassFragment: SpecialCoursesFragment

    private lateinit var systemClassFragment: SystemClassFragment

    private var publicClassArgs: RefreshHeader? = null

    private var specialCoursesArgs: RefreshHeader? = null

    private var systemClassArgs: RefreshHeader? = null


    private lateinit var pagerAdapter: TabFragmentAdapter<BaseFragment>

    private val fragments = arrayListOf<BaseFragment>()

    /**
     * Four indicators, in the order the pages are added when every flag is on: my class, public,
     * special, system.
     */
    private val tabIcons = arrayOf(R.drawable.ssx_course_ai_class_indicator, R.drawable.ssx_course_public_class_indicator, R.drawable.ssx_course_special_courses_indicator, R.drawable.ssx_course_system_class_indicator)

    override fun initData() {
        // Refreshes every page, skipping any that is detached or has no fragment manager.
        fragments.forEach { if (!it.isDetached && it.fragmentManager != null) it.initData() }
    }

    override fun getTitle(): String {
        return ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ssx_course_fragment_tab_host_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize fragments
        initFragments()

        // Setup fragments
        fragments.clear()
        // This order fixes the pager positions: my-class is always 0 and each enabled page follows
        // it, so with public disabled the special page moves to 1.
        fragments.add(myClassFragment)
        if (publicClassEnabled) {
            fragments.add(publicClassFragment)
        }
        
        if (specialCoursesEnabled) {
            fragments.add(specialClassFragment)
        }
        
        if (systemClassEnabled) {
            fragments.add(systemClassFragment)
        }

        // Titles are null here because the strip receives them separately from each page.
        pagerAdapter = TabFragmentAdapter(fragments, null, childFragmentManager)

        // Setup ViewPager
        ssx_course_vp_tab_host.adapter = pagerAdapter
        // A limit equal to the page count keeps every page alive when it is swiped away.
        ssx_course_vp_tab_host.offscreenPageLimit = fragments.size
        ssx_course_vp_tab_host.currentItem = startIndex
        
        // Setup TabLayout
        ssx_course_tl_tab_host.setViewPager(ssx_course_vp_tab_host, fragments.map { it.getTitle() }.toTypedArray(), tabIcons)
    }

    /**
     * Searches the pages in childFragmentManager, through which they are added; the pager adapter
     * tags them by position, so a page is found by its class name.
     */
    private fun findFragmentByTag(tag: String): BaseFragment? {
        return childFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == tag } as BaseFragment?
    }

    /**
     * Called before the page list is built, which reads these lateinit fields. A page found in the
     * child manager by class name is reused instead of creating a second one.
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
    }

    override fun onDestroy() {
        super.onDestroy()
        // Forwards destruction to CourseManager, the same object the other course screen uses.
        CourseManager.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        CourseManager.onResume()
    }
    
    /**
     * Evaluated once when the fragment object is created, not when its view is made, so a later
     * login change does not move this instance's start page. Index 1 is the public page while that
     * page is enabled.
     */
    private var startIndex: Int = if (UserSession.isLoggedIn()) 0 else 1

}
