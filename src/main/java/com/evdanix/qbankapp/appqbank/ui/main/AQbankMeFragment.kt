/*
 * Builds the "me" tab of the question-bank app. It shows the user's avatar, name and student
 * number, their wrong-question, favourite and record counts, points, coupons and wallet balance,
 * and it routes taps to login, settings, scanning, orders and a WeChat mini program. initView
 * binds every view into lateinit fields, and initListener routes their clicks to onClick. Each
 * onResume either resets the screen for a logged-out user or loads the profile and calls initData.
 * initData fills the counters asynchronously from the points and question-bank helpers. isSigned,
 * set by those callbacks, decides whether tapping the sign-in picture also refreshes the points
 * centre.
 */
package com.evdanix.qbankapp.appqbank.ui.main

import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.module_frame.integral.IntegralCouponInfoListener
import com.evdanix.module_frame.integral.IntegralSignStateListener
import com.evdanix.module_frame.integral.IntegralUserBalanceListener
import com.evdanix.module_frame.offline.OfflineFrameHelper
import com.evdanix.onlineconfig.api.OnlineConfigAgent
import com.evdanix.posters.ui.PosterBannerView
import com.evdanix.posters.ui.PosterNoticeListActivity
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.evdanix.qbank_transfer.SyncResultCallback
import com.evdanix.qbank_transfer.bean.HomeUserInfoTransferVo
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.base.AQbankBaseFragment
import com.evdanix.qbankapp.appqbank.base.AQbankBasePresenter
import com.evdanix.qbankapp.appqbank.bean.event.SelectTabEvent
import com.evdanix.qbankapp.appqbank.ui.other.ScanQRCodeActivity
import com.evdanix.qbankapp.appqbank.ui.user.AQbankSettingActivity
import com.evdanix.qbankapp.appqbank.utils.FeedbackHelper
import com.evdanix.qbankapp.appqbank.utils.GhsWxMiniRepository
import com.evdanix.qbankapp.appqbank.utils.PaperSubjectStore
import com.evdanix.qbankapp.appqbank.utils.QbankAppUtils
import com.evdanix.qbankapp.appqbank.utils.RefreshHelper
import com.evdanix.tool_core.base.ClickCallback
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.PermissionUtil
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.ui.wechat.WeChatRemindActivity

import org.greenrobot.eventbus.EventBus

import config.ApiConfig

import pay.clientZfb.paypost.creater.PayCreater
import pay.freelogin.CommonUtils
import pay.freelogin.WapJumpUtils
import pay.freelogin.WapLoginFree
import pay.webview.PayWebActivity

import scan.ScanSetup

import app.common.AppConfig
import device.DeviceInfo2
import com.evdanix.tool_core.helper.UserSession

import com.evdanix.tool_core.helper.UrlHelper
import app.utils.StringUtils2

/**
 * A single onClick on this fragment handles every click on the page, whether the view was
 * registered directly or through ViewClickHelper.
 */
class AQbankMeFragment : AQbankBaseFragment(), View.OnClickListener, ClickCallback {
    override fun initArgs(bundle: Bundle?) {

    }


    /**
     * Reloads the poster banner for slot 2, then asks RefreshHelper to refresh as well.
     */
    override fun refreshBanner() {
        bannerView.loadBanner(position = 2)
        RefreshHelper.refresh()
    }

    /**
     * Every view is looked up and force-unwrapped here, so a missing id in
     * R.layout.aqbank_fragment_me fails immediately instead of later in onResume or onClick.
     */
    override fun initView(view: View?) {
        // view!! throws if the base class passes a null view. The later lookups can then use view
        // without a check.
        ivHead = view!!.findViewById(R.id.iv_head)!!
        tvVersion = view.findViewById(R.id.aqbank_setting_tv_version)!!
        bannerView = view.findViewById(R.id.qbank_home_banner)!!
        tvNickname = view.findViewById(R.id.tv_nickname)!!
        tvStuNum = view.findViewById(R.id.tv_stu_num)!!
        ivSetting = view.findViewById(R.id.iv_setting)!!
        llError = view.findViewById(R.id.ll_error)!!
        tvErrorNum = view.findViewById(R.id.tv_error_num)!!
        llCollect = view.findViewById(R.id.ll_collect)!!
        tvCollectNum = view.findViewById(R.id.tv_collect_num)!!
        llRecord = view.findViewById(R.id.ll_record)!!
        tvRecordNum = view.findViewById(R.id.tv_record_num)!!
        llZtk = view.findViewById(R.id.ll_ztk)!!
        llDownload = view.findViewById(R.id.ll_download)!!
        llOrder = view.findViewById(R.id.ll_order)!!
        rlInvite = view.findViewById(R.id.rl_invite)!!
        rlWxStu = view.findViewById(R.id.rl_wx_stu)!!
        rlFeedback = view.findViewById(R.id.rl_feedback)!!
        bannerLayout = view.findViewById(R.id.fl_banner_layout)!!
        ivMessage = view.findViewById(R.id.iv_message)!!
        ivSys = view.findViewById(R.id.iv_sys)!!
        tvJumpWallet = view.findViewById(R.id.tv_jump_wallet)!!
        llIntegralLayout = view.findViewById(R.id.ll_integral_layout)!!
        tvIntegralNum = view.findViewById(R.id.tv_integral_num)!!
        llCouponLayout = view.findViewById(R.id.ll_coupon_layout)!!
        tvCouponNum = view.findViewById(R.id.tv_compon_num)!!
        llMoneyLayout = view.findViewById(R.id.ll_money_layout)!!
        tvMoney = view.findViewById(R.id.tv_money)!!
        ivSignPic = view.findViewById(R.id.iv_qiandao_pic)!!
        barView = view.findViewById(R.id.bar_view)!!
        // Marks barView as the title bar for ImmersionBar, so the header is laid out to clear the
        // status bar.
        ImmersionBar
                .setTitleBar(this, barView)
        vDot = view.findViewById(R.id.v_dot)!!
        // rootView is only set after initView (BaseLazyFragment.onViewCreated), so the passed view.
        llUnlock = view.findViewById<View>(R.id.ll_unlock)!!
        ivNewbiePic = view.findViewById(R.id.iv_xinren_pic)!!
        relativeLayout = view.findViewById(R.id.relativelayout)!!
        // Typeface.createFromAsset throws if the font file is absent from assets, so the app must
        // ship this path exactly as written.
        assetManager = requireContext().assets
        typefacePro = Typeface.createFromAsset(assetManager, "fonts/PFDinTextCompPro-Medium-3.ttf")
        // Only the three statistic counters get the custom digit font; the other text views keep
        // the theme font.
        tvErrorNum.typeface = typefacePro
        tvCollectNum.typeface = typefacePro
        tvRecordNum.typeface = typefacePro
        // The version label uses the installed package's version name, read through AppUtils.
        tvVersion.text = com.blankj.utilcode.util.AppUtils.getAppVersionName()

        // The RelativeLayout is hidden only when the online config value "isShowAsset" is the
        // literal string "false". Any other value, including an absent one, leaves it visible.
        val isShowAsset = ("false" == OnlineConfigAgent.getInstance().getConfigParams(
                requireContext(), "isShowAsset"))
        if (isShowAsset) {
            relativeLayout.visibility = View.GONE
        }
    }

    /**
     * 加载用户数据
     */
    private fun initData() {
        // Asks the points module for today's sign-in state. The error callback leaves the points
        // text and sign-in picture as they were.
        IntegralAExportHelper.getInstance().signInfo(object : IntegralSignStateListener {
            override fun signErroOrException(stateInfo: IntegralSignStateListener.StateInfo?, msg: String?) {

            }

            // signState 1 or 2 counts as signed: the signed picture is shown and isSigned is set
            // true. Any other value shows the unsigned picture and clears the flag.
            override fun signInfo(continueSignDays: Int, signState: Int, integralCount: Int, todayIntegral: Int) {
                // Counts above 10000 are shown in units of ten thousand with integer division:
                // 25300 becomes "2万+". Exactly 10000 is still shown as "10000".
                tvIntegralNum.text = if (integralCount > 10000) (integralCount / 10000).toString() + "万+" else integralCount.toString()
                //未签到
                if (signState != 1 && signState != 2) {
                    ivSignPic.setImageResource(R.drawable.aqbank_my_bj_qd)
                    isSigned = false
                } else {//已签到
                    ivSignPic.setImageResource(R.drawable.aqbank_my_bj_yqd)
                    isSigned = true
                }
            }
        }, layoutInflater)

        // Fetches the wallet balance. Either callback overwrites tvMoney, so a failure never
        // leaves an old balance on screen.
        IntegralAExportHelper.getInstance().getUserBalanceInfo(object : IntegralUserBalanceListener {
            override fun userBalanceInfo(stateInfo: Int, userBalance: Float, msg: Int, insRebate: Float) {
                // The Float balance is shown after a yen sign using Kotlin's default Float
                // formatting, so 12.5 shows as "¥12.5".
                tvMoney.text = "\u00A5$userBalance"
            }

            override fun signErroOrException(stateInfo: IntegralSignStateListener.StateInfo?, msg: String?) {
                tvMoney.text = "\u00A50.0"
            }
        })

        // 用户信息统计
        QbankTransferHelper.getInstance().getHomeUserInfo(DeviceInfo2.getSkuId(context),
                DeviceInfo2.getSubjectId(context, DeviceInfo2.getSkuId(context)),
                object : SyncResultCallback<HomeUserInfoTransferVo> {
            // The question-bank totals are requested for the current sku and its subject, and the
            // three counters are filled from the result.
            override fun onSuccess(homeUserInfoVo: HomeUserInfoTransferVo) {
                tvErrorNum.text = (homeUserInfoVo.getErrorTotalNum()).toString()
                tvCollectNum.text = (homeUserInfoVo.getCollectTotalNum()).toString()
                tvRecordNum.text = (homeUserInfoVo.getRecordCount()).toString()
            }

            // On error the counters keep their previous text, which is either earlier values or
            // the zeros set in onResume.
            override fun onError() {

            }
        })

        // The last time the coupon list was opened is read from the same SharedPreferences key
        // that the coupon click writes. The points module gets it along with the request and
        // decides via showDot whether to show the red dot. A missing key sends 0.
        IntegralAExportHelper.getInstance().getCouponInfo(object : IntegralCouponInfoListener {
            override fun getCouponInfo(couponCount: Int, showDot: Boolean) {
                tvCouponNum.text = couponCount.toString()
                vDot.visibility = if (showDot) View.VISIBLE else View.GONE
            }
        }, SPUtils.getInstance("aqbank_sp_setting").getLong(
                "aqbank_sp_change_ticket_open_time", 0L))
    }

    /**
     * Decides whether the unlock entry is shown. It is called on every onResume, logged in or not.
     */
    private fun updateBannerVisibility() {
        val bannerId = OnlineConfigAgent.getInstance().getConfigParams(requireContext(), "Pop_up12_banner")
        val showTest = OnlineConfigAgent.getInstance().getConfigParams(requireContext(), "Pop_ups_test")
        // Both online config values must differ from the literal "false", and the user must be
        // logged in. Otherwise the entry is hidden in the else branch.
        if ("false" != showTest && "false" != bannerId && LoginUserInfoHelper.getInstance().isLogin()) {
            GhsWxMiniRepository.queryConsultation(object : MVPModelCallbacks<Boolean> {

                override fun onSuccess(model: Boolean) {
                    // The consultation query returning true hides the entry and false shows it.
                    // onError and onException leave the visibility as it was before.
                    if (model) llUnlock.visibility = View.GONE else llUnlock.visibility = View.VISIBLE
                }

                override fun onError(e: Throwable?) {

                }

                override fun onException(model: BaseModel<*>?) {

                }
            })

            // The click listener is set again on each resume. Each call replaces the previous one,
            // so only one unlock-page handler is ever attached.
            llUnlock.setOnClickListener {

                GhsWxMiniRepository.openUnlockPage(requireActivity())
            }
        } else llUnlock.visibility = View.GONE
    }

    /**
     * The page uses the plain base presenter and needs no presenter logic of its own.
     */
    override fun createPresenter(): AQbankBasePresenter {
        return AQbankBasePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.aqbank_fragment_me
    }

    /**
     * Registers this fragment for the profile, statistics and menu rows. The header icons and
     * points, coupon, wallet and sign-in views go through ViewClickHelper.setOnClick instead, and
     * both paths reach onClick.
     */
    override fun initListener() {
        ivHead.setOnClickListener(this)
        tvNickname.setOnClickListener(this)
        tvStuNum.setOnClickListener(this)
        ivSetting.setOnClickListener(this)
        llError.setOnClickListener(this)
        llCollect.setOnClickListener(this)
        llRecord.setOnClickListener(this)
        llZtk.setOnClickListener(this)
        llDownload.setOnClickListener(this)
        llOrder.setOnClickListener(this)
        rlInvite.setOnClickListener(this)
        rlWxStu.setOnClickListener(this)
        rlFeedback.setOnClickListener(this)

        ViewClickHelper.setOnClick(ivMessage, this)
        ViewClickHelper.setOnClick(ivSys, this)
        ViewClickHelper.setOnClick(llIntegralLayout, this)
        ViewClickHelper.setOnClick(llCouponLayout, this)
        ViewClickHelper.setOnClick(llMoneyLayout, this)
        ViewClickHelper.setOnClick(tvJumpWallet, this)
        ViewClickHelper.setOnClick(ivSignPic, this)
    }

    /**
     * Branches that assign intent fall through to the single startActivity at the end. Every other
     * branch returns after handling the tap itself, so Kotlin's definite-assignment check holds
     * for intent.
     */
    override fun onClick(view: View?) {
        val intent: Intent
        // Views that are not registered fall into the else branch and are ignored. A null view
        // throws.
        when (view!!.id) {
            R.id.iv_setting -> intent = Intent(activity, AQbankSettingActivity::class.java)
            // Feedback opens only when NetworkUtils reports a connection; otherwise a short toast
            // explains the network problem.
            R.id.rl_feedback -> {
                if (NetworkUtils.isConnected()) {
                    FeedbackHelper.getInstance()
                            .openFeedback(activity, false)
                } else Toast.makeText(context, "网络连接异常，请检查网络连接", Toast.LENGTH_SHORT)
                        .show()
                return
            }
            R.id.iv_message -> intent = Intent(AppContextHelper.getContext(),
                    PosterNoticeListActivity::class.java)
            // The avatar, nickname and student number all behave the same way: they open the login
            // page when logged out and the user-info page when logged in.
            R.id.iv_head, R.id.tv_nickname, R.id.tv_stu_num -> if (!LoginUserInfoHelper.getInstance().isLogin()) {
                PaperSubjectStore.toLogin(context, DeviceInfo2.getSkuId(context).toInt(), "my_index", "r_txzc_myregister")
                return
            } else {
                PaperSubjectStore.toUserInfo(context)
                return
            }
            // The wrong-question set is opened with type 0 and the current subject id, which is
            // derived from the sku the same way initData derives it.
            R.id.ll_error -> {
                if (LoginUserInfoHelper.getInstance().isLogin()) {
                    val map = HashMap<String, Any>()
                    map["type"] = 0
                    map["mId"] = DeviceInfo2.getSubjectId(context,
                            DeviceInfo2.getSkuId(context))
                    QbankTransferHelper.toWrongSet(map)
                    return
                } else {
                    PaperSubjectStore.toLogin(context, DeviceInfo2.getSkuId(context).toInt(), "tiku_index", "r_tiku")
                    return
                }
            }
            R.id.ll_collect -> {
                if (LoginUserInfoHelper.getInstance().isLogin()) {
                    val map = HashMap<String, Any>()
                    map["type"] = 0
                    map["mId"] = DeviceInfo2.getSubjectId(context,
                            DeviceInfo2.getSkuId(context))
                    QbankTransferHelper.toCollectSet(map)
                    return
                } else {
                    PaperSubjectStore.toLogin(context, DeviceInfo2.getSkuId(context).toInt(), "tiku_index", "r_tiku")
                    return
                }
            }
            R.id.ll_record -> {
                if (LoginUserInfoHelper.getInstance().isLogin()) {
                    QbankTransferHelper.toRecord()
                    return
                } else {
                    PaperSubjectStore.toLogin(context, DeviceInfo2.getSkuId(context).toInt(), "tiku_index", "r_tiku")
                    return
                }
            }
            // Needs no login: it first selects course tab 1 through QbankAppUtils and then posts
            // an event so the host switches to the course tab.
            R.id.ll_ztk -> {
                QbankAppUtils.getInstance().setCourseTab(1)
                EventBus.getDefault().post(SelectTabEvent("tag_tab_course"))
                return
            }
            R.id.ll_download -> {
                if (LoginUserInfoHelper.getInstance().isLogin()) {
                    OfflineFrameHelper.startOfflineCache()
                    return
                } else {
                    PaperSubjectStore.toLogin(context, DeviceInfo2.getSkuId(context).toInt(), "my_index", "r_wddszc_myregister")
                    return
                }
            }
            // Logged-in users go to openOrderPage, which may still show a toast instead of opening
            // the page.
            R.id.ll_order -> {
                if (LoginUserInfoHelper.getInstance().isLogin()) {
                    openOrderPage(requireContext())
                } else {
                    PaperSubjectStore.toLogin(context, DeviceInfo2.getSkuId(context).toInt(), "my_index", "r_wddszc_myregister")
                    return
                }
                return
            }
            // Sets FLAG_ACTIVITY_NEW_TASK on the WeChat reminder intent, which is then started by
            // the shared startActivity below.
            R.id.rl_wx_stu -> {
                if (LoginUserInfoHelper.getInstance().isLogin()) {
                    intent = Intent(context, WeChatRemindActivity::class.java).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK)
                } else {
                    PaperSubjectStore.toLogin(context, DeviceInfo2.getSkuId(context).toInt(), "my_index", "r_wdzcwz_myregister")
                    return
                }
            }
            R.id.rl_invite -> {
                if (LoginUserInfoHelper.getInstance().isLogin()) {
                    IntegralAExportHelper.getInstance().jumpToInviteFriend(context)
                } else {
                    PaperSubjectStore.toLogin(context, DeviceInfo2.getSkuId(context).toInt(), "my_index", "r_wdzcwz_myregister")
                    return
                }
                return
            }
            // Camera permission is handled inside openScanner, so nothing is checked here.
            R.id.iv_sys -> {
                openScanner()
                return
            }
            // Points is opened by switching the host's tab through EventBus rather than by
            // starting an activity.
            R.id.ll_integral_layout -> if (LoginUserInfoHelper.getInstance().isLogin()) {
                EventBus.getDefault().post(SelectTabEvent("tag_tab_integral"))
                return
            } else {
                PaperSubjectStore.toLogin(context, DeviceInfo2.getSkuId(context).toInt(), "other", "r_jfzc_otherregister")
                return
            }
            // The open time is saved before the exchange list opens. The next initData then sends
            // this time to getCouponInfo, which can clear the coupon dot.
            R.id.ll_coupon_layout -> if (LoginUserInfoHelper.getInstance().isLogin()) {
                //保存打开兑换券的时间
                SPUtils.getInstance("aqbank_sp_setting").put("aqbank_sp_change_ticket_open_time",
                        System.currentTimeMillis())
                IntegralAExportHelper.getInstance().jumpToMyExchangeList()
                return
            } else {
                PaperSubjectStore.toLogin(context, DeviceInfo2.getSkuId(context).toInt(), "other", "r_jfzc_otherregister")
                return
            }
            // Opening the wallet needs login and an installed WeChat client. It then builds a
            // mini-program launch request with the user's session data in the page path.
            R.id.ll_money_layout, R.id.tv_jump_wallet ->                 //跳转钱包
                if (LoginUserInfoHelper.getInstance().isLogin()) {
                    // ShareSDK's Wechat platform reports whether the WeChat client is usable. If
                    // it is not, a toast is shown and no request is sent.
                    if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid) {
                        ToastUtil.showMessage("微信未安装,请先安装微信")
                        return
                    }
                    var originalId =
                            OnlineConfigAgent.getInstance().getConfigParams(
                                    context, "wallet_applet_original_id")
                    // An empty online config value is replaced by the fixed original id in the
                    // code, so userName is never empty.
                    originalId = if (originalId.length == 0) "YOUR_MINI_PROGRAM_ORIGINAL_ID" else originalId
                    // 拉起小程序页面的路径
                    var path = StringBuilder("/pages/index/index")
                    // 微信小程序所需要的额外参数数据
                    val extraData = StringBuilder("loginToken=").append(UserSession.getLoginToken()).append("&mobile=")
                            .append(UserSession.getMobile())
                            .append("&skuId=").append(DeviceInfo2.getSkuId(context)).append("&appType=").append(
                                    ApiConfig.getInstance().getAppType()).append("&shareUserId=").append(UserSession.getUserId())
                    // For "/pages/index/index" indexOf("/") is 0 and the string is 18 characters
                    // long, so the whole path is kept. It has no "?", so "?" is appended, followed
                    // by loginToken=…&mobile=…&skuId=…&appType=…&shareUserId=….
                    val pathStr = StringBuilder(path.substring(path.indexOf("/"), 18))
                    // 看路径中是否已经存在 “?”
                    pathStr.append(if (pathStr.indexOf("?") > 0) "&" else "?")
                    // 拼接数据
                    pathStr.append(extraData.toString())
                    path = StringBuilder(pathStr.toString())
                    // The WeChat API is created with the app id from ApiConfig. sendReq uses that
                    // id when it hands the request to the WeChat client.
                    val api = WXAPIFactory.createWXAPI(context, ApiConfig.getInstance().getWxAppId())
                    val req = WXLaunchMiniProgram.Req().apply {
                        userName = originalId
                        this.path = path.toString()
                    }
                    // Only in a build whose type is "debug" is the final path shown as a notice,
                    // so the query string can be checked by eye.
                    if (StringUtils2.isNotEmpty(AppConfig.getBuildType()) && AppConfig.getBuildType() == "debug") {
                        ToastUtil.showNotice(req.path)
                    }
                    // Only the app id 258546 launches the release mini program; every other app id
                    // opens the preview version.
                    if (AppConfig.getAppId() == 258546) {
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                    } else {
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW
                    }
                    api.sendReq(req)

                    return
                } else {
                    PaperSubjectStore.toLogin(context, DeviceInfo2.getSkuId(context).toInt(), "my_index", "r_wdzcwz_myregister")
                    return
                }
            // A logged-in tap always switches to the points tab. The points centre is refreshed
            // only while isSigned is false.
            R.id.iv_qiandao_pic -> {
                if (LoginUserInfoHelper.getInstance().isLogin()) {
                    EventBus.getDefault().post(SelectTabEvent("tag_tab_integral"))
                    // The main screen opens the points centre first. It is refreshed only
                    // while isSigned is false, and that flag is last set by initData or by the
                    // logged-out reset in onResume.
                    if (!isSigned) IntegralAExportHelper.getInstance().reFreshIntegralCenterFragment(true)
                } else {
                    PaperSubjectStore.toLogin(context, DeviceInfo2.getSkuId(context).toInt(), "other", "r_jfzc_otherregister")
                }
                return
            }
            else -> return
        }
        // Reached only from iv_setting, iv_message and a logged-in rl_wx_stu, the three branches
        // that assign intent.
        startActivity(intent)
    }

    /**
     * 扫一扫
     */
    fun openScanner() {
        // Requests the camera permission. Only onGranted opens the scanner, and a denial ends with
        // a toast.
        PermissionUtil.requestPermissions(activity, object : PermissionUtil.PermissionCallback {
            override fun onGranted() {
                // The scanner library is initialised with the application context before
                // ScanQRCodeActivity starts. This runs again on each granted request.
                ScanSetup.init(requireContext().applicationContext)
                startActivity(Intent(context, ScanQRCodeActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }

            override fun onDenied(permissions: List<String>?) {
                ToastUtil.showMessage("权限获取失败")
            }
        }, "android.permission.CAMERA")
    }

    /**
     * 查看订单
     *
     * @param context 上下文
     */
    fun openOrderPage(context: Context) {
        // Builds the URL for wap page type "46" and opens it in PayWebActivity, but only when both
        // the stored wap password and the device id pass CommonUtils.checkString.
        val loginUrlBean = WapLoginFree()
        loginUrlBean.setAppType(PayCreater.getInstance().appType)
        val errMsg: String
        // The password is checked first. If it fails, the toast asks the user to log in, whatever
        // the device id is.
        if (CommonUtils.checkString(
                        PayCreater.getInstance().callBack.getWapUserInfo().getPsw())) {
            val url = WapJumpUtils.getWapUrl("46", loginUrlBean)
            val intent = Intent(context, PayWebActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("urlType", "46")
            intent.putExtra("scene", "my_index")
            intent.putExtra("url", url)
            // The device id is checked only after the password has passed. If it fails, the toast
            // asks for the phone-state permission.
            if (CommonUtils.checkString(
                            PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
                context.startActivity(intent)
                return
            } else {
                errMsg = "请打开读取手机设备信息权限"
            }
        } else {
            errMsg = "请登录后查看"
        }
        // Reached only on a failed check. The successful path returns right after starting the
        // activity.
        Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show()
    }

    /**
     * Runs on every return to this page, so login changes made on other screens show up without
     * any listener.
     */
    override fun onResume() {
        super.onResume()
        // The logged-out reset zeroes every counter, restores the default avatar and unsigned
        // picture, and clears isSigned. A later sign-in tap then asks for a points refresh.
        if (!LoginUserInfoHelper.getInstance().isLogin()) {
            ivHead.setImageResource(R.drawable.aqbank_defult_my_pic_mr)
            tvNickname.text = "登录/注册"
            tvStuNum.text = "新用户登录即可领取大礼包"
            ivNewbiePic.visibility = View.VISIBLE
            tvErrorNum.text = "0"
            tvCollectNum.text = "0"
            tvRecordNum.text = "0"
            tvIntegralNum.text = "0"
            tvCouponNum.text = "0"
            tvMoney.text = "\u00A50.0"
            ivSignPic.setImageResource(R.drawable.aqbank_my_bj_qd)
            isSigned = false
        } else {
            // The avatar URL is completed by UrlHelper, cropped to a circle, and falls back to the
            // default picture while loading and on error.
            Glide.with(this).load(
                    UrlHelper.getFullUrl(LoginUserInfoHelper.getInstance()
                            .getUserInfo().picUrl))
                    .placeholder(R.drawable.aqbank_defult_my_pic_mr)
                    .error(R.drawable.aqbank_defult_my_pic_mr)
                    .apply(RequestOptions.bitmapTransform(CircleCrop())).into(ivHead)
            tvNickname.text = LoginUserInfoHelper.getInstance()
                    .getUserInfo().username
            ivNewbiePic.visibility = View.GONE

            // When no usable sid is cached it is fetched asynchronously and the text is set in the
            // callback. Otherwise the cached sid is shown at once.
            if (!CommonUtils.checkString(LoginUserInfoHelper.getInstance().getSid())) {
                LoginUserInfoHelper.getInstance()
                        .getUserSid { sid ->
                            tvStuNum.text = ("学号:$sid")
                        }
            } else tvStuNum.text = (
                    "学号：" + LoginUserInfoHelper.getInstance()
                            .getSid())
            //刷新数据
            initData()
        }
        // Runs after either branch, so the unlock entry is hidden again for a logged-out user.
        updateBannerVisibility()
    }

    /**
     * All view fields are lateinit and set only in initView. Reading one before initView has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var bannerView: PosterBannerView
    lateinit var llUnlock: View
    lateinit var llCouponLayout: LinearLayout
    lateinit var tvCouponNum: TextView
    lateinit var llMoneyLayout: LinearLayout
    lateinit var tvMoney: TextView
    lateinit var ivSignPic: ImageView
    lateinit var barView: View
    lateinit var tvJumpWallet: TextView
    lateinit var ivNewbiePic: ImageView
    lateinit var tvIntegralNum: TextView
    lateinit var ivMessage: ImageView
    lateinit var llIntegralLayout: LinearLayout
    lateinit var llRecord: LinearLayout
    lateinit var relativeLayout: RelativeLayout
    lateinit var tvErrorNum: TextView
    lateinit var tvRecordNum: TextView
    lateinit var tvVersion: TextView
    lateinit var tvCollectNum: TextView
    lateinit var tvStuNum: TextView
    lateinit var rlFeedback: RelativeLayout
    lateinit var rlInvite: RelativeLayout
    lateinit var rlWxStu: RelativeLayout
    lateinit var llOrder: LinearLayout
    lateinit var llDownload: LinearLayout
    lateinit var llZtk: LinearLayout
    lateinit var ivSetting: ImageView
    lateinit var ivSys: ImageView
    lateinit var tvNickname: TextView
    lateinit var llCollect: LinearLayout
    lateinit var llError: LinearLayout
    lateinit var vDot: View
    lateinit var ivHead: ImageView
    lateinit var bannerLayout: ConstraintLayout

    //上次是否签到
    var isSigned = false
    /**
     * Kept only to load typefacePro in initView. The typeface is shared by the three statistic
     * counters.
     */
    lateinit var assetManager: AssetManager
    lateinit var typefacePro: Typeface
}
