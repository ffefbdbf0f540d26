/*
 * Fetches learning records through ReportModel one page at a time and hands them to the
 * LearnReportView, together with a map from list position to date heading. The open methods route
 * a tapped record to its replay, paper or video screen. loadData keeps page, count and titles
 * across calls, so a fresh load must come before any load-more for the same report type and class.
 * All screens are started from the application context, not from the view.
 */
package report.share

import android.content.Intent
import com.evdanix.ai_class.entity.ClassLearnHWorkBean
import com.evdanix.ai_class.entity.ClassLearnTkuBean
import com.evdanix.ai_class.entity.VideoRecordingBean
import com.evdanix.ai_class.ui_new.report.view.LearnReportView
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.video.VideoPlayActivity
import com.evdanix.video.bean.UploadBean
import model.ReportModel

/**
 * 学习报告各页（0 课程、1 作业、2 视频、3 题库）的记录：按页加载，同一天的记录归在日期标题下；
 * 点开一条记录时打开它的课程回放、作业、视频或试卷。
 */
class ReportPresenter2(private val view: LearnReportView) {

    private val model = ReportModel()
    /**
     * Last page loaded successfully, 1-based. It advances only after a page arrives, so a failed
     * load-more retries the same page number.
     */
    private var page = 1
    /**
     * Number of records shown so far across all loaded pages. It is the position key used in
     * titles.
     */
    private var count = 0
    /**
     * Maps the list position of the first record of each new date to that date. For example, dates
     * A, A, B give {0: A, 2: B}.
     */
    private val titles = HashMap<Int, String>()

    fun loadData(reportType: Int, classBean: ClassListBean, isLoadMore: Boolean) {
        // A fresh load always asks for page 1. A load-more asks for the page after the last one
        // that arrived.
        val next = if (isLoadMore) page + 1 else 1
        model.getLearnRecords(reportType, classBean.classId, next, PAGE_SIZE, object : MVPModelCallbacks<List<Any>> {
            override fun onSuccess(t: List<Any>?) {
                val list = t.orEmpty()
                // On a fresh load the running position and the headings restart before any record
                // is counted.
                if (!isLoadMore) {
                    count = 0
                    titles.clear()
                    // A first page with no records, including a null body, shows the empty view
                    // and returns before the view gets a title map.
                    if (list.isEmpty()) return view.emptyView()
                }
                page = next
                for (record in list) {
                    val date = dateOf(record)
                    // A heading is added only when the date differs from the one at the highest
                    // key, which is the latest heading. Continuing the example, a next page
                    // starting with B adds nothing, and a later A at position 4 adds {4: A}.
                    // Records of unknown types have no date, get no heading, but still count.
                    if (date != null && date != titles[titles.keys.maxOrNull()]) titles[count] = date
                    count++
                }
                // Passes a copy, so later pages do not change the map the view already holds.
                view.setTitleMap(HashMap(titles))
                // A full page of 20 or more tells the view there may be more to load; a shorter
                // page ends paging.
                view.showData(list, reportType, list.size >= PAGE_SIZE, isLoadMore)
            }

            // Transport errors and server-side failures both show the no-network view, and page
            // and headings stay as they were.
            override fun onError(e: Throwable?) = view.showNoNetwork()

            override fun onException(model: BaseModel<*>?) = view.showNoNetwork()
        })
    }

    /** 课程的回放 */
    fun openVideo(bean: VideoRecordingBean, classStudentId: Int, classTypeId: Int) {
        // Fetches the course's schedule details first. On error or exception nothing is opened.
        AiClassFrameHelper.getCourseExtraInfo(bean.courseId, classStudentId, classTypeId, object : MVPModelCallbacks<CourseExtraInfoBean> {
            override fun onSuccess(info: CourseExtraInfoBean?) {
                // The replay opens only if the class is found by id through AiClassFrameHelper.
                val classBean = AiClassFrameHelper.findClassById(bean.classId) ?: return
                // Schedule values from the server win, falling back to the recording's own chapter
                // and course names. A missing type becomes 0.
                AiClassFrameHelper.playCourseLiving(true, 0, bean.classId, bean.courseId, classBean.classTypeTitle,
                        info?.scheduleChapterName ?: bean.chapterName, info?.scheduleLectureName ?: bean.courseName,
                        info?.startTime, info?.endTime, classTypeId.toString(), classBean.classChat == 1,
                        classBean.redpackNotice, info?.type ?: 0, info, classBean.skuId)
            }

            override fun onError(e: Throwable?) {}

            override fun onException(model: BaseModel<*>?) {}
        })
    }

    /** AI班的作业（做过的打开报告） */
    fun openHomework(bean: ClassLearnHWorkBean, classStudentId: Int, classTypeId: Int, classBean: ClassListBean?) {
        // Class context sent with the homework paper. A null class sends classId 0.
        val info = hashMapOf<String, Any>("classId" to (classBean?.classId ?: 0), "classStudentId" to classStudentId,
                "classTypeId" to classTypeId, "courseId" to bean.courseId)
        // Opens the paper with both its paper id and the user's paper id, plus the class map built
        // above.
        PaperIntentBuilder(context(), 18, 100).setPaperId(bean.paperId).setUserPaperId(bean.userPaperId)
                .setPaperName(bean.title).setClassInfo(info).start()
    }

    /** 题库里的作业试卷 */
    fun openHomeworkTk(bean: ClassLearnHWorkBean, classId: Int, skuId: Int) {
        // Same launch as openHomework but with a different first code, and the plain class id
        // instead of the class map.
        PaperIntentBuilder(context(), 1, 100).setPaperId(bean.paperId).setUserPaperId(bean.userPaperId)
                .setPaperName(bean.title).setClassId(classId).start()
    }

    /** 看过的视频课 */
    fun openUpload(bean: UploadBean, skuId: Int) {
        // Built from the application context, so FLAG_ACTIVITY_NEW_TASK is needed for
        // startActivity outside an activity.
        val intent = Intent(context(), VideoPlayActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("courseId", bean.courseId).putExtra("lectureId", bean.lectureId).putExtra("skuId", skuId)
        // Starts only if some activity resolves the intent; otherwise the tap does nothing.
        if (intent.resolveActivity(context().packageManager) != null) context().startActivity(intent)
    }

    /** 做过的试卷（报告页） */
    fun openTku(bean: ClassLearnTkuBean, classId: Int) {
        // The paper type comes from the record itself.
        PaperIntentBuilder(context(), bean.paperType, 100).setPaperId(bean.paperId).setUserPaperId(bean.userPaperId)
                .setPaperName(bean.paperName).setClassId(classId).start()
    }

    private fun context() = AppContextHelper.getContext()

    companion object {
        // Page size requested from the model, and the threshold for whether more pages may exist.
        private const val PAGE_SIZE = 20

        /** 记录的日期（标题） */
        private fun dateOf(record: Any): String? = when (record) {
            is VideoRecordingBean -> record.date
            is ClassLearnHWorkBean -> record.date
            is UploadBean -> record.watchDate
            is ClassLearnTkuBean -> record.date
            else -> null
        }
    }
}
