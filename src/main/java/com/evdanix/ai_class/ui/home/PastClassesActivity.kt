/*
 * Shows the screen of expired system classes. initDataBeforeView builds the loader, and
 * initDataAfterView starts it, so the loader must exist before loading. The loader's start and
 * finish callbacks switch the state layout between loading and content, and the received list goes
 * to showClassList. A tap on a ClassListBean row opens that class's home screen.
 */
package com.evdanix.ai_class.ui.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.ai_class.ui.mycertificate.bean.OnItemClickListener
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.view.ProgressFrameLayout
import com.evdanix.tool_core.view.TitleView
import adapter.ClassListAdapter
import loader.ClassListLoader
import app.utils.StringUtils2

class PastClassesActivity : DActivity(), OnItemClickListener<Any> {
    private var titleView: TitleView? = null
    fun getStateLayout(): ProgressFrameLayout? {
        return stateLayout
    }

    private var stateLayout: ProgressFrameLayout? = null
    private var recyclerView: RecyclerView? = null
    private var classListAdapter: ClassListAdapter? = null
    private var classListLoader: ClassListLoader? = null
    override fun findView(view: View?, savedInstanceState: Bundle?) {
        titleView = FBIA(R.id.title_view) as TitleView?
        stateLayout = FBIA(R.id.state_past_class) as ProgressFrameLayout?
        recyclerView = FBIA(R.id.rlv_course_home) as RecyclerView?
    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.ai_activity_past_class_list
    }

    override fun onClick(view: View?) {

    }

    override fun initDataAfterView() {
       //1.进行页面数据的加载
        classListLoader?.loadData()
    }

    /**
     * Only the loader is built here, and no request runs yet. If this step were skipped, the
     * null-checked loadData call would quietly load nothing.
     */
    override fun initDataBeforeView() {
        //加载系统班 课程
        // Callbacks: loading started, loading finished, list received
        classListLoader = ClassListLoader({
            getStateLayout()?.showLoading()
        }, {
            getStateLayout()?.showContent()
        }, {
            showClassList(it)
        })

    }

    override fun initListener() {

    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        titleView?.setTitleText("过期系统班", 18, R.color.cl_333333)?.let { titleView ->
            titleView.setLeftButton(R.drawable.tc_v3_0_title_back_img_black) {
                finish()
            }
        }
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.itemAnimator = null
    }


    /**
     * Any data that is not a ClassListBean is ignored, so only class rows navigate.
     */
    override fun OnItemClick(viewType: Int, data: Any?, position: Int) {
        when (data) {
            is ClassListBean -> {
                //跳转到 过期系统课的详情
                AiClassFrameHelper.jumpSysCourseHomeActivity(data)
            }
        }
    }

    /**
     * The first non-empty list creates the adapter and attaches it to the RecyclerView. Later
     * lists reuse that adapter. When StringUtils2 reports the list empty, the empty-state view is
     * shown and the adapter keeps whatever rows it already had.
     */
    private fun showClassList(it: List<ClassListBean>?) {
        if (StringUtils2.isNotEmpty(it)) {
            if (classListAdapter == null) {
                classListAdapter = ClassListAdapter(this, it, true, this, null).also {
                    recyclerView?.adapter = it
                }
            } else {
                // Clearing before adding makes each new list replace the old rows instead of being
                // appended after them.
                classListAdapter?.getmDataArrayList()?.clear()
                classListAdapter?.addDataList(it)
                classListAdapter?.notifyDataSetChanged()
            }
        } else {
            stateLayout?.showEmpty(R.drawable.ai_v510_ic_def_empty, "暂无过期系统班", "", null)
        }
    }
}
