/*
 * Exercises the wrong-question set and the collection set of the question-bank home against a
 * seeded local server. Each test opens its screen and finds the tab fragments with fragment(),
 * which keeps laying the window out until the fragment manager holds the type asked for. It then
 * binds rows by hand with rows(), so rows can be read and clicked without relying on on-screen
 * placement. Deletes and clears go through the real click handlers, and the tests poll until both
 * the latest-first list and the point list show their empty views. The last two tests check how
 * tabs share paging with the answer screen, and how a change flag reloads an emptied list.
 */
package com.evdanix.qbank.ui.wrongset

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.openHomeModule
import com.evdanix.qbank.startQbank
import com.evdanix.qbank.ui.answer.QbankAnswerActivity
import com.evdanix.qbank.ui.wrongset.fragment.QbankCollectSetFragment
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetCollectListFragment
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetWrongListFragment
import com.evdanix.qbank.ui.wrongset.fragment.QbankRandomWrongListFragment
import com.evdanix.qbank.ui.wrongset.fragment.QbankWrongTopicSetFragment
import com.evdanix.qbank.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
class QbankWrongTopicSetActivityTest {

    // two titles answered wrong (t2 last), one right; t1 and t2 sit under the points 101 and 102 of 100
    private val seed = "{\"qbankModels\":[{\"skuId\":5,\"subId\":11,\"code\":-447,\"modelName\":\"错题集\"}," +
            "{\"skuId\":5,\"subId\":11,\"code\":-445,\"modelName\":\"收藏夹\"}]," +
            "\"qbankPapers\":[{\"id\":1,\"subId\":11,\"type\":2,\"name\":\"第一章\"}]," +
            "\"qbankPoints\":[{\"id\":100,\"subId\":11,\"name\":\"会计要素\"},{\"id\":101,\"subId\":11,\"parentId\":100,\"name\":\"资产\"}," +
            "{\"id\":102,\"subId\":11,\"parentId\":100,\"name\":\"负债\"}]," +
            "\"qbankTitles\":[{\"titleId\":1,\"paperId\":1,\"typeName\":\"单选题\",\"des\":\"t1\",\"pointId\":101}," +
            "{\"titleId\":2,\"paperId\":1,\"typeName\":\"多选题\",\"des\":\"t2\",\"pointId\":102}," +
            "{\"titleId\":3,\"paperId\":1,\"typeName\":\"判断题\",\"des\":\"t3\",\"pointId\":101}]," +
            "\"qbankUserAnswers\":[{\"userPaperId\":\"up1\",\"titleId\":1,\"userId\":0,\"status\":0}," +
            "{\"userPaperId\":\"up1\",\"titleId\":3,\"userId\":0,\"status\":1},{\"userPaperId\":\"up2\",\"titleId\":2,\"userId\":0,\"status\":0}]," +
            "\"qbankCollects\":[{\"userId\":0,\"titleId\":3},{\"userId\":0,\"titleId\":1}]}"

    /** Opens the module of the question-bank home at row, and the screen it starts. */
    private fun <T : android.app.Activity> openFromHome(row: Int, screen: Class<T>): T {
        // Every opening starts the question bank on the same shared seed, so each test begins from
        // identical server data.
        startQbank(seed)
        // Row 0 is the seed's first module (错题集) and row 1 its second (收藏夹), in the order
        // qbankModels lists them.
        val intent = openHomeModule(row, 2)
        assertEquals(screen.name, intent.component!!.className)
        // The window is laid out once right away, so the fragments and lists have a size before
        // the test looks for them.
        return Robolectric.buildActivity(screen, intent).setup().get().also { layOut(it) }
    }

    /**
     * Forces a measure and layout of the whole window at exactly 1080×1920 so the views the tests
     * read get a size. It can be called again at any time, which fragment() does after every miss.
     */
    private fun layOut(activity: android.app.Activity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    /**
     * Creates and binds a view holder for each of the first count positions straight from the
     * adapter, ignoring where the RecyclerView has placed its children. count must not exceed
     * itemCount, or binding reads past the data.
     */
    private fun rows(list: RecyclerView, count: Int): List<View> {
        // The adapter's holder type is unknown here. The cast lets createViewHolder and
        // bindViewHolder take a plain ViewHolder.
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until count).map { adapter.createViewHolder(list, adapter.getItemViewType(it)).also { row -> adapter.bindViewHolder(row, it) }.itemView }
    }

    /**
     * Polls until a fragment of type F is attached, laying the window out again after each miss,
     * and then returns the first match. The function has to be inline for F to be reified, so the
     * is-check can see F at run time.
     */
    private inline fun <reified F> fragment(activity: FragmentActivity): F {
        waitUntil { activity.supportFragmentManager.fragments.any { it is F }.also { if (!it) layOut(activity) } }
        return activity.supportFragmentManager.fragments.first { it is F } as F
    }

    @Test
    fun wrongSetListsTheWrongQuestionsAndRemovesThoseOfAPoint() {
        // Row 0 of the seed's modules is the wrong set.
        val activity = openFromHome(0, QbankWrongTopicSetActivity::class.java)

        val latest = fragment<QbankNewsetWrongListFragment>(activity)
        // The list loads asynchronously. Only t1 and t2 have answers with status 0, so exactly two
        // rows are expected.
        waitUntil { latest.data.size == 2 }
        val shown = rows(latest.newsetRv, 2)
        // t2 was answered in up2, after up1, so its type 多选题 heads the latest-first list ahead of
        // t1's 单选题.
        assertEquals(listOf("多选题", "单选题"), shown.map { it.findViewById<TextView>(R.id.qbank_wrong_newset_item_type)!!.text.toString() })
        assertEquals("1", shown[0].findViewById<TextView>(R.id.qbank_wrong_newset_item_tv2)!!.text.toString())

        // the testing-point page: one level-1 point holding both
        val points = fragment<QbankWrongTopicSetFragment>(activity)
        // Only itemCount is awaited here, because the row is bound by hand on the next line.
        waitUntil { points.rv.adapter?.itemCount == 1 }
        val point = rows(points.rv, 1)[0]
        assertEquals("会计要素", point.findViewById<TextView>(R.id.qbank_item_wrong_item_one_tv)!!.text.toString())
        // 2道 counts t1 (under 101) and t2 (under 102) together. t3 is also under 101, but it was
        // answered with status 1, so it is not counted.
        assertEquals("2道", point.findViewById<TextView>(R.id.qbank_wrong_item_one_into_tv)!!.text.toString())

        // its delete button takes both off the set; the lists load again, empty
        point.findViewById<View>(R.id.qbank_wrong_item_one_close_rl)!!.performClick()
        // Both tabs reload from the server after the delete. Waiting on both empty views keeps the
        // asserts from reading either list before it refreshes.
        waitUntil { points.notData.visibility == View.VISIBLE && latest.notData.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, points.notData.visibility)
        assertEquals(0, latest.data.size)
        assertEquals(View.VISIBLE, latest.notData.visibility)
    }

    @Test
    fun collectionSetListsTheCollectedQuestionsAndClearsThem() {
        // Row 1 of the seed's modules is the collection set.
        val activity = openFromHome(1, QbankCollectSetActivity::class.java)

        val latest = fragment<QbankNewsetCollectListFragment>(activity)
        waitUntil { latest.data.size == 2 }
        // The seed stores the collects as title 3 then title 1, yet the list is expected as 1 then
        // 3.
        assertEquals(listOf(1L, 3L), latest.data.map { it.titleId })
        val points = fragment<QbankCollectSetFragment>(activity)
        waitUntil { points.rv.adapter?.itemCount == 1 }

        // the close icon asks first; confirming clears the collection on the server
        activity.wrongClick(activity.findViewById(R.id.qbank_wrongs_close_iv))
        // The confirm choice is the dialog's right-hand text. Clicking it is what sends the clear.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.qbank_dialog_common_right_tv)!!.performClick()
        // The clear empties the server, and both tabs must load again before their empty views
        // show.
        waitUntil { latest.notData.visibility == View.VISIBLE && points.notData.visibility == View.VISIBLE }
        assertEquals(0, latest.data.size)
        assertEquals(View.VISIBLE, points.notData.visibility)
    }

    @Test
    fun theTappedTabAloneGetsBackThePagesTheAnswerScreenLoads() {
        // eleven wrong titles: a page of ten in each tab, the eleventh on page 2
        val titles = (1..11).joinToString(",") { "{\"titleId\":$it,\"paperId\":1,\"typeName\":\"单选题\",\"typeModel\":1,\"des\":\"t$it\",\"answers\":[\"A\"]}" }
        // All eleven titles are answered with status 0 in up1, which gives eleven wrong questions.
        val answers = (1..11).joinToString(",") { "{\"userPaperId\":\"up1\",\"titleId\":$it,\"userId\":0,\"status\":0}" }
        startQbank("{\"qbankModels\":[{\"skuId\":5,\"subId\":11,\"code\":-447,\"modelName\":\"错题集\"}]," +
                "\"qbankPapers\":[{\"id\":1,\"subId\":11,\"type\":2,\"name\":\"第一章\"}],\"qbankTitles\":[$titles],\"qbankUserAnswers\":[$answers]}")
        // Built straight from openHomeModule(0, 1), since the wrong set is the only module in this
        // seed.
        val activity = Robolectric.buildActivity(QbankWrongTopicSetActivity::class.java, openHomeModule(0, 1)).setup().get().also { layOut(it) }
        val latest = fragment<QbankNewsetWrongListFragment>(activity)
        val random = fragment<QbankRandomWrongListFragment>(activity)
        // Each tab fetches its own page 1: ten of the eleven titles.
        waitUntil { latest.data.size == 10 && random.data.size == 10 }
        // The random tab's order is kept so the test can check later that the answer screen's
        // paging left it alone.
        val randomOrder = random.data.map { it.titleId }

        // a row of the latest-first tab opens the answer screen on that tab's list; paging past its end loads page 2
        rows(latest.newsetRv, 1)[0].performClick()
        // Building the answer screen from the intent the row click started hands it the latest
        // tab's list.
        val answer = Robolectric.buildActivity(QbankAnswerActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        waitUntil { answer.viewModel.titlesLive.value?.isNotEmpty() == true }
        // Raising pageIndex and calling loadPaper asks for the next page. The latest tab takes it
        // in as its own page 2, growing from 10 to 11 rows.
        answer.viewModel.pageIndex++
        answer.viewModel.loadPaper()
        waitUntil { latest.pageNum > 1 }
        assertEquals(11, latest.data.size)
        assertTrue(latest.pageNum > 1) // its next load goes on after the pages the answer screen loaded
        // The random tab still holds its first page in the same order, so only the tapped tab
        // received page 2.
        assertEquals(randomOrder, random.data.map { it.titleId })
        assertEquals(1, random.pageNum)
    }

    @Test
    fun theLatestListShowsAgainWhenAWrongQuestionComesBackAfterTheSetWasEmptied() {
        startQbank(seed)
        // The controller is kept so the test can pause and resume the screen later.
        val controller = Robolectric.buildActivity(QbankWrongTopicSetActivity::class.java, openHomeModule(0, 2)).setup()
        val activity = controller.get().also { layOut(it) }
        val latest = fragment<QbankNewsetWrongListFragment>(activity)
        val points = fragment<QbankWrongTopicSetFragment>(activity)
        waitUntil { latest.data.size == 2 && points.rv.adapter?.itemCount == 1 }
        rows(points.rv, 1)[0].findViewById<View>(R.id.qbank_wrong_item_one_close_rl)!!.performClick()
        waitUntil { latest.notData.visibility == View.VISIBLE }

        // a question is answered wrong on another screen, which marks the list changed; back here the list loads again
        LocalServer.get().seed("{\"qbankPoints\":[{\"id\":103,\"subId\":11,\"name\":\"所有者权益\"}]," +
                "\"qbankTitles\":[{\"titleId\":4,\"paperId\":1,\"typeName\":\"单选题\",\"des\":\"t4\",\"pointId\":103}]," +
                "\"qbankUserAnswers\":[{\"userPaperId\":\"up3\",\"titleId\":4,\"userId\":0,\"status\":0}]}")
        // The flag is set by hand, standing in for the other screen. The pause and resume that
        // follow are what make the screen look at it.
        ListLiveDataManager.instance.isChange = true
        controller.pause().resume()
        // Titles 1 and 2 were removed from the set, so only the new wrong title 4 returns. That is
        // one row, and the empty view hides.
        waitUntil { latest.data.size == 1 }
        assertEquals(View.GONE, latest.notData.visibility)
    }
}
