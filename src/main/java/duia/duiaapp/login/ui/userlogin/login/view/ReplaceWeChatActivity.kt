/*
 * Shows the result of a phone-number conflict during WeChat binding. The number passed in the
 * intent is already bound to another account, and the screen either offers to rebind it or, when
 * the replaceStatus extra is true, plays a success animation. initView reads the intent extras
 * into fields and fills the account labels, and it expects findView to have stored the views
 * first. Choosing to rebind returns result code 10 to the caller, while declining closes with no
 * result set. In the success state, system back, the back icon and the back button each pass the
 * stored userInfo to LoginHelper.loginSuccess.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.ViewClickHelper
import duia.duiaapp.login.R
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.core.helper.LoginHelper
import presenter.ReplaceWxPresenter
import contract.ReplaceWxView
import mvp.ViewContract
import app.utils.StringUtils2

class ReplaceWeChatActivity : MvpActivity<ReplaceWxPresenter>(), ReplaceWxView {

    private var layoutReplaceWx: ConstraintLayout? = null
    private var layoutReplaceWx2: ConstraintLayout? = null
    private var btnReplaceWx: AppCompatTextView? = null
    private var btnNoReplaceWx: AppCompatTextView? = null
    private var tvReplaceWxAccount: AppCompatTextView? = null
    private var tvReplaceTv1: AppCompatTextView? = null
    private var tvReplaceTv3: AppCompatTextView? = null
    private var tvReplaceTv2: AppCompatTextView? = null
    private var btnReplaceWxBack: AppCompatTextView? = null
    private var tvReplaceNowState: AppCompatTextView? = null
    private var tvReplaceWxTitle: AppCompatTextView? = null
    private var ivReplaceWxBack: AppCompatImageView? = null
    private var tvReplaceNowAccount: AppCompatTextView? = null
    private var tvReplaceOldAccount: AppCompatTextView? = null
    private var userInfo: UserInfoEntity? = null
    /**
     * True when the caller reports the rebind as already done. It decides whether initView shows
     * the success layout and whether back navigation completes the login. It stays false when the
     * extra is missing.
     */
    private var replaceStatus = false

    /**
     * 微信昵称
     */
    private var nowNickName: String? = ""

    /**
     * The view argument is ignored; the presenter always receives this activity.
     */
    override fun createPresenter(view: ViewContract?): ReplaceWxPresenter {
        return ReplaceWxPresenter(this)
    }

    override fun findView(view: View?, savedInstanceState: Bundle?) {
        layoutReplaceWx = FBIA(R.id.cl_replace_wx) as ConstraintLayout?
        layoutReplaceWx2 = FBIA(R.id.cl_replace_wx2) as ConstraintLayout?
        btnReplaceWx = FBIA(R.id.btn_replace_wx) as AppCompatTextView?
        btnNoReplaceWx = FBIA(R.id.btn_no_replace_wx) as AppCompatTextView?
        tvReplaceWxAccount = FBIA(R.id.tv_replace_wx_account) as AppCompatTextView?
        tvReplaceTv1 = FBIA(R.id.tv_replace_tv1) as AppCompatTextView?
        tvReplaceTv3 = FBIA(R.id.tv_replace_tv3) as AppCompatTextView?
        tvReplaceTv2 = FBIA(R.id.tv_replace_tv2) as AppCompatTextView?
        btnReplaceWxBack = FBIA(R.id.btn_replace_wx_back) as AppCompatTextView?
        tvReplaceNowState = FBIA(R.id.tv_replace_now_state) as AppCompatTextView?
        tvReplaceWxTitle = FBIA(R.id.tv_replace_wx_title) as AppCompatTextView?
        ivReplaceWxBack = FBIA(R.id.iv_replace_wx_back) as AppCompatImageView?
        tvReplaceNowAccount = FBIA(R.id.tv_replace_now_account) as AppCompatTextView?
        tvReplaceOldAccount = FBIA(R.id.tv_replace_old_account) as AppCompatTextView?
    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.activity_replace_wechat
    }

    override fun initDataAfterView() {

    }

    override fun initDataBeforeView() {

    }

    /**
     * All four click targets go to onClick, which switches on the view id.
     */
    override fun initListener() {
        ViewClickHelper.bindClick(btnNoReplaceWx, this)
        ViewClickHelper.bindClick(btnReplaceWx, this)
        ViewClickHelper.bindClick(btnReplaceWxBack, this)
        ViewClickHelper.bindClick(ivReplaceWxBack, this)
    }

    /**
     * Fades the view's alpha between the two values over 500 ms. Only opacity changes, so a view
     * faded to 0 keeps its visibility setting.
     */
    private fun animateAlpha(view: View?, alphaStart: Float, alphaEnd: Float) {
        ObjectAnimator.ofFloat(view, "alpha", alphaStart, alphaEnd).apply {
            duration = 500
            start()
        }
    }
    /**
     * 微信昵称
     */
    private var nickName: String? = ""

    /**
     * 原绑定手机号
     */
    private var phone: String? = ""

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        nickName = intent.getStringExtra("nickName")
        phone = intent.getStringExtra("phone")
        replaceStatus = intent.getBooleanExtra("replaceStatus",false)
        nowNickName = intent.getStringExtra("nowNickName")

        // A missing extra gives null, which is later passed to loginSuccess unchanged.
        userInfo = intent.getSerializableExtra("userInfo") as UserInfoEntity?
        tvReplaceNowAccount?.text = nowNickName
        tvReplaceOldAccount?.text = nickName
        // Only the success state changes the layout here; otherwise only the conflict message is
        // filled in with the phone number.
        if(replaceStatus){
            showReplaceSuccess()
        } else {
            tvReplaceWxAccount?.text = "你的手机号 $phone 已被下方账号绑定"
        }

    }

    /**
     * Switches to the success state: the lower account block slides up, the conflict views fade
     * out, the back button fades in, and the texts and status badge are rewritten.
     */
    private fun showReplaceSuccess() {
        // 下方账号区域上移至上方区域的位置
        val startTranslationY = layoutReplaceWx?.y!! - layoutReplaceWx2?.y!!
        // Example: with the upper block at y=200 and the lower at y=500, the difference is -300,
        // which is not positive, so the lower block moves up by 174 dp instead. The same fallback
        // applies when both y values are 0, as before the first layout pass. With a difference of
        // 300, it moves up by exactly 300 px.
        val endTranslationY = -(if (startTranslationY > 0) startTranslationY else StringUtils2.dpToPx(174f).toFloat())
        ObjectAnimator.ofFloat(layoutReplaceWx2, "translationY", 0f, endTranslationY).apply {
            duration = 200
            start()
        }

        animateAlpha(layoutReplaceWx, 1f, 0f)
        animateAlpha(tvReplaceTv1, 1f, 0f)
        animateAlpha(tvReplaceTv3, 1f, 0f)
        animateAlpha(btnReplaceWx, 1f, 0f)
        animateAlpha(btnNoReplaceWx, 1f, 0f)

        // The button is made visible before its fade-in; otherwise the alpha change would not be
        // seen.
        btnReplaceWxBack?.visibility = View.VISIBLE
        animateAlpha(btnReplaceWxBack, 0f, 1f)

        tvReplaceWxAccount?.text = "你的手机号 $phone 已成功绑定至当前微信号"
        tvReplaceTv2?.text = "换绑成功后自动解除之前账号绑定关系"
        tvReplaceWxTitle?.text = "换绑成功"
        tvReplaceNowState?.text = "当前微信"
        tvReplaceNowState?.background = resources.getDrawable(R.drawable.shape_green_line)
        tvReplaceNowState?.setTextColor(resources.getColor(R.color.cl_47c88a))
    }

    /**
     * super finishes the activity first; in the success state, the login is then completed with
     * the stored userInfo.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if(replaceStatus){
            LoginHelper.getInstance().loginSuccess(
                this,
                userInfo
            )
        }
    }


    override fun onClick(view: View?) {
        when(view?.id){
            R.id.btn_no_replace_wx ->{
                finish()
            }
            // Result code 10 tells the calling screen that the user chose to rebind; this screen
            // does not rebind by itself.
            R.id.btn_replace_wx ->{
                //去换绑
                setResult(10)
                finish()
            }
            // Completes the login without checking replaceStatus. This button is set visible only
            // in showReplaceSuccess.
            R.id.btn_replace_wx_back ->{
                LoginHelper.getInstance().loginSuccess(
                    this,
                    userInfo
                )
                finish()
            }
            // The back icon completes the login only in the success state; otherwise it just
            // closes, like the decline button.
            R.id.iv_replace_wx_back ->{
                if(replaceStatus){
                    LoginHelper.getInstance().loginSuccess(
                        this,
                        userInfo
                    )
                }
                finish()
            }
        }
    }
}
