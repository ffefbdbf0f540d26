/*
 * First registration page: takes an 11-digit phone number and asks the presenter for a
 * verification code, or reuses a countdown still running for the same number. A successful request
 * starts a 60-second countdown, records the phone and window in CountDownConfig, and posts a
 * PhoneEvent. The hosting RegisterActivity uses that event to move to the next page. Event-bus
 * subscribers let later pages ask for a resend (type 1) or a voice code (type 2).
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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
import duia.duiaapp.login.ui.userlogin.register.event.PhoneEvent;
import duia.duiaapp.login.ui.userlogin.register.presenter.RegisterPhonePresenter;
import duia.duiaapp.login.ui.userlogin.retrieve.event.RetrieveStepEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.event.VoiceCodeEvent;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 */
public class RegisterPhoneFragment extends DFragment implements RegisterContract.PhoneView {
    private TextView tv_register_vcodeobtain;
    private ClearEditText act_register_inputphone;
    /**
     * This is the activity's agreement checkbox, not one from this fragment's layout.
     */
    private CheckBox cb_login_agreement;
    private LoginLoadingLayout mLoading;
    private RegisterPhonePresenter presenter;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_registerphone;
    }

    @Override
    public void initDataBeforeView() {
        presenter = new RegisterPhonePresenter(this);
    }

    @Override
    public void findView(View mRootView, Bundle savedInstanceState) {
        tv_register_vcodeobtain = FBIF(R.id.tv_register_vcodeobtain);
        act_register_inputphone = FBIF(R.id.act_register_inputphone);
        // Looked up through the activity because the checkbox sits in RegisterActivity's layout;
        // the activity view must already exist when findView runs.
        cb_login_agreement = (CheckBox) getActivity().findViewById(R.id.cb_login_agreement);
        mLoading = FBIF(R.id.fl_register_vcode_loading);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View mRootView, Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {
        ClickHelper.setOnClick(tv_register_vcodeobtain, this);
        ClickHelper.setOnClick(act_register_inputphone, new BaseCallbacks.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence sequence) {
                // Exactly 11 characters enables the button; any other length disables it,
                // including 12 from pasted text. No digit check is made here.
                if (sequence.length() == 11) {
                    ButtonStateHelper.enable(tv_register_vcodeobtain);
                    tv_register_vcodeobtain.setClickable(true);
                } else {
                    ButtonStateHelper.disable(tv_register_vcodeobtain);
                }
            }
        });
    }



    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.tv_register_vcodeobtain) {
            NetworkUtils.hideKeyboard(getActivity());
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork));
                // The trace exit call also runs on this early return, so enter and exit stay
                // paired.
                NBSEventTraceEngine.onClickEventExit();
                return ;
            }
            // Codes are requested only with the agreement checked; otherwise a toast asks the user
            // to accept it.
            if (cb_login_agreement.isChecked()) {
                mLoading.show();
                // Reuse path: while a countdown is still running for the same number, no new code
                // is requested. Example: if getCountDown reports 40 for the same phone,
                // CountDownConfig gets 40 and a PhoneEvent is posted straight away.
                if (CountDownUtil.getCountDown() > 0 && CountDownConfig.getPhone() != null && !TextUtils.isEmpty(CountDownConfig.getPhone()) && getInputPhone().equals(CountDownConfig.getPhone())) {
                    CountDownConfig.setCountDown(CountDownUtil.getCountDown());
                    EventBusHelper.post(new PhoneEvent(CountDownConfig.getPhone(), 0, 1));
                } else {
                    // Type 1 is the ordinary code request; the voice request uses type 2.
                    presenter.requestVCode(1);
                }
            } else {
                ToastUtil.show(AppContextHelper.getContext().getString(R.string.str_login_e_useraffair));
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public String getInputPhone() {
        return act_register_inputphone.getText().toString();
    }

    @Override
    public void sucessToObtainVCode(String phone, int type) {
        mLoading.hide();
        // Starts the 60-second window that the reuse check in onClick reads through
        // CountDownUtil.getCountDown.
        CountDownUtil.start(60);
        if (type == 1) {
            ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_sucessToObtainVCode));
        } else if (type == 2) {
            ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_sucessVoiceCode));
        }
        // The phone and window are recorded so the reuse check in onClick matches this number on a
        // later tap.
        CountDownConfig.setPhone(phone);
        CountDownConfig.setCountDown(60);
        EventBusHelper.post(new PhoneEvent(phone, 0, 1));
    }

    private void showToast(int type) {
        if (type == 1) {
            ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_sucessToObtainVCode));
        } else if (type == 2) {
            ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_sucessVoiceCode));
        }
    }

    /**
     *  验证码发送失败处理
     */
    @Override
    public void onError(){
        // Only hides the loader; the input and button keep their state, so the user can simply tap
        // again.
        mLoading.hide();
    }

    /**
     * 收到步骤事件后重新发送验证码
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void registerAgainSend(RetrieveStepEvent rse) {
        // Only type 2 step events mean a resend here. The resend is an ordinary type 1 request,
        // and when it succeeds it posts a fresh PhoneEvent.
        if (rse.type == 2) {
            presenter.requestVCode(1);
        }
    }
    /**
     * 请求发送语音验证码
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void registerSendVoiceCode(VoiceCodeEvent vc) {
        // Only type 3 events trigger the voice request (type 2); a successful reply shows the
        // voice toast in sucessToObtainVCode.
        if (vc.type == 3) {
            presenter.requestVCode(2);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hides a loader still showing when the page becomes visible again, for example after
        // coming back from a later page.
        if(mLoading != null && mLoading.isShowing()){
            if(isVisibleToUser){
                mLoading.hide();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter when the fragment is destroyed; the null check covers a fragment
        // destroyed before initDataBeforeView created it.
        if(presenter!=null){
            presenter.release();
        }
    }
}
