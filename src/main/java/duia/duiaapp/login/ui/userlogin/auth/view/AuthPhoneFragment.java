/*
 * First step of the phone verification flow. It collects a nickname and an 11-character phone
 * number, has the presenter check the nickname, then either reuses a running countdown or requests
 * a code before posting AuthCodeEvent(0 → 1) to move the pager. Two text listeners keep one flag
 * per field, and the obtain-code button is enabled once both are set. Results come back through
 * the view callbacks: repeatNick shows suggested names, succeedNick checks the agreement box in
 * the activity's layout, and succeedSendCode starts a 60-second countdown. Events from later steps
 * ask for a resend by SMS or by voice.
 */
package duia.duiaapp.login.ui.userlogin.auth.view;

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
import duia.duiaapp.login.ui.userlogin.auth.event.AuthCodeEvent;
import duia.duiaapp.login.ui.userlogin.auth.presenter.AuthPhonePresenter;
import duia.duiaapp.login.ui.userlogin.retrieve.event.RetrieveStepEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.event.VoiceCodeEvent;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 验证手机的第一个界面
 */

public class AuthPhoneFragment extends DFragment implements AuthPhoneContract.AuthPhoneView {

    private TextView tv_auth_vcodeobtain, tv_auth_repeat_hind, tv_auth_nick_name1, tv_auth_nick_name2, tv_auth_nick_name3;
    private ClearEditText act_auth_nick, act_auth_inputphone;
    /**
     * mNickNotNull is true while the nickname field is non-empty. mPhoneNotNull is true only while
     * the phone field holds exactly 11 characters, not merely when it is non-empty.
     */
    private boolean mNickNotNull = false, mPhoneNotNull;
    /**
     * The nickname passed in the host activity's intent, used to prefill the nickname field. It is
     * null when the extra is absent.
     */
    private String mThirdNickName;
    private AuthPhonePresenter authPhonePresenter;
    private LoginLoadingLayout mLoading;// 加载转圈
    /**
     * This checkbox lives in the activity's layout, not this fragment's, which is why findView
     * looks it up through getActivity().
     */
    private CheckBox cb_login_agreement;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_authphone;
    }

    @Override
    public void initDataBeforeView() {
        // Reads the host activity's intent, so the fragment must already be attached when this
        // runs.
        mThirdNickName = getActivity().getIntent().getStringExtra("third_nick_name");

        authPhonePresenter = new AuthPhonePresenter(this);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        tv_auth_vcodeobtain = FBIF(R.id.tv_auth_vcodeobtain);
        act_auth_nick = FBIF(R.id.act_auth_nick);
        act_auth_inputphone = FBIF(R.id.act_auth_inputphone);
        tv_auth_repeat_hind = FBIF(R.id.tv_auth_repeat_hind);
        tv_auth_nick_name1 = FBIF(R.id.tv_auth_nick_name1);
        tv_auth_nick_name2 = FBIF(R.id.tv_auth_nick_name2);
        tv_auth_nick_name3 = FBIF(R.id.tv_auth_nick_name3);
        cb_login_agreement = getActivity().findViewById(R.id.cb_login_agreement);
        mLoading = FBIF(R.id.fl_auth_loading);
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        act_auth_nick.setText(mThirdNickName);
    }

    @Override
    public void initListener() {
        ClickHelper.bindClick(tv_auth_vcodeobtain, this);
        ClickHelper.bindClick(tv_auth_nick_name1, this);
        ClickHelper.bindClick(tv_auth_nick_name2, this);
        ClickHelper.bindClick(tv_auth_nick_name3, this);

        ClickHelper.bindTextChange(act_auth_nick, new BaseCallbacks.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                // Any non-empty nickname counts. The button is enabled only if the phone flag is
                // already set.
                if (s.length() > 0) {
                    mNickNotNull = true;
                    if (mPhoneNotNull) {
                        setBtClick();
                    } else {
                        ButtonStateHelper.disable(tv_auth_vcodeobtain);
                    }
                } else {
                    mNickNotNull = false;
                }
            }
        });
        ClickHelper.bindTextChange(act_auth_inputphone, new BaseCallbacks.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                // Exactly 11 characters counts as a phone number. For example, typing the 11th
                // digit with a nickname present enables the button, while typing a 12th digit or
                // deleting one disables it.
                if (s.length() == 11) {
                    mPhoneNotNull = true;
                    if (mNickNotNull) {
                        setBtClick();
                    } else {
                        ButtonStateHelper.disable(tv_auth_vcodeobtain);
                    }
                } else {
                    mPhoneNotNull = false;
                    ButtonStateHelper.disable(tv_auth_vcodeobtain);
                }
            }
        });
    }

    /**
     * Sets both the clickable flag and the helper's enabled state.
     */
    public void setBtClick() {
        tv_auth_vcodeobtain.setClickable(true);
        ButtonStateHelper.enable(tv_auth_vcodeobtain);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tv_auth_vcodeobtain) {
            // Special characters are checked locally before any request. If the check passes, the
            // method shows the spinner, hides the keyboard and starts the presenter's nickname
            // check, whose results return through this view's callbacks.
            if (!NetworkUtils.hasSpecialChar(act_auth_nick.getText().toString().trim())) {
                mLoading.showLoading();
                NetworkUtils.hideSoftInput(getActivity());
                authPhonePresenter.checkNick();
            } else {
                ToastUtil.show("昵称不能有特殊字符~");
            }
        } else if (id == R.id.tv_auth_nick_name1) {
            // Tapping a suggestion copies its text into the nickname field.
            act_auth_nick.setText(tv_auth_nick_name1.getText().toString());
        } else if (id == R.id.tv_auth_nick_name2) {
            act_auth_nick.setText(tv_auth_nick_name2.getText().toString());
        } else if (id == R.id.tv_auth_nick_name3) {
            act_auth_nick.setText(tv_auth_nick_name3.getText().toString());
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public String getInputPhone() {
        return act_auth_inputphone.getText().toString().trim();
    }

    @Override
    public String getInputNick() {

        // Unlike getInputPhone, this also removes inner spaces, so " a b " becomes "ab".
        return act_auth_nick.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    public void repeatNick(String newNickJson) {
        StringBuilder newNick = new StringBuilder(newNickJson);
        // Drops the first and last character, removes spaces and splits on commas into at most
        // three parts; any further commas stay in the third part. For example, "[x1, x2, x3]"
        // gives x1, x2 and x3. The three get calls need at least three parts.
        List<String> splitActivityData = Arrays.asList(newNick.substring(1, newNickJson.length() - 1).replace(" ", "").split(",", 3));
        // Suggestions appear only while the raw nickname text is shorter than 7 characters, spaces
        // included. Otherwise they are hidden, and only the repeat hint is shown.
        if (act_auth_nick.getText().length() < 7) {
            tv_auth_nick_name1.setText(splitActivityData.get(0));
            tv_auth_nick_name2.setText(splitActivityData.get(1));
            tv_auth_nick_name3.setText(splitActivityData.get(2));
            tv_auth_nick_name1.setVisibility(View.VISIBLE);
            tv_auth_nick_name2.setVisibility(View.VISIBLE);
            tv_auth_nick_name3.setVisibility(View.VISIBLE);
        } else {
            tv_auth_nick_name1.setVisibility(View.GONE);
            tv_auth_nick_name2.setVisibility(View.GONE);
            tv_auth_nick_name3.setVisibility(View.GONE);
        }
        tv_auth_repeat_hind.setVisibility(View.VISIBLE);
    }

    @Override
    public void succeedNick() {
        // The agreement box must be checked before any code is sent. Otherwise the spinner started
        // in onClick is hidden and a toast asks the user to agree.
        if (cb_login_agreement.isChecked()) {
            mLoading.showLoading();
            // A countdown still running for the same phone number is reused instead of requesting
            // a new code: its remaining seconds go into CountDownConfig and the flow jumps from
            // page 0 to page 1. For example, 40 s left for the same number skips the request,
            // while a different number calls sendCode(1).
            if (CountDownUtil.getRemaining() > 0 && CountDownConfig.getPhone() != null && !TextUtils.isEmpty(CountDownConfig.getPhone()) && getInputPhone().equals(CountDownConfig.getPhone())) {
                CountDownConfig.setCountDown(CountDownUtil.getRemaining());
                EventBusHelper.post(new AuthCodeEvent(getInputNick(), getInputPhone(), 0, 1));
            } else {
                authPhonePresenter.sendCode(1);
            }
        } else {
            mLoading.hideLoading();
            ToastUtil.show(AppContextHelper.getContext().getString(R.string.str_login_e_useraffair));
        }
    }

    @Override
    public void succeedSendCode(String nick, String phone, int b) {
        mLoading.hideLoading();
        showToast(b);
        // Starts a fresh 60-second countdown and records the phone it belongs to, which
        // succeedNick later compares against. It then posts the same 0 → 1 jump as the reuse
        // branch.
        CountDownUtil.start(60);
        CountDownConfig.setPhone(phone);//记录该倒计时是给手机phone
        CountDownConfig.setCountDown(60);
        EventBusHelper.post(new AuthCodeEvent(nick, phone, 0, 1));
    }

    /**
     * @param b 1短信验证码 2 语音验证码
     * @desc 提示Toast
     */
    private void showToast(int b) {
        // 1 maps to the SMS toast and 2 to the voice toast; any other value shows nothing.
        if (b == 1) {
            ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_sucessToObtainVCode));
        } else if (b == 2) {
            ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_sucessVoiceCode));
        }
    }

    @Override
    public void onError() {
        mLoading.hideLoading();
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void againSendCode(RetrieveStepEvent event) {
        // Type 4 requests an SMS resend; other types are ignored.
        if (event != null && event.type == 4) {//为了去获取验证码
            authPhonePresenter.sendCode(1);
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void authSendVoiceCode(VoiceCodeEvent event) {
        // Type 1 requests a voice code with sendCode(2), which showToast matches to the voice
        // message.
        if (event.type == 1) {
            authPhonePresenter.sendCode(2);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (mLoading != null) {
            // When the page becomes visible again with the spinner still showing, such as after
            // the countdown-reuse branch of succeedNick left it on, the spinner is hidden.
            // mLoading is null until findView has run.
            if (mLoading.isShowing() && isVisibleToUser) {
                mLoading.hideLoading();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        authPhonePresenter.detachView();
    }
}
