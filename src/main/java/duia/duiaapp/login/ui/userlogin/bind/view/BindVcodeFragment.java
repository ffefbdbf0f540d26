/*
 * Drives the phone-binding step where the user enters a verification code. A BindPhoneEvent
 * supplies the phone number, which is shown masked and starts the resend countdown. Typing six
 * characters, or an SMS auto-fill, calls verifyCodeNext, which shows loading and asks
 * BindVcodePresenter to verify. The presenter pulls the code, phone and user id through the
 * getters and answers with verifySuccess or verifyError. On success the flow either posts a
 * BindSuccessEvent or, when no nickname was set, stores the phone on the cached user and completes
 * login.
 */
package duia.duiaapp.login.ui.userlogin.bind.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.base.BaseCallbacks;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.AppContextHelper;
import duia.duiaapp.login.core.helper.ButtonStateHelper;
import duia.duiaapp.login.core.helper.ClickHelper;
import duia.duiaapp.login.core.helper.CountDownConfig;
import duia.duiaapp.login.core.helper.EventBusHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import duia.duiaapp.login.core.model.SMSContent;
import duia.duiaapp.login.core.util.NetworkUtils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginSendCodeDialog;
import duia.duiaapp.login.ui.userlogin.bind.event.BindPhoneEvent;
import duia.duiaapp.login.ui.userlogin.bind.event.BindSuccessEvent;
import duia.duiaapp.login.ui.userlogin.bind.presenter.BindVcodePresenter;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;
import duia.duiaapp.login.ui.userlogin.retrieve.event.RetrieveStepEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.event.VoiceCodeEvent;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定-填写验证码界面
 */
public class BindVcodeFragment extends DFragment implements BindVcodeContract.BindVcodeView {

    private TextView tv_bindvcode_next;
    private AutoCompleteLoginView act_bindvcode_inputvcode;
    private TextView tv_bindvcode_vcodeobtain;
    private TextView iv_bindvcode_title;
    private TextView tv_bindvcode_showp;
    /**
     * Created in initDataBeforeView and detached in onDestroyView, so presenter callbacks are
     * expected only between those points.
     */
    private BindVcodePresenter bindVcodePresenter;
    /**
     * Holds the single running resend countdown; countDownStart replaces it and stopTimer ends it.
     */
    private CountDownTimer mTimer;
    /**
     * Falls back to -1 when the hosting activity's intent carries no "userId" extra.
     */
    private int mUserId;
    private boolean isSetNick;//是否设置过昵称
    /**
     * Stays null until a BindPhoneEvent arrives, so getInputPhone returns null before that.
     */
    private String mPhone;
    private LoginLoadingLayout mLoading;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_bindvcode;
    }

    @Override
    public void initDataBeforeView() {
        bindVcodePresenter = new BindVcodePresenter(this);
        // Both extras come from the hosting activity's intent, so the activity must exist when
        // initDataBeforeView runs.
        mUserId = getActivity().getIntent().getIntExtra("userId",-1);
        isSetNick = getActivity().getIntent().getBooleanExtra("isSetNick",false);


    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        tv_bindvcode_next = (TextView) FBIF(R.id.tv_bindvcode_next);
        act_bindvcode_inputvcode = (AutoCompleteLoginView) FBIF(R.id.act_bindvcode_inputvcode);
        tv_bindvcode_vcodeobtain = (TextView) FBIF(R.id.tv_bindvcode_vcodeobtain);
        iv_bindvcode_title = (TextView) FBIF(R.id.iv_bindvcode_title);
        tv_bindvcode_showp = (TextView) FBIF(R.id.tv_bindvcode_showp);

        mLoading = (LoginLoadingLayout) FBIF(R.id.fl_bindvcode_loading);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {


    }

    @Override
    public void initListener() {
        // The fragment itself is the listener, so both buttons are dispatched through onClick by
        // view id.
        ClickHelper.setClickListener(tv_bindvcode_next, this);
        ClickHelper.setClickListener(tv_bindvcode_vcodeobtain, this);
        ClickHelper.setTextChangeListener(act_bindvcode_inputvcode, new BaseCallbacks.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                // Reaching exactly six characters verifies at once, and the button is made
                // unclickable so a tap cannot send a second request; verifyError and verifySuccess
                // make it clickable again.
                if (s.length()==6){
                    ButtonStateHelper.setEnabledStyle(tv_bindvcode_next);
                    tv_bindvcode_next.setClickable(false);
                    verifyCodeNext();
                }else {
                    // Any other length only restyles the button and leaves its clickable flag as
                    // it was.
                    ButtonStateHelper.setDisabledStyle(tv_bindvcode_next);
                }
            }
        });

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Analytics hooks wrap the handler; every exit path, including the early return below,
        // must call onClickEventExit to close the event opened here.
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tv_bindvcode_next) {//下一步验证验证码
            verifyCodeNext();
        } else if (id == R.id.tv_bindvcode_vcodeobtain) {//弹出获取验证码方式的弹框
            // Offline, the code-method dialog is never shown and only a toast appears.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork));
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            showDialog();
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    private void verifyCodeNext() {
        // Loading is shown only once the network check passed; verifyError or verifySuccess hides
        // it.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork));
            return;
        }
        mLoading.showLoading();

        //验证验证码接口
        bindVcodePresenter.verifyCode();

    }


    /**
     * 显示获取验证码方式的弹框
     */
    private void showDialog() {
        // The dialog's choices are not handled here; each one posts an event for other subscribers
        // on the bus.
        LoginSendCodeDialog instance = LoginSendCodeDialog.getInstance();
        instance.loginDialogOnClick(new LoginSendCodeDialog.SendCodeListener() {
            @Override
            public void onVoiceCodeClick() {
                EventBusHelper.post(new VoiceCodeEvent(2));
            }

            @Override
            public void onSmsCodeClick() {
                EventBusHelper.post(new RetrieveStepEvent(3));
            }
        });
        FragmentManager manager = getFragmentManager();
        // DialogFragment instances are shown through the analytics agent's wrapper so the display
        // is tracked; any other instance is shown directly.
        if (!(instance instanceof DialogFragment)) {
            instance.show(manager, null);
        } else {
            VdsAgent.showDialogFragment((DialogFragment) instance, manager, null);
        }
    }

    @Override
    public String getInputCode() {
        // Trimmed, so surrounding spaces never reach the presenter.
        return act_bindvcode_inputvcode.getText().toString().trim();
    }

    @Override
    public void verifyError() {
        // Hides loading and re-enables the next button so the user can edit the code and retry.
        mLoading.hideLoading();
        if (tv_bindvcode_next!=null){
            tv_bindvcode_next.setClickable(true);
        }
    }

    @Override
    public void verifySuccess(String partnerId) {
        mLoading.hideLoading();

        // With a nickname already set, the bind result is announced by event; otherwise the cached
        // user gets the bound phone before it is handed to LoginManager, so the login completes
        // with the new mobile.
        if (isSetNick){
            EventBusHelper.post(new BindSuccessEvent(partnerId,1,2));
        }else {
            //设置手机号
            LoginUserInfoHelper.getInstance().getUserInfo().setMobile(mPhone);
            //完成登录
            LoginManager.getInstance().onLoginSuccess(getActivity(), LoginUserInfoHelper.getInstance().getUserInfo());

        }
        // Re-enabled on both branches, which undoes the lock set when six characters were typed.
        tv_bindvcode_next.setClickable(true);
    }

    @Override
    public String getInputPhone() {
        return mPhone;
    }

    @Override
    public int getUserId() {
        return mUserId;
    }
    //获取手机号，显示并开始倒计时
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPhone(BindPhoneEvent bindPhoneEvent){
        if (bindPhoneEvent!=null&&bindPhoneEvent.phone!=null){
            this.mPhone = bindPhoneEvent.phone;
            tv_bindvcode_showp.setText(String.format(getString(R.string.str_login_e_showphone),mPhone.substring(0,3),mPhone.substring(8,11)));
            // The countdown resumes from the shared CountDownConfig value, so a countdown started
            // elsewhere carries over into this screen.
            countDownStart(CountDownConfig.getSeconds());
        }
    }

    //倒计时
    private void countDownStart(int secondsLeft) {
        stopTimer();
        // Seconds are converted to milliseconds with int arithmetic, e.g. 60 gives 60000 ms
        // ticking once per second.
        mTimer = new CountDownTimer(secondsLeft*1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_bindvcode_vcodeobtain.setTextColor(ContextCompat.getColor(AppContextHelper.getContext(),R.color.cl_999999));
                // Integer division truncates, so 45800 ms left is shown as 45.
                tv_bindvcode_vcodeobtain.setText("重新获取 (" + millisUntilFinished / 1000 + ")");
                tv_bindvcode_vcodeobtain.setClickable(false);
            }

            @Override
            public void onFinish() {
                tv_bindvcode_vcodeobtain.setText("重新获取");
                tv_bindvcode_vcodeobtain.setTextColor(ContextCompat.getColor(AppContextHelper.getContext(),R.color.cl_47c88a));
                tv_bindvcode_vcodeobtain.setClickable(true);
                // Clearing the shared seconds means a later getSeconds read starts no leftover
                // countdown.
                CountDownConfig.setSeconds(0);
            }
        };
        mTimer.start();
    }

    //停止定时器
    private void stopTimer() {
        if (mTimer != null) {
            // Calling onFinish after cancel restores the button's text, colour and clickability
            // and zeroes the shared seconds even when stopped early, both on restart and on
            // destroy.
            mTimer.cancel();
            mTimer.onFinish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
    }
    //页面可见时隐藏仍在显示的loading
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loading is hidden only when it is visible and the page becomes visible; hiding it when
        // the page is hidden does nothing.
        if (mLoading!=null&&mLoading.isLoading()){
            if (isVisibleToUser){
                mLoading.hideLoading();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bindVcodePresenter!=null){
            // The presenter is detached with the view, while the timer is stopped later in
            // onDestroy.
            bindVcodePresenter.detach();
        }

    }
    //短信接收器收到验证码时
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCodeByReceiver(SMSContent smsContent){
        // An empty code is ignored; a six-character code filled here fires the text listener and
        // verifies automatically.
        if (act_bindvcode_inputvcode!=null&&!TextUtils.isEmpty(smsContent.dynamicCode)){
            act_bindvcode_inputvcode.setText(smsContent.dynamicCode);
        }
    }
}
