/*
 * Loads a class's teacher dialogue list from the API, stamps each item with its class, SKU, name
 * and position, then marks each item's local PDF state from a database query before giving the
 * list to the UI. It also toggles one item's subscription, fetches red copy strings from a cache
 * or the network, and copies in-memory download task state onto items. Results reach the caller
 * only through the five constructor lambdas, and every call to them is guarded by isDetached().
 * Network and database work goes through RxSchedulers.compose(), so callbacks arrive wherever that
 * transformer delivers them.
 */
package com.evdanix.ai_class.ui_new.teacher_dialogue

import com.evdanix.duiadown.DuiaDownData
import com.evdanix.module_frame.ai_class.TeacherDialogueBean
import com.evdanix.textdown.DownTaskEntity
import com.evdanix.textdown.TextDownBean
import com.evdanix.textdown.dao.TextDownBeanDao
import com.evdanix.tool_core.api.ReuseCoreApi
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import api.ApiService
import textdown.TextDownDbHelper
import com.evdanix.tool_core.helper.UserSession
import app.utils.StringUtils2

/**
 * 老师问答列表业务：加载列表、加载PDF下载状态、订阅、关注红文案。
 */
class TeacherDialoguePresenter(
    func1: () -> Unit,
    func2: () -> Unit,
    func4: (list: ArrayList<TeacherDialogueBean>?) -> Unit,
    func5: () -> Unit,
    func6: (list: ArrayList<String>?) -> Unit
) {
    /**
     * Set once from func1 and kept private, so only detach() can replace it.
     */
    private var onStart: () -> Unit = func1

    /**
     * The setter is private, so from outside this class the callback can be read but only detach()
     * can change it.
     */
    var onFinish: () -> Unit = func2
        private set

    var onListLoaded: (list: ArrayList<TeacherDialogueBean>?) -> Unit = func4
        private set

    var onSubscribeDone: () -> Unit = func5
        private set

    var onRedCopyLoaded: (list: ArrayList<String>?) -> Unit = func6
        private set

    /**
     * Checked by every async callback before touching the UI lambdas, which also covers
     * onRedCopyLoaded even though detach() keeps it.
     */
    private var detached = false

    fun isDetached(): Boolean = detached

    /** 生命周期结束，置空回调（onRedCopyLoaded 除外），后续异步操作不再触发 UI */
    fun detach() {
        detached = true
        // Swapping in empty lambdas means the presenter no longer holds the UI's original
        // functions.
        onStart = {}
        onFinish = {}
        onListLoaded = {}
        onSubscribeDone = {}
    }

    /** 加载老师问答列表 */
    fun loadDialogues(classId: Int, skuId: Int, className: String) {
        // The request is keyed by class, SKU and the current user's id.
        ServiceGenerator.getService(ApiService::class.java)
            .getTeacherDialogues(classId, skuId, UserSession.getUserId())
            .compose(RxSchedulers.compose())
            .subscribe(object : BaseObserver<ArrayList<TeacherDialogueBean>>() {
                // A transport error is reported the same way as an empty list: onListLoaded(null).
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (!isDetached()) {
                        onListLoaded(null)
                    }
                }

                // A server-side failure wrapped in BaseModel also yields a null list.
                override fun onException(baseModel: BaseModel<*>?) {
                    super.onException(baseModel)
                    if (!isDetached()) {
                        onListLoaded(null)
                    }
                }

                override fun onSuccess(t: ArrayList<TeacherDialogueBean>?) {
                    if (!isDetached()) {
                        if (StringUtils2.isNotEmpty(t)) {
                            // Numbers items from 0 in server order, so a three-item response gets
                            // orderNum 0, 1, 2.
                            var i = 0
                            t?.forEach {
                                it.skuId = skuId
                                it.classId = classId
                                it.className = className
                                it.orderNum = i++
                            }
                            // A non-empty list is not delivered yet; updatePdfStates with
                            // fromSubscribe false calls onListLoaded with this same list after the
                            // database lookup.
                            updatePdfStates(className, skuId, classId, t, false)
                        } else {
                            onListLoaded(null)
                        }
                    }
                }
            })
    }

    /**
     * 同步下载状态：先检查 DuiaDownData 中是否有当前类型的下载任务，
     * 如果有则将下载状态映射到 TeacherDialogueBean 上。
     */
    fun syncDownState(dialogueBeans: ArrayList<TeacherDialogueBean>) {
        // Reads every download task currently held by DuiaDownData and maps matching ones onto the
        // given beans in place; nothing is returned or called back.
        val values: Collection<DownTaskEntity>? = DuiaDownData.getDownTasks().values

        if (values.isNullOrEmpty()) return
        if (!StringUtils2.isNotEmpty(dialogueBeans)) return

        // The first bean's classId stands for the whole list, which matches what loadDialogues
        // assigns.
        val classId = dialogueBeans[0].classId

        // Keeps only tasks with downType 40 whose string classId equals this class; for classId
        // 12, a task with classId "12" is kept.
        val filteredTasks = values.filter { task ->
            task.downType == 40 &&
                classId.toString() == task.classId
        }.toList()

        // Every bean is compared with every filtered task, and state, file name and path are
        // copied only when the state differs. If several tasks share a course id, the last one
        // whose state differs from the bean's current state wins.
        dialogueBeans.forEach { bean ->
            filteredTasks.forEach { task ->
                if (bean.id.toLong() == task.courseId && bean.downState != task.downState) {
                    bean.downState = task.downState
                    bean.fileName = task.fileName
                    bean.filePath = task.filePath
                }
            }
        }
    }

    /**
     * 加载 PDF 下载状态（根据本地数据库判断 PDF 是否已下载）。
     * 查询完成后回调 onSubscribeDone 或 onListLoaded。
     */
    fun updatePdfStates(
        className: String,
        skuId: Int,
        classId: Int,
        dialogueBeans: ArrayList<TeacherDialogueBean>?,
        fromSubscribe: Boolean
    ) {
        // For a null or empty list this returns at once, and neither onSubscribeDone nor
        // onListLoaded is called.
        if (!StringUtils2.isNotEmpty(dialogueBeans)) return

        // The database query runs in PdfStateUpdater and writes statePdf into the beans, so the
        // list handed on afterwards already carries those values.
        Observable.create(PdfStateUpdater(classId, dialogueBeans))
            .compose(RxSchedulers.compose())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: Boolean) {
                    handleResult(t)
                }

                // Error and completion both deliver, so the caller always gets the list or the
                // subscribe signal whether or not the query succeeded.
                override fun onError(e: Throwable) {
                    if (!isDetached()) {
                        if (fromSubscribe) {
                            onSubscribeDone()
                        } else {
                            onListLoaded(dialogueBeans)
                        }
                    }
                }

                override fun onComplete() {
                    if (!isDetached()) {
                        if (fromSubscribe) {
                            onSubscribeDone()
                        } else {
                            onListLoaded(dialogueBeans)
                        }
                    }
                }

                private fun handleResult(t: Boolean) {
                    // result not used; actual callback decided in onComplete/onError
                }
            })
    }

    /** 查找本地 PDF 记录 */
    fun findPdfBean(classId: Int, mockId: Int): TextDownBean? {
        // Runs synchronously on the calling thread. It matches course id mockId, the class id and
        // downType 6, and returns the first record or null.
        val daoSession = TextDownDbHelper.getInstance().daoSession
        val list = daoSession.textDownBeanDao.queryBuilder()
            .where(
                TextDownBeanDao.Properties.CourseId.eq(mockId),
                TextDownBeanDao.Properties.ClassId.eq(classId),
                TextDownBeanDao.Properties.DownType.eq(6)
            )
            .build().list()
        return if (StringUtils2.isNotEmpty(list)) list[0] else null
    }

    /** 加载老师问答红文案，若已缓存则直接回调 */
    fun loadRedCopywritings() {
        // A non-empty cached list is returned at once, without onStart or onFinish.
        if (StringUtils2.isNotEmpty(ReuseCoreApi.livePlayRedCopywritings)) {
            if (!isDetached()) {
                onRedCopyLoaded(ReuseCoreApi.livePlayRedCopywritings)
            }
        } else {
            if (!isDetached()) {
                // onStart is called only on the network path, and each outcome below pairs it with
                // onFinish.
                onStart()
            }
            ReuseCoreApi.getExamQuery(object : MVPModelCallbacks<ArrayList<String>> {
                override fun onSuccess(t: ArrayList<String>?) {
                    if (!isDetached()) {
                        onFinish()
                        onRedCopyLoaded(t)
                    }
                }

                // Failures report null, so the UI cannot tell an error from an empty result.
                override fun onError(e: Throwable) {
                    if (!isDetached()) {
                        onFinish()
                        onRedCopyLoaded(null)
                    }
                }

                override fun onException(baseModel: BaseModel<*>?) {
                    if (!isDetached()) {
                        onFinish()
                        onRedCopyLoaded(null)
                    }
                }
            })
        }
    }

    /**
     * 订阅/取消订阅老师问答。
     *
     * @param teacherDialogueBean 要操作的对话 bean
     */
    fun toggleSubscribe(teacherDialogueBean: TeacherDialogueBean) {
        if (!isDetached()) {
            onStart()
        }
        // Status 0 sends flag 0 to subscribe, and any other status sends 1 to cancel. For example,
        // status 0 gives flag 0, and on success the count rises by one and the status becomes 1.
        // Status 2 gives flag 1, the count falls by one and the status becomes 0.
        val flag = if (teacherDialogueBean.subscribeStatus == 0) 0 else 1
        ServiceGenerator.getService(ApiService::class.java)
            .subscribeDialogue(teacherDialogueBean.id, flag, UserSession.getUserId(), "DFT")
            .compose(RxSchedulers.compose())
            .subscribe(object : BaseObserver<String>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                }

                // On failure the bean is left unchanged and the toast text depends on the flag.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (!isDetached()) {
                        onFinish()
                        ToastUtil.showToast(if (flag == 0) "预约失败" else "取消预约失败")
                    }
                }

                override fun onException(baseModel: BaseModel<*>?) {
                    super.onException(baseModel)
                    if (!isDetached()) {
                        onFinish()
                        ToastUtil.showToast(if (flag == 0) "预约失败" else "取消预约失败")
                    }
                }

                override fun onSuccess(t: String?) {
                    if (!isDetached()) {
                        onFinish()
                        if (flag == 0) {
                            // The count and status are updated locally instead of being fetched
                            // again, so they reflect only this toggle.
                            teacherDialogueBean.subscribCount += 1
                        } else {
                            teacherDialogueBean.subscribCount -= 1
                        }
                        teacherDialogueBean.subscribeStatus = if (flag == 0) 1 else 0
                        ToastUtil.showToast(if (flag == 0) "预约成功" else "取消预约成功")
                        // Called after the bean is changed, so the UI reads the new count and
                        // status.
                        onSubscribeDone()
                    }
                }
            })
    }

    // ============ 内部类 ============

    /**
     * 查询本地 PDF 下载记录，并写入对应 bean 的 statePdf。
     */
    private class PdfStateUpdater(
        private val classId: Int,
        private val dialogueBeans: ArrayList<TeacherDialogueBean>?
    ) : ObservableOnSubscribe<Boolean> {
        /**
         * Runs when updatePdfStates subscribes. It queries all downType 6 records for the class
         * once and matches them against the beans in memory.
         */
        override fun subscribe(e: ObservableEmitter<Boolean>) {
            val daoSession = TextDownDbHelper.getInstance().daoSession
            val pdfBeans = daoSession.textDownBeanDao.queryBuilder()
                .where(
                    TextDownBeanDao.Properties.ClassId.eq(classId),
                    TextDownBeanDao.Properties.DownType.eq(6)
                )
                .build().list()
            if (StringUtils2.isNotEmpty(pdfBeans)) {
                dialogueBeans?.forEach { bean ->
                    for (pdf in pdfBeans) {
                        // The record's courseId is narrowed to Int and compared with the bean id,
                        // and the first matching record decides.
                        if (pdf.courseId.toInt() == bean.id) {
                            // A record with downState 1 gives statePdf 2, and any other downState
                            // gives 1. Beans with no record keep their previous statePdf.
                            bean.statePdf = if (pdf.downState == 1) 2 else 1
                            break
                        }
                    }
                }
            }
            // Completes without emitting a value, so the observer's onComplete is what triggers
            // the callback.
            e.onComplete()
        }
    }
}
