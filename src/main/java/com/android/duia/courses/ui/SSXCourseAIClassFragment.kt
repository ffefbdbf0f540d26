/*
 * Lists the user's classes in a pull-to-refresh RecyclerView. initData runs on view creation, on
 * refresh and from retry hints. Logged-out users get an empty list and a login hint, logged-in
 * users get the network list filtered by skuList, and a failure shows a retry hint. Each load
 * replaces the adapter, and a tapped ClassListBean is handed to AiClassFrameHelper to open its
 * class.
 */
package com.android.duia.courses.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.ClassListAdapter
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import com.evdanix.ai_class.ui.mycertificate.bean.OnItemClickListener
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.helper.UserSession
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import kotlinx.android.synthetic.main.ssx_course_fragment_banner_recycler.*

/**
 * 课程中心的“我的班级”页：当前用户的班级（给了 sku 列表时只列这些 sku 的班级），点一个班级进班级首页或专题页。
 * 未登录时提示登录（COURSE_LOGIN_ACTION 广播交给宿主）。
 */
class SSXCourseAIClassFragment : BaseFragment(), OnItemClickListener<Any> {

    // Null means no filter; an empty list filters out every class. Set it before the view loads,
    // or refresh afterwards.
    private var skuList: List<Int>? = null

    fun setSkuList(skuList: List<Int>?) {
        this.skuList = skuList
    }

    override fun getTitle(): String = "我的班级"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ssx_course_fragment_banner_recycler, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEmptyHint(R.id.ssx_course_cl_content)
        // The base class's emptyCallback, when present, serves as the refresh header.
        emptyCallback?.let { ssx_course_refresh.setRefreshHeader(it) }
        // Refresh only; the whole list comes in one request.
        ssx_course_refresh.setEnableLoadMore(false)
        ssx_course_refresh.setOnRefreshListener { initData() }
        ssx_course_rv.layoutManager = LinearLayoutManager(view.context)
        initData()
    }

    override fun initData() {
        // Retry clicks can arrive after the view is gone; then nothing runs.
        if (view == null) return
        if (!UserSession.isLogin()) {
            ssx_course_refresh.finishRefresh()
            // The empty list clears classes from an earlier session; the hint that showClasses
            // sets is then replaced by one whose button asks for login.
            showClasses(ArrayList())
            setEmptyHint(R.drawable.ai_v510_ic_def_empty, R.string.ssx_course_no_class, R.drawable.ssx_course_click_retry,
                    View.OnClickListener {
                        // Sent through LocalBroadcastManager, so only a receiver registered in
                        // this app's process handles the login.
                        LocalBroadcastManager.getInstance(it.context).sendBroadcast(Intent("COURSE_LOGIN_ACTION"))
                    })
            return
        }
        AiClassFrameHelper.getClassListByNet(object : MVPModelCallbacks<List<ClassListBean>> {
            override fun onSuccess(list: List<ClassListBean>?) {
                if (view == null) return
                ssx_course_refresh.finishRefresh()
                // Read once into a local so the filter can smart-cast it; with skus [3], classes
                // with skuId 3 stay and all others are dropped.
                val skus = skuList
                showClasses(list.orEmpty().filter { skus == null || skus.contains(it.skuId) })
            }

            override fun onException(model: BaseModel<*>?) {
                onError(null)
            }

            override fun onError(error: Throwable?) {
                if (view == null) return
                ssx_course_refresh.finishRefresh()
                // The hint's button reruns initData.
                setEmptyHint(R.drawable.ssx_course_net_error, R.string.ssx_course_net_error, R.drawable.ssx_course_click_retry,
                        View.OnClickListener { initData() })
            }
        })
    }

    private fun showClasses(list: List<ClassListBean>) {
        // A fresh adapter is built on every load, with this fragment as its click listener.
        ssx_course_rv.adapter = ClassListAdapter(requireContext(), list, true, this, null)
        if (list.isEmpty()) {
            setEmptyHint(R.drawable.ai_v510_ic_def_empty, R.string.ssx_course_no_class, R.drawable.ssx_course_click_retry, null)
        } else {
            hideEmptyHint()
        }
    }

    override fun OnItemClick(position: Int, data: Any?, type: Int) {
        // Other item types are ignored.
        if (data is ClassListBean) {
            AiClassFrameHelper.jumpAiClassActivity(requireContext(), data)
        }
    }
}
