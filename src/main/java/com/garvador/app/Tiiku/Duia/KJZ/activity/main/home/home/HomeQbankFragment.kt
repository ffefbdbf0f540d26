/*
 * Drives the question-bank home tab: it inflates a layout, puts a QBankHomePageFragment in its
 * frame, and wires a header with a subject switch, a message icon, a follow-dialog icon and a
 * consult bar. Call order matters. onCreate registers with EventBus and initialises the online
 * config. onActivityCreated binds views, reads liveType and attaches listeners. onResume syncs
 * data, makes sure a subject is set and refreshes QbankApi. SharedPreferences keys such as
 * reddottime, show_xn and xnisask tie the message dot and consult bar to earlier taps, and other
 * screens reach this fragment through MessageEvent codes sent over EventBus.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.home

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evdanix.sync.DataSyncHelper
import com.evdanix.sync.SyncCallback
import com.evdanix.config.AppConfig
import com.evdanix.onlineconfig.api.OnlineConfigAgent
import com.evdanix.qbankbase.api.QbankApi
import com.evdanix.qbankbase.api.QbankApi2
import com.evdanix.qbankbase.api.QbankConst
import com.evdanix.qbankbase.bean.ASList
import com.evdanix.duiba.kjb_lib.entity.BaseModle
import com.evdanix.qbankbase.bean.Subject
import com.evdanix.qbankbase.ui.home.QBankHomePageFragment
import com.evdanix.qbankbase.ui.home.QBankHomeSelectSubjectActivity
import com.evdanix.xn.XnChat
import com.evdanix.zhibo.helper.SubscribeHelper
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine
import com.garvador.app.Tiiku.Duia.KJZ.R
import com.evdanix.tool_core.helper.AppContextHelper
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseFragment
import com.garvador.app.Tiiku.Duia.KJZ.bean.MessageEvent
import com.garvador.app.Tiiku.Duia.KJZ.dialog.AttentionWxDialog
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils
import com.garvador.app.Tiiku.Duia.KJZ.util.SkuUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * main--题库首页fragment
 */
class HomeQbankFragment : BaseFragment(), View.OnClickListener, QBankHomePageFragment.RefreshCallback {

    /**
     * Root view from onCreateView. initView looks up every lateinit view field below in it, so
     * none of them may be read before onActivityCreated has run.
     */
    lateinit var mView: View
    /**
     * 顶部关注微信的图片按钮
     */
    lateinit var iv_wx: ImageView
    /**
     * 顶部切换按钮
     */
    lateinit var iv_change_icon: ImageView
    /**
     * 小能
     */
    lateinit var rl_xnpopwindow: RelativeLayout
    /**
     * 小能信息
     */
    lateinit var tv_xnpopwindow: TextView
    /**
     * 题库首页内容容器
     */
    lateinit var frame_layout: FrameLayout
    /**
     * 下拉刷新控件
     */
    lateinit var srl: SmartRefreshLayout
    /**
     * 标题title
     */
    lateinit var tv_title_name: TextView
    /**
     * 切换科目的布局
     */
    lateinit var ll_subjectswitch: LinearLayout
    /**
     * 顶部消息图片按钮
     */
    lateinit var iv_msg: ImageView
    /**
     * 消息小红点 view
     */
    lateinit var v_msg_dot: View

    /**
     * Prefix of the consult-bar text; showXnMsg(3) produces 您有3条新的消息.
     */
    var xnShowtxt = "您有"

    /**
     * Starts at 1 and is overwritten in initDate only when the online config has a non-empty
     * liveType; the result is then passed to SubscribeHelper.
     */
    var liveType = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so onEvent receives events for the whole
        // fragment lifetime.
        EventBus.getDefault().register(this)
        // Must be initialised before initDate and onHiddenChanged read liveType and xnType from
        // it.
        OnlineConfigAgent.getInstance().init(activity)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        mView = inflater?.inflate(R.layout.fragment_qbank_home_ssx, container, false)!!
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView must run first, because initListener attaches to views that initView assigns.
        initView()
        initDate()
        initListener()
    }

    private fun initDate() {
        val config_liveType = OnlineConfigAgent.getInstance().getConfig(activity, "liveType")
        if (!TextUtils.isEmpty(config_liveType)) {
            // An empty or null value keeps the default 1; a non-numeric value makes parseInt throw
            // NumberFormatException.
            liveType = Integer.parseInt(config_liveType)
        }
        SubscribeHelper.setLiveType(liveType)
    }

    private fun initView() {
        srl = mView!!.findViewById<View>(R.id.srl) as SmartRefreshLayout
        ll_subjectswitch = mView!!.findViewById<View>(com.evdanix.offlineqbank.R.id.ll_subjectswitch) as LinearLayout
        iv_wx = mView!!.findViewById<View>(R.id.iv_wx) as ImageView
        iv_msg = mView!!.findViewById<View>(R.id.iv_msg) as ImageView
        iv_change_icon = mView!!.findViewById<View>(R.id.iv_change_icon) as ImageView
        rl_xnpopwindow = mView!!.findViewById<View>(R.id.rl_xnpopwindow) as RelativeLayout
        tv_xnpopwindow = mView!!.findViewById<View>(R.id.tv_xnpopwindow) as TextView
        v_msg_dot = mView!!.findViewById<View>(R.id.v_msg_dot) as View
        frame_layout = mView!!.findViewById<View>(R.id.frame_layout) as FrameLayout
        tv_title_name = mView!!.findViewById<View>(R.id.tv_title_name) as TextView
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // replace removes any page fragment already in the frame before adding a fresh one in the
        // child manager.
        fragmentTransaction.replace(R.id.frame_layout, QBankHomePageFragment())
        fragmentTransaction.commit()
        // A subject id of 0 means no subject is set yet, so the selection screen opens with the
        // set-default option enabled. The flag lets the next onResume skip fetching a default
        // subject while that screen is open.
        if (QbankApi.getSubjectId() == 0) {
            hasShowCheckSubjeck = true
            val intent = Intent(mContext, QBankHomeSelectSubjectActivity::class.java)
            intent.putExtra("QBANK_SELECT_SUBJECT_SET_DEFAULT_ENABLE", true)
            intent.putExtra("QBANK_SELECT_SUBJECT_AFTER_TASK", QbankConst.SelectSubject.AFTER_TASK)
            startActivity(intent)
        }
    }

    private fun initListener() {
        ll_subjectswitch!!.setOnClickListener(this)
        iv_wx!!.setOnClickListener(this)
        iv_msg!!.setOnClickListener(this)
        iv_change_icon!!.setOnClickListener(this)
        rl_xnpopwindow!!.setOnClickListener(this)
        // A pull starts a spinner that stays visible until finishRefresh is called. The listener
        // itself only logs, posts MessageEvent 1007 and asks QbankApi to reload.
        srl!!.setOnRefreshListener { refreshlayout ->
            MobclickAgent.onEvent(activity, "window_displaytimes", "首页下拉弹窗展示次数")
            EventBus.getDefault().post(MessageEvent(1007, null))
            QbankApi.refresh()
        }
    }

    /**
     * Implements QBankHomePageFragment.RefreshCallback and ends the pull-to-refresh started in
     * initListener.
     */
    override fun finishRefresh() {
        srl!!.finishRefresh()
    }

    @Instrumented
    override fun onClick(v: View?) {
        // The two tracing hooks bracket the dispatch; onClickEventExit must stay after the when so
        // that every branch is closed.
        VdsAgent.onClick(this, v)
        NBSEventTraceEngine.onClickEventEnter(v, this)
        when (v?.id) {
            R.id.iv_wx -> {
                showDialogFragment()
            }

            R.id.iv_msg -> {
                // Opening the chat clears the dot at once. The date saved below then keeps
                // showRedDot from showing it again on the same day.
                v_msg_dot.visibility = View.GONE
                var serialNumber = LoginUtils.getSerialNumber()
                LoginUtils.saveXnPosition("home_page", "c_rt_consult", serialNumber)
                XnChat.setEntryType(0)
                LoginUtils.trackConsult(0, "报班咨询", "home_page", "c_rt_consult", serialNumber)
                XnChat.startChat(activity)
                MobclickAgent.onEvent(activity, "Home_xiaohongdian", "首页右上角按钮（小红点）点击次数")
                // 消息红点 监听参数
                EventBus.getDefault().post(MessageEvent(1008, null))
                // 本地存消息小红点的显示日期
                val formatter = SimpleDateFormat("yyyy-MM-dd")
                val date = Date(System.currentTimeMillis())
                val currentTime = formatter.format(date)
                PreferenceUtils.putString(activity, "reddottime", currentTime)
            }

            R.id.iv_change_icon -> {
                EventBus.getDefault().post(MessageEvent(1003, null))
            }
            R.id.rl_xnpopwindow -> {
                MobclickAgent.onEvent(activity, "xiaohuangtiao", "小黄条咨询")
                jumpToXiaoNeng("home_page", "c_t_xhtzx")
            }
            // Opens the same selection screen as initView, but without the set-default extra.
            com.evdanix.offlineqbank.R.id.ll_subjectswitch -> {
                val intent = Intent(mContext, QBankHomeSelectSubjectActivity::class.java)
                intent.putExtra("QBANK_SELECT_SUBJECT_AFTER_TASK", QbankConst.SelectSubject.AFTER_TASK)
                startActivity(intent)
            }
        }
        NBSEventTraceEngine.onClickEventExit()
    }

    fun showDialogFragment() {
        // Uses the parent's fragment manager. Any earlier dialog tagged wx_dialog is removed in
        // the same transaction that shows the new one.
        val transaction1 = fragmentManager!!.beginTransaction()
        val prev = fragmentManager!!.findFragmentByTag("wx_dialog")
        if (prev != null) {
            transaction1.remove(prev)
        }
        val dialog = AttentionWxDialog()
        if (dialog !is DialogFragment) {
            dialog.show(transaction1, "wx_dialog")
        } else {
            VdsAgent.showDialogFragment(dialog as DialogFragment, transaction1, "wx_dialog")
        }
    }

    private fun jumpToXiaoNeng(scene: String, position: String) {
        // Hiding the bar and writing show_xn false keeps onHiddenChanged from showing it on later
        // visits; xnisask is written through the application context rather than the activity.
        rl_xnpopwindow!!.visibility = View.GONE
        PreferenceUtils.putBoolean(activity, "show_xn", false)
        PreferenceUtils.putInt(AppContextHelper.getContext(), "xnisask", 1)
        val serialNumber = LoginUtils.getSerialNumber()
        LoginUtils.saveXnPosition(scene, position, serialNumber)
        XnChat.setEntryType(0)
        LoginUtils.trackConsult(0, "报班咨询", scene, position, serialNumber)
        XnChat.startChat(activity)
    }

    /**
     * Runs only when the tab becomes visible. The consult bar is shown only for non-VIP users who
     * have a current SKU, show_xn set to true and a per-SKU count xn_<skuId> above a threshold.
     * With xnType "1" the threshold is 1, so a count of 2 shows the bar and a count of 1 hides it;
     * otherwise a count of 1 is enough. Visitors always end with the bar hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (!PreferenceUtils.getBoolean(activity, "isvip", false)) {
                if (SkuUtils.getCurrentSku(activity) != null) {
                    val xnType = OnlineConfigAgent.getInstance().getConfig(activity, "xnType")
                    val flag = if (xnType.equals("1")) 1 else 0
                    if (PreferenceUtils.getBoolean(activity, "show_xn", false) && PreferenceUtils.getInt(activity, "xn_" + SkuUtils.getCurrentSku(activity).skuId, 0) > flag) {
                        rl_xnpopwindow!!.visibility = View.VISIBLE
                    } else {
                        rl_xnpopwindow!!.visibility = View.GONE
                    }
                } else {
                    rl_xnpopwindow!!.visibility = View.GONE
                }
            } else {
                rl_xnpopwindow!!.visibility = View.GONE
            }

            if (LoginUtils.isVisitor()) {
                hideXnMsg()
            }
        }
    }

    fun hideXnMsg() {
        rl_xnpopwindow!!.visibility = View.GONE
    }

    /**
     * Skipped entirely when AppConfig.appType is 23. Otherwise it sets the text and shows the bar
     * without checking show_xn.
     */
    fun showXnMsg(count: Int) {
        if (AppConfig.appType != 23) {
            tv_xnpopwindow!!.text = (xnShowtxt + count + "条新的消息")
            rl_xnpopwindow!!.visibility = View.VISIBLE
        }
    }

    /**
     * Set when initView opens the subject picker and cleared by setDefautSubject, so only the
     * first onResume after that launch skips fetching a default subject.
     */
    var hasShowCheckSubjeck: Boolean = false

    @Subscribe
    fun onEvent(event: MessageEvent) {
        // Codes other than 1005 and 1009 are ignored.
        if (event.what == 1005) {
            jumpToXiaoNeng("home_page", "c_rt_planner")
        } else if (event.what == 1009) {
            v_msg_dot.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        if (LoginUtils.isLogin()) {
            // Sync is attempted only for logged-in users whose data is not marked as synced; the
            // outcome is shown as a toast.
            if (!DataSyncHelper.isSynced(mContext)) {
                DataSyncHelper.sync(mContext, object : SyncCallback {
                    override fun onSuccess() {
                        showToast("同步成功")
                    }

                    override fun onFail() {
                        showToast("同步失败")
                    }
                })
            }
        }
        // With no subject id, a default is fetched asynchronously, so the title set below may show
        // the old name until onSubjectsLoaded replaces it.
        if (QbankApi.getSubjectId() == 0) {
            setDefautSubject()
        }
        tv_title_name.text = QbankApi.getSubjectName()
        // Visitors lose the message icon, its dot and pull-to-refresh. Other users get the icon
        // back, plus the dot if it has not been dismissed today.
        if (LoginUtils.isVisitor()) {
            iv_msg.visibility = View.GONE
            v_msg_dot.visibility = View.GONE
            srl.setEnableRefresh(false)
        } else {
            iv_msg.visibility = View.VISIBLE
            showRedDot()
            srl.setEnableRefresh(true)
        }
        // Called on every resume, in addition to the refresh made after a default subject loads.
        QbankApi.refresh()
    }

    private fun setDefautSubject() {
        if (!hasShowCheckSubjeck) {
            val qBankApi2 = QbankApi2()
            // The SKU comes from ssx_sku and defaults to 1. Errors are ignored, so the subject
            // stays unset until a later resume tries again.
            qBankApi2.getSubjects(this, PreferenceUtils.getInt(mContext, "ssx_sku", 1), 0, 1, object : Observer<BaseModle<ASList<Subject>>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseModle<ASList<Subject>>) {
                    onSubjectsLoaded(t)
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

                // 取第一个科目作为默认科目
                fun onSubjectsLoaded(t: BaseModle<ASList<Subject>>) {
                    // Null data, a null list or an empty list leaves the subject, title and bank
                    // untouched. Otherwise the first entry becomes the subject and the bank is
                    // reloaded.
                    if (t.data != null && t.data!!.`as` != null && t.data!!.`as`.size > 0) {
                        val subject = t.data!!.`as`[0]
                        QbankApi.setSubjectCode(subject.getSubjectCode())
                        QbankApi.setSubjectName(subject.getSubjectName())
                        tv_title_name.text = subject.getSubjectName()
                        QbankApi.refresh()
                    }
                }
            })
        }
        // Reset after every call, so the skip applies only once.
        hasShowCheckSubjeck = false
    }

    /**
     * Repeats the subject and visitor parts of onResume. It refreshes QbankApi directly only when
     * a subject is already set, because a fetched default triggers its own refresh.
     */
    fun changeSkuRefresh() {
        if (QbankApi.getSubjectId() == 0) {
            setDefautSubject()
        } else {
            tv_title_name.text = QbankApi.getSubjectName()
            QbankApi.refresh()
        }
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

    /**
     * Compares today's yyyy-MM-dd string with reddottime. If the dot was dismissed today the two
     * match and nothing changes; otherwise the dot is shown. This method never hides the dot
     * itself.
     */
    fun showRedDot() {
        // 本地获取消息小红点的显示日期
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        val date = Date(System.currentTimeMillis())
        val fromattime = formatter.format(date)
        val gettime = PreferenceUtils.getString(activity, "reddottime", "")
        if (fromattime != gettime) {
            v_msg_dot.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Plain no-argument constructor; all setup happens in the lifecycle methods.
         */
        fun newInstance(): HomeQbankFragment {
            return HomeQbankFragment()
        }
    }
}
