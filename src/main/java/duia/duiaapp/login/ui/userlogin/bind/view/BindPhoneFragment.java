/*
 * Takes the phone number on page 0 of the binding pager and asks BindPhonePresenter to send a
 * verification code. A successful send starts a 60-second countdown, caches the phone in
 * CountDownConfig, and posts BindPhoneEvent(phone, 0, 1) to move to page 1. A resend request
 * arrives as a RetrieveStepEvent and a voice-code request as a VoiceCodeEvent; both go through the
 * same presenter. A later click with the same phone while the countdown runs skips the send.
 */
package duia.duiaapp.login.ui.userlogin.bind.view;

import android.os.Bundle;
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
import com.evdanix.tool_core.helper.ToastUtil;
import duia.duiaapp.login.core.util.CountDownUtil;
import duia.duiaapp.login.core.util.NetworkUtils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.bind.event.BindPhoneEvent;
import duia.duiaapp.login.ui.userlogin.bind.presenter.BindPhonePresenter;
import duia.duiaapp.login.ui.userlogin.retrieve.event.RetrieveStepEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.event.VoiceCodeEvent;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：绑定手机，输入手机号并获取验证码
 */

public class BindPhoneFragment extends DFragment implements BindVcodeContract.VcodeView {

    private TextView tv_bindphone_vcodeobtain;
    private ClearEditText act_bindphone_inputphone;
    private LoginLoadingLayout mLoading;

    /**
     * Created in initDataBeforeView and detached in onDestroy.
     */
    private BindPhonePresenter bindPhonePresenter;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_bindphone;
    }

    @Override
    public void initDataBeforeView() {
        bindPhonePresenter = new BindPhonePresenter(this);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        tv_bindphone_vcodeobtain = (TextView) FBIF(R.id.tv_bindphone_vcodeobtain);
        act_bindphone_inputphone = (ClearEditText) FBIF(R.id.act_bindphone_inputphone);
        mLoading = (LoginLoadingLayout) FBIF(R.id.fl_bindphone_loading);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {
        ClickHelper.setClickListener(tv_bindphone_vcodeobtain, this);
        //输入框监听事件，改变按钮状态
        ClickHelper.setTextChangeListener(act_bindphone_inputphone, new BaseCallbacks.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence charSequence) {
                // Enabled only at exactly 11 characters, such as "13812345678"; 10 or 12
                // characters disable the button.
                if (charSequence.length() == 11) {
                    tv_bindphone_vcodeobtain.setClickable(true);
                    ButtonStateHelper.enable(tv_bindphone_vcodeobtain);
                } else {
                    ButtonStateHelper.disable(tv_bindphone_vcodeobtain);
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.tv_bindphone_vcodeobtain) {
            // Hidden before the network check, so the keyboard closes even when no request is
            // made.
            NetworkUtils.hideKeyboard(getActivity());
            //获取验证码按钮：网络请求手机验证码
            if (NetworkUtils.isNetworkAvailable()) {
                mLoading.show();
                // A countdown still running for the same trimmed phone skips the send: the
                // remaining seconds are copied into CountDownConfig and page 1 is requested
                // directly. A new number or an expired countdown requests code type 1 instead.
                if (CountDownUtil.getRemaining() > 0 && CountDownConfig.getPhone() != null && !TextUtils.isEmpty(CountDownConfig.getPhone()) && getInputphone().equals(CountDownConfig.getPhone())) {
                    //同一手机号仍在倒计时中，直接切换到输入验证码页面，不重新发送
                    CountDownConfig.setRemainingTime(CountDownUtil.getRemaining());
                    EventBusHelper.post(new BindPhoneEvent(getInputphone(), 0, 1));
                } else {
                    bindPhonePresenter.sendCode(1);
                }
            } else {
                ToastUtil.show(AppContextHelper.getInstance().getString(R.string.toast_d_login_nonetwork));
            }

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 获取输入的手机号码
     *
     * @return String
     */
    @Override
    public String getInputphone() {
        // Trimming keeps leading or trailing spaces from breaking the match against the phone
        // cached in CountDownConfig.
        return act_bindphone_inputphone.getText().toString().trim();
    }

    @Override
    public void onError() {
        // Only the overlay is hidden; the page stays, so the button can be pressed again.
        mLoading.hide();
    }

    /**
     * 验证码发送成功，界面切换到输入验证码
     */
    @Override
    public void sendSucess(String phoneNum, int codeType) {
        // codeType 1 shows the text-code toast, 2 the voice-code toast, and any other value shows
        // none. In every case the countdown restarts at 60 and this phone is cached, which lets
        // onClick reuse it.
        mLoading.hide();
        // 短信、语音验证码提示文案
        if (codeType == 1) {
            ToastUtil.show(AppContextHelper.getInstance().getString(R.string.toast_d_sucessToObtainVCode));
        } else if (codeType == 2) {
            ToastUtil.show(AppContextHelper.getInstance().getString(R.string.toast_d_sucessVoiceCode));
        }
        CountDownUtil.start(60);
        // 缓存手机号与倒计时
        CountDownConfig.setPhone(phoneNum);
        CountDownConfig.setRemainingTime(60);
        EventBusHelper.post(new BindPhoneEvent(phoneNum, 0, 1));
    }

    /**
     * 输入验证码界面：再次获取验证码
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void bindAgainGetCode(RetrieveStepEvent event) {
        // Only type 3 events cause a resend, and they always ask for code type 1.
        if (event.type == 3) {
            bindPhonePresenter.sendCode(1);
        }
    }

    /**
     * 输入验证码界面：获取语音验证码
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void bindSendVoiceCode(VoiceCodeEvent event) {
        // Only type 2 events are handled; they ask for code type 2, which sendSucess answers with
        // the voice-code toast.
        if (event.type == 2) {
            bindPhonePresenter.sendCode(2);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // An overlay still showing when this page becomes visible again is hidden. The null check
        // covers calls made before findView.
        if (mLoading != null && mLoading.isLoading() && isVisibleToUser) {
            mLoading.hide();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bindPhonePresenter != null) {
            bindPhonePresenter.detach();
        }
    }
}
