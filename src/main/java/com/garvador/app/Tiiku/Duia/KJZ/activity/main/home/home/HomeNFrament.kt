/*
 * A home-screen fragment that shows a subject title bar over a pager of per-subject top fragments,
 * a featured elite topic and a paged list of answer topics, a card for the most recent live, an ad
 * image, and a no-network image used in place of the content. Loading starts from lifecycle
 * methods through HomePresenter, and the HomeContract.HomeView overrides fill the views and write
 * caches keyed by the sku stored under "ssx_sku". Their fail counterparts read those same caches
 * back. onCreateView must inflate mView before onActivityCreated runs initView, initData and
 * initListener in that order, because every lateinit view is assigned in initView. The skuId field
 * is compared with the preference on each resume to detect a sku switch and reset the screen.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.home

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.config.AppConfig
import com.evdanix.duiba.kjb_lib.utils.KjbJumpUtils
import com.evdanix.novicetips.PromptView
import com.evdanix.onlineconfig.api.OnlineConfigAgent
import com.evdanix.qbankbase.api.QbankApi
import duia.living.sdk.core.guide.util.ScreenUtils
import com.evdanix.xn.XnChat
import com.evdanix.zhibo.bean.VideoList
import com.evdanix.zhibo.helper.SubscribeHelper
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garvador.app.Tiiku.Duia.KJZ.R
import com.garvador.app.Tiiku.Duia.KJZ.adapters.HomeFragmentAdapter
import com.garvador.app.Tiiku.Duia.KJZ.adapters.HomeTitleTypeAdapter
import com.garvador.app.Tiiku.Duia.KJZ.adapters.LunTanAdapter
import com.evdanix.tool_core.helper.AppContextHelper
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseFragment
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseSubjectDisplay
import com.garvador.app.Tiiku.Duia.KJZ.bean.AdvertisingVo
import com.garvador.app.Tiiku.Duia.KJZ.bean.AnswerBean
import com.garvador.app.Tiiku.Duia.KJZ.bean.EliteBean
import com.garvador.app.Tiiku.Duia.KJZ.bean.MessageEvent
import com.garvador.app.Tiiku.Duia.KJZ.bean.MyAnswerBean
import com.garvador.app.Tiiku.Duia.KJZ.bean.SubjectVo
import com.garvador.app.Tiiku.Duia.KJZ.bean.VideoBean
import com.garvador.app.Tiiku.Duia.KJZ.bean.VideoCourseBean
import com.garvador.app.Tiiku.Duia.KJZ.bean.VideoVo
import com.garvador.app.Tiiku.Duia.KJZ.cache.CacheManager
import com.garvador.app.Tiiku.Duia.KJZ.dialog.AttentionWxDialog
import com.garvador.app.Tiiku.Duia.KJZ.util.AdvertisingNavigator
import com.garvador.app.Tiiku.Duia.KJZ.util.FrescoImageLoader
import com.garvador.app.Tiiku.Duia.KJZ.utils.ImageLoader
import com.garvador.app.Tiiku.Duia.KJZ.utils.ListPager
import com.garvador.app.Tiiku.Duia.KJZ.util.LiveUtils
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils
import com.garvador.app.Tiiku.Duia.KJZ.util.SkuUtils
import com.garvador.app.Tiiku.Duia.KJZ.view.NoPreloadViewPager
import com.garvador.app.Tiiku.Duia.KJZ.view.NoScrollViewPager
import com.garvador.app.Tiiku.Duia.KJZ.view.SubjectDisplayPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeNFrament:

    BaseFragment(),
    View.OnClickListener,
    HomeContract.HomeView
{
    // Root view inflated in onCreateView; every findViewById in initView and its helpers goes
    // through it, so it must be set first.
    lateinit var mView: View
    // Set by findBannerSuccess; the ad click navigates only while this is non-null.
    var advertisingVo: AdvertisingVo? = null
    // The recent live last shown by showLiveData; read by the live card click and by YuYueZhiBo.
    var videoVo: VideoList? = null
    // Created only in refashTop's branch for more than three subjects, the same branch that makes
    // ll_subjectswitch visible.
    lateinit var subjectDisplayPop: SubjectDisplayPopup
    lateinit var homeFragmentAdapter: HomeFragmentAdapter
    lateinit var homeTitleTypeAdapter: HomeTitleTypeAdapter
    lateinit var animationLunTan: AnimationDrawable
    // One pixel height per subject page, indexed like the subject list; initTopHeight fills
    // defaults, HomeNTopFragment callbacks overwrite entries and onPageSelected reads them.
    var heightList: MutableList<Int> = ArrayList()
    // First elite topic on display; the forum head view opens its detail when tapped.
    var elitebean: EliteBean? = null
    // Elite topic page counter, raised by getEliteToicSuccess only when pageAdd is true; refresh
    // paths pass one less (when above 1) to reload the page on screen, while the change button
    // passes it as is. Example: after one advancing load it is 2, so refresh asks for 1 and the
    // change button asks for 2.
    var eliteTopicTime = 1

    val presenter = HomePresenter(this)

    //标题栏
    lateinit var iv_change_icon: SimpleDraweeView
    lateinit var iv_wx: ImageView
    lateinit var iv_msg: ImageView
    lateinit var v_msg_dot: View

    //小能悬浮框
    lateinit var rl_xnpopwindow: RelativeLayout

    /**
     * banner top
     * */
    lateinit var vp_home_top: NoScrollViewPager

    /**
     * 论坛相关数据
     * */
    lateinit var rl_luntan: RecyclerView
    // Merged answer list, rebuilt by getAnswerTipicSuccess and replaced from cache by
    // getAnswerTipicFail.
    var answlist = ArrayList<MyAnswerBean>()
    lateinit var luntanHeadView: View
    lateinit var luntanAdapter: LunTanAdapter
    // Next page number passed to ListPager; incremented after each append and reset to 1 when the
    // sku changes.
    var lunTanPage = 1
    lateinit var iv_luntan_head: SimpleDraweeView
    lateinit var tv_luntan_name: TextView
    lateinit var tv_luntan_time: TextView
    lateinit var tv_luntan_content: TextView
    lateinit var iv_luntan_pic: SimpleDraweeView
    lateinit var tv_luntan_share_num: TextView
    lateinit var tv_luntan_comment_num: TextView
    lateinit var tv_luntan_good_num: TextView
    lateinit var luntan_iv_animation: ImageView

    /**
     * 直播相关数据
     * */
    lateinit var ll_live_all: LinearLayout
    lateinit var iv_living_head: SimpleDraweeView
    lateinit var tv_livie_title: TextView
    lateinit var tv_live_time: TextView
    lateinit var tv_live_state: TextView
    lateinit var tv_live_num: TextView
    lateinit var tv_subscribe: TextView
    lateinit var v_live_t: View
    lateinit var rl_live_title: RelativeLayout
    lateinit var constraint_live: ConstraintLayout
    lateinit var v_live_line_b: View

    /**
     * 没网相关数据
     * */
    lateinit var home_nonet_iv: ImageView

    /*
    * 提示控件
    * */
    lateinit var promptView: PromptView
    lateinit var srl: SmartRefreshLayout

    lateinit var rv_title: RecyclerView

    lateinit var tv_home_luntan_title: TextView
    lateinit var tv_home_live_title: TextView

    lateinit var tv_change_elitetopic: TextView

    lateinit var tv_live_all: TextView
    lateinit var ll_luntan_all: LinearLayout
    lateinit var tv_luntan_all: TextView
    lateinit var scroll_homefra: NestedScrollView

    lateinit var iv_home_adv: SimpleDraweeView
    //小能相关
    lateinit var tv_xnpopwindow: TextView
    // The sku seen at the last check; changeSkuRefresh compares it with the "ssx_sku" preference
    // (default 1).
    var skuId = 0

    // Popup subject pick: unchecks every subject, checks the tapped one, writes the list back into
    // the main-list entry for the current sku so refashTop can later restore the checked subject,
    // sets the title text, moves the pager to that page and closes the popup. filter[0] is the
    // first main entry whose skuId equals the stored sku.
    private val subjectDisplayListener = object : BaseSubjectDisplay.OnSubjectItemClickListener {
        override fun onItemClick(view: View?, position: Int) {
            run {
                for (item in subjectDisplayPop.homeSubjectAdapter.mDataList) {
                    (item as SubjectVo).isCheck = false
                }
            }
            //选中科目
            (subjectDisplayPop.homeSubjectAdapter.mDataList[position] as SubjectVo).isCheck = true
            subjectDisplayPop.homeSubjectAdapter.notifyDataSetChanged()
            var bigMainBeans = SkuUtils.getMainList(context)
            val filter = bigMainBeans.filter {
                it.skuId == PreferenceUtils.getInt(activity, "ssx_sku", 1)
            }
            filter[0].subjectRelation =
                subjectDisplayPop.homeSubjectAdapter.mDataList as MutableList<SubjectVo?>?

            SkuUtils.saveMainList(mContext, bigMainBeans)
            //设置标题
            this@HomeNFrament.view!!.findViewById<TextView>(R.id.tv_subjecttitle)!!.text =
                (subjectDisplayPop.homeSubjectAdapter.mDataList[position] as SubjectVo).subjectTypeName
            //viewpager显示position位置的科目
            vp_home_top.setCurrentItem(position)
            promptView.hide()
            subjectDisplayPop.dismiss()
        }
    }

    // Registering here, paired with unregister in onDestroy, lets onEvent receive MessageEvent
    // posts for the whole fragment lifetime; the online config update is requested before initData
    // reads "liveType" and "xnYellowShowTxt".
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //事件总线订阅
        EventBus.getDefault().register(this)
        OnlineConfigAgent.getInstance().updateOnlineConfig(activity)
    }

    override fun onDestroy() {
        super.onDestroy()
        //事件总线取消订阅
        EventBus.getDefault().unregister(this)
    }

    // Index of the selected subject page; set by refashTop from the checked subject and by
    // onPageSelected, and used by initTopViewPager and the height callbacks.
    var topTypeSelectPositon = 0

    // True only for the resume in which a sku switch was found; it forces getAnswerTipicSuccess
    // and findCourseListSuccess to rewrite their caches even when the fingerprint matches.
    var haschangesku = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Snapshots the sku before any view exists, so the first onResume sees no change and skips
        // the reset.
        skuId = PreferenceUtils.getInt(mContext, "ssx_sku", 1)
        mView = inflater?.inflate(R.layout.fragment_home_n, container, false)!!
        return mView
    }



    // initView must come first because initData and initListener use the lateinit views it
    // assigns.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
        initListener()
    }


    // changeSkuRefresh runs before super.onResume, so a sku switch made elsewhere is applied each
    // time the fragment comes back.
    override fun onResume() {
        changeSkuRefresh()
        super.onResume()
    }

    // On a sku switch the title and pager are rebuilt, the forum list is emptied and set back to
    // page 1, and initData reloads; refashTop must precede initTopViewPager because it saves the
    // subject list the pager reads. Example: skuId 1 with a stored sku of 5 triggers the reset,
    // and skuId becomes 5 with haschangesku true. Elite topics and courses reload in both cases.
    fun changeSkuRefresh() {
        if (skuId != PreferenceUtils.getInt(activity, "ssx_sku", 1)) {
            refashTop()
            initTopViewPager()
            skuId = PreferenceUtils.getInt(activity, "ssx_sku", 1)
            haschangesku = true
            luntanAdapter.data.clear()
            luntanAdapter.notifyDataSetChanged()
            lunTanPage = 1
            initData()
            scroll_homefra.smoothScrollTo(0, 0)
        } else {
            haschangesku = false
        }
        // Passing false with one less than the counter redisplays the current elite page without
        // advancing it.
        presenter.loadEliteTopic(
            this,
            LoginUtils.getUserId().toInt(),
            PreferenceUtils.getInt(activity, "ssx_sku", 1),
            if (eliteTopicTime > 1) eliteTopicTime - 1 else eliteTopicTime,
            false
        )
        presenter.loadCourseList(this, PreferenceUtils.getInt(activity, "ssx_sku", 1), 1)
        EventBus.getDefault().post(MessageEvent(1004, null))

        // Tourists get no message icon or dot, and pull-to-refresh is disabled. Logged-in users
        // get both back.
        if (LoginUtils.isVisitor()) {
            iv_msg.visibility = View.GONE
            v_msg_dot.visibility = View.GONE
            srl.setEnableRefresh(false)
        } else {
            iv_msg.visibility = View.VISIBLE
            showRedDot()
            srl.setEnableRefresh(true)
        }
    }

    // Shows the message dot at most once per calendar day: the iv_msg click stores today's
    // "yyyy-MM-dd" string under "reddottime", and the dot stays hidden until the formatted date no
    // longer equals it.
    fun showRedDot() {

        val dateformat = SimpleDateFormat("yyyy-MM-dd")
        val format = dateformat.format(Date(System.currentTimeMillis()))
        val time = PreferenceUtils.getString(activity, "reddottime", "")
        if (format != time) {
            v_msg_dot.visibility = View.VISIBLE
        }
    }

    //当tab改变的时候
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            //设置小黄条的显示与隐藏
            if (PreferenceUtils.getBoolean(activity, "isvip", false)) {
                rl_xnpopwindow.visibility = View.GONE
            } else {
                if (SkuUtils.getCurrentMain(activity) != null && PreferenceUtils.getBoolean(
                        activity,
                        "show_xn",
                        false
                    ) && PreferenceUtils.getInt(
                        activity,
                        "xn_" + SkuUtils.getCurrentMain(activity).skuId,
                        0
                    ) > 1
                ) {
                    rl_xnpopwindow.visibility = View.VISIBLE
                } else {
                    rl_xnpopwindow.visibility = View.GONE
                }
            }
            //请求干货立即
            presenter.loadEliteTopic(
                this,
                LoginUtils.getUserId().toInt(),
                PreferenceUtils.getInt(activity, "ssx_sku", 1),
                eliteTopicTime
            )
            presenter.loadCourseList(this, PreferenceUtils.getInt(activity, "ssx_sku", 1), 1)
            EventBus.getDefault().post(MessageEvent(1004, null))
            //获取直播列表中的最顶一条
            getZhiBo()
            if (LoginUtils.isVisitor()) {
                hideXnMsg()
            }
        }
    }

    // Overwritten by the "liveType" online parameter when it is non-empty, then handed to
    // SubscribeHelper.
    var liveType = 1
    // Prefix for the yellow bar text built in showXnMsg, replaceable by the "xnYellowShowTxt"
    // online parameter.
    var xnShowtxt = "您有"
    // Sets the question-bank sku, requests answer topics and the banner, applies online config,
    // and then fetches the recent live.
    private fun initData() {
        QbankApi.setSkuId(PreferenceUtils.getInt(activity, "ssx_sku", 1))
        presenter.loadAnswerTopic(this, LoginUtils.getUserId().toInt(), PreferenceUtils.getInt(activity, "ssx_sku", 1))
        presenter.loadBanner(this, PreferenceUtils.getInt(activity, "ssx_sku", 1))
        val onLineConfig = OnlineConfigAgent.getInstance()
        var s2 = onLineConfig.getConfigParams(activity, "liveType")
        if (!TextUtils.isEmpty(s2)) {
            liveType = s2.toInt()
        }
        var s3 = onLineConfig.getConfigParams(activity, "xnYellowShowTxt")
        if (!TextUtils.isEmpty(s3)) {
            xnShowtxt = s3
        }
        //判断用哪个接口
        SubscribeHelper.setLiveType(liveType)
        getZhiBo()
    }

    // A null result hides all four views of the live section; a non-null one goes to showLiveData,
    // which shows them again. The callback is bound to the fragment lifecycle.
    private fun getZhiBo() {
        SubscribeHelper.getRecentLive(mContext, object : SubscribeHelper.Callback {
            override fun onResult(p0: VideoList?, p1: Int) {
                if (p0 != null) {
                    Log.e("liveingsssss", "获取近期直播成功")
                    showLiveData(p0)
                } else {
                    v_live_t.visibility = View.GONE
                    rl_live_title.visibility = View.GONE
                    constraint_live.visibility = View.GONE
                    v_live_line_b.visibility = View.GONE
                }
            }
        }, bindToLifecycle())
    }

    // Resets heightList to one default of 345dp per subject, so later callbacks can overwrite
    // heightList[i] by index. Example: three subjects give three equal pixel entries.
    private fun initTopHeight(list: List<SubjectVo>) {
        heightList.clear()
        for (i in list.indices) {
            heightList.add(ScreenUtils.dip2px(mContext, 345f))
        }
    }

    // Shows the live section, keeps the video for click handling and fills picture, title,
    // "start--end" time, state text and booking count.
    private fun showLiveData(p0: VideoList?) {
        v_live_t.visibility = View.VISIBLE
        rl_live_title.visibility = View.VISIBLE
        constraint_live.visibility = View.VISIBLE
        v_live_line_b.visibility = View.VISIBLE
        videoVo = p0
        ImageLoader.load(mContext, iv_living_head, p0?.livePicUrl, R.drawable.usericon)
        tv_livie_title.text = p0?.title
        tv_live_time.text = "" + p0?.startTime + "--" + p0?.endTime
        // states 0 or 3 means booking open, 1 means live now, and any other value (2) is treated as ended.
        // Booked lives then override the text with "已预约".
        if (p0?.states == 0 || p0?.states == 3) {
            tv_live_state.text = "预约中"
            tv_subscribe.text = "预约"
        } else if (p0?.states == 1) {
            tv_live_state.text = "正在直播"
            tv_subscribe.text = "直播中"
        } else {
            tv_live_state.text = "已结束"
            tv_subscribe.text = "已结束"
        }
        //是否预约过
        if (p0?.states == 0 || p0?.states == 3) {
            if (SubscribeHelper.isSubscribed(p0.id.toString())) {
                tv_subscribe.text = "已预约"
                tv_live_state.text = "已预约"
            } else
                tv_subscribe.text = "预约"
        }
        tv_live_num.text = "" + "${p0?.subscribeNum}" + "人已预约"
    }

    // courseMap maps each course id as a string to its number; findCourseListSuccess only adds
    // entries.
    var arr: MutableList<VideoCourseBean>? = ArrayList()
    val courseMap = HashMap<String, Int>()

    // Binds every lateinit view; the forum head view needs rl_luntan already bound because it is
    // inflated against rl_luntan's parent, and initTopViewPager at the end needs
    // homeFragmentAdapter set.
    private fun initView() {
        srl = mView.findViewById(R.id.srl)!!
        v_msg_dot = mView.findViewById(R.id.v_msg_dot)!!
        //提示控件初始化
        promptView = mView.findViewById(R.id.promptview_title)!!
        home_nonet_iv = mView.findViewById(R.id.home_nonet_iv)!!
        scroll_homefra = mView.findViewById(R.id.scroll_homefra)!!
        //小能相关
        tv_xnpopwindow = mView.findViewById(R.id.tv_xnpopwindow)!!
        rl_xnpopwindow = mView.findViewById(R.id.rl_xnpopwindow)!!
        iv_home_adv = mView.findViewById(R.id.iv_home_adv)!!
        //标题栏
        iv_change_icon = mView.findViewById(R.id.iv_change_icon)!!
        //科目相关_science：start
        initTitleType()
        //科目相关_science：end
        //标题栏
        iv_wx = mView.findViewById(R.id.iv_wx)!!
        iv_msg = mView.findViewById(R.id.iv_msg)!!
        //轮播图
        vp_home_top = mView.findViewById(R.id.vp_home_top)!!
        //论坛相关
        ll_luntan_all = mView.findViewById(R.id.ll_luntan_all)!!
        tv_luntan_all = mView.findViewById(R.id.tv_luntan_all)!!
        NetworkUtils.setBold(tv_luntan_all)
        tv_home_luntan_title = mView.findViewById(R.id.tv_home_luntan_title)!!
        NetworkUtils.setBold(tv_home_luntan_title)
        tv_change_elitetopic = mView.findViewById(R.id.tv_change_elitetopic)!!
        rl_luntan = mView.findViewById(R.id.rl_luntan)!!
        // Disabling focus and nested scrolling keeps the list from grabbing scroll or focus, so
        // the surrounding NestedScrollView does all the scrolling.
        rl_luntan.setFocusable(false)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        layoutManager.isSmoothScrollbarEnabled = true
        layoutManager.isAutoMeasureEnabled = true
        rl_luntan.layoutManager = layoutManager
        rl_luntan.setHasFixedSize(true)
        rl_luntan.isNestedScrollingEnabled = false
        luntanAdapter = LunTanAdapter()
        rl_luntan.adapter = luntanAdapter
        // The head view must exist before addHeaderView can attach it above the answer items.
        initLunTanHeadVeiw()
        luntanAdapter.addHeaderView(luntanHeadView)
        //直播相关
        ll_live_all = mView.findViewById(R.id.ll_live_all)!!
        iv_living_head = mView.findViewById(R.id.iv_living_head)!!
        tv_livie_title = mView.findViewById(R.id.tv_livie_title)!!
        tv_live_time = mView.findViewById(R.id.tv_live_time)!!
        tv_live_state = mView.findViewById(R.id.tv_live_state)!!
        tv_live_num = mView.findViewById(R.id.tv_live_num)!!
        tv_subscribe = mView.findViewById(R.id.tv_subscribe)!!
        v_live_t = mView.findViewById(R.id.v_live_t)!!
        rl_live_title = mView.findViewById(R.id.rl_live_title)!!
        constraint_live = mView.findViewById(R.id.constraint_live)!!
        v_live_line_b = mView.findViewById(R.id.v_live_line_b)!!

        tv_live_all = mView.findViewById(R.id.tv_live_all)!!
        NetworkUtils.setBold(tv_live_all)
        tv_home_live_title = mView.findViewById(R.id.tv_home_live_title)!!
        NetworkUtils.setBold(tv_home_live_title)
        // The pager adapter starts empty; initTopViewPager supplies one fragment per subject.
        this.homeFragmentAdapter =
                HomeFragmentAdapter(childFragmentManager, ArrayList<Fragment>())
        //viewPager的初始化
        vp_home_top.adapter = homeFragmentAdapter
        initTopViewPager()
    }

    //初始化TitleType的RecycleView_science：start
    private fun initTitleType() {
        rv_title = mView.findViewById(R.id.rv_title)!!
        //横向
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_title.layoutManager = layoutManager
        homeTitleTypeAdapter = HomeTitleTypeAdapter()
        rv_title.adapter = homeTitleTypeAdapter
        //设置标题科目的内容
        refashTop()
    }

    // Finds the main entry for the stored sku, loads its icon and saves its subjectRelation as the
    // subject list that initTopViewPager and onPageSelected read. With more than three subjects
    // the popup switcher is used and the title shows the checked subject; with one to three, the
    // horizontal list is used and index 0 is marked checked without clearing the others. Example:
    // five subjects with the third checked give that title and a selected position of 2. With none
    // checked, sum reaches 5 and the first name is shown with position 0.
    private fun refashTop() {
        var bigMainBeans = SkuUtils.getMainList(mContext)
        val filter = bigMainBeans.filter {
            it.skuId == PreferenceUtils.getInt(activity, "ssx_sku", 1)
        }
        if (filter.isNotEmpty()) {
            //设置图标
            FrescoImageLoader.load(context, iv_change_icon, filter[0].homeIconUrl)
            //设置科目内容
            val subjectRelation = filter[0].subjectRelation
            SkuUtils.saveSubjectList(mContext, subjectRelation)
            topTypeSelectPositon = 0
            if (subjectRelation != null) {
                if (subjectRelation.size > 3) {
                    //科目内容大于等于4个,RecycleView不显示
                    rv_title.visibility = View.GONE
                    //显示点击切换科目布局
                    view!!.findViewById<TextView>(R.id.tv_subjecttitle)!!.visibility =
                        View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.ll_subjectswitch)!!.visibility =
                        View.VISIBLE
                    var sum = 0
                    for (index in subjectRelation.indices) {
                        if (subjectRelation[index].isCheck) {
                            view!!.findViewById<TextView>(R.id.tv_subjecttitle)!!.text =
                                subjectRelation[index].subjectTypeName
                            topTypeSelectPositon=index;
                            break
                        } else {
                            sum++
                        }
                    }
                    if (sum >= subjectRelation.size) {
                        view!!.findViewById<TextView>(R.id.tv_subjecttitle)!!.text =
                            subjectRelation[0].subjectTypeName
                    }
                    subjectDisplayPop = SubjectDisplayPopup(mContext, subjectDisplayListener)
                    subjectDisplayPop.setData(subjectRelation)
                } else if (subjectRelation!!.size > 0) {
                    //科目内容小于4个,RecycleView显示
                    subjectRelation[0].setCheck(true)
                    rv_title.visibility = View.VISIBLE
                    //不显示点击切换科目布局
                    view!!.findViewById<TextView>(R.id.tv_subjecttitle)!!.visibility =
                        View.GONE
                    view!!.findViewById<LinearLayout>(R.id.ll_subjectswitch)!!.visibility =
                        View.GONE
                    homeTitleTypeAdapter.setData(subjectRelation)
                }
                initTopHeight(subjectRelation)
            }
        }
    }
    //初始化TitleType的RecycleView_science end

    /**
     * 初始化轮播图中的Viewpager
     */
    private fun initTopViewPager() {
        val fragments = ArrayList<Fragment>()
        //轮播图中的知识点集合
        if (SkuUtils.getSubjectList(mContext) == null) {
            return
        }
        var subjectList = SkuUtils.getSubjectList(mContext)
        for (i in subjectList.indices) {
            val homeTopPagerFragment = HomeNTopFragment()
            val bundle = Bundle()
            bundle.putInt("position", i)
            homeTopPagerFragment.arguments = bundle
            homeTopPagerFragment.setViewHeightChangeListener { height ->
                Log.e("viewTreeObserver", "获取到了回调" + height)
                heightList[i] = height
                if (topTypeSelectPositon == i) {
                    changeViewPagerHeigth(height)
                }
            }
            fragments.add(homeTopPagerFragment)
        }
        homeFragmentAdapter.setData(fragments)
        vp_home_top.setCurrentItem(topTypeSelectPositon)
    }

    /**
     * 论坛列表的头布局
     */
    private fun initLunTanHeadVeiw() {
        val layoutInflater = LayoutInflater.from(mContext)
        luntanHeadView = layoutInflater.inflate(R.layout.item_home_luntan_head, rl_luntan.parent as ViewGroup, false)
        iv_luntan_head = luntanHeadView?.findViewById(R.id.iv_luntan_head)!!
        tv_luntan_name = luntanHeadView?.findViewById(R.id.tv_luntan_name)!!
        tv_luntan_time = luntanHeadView?.findViewById(R.id.tv_luntan_time)!!
        iv_luntan_pic = luntanHeadView?.findViewById(R.id.iv_luntan_pic)!!
        tv_luntan_share_num = luntanHeadView?.findViewById(R.id.tv_luntan_share_num)!!
        tv_luntan_comment_num = luntanHeadView?.findViewById(R.id.tv_luntan_comment_num)!!
        tv_luntan_good_num = luntanHeadView?.findViewById(R.id.tv_luntan_good_num)!!
        tv_luntan_content = luntanHeadView?.findViewById(R.id.tv_luntan_content)!!
        luntan_iv_animation = luntanHeadView?.findViewById(R.id.luntan_iv_animation)!!
        initluntanHeadAnimation()
    }

    // The cast requires R.drawable.homeloading to be an animation drawable; startLunTanAnimation
    // and stopLunTanAnimation drive it.
    private fun initluntanHeadAnimation() {
        luntan_iv_animation.setImageResource(R.drawable.homeloading)
        val drawable = luntan_iv_animation.drawable
        animationLunTan = drawable as AnimationDrawable
    }

    // Every clickable view routes to onClick, which picks behaviour by view id.
    private fun initListener() {
        //小能相关
        rl_xnpopwindow.setOnClickListener(this)
        iv_change_icon.setOnClickListener(this)
        iv_wx.setOnClickListener(this)
        iv_msg.setOnClickListener(this)
        ll_live_all.setOnClickListener(this)
        tv_change_elitetopic.setOnClickListener(this)
        ll_luntan_all.setOnClickListener(this)
        iv_home_adv.setOnClickListener(this)
        tv_subscribe.setOnClickListener(this)
        constraint_live.setOnClickListener(this)
        home_nonet_iv.setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_subjectswitch)!!
            .setOnClickListener(this)
        vp_home_top.setOnPageChangeListener(object : NoPreloadViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Sets the question-bank subject from the saved subject list, records the selection
            // and resizes the pager to that page's height. Example: if page 1 reported 800px, the
            // pager becomes 800px tall.
            override fun onPageSelected(position: Int) {
                val subjectVo = SkuUtils.getSubjectList(mContext)[position]
                QbankApi.setSubjectId(subjectVo.tikuSubjectId)
                topTypeSelectPositon = position
                changeViewPagerHeigth(heightList[position])
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        luntanHeadView.setOnClickListener {
            if (elitebean != null) {
                KjbJumpUtils.toTopicDetail(activity, elitebean!!.id.toInt(), false, 0, 0, 0)
            }
        }
        // Items are MyAnswerBean wrappers; the topic id comes from the wrapped bean.
        luntanAdapter.setOnItemClickListener { adapter, view, position ->
            var bean = adapter.getItem(position) as MyAnswerBean
            KjbJumpUtils.toTopicDetail(activity, bean.bean.id, false, 0, 0, 0)
        }
        homeTitleTypeAdapter.setOnItemClickListener { adapter, view, position ->
            selectSubjectType(adapter, position)
        }
        //下拉刷新
        srl.setOnRefreshListener(object : OnRefreshListener {
            // finishRefresh(100) closes the indicator after a 100 ms delay, without waiting for
            // the reloads below.
            override fun onRefresh(refreshlayout: RefreshLayout) {
                srl.finishRefresh(100)
                MobclickAgent.onEvent(activity, "window_displaytimes", "首页下拉弹窗展示次数")
                EventBus.getDefault().post(MessageEvent(1007, null))
                presenter.loadEliteTopic(
                    this@HomeNFrament,
                    LoginUtils.getUserId().toInt(), PreferenceUtils.getInt(activity, "ssx_sku", 1),
                    if (eliteTopicTime > 1) eliteTopicTime - 1 else eliteTopicTime, false
                )
                presenter.loadCourseList(
                    this@HomeNFrament,
                    PreferenceUtils.getInt(activity, "ssx_sku", 1), 1
                )
                EventBus.getDefault().post(MessageEvent(1004, null))
            }
        })
    }

    // Same check handling as the popup listener, but it neither saves the list back to the main
    // entry nor changes the title text.
    private fun selectSubjectType(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        position: Int
    ) {

        for (item in adapter.data) {
            (item as SubjectVo).isCheck = false
        }
        //选中科目
        (adapter.data[position] as SubjectVo).isCheck = true
        adapter.notifyDataSetChanged()
        //绘制viewpager，选中首页的position固定位
        vp_home_top.setCurrentItem(position)
        promptView.hide()
    }

    // Only codes 1005 (open chat as planner consult) and 1009 (hide the message dot) are handled;
    // other codes are ignored.
    @Subscribe
    fun onEvent(event: MessageEvent) {
        if (event.what == 1005) {
            var serialNumber = LoginUtils.getSerialNumber()
            LoginUtils.saveXnPosition("home_page", "c_rt_planner", serialNumber)
            jumpToXiaoNeng("home_page", "c_rt_planner", serialNumber)
        } else if (event.what == 1009) {
            v_msg_dot.visibility = View.GONE
        }
    }

    // The cast needs the pager's parent to be a LinearLayout; assigning layoutParams back triggers
    // a relayout with the new height.
    fun changeViewPagerHeigth(height: Int) {
        val layoutParams = vp_home_top.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = height
        vp_home_top.layoutParams = layoutParams
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_change_icon -> {
                // 发出切换sku的信号
                EventBus.getDefault().post(MessageEvent(1003, null))
            }
            R.id.iv_wx -> {
                showDialogFragment()
            }
            // Records the consult entry, clears "show_xn", sets "xnisask" to 1, hides the dot and
            // opens chat, then saves today's date so showRedDot keeps the dot hidden for the rest
            // of the day.
            R.id.iv_msg -> {
                var serialNumber = LoginUtils.getSerialNumber()
                LoginUtils.saveXnPosition("home_page", "c_rt_consult", serialNumber)
                PreferenceUtils.putBoolean(activity, "show_xn", false)
                PreferenceUtils.putInt(AppContextHelper.getContext(), "xnisask", 1)
                v_msg_dot.visibility = View.GONE
                XnChat.setEntryType(0)
                LoginUtils.trackConsult(0, "报班咨询", "home_page", "c_rt_consult", serialNumber)
                XnChat.startChat(activity)
                MobclickAgent.onEvent(activity, "Home_xiaohongdian", "首页右上角按钮（小红点）点击次数")
                EventBus.getDefault().post(MessageEvent(1008, null))
                val dateformat = SimpleDateFormat("yyyy-MM-dd")
                val format = dateformat.format(Date(System.currentTimeMillis()))
                PreferenceUtils.putString(activity, "reddottime", format)
            }
            R.id.ll_live_all -> {
                EventBus.getDefault().post(MessageEvent(1002, null))
            }
            // Requests the next elite page (the counter only advances when a load succeeds with
            // pageAdd) and reloads answers, which appends the next lunTanPage slice to the list.
            R.id.tv_change_elitetopic -> {
                presenter.loadEliteTopic(
                    this,
                    LoginUtils.getUserId().toInt(), PreferenceUtils.getInt(activity, "ssx_sku", 1),
                    eliteTopicTime
                )
                presenter.loadAnswerTopic(this, LoginUtils.getUserId().toInt(), PreferenceUtils.getInt(activity, "ssx_sku", 1))
            }
            R.id.ll_luntan_all -> {
                KjbJumpUtils.toForumHome(activity, *intArrayOf())
            }
            R.id.iv_home_adv -> {
                if (advertisingVo != null) {
                    // Type 4 ads log an extra analytics event before the same navigation.
                    if (advertisingVo?.type == 4) {
                        MobclickAgent.onEvent(activity, "guanggao_xiaoneng", "广告（配小能）咨询")
                    }
                    AdvertisingNavigator.navigate(mContext, advertisingVo)
                }
            }
            R.id.tv_subscribe -> {
                YuYueZhiBo()
            }
            R.id.rl_xnpopwindow -> {
                MobclickAgent.onEvent(activity, "xiaohuangtiao", "小黄条咨询")
                var serialNumber = LoginUtils.getSerialNumber()
                LoginUtils.saveXnPosition("home_page", "c_t_xhtzx", serialNumber)
                jumpToXiaoNeng("home_page", "c_t_xhtzx", serialNumber)
            }
            R.id.constraint_live -> {
                if (videoVo != null) {
                    // Only a live in progress, state 1, can be entered from the card.
                    if (videoVo!!.states === 1) {
                        LiveUtils.jumpToLive(mContext, videoVo)
                    }
                }
            }
            // Retry from the no-network image: initData reloads answers, banner and live, and the
            // elite topics reload in place.
            R.id.home_nonet_iv -> {
                initData()
                presenter.loadEliteTopic(
                    this, LoginUtils.getUserId().toInt(), PreferenceUtils.getInt(activity, "ssx_sku", 1),
                    if (eliteTopicTime > 1) eliteTopicTime - 1 else eliteTopicTime, false
                )
            }

            com.evdanix.offlineqbank.R.id.ll_subjectswitch -> {
                // The popup is placed at x 0, just below the status bar plus 54dp.
                val place = IntArray(2)
                view!!.findViewById<RelativeLayout>(R.id.rl_home_title)!!
                    .getLocationOnScreen(place)
                var showY =
                    (ScreenUtils.getStatusBarHeight(mContext) + ScreenUtils.dip2px(
                        mContext,
                        54f
                    )).toInt()
                subjectDisplayPop.showAtLocation(
                    view!!.findViewById<RelativeLayout>(R.id.rl_home_title),
                    Gravity.NO_GRAVITY,
                    0,
                    showY
                )
            }

        }

    }

    // Hides the yellow bar, clears "show_xn", tracks the consult with the given scene and
    // position, marks "xnisask" and starts chat.
    private fun jumpToXiaoNeng(scene: String, position: String, serNumber: String) {
        rl_xnpopwindow.visibility = View.GONE
        OnlineConfigAgent.getInstance().getConfigParams(activity, "DUIA_CHAT")
        PreferenceUtils.putBoolean(activity, "show_xn", false)
        XnChat.setEntryType(0)
        LoginUtils.trackConsult(0, "报班咨询", scene, position, serNumber)
        PreferenceUtils.putInt(AppContextHelper.getContext(), "xnisask", 1)
        XnChat.startChat(activity)
    }

    // Builds the text from the prefix and the count, e.g. 3 gives xnShowtxt + "3条新的消息". Nothing
    // happens when AppConfig.appType is 23.
    fun showXnMsg(unreadCount: Int) {
        if (AppConfig.appType != 23) {
            tv_xnpopwindow.text = xnShowtxt + unreadCount + "条新的消息"
            rl_xnpopwindow.visibility = View.VISIBLE
        }
    }

    fun hideXnMsg() {
        rl_xnpopwindow.visibility = View.GONE
    }


    // Books only a bookable live (state 0 or 3) not yet subscribed, then updates the card locally;
    // the count shown is subscribeNum + 1, so 10 becomes "11人已预约".
    private fun YuYueZhiBo() {
        if (videoVo != null) {
            if (videoVo!!.states == 0 || videoVo!!.states == 3) {
                if (!SubscribeHelper.isSubscribed(videoVo!!.id.toString())) {//是否预约过
                    SubscribeHelper.subscribe(videoVo)
                    SubscribeHelper.notifier.notifyChanged()
                    showToast("预约成功")
                    tv_subscribe.text = "已预约"
                    tv_live_state.text = "已预约"
                    tv_live_num.text = "" + (videoVo!!.subscribeNum + 1) + "人已预约"
                } else {
                    showToast("您已经预约过该课程")
                }
            }
        }
    }

    // Removing any existing "wx_dialog" in the same transaction keeps only one instance on screen.
    fun showDialogFragment() {
        val ft = fragmentManager!!.beginTransaction()
        val prev = fragmentManager!!.findFragmentByTag("wx_dialog")
        if (prev != null) {
            ft.remove(prev)
        }
        val newFragment = AttentionWxDialog()
        newFragment.show(ft, "wx_dialog")
    }


    // Falls back to the elite list cached for the current sku and shows its first topic; nothing
    // changes if no cache exists.
    override fun getEliteToicFail(message: String) {
        com.tencent.mars.xlog.Log.e("homeNfragment", "获取考试干货失败" + message)
        var list = SkuUtils.getEliteList(mContext, PreferenceUtils.getInt(activity, "ssx_sku", 1))
        if (list != null) {
            elitebean = list[0]
            showEliteTiicView(list)
        }
    }

    // Shows the first topic, advances the page counter only when pageAdd is set, and caches the
    // list per sku for the failure path.
    override fun getEliteToicSuccess(t: List<EliteBean>, pageAdd: Boolean) {
        elitebean = t?.get(0)
        showEliteTiicView(t)
        if (pageAdd){
            eliteTopicTime++;
        }
        SkuUtils.saveEliteList(mContext, t, PreferenceUtils.getInt(activity, "ssx_sku", 1))
    }

    // Fills the head view from the first topic only; the picture is loaded at 320x180dp only when
    // the topic has images, otherwise the earlier picture stays.
    private fun showEliteTiicView(t: List<EliteBean>) {
        ImageLoader.load(mContext, iv_luntan_head, t?.get(0)!!.userImage, R.drawable.usericon)
        tv_luntan_name.text = t?.get(0)!!.userName
        tv_luntan_time.text = t?.get(0)!!.date
        tv_luntan_content.text = t?.get(0)!!.title
        if (t?.get(0)?.images != null && t?.get(0)?.images!!.size > 0) {
            ImageLoader.loadResized(
                mContext, iv_luntan_pic, t?.get(0)?.images!!
                    .get(0) as String, R.drawable.usericon, ScreenUtils.dip2px(
                    mContext, 320f
                ), ScreenUtils.dip2px(
                    mContext, 180f
                )
            )
        }
        tv_luntan_share_num.text = t?.get(0)!!.viewNum.toString()
        tv_luntan_comment_num.text = t?.get(0)!!.replyNum.toString()
        tv_luntan_good_num.text = t?.get(0)!!.upNum.toString()
    }

    override fun startLunTanAnimation() {
        luntan_iv_animation.visibility = View.VISIBLE
        animationLunTan.start()
    }

    override fun stopLunTanAnimation() {
        luntan_iv_animation.visibility = View.GONE
        animationLunTan.stop()
    }

    // With two lists, items of the first are tagged 0 and those of the second tagged 1; otherwise
    // only the first list is used. A fingerprint of "id,replyNum,upNum,viewNum," per item decides
    // whether the cached "answer" JSON is rewritten (on change or after a sku switch), and the
    // fingerprint itself is always stored. The lunTanPage-th page of LunTanPageSize entries is
    // then appended and the page advances.
    override fun getAnswerTipicSuccess(t: List<List<AnswerBean>>) {
        /**
         * 把所有的bean放入第一个集合，然后判断好有哪些是置顶的
         */
        answlist.clear()
        if (t?.size!! > 0) {
            if (t.size == 2) {
                for (answerBean1 in t[0]) {
                    answlist.add(MyAnswerBean(answerBean1, 0))
                }
                for (answerBean2 in t[1]) {
                    answlist.add(MyAnswerBean(answerBean2, 1))
                }
            } else {
                for (answerBean1 in t[0]) {
                    answlist.add(MyAnswerBean(answerBean1, 0))
                }
            }
        }
        var md5 = StringBuilder()
        for (item in answlist) {
            md5.append(item!!.bean.id)
            md5.append(",")
                .append(item!!.bean.replyNum)
                .append(",")
                .append(item!!.bean.upNum)
                .append(",")
                .append(item!!.bean.viewNum)
                .append(",")
        }
        val s = md5.toString()
        if (s != CacheManager.getACache(mContext).get("answermd5") || haschangesku) {
            CacheManager.getACache(mContext).remove("answer")
            CacheManager.getACache(mContext).put("answer", Gson().toJson(answlist))
        }
        CacheManager.getACache(mContext).remove("answermd5")
        CacheManager.getACache(mContext).put("answermd5", s)
        //构造分页显示的数据
        luntanAdapter.addData(
            ListPager.page(
                answlist as List<Any>,
                LunTanPageSize,
                lunTanPage
            )
        )
        lunTanPage++
    }


    // Restores the list from the cached "answer" JSON and appends the next page the same way;
    // parse errors are printed and leave the list as it was.
    override fun getAnswerTipicFail(message: String) {
        try {
            var caQues = CacheManager.getACache(mContext).get("answer")
            val type = object : TypeToken<ArrayList<MyAnswerBean?>?>(){}.type
            answlist =
                Gson().fromJson<ArrayList<MyAnswerBean>>(caQues, type)
            if (answlist != null) {
                //构造分页显示的数据
                luntanAdapter.addData(
                    ListPager.page(
                        answlist as List<Any>,
                        LunTanPageSize,
                        lunTanPage
                    )
                )
                lunTanPage++
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getVideoSuceess(list: List<VideoBean>) {
    }

    fun getVideoFail(message: String) {
        showToast("获取视频列表失败" + message)
    }

    // Success shows the content and hides the no-network image. Course ids joined as "id1,id2,"
    // form a per-sku fingerprint, and when it differs from the stored one or the sku just changed,
    // the list is re-cached and event 1000 is posted.
    override fun findCourseListSuccess(list: List<VideoVo>) {
        scroll_homefra.visibility = View.VISIBLE
        home_nonet_iv.visibility = View.GONE

        var md5 = StringBuilder()
        for (item in list) {
            courseMap.put(item!!.courseId.toString(), item!!.courseId)
            md5.append(item!!.courseId).append(",")
        }
        var s = md5.toString()
        if (haschangesku || s != CacheManager.getACache(mContext)
                .get("CourseListVomd5" + PreferenceUtils.getInt(activity, "ssx_sku", 1))
        ) {
            CacheManager.getACache(mContext)
                .remove("CourseListVo" + PreferenceUtils.getInt(activity, "ssx_sku", 1))
            CacheManager.putList(
                list,
                "CourseListVo" + PreferenceUtils.getInt(activity, "ssx_sku", 1),
                mContext
            )
            EventBus.getDefault().post(MessageEvent(1000, null))
        }

        CacheManager.getACache(mContext)
            .remove("CourseListVomd5" + PreferenceUtils.getInt(activity, "ssx_sku", 1))
        CacheManager.putString(
            s,
            "CourseListVomd5" + PreferenceUtils.getInt(activity, "ssx_sku", 1),
            mContext
        )
    }

    // Any non-empty cached course list for the sku that parses as a list keeps the content
    // visible; an empty cache or a parse error shows the no-network image instead.
    override fun findCourseListFail(message: String) {
        var ca = CacheManager.getACache(mContext)
            .get("CourseListVo" + PreferenceUtils.getInt(activity, "ssx_sku", 1))
        if (!TextUtils.isEmpty(ca)) {
            try {
                scroll_homefra.visibility = View.VISIBLE
                home_nonet_iv.visibility = View.GONE
                val type = object : TypeToken<MutableList<VideoVo?>?>() {}.type
                var fromJson = Gson().fromJson<Any>(ca, type) as MutableList<VideoVo>
            } catch (e: Exception) {
                showNoNet()
            }
        } else {
            showNoNet()
        }
    }

    private fun showNoNet() {
        scroll_homefra.visibility = View.GONE
        home_nonet_iv.visibility = View.VISIBLE
    }

    // Shows and stores the ad, loads its image and posts event 1004; a failure leaves the ad view
    // as it was.
    override fun findBannerSuccess(advertisingVo: AdvertisingVo) {
        iv_home_adv.visibility = View.VISIBLE
        this.advertisingVo = advertisingVo
        ImageLoader.load(mContext, iv_home_adv, advertisingVo?.image, R.drawable.ic_launcher)
        EventBus.getDefault().post(MessageEvent(1004, null))
    }

    override fun findBannerFail() {}

    companion object {
        /**
         * Answer items added per page by ListPager, so each success or cached fallback appends two
         * entries at most.
         */
        private const val LunTanPageSize = 2
    }

}
