/*
 * Shows the mock exam contest page for the skuId from the Intent: an exam list with sign-up, live,
 * replay, exam, report, ranking and courseware actions, plus optional class and description
 * panels. The exam list, class list and description load through the presenter, and each callback
 * signals its own channel. The loading screen leaves its loading state once all three have
 * signalled. Exam actions pass gates in order: nothing pending in currentExam, a logged-in user,
 * then share access. currentExam is set when a sign-up or download starts and cleared when it
 * ends, which holds other actions off meanwhile.
 */
package com.evdanix.mock.view

import com.jakewharton.rxbinding2.view.RxView
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.mock.dialog.MockExamShareLevel1Dialog
import com.evdanix.mock.dialog.MockExamShareLevel2Dialog
import com.evdanix.qbankapp.appqbank.bean.BaobanEntity
import com.evdanix.mock.entity.ClassMockExamsBean
import com.evdanix.mock.entity.ClassMockExamRecordBean
import com.evdanix.mock.entity.OpenMockExamBean
import com.evdanix.mock.other.ClickCourseWareEvent
import com.evdanix.mock.other.GoClassFinishCurrentEvent
import com.evdanix.mock.utils.getAccessFlag
import com.evdanix.mock.utils.MockCourseWareDownloader
import com.evdanix.mock.utils.MockReportHelper
import com.evdanix.mock.utils.TopSpaceItemDecoration
import com.evdanix.module_frame.mock.MockHelper
import com.evdanix.qbank.bean.home.HomeDescribeEntity
import com.evdanix.textdown.TextDownBean
import com.evdanix.textdown.dao.TextDownBeanDao
import com.evdanix.tool_core.base.DActivity
import com.evdanix.ai_class.dialog.OneBtTitleDialog
import com.evdanix.tool_core.helper.ActionDispatcher
import com.evdanix.tool_core.helper.ActivityTracker
import com.evdanix.tool_core.helper.EventStatHelper
import com.evdanix.tool_core.helper.TimeHelper
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.view.ProgressDialog
import com.evdanix_mock.R
import mockadapter.BaobanAdapter
import app.mock.ui.OpenMockExamAdapter
import mockevent.ActionEvent
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import mockpresenter.MockExamPresenter
import mock.findRecordById
import textdown.TextDownDbHelper
import textdown.TextDownManager
import util.DateUtil
import util.FileUtil
import app.utils.StringUtils2
import com.evdanix.tool_core.helper.UserSession
import java.util.concurrent.TimeUnit
import java.util.ArrayList
import java.util.HashMap

/**
 * 模拟大赛订单页面
 */
class MockExamOrderActivity : DActivity(), MockExamView {

    private lateinit var presenter: MockExamPresenter
    private lateinit var openMockExamAdapter: OpenMockExamAdapter
    private lateinit var baobanAdapter: BaobanAdapter
    /**
     * Stays -1 until initDataBeforeView reads the Intent extra, and stays -1 if the extra is
     * absent. It is passed unchanged to every presenter load, dialog and navigation call.
     */
    private var skuId = -1
    /**
     * Holds the exam whose sign-up or courseware download is in progress. While it is non-null,
     * isNoPendingExam blocks every gated action, and onActionEventeinfo processes download events.
     */
    private var currentExam: ClassMockExamsBean? = null
    /**
     * Set by the exam list callback. Both share dialogs dereference it with !!, so they need
     * showOpenMockExam to have run first.
     */
    private var openMockExamBean: OpenMockExamBean? = null
    private var textDownBeanDao: TextDownBeanDao? = null
    private var fileDownloadManager: TextDownManager? = null
    /**
     * Local download records keyed by exam id. The map is refilled on each exam list callback and
     * the same instance is handed to MockCourseWareDownloader, so this screen sees the
     * downloader's changes to it.
     */
    private val downloadBeans = HashMap<Long, TextDownBean>()
    private var shareLoadingDialog: ProgressDialog? = null
    /**
     * Becomes true on the first exam list callback. After that, resumes no longer reset the
     * loading layout, and the page-view report has already been sent for this activity instance.
     */
    private var initialized = false

    /**
     * The default constructor makes each channel a rendezvous channel. A send suspends until the
     * combine collector receives it, which is why the signal methods send from a launched
     * coroutine.
     */
    private val pendingReadyChannel = Channel<Boolean>()
    private val dataReadyChannel = Channel<Boolean>()
    private val viewReadyChannel = Channel<Boolean>()

    override fun getCreateViewLayoutId(): Int = R.layout.mock_activity_mock_order_layout

    override fun findView(view: View?, savedInstanceState: Bundle?) {
        initLoadingView(R.id.loading_layout)
    }

    override fun initDataBeforeView() {
        skuId = intent.getIntExtra("skuId", -1)
        presenter = MockExamPresenter(this)
        textDownBeanDao = TextDownDbHelper.getInstance().daoSession.textDownBeanDao
        fileDownloadManager = TextDownManager.getInstance()
    }

    override fun initListener() {
        // throttleFirst lets only the first click in each 1000 ms window through, so a quick
        // double tap opens one dialog, not two. Every clickable view here uses the same throttle.
        RxView.clicks(findViewById<View>(R.id.image_sharenow)!!)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { showShareLevel2Dialog() }

        RxView.clicks(findViewById<View>(R.id.iv_describe_close)!!)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { onDescribeCloseClick() }
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        initTypefaces()

        findViewById<RecyclerView>(R.id.rv_open_mock_exam)!!.apply {
            layoutManager = LinearLayoutManager(this@MockExamOrderActivity)
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            // The adapter's row buttons all call back into openMockExamListener.
            openMockExamAdapter = OpenMockExamAdapter(this@MockExamOrderActivity, openMockExamListener)
            adapter = openMockExamAdapter
            addItemDecoration(TopSpaceItemDecoration(6f))
        }

        findViewById<RecyclerView>(R.id.rv_baoban)!!.apply {
            layoutManager = LinearLayoutManager(this@MockExamOrderActivity)
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            baobanAdapter = BaobanAdapter(this@MockExamOrderActivity)
            adapter = baobanAdapter
            addItemDecoration(TopSpaceItemDecoration(20f))
        }

        // Starts only the class list and description loads. The exam list loads in onResume, so it
        // refreshes every time the screen comes back to the front.
        loadData()
    }

    override fun onResume() {
        super.onResume()
        if (!initialized) {
            // State 0 is set only before the first exam list arrives, and initDataAfterView sets
            // state 1 once all loads have reported. Later resumes refresh without showing it
            // again.
            setLoadingLayoutState(0)
        }
        // Runs on every resume, so the exam list, its download records and the pending signal
        // refresh whenever the user returns, for example from the login screen opened by
        // isLoggedIn.
        presenter.loadOpenMockExams(0)
    }

    private fun initTypefaces() {
        val dinRegular = Typeface.createFromAsset(assets, "fonts/DINPro-Regular.otf")
        val dinBold = Typeface.createFromAsset(assets, "fonts/dinpro_bold.otf")
        findViewById<TextView>(R.id.tv_title)!!.typeface = dinRegular
        findViewById<TextView>(R.id.btn_mock_history)!!.typeface = dinBold

        RxView.clicks(findViewById<View>(R.id.iv_back)!!)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { onBackClicked() }

        RxView.clicks(findViewById<View>(R.id.btn_mock_history)!!)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { onHistoryClicked() }
    }

    private fun onBackClicked() {
        finish()
    }

    private fun onHistoryClicked() {
        // isLoggedIn opens the login screen itself, so a tap while signed out only leads there.
        if (isLoggedIn()) {
            MockHelper.getInstance().jumpToMockExamHistory(this, 0, skuId)
        }
    }

    private fun loadData() {
        // These answer through showBaobanList and showDescribe, which send the data and view
        // signals.
        presenter.loadBaobanList(skuId)
        presenter.loadDescribe(skuId)
    }

    // ========== 信号通知 ==========

    private fun signalPendingReady() = MainScope().launch { pendingReadyChannel.send(true) }
    /**
     * Each signal runs in its own MainScope coroutine, so the suspending send never blocks the
     * callback that triggered it.
     */
    private fun signalDataReady() = MainScope().launch { dataReadyChannel.send(true) }
    private fun signalViewReady() = MainScope().launch { viewReadyChannel.send(true) }

    override fun initDataAfterView() {
        // 三路数据都返回后才切换加载页状态
        MainScope().launch {
            // combine emits only after each of the three flows has emitted at least once, then
            // again with the latest values on any later emission. Every sender sends true, so
            // later exam list signals after a resume just set state 1 again.
            combine(
                pendingReadyChannel.receiveAsFlow(),
                dataReadyChannel.receiveAsFlow(),
                viewReadyChannel.receiveAsFlow()
            ) { a, b, c -> a && b && c }.collect { allReady ->
                if (allReady) setLoadingLayoutState(1)
            }
        }
    }

    // ========== OpenMockExamView 接口实现 ==========

    private val openMockExamListener = object : OpenMockExamView.OpenMockExamViewListener {
        override fun onSignUp(exam: ClassMockExamsBean) {
            Log.d("OpenMockExamAdapter", "signUpExam : " + exam.hashCode())
            // The gates short-circuit left to right, so the login screen opens only when nothing
            // is pending, and the share dialog only after login passes. currentExam is set before
            // the request, so taps on any row are rejected until onAppointmentSuccess clears it.
            if (isNoPendingExam() && isLoggedIn() && showShareLevel1Dialog()) {
                showShareLoading()
                currentExam = exam
                presenter.signUp(exam.openMockExamId, exam.id, getAccessFlag())
            }
        }

        override fun onLiveWatch(exam: ClassMockExamsBean) {
            Log.d("OpenMockExamAdapter", "goToLiving")
            // Here the share check comes before any login check. Login is asked for only once the
            // exam type has a room id.
            if (!isNoPendingExam() || !showShareLevel1Dialog()) return
            // Type 1 needs a ccRoomId and type 2 needs a genseeId. Any other type, or a missing
            // id, shows the failure toast and returns without a login check.
            val canVisit = if (exam.type == 1 && StringUtils2.isNotEmpty(exam.ccRoomId)) {
                isLoggedIn()
            } else if (exam.type == 2 && StringUtils2.isNotEmpty(exam.genseeId)) {
                isLoggedIn()
            } else {
                ToastUtil.showMessage("打开直播失败！")
                return
            }
            if (canVisit) toLivingRoom(exam)
        }

        override fun onPdfClick(exam: ClassMockExamsBean) {
            Log.d("OpenMockExamAdapter", "goToPdf")
            if (isNoPendingExam() && isLoggedIn() && showShareLevel1Dialog()) {
                // Only posts the event. onClickCourseWareEvent, subscribed on the main thread,
                // then opens or downloads the courseware.
                ActivityTracker.post(ClickCourseWareEvent(exam, 2))
            }
        }

        override fun onViewReport(exam: ClassMockExamsBean) {
            Log.d("OpenMockExamAdapter", "viewReport")
            if (isNoPendingExam() && isLoggedIn() && showShareLevel1Dialog()) {
                runWithRecord(exam) { record ->
                    if (TimeHelper.getCurrentTime() >= exam.reportTime) {
                        MockReportHelper.toReport(
                            0,
                            record.paperId,
                            record.examStates,
                            record.userPaperId,
                            record.examId,
                            exam.reportTime,
                            0,
                            exam.name,
                            true
                        )
                    } else {
                        ToastUtil.showMessage("本次考试报告于${DateUtil.format(exam.reportTime, "yyyy-MM-dd HH:mm")}后可以查看")
                    }
                }
            }
        }

        override fun onStartExam(exam: ClassMockExamsBean) {
            Log.d("OpenMockExamAdapter", "immediateExam")
            if (isNoPendingExam() && isLoggedIn() && showShareLevel1Dialog()) {
                runWithRecord(exam) { record ->
                    MockReportHelper.toExam(
                        record.paperId.toString(),
                        record.examId,
                        record.examStates,
                        record.userPaperId,
                        exam.reportTime,
                        0
                    )
                }
            }
        }

        override fun onReplay(exam: ClassMockExamsBean) {
            Log.d("OpenMockExamAdapter", "playbackVideo")
            // Replay has no login gate, only the pending and share gates.
            if (isNoPendingExam() && showShareLevel1Dialog()) {
                toRecordPlayback(exam)
            }
        }

        override fun onContinueExam(exam: ClassMockExamsBean) {
            Log.d("OpenMockExamAdapter", "continueExam")
            // Continuing takes exactly the start path, including its gates and record check.
            onStartExam(exam)
        }

        override fun onNotStarted(exam: ClassMockExamsBean) {
            Log.d("OpenMockExamAdapter", "waitLiving : " + exam.hashCode())
            ToastUtil.showToast("直播未开始")
        }

        override fun onWaitExam(exam: ClassMockExamsBean) {
            Log.d("OpenMockExamAdapter", "waitExam")
            ToastUtil.showToast("考试尚未开始")
        }

        override fun onRankClick(exam: ClassMockExamsBean) {
            Log.d("OpenMockExamAdapter", "goToPhb")
            if (!isNoPendingExam() || !isLoggedIn() || !showShareLevel1Dialog()) return
            // There are three windows. Before examStartTime a "not yet started" toast shows, and
            // from reportTime on the ranking report opens. In between, a "being generated" toast
            // shows. Example: start 10:00, report 12:00 and a tap at 11:00 gives the middle toast.
            if (TimeHelper.getCurrentTime() < exam.examStartTime) {
                ToastUtil.showToast("未到开考时间")
            } else if (TimeHelper.getCurrentTime() >= exam.reportTime) {
                val record = exam.classMockExamRecordBean
                if (record == null) {
                    ToastUtil.showToast("试卷已禁用")
                    return
                }
                // Passes 1 where the report path passes 0, and takes paperId and states from the
                // exam rather than from the record.
                MockReportHelper.toReport(
                    1,
                    exam.paperId.toString(),
                    exam.states,
                    record.userPaperId.toString(),
                    exam.id,
                    exam.reportTime,
                    0,
                    record.reportId.toString(),
                    true
                )
            } else {
                ToastUtil.showToast("排行榜正在生成，请稍后查看")
            }
        }
    }

    // ========== 数据回调 ==========

    /**
     * 接口回调，刷新模考列表数据
     */
    override fun showOpenMockExam(bean: OpenMockExamBean, downloadBeans: Map<Long, TextDownBean>) {
        openMockExamBean = bean
        if (!initialized) {
            initialized = true
            reportOpenMockExamView(bean.openMockExamId)
        }
        // The map is cleared and refilled rather than replaced. This keeps the instance already
        // given to any downloader.
        this.downloadBeans.clear()
        this.downloadBeans.putAll(downloadBeans)
        // Signals on every call, including refreshes after the loading state has already switched.
        signalPendingReady()
        requestOpenMockExamList(bean.openMockExamId)
        // Binding runs last, and it attaches each exam's record as it binds.
        bindExamList(bean)
    }

    override fun onCountUpdated(count: Int) {
    }

    override fun onAppointmentSuccess() {
        // The callback is ignored if no sign-up is pending.
        val exam = currentExam ?: return
        MainScope().launch {
            // After a 300 ms pause the loading dialog closes. The pending exam object is then
            // edited in place and the whole list redrawn.
            delay(300)
            hideShareLoading()
            exam.isAppointment = 1
            exam.appointmentNum += 1
            openMockExamAdapter.notifyDataSetChanged()
            // Clearing currentExam reopens the gates for every row.
            currentExam = null
            ToastUtil.showToast("报名成功，开考10分钟有短信提醒")
        }
    }

    override fun showLivingRedDialog(redpackMessages: ArrayList<String>?) {
    }

    override fun showBaobanList(baobanList: List<BaobanEntity>?) {
        // Both branches send the data signal, so an empty or null class list still lets the
        // loading screen finish.
        if (StringUtils2.isNotEmptyList(baobanList)) {
            findViewById<TextView>(R.id.tv_label_baoban)!!.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_baoban)!!.visibility = View.VISIBLE
            baobanAdapter.setList(baobanList)
        } else {
            findViewById<TextView>(R.id.tv_label_baoban)!!.visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_baoban)!!.visibility = View.GONE
        }
        signalDataReady()
    }

    override fun showDescribe(entity: HomeDescribeEntity?) {
        // The panel needs both a non-empty title and a non-empty description, or it is left as the
        // layout has it. The view signal is sent either way. Flag 0 is FROM_HTML_MODE_LEGACY.
        if (entity != null && !entity.title.isNullOrEmpty() && !entity.describe.isNullOrEmpty()) {
            findViewById<ConstraintLayout>(R.id.cl_describe)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_describe_title)!!.text = entity.title
            findViewById<TextView>(R.id.tv_describe_content)!!.text = HtmlCompat.fromHtml(entity.describe, 0)
        }
        signalViewReady()
    }

    // ========== Presenter 委托方法 ==========

    private fun requestOpenMockExamList(id: Int) {
        presenter.requestOpenMockExamList(id)
    }

    private fun reportOpenMockExamView(id: Int) {
        // The "1" separates this page-level report from the "3" and "4" sent per exam on the live
        // and replay paths.
        presenter.reportExamView(id.toString(), "1")
    }

    // ========== EventBus ==========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishCurrent(event: GoClassFinishCurrentEvent) {
        // Lets another screen close this one by posting GoClassFinishCurrentEvent.
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionEventeinfo(eventInfo: ActionEvent) {
        // Only type 0 events are handled, and only while currentExam is set.
        if (eventInfo.type == 0 && currentExam != null) {
            var hasExpired = false
            // A bean whose file path has no task left in the download manager counts as finished:
            // it is marked state 1, saved through the DAO and its file refreshed. Example: beans
            // for exams 5 and 7, with only 7 still queued, marks 5 done, and opens it if 5 is
            // current.
            for (taskId in downloadBeans.keys) {
                if (fileDownloadManager!!.findTaskByPath(downloadBeans[taskId]!!.filePath) == null) {
                    downloadBeans[taskId]!!.downloadState = 1
                    textDownBeanDao!!.update(downloadBeans[taskId])
                    FileUtil.refreshFile(downloadBeans[taskId]!!.filePath)
                    hasExpired = true
                }
            }
            // onPdfDownloaded clears currentExam, so later events are ignored until another
            // download starts. A failed download has already dropped its bean, and ends it too.
            if (hasExpired || !downloadBeans.containsKey(currentExam!!.id.toLong())) onPdfDownloaded(currentExam!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickCourseWareEvent(event: ClickCourseWareEvent) {
        val exam = event.classMockExam
        // A missing entry means this exam has no download record, so a new download starts.
        val textDownBean = downloadBeans[exam.id.toLong()]
        var handled = false
        if (textDownBean != null) {
            // A stored URL that differs from the one derived from pptUrl means the courseware has
            // changed. The old record is deleted through the callback, and the dialog's button
            // starts a fresh download.
            if (textDownBean.downloadUrl == MockCourseWareDownloader.toDownloadUrl(exam.pptUrl)) {
                // State 1 is the finished state set in onActionEventeinfo. Any other state counts
                // as still downloading.
                if (1 == textDownBean.downloadState) {
                    val intent = Intent(this, OpenTextActivity::class.java)
                    intent.putExtra("fileName", exam.name)
                    intent.putExtra("source", 2)
                    // The path is looked up again under the bean's courseWareId key, so that key
                    // must also be in the map.
                    intent.putExtra("filePath", downloadBeans[textDownBean.courseWareId]!!.filePath)
                    startActivity(intent)
                } else {
                    ToastUtil.showMessage("下载中")
                }
            } else {
                MockHelper.getInstance().mockCallBack
                    .delRecord(textDownBean.filePath, exam.classId, exam.id, exam.name, exam.name)
                OneBtTitleDialog.newInstance(false, false, 17).setActionTxt("知道了")
                    .setTitleTxt("老师更新了课件内容，需要重新缓存")
                    .setActionClick { startCourseWareDownload(exam) }
                    .show(supportFragmentManager, null)
            }
            handled = true
        }
        if (!handled) startCourseWareDownload(exam)
    }

    // ========== 下载相关 ==========

    private fun onPdfDownloaded(exam: ClassMockExamsBean) {
        Log.d("startDownLoad", "pdfDownloadStateChange")
        // Cleared first so that later download events and taps are accepted again, even when
        // nothing opens.
        currentExam = null
        val textDownBean = downloadBeans[exam.id.toLong()]
        // The viewer opens only if this exam's own bean has finished. A download that ended
        // without a bean just returns.
        if (textDownBean != null && 1 == textDownBean.downloadState) {
            val intent = Intent(this, OpenTextActivity::class.java)
            intent.putExtra("fileName", exam.name)
            intent.putExtra("source", 2)
            intent.putExtra("filePath", downloadBeans[exam.id.toLong()]!!.filePath)
            startActivity(intent)
        }
    }

    private fun startCourseWareDownload(exam: ClassMockExamsBean) {
        // The trailing lambda sets currentExam once the task starts, which arms onActionEventeinfo
        // for this exam.
        MockCourseWareDownloader(this).startDownload(
            exam, textDownBeanDao, exam.name, "1", "",
            1, UserSession.getUserId().toInt(), downloadBeans, fileDownloadManager
        ) {
            currentExam = exam
            Log.d("startDownLoad", "startDownLoad in task")
        }
    }

    // ========== 直播/回放跳转 ==========

    private fun toLivingRoom(exam: ClassMockExamsBean) {
        // Reports the click for the contest and a "3" view for the exam before passing the live
        // room fields and skuId to the mock callback.
        presenter.reportExamClick(exam.openMockExamId)
        presenter.reportExamView(exam.id.toString(), "3")
        MockHelper.getInstance().mockCallBack.toMockLiving(
            exam.classStartTime, exam.classEndTime, 0, exam.id, exam.type,
            exam.ccRoomId, exam.playPass, exam.genseeId, exam.name,
            exam.authorityUserId, exam.teacherName, exam.liveRoomSignature,
            exam.talkType, exam.redpackNotice, skuId
        )
        EventStatHelper.trackLiving("模考大赛", "1")
    }

    private fun toRecordPlayback(exam: ClassMockExamsBean) {
        // Reports the same way as the live path but with "4", then the callback opens the
        // recording.
        presenter.reportExamClick(exam.openMockExamId)
        presenter.reportExamView(exam.id.toString(), "4")
        MockHelper.getInstance().mockCallBack.toMockRecord(
            exam.classStartTime, exam.classEndTime, 0, exam.id, exam.type,
            exam.ccRoomId, exam.videoId, exam.ccLiveId, exam.playPass,
            exam.genseeId, exam.name, exam.authorityUserId, exam.teacherName,
            exam.liveRoomSignature, skuId
        )
        EventStatHelper.trackRecord("模考大赛", "2")
    }

    // ========== 辅助方法 ==========

    private fun bindExamList(bean: OpenMockExamBean) {
        // apply returns the same exam object, so this attaches each record in place. The rows and
        // runWithRecord read that attached record later.
        val exams = bean.classMockExams.map { exam ->
            exam.apply { classMockExamRecordBean = bean.findRecordById(exam.id) }
        }
        openMockExamAdapter.setList(exams)
    }

    /**
     * The first gate for every action except the two toast-only ones, onNotStarted and onWaitExam.
     */
    private fun isNoPendingExam(): Boolean = currentExam == null

    private fun isLoggedIn(): Boolean {
        // When not logged in, this opens the login screen (ActionDispatcher.LOGIN) with the login scene parameters and
        // returns false, so callers drop the action.
        if (UserSession.isLogin()) return true
        val params = Bundle()
        params.putString("type", "duiaapp")
        params.putString("task", "finish")
        params.putString("scene", "modeltcont_index")
        params.putString("position", "r_wrmkzc_modelregister")
        ActionDispatcher.dispatch(ActionDispatcher.LOGIN, params)
        return false
    }

    private fun runWithRecord(exam: ClassMockExamsBean, block: (ClassMockExamRecordBean) -> Unit) {
        val record = exam.classMockExamRecordBean
        if (record != null) {
            // Enabled means enableStatus 3. Any other status, or no record at all, shows the same
            // disabled toast and skips both the block and the click report.
            if (3 != record.enableStatus) {
                ToastUtil.showToast("试卷已禁用")
                return
            }
            block(record)
            // The click is reported only after the block has run.
            presenter.reportExamClick(exam.openMockExamId)
        } else {
            ToastUtil.showToast("试卷已禁用")
        }
    }

    private fun showShareLevel1Dialog(): Boolean {
        // With share access it returns true and the caller carries on. Without it, the dialog
        // shows at most the first two exams and false drops the tap.
        if (presenter.hasShareAccess()) return true

        val openMockExamId = openMockExamBean!!.openMockExamId
        val exams = openMockExamBean!!.classMockExams
        val helper = MockExamShareLevel1Dialog.create(this, skuId, openMockExamId, exams.take(2))
        helper.setWidth(1f)
        helper.show(supportFragmentManager, "checkToShare")

        return false
    }

    private fun showShareLevel2Dialog() {
        val bean = openMockExamBean!!
        // Opened from the share button, with the same first two exams, but without checking access
        // first.
        val helper = MockExamShareLevel2Dialog.create(this, skuId, bean.openMockExamId, bean.classMockExams.take(2))
        helper.setWidth(1f)
        helper.show(supportFragmentManager, "share")
    }

    private fun onDescribeCloseClick() {
        findViewById<ConstraintLayout>(R.id.cl_describe)!!.visibility = View.GONE
        // The panel hides locally at once, but the presenter is only told when the user is logged
        // in.
        if (UserSession.isLogin()) presenter.closeDescribe(skuId)
    }

    // ========== MockExamView 接口实现 ==========

    override fun RequestInterfaceAgain() {
        presenter.loadOpenMockExams(0)
        // Reloads all three sources. Each callback signals again, so state 1 is set once more.
        loadData()
    }

    override fun setLoadingLayoutState(state: Int) {
        super.setLoadingLayoutState(state)
    }

    override fun finishActivity() {
        finish()
    }

    override fun showShareLoading() {
        // Each call creates a new dialog and overwrites the field, so hideShareLoading dismisses
        // only the most recent one.
        shareLoadingDialog = ProgressDialog().apply {
            setShowText(true)
            setMessage("加载中...")
            show(supportFragmentManager, "loading")
        }
    }

    override fun hideShareLoading() {
        shareLoadingDialog?.dismiss()
        shareLoadingDialog = null
    }

    override fun onClick(v: View?) {
    }

    companion object
}
