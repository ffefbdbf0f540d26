/*
 * Reads type and skuId from the intent, then reloads on every onResume through
 * RequestInterfaceAgain. Each load shows the loading state and requests the user's mock exam
 * history for skuId. On success it puts a fresh MockExamListAdapter on the list. A null or empty
 * result shows the empty state, and an error or a failed response shows the reload state.
 */
package com.evdanix.mock.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mock.ui.MockExamListAdapter
import app.mock.MockExamApi
import com.evdanix.mock.entity.MockExamBean
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix_mock.R

/**
 * 历史模考（MockHelper.jumpToMockExamHistory）：用户的模考，每场一行，可进考试、报告、排行榜与直播讲解。
 * extras：type 0 模考大赛、1 估分；skuId 为项目。每次回到页面都重新拉取。
 */
class MockExamHistoryActivity : DActivity() {

    private var type = 0
    /**
     * Stays -1 when the intent has no skuId, and is then passed unchanged to both the request and
     * the adapter.
     */
    private var skuId = -1

    override fun getCreateViewLayoutId(): Int = R.layout.mock_activity_mock_history_layout

    override fun findView(view: View?, savedInstanceState: Bundle?) {
        initLoadingView(R.id.loading_layout)
    }

    override fun initDataBeforeView() {
        type = intent.getIntExtra("type", 0)
        skuId = intent.getIntExtra("skuId", -1)
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // The layout manager is set once here; each load only swaps the adapter.
        findViewById<RecyclerView>(R.id.rv_mock_history)!!.layoutManager = LinearLayoutManager(this)
    }

    override fun initDataAfterView() {
    }

    override fun initListener() {
        ViewClickHelper.setOnClick(findViewById(R.id.iv_back)) { finish() }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume means that changes made on pages opened from this list show up
        // once the user comes back.
        RequestInterfaceAgain()
    }

    override fun RequestInterfaceAgain() {
        setLoadingLayoutState(LOADING)
        MockExamApi().getUserMockExamHistory2(skuId, object : MVPModelCallbacks<MockExamBean> {
            override fun onSuccess(bean: MockExamBean?) {
                val exams = bean?.classMockExams
                // A null bean, a null list and an empty list all end in the empty state.
                if (exams.isNullOrEmpty()) {
                    setLoadingLayoutState(EMPTY)
                    return
                }
                // A new adapter on each load drops the old one together with its state; it starts
                // with an empty HashMap.
                findViewById<RecyclerView>(R.id.rv_mock_history)!!.adapter = MockExamListAdapter(
                    this@MockExamHistoryActivity, exams, HashMap(), type, true, skuId, this@MockExamHistoryActivity
                )
                setLoadingLayoutState(SUCCESS)
            }

            override fun onError(e: Throwable?) {
                setLoadingLayoutState(RELOAD)
            }

            override fun onException(model: BaseModel<*>?) {
                setLoadingLayoutState(RELOAD)
            }
        })
    }

    /** 行里的红包图标 */
    override fun onClick(v: View?) {
    }
}
