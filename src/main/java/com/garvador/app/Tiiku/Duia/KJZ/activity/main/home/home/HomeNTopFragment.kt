/*
 * Shows the top of one subject's home page: a list of practice papers or chapters, a count of
 * unresolved wrong answers, an exam-date countdown and a carousel of cached video courses. The
 * list of subjects is read from StorageUtils, and the subject at this fragment's position picks
 * every request. Each network result updates the views and adds to or subtracts from itemHeight, a
 * height in dp, which heightChange converts to pixels and passes to the listener set by the host.
 * When a request fails, cached paper lists and exam statistics are used instead, and successful
 * responses refresh those caches. EventBus messages 1000 and 1004 trigger reloads, and clicks post
 * message 1005.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.config.AppConfig
import util.DensityUtils
import com.evdanix.qbankbase.api.QbankApi
import com.evdanix.qbankbase.api.QbankApi2
import com.evdanix.qbankbase.bean.ASList
import com.evdanix.duiba.kjb_lib.entity.BaseModle
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.bean.Subject
import com.evdanix.qbankbase.bean.UserSubjectStatistics
import com.evdanix.qbankbase.utils.DateUtils
import com.evdanix.qbankbase.ui.qbanklist.QbankSpecialPracticeLiv2Activity
import com.evdanix.suishenxue.reminder.ExamCountdownNotifier
import com.evdanix.teacher.view.NoticeDialog
import com.evdanix.video.bean.UserVideoInfo
import com.evdanix.video.utils.CacheManager
import com.evdanix.xn.XnChat
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garvador.app.Tiiku.Duia.KJZ.R
import com.garvador.app.Tiiku.Duia.KJZ.adapters.HomeQbankAdapter
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseFragment
import com.garvador.app.Tiiku.Duia.KJZ.bean.MessageEvent
import com.garvador.app.Tiiku.Duia.KJZ.bean.SubjectVo
import com.garvador.app.Tiiku.Duia.KJZ.bean.VideoVo
import com.garvador.app.Tiiku.Duia.KJZ.util.ActivityJumpUtil
import com.garvador.app.Tiiku.Duia.KJZ.util.FrescoImageLoader
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils
import com.garvador.app.Tiiku.Duia.KJZ.util.StorageUtils
import com.garvador.app.Tiiku.Duia.KJZ.util.TimeUtils
import com.garvador.app.Tiiku.Duia.KJZ.view.RecyclerViewBanner
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Must be built with a "position" argument, which onCreateView reads with !!. jumpToVideo needs a
 * parent fragment, because it uses parentFragment!!.
 */
class HomeNTopFragment : BaseFragment() {
    /**
     * Root view inflated in onCreateView. Every lookup in initView and the later findViewById call
     * in initListener need it to be set first.
     */
    lateinit var mView : View
    lateinit var homeQbankAdapter: HomeQbankAdapter

    /**
     * Index into StorageUtils' subject list. It is also passed as the "position" extra when the
     * video list is opened.
     */
    var position : Int = 0
    /**
     * Question-bank subject id for this page. A value of 0 means no subject was found, and in that
     * case the paper, wrong-count and exam-date requests are all skipped.
     */
    var subjectId : Int = 0

    lateinit var rl_qbank_special : RecyclerView
    lateinit var rl_qbank_error : RelativeLayout
    lateinit var rl_test_date : RelativeLayout
    lateinit var rl_top_video : RelativeLayout

    lateinit var tv_video_all : TextView
    lateinit var tv_home_top_video_title : TextView
    lateinit var tv_home_top_qbank_title : TextView
    lateinit var ll_main : LinearLayout
    lateinit var tv_qbank_all : TextView
    lateinit var tv_test_date : TextView
    lateinit var tv_how_todo : TextView
    lateinit var ll_video_all : LinearLayout
    lateinit var rc_video : RecyclerViewBanner
    lateinit var ll_qbank_all : LinearLayout
    lateinit var iv_adv : SimpleDraweeView
    lateinit var ll_video_layout : LinearLayout




    /**
     * 视频实体类
     */
    var videoVo : VideoVo? = null

    /**
     * Receives the computed page height in pixels. It does nothing until
     * setViewHeightChangeListener replaces it.
     */
    var onViewHeightChangeListener: (height : Int) -> Unit = {}

    public fun setViewHeightChangeListener(listener : (height : Int) -> Unit) {
        this.onViewHeightChangeListener = listener
    }

    lateinit var tv_qbank_error_num: TextView

    lateinit var tv_qbank_countdate_text: TextView

    /**
     * Height of the page in dp. It starts at 410, each paper row adds 65, the wrong-answer row
     * adds 45, and an empty video section takes 280 away. A page with no subject drops to 335.
     */
    var itemHeight : Int = 410

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    /**
     * Registers with EventBus here, and onDestroyView unregisters it. The two calls must stay
     * paired, or a recreated view would register twice.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        EventBus.getDefault().register(this)
        // The subject id is resolved before any view exists, so onActivityCreated can start
        // requests straight away.
        position = arguments!!.getInt("position")
        initSubjectId()
        mView = inflater?.inflate(R.layout.fragment_home_n_top, container, false)!!
        return mView
    }

    /**
     * Any position at or past the end of the subject list gives 0. For example, position 3 with 3
     * subjects gives 0, which later hides the exam date.
     */
    private fun initSubjectId() {
        subjectId = if (position  < StorageUtils.getSubgectList(mContext).size){
            (StorageUtils.getSubgectList(mContext)[position] as SubjectVo).tikuSubjectId
        } else{
            0
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Message 1000 reloads only the question-bank data. Message 1004 also resets the height to its
     * base, resolves the subject again and requests the exam date again.
     */
    @Subscribe
    public fun onEvent(event: MessageEvent) {
        if (event.what == 1000) {
            initQbankData()
        }else if (event.what == 1004){
            itemHeight = 410
            initSubjectId()
            initQbankData()
            initDayNum()
        }
    }

    /**
     * initView has to run first: initData starts requests whose callbacks write to the lateinit
     * views, and initListener attaches handlers to them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
        initListener()
    }


    private fun initView() {

        tv_video_all = mView.findViewById<TextView>(R.id.tv_video_all)!!
        NetworkUtils.setTypeface(tv_video_all)

        tv_qbank_all = mView.findViewById<TextView>(R.id.tv_qbank_all)!!
        NetworkUtils.setTypeface(tv_qbank_all)

        tv_home_top_video_title = mView.findViewById<TextView>(R.id.tv_home_top_video_title)!!
        NetworkUtils.setTypeface(tv_home_top_video_title)

        tv_home_top_qbank_title = mView.findViewById<TextView>(R.id.tv_home_top_qbank_title)!!
        NetworkUtils.setTypeface(tv_home_top_qbank_title)

        iv_adv = mView.findViewById<SimpleDraweeView>(R.id.iv_adv)!!
        ll_video_layout = mView.findViewById<LinearLayout>(R.id.ll_video_layout)!!

        rl_top_video = mView.findViewById<RelativeLayout>(R.id.rl_top_video)!!
        rl_test_date = mView.findViewById<RelativeLayout>(R.id.rl_test_date)!!
        tv_qbank_countdate_text = mView.findViewById<TextView>(R.id.tv_qbank_countdate_text)!!

        ll_main = mView.findViewById<LinearLayout>(R.id.ll_main)!!

        tv_test_date = mView.findViewById<TextView>(R.id.tv_test_date)!!

        tv_how_todo = mView.findViewById<TextView>(R.id.tv_how_todo)!!
        NetworkUtils.setTypeface(tv_how_todo)

        ll_video_all = mView.findViewById<LinearLayout>(R.id.ll_video_all)!!
        rc_video = mView.findViewById<RecyclerViewBanner>(R.id.rc_video)!!

        ll_qbank_all = mView.findViewById<LinearLayout>(R.id.ll_qbank_all)!!

        rl_qbank_error = mView.findViewById<RelativeLayout>(R.id.rl_qbank_error)!!
        tv_qbank_error_num = mView.findViewById<TextView>(R.id.tv_qbank_error_num)!!
        rl_qbank_special = mView.findViewById<RecyclerView>(R.id.rl_qbank_special)!!
        // The list is placed inside a scrolling parent. Turning off nested scrolling keeps the
        // parent scrolling, and the parent's size comes from the height computed here, not from
        // the list.
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        manager.isSmoothScrollbarEnabled = true
        manager.isAutoMeasureEnabled = true
        rl_qbank_special.layoutManager = manager
        rl_qbank_special.setHasFixedSize(true)
        rl_qbank_special.isNestedScrollingEnabled = false
        homeQbankAdapter = HomeQbankAdapter()
        rl_qbank_special.adapter = homeQbankAdapter
        rl_qbank_special.isFocusable = false
    }

    /**
     * Converts the dp height to pixels at call time. For example, 410 dp at a density of 2 is
     * reported as 820 px.
     */
    fun heightChange() {
        onViewHeightChangeListener(DensityUtils.dip2px(mContext, itemHeight.toFloat()))
    }

    /**
     * Paper data and exam date are requested separately, and their callbacks can arrive in any
     * order.
     */
    private fun initData() {
        initQbankData()
        initDayNum()
    }
    /**
     * 题库数据请求
     */
    private fun initQbankData() {
        // appType 2 loads chapter practice, and every other type loads special-topic papers. Both
        // paths end in qbankSpecialHeightChange, which recomputes the height.
        if (subjectId != 0) {
            if (AppConfig.appType == 2) {
                getChapterList()
            } else {
                getSpecialTest()
            }
        } else{
            // With no subject there is no paper list, so only the video section is shown under a
            // smaller base height.
            itemHeight = 335
            initVideoData()
            heightChange()
        }
        // Wrong-answer counts are requested separately from the paper list. handleSubjectData
        // adjusts the height by 45 on top of whatever the paper callback has set.
        if (subjectId != 0) {
            val api = QbankApi2()
            api.getSubjectList(this, PreferenceUtils.getInt(mContext,"ssx_sku", 1),subjectId,0, object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                }
                override fun onNext(t: Any) {
                    handleSubjectData(t as BaseModle<ASList<Subject>>)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

            })
        }
    }

    /**
     * Adds up wrongNum across the modules of the first entry in the response. A null data field
     * counts as 0.
     */
    private fun handleSubjectData(t: BaseModle<ASList<Subject>>) {
        var wrongNum = if (t.data != null){
            t.data.`as`[0].modules.sumBy { it.wrongNum }
        }else{
            0
        }
        if (wrongNum > 0){
            // The height changes only when the row's visibility flips. Repeated responses with
            // wrong answers therefore add 45 once, not every time.
            if (View.GONE == rl_qbank_error.visibility){
                itemHeight += 45
                heightChange()
            }
            rl_qbank_error.visibility = View.VISIBLE
            tv_qbank_error_num.text = "未解决错题数 $wrongNum"
        }else{
            // Takes the 45 away only if the row was visible before, which mirrors the add above.
            if (rl_qbank_error.visibility == View.VISIBLE){
                android.util.Log.e("aaaaaaaaa","减了 减了" + wrongNum + "------"+subjectId)
                itemHeight -= 45
                heightChange()
            }
            rl_qbank_error.visibility = View.GONE
        }
    }

    /**
     * 题库专项请求
     */
    private fun getSpecialTest() {
        var api = QbankApi2()
        api.getPaperList(this, PreferenceUtils.getInt(activity,"ssx_sku", 1),subjectId, object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {
            }
            override fun onNext(t: Any) {
                handlePaperList(t as BaseModle<PaperList>)
            }

            // If the request fails, the list last saved by handlePaperList or handleChapterList
            // under the same sku and subject is shown. With no cached list, the view stays as it
            // is.
            override fun onError(e: Throwable) {
                e.printStackTrace()
                Log.e("HomeNTopFragment", "题库专项列表获取异常" + PreferenceUtils.getInt(activity,"ssx_sku", 1) + "_" + subjectId)
                val paperList = StorageUtils.getPaperList(mContext,PreferenceUtils.getInt(activity,"ssx_sku", 1),subjectId)
                if (paperList != null) {
                    qbankSpecialHeightChange(paperList)
                    homeQbankAdapter.setData(paperList)
                }
            }

            override fun onComplete() {
            }

        })
    }

    /**
     * 处理题库专项请求
     */
    private fun handlePaperList(t: BaseModle<PaperList>?) {
        // A missing list shows only the video section and leaves the height and the cache as they
        // are.
        if(t?.data == null || t.data.paperList == null) {
            initVideoData()
        } else {
            qbankSpecialHeightChange(t.data.paperList)
            homeQbankAdapter.setData(t.data.paperList)
            // The list that is shown is saved, so a later failed request can fall back to it.
            StorageUtils.savePaperList(mContext, t.data.paperList, PreferenceUtils.getInt(activity,"ssx_sku", 1),subjectId)
        }
    }

    /**
     * 章节练习请求
     */
    private fun getChapterList() {
        var api = QbankApi2()
        api.getChapterList(this, PreferenceUtils.getInt(activity,"ssx_sku", 1),subjectId, object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {
            }
            override fun onNext(t: Any) {
                handleChapterList(t as BaseModle<PaperList>)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                Log.e("HomeNTopFragment", "题库章节列表获取异常" + PreferenceUtils.getInt(activity,"ssx_sku", 1) + "_" + subjectId)
                val paperList = StorageUtils.getPaperList(mContext,PreferenceUtils.getInt(activity,"ssx_sku", 1),subjectId)
                if (paperList != null) {
                    qbankSpecialHeightChange(paperList)
                    homeQbankAdapter.setData(paperList)
                }
            }

            override fun onComplete() {
            }

        })
    }

    /**
     * 处理章节练习请求
     */
    private fun handleChapterList(t: BaseModle<PaperList>?) {
        // Only the first six chapters are kept. For example, 9 chapters become 6 rows, which gives
        // 410 + 6 × 65 = 800 dp, or 845 dp when the wrong-answer row is visible.
        if(t?.data == null || t!!.data.paperList == null) {
            initVideoData()
        } else {
            var chapterlist = if (t!!.data.paperList.size > 6){
                t!!.data.paperList.subList(0,6)
            }else{
                t!!.data.paperList
            }

            qbankSpecialHeightChange(chapterlist)
            homeQbankAdapter.setData(chapterlist)
            // The shortened list is what gets cached, so the fallback also shows at most six rows.
            StorageUtils.savePaperList(mContext, chapterlist, PreferenceUtils.getInt(activity,"ssx_sku", 1),subjectId)
        }
    }

    /**
     * Recomputes the height from the 410 base each time instead of adding to it, so repeated
     * reloads do not pile up. For example, 4 items with the wrong-answer row visible give 410 +
     * 260 + 45 = 715 dp.
     */
    private fun <T : PaperList.PaperListItem> qbankSpecialHeightChange(t: List<T>?){
        itemHeight = 410
        itemHeight += t!!.size * 65
        if (rl_qbank_error.visibility == View.VISIBLE){
            itemHeight += 45
        }
        // The video section is loaded before the height is reported, because an empty video
        // section lowers itemHeight by 280.
        initVideoData()
        heightChange()
    }
    private fun initDayNum() {
        // Without a subject, no exam date is requested, and the default text is shown with the
        // countdown hidden.
        if (subjectId == 0) {
            tv_qbank_countdate_text.text = mContext.getString(R.string.home_exam_default)
            rl_test_date.visibility = View.GONE
        } else {
            var api = QbankApi2()
            api.getExamDate(this, PreferenceUtils.getInt(activity,"ssx_sku", 1),subjectId, object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                }
                override fun onNext(t: Any) {
                    handleExamDate(t as BaseModle<UserSubjectStatistics>)
                }

                // If the request fails, the cached statistics are parsed instead. A missing cache
                // reaches the catch block in parseExamDate and shows the default text.
                override fun onError(e: Throwable) {
                    Log.e("HomeNTopFragment", "题库考试日期接口异常取缓存" + PreferenceUtils.getInt(activity,"ssx_sku", 1) + "_" + subjectId)
                    var statistics = StorageUtils.getSubjectStatistics(mContext,PreferenceUtils.getInt(activity,"ssx_sku",1),subjectId)
                    parseExamDate(statistics)
                }

                override fun onComplete() {
                }

            })
        }
    }

    /**
     * 处理考试日期
     */
    private fun handleExamDate(t: BaseModle<UserSubjectStatistics>) {
        parseExamDate(t.data)
    }

    /**
     * A null data value or a null accurate date throws at the !!. The catch block then shows the
     * default text, and nothing is written to the cache.
     */
    private fun parseExamDate(data: UserSubjectStatistics?) {
        try {
            val accurateDate = data?.accurateExamDate!!
            val userExamDate = data.userExamDate
            val comDate = data.comExamDate

            //精确考试日期未过去一天时按它计算剩余天数，否则按用户或公共考试日期加14天计算
            var days = 0
            // The accurate date is used until a full day (86,400,000 ms) has passed since it.
            // After that, the code falls back to the user's date or the common date.
            if (accurateDate != 0L && System.currentTimeMillis() < accurateDate + 24 * 60 * 60 * 1000) {
                days = DateUtils.daysBetween(Date(), Date(accurateDate))
            } else if (userExamDate == 0L || userExamDate == -100L) {
                if (comDate != 0L) {
                    // For example, a common date 20 days ahead gives 14 + 20 = 34 days.
                    days = 14 + DateUtils.daysBetween(Date(), Date(comDate))
                } else {
                    tv_test_date.text = "0"
                }
            } else {
                days = 14 + DateUtils.daysBetween(Date(), Date(userExamDate))
            }

            //精确考试日期就是今天时记为 -1
            if (accurateDate != 0L && TimeUtils.isSameDay(Date(accurateDate), Date(System.currentTimeMillis()))) {
                days = -1
            }
            // If the common date is 0, days stays at 0, so the else branch below hides the
            // countdown even though the number field was set to "0".
            if (days > 0) {
                tv_test_date.text = days.toString()
                rl_test_date.visibility = View.VISIBLE
                tv_qbank_countdate_text.text = mContext.getString(R.string.home_exam_day)

                // Steps from days down to 29 and fires the reminder for each milestone it passes.
                // For example, days = 75 passes 60 and 30, which calls notifyAt60(15) and
                // notifyAt30(45). The argument is the number of days until that milestone.
                if (days >= 29){
                    for (date in days downTo 29){
                        when(date){
                            100 ->{
                                ExamCountdownNotifier.notifyAt100(days-100)
                            }
                            60 ->{
                                ExamCountdownNotifier.notifyAt60(days-60)

                            }
                            30 ->{
                                ExamCountdownNotifier.notifyAt30(days-30)

                            }
                        }
                    }
                }

            } else if (days == -1) {
                // Set to -1 above only when the accurate date falls on today. In that case the
                // "today" text is shown instead of a number.
                tv_qbank_countdate_text.text = mContext.getString(R.string.home_exam_today)
                rl_test_date.visibility = View.GONE
            } else {
                tv_qbank_countdate_text.text = mContext.getString(R.string.home_exam_default)
                rl_test_date.visibility = View.GONE
            }

            // Whatever was parsed is saved back to the cache, including statistics that were just
            // read from it.
            StorageUtils.saveSubjectStatistics(mContext,data,PreferenceUtils.getInt(activity,"ssx_sku", 1),subjectId)
        } catch (e: Exception) {
            e.printStackTrace()
            tv_qbank_countdate_text.text = mContext.getString(R.string.home_exam_default)
            rl_test_date.visibility = View.GONE
        }
    }
    /**
     * 读取缓存的视频课程列表
     */

    private fun initVideoData() {
        // Course lists are cached as JSON under a key made from "CourseListVo" plus the sku. If
        // the string is empty, the video section is left as it is and the height does not change.
        val userStr = com.garvador.app.Tiiku.Duia.KJZ.cache.CacheManager.getInstance(mContext).getString("CourseListVo" + PreferenceUtils.getInt(activity, "ssx_sku", 1))
        if (!TextUtils.isEmpty(userStr)) {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<VideoVo>>() {}.type
            val cachedVideos = gson.fromJson<Any>(userStr, type) as MutableList<VideoVo>

            // A position past the end of the subject list matches no cached course.
            val subjectVo = StorageUtils.getSubgectList(mContext).getOrNull(position) as SubjectVo?
            var subjectVideos = cachedVideos.filter {
                // A null subjectVo leaves only videos whose appSubjectId is null.
                return@filter it.appSubjectId.equals(subjectVo?.subjectId)
            }

            // Course ids are compared as comma-joined strings, so the banner is reset only when
            // the list of courses or their order changes. For example, "12,15," against "12,15,"
            // leaves the banner as it is.
            if(rc_video.rvBannerData != null) {
                if(rc_video.rvBannerData.size > 0) {
                    var newCourseIds = StringBuilder()
                    subjectVideos.forEach {
                        newCourseIds.append(it.courseId).append(",")
                    }
                    var shownCourseIds = StringBuilder()
                    rc_video.rvBannerData.forEach {
                        shownCourseIds.append((it as VideoVo).courseId).append(",")
                    }
                    if(newCourseIds.toString() != shownCourseIds.toString()) {
                        setBannerDate(subjectVideos)
                    }
                } else{
                    setBannerDate(subjectVideos)
                }
            } else{
                setBannerDate(subjectVideos)
            }
        }
    }
    /**
     * Two or more videos go into the carousel. Exactly one is shown as a single image. None hides
     * the section and takes 280 dp off the height.
     */
    private fun setBannerDate(subjectVideos: List<VideoVo>) {
        if (subjectVideos.size > 1) {
            ll_video_layout.visibility = View.VISIBLE
            rc_video.visibility = View.VISIBLE
            iv_adv.visibility = View.GONE
            rc_video.rvBannerData = subjectVideos
        } else if (subjectVideos.size == 1) {
            ll_video_layout.visibility = View.VISIBLE
            // Kept so that the click handler on the single image knows which video to open.
            videoVo = subjectVideos[0]
            rc_video.visibility = View.GONE
            iv_adv.visibility = View.VISIBLE
            // The banner data is cleared, so the next call to initVideoData sees an empty carousel
            // and calls setBannerDate again.
            rc_video.rvBannerData = ArrayList<VideoVo>()
            FrescoImageLoader.load(mContext, iv_adv, subjectVideos[0].coverUrl,
                    R.drawable.ssx_video, DensityUtils.dip2px(mContext, 320f), DensityUtils.dip2px(mContext,185f))
        } else{
            // Each call with no videos subtracts again, so callers first reset itemHeight, as
            // qbankSpecialHeightChange does.
            itemHeight = itemHeight-280
            heightChange()
            ll_video_layout.visibility = View.GONE
        }
    }



    private fun initListener() {
        //题库查看全部
        ll_qbank_all.setOnClickListener {
            // Logged-in users get the subject saved to QbankApi and the question-bank home opened
            // through a deep link. Other users are sent to the login module with the "finish"
            // task.
            if (LoginUtils.isLogin()) {
                QbankApi.saveSubjectId(subjectId)
                val scheme = mContext.resources.getString(R.string.qbank_scheme_host)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("qbank://" + scheme + ":8888/home"))
                startActivity(intent)
            }else {
                val bundle = Bundle()
                bundle.putString("task", "finish")
                ActivityJumpUtil.jumpToModule(activity, "duia", "login", "scheme", bundle, null, null)
            }
        }
        //视频查看全部
        ll_video_all.setOnClickListener {
            // The action string is built from the app's package name, so the handler must be
            // registered under that same package.
            val intent = Intent()
            intent.action = "duia.com.ssx.teacher." + activity!!.packageName
            intent.putExtra("appType", AppConfig.appType)

            // appType 8 sends the virtual sku id and the teacher category. Every other type sends
            // the normal sku id with a type of 1.
            if (AppConfig.appType == 8) {
                intent.putExtra("skuId", StorageUtils.getSku(activity).virtualSkuId)
            } else {
                intent.putExtra("skuId", StorageUtils.getSku(activity).skuId)
            }
            if (AppConfig.appType == 8) {
                intent.putExtra("type", StorageUtils.getSku(activity).categoryTeacher)
            } else {
                intent.putExtra("type", 1)
            }
            intent.putExtra("position", position)
            startActivity(intent)
        }
        //题库专项点击事件
        homeQbankAdapter.setOnItemClickListener { adapter, view, position ->
            QbankApi.saveSubjectId(subjectId)
            // In this lambda, position is the index of the clicked row and shadows the fragment's
            // position field. appType 2 opens chapter practice, and every other type opens
            // special-topic practice.
            if (LoginUtils.isLogin()) {
                val item = adapter.getItem(position) as PaperList.PaperListItem
                val scheme = mContext.resources.getString(R.string.qbank_scheme_host)
                val intent: Intent
                if (AppConfig.appType == 2) {
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse("qbank://" + scheme + ":8888/qbankchaptertestlev2"))
                } else {
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse("qbank://" + scheme + ":8888/qbankspeciallev2"))
                }
                intent.putExtra(QbankSpecialPracticeLiv2Activity.paperNumberKey(), item.paperNumber)
                intent.putExtra(QbankSpecialPracticeLiv2Activity.paperNameKey(), item.paperName)
                startActivity(intent)
            }else {
                val bundle = Bundle()
                bundle.putString("task", "finish")
                ActivityJumpUtil.jumpToModule(activity, "duia", "login", "scheme", bundle, null, null)
            }
        }
        // Loads the cover for the banner page that is being shown, at the same 320×185 dp size as
        // the single image.
        rc_video.setOnSwitchRvBannerListener { position, sdvBanner ->
                FrescoImageLoader.load(mContext, sdvBanner, (rc_video.rvBannerData[position] as VideoVo).coverUrl,
                        R.drawable.ssx_video, DensityUtils.dip2px(mContext, 320f), DensityUtils.dip2px(mContext,185f))
        }
        //点击视频轮播图片监听
        rc_video.setOnRvBannerClickListener { position ->
            jumpToVideo(rc_video.rvBannerData[position] as VideoVo)
        }
        //考试
        view!!.findViewById<RelativeLayout>(R.id.rl_exam)!!.setOnClickListener{
            // This handler and the one on tv_how_todo post the same 1005 message, which some other
            // subscriber handles.
            MobclickAgent.onEvent(activity,"Home_zixun","首页规划师（如何高效）")
            EventBus.getDefault().post(MessageEvent(1005, null))
        }
        tv_how_todo.setOnClickListener {
            MobclickAgent.onEvent(activity, "Home_zixun", "首页规划师（如何高效）")
            EventBus.getDefault().post(MessageEvent(1005, null))
        }
        //错题列表
        rl_qbank_error.setOnClickListener {
            // A subject id of 0 is not saved, so the error list opens with whatever subject
            // QbankApi already holds.
            if (subjectId != 0){
                QbankApi.saveSubjectId(subjectId)
            }
            val scheme = mContext.resources.getString(R.string.qbank_scheme_host)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("qbank://" + scheme + ":8888/errorlist"))
            startActivity(intent)
        }
        iv_adv.setOnClickListener {
            // videoVo is set only by the single-video branch of setBannerDate, so tapping the
            // image does nothing until then.
            if (videoVo!=null){
                jumpToVideo(videoVo!!)
            }
        }
    }

    /**
     * 跳转视频
     */
    private fun jumpToVideo(item: VideoVo) {
        // Videos with permission code 2 only show a dialog and are never opened. Every other code
        // fills in this info object and starts playback.
        val info = UserVideoInfo()
        if (item.userPermissionCode == 2) {
            MobclickAgent.onEvent(mContext, "vip_video_displaytimes")
            var dialog = NoticeDialog()
            if (LoginUtils.isVip()) {
                dialog.setDialogTitle(context!!.getString(R.string.video_vip_dialog_title))
                        .setDialogContent(context!!.getString(R.string.video_vip_dialog_content))
                        .setDialogRight(context!!.getString(R.string.video_vip_dialog_right))
                        .setCancelOnClickListener(View.OnClickListener { dialog.dismiss() })
                        .setSureOnClickListener(View.OnClickListener {
                            MobclickAgent.onEvent(context, "vip_video_clickintent")
                            // Searches the installed packages for a fixed package name. If it is
                            // installed, that app is launched. If not, its store page is opened.
                            val packageManager = activity!!.packageManager
                            var onCheckInstallQbank = false
                            val pinfo = packageManager!!.getInstalledPackages(0)
                            for (i in pinfo.indices) {
                                if (pinfo[i].packageName == "com.evdanix.duiaapp") {
                                    onCheckInstallQbank = true
                                    break
                                }
                            }
                            if (onCheckInstallQbank) {
                                val mainIntentSpecial = activity!!.packageManager.getLaunchIntentForPackage("com.evdanix.duiaapp")
                                mainIntentSpecial!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                startActivity(mainIntentSpecial)
                            } else {
                                val uri = Uri.parse("market://details?id=com.evdanix.duiaapp")
                                val marketIntent = Intent(Intent.ACTION_VIEW, uri)
                                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(marketIntent)
                            }
                        }).show(fragmentManager!!, "notice")
            } else {
                dialog.setDialogTitle(context!!.getString(R.string.video_vip_dialog_title))
                        .setDialogContent(context!!.getString(R.string.video_novip_dialog_content))
                        .setDialogRight(context!!.getString(R.string.video_novip_dialog_right))
                        .setCancelOnClickListener(View.OnClickListener { dialog.dismiss() })
                        .setSureOnClickListener(View.OnClickListener {
                            // Users without VIP are sent to a consultation chat instead. Their
                            // serial number is recorded for tracking before the chat starts.
                            val serialNumber = LoginUtils.getSerialNumber()
                            LoginUtils.saveXnPosition("video_index", "c_vip_video", serialNumber)
                            XnChat.setSource(0)
                            LoginUtils.trackConsult(0, "报班咨询", "video_index", "c_vip_video", serialNumber)
                            XnChat.startChat(activity)
                            MobclickAgent.onEvent(mContext, "vip_video_clicktimes")
                        })
                        .show(fragmentManager!!, "notice")
            }
        } else {

            // Logged-out users are sent as user id 0 with no password.
            if (LoginUtils.isLogin()) {
                info.userId = LoginUtils.getUser().id
                info.password = LoginUtils.getUser().password
            } else {
                info.userId = 0
            }
            info.skuId = item.sku
            info.courseId = item.courseId
            // The broadcast action is built from the host activity's package name plus ".video".
            info.broadCastAction = parentFragment!!.activity!!.packageName + ".video"
            info.isVipUser = LoginUtils.isVip()
            info.isLoginOfDownload = true
            info.isAllowDownload = true
            info.isShowChapterName = true
            info.dicCodeId = 0
            // isDeleteBaoban is false only for non-VIP users whose "ssx_topic" preference is not
            // 0. Every other user gets true.
            if (!info.isVipUser) {
                if (PreferenceUtils.getInt(parentFragment!!.activity, "ssx_topic", 0) != 0) {
                    info.isDeleteBaoban = false
                } else {
                    info.isDeleteBaoban = true
                }
            } else {
                info.isDeleteBaoban = true
            }
            info.isDeleteShare = false
            info.isDeleteXiaoNeng = false
            info.isToListActivity = 1
            CacheManager.getInstance().openVideo(parentFragment!!.activity, info, 0)
        }
    }
}
