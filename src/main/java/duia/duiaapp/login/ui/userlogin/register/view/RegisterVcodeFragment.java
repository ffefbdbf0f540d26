/*
 * Handles the verification-code step of registration. A PhoneEvent supplies the number, which is
 * shown masked, and starts the resend countdown. Entering exactly six characters verifies at once
 * through RegisterVcodePresenter, and success posts a CodeEvent with the code. The resend link
 * opens LoginSendCodeDialog, whose two choices post a VoiceCodeEvent or a RetrieveStepEvent. At
 * most one countdown runs, because every new one first stops the old one through stopTimer.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import duia.duiaapp.login.R;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.AppContextHelper;
import duia.duiaapp.login.core.helper.ClickHelper;
import duia.duiaapp.login.core.helper.CountDownConfig;
import duia.duiaapp.login.core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import duia.duiaapp.login.core.base.BaseCallbacks;
import duia.duiaapp.login.core.util.NetworkUtils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginSendCodeDialog;
import duia.duiaapp.login.ui.userlogin.register.event.CodeEvent;
import duia.duiaapp.login.ui.userlogin.register.event.PhoneEvent;
import duia.duiaapp.login.ui.userlogin.register.presenter.RegisterVcodePresenter;
import duia.duiaapp.login.ui.userlogin.retrieve.event.RetrieveStepEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.event.VoiceCodeEvent;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterVcodeFragment extends DFragment implements RegisterContract.VcodeView {
    private TextView tv_registervcode_next, tv_registervcode_showp, tv_vcodelogin_vcodeobtain;
    private AutoCompleteLoginView act_vcodelogin_inputvcode;
    private RegisterVcodePresenter registerVerifyVcodePresenter;
    private LoginLoadingLayout mLoading;
    /**
     * This holds the current resend countdown. It is replaced on each PhoneEvent and stopped in
     * onDestroy.
     */
    private CountDownTimer mTimer;
    private String mPhone;


    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_registervcode;
    }


    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        tv_registervcode_next = FBIF(R.id.tv_registervcode_next);
        tv_registervcode_showp = FBIF(R.id.tv_registervcode_showp);
        act_vcodelogin_inputvcode = FBIF(R.id.act_vcodelogin_inputvcode);
        mLoading = FBIF(R.id.fl_registercode_loading);
    }

    @Override
    public void initDataAfterView() {
        // The presenter is created after the views are found. Verification can only start from the
        // listeners, which are registered later.
        registerVerifyVcodePresenter = new RegisterVcodePresenter(this);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // The resend link is looked up here, before initListener registers its click handler.
        tv_vcodelogin_vcodeobtain = FBIF(R.id.tv_vcodelogin_vcodeobtain);
    }

    @Override
    public void initListener() {
        ClickHelper.setClick(tv_registervcode_next, this);
        ClickHelper.setClick(tv_vcodelogin_vcodeobtain, this);
        ClickHelper.setTextChangeListener(act_vcodelogin_inputvcode, new BaseCallbacks.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                // Exactly six characters starts verification immediately. The next button is set
                // non-clickable on both branches, and only verifyError or verifySucess make it
                // clickable again.
                if (s.length() == 6) {
                    tv_registervcode_next.setBackgroundResource(R.drawable.shape_login_corner_point);
                    tv_registervcode_next.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_ffffff));
                    verifyVcodeNext();
                    tv_registervcode_next.setClickable(false);
                } else {
                    tv_registervcode_next.setBackgroundResource(R.drawable.shape_login_corner);
                    tv_registervcode_next.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_999999));
                    tv_registervcode_next.setClickable(false);
                }

            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int i = v.getId();
        if (i == R.id.tv_registervcode_next) {
            verifyVcodeNext();

        } else if (i == R.id.tv_vcodelogin_vcodeobtain) {
            // With no network, a toast is shown and the dialog is never opened.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.show(AppContextHelper.getAppContext().getString(R.string.toast_d_login_nonetwork));
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            showDialog();

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void verifyVcodeNext() {//是否是网路
        // Without a network only a toast appears, and loading is never shown, so no hide is
        // needed.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show(AppContextHelper.getAppContext().getString(R.string.toast_d_login_nonetwork));
        } else {
            mLoading.showLoading();
            registerVerifyVcodePresenter.verify();
        }

    }

    private void showDialog() {
        LoginSendCodeDialog instance = LoginSendCodeDialog.getInstance();
        // The listener is attached before the dialog is shown, so either choice posts its event
        // with the values 3 or 2.
        instance.loginDialogOnClick(new LoginSendCodeDialog.SendCodeListener() {
            @Override
            public void onVoiceCode() {
                EventBusHelper.post(new VoiceCodeEvent(3));

            }

            @Override
            public void onRetrieveStep() {
                EventBusHelper.post(new RetrieveStepEvent(2));

            }
        });
        FragmentManager supportFragmentManager = getFragmentManager();

        // DialogFragment instances are shown through VdsAgent so the analytics layer sees them.
        // Other instances are shown directly.
        if(!(instance instanceof DialogFragment)){
            instance.show(supportFragmentManager,null);
        }else{
            VdsAgent.showDialogFragment((DialogFragment)instance,supportFragmentManager,null);
        }
    }

    @Subscribe(
            priority = 100,
            threadMode = ThreadMode.MAIN
    )
    public void eGetPhone(PhoneEvent event) {
        // The masking below reads characters 0–3 and 8–11, so it needs a phone of at least 11
        // characters. For example, "13812345678" is shown as "138" and "678" in the format string.
        if (event != null && NetworkUtils.isValidPhone(event.phone)) {
            mPhone = event.phone;
            tv_registervcode_showp.setText(String.format(getString(R.string.str_login_e_showphone), event.phone.substring(0, 3), event.phone.substring(8, 11)));
            // The countdown length comes from CountDownConfig. onFinish resets that value to 0.
            countDownStart(CountDownConfig.getSeconds());
        }
    }

    private void countDownStart(int seconds) {
        stopTimer();
        // Runs for seconds × 1000 ms and ticks each second. The label shows remaining whole
        // seconds through integer division, so 42,500 ms displays 42.
        mTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_vcodelogin_vcodeobtain.setTextColor(ContextCompat.getColor(AppContextHelper.getAppContext(), R.color.cl_999999));
                tv_vcodelogin_vcodeobtain.setText("重新获取 (" + millisUntilFinished / 1000 + ")");
                tv_vcodelogin_vcodeobtain.setClickable(false);
            }

            @Override
            public void onFinish() {
                tv_vcodelogin_vcodeobtain.setText("重新获取");
                tv_vcodelogin_vcodeobtain.setTextColor(ContextCompat.getColor(AppContextHelper.getAppContext(), R.color.cl_47c88a));
                tv_vcodelogin_vcodeobtain.setClickable(true);
                // Resetting to 0 means a later read of CountDownConfig.getSeconds() no longer
                // reflects this countdown.
                CountDownConfig.setSeconds(0);
            }
        };
        mTimer.start();
    }


    @Override
    public String getInputVcode() {
        // Only trims the code; unlike the other steps it does not strip inner spaces.
        return act_vcodelogin_inputvcode.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return mPhone;
    }

    @Override
    public void verifyError() {
        // After a failed verification the spinner is hidden and the next button becomes tappable
        // again for a retry.
        mLoading.hideLoading();
        if(tv_registervcode_next!=null){
            tv_registervcode_next.setClickable(true);
        }
    }

    @Override
    public void verifySucess(String item) {
        mLoading.hideLoading();
        // The verified code travels to RegisterSetNickFragment's CodeEvent subscriber.
        EventBusHelper.post(new CodeEvent(item, 1, 2));
        tv_registervcode_next.setClickable(true);

    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // The timer's onFinish is called by hand after cancel so that a stopped countdown
            // still resets the link text, colour and clickability and zeroes CountDownConfig.
            mTimer.onFinish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerVerifyVcodePresenter.destroy();
        // The timer is stopped after the presenter is released, so the link is left reset.
        stopTimer();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Clears a loading layer left showing when the page becomes visible again; mLoading is
        // null before findView.
        if (mLoading != null && mLoading.isLoadingShown() && isVisibleToUser) {
            mLoading.hideLoading();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


}
