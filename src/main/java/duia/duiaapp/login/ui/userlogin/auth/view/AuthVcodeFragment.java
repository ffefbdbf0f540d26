/*
 * The bind-phone verification step shows a masked phone, runs a resend countdown and submits a
 * six-character code through AuthVerifyCodePresenter. An AuthCodeEvent supplies the phone and
 * starts the countdown from CountDownConfig, and an SMSContent event can fill in the code. Typing
 * or receiving six characters verifies at once, and the Next button stays unclickable until
 * VerifyCodeSeccess or VerifyCodeError restores it. On success the verified code is posted as an
 * AuthPasswordEvent for the later steps. The resend link opens a dialog offering a voice code or a
 * password reset.
 */
package duia.duiaapp.login.ui.userlogin.auth.view;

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
import com.evdanix.tool_core.helper.ToastUtil;
import duia.duiaapp.login.core.model.SMSContent;
import duia.duiaapp.login.core.util.NetworkUtils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginSendCodeDialog;
import duia.duiaapp.login.ui.userlogin.auth.event.AuthCodeEvent;
import duia.duiaapp.login.ui.userlogin.auth.event.AuthPasswordEvent;
import duia.duiaapp.login.ui.userlogin.auth.presenter.AuthVerifyCodePresenter;
import duia.duiaapp.login.ui.userlogin.retrieve.event.RetrieveStepEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.event.VoiceCodeEvent;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthVcodeFragment extends DFragment implements AuthContract.VcodeView {

    private TextView tv_bindvcode_next;
    private TextView iv_bindvcode_title;
    private TextView tv_bindvcode_showp;
    private AutoCompleteLoginView act_bindvcode_inputvcode;
    private TextView tv_bindvcode_vcodeobtain;
    private String mPhone;
    private LoginLoadingLayout mLoading;
    private AuthVerifyCodePresenter authVerifyCodePresenter;
    /**
     * At most one timer runs, because countDownStart stops the previous one before replacing it.
     */
    private CountDownTimer mTimer;

    @Override public int getCreateViewLayoutId() {
        return R.layout.fragment_login_bindvcode;
    }

    @Override public void initDataBeforeView() {
        authVerifyCodePresenter=new AuthVerifyCodePresenter(this);
    }

    @Override public void findView(View view,Bundle savedInstanceState) {
        tv_bindvcode_next=(TextView)FBIF(R.id.tv_bindvcode_next);
        iv_bindvcode_title=(TextView)FBIF(R.id.iv_bindvcode_title);
        tv_bindvcode_showp=(TextView)FBIF(R.id.tv_bindvcode_showp);
        act_bindvcode_inputvcode=(AutoCompleteLoginView) FBIF(R.id.act_bindvcode_inputvcode);
        tv_bindvcode_vcodeobtain=(TextView)FBIF(R.id.tv_bindvcode_vcodeobtain);
        mLoading=(LoginLoadingLayout) FBIF(R.id.fl_bindvcode_loading);
    }

    @Override public void initDataAfterView() {

    }

    @Override public void initView(View view,Bundle savedInstanceState) {
        iv_bindvcode_title.setText(getText(R.string.str_login_e_bindphone));
    }

    @Override public void initListener() {
        ClickHelper.setClickListener(tv_bindvcode_next,this);
        ClickHelper.setClickListener(tv_bindvcode_vcodeobtain,this);
        ClickHelper.setTextChangeListener(act_bindvcode_inputvcode, new BaseCallbacks.TextChangeListener() {
            @Override public void onTextChanged(CharSequence s) {
                // Exactly six characters starts verification without a tap; Next is made
                // unclickable so it cannot submit again while the request is pending, and the
                // verify callbacks make it clickable again.
                if (s.length()==6) {
                    ButtonStateHelper.enable(tv_bindvcode_next);
                    tv_bindvcode_next.setClickable(false);
                    verifyCodeNext();
                }else{
                    ButtonStateHelper.disable(tv_bindvcode_next);
                }
            }
        });
    }

    @Override @Instrumented public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        final int id=v.getId();
        if (id==R.id.tv_bindvcode_next) {
            verifyCodeNext();
        }else if(id==R.id.tv_bindvcode_vcodeobtain){
            // When offline it shows a toast and returns, calling onClickEventExit first so the
            // enter and exit calls stay paired.
            if(!NetworkUtils.isConnected()){
                ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork));
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            showDialog();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The Next tap and the six-character auto submit share this method; it hides the keyboard
     * first and shows the loading layout only when a request is actually sent.
     */
    private void verifyCodeNext() {
        NetworkUtils.hideSoftInput(getActivity());
        if (!NetworkUtils.isConnected()) {
            ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork));
        } else {
            mLoading.show();
            authVerifyCodePresenter.verifyCode();
        }
    }

    /**
     * The voice-code and reset choices are posted as events; this fragment does not handle them
     * itself.
     */
    private void showDialog() {

        LoginSendCodeDialog dialog = LoginSendCodeDialog.getInstance();
        dialog.loginDialogOnClick(new LoginSendCodeDialog.SendCodeListener() {
            @Override public void onVoiceCodeClick() {
                EventBusHelper.post(new VoiceCodeEvent(1));//语音验证码
            }
            @Override public void onResetPasswordClick() {
                EventBusHelper.post(new RetrieveStepEvent(4));//重置密码
            }
        });
        FragmentManager fragmentManager = getFragmentManager();
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(fragmentManager,null);
        } else {
            VdsAgent.showDialogFragment((DialogFragment) dialog, fragmentManager, null);
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPhone(AuthCodeEvent pAuthCodeEvent) {
        // A null or empty phone is ignored, which keeps the previous phone and countdown.
        if (pAuthCodeEvent.phone!=null&&pAuthCodeEvent.phone.length()>0) {
            mPhone=pAuthCodeEvent.phone;
            // The phone needs at least 11 characters; for "13812345678" the label gets "138" and
            // "678".
            tv_bindvcode_showp.setText(String.format(getString(R.string.str_login_e_showphone), mPhone.substring(0, 3), mPhone.substring(8, 11)));
            // Each phone that arrives restarts the countdown.
            countDownStart(CountDownConfig.getCountDownSeconds());
        }
    }

    @Override public String getInputCode() {
        return act_bindvcode_inputvcode.getText().toString().trim();
    }

    @Override public String getInputPhone() {
        return mPhone;
    }

    @Override public void VerifyCodeSeccess(String Code) {
        mLoading.hide();
        // AuthPlanFragment and AuthSetPWFragment store this code as their mCode; the two numbers
        // are passed as given.
        EventBusHelper.post(new AuthPasswordEvent(Code,1,2));
        tv_bindvcode_next.setClickable(true);
    }

    @Override public void VerifyCodeError() {
        mLoading.hide();
        // Guards against a callback arriving before findView has set the button.
        if (tv_bindvcode_next!=null) {
            tv_bindvcode_next.setClickable(true);
        }

    }


    /**
     * cd seconds become cd*1000 ms with a tick every second, and the label shows whole seconds by
     * integer division, so 5400 ms left shows 5; a cd of 0 or less goes straight to onFinish.
     */
    private void countDownStart(int cd) {
        stopTimer();
        mTimer = new CountDownTimer(cd * 1000, 1000L) {
            @Override public void onTick(long millisUntilFinished) {
                tv_bindvcode_vcodeobtain.setTextColor(ContextCompat.getColor(AppContextHelper.getContext(), R.color.cl_999999));
                tv_bindvcode_vcodeobtain.setText("重新获取 (" + millisUntilFinished / 1000L + ")");
                tv_bindvcode_vcodeobtain.setClickable(false);
            }
            @Override public void onFinish() {
                tv_bindvcode_vcodeobtain.setText("重新获取");
                tv_bindvcode_vcodeobtain.setTextColor(ContextCompat.getColor(AppContextHelper.getContext(), R.color.cl_47c88a));
                tv_bindvcode_vcodeobtain.setClickable(true);
                // Finishing clears the saved countdown in CountDownConfig by setting it to 0.
                CountDownConfig.setCountDownSeconds(0);
            }
        };
        mTimer.start();
    }



    private void stopTimer() {
        if (mTimer != null) {
            // CountDownTimer.cancel does not call onFinish, so onFinish is called by hand to
            // restore the label, colour and clickability and to zero the config.
            mTimer.cancel();
            mTimer.onFinish();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        authVerifyCodePresenter.detach();
        // Stopping here also runs onFinish, so leaving the page clears the countdown config.
        stopTimer();
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        if(mLoading!=null) {
            // A loading layout still showing from an earlier submit is hidden when the page
            // becomes visible again.
            if (mLoading.isShowing() && isVisibleToUser) {
                mLoading.hide();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCodeByReceiver(SMSContent pSMSContent) {
        // Ignores events that arrive before findView or that carry an empty code; otherwise it
        // puts the received code in the input field.
        if (act_bindvcode_inputvcode!=null&&!TextUtils.isEmpty(pSMSContent.dynamicCode)) {
            act_bindvcode_inputvcode.setText(pSMSContent.dynamicCode);
        }
    }
}
