/*
 * Runs the password login screen. Text listeners on the account and password fields keep two
 * flags, and the login button gets the enabled style only when both are true. Tapping login checks
 * the network, shows loading, hides the keyboard and calls LoginPWPresenter.login, which reads the
 * inputs through getInputAccount and getInputPw. The presenter reports back through LoginSucce,
 * singleSignOn or loginError, each of which hides the loading. Third-party action and package
 * values are read from the hosting LoginActivity, and a non-empty action hides the other-login
 * row.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.statistics.util.StatisticsUtils;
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
import duia.duiaapp.login.core.helper.LogHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.util.NetworkUtils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginPWPresenter;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterActivity;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrievePhoneActivity;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

/**
 * 密码登录
 */
public class LoginPWFragment extends DFragment implements LoginPWContract.LoginPWView {
    private TextView tv_pwlogin_phoneregister;
    private TextView tv_pwlogin_forgetpw;
    private TextView tv_login_pwlogin_login;
    private AutoCompleteLoginView act_pwlogin_inputacount;
    private ClearEditText act_pwlogin_inputpw;
    private ImageView iv_login_toseepw;
    private RelativeLayout rl_pwlogin_other;
    /**
     * Created in initDataBeforeView and detached in onDestroy.
     */
    private LoginPWPresenter loginPWPresenter;
    /**
     * Set by the account listener and read by the password listener so that either field's change
     * can decide the button state.
     */
    private boolean acountNotNull;
    /**
     * Counterpart of acountNotNull, set only by the password listener.
     */
    private boolean pwNotNull;
    private LoginLoadingLayout mFl_pw_loading;


    //引入布局
    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_pwlogin;
    }

    @Override
    public void initDataBeforeView() {
        loginPWPresenter = new LoginPWPresenter(this);

    }


    @Override
    public void findView(View view, Bundle savedInstanceState) {
        tv_pwlogin_phoneregister = (TextView) FBIF(R.id.tv_pwlogin_phoneregister);
        tv_pwlogin_forgetpw = (TextView) FBIF(R.id.tv_pwlogin_forgetpw);
        tv_login_pwlogin_login = (TextView) FBIF(R.id.tv_login_pwlogin_login);
        act_pwlogin_inputacount = (AutoCompleteLoginView) FBIF(R.id.act_pwlogin_inputacount);
        act_pwlogin_inputpw = (ClearEditText) FBIF(R.id.act_pwlogin_inputpw);
        iv_login_toseepw = (ImageView) FBIF(R.id.iv_login_toseepw);
        rl_pwlogin_other = (RelativeLayout) FBIF(R.id.rl_pwlogin_other);
        mFl_pw_loading = (LoginLoadingLayout) FBIF(R.id.fl_pw_loading);

    }

    @Override
    public void initDataAfterView() {
        // The host must be a LoginActivity, since getThirdAuthorAction casts the activity; a
        // non-empty action hides the other-login options.
        if (!TextUtils.isEmpty(getThirdAuthorAction())) {
            rl_pwlogin_other.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        //回显上次输入的账号
        if (CountDownConfig.getLastAccount()!=null&&!TextUtils.isEmpty(CountDownConfig.getLastAccount())){
            if (act_pwlogin_inputacount!=null){
                act_pwlogin_inputacount.setText(CountDownConfig.getLastAccount());
                act_pwlogin_inputacount.setSelection(CountDownConfig.getLastAccount().length());

            }

        }
    }

    @Override
    public void initListener() {

        ClickHelper.setClickListener(iv_login_toseepw, this);
        ClickHelper.setClickListener(tv_pwlogin_phoneregister, this);
        ClickHelper.setClickListener(tv_login_pwlogin_login, this);
        ClickHelper.setClickListener(tv_pwlogin_forgetpw, this);
        ClickHelper.setTextChangeListener(act_pwlogin_inputacount, new BaseCallbacks.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                // An account is rejected only when it is shorter than 11 characters and also fails
                // isValidAccount; any input of 11 or more characters passes without that check.
                if (s.length() < 11 && !NetworkUtils.isValidAccount(s.toString().trim())) {
                    acountNotNull = false;
                    ButtonStateHelper.setDisabledStyle(tv_login_pwlogin_login);
                } else {
                    acountNotNull = true;
                    if (pwNotNull) {
                        setLoginClick();
                    } else {
                        ButtonStateHelper.setDisabledStyle(tv_login_pwlogin_login);
                    }
                }
            }
        });
        ClickHelper.setTextChangeListener(act_pwlogin_inputpw, new BaseCallbacks.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                // Length is counted on the raw text, so six spaces also set pwNotNull.
                if (s.length() >= 6) {
                    pwNotNull = true;
                    if (acountNotNull) {
                        setLoginClick();
                    } else {
                        ButtonStateHelper.setDisabledStyle(tv_login_pwlogin_login);
                    }
                } else {
                    pwNotNull = false;
                    ButtonStateHelper.setDisabledStyle(tv_login_pwlogin_login);
                }
            }
        });

    }

    /**
     * Besides restyling, this makes the button clickable again, while the disabling branches
     * change only its style.
     */
    public void setLoginClick() {
        tv_login_pwlogin_login.setClickable(true);
        ButtonStateHelper.setEnabledStyle(tv_login_pwlogin_login);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (R.id.tv_pwlogin_phoneregister == id) {//跳转到注册界面
            startActivity(new Intent(getActivity(), RegisterActivity.class));

        } else if (R.id.tv_login_pwlogin_login == id) {//点击了登录按钮

            // Offline, no loading is shown and the presenter is not called.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork));
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            // Shown before the presenter call; LoginSucce, singleSignOn with -4, or loginError
            // hides it.
            mFl_pw_loading.showLoading();
            NetworkUtils.hideKeyboard(getActivity());
            //调用登录接口
            loginPWPresenter.login();
        } else if (R.id.tv_pwlogin_forgetpw == id) {//跳转到找回密码
            startActivity(new Intent(getActivity(), RetrievePhoneActivity.class));
        } else if (R.id.iv_login_toseepw == id) {//切换密码是否可见
            passwordVisible();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void passwordVisible() {
        // The toggle switches between just visible and hidden password text, and the icon follows.
        if (act_pwlogin_inputpw.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {//隐藏
            iv_login_toseepw.setImageResource(R.drawable.v3_0_login_icon_eye_normal);
            act_pwlogin_inputpw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        } else {//显示
            iv_login_toseepw.setImageResource(R.drawable.v3_0_login_icon_eye_pressed);
            act_pwlogin_inputpw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Setting the input type moves the cursor, so it is placed at the trimmed length, e.g.
        // "abc  " puts it after "abc".
        act_pwlogin_inputpw.setSelection(act_pwlogin_inputpw.getText().toString().trim().length());

    }

    @Override
    public String getInputAccount() {

        // Trimmed before the presenter reads it.
        return act_pwlogin_inputacount.getText().toString().trim();
    }

    @Override
    public String getInputPw() {

        // Trimmed here, so leading or trailing spaces never reach the login request.
        return act_pwlogin_inputpw.getText().toString().trim();
    }

    @Override
    public void LoginSucce(UserInfoEntity userInfo) {
        // An exception at any step is printed and the later steps, such as hiding loading or
        // tracking, are skipped.
        try {

            tv_login_pwlogin_login.setClickable(true);
            //登录成功
            LoginManager.getInstance().onLoginSuccess(getActivity(), userInfo);
            mFl_pw_loading.hideLoading();
            LogHelper.log("密码登录成功");

            // Tracks the login with the user's id and two empty strings.
            StatisticsUtils.trackLogin(userInfo.getId(),"","");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void singleSignOn(int replyCode, UserInfoEntity userInfo, String action, String otherPackage) {
        // Only reply code -4 is handled: it opens DeviceVerifyActivity with the user's mobile and
        // the third-party extras; any other code does nothing here.
        if (replyCode == -4) {//单点登录提醒
            Intent intent = new Intent(getActivity(), DeviceVerifyActivity.class);
            intent.putExtra("phone", userInfo.getMobile());
            intent.putExtra("thirdAuthorAction", action);
            intent.putExtra("thirdOtherPackage", otherPackage);
            startActivity(intent);
            mFl_pw_loading.hideLoading();
            tv_login_pwlogin_login.setClickable(true);
        }

    }

    @Override
    public void loginError() {
        try {

            // Only the loading is hidden; the login button's state is left unchanged.
            mFl_pw_loading.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getThirdAuthorAction() {

        // Casts the host activity, so this fragment works only inside LoginActivity.
        return ((LoginActivity) getActivity()).thirdAuthorAction;
    }

    @Override
    public String getThirdOtherPackage() {
        return ((LoginActivity) getActivity()).thirdOtherPackage;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginPWPresenter!=null){
            // Detaching in onDestroy keeps the presenter from calling back into a destroyed
            // fragment.
            loginPWPresenter.detach();
        }

    }

}
