/*
 * Runs the verification-code step of password retrieval. An event-bus subscription delivers the
 * phone number. The fragment shows the number masked, starts a resend countdown, and hands the
 * typed code to the presenter. The presenter pulls the input through getInputCode and
 * getInputPhone, then answers through verifyError or verifySucce, and success is passed on as a
 * VcodeEvent. Verification starts on its own once six characters are typed, or when the next
 * button is pressed. Resending goes through a dialog that posts either a voice-code or an SMS-step
 * event.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.view;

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
import duia.duiaapp.login.core.helper.ClickHelper;
import duia.duiaapp.login.core.helper.CountDownConfig;
import duia.duiaapp.login.core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import duia.duiaapp.login.core.model.SMSContent;
import duia.duiaapp.login.core.util.NetworkUtils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginSendCodeDialog;
import duia.duiaapp.login.ui.userlogin.retrieve.event.InputPhoneEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.event.RetrieveStepEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.event.VcodeEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.event.VoiceCodeEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.presenter.RetrieveVcodePresenter;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RetrieveVcodeFragment extends DFragment implements RetrieveVcodeContract.RetrieveVcodeView {

    private TextView tv_bindvcode_next, iv_bindvcode_title, tv_bindvcode_showp, tv_bindvcode_vcodeobtain;
    private AutoCompleteLoginView act_bindvcode_inputvcode;
    private LoginLoadingLayout mLoading;
    private String mPhone;
    private RetrieveVcodePresenter retrieveVcodePresenter;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_bindvcode;
    }

    @Override
    public void initDataBeforeView() {
        // The presenter is built before any view lookup, so it exists before listeners can trigger
        // a verification.
        retrieveVcodePresenter = new RetrieveVcodePresenter(this);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        tv_bindvcode_next = (TextView) FBIF(R.id.tv_bindvcode_next);
        iv_bindvcode_title = (TextView) FBIF(R.id.iv_bindvcode_title);
        tv_bindvcode_showp = (TextView) FBIF(R.id.tv_bindvcode_showp);
        tv_bindvcode_vcodeobtain = (TextView) FBIF(R.id.tv_bindvcode_vcodeobtain);
        act_bindvcode_inputvcode = (AutoCompleteLoginView) FBIF(R.id.act_bindvcode_inputvcode);

        mLoading = (LoginLoadingLayout) FBIF(R.id.fl_bindvcode_loading);

    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        iv_bindvcode_title.setText(getText(R.string.str_login_e_findpw));
    }

    @Override
    public void initListener() {
        ClickHelper.setClick(tv_bindvcode_vcodeobtain, this);
        ClickHelper.setClick(tv_bindvcode_next, this);
        //验证码监听
        ClickHelper.setClick(act_bindvcode_inputvcode, new BaseCallbacks.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence text) {
                // Both branches leave the next button unclickable. Only verifyError or verifySucce
                // turns it back on, so a running check cannot be started twice from the button.
                if (text.length() == 6) {
                    tv_bindvcode_next.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_ffffff));
                    tv_bindvcode_next.setBackgroundResource(R.drawable.shape_login_corner_point);
                    verify();
                    tv_bindvcode_next.setClickable(false);
                } else {
                    tv_bindvcode_next.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_999999));
                    tv_bindvcode_next.setBackgroundResource(R.drawable.shape_login_corner);
                    tv_bindvcode_next.setClickable(false);
                }
            }

        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The view id decides between confirming the code and asking for a new one.
        int id = v.getId();//确认  
        if (id == R.id.tv_bindvcode_next) {
            verify();
        } else if (id == R.id.tv_bindvcode_vcodeobtain) {
            //重新获取验证码  
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork));
                // The trace exit is recorded before the early return, so each enter is matched by
                // exactly one exit.
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            showDialog();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void verify() {
        // With no connection only a toast appears, and neither the loading layout nor the
        // presenter is touched.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork));
        } else {
            // The loading layout shown here is hidden again by verifyError or by a visibility
            // change.
            mLoading.show();
            retrieveVcodePresenter.requestVerify();
        }
    }

    private void showDialog() {
        LoginSendCodeDialog instance = LoginSendCodeDialog.getInstance();
        instance.loginDialogOnClick(new LoginSendCodeDialog.SendCodeListener() {
            @Override
            public void onVoiceCodeClick() {
                EventBusHelper.post(new VoiceCodeEvent(4));
            }

            @Override
            public void onSmsCodeClick() {
                // Picking SMS posts a step event, while the voice option above posts a
                // VoiceCodeEvent.
                EventBusHelper.post(new RetrieveStepEvent(1));
            }
        });
        FragmentManager fm = getFragmentManager();
        // A DialogFragment is shown through the tracking agent, and any other dialog through its
        // own show method.
        if (instance instanceof DialogFragment) {
            VdsAgent.showDialogFragment((DialogFragment) instance, fm, null);
        } else {
            instance.show(fm, null);
        }
    }


    private CountDownTimer mTimer;

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getInputPhone(InputPhoneEvent event) {   //接收手机号
        // A null event or an invalid number is ignored, leaving mPhone and the countdown as they
        // were.
        if (event != null)
            if (NetworkUtils.isPhoneValid(event.getPhone())) {
                mPhone = event.getPhone();
                // The masked text takes the first three and last three of eleven characters, so
                // "13812345678" gives "138" and "678". A number shorter than eleven characters
                // would make substring throw.
                tv_bindvcode_showp.setText(String.format(getString(R.string.str_login_e_showphone),
                        event.getPhone().substring(0, 3), event.getPhone().substring(8, 11)));
                countDownStart(CountDownConfig.getCountDownSeconds());
            }
    }

    private void countDownStart(int seconds) {
        // Any earlier timer is cancelled first, so only one countdown ever updates the resend
        // label.
        stopTimer();
        // Seconds become milliseconds with a one-second tick, so 60 gives 60000 ms. The label
        // shows the remaining milliseconds divided by 1000, which drops any fraction.
        mTimer = new CountDownTimer(seconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                tv_bindvcode_vcodeobtain.setTextColor(ContextCompat.getColor(AppContextHelper.getContext(), R.color.cl_999999));
                tv_bindvcode_vcodeobtain.setText("重新获取 (" + millisUntilFinished / 1000 + ")");
                tv_bindvcode_vcodeobtain.setClickable(false);
            }

            public void onFinish() {
                tv_bindvcode_vcodeobtain.setText("重新获取");
                tv_bindvcode_vcodeobtain.setTextColor(ContextCompat.getColor(AppContextHelper.getContext(), R.color.cl_47c88a));
                tv_bindvcode_vcodeobtain.setClickable(true);
                // The stored countdown is cleared to zero once the resend button is usable again.
                CountDownConfig.setCountDownSeconds(0);
            }
        };
        mTimer.start();
    }

    @Override
    public String getInputCode() {
        // Surrounding whitespace is trimmed before the code goes to the presenter.
        return act_bindvcode_inputvcode.getText().toString().trim();
    }

    @Override
    public String getInputPhone() {
        return mPhone;
    }

    @Override
    public void verifyError() {
        mLoading.hide();
        // The null check covers a callback that arrives when no view was found.
        if (tv_bindvcode_next != null) {
            tv_bindvcode_next.setClickable(true);
        }
    }

    @Override
    public void verifySucce(String securitycode) {
        // The security code from the presenter is posted on the bus for the next retrieval step.
        EventBusHelper.post(new VcodeEvent(securitycode, 1, 2));
        tv_bindvcode_next.setClickable(true);
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // cancel does not call onFinish, so it is called here by hand. This restores the
            // resend label and colour and clears the stored countdown.
            mTimer.onFinish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached and the timer stopped, so no callback or tick touches this
        // fragment after it is destroyed.
        retrieveVcodePresenter.detach();
        stopTimer();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A loading overlay still showing is hidden whenever visibility changes, before the base
        // class handles the hint.
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.hide();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCodeByReceiver(SMSContent mSMSContent) {
        // Only a non-empty code from the SMS event is written into the input, and only once the
        // input view exists.
        if (act_bindvcode_inputvcode != null && !TextUtils.isEmpty(mSMSContent.dynamicCode)) {
            act_bindvcode_inputvcode.setText(mSMSContent.dynamicCode);
        }
    }

}
