/*
 * Searches the user's classes on the device and acts on the matches. Pressing enter filters the
 * class list held by AiClassFrameHelper by class type title or teacher name, puts pinned classes
 * first, shows the result in a RecyclerView and saves the query into a separator-joined history
 * string in preferences. applyViewState switches between the history tags, the result list and the
 * loading/empty placeholder. Item clicks carry a numeric flag that routes to detail screens, live
 * playback, payment, appointment pages or delete/contact dialogs. Network work goes through
 * SearchClassPresenter, whose callbacks (set in initDataBeforeView) update classList, allClassList
 * and the adapter.
 */
package com.evdanix.ai_class.ui.search

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.evdanix.ai_class.R
import com.evdanix.ai_class.dialog.TwoBtContentDialog
import com.evdanix.ai_class.dialog.TwoBtTitleDialog
import com.evdanix.ai_class.entity.MockExamBean
import com.evdanix.ai_class.hepler.EditInputFilter
import com.evdanix.ai_class.hepler.LivingVodHelperProxy
import com.evdanix.ai_class.hepler.PayInstalmentHelper
import com.evdanix.ai_class.hepler.SobotHelper
import com.evdanix.ai_class.hepler.UrlHostHelper
import com.evdanix.ai_class.ui.home.event.DelPastClassEvent
import com.evdanix.ai_class.ui.home.view.ClassTopHelper
import com.evdanix.ai_class.ui.mycertificate.bean.OnItemClickListener
import com.evdanix.ai_class.ui.mycertificate.bean.OnItemLongClickListener
import com.evdanix.ai_class.ui_new.course.view.special.SpecialActivity
import com.evdanix.ai_class.ui_new.course_home.CourseHomeActivity
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean
import com.evdanix.module_frame.ai_class.TeacherInfoBean
import com.evdanix.tool_core.base.ClickCallback
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.ActivityTracker
import com.evdanix.tool_core.helper.TimeHelper
import com.evdanix.tool_core.helper.PreferenceHelper
import com.evdanix.tool_core.helper.StatHelper
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.view.ProgressDialog
import com.evdanix.xntongji.XnTongjiCall
import com.gyf.immersionbar.BarHide
import com.safframework.kotlin.coroutines.IO
import com.safframework.kotlin.coroutines.extension.then
import com.safframework.lifecycle.extension.asyncWithLifecycle
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.ai_activity_search_classes.*
import kotlinx.coroutines.GlobalScope

import util.DensityUtils
import network.NetworkUtils2

import com.evdanix.tool_core.helper.UserSession

import share.ShareView

import util.DateUtil
import app.utils.StringUtils2

import dialogstate.DialogStateHelper

import adapter.ClassListAdapter

/**
 * Acts as the item click and long-click listener passed to ClassListAdapter, and as the ShareView
 * whose loading methods the presenter callbacks also call.
 */
class SearchClassesActivity : DActivity(),
        OnItemClickListener<Any>, ShareView, OnItemLongClickListener<ClassListBean> {
    lateinit var presenter: SearchClassPresenter
    /**
     * Parsed history entries, newest first. Set to null when nothing is stored. Read when the next
     * history string is built on enter and when a tag is clicked.
     */
    var historyList: List<String>? = ArrayList()
    var adapter: ClassListAdapter? = null
    var popupWindow: PopupWindow? = null
    private var textSize = 0
    /**
     * Joins the history entries into the single string kept in preferences; loadSearchHistory
     * splits on the same text.
     */
    private val historySeparator = "#@LG@#"
    /**
     * Caps the number of stored history entries, counting the new query.
     */
    private val maxTagCount = 6
    private val maxInputLength = 50
    /**
     * Pixel width a history tag's text may reach before ellipsize shortens it. Computed once in
     * initDataBeforeView.
     */
    private var maxTextWidth = 0
    private var popRootView: View? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Matches in the order shown by the adapter, pinned classes first.
     */
    private var classList: MutableList<ClassListBean>? = ArrayList()
    /**
     * Every match of the last search in filter order. refreshTopClasses rebuilds classList from it
     * after pinning changes.
     */
    private var allClassList: MutableList<ClassListBean>? = ArrayList()
    override fun getCreateViewLayoutId(): Int = R.layout.ai_activity_search_classes

    override fun findView(v: View?, savedInstanceState: Bundle?) {
    }

    override fun initDataBeforeView() {
        // The argument order is fixed by the presenter: contact dialog, show loading, hide
        // loading, delete result, course live, mock live and pinned ids.
        presenter = SearchClassPresenter({ showContactDialog(it) },
                { showShareLoading() },
                { hideShareLoading() },
                { classStudentId, msg ->
                    if (!StringUtils2.isNotEmpty(msg)) {
                        ToastUtil.showCenterMessage("删除成功")
                        // Broadcasts the deleted classStudentId through ActivityTracker before the
                        // local lists are changed.
                        ActivityTracker.post(DelPastClassEvent(classStudentId))
                        var deleteClass: ClassListBean? = null
                        // Looks up the deleted class by classStudentId so it can be removed from
                        // the visible results without searching again. It is also removed from
                        // allClassList.
                        for (item in classList!!) {
                            // classStudentId is converted to Long here to match the Long id handed
                            // back by the presenter.
                            if (item.classStudentId.toLong() == classStudentId) {
                                deleteClass = item
                                break
                            }
                        }
                        deleteClass?.run {
                            classList?.remove(this)
                            allClassList?.remove(this)
                        }
                        // When the last result is deleted the list panel gives way to the empty
                        // placeholder.
                        if (classList?.size == 0) {
                            applyViewState(SearchViewState.STATE_EMPTY)
                            state_search.showEmpty(R.drawable.ai_v535_ic_search_empty, "暂无数据", "", null)

                        } else {
                            // The adapter already holds this same list, so setData plus a full
                            // refresh is enough to drop the removed row.
                            adapter!!.setData(classList!! as MutableList<Any>)
                            rlv_search_classes.adapter?.notifyDataSetChanged()
                        }
                    } else {
                        ToastUtil.showCenterMessage(msg!!)
                    }
                },
                { bean, data ->
                    playCourseLive(bean, data)
                },
                { bean, data ->
                    playMockLive(bean, data)
                },
                {
                    refreshTopClasses(it)
                })


        // Example: a 1080 px wide screen at density 3 gives maxTextWidth = 1080 - 60 - 90 = 930
        // px.
        val screenWidth = DensityUtils.getScreenWidth(this)
        // The 13sp tag text size in pixels. ellipsize uses it so its measurements match the tag
        // layout.
        textSize = DensityUtils.sp2px(this, 13f)
        //屏幕宽-父布局左右padding-搜索条左右padding
        maxTextWidth = screenWidth - DensityUtils.dp2px(this, 20f) - DensityUtils.dp2px(this, 30f)
    }


    override fun initView(v: View?, savedInstanceState: Bundle?) {
        rlv_search_classes.apply {
            layoutManager = LinearLayoutManager(this@SearchClassesActivity)
            isNestedScrollingEnabled = true
            isFocusableInTouchMode = false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        ViewClickHelper.setOnClick(tv_cancel, this)
        ViewClickHelper.setOnClick(iv_del, this)
        ViewClickHelper.setOnClick(iv_search_his_del, this)
        // Each typed character passes EditInputFilter first, then the 50-character LengthFilter.
        et_search.filters = arrayOf(EditInputFilter(), InputFilter.LengthFilter(maxInputLength))

        // Touching the field shows the cursor again after clearSearchFocus hid it, and moves it to
        // the end of the trimmed text.
        et_search.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                et_search.isCursorVisible = true
                val filterStr = et_search.text.toString()
                if (StringUtils2.isNotEmpty(filterStr.trim())) {
                    et_search.setSelection(et_search.text.toString().trim().length)
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles focus
                // and the keyboard.
                return false
            }
        })

        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val filterStr = et_search.text.toString()
                // The clear button is shown only while the field holds non-blank text.
                iv_del.visibility = if (!TextUtils.isEmpty(filterStr.trim())) View.VISIBLE else View.GONE
            }
        })

        // Acts only on ACTION_DOWN, so one press of enter starts one search.
        et_search.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_ENTER -> {
                        val searchText = et_search.text.toString().trim()
                        if (StringUtils2.isNotEmpty(searchText)) {
                            // The new history starts with the query, then previous entries other
                            // than the query, up to maxTagCount in total. Example: history
                            // a,b,c,d,e,f and query c gives c,a,b,d,e,f. Query g gives
                            // g,a,b,c,d,e, and f is dropped.
                            val strBuffer = StringBuffer()
                            strBuffer.append(searchText)
                            var count = 1
                            if (StringUtils2.hasItems(historyList)) {
                                historyList!!.forEach {
                                    if (count < maxTagCount) {
                                        if (it != searchText) {
                                            strBuffer.append(historySeparator)
                                            strBuffer.append(it)
                                            count += 1
                                        }
                                    } else {
                                        // This return only skips the current item. The loop still
                                        // walks the remaining entries but adds nothing once count
                                        // reaches maxTagCount.
                                        return@forEach
                                    }
                                }
                            }
                            // The history is saved before the search starts. The tags are not
                            // redrawn until the history state is shown again.
                            PreferenceHelper.setSearchClassHistory(strBuffer.toString())
                            searchClasses(searchText)
                        } else {
                            // A blank query returns to the history panel along with the toast.
                            applyViewState(SearchViewState.STATE_HISTORY)
                            ToastUtil.showCenterMessage("搜索内容不能为空！")
                        }
                    }
                    else -> {
                    }
                }
            }
            // The key event is never consumed, so the default enter handling still runs.
            false
        }
    }

    override fun initDataAfterView() {
        // The screen opens on the history panel, which loads the saved tags.
        applyViewState(SearchViewState.STATE_HISTORY)
    }

    /**
     * Starts the live lesson for a class once its extra info is known. A null info does nothing.
     * An INTERVIEW_CLASS class type (case-insensitive) with info.type 2 only shows a toast; other
     * interview classes open the chapter live. All other class types go to playCourseLiving, with
     * classChat 1 mapped to true. The stat event is recorded only after a launch.
     */
    private fun playCourseLive(classBean: ClassListBean, info: CourseExtraInfoBean?) {

        if (info == null) {
            return
        }

        if ("INTERVIEW_CLASS".equals(info.classType, ignoreCase = true)) {
            if (info.type == 2) {
                ToastUtil.showCenterMessage("请到官网上课")
                return
            }
            LivingVodHelperProxy.toMNChapterLiving(classBean.classId, classBean.todayCourseId, info)

        } else {
            val classTypeId = classBean.classTypeId.toString()
            AiClassFrameHelper.playCourseLiving(false,
                    0,
                    classBean.classId,
                    classBean.todayCourseId,
                    classBean.classTypeTitle,
                    info.scheduleChapterName,
                    info.scheduleLectureName,
                    info.startTime,
                    info.endTime,
                    classTypeId,
                    classBean.classChat == 1,
                    classBean.redpackNotice,
                    info.type,
                    info,
                    classBean.skuId
            )
        }

        StatHelper.track("班级列表", "1")
    }

    /**
     * Copies the class id, today's course id and name, and the start and end times formatted as
     * HH:mm into the mock bean. It then launches the mock live only for type 1 with a ccRoomId or
     * type 2 with a liveRoomId. Any other case, including null data, shows a failure toast.
     */
    private fun playMockLive(classBean: ClassListBean, data: MockExamBean?) {

        data?.classId = classBean.classId
        data?.classStartTime = DateUtil.formatTime(classBean.todayCourseStartTime, "HH:mm")
        data?.classEndTime = DateUtil.formatTime(classBean.todayCourseEndTime, "HH:mm")
        data?.id = classBean.todayCourseId
        data?.name = classBean.todayCourseName

        if (data != null && data.type == 1 && StringUtils2.isNotEmpty(data.ccRoomId) || data != null && data.type == 2 && StringUtils2.isNotEmpty(data.liveRoomId)) {
            AiClassFrameHelper.playMockLiving(data.classStartTime, data.classEndTime, data.classId, data.id, data.type, data.ccRoomId, data.playPass,
                    data.genseeId, data.name, data.authorityUserId, data.teacherName, data.liveRoomSignature, 1, false, data.redpackNotice, classBean.skuId)
        } else {
            ToastUtil.showMessage("打开直播失败！")
        }

    }

    /**
     * The progress dialog is created on first use and reused for later calls.
     */
    override fun showShareLoading() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog()
            progressDialog?.setCancelOutside(true)
            progressDialog?.setMessage("加载中...")
        }
        progressDialog?.show(supportFragmentManager, null)
    }

    override fun onShareSubscribe(disposable: Disposable?) {
    }

    override fun hideShareLoading() {
        progressDialog?.dismiss()
    }

    // flag is the kind of click reported by the class list item
    override fun OnItemClick(position: Int, data: Any?, flag: Int) {
        val classBean = data as ClassListBean
        // Flag 16711939 is handled in two places. With courseType 1 it enters the delete flow and
        // returns. Otherwise it falls through to open the detail screen. Flag 16711956 opens
        // payment and then passes the later checks without matching any of them.
        when (flag) {
            16711940 -> ToastUtil.showCenterMessage(getString(R.string.ai_class_leave_class_tip))
            16711942 -> ToastUtil.showCenterMessage(getString(R.string.ai_class_pay_past_tip))
            else -> {
                if (flag == 16711939 && classBean.courseType == 1 || flag == 16711957) {
                    // For classCourseType 8 the presenter checks the class student first. Every
                    // other course type goes straight to the delete dialog.
                    if (classBean.classCourseType == 8) {
                        presenter.checkClassStudent(classBean)
                    } else {
                        showDeleteDialog(classBean)
                    }
                    return
                }

                if (flag == 16711956) {
                    go2PrePay("" + classBean.orderId)
                }

                if (flag == 16715793 || flag == 16711939) {
                    // courseType 1 opens SpecialActivity and every other type opens
                    // CourseHomeActivity. Both receive classId and the whole bean.
                    val intent: Intent = if (classBean.courseType == 1) {
                        Intent(this, SpecialActivity::class.java)
                    } else {
                        Intent(this, CourseHomeActivity::class.java)
                    }
                    intent.putExtra("classId", classBean.classId)
                    intent.putExtra("classBean", classBean)
                    startActivity(intent)
                    return
                }

                if (flag == 16711941) {
                    // Connectivity is checked first, so the presenter is asked to load only when
                    // online. Otherwise the network error tip is shown.
                    if (NetworkUtils2.isConnected(this)) {
                        presenter.loadCourseExtraInfo(classBean)
                    } else {
                        ToastUtil.showCenterMessage(getString(R.string.ai_str_duia_d_net_error_tip))
                    }
                } else if (flag == 16711938) {
                    if (NetworkUtils2.isConnected(this)) {
                        presenter.loadMockExam(classBean)
                    } else {
                        ToastUtil.showCenterMessage(getString(R.string.ai_str_duia_d_net_error_tip))
                    }
                } else if (flag == 16711945) {
                    go2Apply(classBean)
                } else if (flag == 16711944) {
                    go2ApplyList(classBean)
                } else if (flag == 16711943) {
                    if (NetworkUtils2.isConnected(this)) {
                        // The service desk opens only for classes with hasService 1, passing the
                        // class schedule id as a string.
                        if (classBean.hasService == 1) {
                            SobotHelper.serviceByNet(this, 15855875, classBean.skuId, this, "" + classBean.classScheduleId)
                        } else {
                            ToastUtil.showCenterMessage("暂未开通教务服务")
                        }
                    } else {
                        ToastUtil.showCenterMessage(getString(R.string.ai_str_duia_d_net_error_tip))
                    }
                }
            }
        }
    }

    private fun go2Apply(classBean: ClassListBean) {
        val classStudentId = "" + classBean.classStudentId
        UrlHostHelper.jumpToAppointmentDetail(this, classStudentId)
    }

    private fun go2ApplyList(classBean: ClassListBean) {
        val classStudentId = "" + classBean.classStudentId
        UrlHostHelper.jumpToAppointmentList(this, classStudentId)
    }

    private fun go2PrePay(orderId: String) {
        PayInstalmentHelper.jumpToPaymentOrder(this, orderId)
    }

    // Offers contacting a study planner to extend the course, otherwise offers deleting the class
    private fun showContactDialog(canDelay: Boolean) {
        // Both buttons log a consultation for presenter.currentClass, with 2 as the final argument
        // on the left and 1 on the right. Only the right button dismisses the dialog and shows the
        // reply toast. A null currentClass skips the logging but not the dismiss.
        if (canDelay) {
            val dialog = TwoBtTitleDialog.newInstance(false, false, Gravity.CENTER)
            // The dismiss listeners are singleton objects that hold no reference to this activity;
            // they only notify DialogStateHelper.
            dialog.setDismissListener(TitleDismissListener)
            dialog.setTitleText("联系学习规划师\n课程服务期可延长7天")
                    .setLeftText("取消")
                    .setRightText("联系规划师")
                    .setTitleLines(2)
                    .setRightTextColor(R.color.cl_e3be77)
                    .setOnLeftClickListener(ClickCallback {
                        if (presenter.currentClass != null) {
                            XnTongjiCall.consultation(this, presenter.currentClass!!.skuId, "study_index",
                                    "c_lbbjgqzx_studyconsult", "econsult", "" + TimeHelper.getCurrentTime(),
                                    "" + UserSession.getUserId(), UserSession.getUserName(), "-1", 5,
                                    presenter.currentClass!!.classId, presenter.currentClass!!.classTypeTitle, 2)
                        }
                    })
                    .setOnRightClickListener(ClickCallback {
                        dialog.dismiss()
                        ToastUtil.showCenterMessage("3小时内学习规划师会联系你")
                        if (presenter.currentClass != null) {
                            XnTongjiCall.consultation(this, presenter.currentClass!!.skuId, "study_index",
                                    "c_lbbjgqzx_studyconsult", "econsult", "" + TimeHelper.getCurrentTime(),
                                    "" + UserSession.getUserId(), UserSession.getUserName(), "-1", 5,
                                    presenter.currentClass!!.classId, presenter.currentClass!!.classTypeTitle, 1)
                        }
                    })
                    .show(supportFragmentManager, "")
        } else {
            if (presenter.currentClass != null) {
                // When the course cannot be extended, the dialog for the presenter's current class
                // is the delete dialog.
                showDeleteDialog(presenter.currentClass!!)
            }
        }
    }

    private fun showDeleteDialog(classBean: ClassListBean) {
        val dialog = TwoBtContentDialog.newInstance(false, false, Gravity.CENTER)
        dialog.setDismissListener(ContentDismissListener)
        dialog.setContentText("该班级已过期，不能继续学习")
                .setLeftText("取消")
                .setRightText("删除班级")
                .setRightTextColor(R.color.cl_E1BB69)
                .setOnRightClickListener(ClickCallback {
                    // The dialog is dismissed before the presenter is asked for the student state,
                    // using the class student id as a Long.
                    dialog.dismiss()
                    presenter.loadStudentState(classBean.classStudentId.toLong())
                })
                .show(supportFragmentManager, "")
    }

    override fun OnItemLongClick(position: Int, data: ClassListBean?, flag: Int) {

        // The pin popup is built once and reused. Its dismiss listener restores the white status
        // and navigation bars.
        if (popupWindow == null) {
            popupWindow = ClassTopHelper.initPop(this, PopupWindow.OnDismissListener {
                mImmersionBar?.run {
                    fitsSystemWindows(true).statusBarColor(R.color.cl_ffffff).navigationBarColor(R.color.cl_ffffff).hideBar(BarHide.FLAG_SHOW_BAR).init()
                }
            })
            // The popup root is cached as the target of the scale animation that runs on every
            // show.
            popRootView = popupWindow!!.contentView.findViewById<View>(R.id.cl_pop_root)
        }
        val popView = popupWindow!!.contentView
        ClassTopHelper.resetPopData(this, popView, data!!, ClickCallback {
            // Toggles pinning: an unpinned class (isTop 0) is sent with 1, a pinned one with 0.
            // The popup then closes.
            presenter.loadIdList(data.classStudentId, if (data.isTop() == 0) 1 else 0)
            popupWindow!!.dismiss()
        })

        val window: Window = this.window
        // The popup is centered over the content view and scales from 0.8 to full size in 200 ms.
        // The bars are then darkened to match.
        popupWindow!!.showAtLocation(window.decorView.findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)
        ObjectAnimator.ofPropertyValuesHolder(popRootView,
                PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f))
                .setDuration(200)
                .start()

        mImmersionBar?.run {
            fitsSystemWindows(true).statusBarColor(R.color.cl_99000000).navigationBarColor(R.color.cl_99000000).hideBar(BarHide.FLAG_SHOW_BAR).init()
        }
    }

    override fun onClick(v: View?) {
        // Every click first clears the field's focus and hides the keyboard.
        clearSearchFocus()
        when (v?.id) {
            R.id.tv_cancel -> finish()
            R.id.iv_del -> {
                // Clearing the text also fires afterTextChanged, which hides iv_del.
                et_search.setText("")
                applyViewState(SearchViewState.STATE_HISTORY)
            }
            R.id.iv_search_his_del -> {
                // The confirm dialog appears only when history exists. Confirming overwrites the
                // stored history and reapplies the history state so the panel is rebuilt.
                if (StringUtils2.hasItems(historyList)) {
                    val dialog = TwoBtTitleDialog.newInstance(true, false, Gravity.CENTER)
                    dialog.setLeftText("取消").setRightText("确认").setRightTextColor(R.color.cl_e3be77).setTitleText("确认删除全部搜索历史？").setOnRightClickListener(ClickCallback {
                        PreferenceHelper.setSearchClassHistory("")
                        applyViewState(SearchViewState.STATE_HISTORY)
                    })
                    dialog.show(supportFragmentManager, "")
                }

            }
            else -> {
            }
        }
    }

    private fun clearSearchFocus() {
        et_search.clearFocus()
        et_search.isCursorVisible = false
        StringUtils2.hideSoftInput(this)
    }

    /**
     * Reorders the current results after pinning changes. Classes whose classStudentId is in
     * AiClassFrameHelper's classTopIds come first in that id order and get setTop(1); the rest
     * follow in allClassList order with setTop(0). Example: allClassList A,B,C and top ids C,A
     * give C,A,B.
     */
    private fun refreshTopClasses(topSomeArray: List<Int>?) {
        // Without an adapter or any results there are no rows to reorder.
        if (adapter == null || !StringUtils2.hasItems(allClassList)) {
            return
        }

        //拿到id数组
        val classIdGroup = AiClassFrameHelper.getInstance().classTopIds
        val tempList = ArrayList<ClassListBean>()
        classIdGroup.forEach {
            for (item in allClassList!!) {
                if (it != null && item.classStudentId == it) {
                    item.setTop(1)
                    tempList.add(item)
                    break
                }
            }
        }

        allClassList!!.forEach {
            if (!classIdGroup.contains(it.classStudentId)) {
                it.setTop(0)
                tempList.add(it)
            }
        }
        // Only the order and pin flags change, not the row count, so a range change over every row
        // is enough.
        this.classList = tempList
        adapter!!.setData(classList!! as MutableList<Any>)
        adapter!!.notifyItemRangeChanged(0, classList!!.size)
    }

    /**
     * Builds one tag per stored entry, each shortened by ellipsize. Tapping a tag puts the full
     * entry into the field and searches it. With nothing stored the history panel is hidden.
     */
    private fun loadSearchHistory() {
        val historyStr = PreferenceHelper.getSearchClassHistory()
        if (StringUtils2.isNotEmpty(historyStr)) {
            cl_history.visibility = View.VISIBLE
            historyList = historyStr.split(historySeparator).toMutableList()
            tfl_tag.adapter = object : TagAdapter<String>(historyList) {
                override fun getView(parent: FlowLayout, position: Int, s: String): View {
                    val tagView = View.inflate(parent.context, R.layout.ai_view_search_classes_tag, null)
                    tagView.findViewById<TextView>(R.id.tv_search_tag)!!.text = ellipsize(s)
                    return tagView
                }
            }
            tfl_tag.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
                    et_search.setText(historyList!![position])
                    searchClasses(historyList!![position])
                    return true
                }
            })

        } else {
            historyList = null
            cl_history.visibility = View.GONE
        }
    }

    /**
     * Measures with a TextPaint at the tag text size. Text that fits is returned unchanged.
     * Otherwise prefixes are tried from the longest down, each followed by "...", and the first
     * one strictly narrower than maxTextWidth is returned. If even a one-character prefix does not
     * fit, the result is empty.
     */
    private fun ellipsize(originText: String): String {
        val tv = TextPaint()
        tv.textSize = textSize.toFloat()
        if (TextUtils.isEmpty(originText)) {
            return ""
        }

        if (tv.measureText(originText) > maxTextWidth) {
            for (i in originText.length - 1 downTo 1) {
                val outStr = originText.substring(0, i) + "..."
                if (tv.measureText(outStr) < maxTextWidth) {
                    return outStr
                }
            }
            return ""
        } else {
            return originText
        }
    }

    /**
     * Shows exactly one of the history panel, the result list or state_search. state_search serves
     * both for loading and for the empty placeholder. Any other value changes nothing.
     */
    private fun applyViewState(state: Int) {
        when (state) {
            SearchViewState.STATE_HISTORY -> {
                loadSearchHistory()
                cl_result.visibility = View.GONE
                // Entering the history state drops the shown results, so classList no longer
                // points at the adapter's list.
                classList = ArrayList()
                state_search.visibility = View.GONE
            }
            SearchViewState.STATE_RESULT -> {
                cl_history.visibility = View.GONE
                cl_result.visibility = View.VISIBLE
                state_search.visibility = View.GONE
            }
            SearchViewState.STATE_EMPTY -> {
                cl_history.visibility = View.GONE
                cl_result.visibility = View.GONE
                state_search.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Puts state_search into loading, then filters off the main thread on IO, tied to this
     * activity's lifecycle. A class matches when its classTypeTitle or any teacher name contains
     * the query as a case-sensitive substring. Matches are ordered pinned first, in the same way
     * as refreshTopClasses.
     */
    private fun searchClasses(searchText: String) {
        clearSearchFocus()
        applyViewState(SearchViewState.STATE_EMPTY)
        state_search.showLoading()
        GlobalScope.asyncWithLifecycle(this, IO) {

            val list = ArrayList<ClassListBean>()
            AiClassFrameHelper.getInstance().workLists?.run {
                this.forEach {
                    var result = false
                    if (StringUtils2.isNotEmpty(it.classTypeTitle) && it.classTypeTitle.contains(searchText)) {
                        result = true
                    }
                    if (!result && StringUtils2.hasItems(it.teacherInfo)) {
                        for (teacher: TeacherInfoBean in it.teacherInfo) {
                            if (StringUtils2.isNotEmpty(teacher.teacherName) && teacher.teacherName.contains(searchText)) {
                                result = true
                                break
                            }
                        }
                    }
                    if (result) {
                        list.add(it)
                    }
                }
            }
            // allClassList receives the unordered matches inside the background block, before the
            // ordered list is handed on.
            allClassList = list
            var tempList: MutableList<ClassListBean> = list
            if (StringUtils2.hasItems(tempList)) {

                //拿到id数组
                val classIdGroup = AiClassFrameHelper.getInstance().classTopIds
                tempList = ArrayList()
                classIdGroup.forEach { topId ->
                    for (item in list) {
                        if (topId != null && item.classStudentId == topId) {
                            item.setTop(1)
                            tempList.add(item)
                            break
                        }
                    }
                }

                list.forEach {
                    if (!classIdGroup.contains(it.classStudentId)) {
                        it.setTop(0)
                        tempList.add(it)
                    }
                }
                // The block's value is the ordered list, or the empty list when nothing matched;
                // then receives it.
                tempList
            } else {
                tempList
            }


        }.then {
            // The first non-empty result creates the adapter. Later searches reuse it with setData
            // and a full refresh.
            if (StringUtils2.hasItems(it)) {
                classList = it
                applyViewState(SearchViewState.STATE_RESULT)
                if (adapter == null) {
                    adapter = ClassListAdapter(this, classList, true, this, this)
                    rlv_search_classes.adapter = adapter
                } else {
                    adapter!!.setData(classList!! as MutableList<Any>)
                    adapter!!.notifyDataSetChanged()
                }
            } else {
                // With no matches the view stays in the empty state and the placeholder replaces
                // the loading view.
                classList = ArrayList()
                state_search.showEmpty(R.drawable.ai_v535_ic_search_empty, "暂无数据", "", null)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after the activity's own teardown in super.onDestroy.
        presenter.release()
    }

    private object ContentDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            DialogStateHelper.getInstance().onDialogDismiss()
        }
    }

    private object TitleDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            DialogStateHelper.getInstance().onDialogDismiss()
        }
    }

}

/**
 * State codes accepted by applyViewState.
 */
object SearchViewState {
    const val STATE_HISTORY = 1
    const val STATE_RESULT = 2
    const val STATE_EMPTY = 3
}
