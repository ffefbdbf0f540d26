/*
 * Shows one tab of an offline-cache screen: either videos or PDF courseware, for either course
 * chapters (downType 1) or teacher dialogues (any other downType). The data arrives in a
 * ChaptersCacheEvent and is filtered into a single CacheListAdapter that is created on the first
 * non-empty event; later events only swap its list. Download state is merged from two sources: the
 * in-memory DuiaDownData task map for videos, and the text-download database tables for PDFs.
 * Clicks start downloads through CourseDownloader, CourseDownHelper or TeacherDownloader.
 * DownloadEvent, onResume and a DuiaDownManager callback then re-read state and notify the
 * adapter.
 */
package com.evdanix.ai_class.ui.addofflinecache.view

import app.cache.CacheListAdapter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.ai_class.dialog.CoursePastDownPdfDialog
import com.evdanix.ai_class.dialog.OneBtTitleDialog
import com.evdanix.ai_class.entity.ChapterBean
import com.evdanix.ai_class.entity.CourseBean
import com.evdanix.ai_class.entity.CoursewareDownloadEntity
import com.evdanix.ai_class.entity.LearnParamBean
import com.evdanix.ai_class.entity.NoteBean
import com.evdanix.ai_class.event.CachePathEvent
import com.evdanix.ai_class.event.ChaptersCacheEvent
import com.evdanix.ai_class.hepler.AiClassHelper
import com.evdanix.ai_class.hepler.CourseWareRecordHelper
import com.evdanix.ai_class.ui.addofflinecache.dialog.StorageLocationDialog
import com.evdanix.ai_class.ui.aiclass.other.CourseDownHelper
import com.evdanix.ai_class.ui.aiclass.other.DownloadCallback
import com.evdanix.ai_class.ui_new.course_home.other.SafeLinearLayoutManager
import com.evdanix.duiadown.DuiaDownData
import com.evdanix.duiadown.DuiaDownManager
import com.evdanix.duiadown.SPManager
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean
import com.evdanix.module_frame.ai_class.TeacherDialogueBean
import com.evdanix.textdown.DownTaskEntity
import com.evdanix.textdown.TextDownBean
import com.evdanix.textdown.dao.TextDownBeanDao
import com.evdanix.textdown.dao.TextDownTaskInfoDao
import com.evdanix.textdown.download.courseware.TextDownTaskInfo
import com.evdanix.tool_core.base.ClickCallback
import com.evdanix.tool_core.base.DFragment
import com.evdanix.tool_core.helper.ActionDispatcher
import com.evdanix.tool_core.helper.ActivityTracker
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.StatHelper
import com.evdanix.tool_core.helper.TimeHelper
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.view.ProgressDialog
import com.evdanix.tool_core.view.ProgressFrameLayout
import com.google.gson.Gson
import textdown.TextDownDbHelper
import textdown.DownloadPathHelper
import downevent.DownloadEvent
import app.course.chapter.CourseDownloader
import downstate.DownNetConfig
import downstate.DownStateText
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import schedule.ScheduleStat
import com.evdanix.tool_core.helper.UserSession
import stat.StudyStat
import teacherdown.TeacherDownloader
import util.FileUtil
import network.NetworkUtils2
import app.utils.StringUtils2

class VideoPdfCacheFragment : DFragment() {
    private var stateLayout: ProgressFrameLayout? = null
    private var recyclerView: RecyclerView? = null

    // index 0 is the video tab, 1 the courseware (pdf) tab
    private var pageIndex = 0

    // downType 1 lists course videos and pdfs, otherwise teacher dialogue videos and pdfs
    private var downType = 1

    /**
     * msData, courseData and chapters are set only by onChaptersCacheEvent. The click, resume and
     * event handlers read courseData with !!, so they depend on an event having arrived first.
     */
    private var msData: ArrayList<TeacherDialogueBean>? = null
    private var courseData: LearnParamBean? = null
    private var chapters: ArrayList<ChapterBean>? = null
    /**
     * Stays null until the first event with a non-empty filtered list. Many handlers return early
     * while it is null, and later events replace its list in place instead of creating a new
     * adapter.
     */
    var adapter: CacheListAdapter? = null
        private set
    /**
     * One throttle shared by all four click handlers. A click is accepted only when more than 700
     * ms have passed since the last accepted click.
     */
    private var lastClickTime: Long = 0

    /**
     * Created in initDataBeforeView and disposed in onDetach. The field is not cleared after
     * dispose.
     */
    var callbacks: CourseDownloader? = null
        private set
    private var shareLoadingDialog: ProgressDialog? = null
    /**
     * Created lazily on the first click on a course with big-class data, then reused. onEvent and
     * onResume refresh it only while isAdded is true.
     */
    var coursewareDownloadDialog: CoursePastDownPdfDialog? = null
        private set

    override fun findView(view: View?, intent: Bundle?) {
        recyclerView = FBIF(R.id.rlv_video_pdf_cache) as RecyclerView?
        stateLayout = FBIF(R.id.pfl_video_pdf_state) as ProgressFrameLayout?
    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.ai_fragment_video_pdf_cache
    }

    /**
     * The dialog is built once and reused on every later call. CourseDownloader calls this through
     * its first lambda, and hideShareLoading through its second.
     */
    fun showShareLoading() {
        if (shareLoadingDialog == null) shareLoadingDialog = ProgressDialog().apply {
            setCancelOutside(true)
            setMessage("请稍后...")
        }
        shareLoadingDialog!!.show(childFragmentManager, null)
    }

    fun hideShareLoading() {
        if (shareLoadingDialog != null) shareLoadingDialog!!.dismiss()
    }

    /**
     * Registers a progress callback under the key "downType--pageIndex", for example "1--0" for
     * the course video tab. The courseware tab (index 1) registers nothing, because its state
     * comes from DownloadEvent and the database. The callback does nothing until the adapter
     * exists.
     */
    override fun initDataAfterView() {
        if (pageIndex != 1)
            DuiaDownManager.getInstance().addCallback(downType.toString() + "--" + pageIndex) {
                if (adapter != null) refreshDownloadProgress()
            }
    }

    /**
     * Must run before initDataAfterView, which builds its callback key from these fields.
     * Bundle.getInt returns 0 for a missing key, so a bundle without "downType" sends events into
     * the dialogue branches. The CourseDownloader lambdas are, in order: show loading, hide
     * loading, the extra-info result, and the download-URL result.
     */
    override fun initDataBeforeView() {
        val bundle = arguments
        if (bundle != null) {
            downType = bundle.getInt("downType")
            pageIndex = bundle.getInt("index")
        }

        // Initialize CourseDownloader
        callbacks = CourseDownloader(
            { showShareLoading() },
            { hideShareLoading() },
            { classIntroBean, it -> handleCourseExtraInfoResult(classIntroBean, it)},
            { classIntroBean, classIntroData, second -> addCourseDownloadTaskWithUrl(classIntroBean, classIntroData, second) }
        )
    }

    override fun initListener() {
    }

    override fun initView(view: View?, intent: Bundle?) {
        // With the item animator removed, the frequent full notifyDataSetChanged refreshes from
        // progress updates run no change animations.
        recyclerView?.setLayoutManager(SafeLinearLayoutManager(activity))
        recyclerView?.setItemAnimator(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Releases the CourseDownloader when the fragment detaches. The view-level fields are left
        // as they are.
        callbacks?.dispose()
    }

    /**
     * Runs on the main thread. It chooses one of four branches from downType and pageIndex, and
     * each branch uses its own adapter mode: 1 for course videos, 2 for course PDFs, 3 for
     * dialogue videos and 4 for dialogue PDFs. For example, downType 1 with index 0 filters
     * chapters through filterVideoCourses, merges live task states, and binds mode 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChaptersCacheEvent(event: ChaptersCacheEvent) {
        chapters = event.chapters
        courseData = event.courseData
        msData = event.msData

        if (downType == 1) {
            if (pageIndex == 0) {
                if (StringUtils2.hasItems(chapters)) {
                    // Flattens every chapter's course list into the bought, playable video
                    // courses, in chapter order.
                    val data: ArrayList<CourseBean> = filterVideoCourses(chapters!!)
                    if (StringUtils2.hasItems(data)) {
                        // Copies live task states onto the beans before they are bound, so the
                        // first frame already shows progress.
                        updateLessonDownloadState(data)
                        if (adapter == null) {
                            // The click lambda reads adapter!!.courseList by position instead of
                            // the captured data. Later events replace courseList, and the lambda
                            // still resolves against the current list.
                            adapter = CacheListAdapter(
                                activity, data , null , 1
                            ) {
                                // onItemClickListener
                                if (adapter != null) {
                                    val nowTime = TimeHelper.currentTime()
                                    // Example: if lastClickTime is 1000 and a click comes at 1500,
                                    // the 500 ms gap is not over 700, so the click is dropped. A
                                    // click at 1800 is accepted and becomes the new lastClickTime.
                                    if (nowTime - lastClickTime > 700) {
                                        lastClickTime = nowTime
                                        val courseBean: CourseBean = adapter!!.courseList!![it]
                                        // A downloadInterval of 99999, or a course type of 97 or
                                        // 96, gets the not-supported toast. A down_state of 400 or
                                        // 12 gets the already-downloaded toast. Every other state
                                        // goes through the storage-path check and then requests
                                        // the download.
                                        if (courseData!!.downloadInterval == 99999 ||
                                            courseBean.type == 97 || courseBean.type == 96
                                        ) {
                                            ToastUtil.show("本节课程暂不支持下载")
                                        } else if (courseBean.down_state == 400 || courseBean.down_state == 12) {
                                            ToastUtil.show("课程已下载完成！")
                                        } else {
                                            checkCachePathAndDownloadCourse(courseBean)
                                        }
                                    }
                                }
                            }
                            recyclerView?.setAdapter(adapter)
                        } else {
                            // Assigns the new list and redraws. The click lambda above picks up
                            // the new list because it reads from the adapter.
                            adapter!!.courseList = data
                            adapter!!.notifyDataSetChanged()
                        }
                    } else {
                        // Shows the empty view when no course survives the filter. An adapter that
                        // already exists keeps its previous list.
                        stateLayout?.showEmpty(
                            R.drawable.ai_v510_ic_def_empty,
                            "暂无课程",
                            "",
                            null
                        )
                    }
                } else {
                    stateLayout?.showEmpty(
                        R.drawable.ai_v510_ic_def_empty,
                        "暂无课程",
                        "",
                        null
                    )
                }
            } else if (pageIndex == 1) {
                if (StringUtils2.hasItems(chapters)) {
                    // Keeps only bought courses that have a PDF or big-class courseware.
                    val data: ArrayList<CourseBean> = filterBuyPdfCourses(chapters!!)
                    if (StringUtils2.hasItems(data)) {
                        // Mutates the beans' PDF fields in place. The returned big-class subset is
                        // not needed here.
                        updateCourseDownloadStates(data, courseData!!)
                        if (adapter == null) {
                            adapter = CacheListAdapter(
                                activity, data , null , 2
                            ) {
                                // onItemClickListener
                                if (adapter != null) {
                                    val nowTime = TimeHelper.currentTime()
                                    if (nowTime - lastClickTime > 700) {
                                        lastClickTime = nowTime
                                        val courseBean: CourseBean = adapter!!.courseList!![it]
                                        // handleCourseItemClick decides between opening a finished
                                        // file, re-downloading changed courseware, and starting a
                                        // new download.
                                        handleCourseItemClick(courseBean)
                                    }
                                }
                            }
                            recyclerView?.setAdapter(adapter)
                        } else {
                            adapter!!.courseList = data
                            adapter!!.notifyDataSetChanged()
                        }
                    } else {
                        stateLayout?.showEmpty(
                            R.drawable.ai_v510_ic_def_empty,
                            "暂无课件",
                            "",
                            null
                        )
                    }
                } else {
                    stateLayout?.showEmpty(
                        R.drawable.ai_v510_ic_def_empty,
                        "暂无课件",
                        "",
                        null
                    )
                }
            }
        } else {
            // Every downType other than 1 lists teacher dialogues from msData instead of chapters.
            if (pageIndex == 1) {
                if (StringUtils2.hasItems(msData)) {
                    // Only dialogues whose pptUrl ends with ".pdf" appear on the courseware tab.
                    val data = filterPdfDialogues(msData!!)
                    if (StringUtils2.hasItems(data)) {
                        // Uses courseData only for its classId in the database queries.
                        updatePdfDownloadStates(data, courseData!!)
                        if (adapter == null) {
                            // Mode 4 passes the dialogues in the second list slot and leaves the
                            // course slot null. The click lambda reads msList by position.
                            adapter = CacheListAdapter(
                                activity, null , data , 4
                            ) { position ->
                                // onItemClickListener
                                if (adapter != null) {
                                    val nowTime = TimeHelper.currentTime()
                                    if (nowTime - lastClickTime > 700) {
                                        lastClickTime = nowTime
                                        val dialogueBean: TeacherDialogueBean =
                                            adapter!!.msList!!.get(position)
                                        handleDialoguePdfClick(dialogueBean)
                                    }
                                }
                            }
                            recyclerView?.setAdapter(adapter)
                        } else {
                            adapter!!.msList = data
                            adapter!!.notifyDataSetChanged()
                        }
                    } else {
                        stateLayout?.showEmpty(
                            R.drawable.ai_v510_ic_def_empty,
                            "暂无课件",
                            "",
                            null
                        )
                    }
                } else {
                    stateLayout?.showEmpty(
                        R.drawable.ai_v510_ic_def_empty,
                        "暂无课件",
                        "",
                        null
                    )
                }
            } else if (pageIndex == 0) {
                if (StringUtils2.hasItems(msData)) {
                    // The dialogue video tab shows msData unfiltered. It only merges the live
                    // download task states.
                    updateDialogueDownloadStates(msData)
                    if (adapter == null) {
                        adapter = CacheListAdapter(
                            activity, null, msData , 3
                        ) { position ->
                            // onItemClickListener
                            if (adapter != null) {
                                val nowTime = TimeHelper.currentTime()
                                if (nowTime - lastClickTime > 700) {
                                    lastClickTime = nowTime
                                    val dialogueBean: TeacherDialogueBean =
                                        adapter!!.msList!!.get(position)
                                    // Any state other than 400 or 12 starts a download. On the
                                    // first download with an SD card present, the storage dialog
                                    // is shown first. Choosing a location stores DOWN_CHECK_PATH
                                    // as true, so later clicks skip the dialog.
                                    if (dialogueBean.downState != 400 && dialogueBean.downState != 12) {
                                        if (!SPManager.getInstance().getBooleanData(activity, "DOWN_CHECK_PATH", false)
                                            && FileUtil.sdCardPath != null) {
                                            // Inside the callback, a type 2 dialogue gets a toast
                                            // that the change takes effect on the next app start
                                            // and keeps the current directory. Other types switch
                                            // the download directory immediately. In both cases
                                            // the task is then added.
                                            showCachePathDialog { _ ->
                                                if (dialogueBean.type == 2) ToastUtil.show("已更改，将在下次启动软件时生效")
                                                else DuiaDownManager.getInstance().changeDownDir()
                                                addDialogueDownloadTask(dialogueBean)
                                            }
                                        } else {
                                            addDialogueDownloadTask(dialogueBean)
                                        }
                                    } else {
                                        ToastUtil.show("课程已下载完成！")
                                    }
                                }
                            }
                        }
                        recyclerView?.setAdapter(adapter)
                    } else {
                        // Points the adapter at the new msData list itself, not at a copy.
                        adapter!!.msList = msData
                        adapter!!.notifyDataSetChanged()
                    }
                } else {
                    stateLayout?.showEmpty(
                        R.drawable.ai_v510_ic_def_empty,
                        "暂无课程",
                        "",
                        null
                    )
                }
            }
        }
    }

    /**
     * Has no threadMode, so EventBus delivers it on the posting thread. Only the courseware tab
     * (pageIndex 1) reacts. State 0 carries one finished task, states 1, 2, 3 and 6 trigger a full
     * re-read from the database, states 4 and 5 carry a list of task updates, and every other
     * state is ignored.
     */
    @Subscribe
    fun onEvent(event: DownloadEvent) {
        // The audit class id wins when it is positive. Example: with auditClassId 0 and classId
        // 88, finished tasks must carry class 88. Without courseData the id is -1.
        val classId = if (courseData != null) {
            if (courseData!!.auditClassId > 0) courseData!!.auditClassId else courseData!!.classId
        } else {
            -1
        }
        if (pageIndex == 1) {
            if (event.state == 0) {
                // Ignores a finished task that belongs to another class, or one that arrives
                // before the list exists.
                if (event.currentfinishInfo == null || event.currentfinishInfo!!.classId != classId) return
                if (adapter == null) return

                var hasStateChanged = false
                if (downType == 1) {
                    for (bean in adapter!!.courseList!!) {
                        // While the big-class dialog is open for this course, marks the courseware
                        // entry whose id matches the finished task as state 5 and refreshes the
                        // dialog.
                        if (coursewareDownloadDialog != null && coursewareDownloadDialog!!.isAdded) {
                            if (coursewareDownloadDialog!!.courseBean.courseId == bean.courseId) {
                                for (coursewareDownloadEntity in bean.bigClassDataList) {
                                    if (coursewareDownloadEntity.id == event.currentfinishInfo!!.courseId) {
                                        coursewareDownloadEntity.downState = 5
                                        coursewareDownloadDialog!!.refresh(bean)
                                        break
                                    }
                                }
                            }
                        }

                        // Stops at the first course whose courseId equals the finished task's
                        // courseId. Courses after it are not checked for the open dialog.
                        if (bean.courseId.toLong() == event.currentfinishInfo!!.courseId) {
                            bean.pdf_down_state = 5
                            hasStateChanged = true
                            break
                        }
                    }
                } else {
                    // Matches dialogues by normalized pptUrl and keeps scanning, so every dialogue
                    // with that URL is set to state 5.
                    for (bean in adapter!!.msList!!) {
                        if (event.currentfinishInfo!!.downUrl == StringUtils2.formatUrl(bean.getPptUrl())) {
                            bean.setStatePdf(5)
                            hasStateChanged = true
                        }
                    }
                }

                // No match means nothing changed for this list, so the adapter is not redrawn.
                if (!hasStateChanged) return
            } else if (event.state == 1
                || event.state == 2
                || event.state == 3
                || event.state == 6
            ) {
                if (adapter == null) return
                if (downType == 1) {
                    // Re-reads all PDF states from the database. The returned subset holds only
                    // big-class courses, and it is used to refresh the open dialog.
                    val filterCourses = updateCourseDownloadStates(adapter!!.courseList!!, courseData!!)

                    // The refresh is posted to the RecyclerView because this handler may run off
                    // the main thread.
                    recyclerView?.post {
                        adapter!!.notifyDataSetChanged()
                        if (coursewareDownloadDialog != null
                            && coursewareDownloadDialog!!.isAdded
                            && StringUtils2.hasItems(filterCourses)) {
                            for (bean in filterCourses) {
                                if (coursewareDownloadDialog!!.courseBean.courseId == bean.courseId) {
                                    coursewareDownloadDialog!!.refresh(bean)
                                    break
                                }
                            }
                        }
                    }
                } else {
                    updatePdfDownloadStates(adapter!!.msList!!, courseData!!)

                    recyclerView?.post { adapter!!.notifyDataSetChanged() }
                }
                // Returns here because the notify has already been posted, so the shared notify at
                // the end must not run a second time.
                return
            } else if (event.state == 4 || event.state == 5) {
                // Only task updates with downType 6 are applied, matched by normalized URL.
                // Updates with any other downType are skipped.
                if (!StringUtils2.hasItems(event.taskInfos) || adapter == null) return
                var hasStateChanged = false
                if (downType == 1) {
                    if (coursewareDownloadDialog != null && coursewareDownloadDialog!!.isAdded) {
                        var stateChanged = false
                        val bean = coursewareDownloadDialog!!.courseBean
                        // Copies the task state onto every courseware entry of the open dialog's
                        // course whose normalized url equals the task's downUrl.
                        for (courseUiDownloadBean in event.taskInfos) {
                            if (courseUiDownloadBean.downType == 6) {
                                for (coursewareDownloadEntity in bean!!.bigClassDataList) {
                                    if (StringUtils2.formatUrl(coursewareDownloadEntity.url)
                                        == courseUiDownloadBean.downUrl) {
                                        coursewareDownloadEntity.downState = courseUiDownloadBean.downState
                                        stateChanged = true
                                    }
                                }
                            }
                        }

                        // The dialog is redrawn only when at least one of its entries changed.
                        if (stateChanged) coursewareDownloadDialog!!.refresh(bean)
                    }

                    // Then applies the same updates to the list rows, matching each course's
                    // normalized pdfUrl.
                    for (courseUiDownloadBean in event.taskInfos) {
                        if (courseUiDownloadBean.downType == 6) {
                            for (bean in adapter!!.courseList!!) {
                                if (courseUiDownloadBean.downUrl
                                    == StringUtils2.formatUrl(bean.pdfUrl)) {
                                    bean.pdf_down_state = courseUiDownloadBean.downState
                                    hasStateChanged = true
                                }
                            }
                        }
                    }

                    if (!hasStateChanged) return
                } else {
                    for (courseUiDownloadBean in event.taskInfos) {
                        if (courseUiDownloadBean.downType == 6) {
                            for (bean in adapter!!.msList!!) {
                                if (courseUiDownloadBean.downUrl
                                    == StringUtils2.formatUrl(bean.pptUrl)) {
                                    bean.setStatePdf(courseUiDownloadBean.downState)
                                    hasStateChanged = true
                                }
                            }
                        }
                    }

                    if (!hasStateChanged) return
                }
            } else {
                // All other states are ignored.
                return
            }

            // The shared redraw for state 0 and states 4 and 5, reached only when a row changed.
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Re-syncs when the fragment becomes visible, because downloads may have progressed while it
     * was hidden. The courseware tab re-reads the database; the video tab re-reads the
     * DuiaDownData task map.
     */
    override fun onResume() {
        super.onResume()
        if (adapter == null) return
        if (pageIndex == 1) {
            if (downType == 1) {
                if (adapter!!.courseList == null) return
                // Requires courseData from an earlier event. The big-class subset returned here is
                // used to refresh the open dialog.
                val filterCourses = updateCourseDownloadStates(adapter!!.courseList!!, courseData!!)
                recyclerView?.post {
                    adapter!!.notifyDataSetChanged()
                    if (coursewareDownloadDialog != null
                        && coursewareDownloadDialog!!.isAdded) {
                        if (StringUtils2.hasItems(filterCourses)) {
                            for (courseBean in filterCourses) {
                                if (coursewareDownloadDialog!!.courseBean.courseId == (courseBean.courseId)) {
                                    coursewareDownloadDialog!!.refresh(courseBean)
                                    break
                                }
                            }
                        }
                    }
                }
            } else {
                if (adapter!!.msList == null) return
                updatePdfDownloadStates(adapter!!.msList!!, courseData!!)
                recyclerView?.post { adapter!!.notifyDataSetChanged() }
            }
        } else {
            refreshDownloadProgress()
        }
    }

    override fun onClick(v: View?) {
    }

    /**
     * Fragment 按下载类型刷新下载进度
     */
    private fun refreshDownloadProgress() {
        // downType 1 syncs course video tasks and downType 2 syncs dialogue tasks; any other value
        // syncs nothing. The returned value is the number of rows whose state changed, and the
        // list is redrawn only when it is above zero.
        val position = if (downType == 1) {
            updateLessonDownloadState(adapter?.courseList)
        } else if (downType == 2) {
            updateDialogueDownloadStates(adapter?.msList)
        } else 0
        if (position > 0) {
            recyclerView?.post { adapter?.notifyDataSetChanged() }
        }
    }

    /**
     * The first download with an SD card available goes through the storage dialog, and the
     * network check is skipped on that path. Otherwise the request is refused without a network.
     * The requested extra info arrives at handleCourseExtraInfoResult through the CourseDownloader
     * lambda.
     */
    private fun checkCachePathAndDownloadCourse(courseBean: CourseBean) {
        if (!SPManager.getInstance().getBooleanData(activity, "DOWN_CHECK_PATH", false)
            && FileUtil.sdCardPath != null) {
            // showCachePathDialog
            showCachePathDialog { _ ->
                // onClick: Download courses
                if (courseBean.type == 2) ToastUtil.show("已更改，将在下次启动软件时生效")
                else DuiaDownManager.getInstance().changeDownDir()
                callbacks?.requestCourseExtraInfo(courseBean, courseData!!.classStudentId, courseData!!.classTypeId)
            }
        } else {
            if (!NetworkUtils2.hasNetwork()) {
                ToastUtil.show("网络连接失败，请检查网络设置！")
                return
            }

            callbacks?.requestCourseExtraInfo(courseBean, courseData!!.classStudentId, courseData!!.classTypeId)
        }
    }

    /**
     * Loads the class's TextDownBean records and TextDownTaskInfo rows with DownType 0 once, then
     * resolves each course against them in memory. A record with downState 1 becomes state 5. A
     * record in any other state takes the matching task's state, or 1 if no task exists. A course
     * with no record gets state -1 and empty URL and path. Returns only the big-class courses, for
     * refreshing the dialog.
     */
    private fun updateCourseDownloadStates(
        filteredCourses: ArrayList<CourseBean>,
        it: LearnParamBean,
    ): ArrayList<CourseBean> {
        // Same rule as onEvent: a positive audit class id replaces the class id.
        val classId = if (it.auditClassId > 0) it.auditClassId else it.classId
        val courseList: MutableList<TextDownBean> = TextDownDbHelper.getInstance().daoSession
            .textDownBeanDao.queryBuilder()
            .where(TextDownBeanDao.Properties.ClassId.eq(classId),
                TextDownBeanDao.Properties.DownType.eq(0))
            .build().list()
        val courseTaskList: MutableList<TextDownTaskInfo> = TextDownDbHelper.getInstance().daoSession
            .textDownTaskInfoDao.queryBuilder()
            .where(TextDownTaskInfoDao.Properties.ClassId.eq(classId),
                TextDownTaskInfoDao.Properties.DownType.eq(0))
            .build().list()
        val filteredBigClassCourses = ArrayList<CourseBean>()
        for (courseBean in filteredCourses) {
            // A null or empty bigClassDataList sends the course to the plain-PDF branch even when
            // the course is flagged as big-class.
            if (courseBean.hasBigClassData && StringUtils2.hasItems(courseBean.bigClassDataList)) {
                for (down in courseList) {
                    for (bigClassDownloadBean in courseBean.bigClassDataList) {
                        if (down.courseId == (bigClassDownloadBean.id)) {
                            // Stores the recorded URL and file on the entry, so later clicks can
                            // open it or compare it against the current URL.
                            bigClassDownloadBean.downUrl = down.downUrl
                            bigClassDownloadBean.downFile = down.filePath
                            if (down.downState != 1) {
                                // The task is matched by the entry's normalized url. Its state is
                                // written to the course's pdf_down_state, while a finished record
                                // marks the entry itself as state 5.
                                val courseBeanInfo = courseTaskList.firstOrNull { task: TextDownTaskInfo ->
                                    task.downUrl == (StringUtils2.formatUrl(bigClassDownloadBean.url))
                                }
                                if (courseBeanInfo != null) {
                                    courseBean.pdf_down_state = courseBeanInfo.downState
                                } else {
                                    courseBean.pdf_down_state = 1
                                }
                            } else {
                                bigClassDownloadBean.downState = 5
                            }
                        }
                    }
                }
                filteredBigClassCourses.add(courseBean)
            } else {
                // A plain PDF course is matched to its record by courseId alone.
                val down = courseList.firstOrNull { it.courseId == courseBean.courseId.toLong() }

                if (down != null) {
                    // pdf 已下载或正在下载
                    courseBean.pdf_down_url = down.downUrl
                    courseBean.pdf_file_path = down.filePath

                    if (down.downState != 1) {
                        // pdf 正在下载
                        val courseBeanInfo = courseTaskList.firstOrNull { task: TextDownTaskInfo ->
                            task.courseId == courseBean.courseId.toLong()
                        }
                        if (courseBeanInfo != null) {
                            courseBean.pdf_down_state = courseBeanInfo.downState
                        } else {
                            courseBean.pdf_down_state = 1
                        }
                    } else {
                        // pdf 已下载 已完成
                        courseBean.pdf_down_state = 5
                    }
                } else {
                    // pdf 未下载
                    courseBean.pdf_down_url = ""
                    courseBean.pdf_file_path = ""
                    courseBean.pdf_down_state = -1
                }
            }
        }
        return filteredBigClassCourses
    }

    /**
     * Matches each course to the first live task by type: types 1 and 2 by courseId and classId,
     * type 95 by courseVideoId against downUrl, and other types by lectureId against downUrl.
     * Returns how many rows changed state. Example: if three courses have tasks and one moved from
     * state 1 to 2, the result is 1. An empty task map returns 0 without touching any row.
     */
    private fun updateLessonDownloadState(datas: ArrayList<CourseBean>?): Int {
        val values: Collection<DownTaskEntity> = DuiaDownData.getDownTasks().values
        var failedCount = 0
        if (values.isEmpty()) return failedCount
        if (!StringUtils2.hasItems(datas)) return failedCount
        for (item in datas!!) {
            var hasTask = false
            for (entity in values) {
                if (1 == item.type || 2 == item.type) {
                    // The entity stores classId as a string, so the course's int classId is turned
                    // into text for the comparison (88 becomes "88").
                    if (entity.courseId.toInt() != item.courseId
                        || entity.classId != item.classId.toString() + "") continue
                } else if (95 == item.type) {
                    if (!StringUtils2.isSame(item.courseVideoId, entity.downUrl)) continue
                } else {
                    if (!StringUtils2.isSame(item.lectureId.toString() + "", entity.downUrl)) continue
                }
                hasTask = true
                // Only a changed state copies fileName and filePath and counts toward the result.
                if (item.down_state != (entity.downState)) {
                    item.down_state = entity.downState
                    item.fileName = entity.fileName
                    item.filePath = entity.filePath
                    failedCount++
                }
                break
            }
            // A course with no task at all is reset to state 0. This reset does not count as a
            // change.
            if (!hasTask) item.down_state = 0
        }
        return failedCount
    }

    /**
     * Keeps a course only if it is bought, and, for playType 1, only if courseStatus is 3. It must
     * also have a PDF or big-class data. Chapter order and course order are kept.
     */
    private fun filterBuyPdfCourses(lists: ArrayList<ChapterBean>): ArrayList<CourseBean> {
        val filteredCourses = ArrayList<CourseBean>()
        if (StringUtils2.hasItems(lists)) {
            for (item in lists) {
                if (StringUtils2.hasItems(item.courseList)) {
                    for (it in item.courseList) {
                        if (!it.courseIsBuy) continue
                        if (it.playType == 1 && it.courseStatus != 3) continue
                        // hasBigClassData is checked for null before being used as a Boolean.
                        if (it.hasPdf || it.hasBigClassData != null && it.hasBigClassData) {
                            filteredCourses.add(it)
                        }
                    }
                }
            }
        }
        return filteredCourses
    }

    /**
     * Keeps bought courses that pass the same playType 1 and courseStatus 3 rule. A course whose
     * extra parses to a NoteBean with status 0 is dropped; a course whose extra yields no NoteBean
     * is kept.
     */
    private fun filterVideoCourses(lists: ArrayList<ChapterBean>): ArrayList<CourseBean> {
        val filteredCourses = ArrayList<CourseBean>()
        if (StringUtils2.hasItems(lists)) {
            for (item in lists) {
                if (StringUtils2.hasItems(item.courseList)) {
                    for (it in item.courseList) {
                        if (it.courseIsBuy) {
                            if (it.playType == 1
                                && it.courseStatus != 3) continue
                            if (AiClassHelper.getVideoBean(it.extra) != null) {
                                val noteBean: NoteBean = AiClassHelper.getVideoBean(it.extra)
                                if (noteBean.status == 0) continue
                            }
                            filteredCourses.add(it)
                        }
                    }
                }
            }
        }
        return filteredCourses
    }

    /**
     * Three paths. A big-class course opens the courseware dialog. A PDF with a recorded download
     * URL is either re-cached, if its URL changed, or opened or reported. A PDF never downloaded
     * starts a download and reports the schedule stat. The class id follows the audit rule and is
     * -1 without courseData.
     */
    private fun handleCourseItemClick(it: CourseBean) {
        val classId = if (courseData != null) {
            if (courseData!!.auditClassId > 0) courseData!!.auditClassId else courseData!!.classId
        } else {
            -1
        }

        // Each courseware entry in the dialog downloads on its own. When an entry succeeds while
        // the dialog is still shown, that entry is set to state 1 with its URL and file, and the
        // dialog is redrawn.
        if (it.hasBigClassData) {
            // Reuses one dialog instance, and bind replaces the course and listener on each click.
            if (coursewareDownloadDialog == null) coursewareDownloadDialog =
                CoursePastDownPdfDialog.newInstance()
            coursewareDownloadDialog!!.bind(it, object : CoursePastDownPdfDialog.OnCoursewareDownloadListener {
                override fun onDownload(courseBean: CourseBean, coursewareDownloadEntity: CoursewareDownloadEntity) {
                    CourseDownHelper.downloadCourseware(
                        activity,
                        coursewareDownloadEntity.id,
                        coursewareDownloadEntity.filename,
                        coursewareDownloadEntity.url,
                        it.chapterName,
                        it.chapterId,
                        null,
                        courseData!!.className,
                        courseData!!.classNo,
                        courseData!!.classImg,
                        courseData!!.classTypeId,
                        classId,
                        null,
                        DownloadPathHelper.getPath(),
                        object : DownloadCallback {
                            override fun onSuccess(courseUiDownloadBean: TextDownTaskInfo) {
                                if (coursewareDownloadDialog != null && coursewareDownloadDialog!!.isAdded) {
                                    for (tmp in it.bigClassDataList) {
                                        if (tmp.url == (coursewareDownloadEntity.url)) {
                                            tmp.downFile = courseUiDownloadBean.filePath
                                            tmp.downUrl = courseUiDownloadBean.downUrl
                                            tmp.downState = 1
                                            break
                                        }
                                    }
                                    coursewareDownloadDialog!!.refresh(it)
                                }
                            }
                        })
                }
            }).show(childFragmentManager, "")
        } else if (StringUtils2.hasText(it.pdf_down_url)) {
            // A recorded URL that differs from the current normalized pdfUrl means the courseware
            // was replaced. The old record is deleted, the row is reset to -1 and redrawn, and the
            // one-button dialog starts a fresh download when tapped.
            if (it.pdf_down_url != (StringUtils2.formatUrl(it.pdfUrl))) {
                CourseWareRecordHelper.delRecord(it.pdf_file_path, it.classId, it.courseId,
                    it.chapterName, it.courseName)
                it.pdf_down_url = ""
                it.pdf_file_path = ""
                it.pdf_down_state = -1
                adapter!!.notifyDataSetChanged()

                OneBtTitleDialog.newInstance(false, false, Gravity.CENTER)
                    .setActionTxt("知道了")
                    .setTitleTxt("老师更新了课件内容，需要重新缓存")
                    .setActionClick(object : ClickCallback {
                        override fun onClick(v: View?) {
                            CourseDownHelper.downloadCoursePdf(
                                activity,
                                it,
                                it.chapterName,
                                it.chapterId,
                                null,
                                courseData!!.className,
                                courseData!!.classNo,
                                courseData!!.classImg,
                                courseData!!.classTypeId,
                                classId,
                                null,
                                DownloadPathHelper.getPath(),
                                object : DownloadCallback {
                                    override fun onSuccess(courseUiDownloadBean: TextDownTaskInfo) {
                                        it.pdf_down_state = 1
                                        it.pdf_down_url = courseUiDownloadBean.downUrl
                                        it.pdf_file_path = courseUiDownloadBean.filePath
                                        adapter!!.notifyDataSetChanged()
                                    }
                                })
                        }
                    }).show(childFragmentManager, null)
            } else {
                // State 5 opens the file through the dispatcher intent 61569 with name, source,
                // path and downType extras. Any other state only shows that state's text.
                if (it.pdf_down_state == 5) {
                    // file download finished
                    val intent: Intent =
                        ActionDispatcher.getIntent(61569, null)
                    intent.putExtra("fileName", it.courseName)
                    intent.putExtra("source", 2)
                    intent.putExtra("filePath", it.pdf_file_path)
                    intent.putExtra("downType", 0)
                    getActivity()!!.startActivity(intent)
                } else {
                    ToastUtil.show(DownStateText.getStateText(it.pdf_down_state))
                }
            }
        } else {
            // Never downloaded: starts the download, and a success marks the row as state 1 and
            // stores its URL and path.
            CourseDownHelper.downloadCoursePdf(
                activity,
                it,
                it.chapterName,
                it.chapterId,
                null,
                courseData!!.className,
                courseData!!.classNo,
                courseData!!.classImg,
                courseData!!.classTypeId,
                classId,
                null,
                DownloadPathHelper.getPath(),
                object : DownloadCallback {
                    override fun onSuccess(courseUiDownloadBean: TextDownTaskInfo) {
                        it.pdf_down_state = 1
                        it.pdf_down_url = courseUiDownloadBean.downUrl
                        it.pdf_file_path = courseUiDownloadBean.filePath
                        adapter!!.notifyDataSetChanged()
                    }
                })
            // Reported as soon as the download is started, without waiting for the success
            // callback. The last argument is 1 when baseClassScheduleCourseId is nonzero, and 2
            // otherwise.
            ScheduleStat.reportPdfDownload(courseData!!.baseScheduleUuid,
                it.courseUUID,
                courseData!!.classScheduleId,
                if (it.baseClassScheduleCourseId != 0) 1 else 2)
        }
    }

    /**
     * A null result shows the add-failed toast. An INTERVIEW_CLASS whose type is not 2 needs a
     * videoId and then asks CourseDownloader for a download URL; that URL comes back through the
     * fourth lambda into addCourseDownloadTaskWithUrl. Every other class is added directly with an
     * empty file URL.
     */
    private fun handleCourseExtraInfoResult(it: CourseBean, classIntroData: CourseExtraInfoBean?) {
        if (classIntroData == null) {
            ToastUtil.show("添加下载失败")
            return
        }
        if ("INTERVIEW_CLASS".equals(classIntroData.classType, ignoreCase = true) && classIntroData.type != 2) {
            if (!TextUtils.isEmpty(StringUtils2.nullToEmpty(classIntroData.videoId))) {
                callbacks?.requestDownloadUrl(it, classIntroData)
            } else ToastUtil.show("回放生成中")
        } else addCourseDownloadTaskWithUrl(it, classIntroData, "")
    }

    /**
     * Turns the course type into a download type, URL and room, adds the task to DuiaDownManager,
     * and handles mobile-network confirmation for a newly added task. playType 5, and type 0 or
     * below, are refused with a toast before any task is created.
     */
    private fun addCourseDownloadTaskWithUrl(
        courseBean: CourseBean,
        courseUiDownloadBean: CourseExtraInfoBean,
        fileUrl: String,
    ) {
        if (courseBean.playType == 5) {
            ToastUtil.show("此类课程暂不支持下载")
            return
        }

        // This local downType hides the fragment's field of the same name for the rest of the
        // method.
        var downType = -1
        var downUrl: String? = ""
        var roomId: String? = ""
        if (courseBean.type > 0) {
            when (courseBean.type) {
                1 -> {
                    if (TextUtils.isEmpty(StringUtils2.nullToEmpty(courseUiDownloadBean.videoId))) {
                        ToastUtil.show("回放生成中")
                        return
                    }
                    // Type 1 uses the resolved file URL when one was passed. Otherwise it builds a
                    // ".ccr" URL from liveRoomId and videoId. It still requires a videoId in both
                    // cases.
                    downUrl = if (TextUtils.isEmpty(fileUrl)) app.config.ServerSetting.url("http://ccr.csslcloud.net/CC_USER_ID_PLACEHOLDER/") + courseUiDownloadBean.liveRoomId + "/" + courseUiDownloadBean.videoId + ".ccr" else fileUrl
                    roomId = courseUiDownloadBean.liveRoomId
                    downType = 20
                }
                2 -> {
                    downUrl = courseUiDownloadBean.videoId
                    roomId = courseUiDownloadBean.liveRoomId
                    downType = 10
                }
                95 -> {
                    downUrl = courseBean.courseVideoId
                    roomId = ""
                    downType = 30
                }
                else -> {
                    // Types other than 1, 2 and 95 use the lecture id as text for the URL, with
                    // download type 99.
                    downUrl = courseBean.lectureId.toString() + ""
                    roomId = ""
                    downType = 99
                }
            }
        } else {
            ToastUtil.show("数据错误！")
            return
        }

        val classBean: ClassListBean?
        val classType: Int
        // An own class (auditClassId 0) is looked up so its chat setting can supply planId, with
        // classType 1. An audited class gets classType 2 and no planId.
        if (courseData!!.auditClassId == 0) {
            classBean = AiClassFrameHelper.findClassById(courseData!!.classId)
            classType = 1
        } else {
            classBean = null
            classType = 2
        }
        // classNo is appended straight after the name when present. Example: className "Math" and
        // classNo "3" give "Math3".
        val className = if (StringUtils2.hasText(courseData!!.classNo)) courseData!!.className + courseData!!.classNo else courseData!!.className
        val classImg = courseData!!.classImg
        val skuName = AiClassFrameHelper.getInstance().getSkuNameById(courseData!!.skuId)
        var planId: String? = null
        if (classBean != null) {
            // planId is set to the class type id only when classChat is 1; otherwise it stays
            // null.
            if (classBean.classChat == 1) {
                planId = classBean.classTypeId.toString() + ""
            }
        }
        // For download type 30 the class-type cover URL takes the teacher slot; other types pass
        // the teacher name.
        val teacherOrCover: String? = if (downType == 30) {
            courseData!!.classTypeCoverWebUrl
        } else {
            courseUiDownloadBean.teacherName
        }
        // The whole extra-info bean goes along as JSON. A return code of 10 gets network handling
        // and a study report. A code of 20 only shows the added toast. Any other code shows
        // nothing.
        val dreamId = DuiaDownManager.getInstance()
            .addTask(downType,
                courseBean.courseId.toLong(),
                courseData!!.skuId,
                skuName,
                courseBean.classId.toString() + "",
                className,
                classImg,
                classType,
                courseUiDownloadBean.videoId,
                roomId,
                downUrl,
                courseBean.chapterName,
                courseBean.chapterOrder,
                courseBean.courseName,
                courseBean.classOrder,
                courseBean.videoLength,
                courseBean.playerType.toString() + "",
                teacherOrCover,
                planId,
                Gson().toJson(courseUiDownloadBean),
                courseBean.chapterId)
        if (dreamId == 10) {
            // On mobile data with NET_ALLOW already stored, mobile downloading is enabled globally
            // and the new file is moved to status 100 at once. Without it, the user is asked only
            // while allowMobileNet is -1. Otherwise a toast says caching waits for Wi-Fi.
            if (NetworkUtils2.isMobileConnected(AppContextHelper.getContext())) {
                val fileName = DuiaDownManager.getInstance().getFileName(downUrl)
                if (SPManager.getInstance().getBooleanData(activity, "NET_ALLOW", false)) {
                    DownNetConfig.allowMobileNet = 1
                    DownNetConfig.allowMobileNetConfig = 1
                    DuiaDownManager.getInstance().changeStatus(fileName, 100)
                } else {
                    if (DownNetConfig.allowMobileNet == -1) {
                        // Accepting also stores NET_ALLOW and refreshes the manager config, so
                        // later additions on mobile data skip this dialog.
                        AlertDialog.Builder(activity)
                            .setMessage("添加成功，在2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费")
                            .setNegativeButton("取消") { dialogInterface, _ -> dialogInterface.dismiss() }
                            .setPositiveButton("开启") { _, _ ->
                                DownNetConfig.allowMobileNet = 1
                                DownNetConfig.allowMobileNetConfig = 1
                                DuiaDownManager.getInstance().changeStatus(fileName, 100)
                                SPManager.getInstance().putBooleanData(activity, "NET_ALLOW", true)
                                DuiaDownManager.getInstance().refreshConfig(activity)
                            }.create().show()
                    } else {
                        ToastUtil.show("已添加到离线缓存，将在WiFi网络下缓存")
                    }
                }
            } else if (NetworkUtils2.isConnected(AppContextHelper.getContext())) {
                ToastUtil.show("课程已添加到离线缓存")
            } else {
                ToastUtil.show("网络连接失败，请检查网络设置！")
            }

            val classId = courseBean.classId
            val courseId = courseBean.courseId
            val courseName = courseBean.courseName
            val auditType = if (courseData!!.auditClassId == 0) 0 else 1
            // The user and student ids are converted with toInt before reporting. auditType is 1
            // for audited classes and 0 otherwise.
            StudyStat.reportDownload(UserSession.getUserId().toInt(), UserSession.getStudentId().toInt(), classId, courseId, courseName, auditType)
        } else if (dreamId == 20) {
            ToastUtil.show("课程已添加到离线缓存")
        }
    }

    /**
     * Lets the user pick phone or SD-card storage. Both choices post a CachePathEvent, store
     * DOWN_CHECK_PATH as true, run the callback, and then dismiss the dialog, so the download
     * starts before the dialog closes.
     */
    private fun showCachePathDialog(callback: ClickCallback?) {
        val dialog = StorageLocationDialog.getInstance(true, false, Gravity.CENTER)
        if (null != FileUtil.phonePath) {
            dialog.setPhoneStorageText("(" + FileUtil.getStorageInfo(FileUtil.phonePath) + ")")
        } else {
            // When phonePath is null, the storage paths are initialised, and the phone text is
            // left unset for this showing.
            FileUtil.initStoragePaths(activity)
        }
        if (null != FileUtil.sdCardPath) {
            dialog.setSdCardStorageText("(" + FileUtil.getStorageInfo(FileUtil.sdCardPath) + ")")
        } else {
            // Without an SD card the second option is hidden, so only phone storage can be chosen.
            dialog.setSdCardVisible(false)
        }
        dialog.setOnStorageSelectListener(object : StorageLocationDialog.OnStorageSelectListener {
            override fun onPhoneStorageSelected() {
                StatHelper.setStorageType("PHONE_STORAGE")
                ActivityTracker.post(CachePathEvent("手机存储：" + FileUtil.getStorageInfo(FileUtil.phonePath)))
                SPManager.getInstance().putBooleanData(activity, "DOWN_CHECK_PATH", true)
                callback?.onClick(null)
                dialog.dismiss()
            }

            override fun onSdCardStorageSelected() {
                StatHelper.setStorageType("SDCARD_STORAGE")
                ActivityTracker.post(CachePathEvent("SD卡存储：" + FileUtil.getStorageInfo(FileUtil.sdCardPath)))
                SPManager.getInstance().putBooleanData(activity, "DOWN_CHECK_PATH", true)
                callback?.onClick(null)
                dialog.dismiss()
            }
        })
        dialog.show(childFragmentManager, null)
    }

    /**
     * The dialogue version of the plain-PDF path, downloading through TeacherDownloader. A URL
     * that changed clears the record and offers a re-cache, state 5 opens the file, and any other
     * state shows its text. This viewer intent carries only the name and path extras.
     */
    private fun handleDialoguePdfClick(return_URL_PDF_BROWSE: TeacherDialogueBean) {
        if (StringUtils2.hasText(return_URL_PDF_BROWSE.pdf_down_url)) {
            Log.e("LG", "点击的" + return_URL_PDF_BROWSE.pdf_down_url + "---真正的" + StringUtils2.formatUrl(return_URL_PDF_BROWSE.pptUrl))
            if (return_URL_PDF_BROWSE.pdf_down_url != (StringUtils2.formatUrl(return_URL_PDF_BROWSE.pptUrl))) {
                // The dialogue name is passed in both name positions of the record key.
                CourseWareRecordHelper.delRecord(return_URL_PDF_BROWSE.pdf_file_path, return_URL_PDF_BROWSE.classId,
                    return_URL_PDF_BROWSE.id, return_URL_PDF_BROWSE.name, return_URL_PDF_BROWSE.name)
                return_URL_PDF_BROWSE.pdf_down_url = ""
                return_URL_PDF_BROWSE.pdf_file_path = ""
                return_URL_PDF_BROWSE.setStatePdf(-1)
                adapter!!.notifyDataSetChanged()

                OneBtTitleDialog.newInstance(false, false, Gravity.CENTER)
                    .setActionTxt("知道了")
                    .setTitleTxt("老师更新了课件内容，需要重新缓存")
                    .setActionClick(object : ClickCallback {
                        override fun onClick(v: View?) {
                            TeacherDownloader.downloadPdf(activity,
                                null,
                                return_URL_PDF_BROWSE.classId,
                                return_URL_PDF_BROWSE.id,
                                return_URL_PDF_BROWSE.orderNum,
                                return_URL_PDF_BROWSE.className,
                                return_URL_PDF_BROWSE.name,
                                return_URL_PDF_BROWSE.pptUrl,
                                object : DownloadCallback {
                                    override fun onSuccess(courseUiDownloadBean: TextDownTaskInfo) {
                                        return_URL_PDF_BROWSE.setStatePdf(1)
                                        return_URL_PDF_BROWSE.pdf_down_url = (courseUiDownloadBean.downUrl)
                                        return_URL_PDF_BROWSE.pdf_file_path = (courseUiDownloadBean.filePath)
                                        adapter!!.notifyDataSetChanged()
                                    }
                                })
                        }
                    }).show(childFragmentManager, null)
            } else {
                if (return_URL_PDF_BROWSE.getStatePdf() == 5) {
                    //下载完成
                    val intent: Intent =
                        ActionDispatcher.getIntent(61569, null)
                    intent.putExtra("fileName", return_URL_PDF_BROWSE.name)
                    intent.putExtra("filePath", return_URL_PDF_BROWSE.pdf_file_path)
                    startActivity(intent)
                } else {
                    ToastUtil.show(DownStateText.getStateText(return_URL_PDF_BROWSE.getStatePdf()))
                }
            }
        } else {
            // Never downloaded: starts the download, and a success marks the dialogue as state 1
            // and stores its URL and path.
            TeacherDownloader.downloadPdf(
                activity,
                null,
                return_URL_PDF_BROWSE.classId,
                return_URL_PDF_BROWSE.id,
                return_URL_PDF_BROWSE.orderNum,
                return_URL_PDF_BROWSE.className,
                return_URL_PDF_BROWSE.name,
                return_URL_PDF_BROWSE.pptUrl,
                object : DownloadCallback {
                    override fun onSuccess(data: TextDownTaskInfo) {
                        // 2、刷新Ui ...
                        return_URL_PDF_BROWSE.setStatePdf(1)
                        return_URL_PDF_BROWSE.pdf_down_url = (data.downUrl)
                        return_URL_PDF_BROWSE.pdf_file_path = (data.filePath)
                        adapter!!.notifyDataSetChanged()
                    }
                }
            )
        }
    }

    /**
     * The suffix check is case-sensitive, so a URL ending in ".PDF" is excluded. Order is kept.
     */
    private fun filterPdfDialogues(dialog: ArrayList<TeacherDialogueBean>): ArrayList<TeacherDialogueBean> {
        val filteredChats = ArrayList<TeacherDialogueBean>()
        for (it in dialog) {
            if (StringUtils2.hasText(it.pptUrl)
                && it.pptUrl.endsWith(".pdf")
            ) {
                filteredChats.add(it)
            }
        }

        return filteredChats
    }

    /**
     * Queries DownType 6 records and tasks by courseData.classId, without the audit substitution
     * used for courses. Each dialogue is matched by id and classId. A record with downState 1
     * becomes 5, another state takes the task's state or 1, and no record gives -1 with empty
     * fields.
     */
    private fun updatePdfDownloadStates(dialogs: ArrayList<TeacherDialogueBean>,
                                        it: LearnParamBean) {
        if (StringUtils2.hasItems(dialogs)) {
            // pdf下载到本地的数据
            val courseList: MutableList<TextDownBean> = TextDownDbHelper.getInstance().daoSession
                .textDownBeanDao.queryBuilder()
                .where(TextDownBeanDao.Properties.ClassId.eq(it.classId), TextDownBeanDao.Properties.DownType.eq(6))
                .build().list()
            // pdf下载任务的数据
            val courseTaskList: MutableList<TextDownTaskInfo> = TextDownDbHelper.getInstance().daoSession
                .textDownTaskInfoDao.queryBuilder()
                .where(TextDownTaskInfoDao.Properties.ClassId.eq(it.classId), TextDownTaskInfoDao.Properties.DownType.eq(6))
                .build().list()
            for (dialog in dialogs) {
                // 获取本地数据中是否存在
                val down = courseList.firstOrNull { down: TextDownBean ->
                    down.courseId.toInt() == dialog.id && down.classId == dialog.classId
                }
                if (down != null) {
                    // pdf 已下载或正在下载
                    Log.e("LG", "下载时记录的url" + down.downUrl)
                    dialog.pdf_file_path = (down.filePath)
                    dialog.pdf_down_url = (down.downUrl)
                    if (down.downState != 1) {
                        // pdf 正在下载
                        val courseBeanInfo = courseTaskList.firstOrNull { task: TextDownTaskInfo ->
                            task.courseId.toInt() == dialog.id && task.classId == dialog.classId
                        }
                        if (courseBeanInfo != null) {
                            dialog.setStatePdf(courseBeanInfo.downState)
                        } else {
                            dialog.setStatePdf(1)
                        }
                    } else {
                        // pdf 已下载 已完成
                        dialog.setStatePdf(5)
                    }
                } else {
                    // pdf 未下载
                    dialog.pdf_file_path = ("")
                    dialog.pdf_down_url = ("")
                    dialog.setStatePdf(-1)
                }
            }
        }
    }

    /**
     * Builds a download type 40 entity for replay (type 1) or type 2 dialogues, and hands it to
     * addTaskSimple. Return code 10 gets the same mobile-network handling as course videos, but no
     * study report. Code 20 shows the added toast. Other dialogue types get the data-error toast.
     */
    private fun addDialogueDownloadTask(dialog: TeacherDialogueBean) {
        val entity = DownTaskEntity()
        entity.setCourseType(dialog.type.toString() + "")
        // 回放
        if (1 == dialog.type) {
            entity.setDownType(40)
            entity.setRoomId(dialog.ccRoomId)
            // A replay without a videoId returns here, and the partly filled entity is discarded.
            if (TextUtils.isEmpty(StringUtils2.nullToEmpty(dialog.videoId))) {
                ToastUtil.show("回放生成中")
                return
            }
            // The replay URL is built from ccRoomId and videoId with a ".ccr" suffix.
            entity.setDownUrl(app.config.ServerSetting.url("http://ccr.csslcloud.net/CC_USER_ID_PLACEHOLDER/" + dialog.ccRoomId + "/" + dialog.videoId + ".ccr"))
        } else if (2 == dialog.type) {
            entity.setDownType(40)
            entity.setDownUrl(dialog.videoId)
            entity.setRoomId(dialog.genseeId)
        } else {
            ToastUtil.show("数据错误！")
            return
        }

        // 这里保存下类Id
        entity.setClassId(dialog.classId.toString() + "")
        entity.setClassName(dialog.className)
        entity.setClassTitle(dialog.className)
        entity.setCourseName(dialog.name)
        entity.setLessonId(dialog.id)
        entity.setExtraJson(Gson().toJson(dialog))
        // 排序
        entity.setOrderNum(dialog.orderNum)
        // Only downType 40 entities are picked up later by updateDialogueDownloadStates.
        val downState = DuiaDownManager.getInstance().addTaskSimple(entity)

        if (downState == 10) {
            if (NetworkUtils2.isMobileConnected(AppContextHelper.getContext())) {
                val fileName = DuiaDownManager.getInstance().getFileName(entity.downUrl)
                if (SPManager.getInstance().getBooleanData(activity, "NET_ALLOW", false)) {
                    // update global variable
                    DownNetConfig.allowMobileNet = 1
                    DownNetConfig.allowMobileNetConfig = 1
                    DuiaDownManager.getInstance().changeStatus(fileName, 100)
                } else {
                    if (DownNetConfig.allowMobileNet == -1) {
                        AlertDialog.Builder(activity)
                            .setMessage("添加成功，在2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费")
                            .setNegativeButton("取消") { dialogInterface, _ -> dialogInterface.dismiss() }
                            .setPositiveButton("开启") { _, _ ->
                                DownNetConfig.allowMobileNet = 1
                                DownNetConfig.allowMobileNetConfig = 1
                                DuiaDownManager.getInstance().changeStatus(fileName, 100)
                                // record user choice
                                SPManager.getInstance().putBooleanData(activity, "NET_ALLOW", true)
                                DuiaDownManager.getInstance().refreshConfig(activity)
                            }.create().show()
                    } else {
                        ToastUtil.show("已添加到离线缓存，将在WiFi网络下缓存")
                    }
                }
            } else if (NetworkUtils2.isConnected(AppContextHelper.getContext())) {
                ToastUtil.show("课程已添加到离线缓存")
            } else {
                ToastUtil.show("网络连接失败，请检查网络设置！")
            }
        } else if (downState == 20) {
            ToastUtil.show("课程已添加到离线缓存")
        }
    }

    /**
     * Uses the first dialogue's classId for the whole list and keeps only download type 40 tasks
     * of that class. Each dialogue takes the state, file name and path of any task whose courseId
     * equals its id and whose state differs, and each such change counts once. Unlike
     * updateLessonDownloadState, dialogues without a task keep their state.
     */
    private fun updateDialogueDownloadStates(msList: ArrayList<TeacherDialogueBean>?): Int {
        var failedCount = 0
        val downTasks: Collection<DownTaskEntity> = DuiaDownData.getDownTasks().values
        if (downTasks.isEmpty()) return failedCount
        if (StringUtils2.hasItems(msList)) {
            val classId = msList!![0].classId
            val classDownTasks = ArrayList<DownTaskEntity>()
            for (e in downTasks) {
                if (e.downType == 40) {
                    if (classId.toString() == e.classId) classDownTasks.add(e)
                }
            }
            for (item in msList) {
                for (e in classDownTasks) {
                    if (item.id.toLong() == e.courseId && item.downState != (e.downState)) {
                        item.downState = (e.downState)
                        item.fileName = e.fileName
                        item.filePath = e.filePath
                        failedCount++
                    }
                }
            }
        }
        return failedCount
    }
}
