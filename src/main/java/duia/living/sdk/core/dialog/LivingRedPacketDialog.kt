/*
 * Shows a live-class red packet as a dialog fragment with several pages: a closed packet with an
 * open button, an unsent notice, a result page with quick replies, and a list of recipients. The
 * static instance getter builds one shared dialog, setOpenType picks the page and showDialog shows
 * it. onActivityCreated then calls initView, which calls initData to bind clicks, apply the
 * orientation layout and choose the page through setPage. Pressing open, or choosing page 2 or 3,
 * sends an RSA-encrypted claim through openRedpacket, and every outcome ends in toRedpacketDetail.
 * pageStatus, replyAnimTag and replyAnimBackTag are shared state that animatorListener reads when
 * an animation ends, to decide which animation to start next. Each orientation change rebuilds the
 * layout of every page through setWindowStyleConfigurationChanged.
 */
package duia.living.sdk.core.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import master.flame.danmaku.controller.DrawHandler

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.bokecc.sdk.mobile.live.DWLive
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.tool_core.base.ClickCallback
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.helper.ToastUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.tencent.mars.xlog.Log

import duia.living.sdk.R
import duia.living.sdk.chat.tools.ChatResourceManager
import duia.living.sdk.chat.tools.DuiaChatMessage
import duia.living.sdk.core.base.DActivity
import duia.living.sdk.core.base.LivingBaseDialogHelper
import duia.living.sdk.core.commonadapter.CommonAdapter
import duia.living.sdk.core.helper.common.LivingUtils
import duia.living.sdk.core.helper.jump.LVDataTransfer
import duia.living.sdk.core.helper.jump.LivingBroadcastElement
import duia.living.sdk.core.model.RedpacketReceiveEntity
import duia.living.sdk.core.model.RedpacketRecordDetailEntity
import duia.living.sdk.core.net.LivingBaseModel
import duia.living.sdk.core.net.LivingMVPModelCallbacks
import duia.living.sdk.core.presenter.RedpacketPresenter
import duia.living.sdk.core.utils.LivingDialogUtils
import duia.living.sdk.core.utils.PlayTypeUtils
import duia.living.sdk.core.utils.ToolUtils
import duia.living.sdk.core.utils.rsa.RSAUtil

import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer
import master.flame.danmaku.ui.widget.DanmakuView

import org.json.JSONObject

import app.utils.StringUtils2
import utils.ImageUtils

import com.evdanix.tool_core.helper.UserSession
import device.DeviceInfo2

/**
 * Every view is a nullable field that stays null until initView runs against the inflated layout,
 * so before that each safe call on these fields does nothing.
 */
class LivingRedPacketDialog : LivingBaseDialogHelper() {
    /**
     * Callers pick the page with these values; setOpenType turns them into the integer
     * showPageType that setPage and toRedpacketDetail branch on.
     */
    enum class OpenType {
        TEACHER_SENT,
        TEACHER_UNSENT,
        STUDENT_ROB,
        STUDENT_NONE
    }

    /**
     * Set by showDialog and cleared in onDismiss; within this class it is only ever written.
     */
    var manager: FragmentManager? = null
    // 老师发完红包的页面（状态 0）；老师未发红包的页面（状态1）；学生抢完红包的页面（状态 2）；学生没抢到红包的页面（状态 3）
    var showPageType = 0
    /**
     * Tracks the page in front: 1 is the open page (the starting value), 2 is the detail page, 3
     * is the recipient list, and 4 is the detail page again after coming back from the list. When
     * showAnimators ends, animatorListener plays the top-image pop for 1 and the detail Lottie for
     * 2. Any other value gets no follow-up animation.
     */
    var pageStatus = 1
    // 是否竖屏
    var isPortrait = true
    // 对话框是否已隐藏
    var dialogIsHide = false
    // 红包金额，不为0 代表有金额
    var money = 0.0
    // 是否有领取到回复
    var haveReplay = false
    //是否允许点击开红包
    var allowOpen: Boolean = false

    /**
     * The lookups in initView fill these fields by id, and some names differ from their ids:
     * detailHBCl is living_red_packet_detail_cl and openBgLp is living_red_packet_open_bg_cl.
     */
    var ivClose: ImageView? = null
    var unsentCl: ConstraintLayout? = null
    var clOpen: ConstraintLayout? = null
    var unsentClose: ImageView? = null
    var clDetail: ConstraintLayout? = null
    var detailHBCl: RelativeLayout? = null
    var detailGuysLuck: ImageView? = null
    var detailReply: ImageView? = null
    var detailWallet: TextView? = null
    var detailClose: ImageView? = null
    var detailReplyTv1: TextView? = null
    var detailReplyTv2: TextView? = null
    var detailReplyTv3: TextView? = null
    var detailClLuck: ConstraintLayout? = null
    var detailTvunLuck: TextView? = null
    var detailMoney: TextView? = null
    var guysLuckCl: ConstraintLayout? = null
    var detailBgCl: ConstraintLayout? = null
    var openBgLp: ConstraintLayout? = null
    var luckBgCl: ConstraintLayout? = null
    var parentCl: ConstraintLayout? = null
    var ivTop: ImageView? = null
    var guysClose: ImageView? = null
    var guysBack: ImageView? = null
    var teacherImg: SimpleDraweeView? = null
    var teachNameTv: TextView? = null
    /**
     * Lottie view on the detail page. It starts only when animatorListener sees the shared
     * scale-in end while pageStatus is 2, and onDismiss cancels it.
     */
    private var detailTopAnim: LottieAnimationView? = null
    /**
     * Lottie open button. The update listener added in initData sets allowOpen once the animation
     * passes frame 110. animatorListenerAdapter restarts the animation at frame 110 each time it
     * ends, so after the first run only the tail repeats.
     */
    private var btnOpen: LottieAnimationView? = null
    var danmuku: DanmakuView? = null
    var guysRv: RecyclerView? = null
    /**
     * initData creates the adapter over an empty list; getRecordDetail replaces that list through
     * setDatas when the server answers.
     */
    var adapter: CommonAdapter<RedpacketRecordDetailEntity>? = null
    /**
     * initDanmu builds this context and hands it to the danmaku view. addDanmu reads from it too,
     * and onDismiss clears it.
     */
    var mContext: DanmakuContext? = null
    var recordDetailEntity: ArrayList<RedpacketRecordDetailEntity>? = null

    /**
     * Drives the reply slide-in chain. The reply button sets it to 1 before reply 1 moves,
     * animatorListener advances it to 2 and 3 as each slide ends, and it returns to 0 after the
     * third.
     */
    var replyAnimTag = 0//1一号到達終點；2二号到達終點；3三号到達終點
    /**
     * Drives the collapse chain, which counts down. onReply sets it to the highest reply tagged
     * "show", and each end seen by animatorListener hides that reply and folds the one below it.
     */
    var replyAnimBackTag = 0//1一号到達終點；2二号到達終點；3三号到達終點
    /**
     * Only the most recently started slide-in is kept here. animatorListener compares by identity,
     * so an end event from any other animator is not treated as a reply step.
     */
    private var animatorReply: ObjectAnimator? = null
    /**
     * Holds the latest collapse animator for the same identity check in animatorListener.
     */
    private var animatorReplyBack: ObjectAnimator? = null
    /**
     * A single AnimatorSet shared by the scale-in of the open, detail and list pages.
     * animatorListener recognises its end and uses pageStatus to choose the follow-up animation.
     */
    var showAnimators = AnimatorSet()

    /**
     * 横竖屏判断
     *
     * @param portrait  竖屏时的值
     * @param landscape 横屏时的值
     */
    private fun isPortraitJudge(portrait: Float, landscape: Float): Float {
        // Example: isPortraitJudge(0.8f, 1f) returns 0.8 in portrait and 1.0 in landscape, and the
        // orientation methods use this to go from the other orientation's value to the current
        // one.
        return doJudge(isPortrait, portrait, landscape)
    }

    /**
     * Generic two-way pick: returns a when cond is true and b otherwise. It also chooses between
     * View.VISIBLE and View.GONE for the danmaku view.
     */
    private fun <R>doJudge(cond:Boolean,a:R,b:R):R{
        return if (!cond) b else a
    }

    private fun isPortraitJudge(portrait: Int, landscape: Int): Int {
        return doJudge(isPortrait, portrait, landscape)
    }

    /**
     * 为空时执行 nullTerm，否则执行 term
     */
    fun <T, R> T?.forObj(term: (T) -> R, nullTerm: () -> R): R {
        return if (this == null) nullTerm() else term(this!!)
    }

    /**
     * Created on first use, which happens in openRedpacket or getRecordDetail.
     */
    val redPacketPresenter: RedpacketPresenter by lazy { RedpacketPresenter() }

    private fun openRedpacket() {
        try {
            try {
                // Stops the open button before the request. A failure here is only logged, so the
                // claim still goes out.
                btnOpen?.cancelAnimation()
            } catch (e: Exception) {
                Log.e("LivingRedPacketDialog", "(openRedpacket:${Thread.currentThread().stackTrace[2].lineNumber}) catch animation End !!!!")
                e.printStackTrace()
            }
            // The payload holds the record id and room id from the shared LVDataTransfer bean, the
            // logged-in user id, and the live session id. If either bean value is null, the !!
            // throws, and the outer catch then goes straight to toRedpacketDetail(null).
            val params = HashMap<String, String>()
            val redpackRecordId = LVDataTransfer.getInstance().dataBean.redpackRecordId
            params["redpackRecordId"] = redpackRecordId!!
            val roomId = LVDataTransfer.getInstance().dataBean.roomId
            params["roomId"] = roomId!!
            params["userId"] = UserSession.userId().toString()
            params["relationId"] = LVDataTransfer.getInstance().lvData.id.toString()
            // The JSON text is encrypted with RSAUtil's public key and Base64-encoded without line
            // breaks. It is then URL-encoded so that the Base64 characters '+', '/' and '='
            // survive as one request value.
            val jsonString = JSONObject(params as Map<*, *>).toString()
            val encodeBuffer = Base64.encode(RSAUtil.encryptByPublicKey(jsonString.toByteArray(), RSAUtil.getPublickKey()), Base64.NO_WRAP)
            val urlEncoder = URLEncoder.encode(String(encodeBuffer), "UTF-8")
            // Server code for the video type: SystemClass is 0, Mock is 2, and every other
            // relation type is 1.
            val livingVideoType: Int = when (PlayTypeUtils.relationType()) {
                PlayTypeUtils.playType.SystemClass -> {
                    0
                }
                PlayTypeUtils.playType.Mock -> {
                    2
                }
                else -> {
                    1
                }
            }
            // Server code for the class type: SystemClass is 0, SpecialClass is 1, and anything
            // else is -1.
            val livingClassType = when (PlayTypeUtils.livingClassType()) {
                PlayTypeUtils.playType.SystemClass -> {
                    //系统课
                    0
                }
                PlayTypeUtils.playType.SpecialClass -> {
                    //专项课
                    1
                }
                else -> -1
            }
            // The username goes out with ChatResourceManager.VIP stripped. Device id and device
            // name come from DeviceInfo2, and the title comes from the live data.
            redPacketPresenter.receiveRedpack(LVDataTransfer.getInstance().lvData.username.replace(ChatResourceManager.VIP, ""), DeviceInfo2.getDeviceId(AppContextHelper.getContext()), DeviceInfo2.getDeviceName(AppContextHelper.getContext()), livingVideoType,
                livingClassType, LVDataTransfer.getInstance().lvData.title, urlEncoder, object :
                LivingMVPModelCallbacks<RedpacketReceiveEntity?>() {
                    override fun onSuccess(obj: RedpacketReceiveEntity?) {
                        // The amount arrives as a string. Null or empty becomes 0.0, which makes
                        // the detail page show the unlucky text; "1.5" becomes 1.5.
                        val amount = obj?.amount
                        val doubleMoney = if (amount.isNullOrEmpty()) 0.0 else amount.toDouble()
                        money = doubleMoney
                        toRedpacketDetail(obj?.speedyReply)
                    }

                    // Both failure callbacks still open the detail page, without replies. money
                    // keeps its earlier value, which is 0.0 the first time.
                    override fun onException(error: LivingBaseModel<*>?) = toRedpacketDetail(null)
                    override fun onError(e: Throwable?) = toRedpacketDetail(null)
                })
        } catch (e: Exception) {
            e.printStackTrace()
            toRedpacketDetail(null)
        }
    }

    /**
     * 打开天降红包详情
     *
     * @param list 回复列表
     */
    fun toRedpacketDetail(list: List<String>?) {
        // A value of 0 or less shows the unlucky text and hides the lucky block. A positive value
        // is printed with Double.toString, so 1.5 shows "1.5" and 2.0 shows "2.0".
        if (money <= 0) {
            // 没有金额， 说明没领取到
            detailTvunLuck?.visibility = View.VISIBLE
            detailClLuck?.visibility = View.GONE
        } else {
            // 有金额，显示金额
            detailMoney?.text = money.toString()
        }
        // Replies are offered only for a non-empty list, and never on page 3. The "show" tag marks
        // which reply views were filled, and executeReplyAnim, executeReplayAnimBack and onReply
        // check that tag rather than visibility.
        if (list != null && list.isNotEmpty() && showPageType != 3) {
            haveReplay = true
            when (list.size) {
                3 -> {
                    detailReplyTv1?.text = list[0]
                    detailReplyTv1?.tag = "show"
                    detailReplyTv2?.text = list[1]
                    detailReplyTv2?.tag = "show"
                    detailReplyTv3?.text = list[2]
                    detailReplyTv3?.tag = "show"
                }
                2 -> {
                    detailReplyTv1?.text = list[0]
                    detailReplyTv1?.tag = "show"
                    detailReplyTv2?.text = list[1]
                    detailReplyTv2?.tag = "show"
                }
                1 -> {
                    detailReplyTv1?.text = list[0]
                    detailReplyTv1?.tag = "show"
                }
                else -> {
                }
            }
        } else {
            // With no replies, the reply button is hidden and the recipients button is pinned 40dp
            // above the bottom of the detail background.
            haveReplay = false
            detailGuysLuck?.run {
                val params = ConstraintLayout.LayoutParams(layoutParams).apply {
                    leftToLeft = R.id.red_packet_detail_bg_cl
                    rightToRight = R.id.red_packet_detail_bg_cl
                    bottomToBottom = R.id.red_packet_detail_bg_cl
                    bottomMargin = StringUtils2.dp(40f)
                }
                this.layoutParams = params
            }
            detailReply?.visibility = View.GONE
        }
        // Setting pageStatus to 2 here makes the end of the following scale-in start
        // detailTopAnim.
        pageStatus = 2
        clOpen?.visibility = View.GONE
        clDetail?.visibility = View.VISIBLE
        clDetail?.let {
            // On pages 2 and 3 the detail page flies out from the floating red-packet icon through
            // showAnim. On the other pages it scales from 0 to 1 through showDialogAnim.
            if (showPageType == 3 || showPageType == 2) {
                showAnim(it)
            } else {
                showDialogAnim(it, 0f, 1f)
            }
        }
        // Runs the orientation layout again now that haveReplay is known, so the reply and
        // recipients buttons match the current orientation.
        detailConfigurationChanged()
    }

    /**
     * 关闭对话框
     */
    private fun hideAnim(view: View) {
        try {
            // In landscape the dialog closes at once and the floating red-packet entry shows
            // again. In portrait the page first shrinks toward that entry and only closes when the
            // animation ends.
            if (!isPortrait) {
                //横屏隐藏dialog
                if (ToolUtils.NonNull(dialog)) {
                    dialog?.hide()
                    dialogIsHide = true
                }
                dismiss()
                LVDataTransfer.getInstance().dataBean.redpacketCl?.visibility = View.VISIBLE
            } else {
                //竖屏执行收起动画
                val parentLocation = IntArray(2)
                // Compares the screen positions of the floating icon and the page. When the icon
                // sits lower, pivotY moves down by the difference; for example, an icon at y 1500
                // and a page at y 400 give a pivot of 1100, so the shrink heads toward the icon's
                // height.
                LVDataTransfer.getInstance().dataBean.redpacketIcon?.getLocationOnScreen(parentLocation)
                val childLocation = IntArray(2)
                view.getLocationOnScreen(childLocation)
                val animator1 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.1f)
                if (parentLocation[1] > childLocation[1]) {
                    view.pivotY = (parentLocation[1] - childLocation[1]).toFloat()
                }
                val animator2 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.1f)
                val animator3 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
                // Slides right by half the screen width minus StringUtils2.dp(33f). For example, a
                // 1080px-wide screen with dp(33f) equal to 99px gives 540 - 99 = 441px.
                val animator4 = ObjectAnimator.ofFloat(view, "translationX", 0f, (StringUtils2.screenWidth() / 2 - StringUtils2.dp(33f)).toFloat())
                //translationX 和 translationY 左上角为(0, 0)，向右为x轴正方向，向下为y轴正方向
                val animatorSet = AnimatorSet()
                animatorSet.play(animator1).with(animator2).with(animator4).with(animator3)
                // All four animations run together for 300ms. Hiding, restoring the entry and
                // dismissing all wait for onAnimationEnd, so the page stays on screen until the
                // motion finishes.
                animatorSet.duration = 300
                animatorSet.start()
                animatorSet.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        dialogIsHide = true
                        if (ToolUtils.NonNull(dialog)) {
                            dialog?.hide()
                        }
                        LVDataTransfer.getInstance().dataBean.redpacketCl?.visibility = View.VISIBLE
                        dismiss()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 子控件在父控件上方时，把缩放中心移到父控件位置
     */
    private fun setPivotY(view: View, parentY: Int, childY: Int) {
        // Example: parentY 1500 and childY 400 give a pivotY of 1100. When the child is level with
        // the parent or lower, the pivot keeps its current value.
        if (parentY > childY) {
            view.pivotY = (parentY - childY).toFloat()
        }
    }

    /**
     * 打开老师红包页面
     */
    fun showDialog(manager: FragmentManager) {
        // Shows the dialog with a null tag. setOpenType has to be called before this, because
        // initData reads showPageType only once, when the view is created.
        this.manager = manager
        show(manager, null)
    }

    /**
     * 显示打开红包动画
     */
    fun showAnim(view: View) {
        try {
            // Shows a hidden dialog again and clears dialogIsHide before any motion starts.
            if (ToolUtils.NonNull(dialog)) {
                dialog?.show()
                dialogIsHide = false
            }
            val parentHeight = LVDataTransfer.getInstance().dataBean.redpacketIcon?.height?.toFloat()
            val animator1 = ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 1f)
            val animator2 = ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 1f)
            val animator3 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
            val animator4 = ObjectAnimator.ofFloat(view, "translationX", (StringUtils2.screenWidth() / 2 - StringUtils2.dp(33f)).toFloat(), 0f)
            // Reverses hideAnim's motion: the page scales from 0.1 to 1, fades in, slides back
            // from the icon side, and drops from one icon height minus 20px above. With no
            // floating icon, parentHeight!! throws, the catch skips the animation, and the entry
            // stays visible.
            val animator5 = ObjectAnimator.ofFloat(view, "translationY", -(parentHeight!! - 20), 0f)
            //translationX 和 translationY 左上角为(0, 0)，向右为x轴正方向，向下为y轴正方向
            val animatorSet = AnimatorSet()
            animatorSet.play(animator1).with(animator2).with(animator4).with(animator5).with(animator3)
            animatorSet.duration = 300
            animatorSet.start()
            // The floating entry stays hidden while the dialog is up; hideAnim makes it visible
            // again.
            LVDataTransfer.getInstance().dataBean.redpacketCl?.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 缩放显示页面
     */
    fun showDialogAnim(view: View, left: Float, right: Float) {
        // Scales both axes from left to right over 300ms; for example, (0, 1) grows the page from
        // nothing to full size. animatorListener handles the end of showAnimators according to
        // pageStatus.
        val animator1 = ObjectAnimator.ofFloat(view, "scaleX", left, right)
        animator1.duration = 300
        val animator2 = ObjectAnimator.ofFloat(view, "scaleY", left, right)
        animator2.duration = 300
        showAnimators.playTogether(animator1, animator2)
        showAnimators.start()
        showAnimators.addListener(animatorListener)
    }

    /**
     * 执行第一封封放起动画
     */
    fun executeTopAnim() {
        // Pops the top image from 0 to full size with an overshoot, so it briefly grows past its
        // final size before settling. It runs when the open page's scale-in ends while pageStatus
        // is 1.
        val animatorSet = AnimatorSet()
        val animatorX = ObjectAnimator.ofFloat(ivTop, "scaleX", 0.0f, 1.0f)
        animatorX.duration = 300
        val animatorY = ObjectAnimator.ofFloat(ivTop, "scaleY", 0.0f, 1.0f)
        animatorY.duration = 300
        animatorSet.interpolator = OvershootInterpolator()
        animatorSet.duration = 300
        animatorSet.play(animatorX).with(animatorY)
        ivTop?.visibility = View.VISIBLE
        animatorSet.start()
    }

    /**
     * 执行第二三封封放起动画
     *
     */
    fun executeDetailAnim(view: View, startY: Float, endY: Float) {
        // Moves the view along translationY over 300ms. The reply flow uses 0 to -200 to lift the
        // packet and close button, and -200 to 0 to lower them.
        val showDetailAnim = ObjectAnimator.ofFloat(view, "translationY", startY, endY).apply {
            duration = 300
        }
        showDetailAnim.start()
    }

    /**
     * 将回复显示出来
     *
     */
    fun executeReplyAnim(view: View?, startY: Float, duration: Long) {
        // Only views that toRedpacketDetail tagged "show" slide in. An untagged view is hidden and
        // no animator starts, so the chain in animatorListener stops there.
        if (view?.tag == "show") {
            view.visibility = View.VISIBLE
            // Slides in from startY to the view's layout position. Storing the animator in
            // animatorReply lets its end start the next reply.
            val replyAnim = ObjectAnimator.ofFloat(view, "translationY", startY, 0f)
                    .also { animatorReply = it }
                    ?.apply {
                        this.duration = duration
                    }
            replyAnim?.start()
            replyAnim?.addListener(animatorListener)
        } else {
            view?.visibility = View.GONE
        }
    }

    /**
     * 回复后隐藏回复
     *
     */
    fun executeReplayAnimBack(view: View?, startY: Float, duration: Long) {
        // Slides a tagged reply from 0 back up to startY. The view becomes GONE only when
        // animatorListener sees this animator end.
        if (view?.tag == "show") {
            val replayAnimBack = ObjectAnimator.ofFloat(view, "translationY", 0f, startY)
                    .also { animatorReplyBack = it }
                    ?.apply {
                        this.duration = duration
                    }
            replayAnimBack?.start()
            replayAnimBack?.addListener(animatorListener)
        }
    }

    /**
     * Inflates living_dialog_red_packet without attaching it; the views inside are looked up
     * later, in onActivityCreated.
     */
    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?) =
                inflater?.inflate(R.layout.living_dialog_red_packet, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // All view lookup and setup wait until here. isShow then marks the shared instance as
        // showing until onDismiss clears it.
        initView(view)
        isShow = true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // dialogIsHide keeps a hidden dialog hidden across rotation. isPortrait is refreshed from
        // the new configuration before the layout is rebuilt.
        if (dialogIsHide) {
            dialog?.hide()
        } else {
            dialog?.show()
        }

        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        setWindowStyleConfigurationChanged()
    }

    /**
     * Cancels both Lottie views, releases the danmaku view, and clears the static dialogFragment
     * so the next instance call builds a new dialog. It also clears Lottie's composition cache,
     * then dismisses even if the cleanup threw.
     */
    fun onDismiss() {
        try {
            detailTopAnim?.cancelAnimation()
            btnOpen?.cancelAnimation()
            dialogFragment = null
            isShow = false
            danmuku?.h()
            danmuku?.release()
            danmuku = null
            manager = null
            mContext = null
            com.airbnb.lottie.LottieCompositionFactory.clearCache(AppContextHelper.getContext())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dismiss()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the open button while in the background; onResume resumes it.
        btnOpen?.pauseAnimation()
    }

    override fun onResume() {
        super.onResume()
        btnOpen?.resumeAnimation()
        // On resume, reapplies the hidden state and reads the orientation from LivingUtils,
        // because a rotation may have happened while paused.
        if (dialogIsHide) {
            dialog?.hide()
        } else {
            dialog?.show()
        }
        isPortrait = LivingUtils.isPortrait()
        setWindowStyleConfigurationChanged()
    }

    /**
     * 数据初始化，从直播间获取
     */
    private fun initData() {
        // The orientation layout is applied before setPage, so whichever page appears starts at
        // the right size.
        isPortrait = LivingUtils.isPortrait()
        setWindowStyleConfigurationChanged()
        ViewClickHelper.setOnClick(ivClose, onClickListener)
        ViewClickHelper.setOnClick(detailClose, onClickListener)
        ViewClickHelper.setOnClick(unsentClose, onClickListener)
        ViewClickHelper.setOnClick(detailReply, onClickListener)
        ViewClickHelper.setOnClick(detailGuysLuck, onClickListener)
        ViewClickHelper.setOnClick(detailWallet, onClickListener)
        ViewClickHelper.setOnClick(guysClose, onClickListener)
        ViewClickHelper.setOnClick(guysBack, onClickListener)
        ViewClickHelper.setOnClick(detailReplyTv3, onClickListener)
        ViewClickHelper.setOnClick(detailReplyTv2, onClickListener)
        ViewClickHelper.setOnClick(detailReplyTv1, onClickListener)
        // For pages 2 and 3 this call already sends the claim request, with no tap needed.
        setPage(showPageType)
        btnOpen?.apply {
            renderMode = RenderMode.HARDWARE
            ViewClickHelper.setOnClick(this, onClickListener)
            addAnimatorListener(animatorListenerAdapter)
            // Clicks on the button are ignored until frame 110. Nothing in this class sets
            // allowOpen back to false, so later replays of the animation do not lock the button
            // again.
            addAnimatorUpdateListener { _ ->
                if (frame > 110) { //设置帧数,超过110帧就可以点击开红包
                    allowOpen = true
                }
            }
        }
        detailTopAnim?.renderMode = RenderMode.HARDWARE
        // The open container scales in from 0. When that ends with pageStatus still 1,
        // animatorListener pops the top image.
        clOpen?.let { showDialogAnim(it, 0f, 1f) }
        teachNameTv?.text = LVDataTransfer.getInstance().lvData.teacherName.plus("的红包")
        teacherImg?.let {
            // The teacher's head image is used once: the shared bean's value is cleared after
            // loading. A null value falls back to the default drawable.
            if (LVDataTransfer.getInstance().dataBean.teacherHeadImg != null) {
                val uri = ImageUtils.getImageUri(LVDataTransfer.getInstance().dataBean.teacherHeadImg)
                it.setImageURI(uri)
                LVDataTransfer.getInstance().dataBean.teacherHeadImg = null
            }else{
                it.setActualImageResource(R.drawable.lv_icon_teacher_head_default)
            }
        }
        initDanmu()
        // The recipient list starts empty; getRecordDetail fills it later.
        guysRv?.layoutManager = LinearLayoutManager(context)
        recordDetailEntity = ArrayList<RedpacketRecordDetailEntity>()
        adapter = GuysLuckAdapter(context, recordDetailEntity, R.layout.item_red_packet_guys_luck)
        guysRv?.adapter = adapter
    }

    private fun initDanmu() {
        val maxLinesPair = HashMap<Int, Int>()
        maxLinesPair[1] = 2
        val overlappingEnablePair = HashMap<Int, Boolean>()
        overlappingEnablePair[1] = true
        overlappingEnablePair[5] = true
        mContext = DanmakuContext.create()
        try {
            val defaultDisplay = (context as DActivity).windowManager.defaultDisplay
            // Frame time in milliseconds from the activity display's refresh rate. For example,
            // 60Hz gives 1000/60 ≈ 16.7, which is passed on as 16. Any failure here, such as a
            // context that is not a DActivity, is ignored.
            val refreshRate = 1000 / defaultDisplay.refreshRate
            mContext?.s(refreshRate.toInt())
        } catch (e: Exception) {
        }
        mContext?.n(1, 4f)
            ?.q(false)
            ?.v(1.2F)
            ?.u(1.2F)
            ?.l(SpannedCacheStuffer(), mCacheStufferAdapter)
            ?.t(maxLinesPair)
            ?.i(overlappingEnablePair)
            ?.m(40)
        // Wires the view to drawHandlerCallback, which starts it once prepared, and shows it only
        // in portrait.
        danmuku?.apply {
            setCallback(drawHandlerCallback)
            d(InitDanmuCallback(), this@LivingRedPacketDialog.mContext)
            c(false)
            j(true)
            visibility = doJudge(isPortrait, View.VISIBLE, View.GONE)
        }
    }
    //监听动画执行情况
    private val animatorListener = object :Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {

        }

        // Sorts each end event by identity into one of three flows: the reply slide-in chain, the
        // reply collapse chain, or the shared page scale-in.
        override fun onAnimationEnd(animator: Animator) {
            if (animator == animatorReply) {
                // Slide-in chain: the end of reply 1 starts reply 2, and the end of reply 2 starts
                // reply 3. Each of these moves 150 from -150 over 150ms.
                when(replyAnimTag){
                    1->{
                        executeReplyAnim(detailReplyTv2, -150f,150)
                        replyAnimTag = 2
                    }
                    2->{
                        executeReplyAnim(detailReplyTv3, -150f,150)
                        replyAnimTag = 3
                    }
                    3->{
                        replyAnimTag = 0
                    }
                }
            } else if (animator == animatorReplyBack) {
                // Collapse chain, from the highest shown reply down. At 3 it hides reply 3 and
                // folds reply 2; at 2 it hides reply 2 and folds reply 1 (-200 over 300ms); at 1
                // it hides reply 1 and ends.
                when(replyAnimBackTag){
                    1->{
                        detailReplyTv1?.visibility = View.GONE
                        replyAnimBackTag = 0
                    }
                    2->{
                        detailReplyTv2?.visibility = View.GONE
                        executeReplayAnimBack(detailReplyTv1, -200f, 300)
                        replyAnimBackTag = 1
                    }
                    3->{
                        detailReplyTv3?.visibility = View.GONE
                        executeReplayAnimBack(detailReplyTv2, -150f, 150)
                        replyAnimBackTag = 2
                    }
                }
            } else if (animator == showAnimators) {
                // pageStatus 3 and 4 have no case here, so coming back to the detail page does not
                // replay its top animation.
                when(pageStatus){
                    1->{
                        executeTopAnim()
                    }
                    2->{
                        detailTopAnim?.playAnimation()
                    }
                }
            }
        }

        override fun onAnimationCancel(animator: Animator) {

        }

        override fun onAnimationRepeat(animator: Animator) {

        }
    }
    private val animatorListenerAdapter = object :AnimatorListenerAdapter(){
        // Each time the open button's Lottie finishes, it is restarted and jumped to frame 110,
        // which is already past the point where allowOpen becomes true.
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            try {
                btnOpen?.playAnimation()
                btnOpen?.frame = 110
            } catch (e: Exception) {
                Log.e("LivingRedPacketDialog", "(onAnimationEnd:${Thread.currentThread().stackTrace[2].lineNumber}) catch animation End !!!!")
                e.printStackTrace()
            }
        }
    }
    /**
     * 设置横竖屏
     */
    private fun setWindowStyleConfigurationChanged() {
        //danmuku横竖屏逻辑
        danmuku?.visibility = doJudge(isPortrait, View.VISIBLE, View.GONE)
        // Sizes the root to the full screen from StringUtils2, then rebuilds the layout of every
        // page, whether or not that page is visible.
        parentCl?.layoutParams = FrameLayout.LayoutParams(StringUtils2.screenWidth(), StringUtils2.screenHeight())
        coverConfigurationChanged()
        detailConfigurationChanged()
        guysLuckConfigurationChanged()
        unSentConfigurationChanged()
    }

    /**
     * 主界面横竖屏config修改
     */
    private fun coverConfigurationChanged() {
        //横屏下缩小显示
        openBgLp?.let { scaleWindowAnim(it, isPortraitJudge(0.8f, 1f), isPortraitJudge(1f, 0.8f)) }
        // The open background scales from 0.8 to 1 when entering portrait and from 1 to 0.8 when
        // entering landscape. The top image is 225x77dp with a 330dp bottom margin in portrait,
        // and 203x70dp with 268dp in landscape.
        ivTop?.layoutParams = ConstraintLayout.LayoutParams(StringUtils2.dp(isPortraitJudge(225f, 203f)),
            StringUtils2.dp(isPortraitJudge(77f, 70f)))
            .also {
                it.leftToLeft = R.id.living_red_packet_open_bg_cl
                it.rightToRight = R.id.living_red_packet_open_bg_cl
                it.topToTop = R.id.red_packet_open_cl
                it.bottomToBottom = R.id.red_packet_open_cl
                it.bottomMargin = StringUtils2.dp(isPortraitJudge(330f, 268f))
            }
        // The close icon slides 80px over 50ms: from -80 to 0 when entering portrait, and from 0
        // to -80 in landscape.
        ivClose?.run {
            val animX = ObjectAnimator.ofFloat(this, "translationX",
                isPortraitJudge(-80f, 0f), isPortraitJudge(0f, -80f))
            animX.duration = 50
            animX.start()
        }
    }

    /**
     * Called on every orientation change and from toRedpacketDetail. Each animation goes from the
     * other orientation's value to the current one; for example, in landscape the background moves
     * down from 0 to 40px and shrinks from 1 to 0.8.
     */
    private fun detailConfigurationChanged() {
        //横屏下缩小显示
        detailBgCl?.let { scaleWindowAnim(it, isPortraitJudge(0.8f, 1f), isPortraitJudge(1f, 0.8f)) }
        val animX = ObjectAnimator.ofFloat(detailBgCl, "translationY",
            isPortraitJudge(40f, 0f), isPortraitJudge(0f, 40f))
        animX.duration = 50
        animX.start()
        // When replies exist, the recipients button sits 20dp above the bottom in portrait and
        // 40dp in landscape, and the reply button shows only in portrait.
        if (haveReplay) {
            detailGuysLuck?.run {
                val params = ConstraintLayout.LayoutParams(layoutParams).apply {
                    leftToLeft = R.id.red_packet_detail_bg_cl
                    rightToRight = R.id.red_packet_detail_bg_cl
                    bottomToBottom = R.id.red_packet_detail_bg_cl
                    bottomMargin = StringUtils2.dp(isPortraitJudge(20f, 40f))
                }
                this.layoutParams = params
            }
            detailReply?.visibility = isPortraitJudge(View.VISIBLE, View.GONE)
        }
        // The close button sits to the right of the packet, 270dp above its bottom in portrait and
        // 260dp in landscape. In landscape it ends 70px further left and 60px lower.
        detailClose?.run {
            val params = ConstraintLayout.LayoutParams(layoutParams).apply {
                leftToRight = R.id.living_red_packet_detail_cl
                bottomToBottom = R.id.living_red_packet_detail_cl
                bottomMargin = StringUtils2.dp(isPortraitJudge(270f, 260f))
            }
            layoutParams = params
        }
        detailClose?.translationWindowAnim(isPortraitJudge(-70f, 0f),
            isPortraitJudge(0f, -70f),
            isPortraitJudge(60f, 0f),
            isPortraitJudge(0f, 60f))
        // The top Lottie is 264x126dp in portrait and 211x101dp in landscape. In landscape it ends
        // 120px lower.
        detailTopAnim?.run {
            val animX = ObjectAnimator.ofFloat(detailTopAnim, "translationY",
                isPortraitJudge(120f, 0f), isPortraitJudge(0f, 120f))
            animX.duration = 50
            animX.start()
            layoutParams = ConstraintLayout.LayoutParams(StringUtils2.dp(isPortraitJudge(264f, 211f)),
                StringUtils2.dp(isPortraitJudge(126f, 101f)))
                .also {
                    it.leftToLeft = R.id.living_red_packet_detail_cl
                    it.rightToRight = R.id.living_red_packet_detail_cl
                    it.bottomToBottom = R.id.red_packet_detail_cl
                    it.topToTop = R.id.red_packet_detail_cl
                    it.bottomMargin = StringUtils2.dp(isPortraitJudge(343f, 332f))
                }
        }
        // Landscape offers no reply list: the packet comes back down from -200 and all three
        // replies are hidden. Their "show" tags stay set, so portrait can still open them.
        if (!isPortrait/*横屏*/) {
            detailHBCl?.let { executeDetailAnim(it, -200f, 0f) }
            detailReplyTv2?.visibility = View.GONE
            detailReplyTv1?.visibility = View.GONE
            detailReplyTv3?.visibility = View.GONE
        }
    }

    private fun guysLuckConfigurationChanged() {
        //横屏下缩小显示
        luckBgCl?.let { scaleWindowAnim(it, isPortraitJudge(0.8f, 1f), isPortraitJudge(1f, 0.8f)) }
    }

    /**
     * 未发起页横竖屏config修改
     */
    private fun unSentConfigurationChanged() {
        // The unsent background is 264x373dp in portrait and 210x280dp in landscape, centred on
        // all four sides of red_packet_unsent_cl.
        val width = StringUtils2.dp(isPortraitJudge(264f, 210f))
        val n = StringUtils2.dp(isPortraitJudge(373f, 280f))
        view?.findViewById<ConstraintLayout>(R.id.red_packet_unsent_bj)?.let {
            it.layoutParams =
                ConstraintLayout.LayoutParams(width, n).also { p ->
                    p.topToTop = R.id.red_packet_unsent_cl
                    p.bottomToBottom = R.id.red_packet_unsent_cl
                    p.leftToLeft = R.id.red_packet_unsent_cl
                    p.rightToRight = R.id.red_packet_unsent_cl
                }
        }
    }

    /**
     * 尺寸缩放
     */
    private fun scaleWindowAnim(view: View, startX: Float, endX: Float) {
        // Uses the same start and end on both axes for 50ms, so the resize on rotation looks
        // almost instant.
        val set = AnimatorSet()
        val animX = ObjectAnimator.ofFloat(view, "scaleX", startX, endX)
        animX.duration = 50
        val animY = ObjectAnimator.ofFloat(view, "scaleY", startX, endX)
        animY.duration = 50
        set.playTogether(animX, animY)
        set.start()
    }
    /**
     * 平移缩放
     */
    private fun View.translationWindowAnim(startX: Float, endX: Float, startY: Float, endY: Float) {
        // Moves both axes together over 50ms, in the same style as scaleWindowAnim.
        val set = AnimatorSet()
        val animX = ObjectAnimator.ofFloat(this, "translationX", startX, endX)
        animX.duration = 50
        val animY = ObjectAnimator.ofFloat(this, "translationY", startY, endY)
        animY.duration = 50
        set.playTogether(animX, animY)
        set.start()
    }

    /**
     * 获取已领取信息列表
     */
    private fun getRecordDetail() {
        // Without a record id, only a toast is shown. On success the returned list replaces the
        // adapter data, pageStatus becomes 3, and the list page scales in. Both failure callbacks
        // leave the detail page as it is.
        if (LVDataTransfer.getInstance().dataBean.redpackRecordId != null) {
            redPacketPresenter.getRecordDetail(
                LVDataTransfer.getInstance().dataBean.redpackRecordId!!,
                LVDataTransfer.getInstance().lvData.liveId,
                object : LivingMVPModelCallbacks<ArrayList<RedpacketRecordDetailEntity>?>() {
                    override fun onSuccess(obj: ArrayList<RedpacketRecordDetailEntity>?) {
                        recordDetailEntity = obj
                        adapter?.setDatas(recordDetailEntity)
                        adapter?.notifyDataSetChanged()
                        pageStatus = 3
                        clDetail?.visibility = View.GONE
                        guysLuckCl?.visibility = View.VISIBLE
                        guysLuckCl?.let { showDialogAnim(it, 0f, 1f) }
                    }

                    override fun onException(error: LivingBaseModel<*>?) {}
                    override fun onError(e: Throwable?) {}
                })
        } else {
            ToastUtil.showToast("请求异常，请稍后重试")
        }
    }

    private fun sendMessage(content: String?) {
        // Blank text is dropped. Otherwise the nickname is set to the live username first, and the
        // text then goes out as a public chat message through DWLive.
        if (content != null && notNull(content)) {
            val message = DuiaChatMessage()
            message.strText = content
            message.chatType = 2
            message.userRole = "self"
            message.headImg = LVDataTransfer.getInstance().lvData.picUrl
            val strText = message.strText
            DWLive.getInstance().changeNickName(LVDataTransfer.getInstance().lvData.username)
            DWLive.getInstance().sendPublicChatMsg(strText)
        }
    }

    private val onClickListener = ClickCallback { v: View ->
        when (v.id) {
            // Clicks before allowOpen are ignored. A user who is not logged in gets the login
            // dialog instead of the claim request.
            R.id.living_red_packet_open -> if (allowOpen) {
                if (!UserSession.isLogin()) {
                    LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_STK, (context as DActivity).supportFragmentManager,
                        "登录参与抢红包", "登录了才能提现哦~")
                } else {
                    openRedpacket()
                }
            }
            R.id.living_red_packet_close -> clOpen?.let { hideAnim(it) }
            R.id.red_packet_unsent_close -> unsentCl?.let { hideAnim(it) }
            R.id.red_packet_detail_close -> clDetail?.let { hideAnim(it) }
            // Going back from the list shows the detail page again. Setting pageStatus to 4 keeps
            // its top animation from replaying.
            R.id.red_packet_guys_back -> {
                pageStatus = 4
                guysLuckCl?.visibility = View.GONE
                clDetail?.visibility = View.VISIBLE
                clDetail?.let { showDialogAnim(it, 0f, 1f) }
            }
            R.id.red_packet_guys_close -> guysLuckCl?.let { hideAnim(it) }
            R.id.red_packet_detail_guys_luck -> getRecordDetail()
            R.id.red_packet_detail_wallet -> toPortrait()
            // Calling onReply on a null receiver skips sending and runs only the collapse.
            // Otherwise the packet and close button lift by 200 and the slide-in chain starts with
            // reply 1.
            R.id.red_packet_detail_reply -> if (detailReplyTv1?.visibility == View.VISIBLE) {
                // 回复已展开时收起，不发送
                (null as TextView?).onReply()
            }else{
                replyAnimTag = 1
                    detailHBCl?.let { executeDetailAnim(it, 0f, -200f) }
                    detailClose?.let { executeDetailAnim(it, 0f, -200f) }
                    executeReplyAnim(detailReplyTv1, -200f, 300)
            }//回复
            // Tapping a reply sends its text, shows a toast, and collapses all the replies.
            R.id.red_packet_detail_reply1 -> detailReplyTv1?.onReply()
            R.id.red_packet_detail_reply2 -> detailReplyTv2?.onReply()
            R.id.red_packet_detail_reply3 -> detailReplyTv3?.onReply()
            else -> {
            }
        }
    }

    /**
     * 进入用户的账户页面
     */
    private fun toPortrait() {
        // Forces portrait before opening the user balance screen and sending the matching
        // broadcast.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        IntegralAExportHelper.getInstance().jumpToUserBalanceActivity()
        LivingBroadcastElement.sendToUserBalanceBroadcast(activity)
    }

    /**
     * 抢红包回复
     */
    private fun TextView?.onReply(){
        // A null receiver skips sending; either way the collapse and the lowering of the packet
        // and close button still run.
        this?.run {
            sendMessage(text.toString())
            ToastUtil.showToast("已发送")
        }
        // The collapse starts from the last shown reply; animatorListener then works back to the first,
        // one view at a time.
        when {
            detailReplyTv3?.tag == "show" -> {
                executeReplayAnimBack(detailReplyTv3, -150f,150)
                replyAnimBackTag = 3
            }
            detailReplyTv2?.tag == "show" -> {
                executeReplayAnimBack(detailReplyTv2, -150f,150)
                replyAnimBackTag = 2
            }
            else -> {
                executeReplayAnimBack(detailReplyTv1, -200f, 300)
                replyAnimBackTag = 1
            }
        }
        // The packet and close button return from -200 to 0 at the same time as the first collapse
        // step.
        detailHBCl?.let { executeDetailAnim(it, -200f, 0f) }
        detailClose?.let { executeDetailAnim(it, -200f, 0f) }
    }

    /**
     * Does nothing when there is no view. Otherwise it binds every field and only then runs
     * initData, which depends on those fields.
     */
    fun initView(view: View?) {
        view?.let {
            unsentCl = it.findViewById(R.id.red_packet_unsent_cl)
            btnOpen = it.findViewById(R.id.living_red_packet_open)
            ivClose = it.findViewById(R.id.living_red_packet_close)
            unsentClose = it.findViewById(R.id.red_packet_unsent_close)
            ivTop = it.findViewById(R.id.living_red_packet_top_iv)
            teachNameTv = it.findViewById(R.id.living_red_packet_user_name)
            teacherImg = it.findViewById(R.id.living_red_packet_user_head)
            clOpen = it.findViewById(R.id.red_packet_open_cl)
            detailTopAnim = it.findViewById(R.id.red_packet_detail_top_anim)
            danmuku = it.findViewById(R.id.danmuku)
            clDetail = it.findViewById(R.id.red_packet_detail_cl)
            detailHBCl = it.findViewById(R.id.living_red_packet_detail_cl)
            detailGuysLuck = it.findViewById(R.id.red_packet_detail_guys_luck)
            detailReply = it.findViewById(R.id.red_packet_detail_reply)
            detailWallet = it.findViewById(R.id.red_packet_detail_wallet)
            detailClose = it.findViewById(R.id.red_packet_detail_close)
            detailReplyTv1 = it.findViewById(R.id.red_packet_detail_reply1)
            detailReplyTv2 = it.findViewById(R.id.red_packet_detail_reply2)
            detailReplyTv3 = it.findViewById(R.id.red_packet_detail_reply3)
            detailClLuck = it.findViewById(R.id.red_packet_detail_cl_luck)
            detailTvunLuck = it.findViewById(R.id.red_packet_detail_tv_unluck)
            guysRv = it.findViewById(R.id.red_packet_guys_rv)
            guysBack = it.findViewById(R.id.red_packet_guys_back)
            guysClose = it.findViewById(R.id.red_packet_guys_close)
            guysLuckCl = it.findViewById(R.id.dialog_red_packet_guys_luck_cl)
            detailBgCl = it.findViewById(R.id.red_packet_detail_bg_cl)
            openBgLp = it.findViewById(R.id.living_red_packet_open_bg_cl)
            luckBgCl = it.findViewById(R.id.living_red_packet_luck_bg_cl)
            parentCl = it.findViewById(R.id.dialog_red_packet_parent)
            detailMoney = it.findViewById(R.id.red_packet_detail_money)
            //规定目前显示页面
            initData()
        }
    }

    /**
     * 设置弹幕加载策略
     */
    private val mCacheStufferAdapter: BaseCacheStuffer.Proxy = object : BaseCacheStuffer.Proxy() {
        override fun prepareDrawing(danmaku: BaseDanmaku, fromWorkerThread: Boolean) {
        }
    }

    /**
     * 开启弹幕监听
     */
    private val drawHandlerCallback = object : DrawHandler.Callback {
        override fun danmakuShown(danmaku: BaseDanmaku?) {
        }

        // Starts the danmaku view once it reports that it is prepared.
        override fun prepared() {
            danmuku?.start()
        }
        override fun updateTimer(timer: DanmakuTimer?) {}
        override fun drawingFinished() {}
    }

    fun addDanmu(text: String) {
        try {
            mContext?.z?.h(mContext)
            val danmaku = mContext?.z?.b(1)
                ?.apply {
                    val spannableStringBuilder = SpannableStringBuilder(text)
                    // Colours everything after the first "抢到" red; for example, "A抢到1.5元" reddens
                    // "1.5元". Without "抢到", indexOf returns -1, so the span starts at index 1.
                    val start = text.indexOf("抢到") + 2
                    spannableStringBuilder.setSpan(ForegroundColorSpan(Color.argb(255, 255, 0, 0)), start, text.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    c = spannableStringBuilder
                    n = 5
                    o = 0
                    z = true
                    B(danmuku?.currentTime ?: 0L)
                    l = 40f
                    g = Color.WHITE
                    j = Color.BLACK
                }?:return
            danmuku?.a(danmaku)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Must be called before the view is created, because initData passes showPageType to setPage
     * only once.
     */
    fun setOpenType(openType: OpenType) {
        if (openType == OpenType.TEACHER_SENT) {
            showPageType = 0
        } else if (openType == OpenType.TEACHER_UNSENT) {
            showPageType = 1
        } else if (openType == OpenType.STUDENT_ROB) {
            showPageType = 2
        } else if (openType == OpenType.STUDENT_NONE) {
            showPageType = 3
        }
    }

    /**
     * 展现哪个页面
     *
     * @param pageType 老师发完红包的页面（状态 0）；老师未发红包的页面（状态1）；学生抢完红包的页面（状态 2）；学生没抢到红包的页面（状态 3）
     */
    private fun setPage(pageType: Int) {
        // Page 0 and unknown values change nothing. Page 1 shows the unsent page flying out from
        // the icon. Pages 2 and 3 hide the open page and fall through to openRedpacket, so the
        // student's result is fetched without a tap.
        when (pageType) {
            0 -> return
            3 -> clOpen?.visibility = View.GONE
            2 -> clOpen?.visibility = View.GONE
            1 -> {
                unsentCl?.visibility = View.VISIBLE
                clOpen?.visibility = View.GONE
                unsentCl?.let { showAnim(it) }
                return
            }
            else -> return
        }
        openRedpacket()
    }

    /**
     * 判断字符串非空
     */
    private fun notNull(str: String?): Boolean {
        // TextUtils.isEmpty already returns true for null, and a string made only of spaces still
        // passes this check.
        return str != null && !TextUtils.isEmpty(str)
    }

    /**
     * The static instance getter builds and configures one dialog: centre gravity, the
     * redPacketDialogAlphaAnim style, dim enabled, and both cancel flags set to false. It returns
     * that same dialog until onDismiss clears dialogFragment. isShow is set in onActivityCreated
     * and cleared in onDismiss.
     */
    companion object {
        var dialogFragment: LivingRedPacketDialog? = null
        var isShow = false // 判断对话框显示状态
        val instance: LivingRedPacketDialog?
            get() {
                if (dialogFragment != null) {
                    return dialogFragment
                }
                val factory = LivingRedPacketDialog().apply {
                    setGravity(Gravity.CENTER)
                    setAnimations(R.style.redPacketDialogAlphaAnim)
                    setDimEnabled(true)
                    setCanceledOnTouchOutside(false)
                    setCanceledBack(false)
                }
                dialogFragment = factory
                return dialogFragment
            }
    }
}
