/*
 * Loads a class's chapter list in two stages: it first rebuilds chapters from course rows cached
 * in the local database and shows them at once, then requests the list from the server and shows
 * that result. The three constructor callbacks are the only way results reach the screen, and
 * every call to them is skipped once dispose has set disposed. A nonzero auditClassId switches
 * both the cache lookup and the endpoint to the audit class. Server data is written back to the
 * database on a new thread, and only when no cached chapters were shown.
 */
package app.course.chapter

import api.ApiService
import com.evdanix.ai_class.dao.CourseBeanDao
import com.evdanix.ai_class.entity.ChapterBean
import com.evdanix.ai_class.entity.ChapterListEntity
import com.evdanix.ai_class.entity.CourseBean
import com.evdanix.ai_class.entity.LearnParamBean
import com.evdanix.ai_class.hepler.AiClassHelper
import com.evdanix.ai_class.hepler.DBHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import com.tencent.mars.xlog.Log
import io.reactivex.Observable
import app.utils.StringUtils2

/**
 * 章节数据加载
 */
class ChapterLoader(
        private val showLoading: () -> Unit,
        val showContent: () -> Unit,
        val resetChapterBeans: (ArrayList<ChapterBean>?) -> Unit
) {

    /**
     * Set only by dispose and never cleared; read by loadChapters and by its network callbacks,
     * which may run after the screen is gone.
     */
    var disposed: Boolean = false
        private set

    /**
     * 页面销毁时调用，之后不再回调界面
     */
    fun dispose() {
        disposed = true
    }

    /**
     * The cache read and the first display finish before the request is subscribed, so localShown
     * already holds its final value when any network callback reads it.
     */
    fun loadChapters(courseData: LearnParamBean) {
        if (!disposed) {
            showLoading.invoke()
        }
        //是否已显示本地数据
        var localShown = false
        //先查询本地数据
        val localChapters = ArrayList<ChapterBean>()
        val dbHelper = DBHelper.getInstance()
        // Rows come back sorted by chapter order, which the grouping loop relies on because it
        // starts a new chapter whenever chapterOrder changes. With auditClassId 0 and classId 12
        // the query matches class id 12; with auditClassId 7 it matches class id 7.
        val localCourses = dbHelper.daoSession.courseBeanDao.queryBuilder()
                .where(CourseBeanDao.Properties.ClassId.eq(
                        if (courseData.auditClassId != 0) {
                            courseData.auditClassId
                        } else {
                            courseData.classId
                        }
                ))
                .orderAsc(CourseBeanDao.Properties.ChapterOrder)
                .list()
        if (StringUtils2.isNotEmpty(localCourses)) {
            var localTempChapter: ChapterBean? = null
            var localCourseCache = ArrayList<CourseBean>()
            // Starts at -1 so that the first row, whose chapterOrder differs from it, opens the
            // first chapter.
            var chapterIndex = -1
            localCourses.forEach {
                // Trace for rows with chapterOrder 1, 1, 2: row one opens chapter 1, row two joins
                // it, and row three flushes chapter 1 with two courses and opens chapter 2, which
                // is flushed after the loop. Each chapter's name, purchase flag and id are copied
                // from the first row of its group.
                if (chapterIndex != it.chapterOrder) {
                    if (localTempChapter != null && StringUtils2.isNotEmpty(localCourseCache)) {
                        //添加数据到章节中
                        localCourseCache.sortWith(ClassOrderComparatorA)
                        localTempChapter?.courseList = localCourseCache
                        localChapters.add(localTempChapter!!)
                    }
                    chapterIndex = it.chapterOrder
                    localTempChapter = ChapterBean()
                    localTempChapter!!.chapterName = it.chapterName
                    localTempChapter!!.chapterIsBuy = it.chapterIsBuy
                    localTempChapter!!.chapterId = it.chapterId
                    localCourseCache = ArrayList()
                    localCourseCache.add(it)
                } else {
                    localCourseCache.add(it)
                }
            }
            // The last group has no following row to trigger its flush, so it is added here.
            if (localTempChapter != null && StringUtils2.isNotEmpty(localCourseCache)) {
                //添加数据到章节中
                localCourseCache.sortWith(ClassOrderComparatorB)
                localTempChapter?.courseList = localCourseCache
                localChapters.add(localTempChapter!!)
            }
        }
        // localShown records whether cached chapters reached the screen. The network callbacks use
        // it to decide whether a failure may clear the list and whether new data is saved.
        if (StringUtils2.isNotEmpty(localChapters) && !disposed) {
            localShown = true
            showContent.invoke()
            resetChapterBeans.invoke(localChapters)
        }
        // Audit and regular classes call different endpoints with the same student parameters; the
        // audit endpoint also takes auditClassId as its first argument.
        val request: Observable<BaseModel<ChapterListEntity>> = if (courseData.auditClassId != 0) {
            //审核班级
            ServiceGenerator.getService(ApiService::class.java).getAuditChapterList(
                    courseData.auditClassId,
                    courseData.classStudentId,
                    courseData.classId,//班级id
                    courseData.userId,//用户id
                    courseData.studentId
            ).compose(RxSchedulers.compose())
        } else {
            //正式班级
            ServiceGenerator.getService(ApiService::class.java).getChapterList(
                    courseData.classStudentId,
                    courseData.classId,//班级id
                    courseData.userId,//用户id
                    courseData.studentId
            ).compose(RxSchedulers.compose())
        }

        // The two observers differ only in the class id they pass to handleChapterData.
        val netObserve = if (courseData.auditClassId != 0) {
            //审核班级
            object : BaseObserver<ChapterListEntity>() {

                override fun onSuccess(chapterListEntity: ChapterListEntity?) {
                    // Converts the response into chapters for the given class id; a null or empty
                    // result takes the no-data branch.
                    val chapterBeans: List<ChapterBean>? = AiClassHelper.handleChapterData(chapterListEntity, courseData.auditClassId)
                    if (StringUtils2.isNotEmpty(chapterBeans)) {
                        if (!disposed) {
                            showContent.invoke()
                            resetChapterBeans.invoke(chapterBeans as java.util.ArrayList<ChapterBean>)
                            // Saving happens only when the cache was empty. If cached chapters
                            // were shown, the server data replaces them on screen but is not
                            // written back.
                            if (!localShown) {
                                //如果本地没有显示过数据 则进行新数据的保存
                                insertCourses(chapterBeans)
                            }
                        }
                    } else {
                        //数据为空
                        if (!disposed) {
                            showContent.invoke()
                            // Even when cached chapters were shown, an empty server answer clears
                            // the list by passing null.
                            resetChapterBeans.invoke(null)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (!disposed) {
                        showContent.invoke()
                        // A failed request leaves cached chapters on screen; null is passed only
                        // when nothing was shown.
                        if (!localShown) {
                            resetChapterBeans.invoke(null)
                        }
                    }
                }

                override fun onException(e: BaseModel<*>?) {
                    super.onException(e)
                    if (!disposed) {
                        showContent.invoke()
                        if (!localShown) {
                            resetChapterBeans.invoke(null)
                        }
                    }
                }
            }

        } else {
            //正式班级
            object : BaseObserver<ChapterListEntity>() {

                override fun onSuccess(chapterListEntity: ChapterListEntity?) {
                    // Same flow as the audit observer, keyed by classId instead of auditClassId.
                    val chapterBeans: List<ChapterBean>? = AiClassHelper.handleChapterData(chapterListEntity, courseData.classId)
                    if (StringUtils2.isNotEmpty(chapterBeans)) {
                        if (!disposed) {
                            showContent.invoke()
                            resetChapterBeans.invoke(chapterBeans as java.util.ArrayList<ChapterBean>)
                            if (!localShown) {
                                //如果本地没有显示过数据 则进行新数据的保存
                                insertCourses(chapterBeans)
                            }
                        }
                    } else {
                        //数据为空
                        if (!disposed) {
                            showContent.invoke()
                            resetChapterBeans.invoke(null)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (!disposed) {
                        showContent.invoke()
                        if (!localShown) {
                            resetChapterBeans.invoke(null)
                        }
                    }
                }

                override fun onException(e: BaseModel<*>?) {
                    super.onException(e)
                    if (!disposed) {
                        showContent.invoke()
                        if (!localShown) {
                            resetChapterBeans.invoke(null)
                        }
                    }
                }
            }
        }
        // Subscribing starts the request. dispose does not cancel it; only the disposed checks
        // keep late results away from the screen.
        request.subscribe(netObserve)

    }

    /**
     * 章节内课程排序
     */
    private object ClassOrderComparatorA : Comparator<CourseBean> {
        /**
         * Compares the first argument's classOrder with the second's, which gives ascending order;
         * both arguments must be non-null.
         */
        override fun compare(classB: CourseBean?, classA: CourseBean?): Int {
            return classB!!.classOrder.compareTo(classA!!.classOrder)
        }

    }

    /**
     * Same ascending classOrder rule, applied to the final chapter group.
     */
    private object ClassOrderComparatorB : Comparator<CourseBean> {
        override fun compare(classB: CourseBean?, classA: CourseBean?): Int {
            return classB!!.classOrder.compareTo(classA!!.classOrder)
        }
    }


    /**
     * 插入数据的线程
     */
    private class CourseInsertTask(private val list: List<CourseBean>) : Runnable {

        /**
         * Replaces the cached rows of one class: it deletes rows whose class id matches list[0],
         * then inserts or replaces the whole list, each step in its own transaction. It needs a
         * non-empty list, which insertCourses guarantees.
         */
        override fun run() {
            val dbHelper = DBHelper.getInstance()
            if (dbHelper.daoSession != null && DBHelper.getInstance().daoSession.courseBeanDao != null) {
                val beanDao = DBHelper.getInstance().daoSession.courseBeanDao
                if (beanDao != null) {
                    //先删除本地数据
                    beanDao.deleteInTx(beanDao.queryBuilder().where(CourseBeanDao.Properties.ClassId.eq(list[0].classId)).list())
                    //再插入接口数据
                    beanDao.insertOrReplaceInTx(list)
                }
            }
        }
    }


    /**
     * 将章节中的课程存入本地数据库
     */
    fun insertCourses(chapterBeans: List<ChapterBean>) {
        // Flattens the courses of every chapter into one list and writes them on a new thread.
        // Chapters with empty course lists add nothing, and if no courses remain no thread is
        // started.
        if (StringUtils2.isNotEmpty(chapterBeans)) {
            val courses = ArrayList<CourseBean>()
            for (chapterBean in chapterBeans) {
                if (StringUtils2.isNotEmpty(chapterBean.courseList)) {
                    courses.addAll(chapterBean.courseList)
                }
            }
            if (StringUtils2.isNotEmpty(courses)) {
                try {
                    // The catch covers only creating and starting the thread; exceptions inside
                    // CourseInsertTask.run happen on the new thread and are not caught here.
                    Thread(CourseInsertTask(courses)).start()
                } catch (e: Exception) {
                    Log.e("LG", "课表数据插入数据库异常")
                }
            }
        }
    }


}
