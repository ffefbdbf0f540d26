/*
 * Runs the bottom-tab screen. Each TABS entry pairs a fragment tag, a tab view and a fragment
 * class name, and a tab shows only when that class can be loaded. Tab clicks and SelectTabEvent
 * posts from EventBus both go through selectTab, which hides the other tabs' fragments and then
 * shows or creates the chosen one. Created fragments are also kept in the ViewModel's
 * fragmentCache.
 */
package com.evdanix.qbankapp

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.onlineconfig.api.OnlineUpdateAgent
import com.evdanix.qbankapp.appqbank.base.AQbankBaseFragment
import com.evdanix.qbankapp.appqbank.bean.event.SelectTabEvent
import com.evdanix.qbankapp.appqbank.ui.main.viewmodel.MainViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页：题库、课程、我的三个标签页，收到SelectTabEvent时切换标签
 */
class AQbankMainActivity : AppCompatActivity() {
    private val viewModel by lazy { ViewModelProvider(this).get(MainViewModel::class.java) }
    // 标签页的Fragment保存在MainViewModel里
    private val fragmentCache get() = viewModel.fragmentCache
    /**
     * Tag of the tab now shown; selectTab returns early when asked for it again, so repeated
     * clicks do nothing.
     */
    private var currentTag: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aqbank_activity_main)
        TABS.forEach { (tag, tabId, className) ->
            val tab = findViewById<TextView>(tabId)!!
            // A tab shows only when its fragment is in the build.
            tab.visibility = if (isAvailable(className)) View.VISIBLE else View.GONE
            tab.setOnClickListener { selectTab(tag) }
        }
        EventBus.getDefault().register(this)
        // Picks the first tab whose class exists, so with all three present the question-bank tab
        // opens; with none present no fragment is added.
        TABS.firstOrNull { isAvailable(it.third) }?.let { selectTab(it.first) }
        // the subject list (MainListCache) that the scanner and the sku switch read
        viewModel.loadBigMainList()
        // the update offer fetched at the last start, then the offer is fetched again
        OnlineUpdateAgent.getInstance().createUpdateDialog(this)?.show()
        OnlineUpdateAgent.getInstance().refreshConfig()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * The integral tag has no entry in TABS, so it opens the points centre; any other tag goes to
     * selectTab, which ignores unknown ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectTab(event: SelectTabEvent) {
        // the Me tab's points and sign-in entries: the points centre, as the duia_integral poster opens it
        if (event.tag == TAG_TAB_INTEGRAL) IntegralAExportHelper.getInstance().jumpIntegralCenterNewActivity(false)
        else selectTab(event.tag)
    }

    private fun selectTab(tag: String) {
        val (_, tabId, className) = TABS.firstOrNull { it.first == tag } ?: return
        if (tag == currentTag || !isAvailable(className)) return
        val transaction = supportFragmentManager.beginTransaction()
        // Other tabs' fragments are hidden, not removed, so each keeps its views and state between
        // switches.
        TABS.forEach { if (it.first != tag) supportFragmentManager.findFragmentByTag(it.first)?.let { old -> transaction.hide(old) } }
        // the manager's own fragment first: after the screen is recreated the cached one is stale
        val fragment = supportFragmentManager.findFragmentByTag(tag) ?: fragmentCache[tag]
        if (fragment == null) {
            // Built by the manager's FragmentFactory from the class name string that isAvailable
            // has just checked.
            val created = supportFragmentManager.fragmentFactory.instantiate(classLoader, className)
            fragmentCache[tag] = created
            transaction.add(R.id.fl_main_content, created, tag)
        } else {
            fragmentCache[tag] = fragment
            transaction.show(fragment)
        }
        // Runs the transaction at once, so the fragment is attached before the banner check below;
        // allowing state loss lets a switch happen even after the state has been saved.
        transaction.commitNowAllowingStateLoss()
        currentTag = tag
        // a shown tab refreshes its banner (AQbankBaseFragment.refreshBanner) once its views exist
        val shown = fragmentCache[tag]
        if (shown is AQbankBaseFragment && shown.view != null) shown.refreshBanner()
        // Marks only the chosen tab as selected; for example, choosing course selects
        // tv_main_tab_course and clears the other two.
        TABS.forEach { findViewById<TextView>(it.second)!!.isSelected = it.second == tabId }
    }

    /**
     * Checks presence without initializing the class (the second argument is false); only
     * ClassNotFoundException counts as absent.
     */
    private fun isAvailable(className: String) =
        try {
            Class.forName(className, false, classLoader)
            true
        } catch (e: ClassNotFoundException) {
            false
        }

    companion object {
        const val TAG_TAB_QBANK = "tag_tab_qbank"
        const val TAG_TAB_COURSE = "tag_tab_course"
        const val TAG_TAB_ME = "tag_tab_me"
        const val TAG_TAB_INTEGRAL = "tag_tab_integral"

        private val TABS = listOf(
            Triple(TAG_TAB_QBANK, R.id.tv_main_tab_qbank, "com.evdanix.qbank.ui.home.QbankHomeFragment"),
            Triple(TAG_TAB_COURSE, R.id.tv_main_tab_course, "com.evdanix.qbankapp.appqbank.ui.course.AQbankCourseFragment"),
            Triple(TAG_TAB_ME, R.id.tv_main_tab_me, "com.evdanix.qbankapp.appqbank.ui.main.AQbankMeFragment")
        )
    }
}
