/*
 * Builds the repair-service period tip for a past course and tracks two independent network loads:
 * class info, which leads to the extension entrance, and the teacher dialogue list.
 * getClassDateInfo stores ClassShortInfo and calls resetTitleTip so the host can call getCourseTip
 * again. When allowGua is 1 it chains to getExtensionEntrance. Each load's completion sets
 * isYanqiFinish or isMsFinish, and refreshView passes isMoreFunc to showFunc only once both are
 * set. destory sets isDestory and swaps two callbacks for no-ops, and the success handlers check
 * isDestory before touching the view.
 */
package com.evdanix.ai_class.ui_new.course_home.presenter

import com.evdanix.ai_class.entity.ClassShortInfo
import com.evdanix.ai_class.entity.ExtensionEntranceBean
import com.evdanix.ai_class.hepler.AiClassHelper
import com.evdanix.ai_class.ui_new.course_home.contract.CourseHomeContract
import com.evdanix.ai_class.ui_new.course_home.model.CourseHomeModelImpl
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.module_frame.ai_class.TeacherDialogueBean
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import api.ApiService
import com.evdanix.tool_core.helper.UserSession
import util.DateUtil
import app.utils.StringUtils2

class CoursePastPresenter(
    var classListBean: ClassListBean?,
    var resetTitleTip: () -> Unit,
    var showExtensionEntrance: (Boolean) -> Unit,
    var showMsEntrance: (list: ArrayList<TeacherDialogueBean>) -> Unit,
    var showFunc: (isMore: Boolean) -> Unit) {

    var iModel: CourseHomeContract.IModel? = CourseHomeModelImpl()
    var classShortInfo: ClassShortInfo? = null
    /**
     * Set as a side effect of getCourseTip to the start and end times it picked; they are not used
     * elsewhere in this class.
     */
    var warrantyStart = 0L
    var warrantyEnd = 0L
    /**
     * Reset on every getCourseTip call and set true only in the branches whose tip speaks of a
     * possible extension.
     */
    var isShowMore = false
    var extensionBean: ExtensionEntranceBean? = null
    /**
     * Becomes true when the extension entrance or the dialogue entrance is shown; refreshView
     * forwards it to showFunc.
     */
    var isMoreFunc = false
    var isYanqiFinish = false
    var isMsFinish = false
    var isDestory = false

    fun destory() {
        isDestory = true
        resetTitleTip = {}
        showExtensionEntrance = {}
    }

    /**
     * Uses classListBean until classShortInfo has loaded, and returns an empty string if both are
     * null. Each branch picks a prefix and a date (timeList), and the date is appended at the end.
     * Example: classEnd > 0, allowGua 1, delayApplyStatus 1 and delayApplyResult 1 give the "ends
     * on classEnd" prefix followed by deadLine.
     */
    fun getCourseTip(): String {
        var timeList: Long
        var tipStr: StringBuilder
        isShowMore = false

        if (classShortInfo == null) {
            if (classListBean == null) return ""
            warrantyStart = classListBean!!.classStartTime
            timeList = classListBean!!.classStopTime
            var tip = ""
            // Status 2 on a class whose type is not 6 drops the live-class end date from the
            // prefix.
            if (classListBean!!.hasAllCourseStatus == 2 && classListBean!!.type != 6) {
                tip = "重修服务期至"
            } else {
                tip = "直播课至${DateUtil.formatDate(classListBean!!.classStudentStopTime)}结课，重修服务期至"
            }
            warrantyEnd = timeList
            tipStr = StringBuilder(tip)
        } else {
            warrantyStart = classShortInfo!!.classStartTime
            if (classShortInfo!!.classEnd > 0) {
                //直播结课
                if (classListBean?.hasAllCourseStatus == 2 && classListBean?.type != 6) {
                    warrantyEnd = classShortInfo!!.classStopTime
                    tipStr = StringBuilder("重修服务期至")
                    timeList = classShortInfo!!.classStopTime
                } else {
                    if (classShortInfo!!.allowGua != 1) {
                        warrantyEnd = classShortInfo!!.classStopTime
                        tipStr = StringBuilder("直播课至${DateUtil.formatDate(classShortInfo!!.classEnd)}结课，重修服务期至")
                        timeList = classShortInfo!!.classStopTime
                    } else {
                        //展示延期相关内容
                        //申请过延期 并且申请结果已通过
                        if (extensionBean != null &&
                            (extensionBean!!.delayApplyStatus == 1 && extensionBean!!.delayApplyResult == 1)
                        ) {
                            warrantyEnd = classShortInfo!!.deadLine
                            tipStr =
                                StringBuilder("直播课至${DateUtil.formatDate(classShortInfo!!.classEnd)}结课，重修服务期至")
                            timeList = classShortInfo!!.deadLine
                        } else {
                            // A missing extension bean, a visible entrance or any non-zero apply
                            // status all lead to the "if eligible, extended to deadLine" wording.
                            // Only status 0 with a hidden entrance falls back to classStopTime.
                            if (extensionBean == null || extensionBean!!.isShowEntrance || extensionBean!!.delayApplyStatus != 0) {
                                isShowMore = true
                                warrantyEnd = classShortInfo!!.deadLine
                                tipStr =
                                    StringBuilder("本期直播课至${DateUtil.formatDate(classShortInfo!!.classEnd)}结课，重修服务期如满足延期条件，至")
                                timeList = classShortInfo!!.deadLine
                            } else {
                                warrantyEnd = classShortInfo!!.classStopTime
                                tipStr =
                                    StringBuilder("直播课至${DateUtil.formatDate(classShortInfo!!.classEnd)}结课，重修服务期至")
                                timeList = classShortInfo!!.classStopTime
                            }
                        }
                    }
                }
            } else {
                //未结课
                if (classShortInfo!!.allowGua != 1) {
                    warrantyEnd = classShortInfo!!.classStopTime
                    tipStr = StringBuilder("重修服务期至")
                    timeList = classShortInfo!!.classStopTime
                } else {
                    // warrantyEnd stays classStopTime while the appended date is deadLine, so the
                    // tip names both dates.
                    isShowMore = true
                    warrantyEnd = classShortInfo!!.classStopTime
                    tipStr =
                        StringBuilder("重修服务期至${DateUtil.formatDate(classShortInfo!!.classStopTime)}，到期符合条件可逐年延期至")
                    timeList = classShortInfo!!.deadLine
                }
            }
        }

        // The compiler accepts this only because every branch above assigns both tipStr and
        // timeList.
        return tipStr.append(DateUtil.formatDate(timeList)).toString()
    }

    /**
     * 获取班级信息
     */
    fun getClassDateInfo() {
        // classListBean must be non-null here because classStudentId is read with !!.
        iModel?.getClassShortInfo(UserSession.getUserId().toInt(), UserSession.getClassId(),classListBean!!.classStudentId, object : MVPModelCallbacks<ClassShortInfo> {
            override fun onSuccess(info: ClassShortInfo?) {
                classShortInfo = info;
                // The tip is refreshed from class info alone first. getExtensionEntrance refreshes
                // it again once extensionBean is known.
                if (!isDestory)resetTitleTip()
                //处理 下载缓存文件时间
                info?.let {
                    AiClassHelper.handleDownloadInterval(classListBean, it.downloadInterval)

                    //allowGua 为1时获取延期入口
                    if (it.allowGua == 1) {
                        // In this path isYanqiFinish is set by the extension callbacks, not here.
                        getExtensionEntrance()
                    } else {
                        isYanqiFinish = true
                        refreshView()
                    }
                }
            }

            // Failures still mark this branch finished so that showFunc is not held back by the
            // other load.
            override fun onError(throwable: Throwable) {
                isYanqiFinish = true
                refreshView()
            }

            override fun onException(model: BaseModel<*>?) {
                isYanqiFinish = true
                refreshView()
            }
        })
    }

    /**
     * 获取延期入口
     */
    fun getExtensionEntrance() {
        iModel!!.getExtensionEntrance(
            UserSession.getUserId().toInt(),
            classListBean!!.classStudentId,
            object : MVPModelCallbacks<ExtensionEntranceBean> {
                // isYanqiFinish is set before the null check, so even an empty response lets
                // refreshView proceed.
                override fun onSuccess(bean: ExtensionEntranceBean?) {
                    isYanqiFinish = true
                    bean?.let {
                        extensionBean = bean
                        if (!isDestory) {
                            if (bean.isShowEntrance) {
                                // The argument is true only for a pending application: status 1
                                // with result 0. For example, status 1 with result 1 passes false.
                                showExtensionEntrance(bean.delayApplyStatus == 1 && bean.delayApplyResult == 0)
                                isMoreFunc = true
                            }
                            resetTitleTip()
                        }
                    }
                    refreshView()
                }

                override fun onError(throwable: Throwable) {
                    isYanqiFinish = true
                    refreshView()
                }

                override fun onException(model: BaseModel<*>?) {
                    isYanqiFinish = true
                    refreshView()
                }
            })
    }

    /**
     * 老师对话
     * page 页
     * pageSize  每页大小
     */
    fun getTeacherDialogueList(page: Int, pageSize: Int) {
        // Runs independently of getClassDateInfo. Either may finish first, and refreshView waits
        // for both flags.
        ServiceGenerator.getService(ApiService::class.java).getTeacherDialogueList(
            page,
            pageSize,
            UserSession.getUserId()
        )
            .compose(RxSchedulers.compose())
            .subscribe(object: BaseObserver<ArrayList<TeacherDialogueBean>>(){

                // The base observer's handling runs first, then this load is marked finished.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    isMsFinish = true
                    refreshView()
                }

                override fun onException(model: BaseModel<*>?) {
                    super.onException(model)
                    isMsFinish = true
                    refreshView()
                }

                override fun onSuccess(list: ArrayList<TeacherDialogueBean>?) {
                    isMsFinish = true
                    // An empty or null list leaves isMoreFunc unchanged but still counts as
                    // finished.
                    if (!isDestory && StringUtils2.isNotEmpty(list)) {
                        showMsEntrance(list!!)
                        isMoreFunc = true
                    }
                    refreshView()
                }
            })
    }

    /**
     * Called after every completion. Once both flags are true, each later call invokes showFunc
     * again with the current isMoreFunc.
     */
    fun refreshView() {
        if (isMsFinish && isYanqiFinish) {
            showFunc(isMoreFunc)
        }
    }

}
