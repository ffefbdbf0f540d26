/*
 * Shows one class's learning report: a header with the user, the rank and the days since the class
 * started, three progress figures, a ring chart and two-per-row list of study time by category,
 * and a tab pager of more sections. Its input comes from the intent extras classBean and
 * learnReportBean, and the rank arrives through the TimeCallback method onDuration. presenter is
 * created in initDataBeforeView, and everything that runs later dereferences it. Sharing runs
 * bindShareData, which fills the hidden poster layout `view` and posts to posterHandler.
 * posterHandler renders the poster to a PNG and passes shareHandler along. When shareHandler
 * receives what 1, it opens a WeChat share dialog, and choosing a platform asks for storage
 * permissions before starting DelayedTaskThread.
 */
package com.evdanix.ai_class.ui_new.report.view

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.sharesdk.framework.Platform
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import androidx.core.content.ContextCompat
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.ClassLearnReportBean
import com.evdanix.ai_class.view.CircularProgressView
import com.evdanix.library.share.ShareHelper
import com.evdanix.library.share.selfshare.ShareBuilder
import com.evdanix.library.share.selfshare.OnShareListener
import com.evdanix.library.share.selfshare.ShareIconRes
import com.evdanix.library.share.selfshare.ShareItem
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.base.DelayCallback
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.PermissionUtil
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.helper.ViewClickHelper
import com.facebook.drawee.view.SimpleDraweeView
import com.gyf.immersionbar.ImmersionBar
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.LayoutBar
import com.shizhefei.view.indicator.slidebar.ScrollBar
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.drawee.drawable.ScalingUtils
import reportadapter.ReportNumAdapter
import reportadapter.ReportPagerAdapter
import reportmodel.ReportNumItem
import report.share.ReportPresenter
import util.DensityUtils
import com.evdanix.zhibo.util.ImageLoader
import device.DeviceInfo2
import com.evdanix.tool_core.helper.UserSession
import util.DateUtil
import network.NetworkUtils2
import app.utils.StringUtils2

/**
 * 单个班级学习结果页
 *
 */
class LearnReportActivity : DActivity(),TimeCallback {
    /**
     * Read from the intent extra "classBean". When it is null, initDataAfterView skips all setup,
     * so the header, the progress figures and the tab adapter stay unset.
     */
    private var classBean: ClassListBean? = null //用于获取 classId
    /**
     * Read from the intent extra "learnReportBean". showReport replaces it with any non-null bean
     * it receives, and bindShareData shows a "no share data" toast while it is null.
     */
    private var learnReportBean: ClassLearnReportBean? = null
    lateinit var backImage: ImageView
    lateinit var shareImage: ImageView
    lateinit var rankLayout: ConstraintLayout
    lateinit var rankTxt: TextView
    private var shareEnabled = false //能否被分享

    //头部信息
    lateinit var rankNum: TextView
    lateinit var registTime: TextView
    lateinit var userName: TextView
    lateinit var userHead: SimpleDraweeView
    /**
     * Loaded only when DeviceInfo2 returns a non-empty badge path; otherwise it keeps whatever the
     * layout gives it.
     */
    lateinit var rlevelBadge: SimpleDraweeView

    // 分数信息
    lateinit var courseProgress: TextView
    lateinit var classProgress: TextView
    lateinit var studyProgress: TextView
    lateinit var numInfoList: RecyclerView
    /**
     * Ring chart that receives two parallel lists from showReport: one value per category and one
     * colour list per value.
     */
    lateinit var studyTimeProgress: CircularProgressView

    //viewpager
    lateinit var moretabIndicator: MyScrollIndicatorView
    lateinit var moretabViewPager: ViewPager
    lateinit var viewPagerIndicator: IndicatorViewPager
    lateinit var indicatorAdapter: ReportPagerAdapter
    /**
     * Created in initDataBeforeView. It is used by initDataAfterView, onClick, both handlers and
     * showReport, so none of them may run earlier.
     */
    private lateinit var presenter: ReportPresenter
    /**
     * Poster layout found on the activity rather than in inflateView. bindShareData writes into
     * it, initView loads the avatar into it, and posterHandler renders it to
     * "learnreport_share.png". Its lookups use !!, so every id they ask for must exist inside it.
     */
    lateinit var view: View
    /**
     * Stays "0" until onDuration replaces it with the rank digits or with "未上榜". bindShareData
     * copies it into the poster's rank field.
     */
    private var rankValue = "0" //排名



    /**
     * Binds every view with !!, so a missing id throws here rather than later. IndicatorViewPager
     * links the indicator to the pager now, but its adapter is only attached in initDataAfterView,
     * and only when classBean is present.
     */
    override fun findView(inflateView: View, savedInstanceState: Bundle?) {
        backImage = inflateView.findViewById(R.id.ai_report_img_back)!!
        shareImage = inflateView.findViewById(R.id.ai_report_img_share)!!
        rankLayout = inflateView.findViewById(R.id.ai_report_cl_rank)!!
        rankTxt = inflateView.findViewById(R.id.ai_Report_tv_rank)!!
        rankNum = inflateView.findViewById(R.id.ai_report_tv_ranknum)!!
        registTime = inflateView.findViewById(R.id.ai_report_tv_time)!!
        userName = inflateView.findViewById(R.id.ai_report_tv_name)!!
        userHead = inflateView.findViewById(R.id.ai_report_sd_head)!!
        courseProgress = inflateView.findViewById(R.id.ai_report_tv_skp)!!
        classProgress = inflateView.findViewById(R.id.ai_report_tv_bjp)!!
        studyProgress = inflateView.findViewById(R.id.ai_report_tv_wxp)!!
        studyTimeProgress = inflateView.findViewById(R.id.ai_report_cp_progress)!!
        rlevelBadge = inflateView.findViewById(R.id.ai_sdv_rlevel_biaoshi)!!
        moretabIndicator = inflateView.findViewById(R.id.ai_report_moretab_indicator)!!
        moretabViewPager = inflateView.findViewById(R.id.ai_report_moretab_viewPager)!!
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // tear down and rebuild the fragments of nearby pages.
        moretabViewPager.offscreenPageLimit = 4
        viewPagerIndicator = IndicatorViewPager(moretabIndicator, moretabViewPager)

        // These two lookups go through the activity instead of inflateView, so they depend on the
        // content view already being attached when findView runs.
        view = findViewById(R.id.ai_report_share)!!
        numInfoList = findViewById(R.id.rlv_num_info)!!
    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.ai_activity_banji_report
    }

    /**
     * Gives the status bar the same dark colour as the selected tab text and fits content below
     * the system bars. It leaves the navigation bar and the automatic dark-mode switching
     * untouched.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.cl_13110f)
                .navigationBarEnable(false)
                .autoDarkModeEnable(false)
                .init()
    }

    /**
     * Both extras may be absent and then stay null. presenter must be created here before
     * initDataAfterView or any click handler uses it.
     */
    override fun initDataBeforeView() {
        classBean = intent.getParcelableExtra("classBean")
        learnReportBean = intent.getParcelableExtra("learnReportBean")
        presenter = ReportPresenter(this)
        AiClassFrameHelper.getInstance().initAudioPlayer()
    }

    /**
     * All setup is gated on classBean. The rank request, the avatar, the badge, the header, the
     * report figures and the tab adapter are skipped together when classBean is null.
     */
    override fun initDataAfterView() {
        if (classBean != null) {
            presenter.loadStudyTime(classBean!!.classId)
            presenter.roundAvatar(userHead)
            userName.text = UserSession.getUserName() ?: "我的名字"
            // The stored badge is a path that StringUtils2.getFullUrl expands to a loadable URL.
            // An empty value skips loading entirely.
            if (!TextUtils.isEmpty(DeviceInfo2.getLevelBadge(AppContextHelper.getApplication()))) {
                ImageLoader.load(AppContextHelper.getApplication(), rlevelBadge,
                        Uri.parse(StringUtils2.getFullUrl(DeviceInfo2.getLevelBadge(AppContextHelper.getApplication()))))
            }
            // Shows the days since the class started, counting the start day as day one. A class
            // starting today gives |0|+1 = 1, and one that started nine days ago gives |±9|+1 =
            // 10, whichever sign daysFromToday uses.
            registTime.text = baseContext.getString(R.string.ai_report_register_time,
                    abs(DateUtil.daysFromToday(classBean!!.classStartTime)) + 1)
            // Fills the on-screen figures and chart from the intent bean. A null bean leaves them
            // empty until showReport is called again with data.
            showReport(learnReportBean)
            // Uses a custom layout as the tab underline, floating at the bottom of the indicator.
            val indicator = LayoutBar(applicationContext, R.layout.ai_view_learnreport_bar, ScrollBar.Gravity.BOTTOM_FLOAT)
            moretabIndicator.setScrollBar(indicator)
            indicatorAdapter = ReportPagerAdapter(supportFragmentManager, classBean!!)
            viewPagerIndicator.setAdapter(indicatorAdapter)
            // Bolds the tab of the page shown first, because the page-change listener only fires
            // on later changes. The cast assumes each indicator item view is a TextView.
            val tab = viewPagerIndicator.getIndicatorView().getItemView(moretabViewPager.currentItem) as TextView
            tab.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }


    override fun initListener() {
        ViewClickHelper.setClickListener(backImage, this)
        ViewClickHelper.setClickListener(shareImage, this)
        ViewClickHelper.setClickListener(rankLayout, this)

        // Interpolates the tab text between the two colours and between sizes 17 and 15 as the
        // pager scrolls. The first value of each pair goes to the selected tab in the library's
        // argument order.
        moretabIndicator.setOnTransitionListener(
                ColorTransitionBuilder().setColor(StringUtils2.getColor(R.color.cl_13110f), StringUtils2.getColor(R.color.cl_806242)).setSize(17f, 15f)
        )

        // Keeps exactly one bold tab. The previous tab is reset to normal and the new one is
        // bolded. preSelect is negative when there was no previous selection, so that case only
        // bolds.
        viewPagerIndicator.setOnIndicatorPageChangeListener { preSelect, select ->
            if (preSelect >= 0) {
                val preTab = viewPagerIndicator.getIndicatorView().getItemView(preSelect) as TextView
                preTab.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            val selectTab = viewPagerIndicator.getIndicatorView().getItemView(select) as TextView
            selectTab.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }

    /**
     * Loads the current user's avatar into the poster layout `view`, so findView must already have
     * set `view`. The same no-login drawable serves as both the placeholder and the failure image.
     * The listener's callbacks are all empty, so the load result is ignored.
     */
    override fun initView(inflateView: View, savedInstanceState: Bundle?) {

        val headView = view.findViewById<SimpleDraweeView>(R.id.ai_v_sd_head1)!!
        ImageLoader.load(baseContext,
                headView,
                Uri.parse(UserSession.getAvatarUrl()),
                headView.layoutParams.width,
                headView.layoutParams.height,
                resources.getDrawable(R.drawable.ai_v489_ic_home_no_login1),
                resources.getDrawable(R.drawable.ai_v489_ic_home_no_login1),
                true, 35, 0, 0, ScalingUtils.ScaleType.CENTER_CROP,
                object : ControllerListener<ImageInfo> {
                    override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {

                    }

                    override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {

                    }

                    override fun onRelease(id: String?) {

                    }

                    override fun onSubmit(id: String?, tag: Any?) {

                    }

                    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {

                    }

                    override fun onFailure(id: String?, throwable: Throwable?) {

                    }
                }
        )
        // Vertical list of category rows. Nested scrolling is turned off so the list moves with
        // the enclosing scroll container instead of scrolling on its own.
        numInfoList.layoutManager = LinearLayoutManager(this)
        numInfoList.isNestedScrollingEnabled = false
    }

    /**
     * Both network-dependent actions check connectivity first and show the same toast when it is
     * missing. The rank action also does nothing while classBean is null.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ai_report_img_back -> finish()
            R.id.ai_report_img_share -> if (NetworkUtils2.isNetworkConnected()) {
                shareEnabled = false
                // Starts the poster flow: bindShareData fills the poster and posts to
                // posterHandler, which renders it and hands the result to shareHandler.
                bindShareData()
            } else {
                ToastUtil.showToastWithDuration("请连接网络后分享～", Toast.LENGTH_SHORT)
            }

            R.id.ai_report_cl_rank -> if (NetworkUtils2.isNetworkConnected()) {
                classBean?.let { presenter.openQueryResult(this, it) }
            } else {
                ToastUtil.showToastWithDuration("请连接网络后分享～", Toast.LENGTH_SHORT)
            }

            else -> {
            }
        }
    }

    /**
     * Created without a Looper, so it is bound to the thread that constructs the activity. It is
     * passed to saveViewAsImage and handles what 1 by opening the share dialog and what 2 with a
     * failure toast; other values are ignored.
     */
    @SuppressLint("HandlerLeak")
    val shareHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // The path is rebuilt here from the cache directory rather than carried in the
                // message. This file name must stay identical to the one posterHandler passes to
                // saveViewAsImage.
                1 -> shareLearnReport(presenter.getCacheDirPath() + "learnreport_share.png")
                2 -> ToastUtil.showToast("分享失败")
                else -> {
                }
            }
        }
    }

    /**
     * Copies the same report that showReport draws on screen into the poster layout: name, day
     * count, rank, three progress values, capped total time, ring chart and category rows. It then
     * posts to posterHandler, so rendering happens on a later pass of the message loop. With no
     * report bean it only shows a toast.
     */
    fun bindShareData() {
        val bean = learnReportBean
        if (bean != null) {
            val userName = UserSession.getUserName()
            val name = view.findViewById<TextView>(R.id.ai_v_tv_name)!!
            name.text = userName ?: "我的名字"
            val time = view.findViewById<TextView>(R.id.ai_v_tv_time)!!
            time.text = baseContext.getString(R.string.ai_report_register_time,
                    abs(DateUtil.daysFromToday(classBean!!.classStartTime)) + 1)
            // Depends on onDuration having already written "未上榜" for an unranked user. Any other
            // text, including the initial one, keeps the rank label visible.
            if (rankNum.text.toString() == "未上榜") {
                view.findViewById<TextView>(R.id.ai_v_tv_rank)!!.visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.ai_v_tv_rank)!!.visibility = View.VISIBLE
            }
            view.findViewById<TextView>(R.id.ai_v_tv_ranknum)!!.text = rankValue;
            val skp = view.findViewById<TextView>(R.id.ai_v_tv_skp)!!
            skp.text = classBean?.let { it.process }.toString()
            val bjp = view.findViewById<TextView>(R.id.ai_v_tv_bjp)!!
            bjp.text = bean.classAvg.toString() //班级平均进度
            val wxp = view.findViewById<TextView>(R.id.ai_v_tv_wxp)!!
            wxp.text = bean.myRateOfLearn.toString() //我的学习完成率
            val totaltimeText: String?
            totaltimeText = if (bean.myTotalTime >= 10000f) {
                "9999+"
            } else {
                presenter.formatWatchLength(bean.myTotalTime)
            }
            view.findViewById<TextView>(R.id.ai_v_tv_totaltime)!!.text = totaltimeText //总时长
            view.findViewById<TextView>(R.id.ai_v_tv_totaltimeu)!!.text = "小时"//时长单位
            // The first two lists are parallel: each value entered in the chart gets a
            // three-colour list at the same index. Only categories above zero enter the chart,
            // while the text rows admit zero and, for the last three categories, any value.
            val mCurrencyRankList: MutableList<Float> = ArrayList()
            val mCurrencyColorsList: MutableList<List<Int>> = ArrayList()
            val list: MutableList<ReportNumItem> = ArrayList() //每个view
            val numberlist: MutableList<List<ReportNumItem>> = ArrayList() //2排view

            //直播课程
            if (bean.myLRequiredCoursesTime > 0) {
                mCurrencyRankList.add(bean.myLRequiredCoursesTime)
                mCurrencyColorsList.add(arrayListOf(
                        ContextCompat.getColor(this, R.color.cl_living_course_end),
                        ContextCompat.getColor(this, R.color.cl_living_course_start),
                        ContextCompat.getColor(this, R.color.cl_living_course_end)
                ))
            }
            if (bean.myLRequiredCoursesTime >= 0) {
                val color = ContextCompat.getColor(this, R.color.cl_living_course_tip)
                list.add(ReportNumItem(color, "直播课程 " + presenter.formatWatchLength(bean.myLRequiredCoursesTime) + " 小时"))
            }
            //回放课程
            if (bean.myRRequiredCoursesTime > 0) {
                mCurrencyRankList.add(bean.myRRequiredCoursesTime)
                mCurrencyColorsList.add(arrayListOf(
                        ContextCompat.getColor(this, R.color.cl_replay_course_end),
                        ContextCompat.getColor(this, R.color.cl_replay_course_start),
                        ContextCompat.getColor(this, R.color.cl_replay_course_end)
                ))
            }
            if (bean.myRRequiredCoursesTime >= 0) {
                val color = ContextCompat.getColor(this, R.color.cl_replay_course_tip)
                list.add(ReportNumItem(color, "回放课程 " + presenter.formatWatchLength(bean.myRRequiredCoursesTime) + " 小时"))
            }
            //视频课程
            if (bean.myVRequiredCoursesTime > 0) {
                mCurrencyRankList.add(bean.myVRequiredCoursesTime)
                mCurrencyColorsList.add(arrayListOf(
                        ContextCompat.getColor(this, R.color.cl_video_course_end),
                        ContextCompat.getColor(this, R.color.cl_video_course_start),
                        ContextCompat.getColor(this, R.color.cl_video_course_end)
                ))
            }
            if (bean.myVRequiredCoursesTime >= 0) {
                val color = ContextCompat.getColor(this, R.color.cl_video_course_tip)
                list.add(ReportNumItem(color, "视频课程 " + presenter.formatWatchLength(bean.myVRequiredCoursesTime) + " 小时"))
            }
            //音频课程
            if (bean.myMRequiredCoursesTime > 0) {
                mCurrencyRankList.add(bean.myMRequiredCoursesTime)
                mCurrencyColorsList.add(arrayListOf(
                        ContextCompat.getColor(this, R.color.cl_audio_course_end),
                        ContextCompat.getColor(this, R.color.cl_audio_course_start),
                        ContextCompat.getColor(this, R.color.cl_audio_course_end)
                ))
            }
            if (bean.myMRequiredCoursesTime >= 0) {
                val color = ContextCompat.getColor(this, R.color.cl_audio_course_tip)
                list.add(ReportNumItem(color, "音频课程 " + presenter.formatWatchLength(bean.myMRequiredCoursesTime) + " 小时"))
            }
            //家庭作业
            if (bean.myHomeTime > 0) {
                mCurrencyRankList.add(bean.myHomeTime)
                mCurrencyColorsList.add(arrayListOf(
                        ContextCompat.getColor(this, R.color.cl_home_work_end),
                        ContextCompat.getColor(this, R.color.cl_home_work_start),
                        ContextCompat.getColor(this, R.color.cl_home_work_end)
                ))
            }
            // Unlike the four categories above, homework, question bank and online video always
            // get a text row, so the list holds between three and seven items.
            run {
                val color = ContextCompat.getColor(this, R.color.cl_home_work_tip)
                list.add(ReportNumItem(color, "家庭作业 " + presenter!!.formatWatchLength(bean!!.myHomeTime) + " 小时"))
            }
            //在线题库
            if (bean.myTikuTime > 0) {
                mCurrencyRankList.add(bean.myTikuTime)
                mCurrencyColorsList.add(arrayListOf(
                        ContextCompat.getColor(this, R.color.cl_online_qbank_end),
                        ContextCompat.getColor(this, R.color.cl_online_qbank_start),
                        ContextCompat.getColor(this, R.color.cl_online_qbank_end)
                ))
            }
            run {
                val color = ContextCompat.getColor(this, R.color.cl_online_qbank_tip)
                list.add(ReportNumItem(color, "在线题库 " + presenter!!.formatWatchLength(bean!!.myTikuTime) + " 小时"))
            }
            //在线视频

            if (bean.myFreeVideoTime > 0) {
                mCurrencyRankList.add(bean.myFreeVideoTime)
                mCurrencyColorsList.add(arrayListOf(
                        ContextCompat.getColor(this, R.color.cl_online_video_end),
                        ContextCompat.getColor(this, R.color.cl_online_video_start),
                        ContextCompat.getColor(this, R.color.cl_online_video_end)
                ))
            }
            run {
                val color = ContextCompat.getColor(this, R.color.cl_online_video_tip)
                list.add(ReportNumItem(color, "在线视频 " + presenter!!.formatWatchLength(bean!!.myFreeVideoTime) + " 小时"))
            }

            //将list拆分成2排的集合
            for ((i, item) in list.withIndex()) {
                if (i > 0 && i % 2 != 0) {
                    numberlist.add(arrayListOf(list[i - 1], item))
                } else {
                    if (i == list.size - 1) {
                        numberlist.add(arrayListOf(item))
                    }
                }
            }
            // Draws the poster's own chart and list, separate from the on-screen ones that
            // showReport fills.
            view.findViewById<CircularProgressView>(R.id.ai_v_cp_progress)!!.setData(mCurrencyRankList, mCurrencyColorsList)
            val numberList = view.findViewById<RecyclerView>(R.id.rlv_share_num_info)!!
            numberList.layoutManager = LinearLayoutManager(this)
            numberList.isNestedScrollingEnabled = false
            numberList.adapter = ReportNumAdapter(this, numberlist)
            // posterHandler ignores msg.what, so 3 acts only as a trigger.
            posterHandler.sendEmptyMessage(3)
        } else {
            ToastUtil.showToast("暂无分享数据")
        }
    }

    /**
     * Sizes the poster to a fixed 414×717 dp through presenter.measureView, so the saved image
     * does not depend on the screen. It then saves the poster as "learnreport_share.png" and gives
     * shareHandler the save result.
     */
    @SuppressLint("HandlerLeak")
    private val posterHandler: Handler = object : Handler() {
        override fun handleMessage(message: Message) {
            super.handleMessage(message)
            val width: Int = StringUtils2.dpToPx(414f)
            val height: Int = StringUtils2.dpToPx(717f)
            presenter.measureView(view, width, height)
            presenter.saveViewAsImage(view, "learnreport_share.png", shareHandler)
        }
    }

    /**
     * Builds the on-screen progress texts, capped total time, ring chart and two-per-row category
     * list with the same rules as bindShareData. It stores the bean so a later share uses the same
     * data. A null bean changes nothing and keeps the previous report.
     */
    fun showReport(bean: ClassLearnReportBean?) {
        if (bean != null) {
            learnReportBean = bean
            courseProgress.text = classBean?.let {
                it.process
            }.toString()
            classProgress.text = bean.classAvg.toString()
            studyProgress.text = bean.myRateOfLearn.toString()
            // Same cap as the poster: 10000 hours or more show "9999+".
            if (bean.myTotalTime >= 10000f) {
                val totaltime = findViewById<TextView>(R.id.ai_report_tv_totaltime)!!
                totaltime.text = "9999+"
            } else {
                val totaltime = findViewById<TextView>(R.id.ai_report_tv_totaltime)!!
                totaltime.text = presenter.formatWatchLength(bean.myTotalTime)
            }
            val totaltimeu = findViewById<TextView>(R.id.ai_report_tv_totaltimeu)!!
            totaltimeu.text = "小时"
            val mCurrencyRankList: MutableList<Float> = ArrayList()
            val mCurrencyColorsList: MutableList<List<Int>> = ArrayList()

            val list: MutableList<ReportNumItem> = ArrayList() //每个view
            val numberlist: MutableList<List<ReportNumItem>> = ArrayList() //2排view

            //直播课程
            if (bean.myLRequiredCoursesTime > 0) {
                mCurrencyRankList.add(bean.myLRequiredCoursesTime)
                mCurrencyColorsList.add(arrayListOf(
                        ContextCompat.getColor(this, R.color.cl_living_course_end),
                        ContextCompat.getColor(this, R.color.cl_living_course_start),
                        ContextCompat.getColor(this, R.color.cl_living_course_end)
                ))
            }
            if (bean.myLRequiredCoursesTime >= 0) {
                val color = ContextCompat.getColor(this, R.color.cl_living_course_tip)
                list.add(ReportNumItem(color, "直播课程 " + presenter!!.formatWatchLength(bean.myLRequiredCoursesTime) + " 小时"))
            }
            //回放课程
            if (bean.myRRequiredCoursesTime > 0) {
                mCurrencyRankList.add(bean.myRRequiredCoursesTime)
                mCurrencyColorsList.add(arrayListOf(
                        ContextCompat.getColor(this, R.color.cl_replay_course_end),
                        ContextCompat.getColor(this, R.color.cl_replay_course_start),
                        ContextCompat.getColor(this, R.color.cl_replay_course_end)
                ))
            }
            if (bean.myRRequiredCoursesTime >= 0) {
                val color = ContextCompat.getColor(this, R.color.cl_replay_course_tip)
                list.add(ReportNumItem(color, "回放课程 " + presenter!!.formatWatchLength(bean.myRRequiredCoursesTime) + " 小时"))
            }
            //视频课程
            if (bean.myVRequiredCoursesTime > 0) {
                mCurrencyRankList.add(bean.myVRequiredCoursesTime)
                mCurrencyColorsList.add(arrayListOf(
                        ContextCompat.getColor(this, R.color.cl_video_course_end),
                        ContextCompat.getColor(this, R.color.cl_video_course_start),
                        ContextCompat.getColor(this, R.color.cl_video_course_end)
                ))
            }
            if (bean.myVRequiredCoursesTime >= 0) {
                val color = ContextCompat.getColor(this, R.color.cl_video_course_tip)
                list.add(ReportNumItem(color, "视频课程 " + presenter!!.formatWatchLength(bean.myVRequiredCoursesTime) + " 小时"))
            }
            //音频课程
            if (bean.myMRequiredCoursesTime > 0) {
                mCurrencyRankList.add(bean.myMRequiredCoursesTime)
                mCurrencyColorsList.add(arrayListOf(
                        ContextCompat.getColor(this, R.color.cl_audio_course_end),
                        ContextCompat.getColor(this, R.color.cl_audio_course_start),
                        ContextCompat.getColor(this, R.color.cl_audio_course_end)
                ))
            }
            if (bean.myMRequiredCoursesTime >= 0) {
                val color = ContextCompat.getColor(this, R.color.cl_audio_course_tip)
                list.add(ReportNumItem(color, "音频课程 " + presenter!!.formatWatchLength(bean.myMRequiredCoursesTime) + " 小时"))
            }
            //家庭作业
            if (bean.myHomeTime > 0) {
                mCurrencyRankList.add(bean.myHomeTime)
                mCurrencyColorsList.add(arrayListOf(
                        ContextCompat.getColor(this, R.color.cl_home_work_end),
                        ContextCompat.getColor(this, R.color.cl_home_work_start),
                        ContextCompat.getColor(this, R.color.cl_home_work_end)
                ))
            }
            run {
                val color = ContextCompat.getColor(this, R.color.cl_home_work_tip)
                list.add(ReportNumItem(color, "家庭作业 " + presenter!!.formatWatchLength(bean.myHomeTime) + " 小时"))
            }
            //在线题库
            if (bean.myTikuTime > 0) {
                mCurrencyRankList.add(bean.myTikuTime)
                mCurrencyColorsList.add(arrayListOf(
                        ContextCompat.getColor(this, R.color.cl_online_qbank_end),
                        ContextCompat.getColor(this, R.color.cl_online_qbank_start),
                        ContextCompat.getColor(this, R.color.cl_online_qbank_end)
                ))
            }
            run {
                val color = ContextCompat.getColor(this, R.color.cl_online_qbank_tip)
                list.add(ReportNumItem(color, "在线题库 " + presenter!!.formatWatchLength(bean.myTikuTime) + " 小时"))
            }
            //在线视频

            if (bean.myFreeVideoTime > 0) {
                mCurrencyRankList.add(bean.myFreeVideoTime)
                mCurrencyColorsList.add(arrayListOf(
                        ContextCompat.getColor(this, R.color.cl_online_video_end),
                        ContextCompat.getColor(this, R.color.cl_online_video_start),
                        ContextCompat.getColor(this, R.color.cl_online_video_end)
                ))
            }
            run {
                val color = ContextCompat.getColor(this, R.color.cl_online_video_tip)
                list.add(ReportNumItem(color, "在线视频 " + presenter!!.formatWatchLength(bean.myFreeVideoTime) + " 小时"))
            }

            //将list拆分成2排的集合
            for ((i, item) in list.withIndex()) {
                if (i > 0 && i % 2 != 0) {
                    numberlist.add(arrayListOf(list[i - 1], item))
                } else {
                    if (i == list.size - 1) {
                        numberlist.add(arrayListOf(item))
                    }
                }
            }

            // Values and colour lists share indices. A report whose categories are all zero or
            // below passes two empty lists.
            studyTimeProgress.setData(mCurrencyRankList, mCurrencyColorsList)
            numInfoList.adapter = ReportNumAdapter(this, numberlist)
        }
    }

    /**
     * Posting delays resetVPHeight until after the pending layout work, when a measured height is
     * more likely to be available.
     */
    override fun onResume() {
        super.onResume()
        if (moretabViewPager != null) {
            moretabViewPager.post { resetVPHeight() }
        }
    }

    /**
     * Sets the pager height to the display height minus 90 dp. On a 2340 px display at density 3
     * that gives 2340 − 270 = 2070 px. Until the report's CoordinatorLayout has a measured height,
     * it retries every 300 ms instead.
     */
    fun resetVPHeight() {
        if (moretabViewPager == null) {
            return
        }
        val params = moretabViewPager.layoutParams as ViewGroup.LayoutParams
        val manager = this.windowManager
        @Suppress("DEPRECATION")
        val max = manager.defaultDisplay.height
        val supplier = findViewById<CoordinatorLayout>(R.id.ai_report_cl_study)
        // A measured height of 0 or a missing view means layout has not finished, so the branch
        // below reschedules.
        if (supplier != null && supplier.measuredHeight > 0) {
            val height = max - DensityUtils.dp2px(this, 90f)
            params.height = height
            moretabViewPager.layoutParams = params
        } else {
            // 布局尚未测量完成，300毫秒后重试
            ViewClickHelper.delay(TimeUnit.MILLISECONDS, 300, null, object : DelayCallback {
                override fun onDelay(t: Long?) {
                    resetVPHeight()
                }
            })
        }
    }

    /**
     * Drops pending poster and share messages, so no rendering or share dialog starts after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        shareHandler.removeCallbacksAndMessages(null)
        posterHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Offers only WeChat friends and Moments and passes the saved image path to ShareHelper.
     * Picking a platform here only requests the storage permissions. SharePermissionListener
     * handles the grant or denial.
     */
    private fun shareLearnReport(path: String) {
        val items = ArrayList<ShareItem>()
        items.add(ShareItem("微信好友", ShareIconRes.WECHAT, Wechat.NAME, null))
        items.add(ShareItem("朋友圈", ShareIconRes.WECHAT_MOMENTS, WechatMoments.NAME, null))
        ShareHelper.showShare(
                baseContext,
                ShareBuilder()
                        .setImagePath(path)
                        .setShareItems(items)
                        .setOnShareListener(object : OnShareListener {
                            override fun onShare(platform: Platform?, params: Platform.ShareParams?) {
                                PermissionUtil.requestPermissions(
                                        baseContext,
                                        SharePermissionListener(),
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            }
                        }))
    }

    /**
     * The value is read as a rank. 0 and anything above 50 count as not ranked, so 51 shows "未上榜"
     * and hides the rank label, while 12 shows "12". Negative values reach the else branch and are
     * shown as they are.
     */
    override fun onDuration(duration: Long) {
        if (duration == 0L || duration > 50) {
            rankTxt.visibility = View.GONE
            rankNum.text = "未上榜"
            rankValue = "未上榜"
        } else {
            rankTxt.visibility = View.VISIBLE
            rankValue = duration.toString()
            rankNum.text = duration.toString() + ""
        }
    }

    /**
     * A nested class rather than an inner one, so it holds no reference to the activity. A grant
     * starts DelayedTaskThread, which reports task completion about three seconds later; a denial
     * only shows a toast.
     */
    class SharePermissionListener internal constructor() : PermissionUtil.PermissionCallback {
        override fun onGranted() {
            DelayedTaskThread().start()
        }

        override fun onDenied(deniedPermissions: List<String>?) {
            ToastUtil.showToast("权限获取失败")
        }
    }
}
