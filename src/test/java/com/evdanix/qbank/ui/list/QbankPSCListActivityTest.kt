/*
 * Exercises QbankPSCListActivity, the list screen behind several home modules, with one module
 * seeded per test. The module code picks the fragment: chapters (2), specials (8) or testing
 * points (10). The tests cover two-level lists that expand on tap, and VIP modules that are shut
 * to a user who is not VIP. They also cover a tip popup whose closing is recorded on the server,
 * and the stored mode switch. Shared helpers bind adapter rows without layout, lay the window out
 * at a fixed size when real heights matter, and open the screen through the home screen.
 */
package com.evdanix.qbank.ui.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chapter.ChapterOneAdapter
import qbank.special.adapter.SpecialListAdapter
import com.evdanix.qbank.R
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.ui.answer.QbankAnswerActivity
import com.evdanix.qbank.openHomeModule
import com.evdanix.qbank.startQbank
import com.evdanix.qbank.ui.chapter.QbankTestChapterFragment
import com.evdanix.qbank.ui.points.QbankTestingPointsFragmentNew
import com.evdanix.qbank.ui.special.fragment.QbankSpecialListFragment
import com.evdanix.qbank.utils.ZjModeSettings
import com.evdanix.qbank.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QbankPSCListActivityTest {

    /** The rows of a list's adapter (or of another adapter shown in it), bound. */
    private fun rows(list: RecyclerView, shown: RecyclerView.Adapter<*>? = list.adapter): List<View> {
        @Suppress("UNCHECKED_CAST")
        val adapter = shown as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A nested paper adapter is bound with the outer list as parent; the parent is only needed
        // to inflate the rows.
        return (0 until adapter.itemCount).map { adapter.createViewHolder(list, adapter.getItemViewType(it)).also { row -> adapter.bindViewHolder(row, it) }.itemView }
    }

    /** The VIP banner of a list, shown with a height once the screen is laid out as a frame would lay it. */
    private fun assertVipBannerShown(activity: QbankPSCListActivity, list: View) {
        val root = activity.window.decorView
        // Exact 1080 by 1920 specs give every view in the window a real size; the banner's height
        // stays 0 without this pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val banner = list.findViewById<View>(R.id.qbank_gv_vip)!!
        // isShown holds only if the banner and all its ancestors are visible, so a hidden list
        // container fails the check as well.
        assertTrue(banner.isShown && banner.height > 0)
    }

    /** The question-bank home opens its only module, and the list screen starts with the intent it sends. */
    private fun openFromHome(): QbankPSCListActivity =
        Robolectric.buildActivity(QbankPSCListActivity::class.java, openHomeModule(0, 1)).setup().get()

    @Test
    fun chapterTestsListTheChaptersAndAChaptersPapers() {
        // Chapter 7 holds papers 1 and 2, chapter 8 holds paper 3, and only paper 2 has a user
        // paper.
        startQbank("{\"qbankModels\":[{\"skuId\":5,\"subId\":11,\"code\":2,\"modelName\":\"章节练习\"}]," +
                "\"qbankChapters\":[{\"id\":7,\"subId\":11,\"name\":\"第一章 总论\"},{\"id\":8,\"subId\":11,\"name\":\"第二章 会计要素\"}]," +
                "\"qbankPapers\":[{\"id\":1,\"subId\":11,\"type\":2,\"chapterId\":7,\"name\":\"第一节\"}," +
                "{\"id\":2,\"subId\":11,\"type\":2,\"chapterId\":7,\"name\":\"第二节\"},{\"id\":3,\"subId\":11,\"type\":2,\"chapterId\":8,\"name\":\"其他\"}]," +
                "\"qbankUserPapers\":[{\"id\":\"up1\",\"paperId\":2,\"userId\":0,\"type\":2,\"status\":100}]}")
        val activity = openFromHome()
        assertEquals("章节练习", activity.findViewById<TextView>(R.id.qbank_list_title_tv)!!.text.toString())

        val chapters = (activity.supportFragmentManager.fragments.first { it is QbankTestChapterFragment } as QbankTestChapterFragment)
            .requireView().findViewById<RecyclerView>(R.id.qbank_fragment_list_chapter_rv)!!
        waitUntil { chapters.adapter?.itemCount == 2 }
        val first = rows(chapters)
        assertEquals(listOf("第一章 总论", "第二章 会计要素"), first.map { it.findViewById<TextView>(R.id.qbank_item_chapter_item_one_tv)!!.text.toString() })

        // a tap on the first chapter brings its papers, each with what the user did with it
        first[0].performClick()
        // The inner paper adapter is not set until a chapter is opened, and reading it before then
        // throws UninitializedPropertyAccessException, which the poll counts as not ready yet.
        waitUntil { try { (chapters.adapter as ChapterOneAdapter).adapter.itemCount == 2 } catch (e: UninitializedPropertyAccessException) { false } }
        val papers = rows(chapters, (chapters.adapter as ChapterOneAdapter).adapter)
        assertEquals(listOf("第一节", "第二节"), papers.map { it.findViewById<TextView>(R.id.qbank_item_chapter_item_two_tv)!!.text.toString() })
        // Paper 1 has no user paper and reads "开始测试"; paper 2 has status 100 and reads "查看报告".
        assertEquals(listOf("开始测试", "查看报告"), papers.map { it.findViewById<TextView>(R.id.qbank_chapter_item_into_tv)!!.text.toString() })
    }

    @Test
    fun aVipModulesPapersStayShutToAUserWhoIsNotVip() {
        // The module has isVip 2 and the user logged in below is not VIP.
        startQbank("{\"qbankModels\":[{\"skuId\":5,\"subId\":11,\"code\":2,\"modelName\":\"章节练习\",\"isVip\":2}]," +
                "\"qbankChapters\":[{\"id\":7,\"subId\":11,\"name\":\"第一章 总论\"}]," +
                "\"qbankPapers\":[{\"id\":1,\"subId\":11,\"type\":2,\"chapterId\":7,\"name\":\"第一节\"}]}")
        // The finally block logs the user out again, so the session does not carry into later
        // tests.
        com.evdanix.tool_core.helper.UserSession.login(7, "t", "13800000000", "lin", "", 0)
        try {
            val activity = openFromHome()
            val fragment = activity.supportFragmentManager.fragments.first { it is QbankTestChapterFragment } as QbankTestChapterFragment
            assertVipBannerShown(activity, fragment.requireView())
            val chapters = fragment.requireView().findViewById<RecyclerView>(R.id.qbank_fragment_list_chapter_rv)!!
            waitUntil { chapters.adapter?.itemCount == 1 }
            rows(chapters)[0].performClick()
            waitUntil { try { (chapters.adapter as ChapterOneAdapter).adapter.itemCount == 1 } catch (e: UninitializedPropertyAccessException) { false } }
            rows(chapters, (chapters.adapter as ChapterOneAdapter).adapter)[0].findViewById<View>(R.id.qbank_chapter_item_into_tv)!!.performClick()

            // A shut paper starts no activity; a dialog is shown in its place.
            assertEquals(null, org.robolectric.Shadows.shadowOf(activity).nextStartedActivity)
            assertEquals(true, org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing)
        } finally {
            com.evdanix.tool_core.helper.UserSession.logout()
        }
    }

    @Test
    fun theSpecialsAndTestingPointsListsOfAVipModuleShowTheVipBannerToAUserWhoIsNotVip() {
        // Code 8 goes with the specials fragment and code 10 with the testing-points fragment;
        // each round seeds only that VIP module and logs in and out on its own.
        for ((code, fragmentClass) in listOf(8 to QbankSpecialListFragment::class.java, 10 to QbankTestingPointsFragmentNew::class.java)) {
            startQbank("{\"qbankModels\":[{\"skuId\":5,\"subId\":11,\"code\":$code,\"modelName\":\"VIP\",\"isVip\":2}]}")
            com.evdanix.tool_core.helper.UserSession.login(7, "t", "13800000000", "lin", "", 0)
            try {
                val activity = openFromHome()
                assertVipBannerShown(activity, activity.supportFragmentManager.fragments.first { fragmentClass.isInstance(it) }.requireView())
            } finally {
                com.evdanix.tool_core.helper.UserSession.logout()
            }
        }
    }

    @Test
    fun specialPracticeListsTheSpecialsAndASpecialsPapers() {
        // Special 31 holds paper 4; its hotDegree and proportion are seeded but not checked.
        startQbank("{\"qbankModels\":[{\"skuId\":5,\"subId\":11,\"code\":8,\"modelName\":\"专项练习\"}]," +
                "\"qbankSpecials\":[{\"id\":31,\"subId\":11,\"name\":\"会计科目\",\"hotDegree\":5,\"proportion\":12.5}]," +
                "\"qbankPapers\":[{\"id\":4,\"subId\":11,\"type\":8,\"specialId\":31,\"name\":\"专项一\"}]}")
        val activity = openFromHome()
        assertEquals("专项练习", activity.findViewById<TextView>(R.id.qbank_list_title_tv)!!.text.toString())

        val specials = (activity.supportFragmentManager.fragments.first { it is QbankSpecialListFragment } as QbankSpecialListFragment)
            .requireView().findViewById<RecyclerView>(R.id.qbank_fragment_list_special_rv)!!
        waitUntil { specials.adapter?.itemCount == 1 }
        val special = rows(specials)[0]
        assertEquals("会计科目", special.findViewById<TextView>(R.id.qbank_item_special_item_one_tv)!!.text.toString())

        special.performClick()
        // As with chapters, the specials' inner adapter exists only after a special is tapped.
        waitUntil { try { (specials.adapter as SpecialListAdapter).adapter.itemCount == 1 } catch (e: UninitializedPropertyAccessException) { false } }
        val paper = rows(specials, (specials.adapter as SpecialListAdapter).adapter)[0]
        assertEquals("专项一", paper.findViewById<TextView>(R.id.qbank_item_special_item_two_tv)!!.text.toString())
        assertEquals("随机练习", paper.findViewById<TextView>(R.id.qbank_special_item_into_tv)!!.text.toString())
    }

    @Test
    fun testingPointsListsThePointsWithTheirTitlesAndWhatTheUserDid() {
        // Titles 502 and 503 share these fields and sit under point 43, a child of point 42; title
        // 501 sits under point 41.
        val asset = "\"paperId\":1,\"pointId\":43,\"des\":\"资产\",\"typeName\":\"单选题\",\"typeModel\":1,\"answers\":[\"A\"],\"options\":[{\"sortStr\":\"A\",\"optionContent\":\"对\"}]"
        startQbank("{\"qbankModels\":[{\"skuId\":5,\"subId\":11,\"code\":10,\"modelName\":\"考点练习\"}]," +
                "\"qbankPoints\":[{\"id\":41,\"subId\":11,\"name\":\"总论\"},{\"id\":42,\"subId\":11,\"name\":\"会计要素\"}," +
                "{\"id\":43,\"subId\":11,\"parentId\":42,\"name\":\"资产\"}]," +
                "\"qbankPapers\":[{\"id\":1,\"subId\":11,\"type\":2,\"name\":\"第一节\"}]," +
                "\"qbankTitles\":[{\"titleId\":501,\"paperId\":1,\"pointId\":41},{\"titleId\":502,$asset},{\"titleId\":503,$asset}]," +
                "\"qbankUserAnswers\":[{\"userPaperId\":\"up1\",\"titleId\":503,\"userId\":0,\"status\":0}]}")
        val activity = openFromHome()
        assertEquals("考点练习", activity.findViewById<TextView>(R.id.qbank_list_title_tv)!!.text.toString())

        val points = (activity.supportFragmentManager.fragments.first { it is QbankTestingPointsFragmentNew } as QbankTestingPointsFragmentNew)
            .requireView().findViewById<RecyclerView>(R.id.qbank_fragment_list_testing_points_rv)!!
        // Points 41 and 42 are the top-level rows; point 43 has a parent, so it does not add a row
        // of its own.
        waitUntil { points.adapter?.itemCount == 2 }
        val shown = rows(points)
        assertEquals(listOf("总论", "会计要素"), shown.map { it.findViewById<TextView>(R.id.qbank_item_points_item_one_tv)!!.text.toString() })
        // 总论 has title 501 with no answer, which reads 0/1; 会计要素 collects 502 and 503 through
        // point 43, and 503 has an answer, which reads 1/2.
        assertEquals(listOf("0/1", "1/2"), shown.map {
            it.findViewById<TextView>(R.id.qbank_item_points_item_one_current)!!.text.toString() + it.findViewById<TextView>(R.id.qbank_item_points_item_one_total)!!.text.toString()
        })

        // a point's practice, opened by the point's id as its start button does, holds its sub-points' titles
        PaperIntentBuilder(activity, 21, -1).setPaperId("42").start()
        val answer = Robolectric.buildActivity(QbankAnswerActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        waitUntil { answer.get().viewModel.titlesLive.value?.isNotEmpty() == true }
        // Non-positive ids are filtered out before comparing; the positive ones are exactly point
        // 43's two titles.
        assertEquals(listOf(502L, 503L), answer.get().viewModel.titlesLive.value!!.map { it.titleId }.filter { it > 0 })
        answer.pause().stop().destroy()
    }

    @Test
    fun theChapterListsTipIsShownUnderItsFirstRowAndClosingItIsCountedOnTheServer() {
        // The describe record for code 2 and scene tikumodelevel starts at state 200.
        startQbank("{\"qbankModels\":[{\"skuId\":5,\"subId\":11,\"code\":2,\"modelName\":\"章节练习\"}]," +
                "\"qbankChapters\":[{\"id\":7,\"subId\":11,\"name\":\"第一章 总论\"}]," +
                "\"qbankDescribes\":[{\"skuId\":5,\"code\":2,\"scene\":\"tikumodelevel\",\"state\":200,\"describe\":\"点开章节即可做题\"}]}")
        val activity = openFromHome()
        val shown = org.robolectric.Shadows.shadowOf(activity.application)
        val root = activity.window.decorView
        val fragment = activity.supportFragmentManager.fragments.first { it is QbankTestChapterFragment } as QbankTestChapterFragment
        val chapters = fragment.requireView().findViewById<RecyclerView>(R.id.qbank_fragment_list_chapter_rv)!!
        // the screen is laid out as a frame would, until the first chapter row stands
        waitUntil {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            chapters.findViewHolderForAdapterPosition(0) != null
        }
        // the chapter update asked for the tip; had it come before the row stood, it is asked for again as a refresh does
        if (shown.latestPopupWindow == null) {
            // ViewModelProviders returns the view model the fragment already holds, so this reload
            // reaches the observer that shows the popup.
            androidx.lifecycle.ViewModelProviders.of(fragment).get(qbank.viewmodel.QbankDescribeCommonViewModel::class.java).loadDescribe(2, "tikumodelevel")
        }
        waitUntil { shown.latestPopupWindow != null }
        val tip = shown.latestPopupWindow!!.contentView
        assertEquals("点开章节即可做题", tip.findViewById<TextView>(R.id.qbank_tv_content)!!.text.toString())

        tip.performClick()
        // Tapping the tip sends an update that the server stores as state 300; the update is
        // asynchronous, so the test polls for it.
        waitUntil { server.LocalServer.get().store().table("qbankDescribes").all()[0]["state"] == 300 }
        assertEquals(300, server.LocalServer.get().store().table("qbankDescribes").all()[0]["state"])
    }

    @Test
    fun eachTapOnTheModeSwitchIsKeptAsTheChapterPapersMode() {
        startQbank("{\"qbankModels\":[{\"skuId\":5,\"subId\":11,\"code\":2,\"modelName\":\"章节练习\"}]}")
        val switch = openFromHome().findViewById<ViewGroup>(R.id.qbank_switch_button)!!
        switch.getChildAt(0).performClick() // 练习模式
        // Each tap is stored in ZjModeSettings at once: the first child sets mode 1 and the second
        // mode 2, with no reload needed.
        assertEquals(1, ZjModeSettings.zjMode)
        switch.getChildAt(1).performClick() // 考试模式
        assertEquals(2, ZjModeSettings.zjMode)
    }
}
