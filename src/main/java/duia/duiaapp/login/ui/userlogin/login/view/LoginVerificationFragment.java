/*
 * Runs the verification-code login screen: the user enters a phone number, requests an SMS or
 * voice code, and logs in with that code. Typing eleven phone characters enables the obtain
 * button. Clicking it checks the agreement box and the network, then either offers an SMS/voice
 * choice dialog or sends an SMS code directly through the presenter. The presenter answers through
 * the View callbacks: sendSucess records the code type and starts a 60-second countdown. Entering
 * six code characters verifies automatically, ending in codeLoginSucess, verifyCode2Register or
 * loginError. The phone, countdown time and sent flag are shared through CountDownConfig.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.base.BaseCallbacks;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.AppContextHelper;
import duia.duiaapp.login.core.helper.ButtonStateHelper;
import duia.duiaapp.login.core.helper.ClickHelper;
import duia.duiaapp.login.core.helper.CountDownConfig;
import duia.duiaapp.login.core.helper.EventBusHelper;
import duia.duiaapp.login.core.helper.LogHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import duia.duiaapp.login.core.model.SMSContent;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.util.CountDownUtil;
import duia.duiaapp.login.core.util.NetworkUtils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginSendCodeDialog;
import duia.duiaapp.login.ui.userlogin.login.event.VerifyCodeEvent;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginVerificationPresenter;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterActivity;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*验证码登录*/
public class LoginVerificationFragment extends DFragment implements LoginPWContract.View {
    /**
     * Created in initDataAfterView and released in onDestroy. The fragment calls it for sending
     * and verifying, and it reports back through the LoginPWContract.View methods below.
     */
    private LoginVerificationPresenter loginVerificationPresenter;
    private AutoCompleteLoginView act_vcodelogin_inputvcode;
    private ClearEditText act_vcodelogin_inputphone;
    private TextView tv_vcodelogin_login;
    private TextView tv_vcodelogin_vcodeobtain;
    /**
     * Only one timer runs at a time, because countDownStart stops any previous one before creating
     * a new one.
     */
    private CountDownTimer mTimer;//计时器
    /**
     * Set true once the code field reaches six characters, and read by the phone listener to
     * decide whether the login button becomes enabled.
     */
    private boolean pwNotNull;
    /**
     * True exactly while the phone field holds eleven characters.
     */
    private boolean mPhoneNotNull;
    private LoginLoadingLayout mFl_code_loading;


    /**
     * Looked up in the host activity rather than this fragment's layout, so the activity layout
     * must contain this id.
     */
    private CheckBox cb_login_agreement;//用户服务订立-复选框
    /**
     * Stays 0 until a send succeeds; sendSucess then stores 1 or 6. checkCode uses 1 for SMS
     * verification and 6 for voice verification, and any other value asks the user to send a code
     * first.
     */
    private int mSucessState;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_vcodelogin;
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void findView(View mParentView,Bundle savedInstanceState) {

        tv_vcodelogin_login= FBIF(R.id.tv_vcodelogin_login);
        act_vcodelogin_inputphone= FBIF(R.id.act_vcodelogin_inputphone);
        tv_vcodelogin_vcodeobtain=FBIF(R.id.tv_vcodelogin_vcodeobtain);
        act_vcodelogin_inputvcode=FBIF(R.id.act_vcodelogin_inputvcode);
        cb_login_agreement= (CheckBox) getActivity().findViewById(R.id.cb_login_agreement);
        //验证码页面的loading效果
        mFl_code_loading= FBIF(R.id.fl_code_loading);
    }

    @Override
    public void initDataAfterView() {
        //创建P层对象
        loginVerificationPresenter = new LoginVerificationPresenter(this);

    }

    @Override
    public void initView(View mParentView,Bundle savedInstanceState) {

        // Restores the phone number saved by sendSucess, with the cursor placed after its last
        // character.
        if (CountDownConfig.getPhone()!=null&&!TextUtils.isEmpty(CountDownConfig.getPhone())){
            if (act_vcodelogin_inputphone!=null){
                act_vcodelogin_inputphone.setText(CountDownConfig.getPhone());
                act_vcodelogin_inputphone.setSelection(CountDownConfig.getPhone().length());

            }
        }

        // Checking the agreement box makes the login button clickable again; checkCode still
        // re-reads the box before verifying.
        cb_login_agreement.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    tv_vcodelogin_login.setClickable(true);
                }
            }
        });

    }

    @Override
    public void initListener() {
        //绑定点击事件
        ClickHelper.bind(tv_vcodelogin_vcodeobtain, this);
        ClickHelper.bind(tv_vcodelogin_login, this);
        ClickHelper.bind(act_vcodelogin_inputphone, new BaseCallbacks.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence value) {
                // Length is the only phone check here: a 10-character entry keeps the obtain
                // button grey and unclickable and disables login.
                if (value.length()==11){
                    mPhoneNotNull=true;
                    tv_vcodelogin_vcodeobtain.setClickable(true);
                    tv_vcodelogin_vcodeobtain.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_47c88a));
                    if (pwNotNull){
                        setLoginClick();
                    }else{
                        setLoginNoClick();
                    }
                }else{
                    mPhoneNotNull=false;
                    tv_vcodelogin_vcodeobtain.setClickable(false);
                    tv_vcodelogin_vcodeobtain.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_999999));
                    setLoginNoClick();
                }
            }
        });
        ClickHelper.bind(act_vcodelogin_inputvcode, new BaseCallbacks.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence value) {
                // Exactly six characters with a valid phone starts verification at once. The
                // button is styled enabled and then made unclickable, so a tap cannot start a
                // second check while this one runs; loginError makes it clickable again.
                if (value.length()==6){
                    pwNotNull=true;
                    if (mPhoneNotNull){
                        setLoginClick();
                        tv_vcodelogin_login.setClickable(false);
                        checkCode();
                    }else{
                        setLoginNoClick();
                    }
                }else{
                    setLoginNoClick();
                }
            }
        });
    }
    //登陆按钮不可点击
    public void setLoginNoClick() {
        ButtonStateHelper.setNoClickable(tv_vcodelogin_login);
    }
    //按钮可点击
    public void setLoginClick() {
        ButtonStateHelper.setClickable(tv_vcodelogin_login);
    }



    @Override
    public void onClick(View v) {

       // The fragment is bound as the click handler for both the obtain and login views, so the
       // view id selects the action.
       int i = v.getId();
        if (i == R.id.tv_vcodelogin_login) {//验证码登录
            checkCode();
        } else if (i == R.id.tv_vcodelogin_vcodeobtain) {//获取验证码
            // A code is never requested unless the agreement is checked and the network is
            // available; each failure shows its own toast.
            if (cb_login_agreement.isChecked()) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtil.show(AppContextHelper.getAppContext().getString(R.string.toast_d_login_nonetwork));
                    return;
                }
                showDialog();
            } else {
                ToastUtil.show(AppContextHelper.getAppContext().getString(R.string.str_login_e_useraffair));
            }
        }
    }




    /**
     * 校验验证码
     */
    private void checkCode() {
        // Any exception thrown while checking or calling the presenter is printed and swallowed.
        try {
            if (cb_login_agreement.isChecked()) {
                if (NetworkUtils.isNetworkAvailable()) {
                    // The loading overlay is shown before either presenter call and is hidden by
                    // the success, register or error callbacks.
                    if (mSucessState==1){
                        mFl_code_loading.show();
                        loginVerificationPresenter.verifySmsCode();
                    }else if (mSucessState==6){
                        mFl_code_loading.show();
                        loginVerificationPresenter.verifyVoiceCode();
                    }else{
                        ToastUtil.show("请先发送验证码");
                    }


                }else {
                    ToastUtil.show(AppContextHelper.getAppContext().getString(R.string.toast_d_login_nonetwork));
                }

            } else {
                ToastUtil.show(AppContextHelper.getAppContext().getString(R.string.str_login_e_useraffair));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示验证码dailog
     */
    private void showDialog() {
        // When the dialog is shown, the user picks voice or SMS; otherwise an SMS code is
        // requested directly. Each path passes 6 as the second argument, which sendError swaps for
        // 1 after a -6 error.
        if (CountDownConfig.shouldShowDialog()) {
            LoginSendCodeDialog sendCodeDialog = LoginSendCodeDialog.getInstance();
            sendCodeDialog.loginDialogOnClick(new LoginSendCodeDialog.SendCodeListener() {
                @Override
                public void onVoiceCode() {//语音验证码点击回调
                    loginVerificationPresenter.sendCode(2, 6);
                }
                @Override
                public void onSmsCode() {//短信验证码点击回调
                    loginVerificationPresenter.sendCode(1, 6);
                }
            });
            FragmentManager supportFragmentManager = getFragmentManager();
            // A DialogFragment instance is shown through the GrowingIO VdsAgent, and anything else
            // is shown through its own show method.
            if (!(sendCodeDialog instanceof androidx.fragment.app.DialogFragment)) {
                sendCodeDialog.show(supportFragmentManager, null);
            } else {
                VdsAgent.showDialogFragment((androidx.fragment.app.DialogFragment) sendCodeDialog, supportFragmentManager, null);
            }
        } else {
            loginVerificationPresenter.sendCode(1, 6);

        }
    }

    @Override
    public String getInputPhone() {
        // The presenter reads the phone and code through these getters, trimmed of surrounding
        // spaces.
        return act_vcodelogin_inputphone.getText().toString().trim();
    }
    @Override
    public String getInputCode() {
        return  act_vcodelogin_inputvcode.getText().toString().trim();
    }

    /**
     * 验证码登陆
     * 登录成功
     * @param infoEntityModel
     */

    @Override
    public void codeLoginSucess(UserInfoEntity infoEntityModel) {
        // Errors during the login hand-off or statistics tracking are printed and swallowed, and
        // the loading overlay is hidden only when all earlier steps succeed.
        try {
            tv_vcodelogin_vcodeobtain.setClickable(true);
            LoginManager.getInstance().login(getActivity(),infoEntityModel);
            LogHelper.i("验证码登录成功");
            //登录成功、用户行为统计
            com.evdanix.statistics.util.StatisticsUtils.trackLogin(infoEntityModel.getId(), "", "");
            //消失loading
            mFl_code_loading.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送验证码成功后回调
     */
    @Override
    public void sendSucess(int sendType,int sucessState) {
        //消失loading
        mFl_code_loading.hide();
        //展示验证码发送成功
        if (sendType == 1) {
            ToastUtil.show(AppContextHelper.getAppContext().getString(R.string.toast_d_sucessToObtainVCode));
        } else if (sendType == 2) {
            ToastUtil.show(AppContextHelper.getAppContext().getString(R.string.toast_d_sucessVoiceCode));

        }
        // Only 1 and 6 are stored; any other state keeps the previous value, so checkCode keeps
        // using the earlier code type.
        if (sucessState==1){
            mSucessState=sucessState;
        }else if(sucessState==6){
            mSucessState=sucessState;
        }
        // The 60-second countdown is recorded in CountDownConfig and CountDownUtil and also drives
        // the local timer. The phone is saved so initView can restore it later.
        CountDownConfig.setCountDownTime(60);
        CountDownUtil.start(60);
        CountDownConfig.setPhone(getInputPhone());
        countDownStart(60);
        CountDownConfig.setCodeSent(true);
    }




    /**
     * 短信、语音发送失败
     *
     * @param sendType
     * @param errorState
     */
    @Override
    public void sendError(int sendType, int errorState) {
        mFl_code_loading.hide();
        // For example, an SMS send made with (1, 6) that fails with -6 is requested again as
        // sendCode(1, 1). Other error states only hide the loading overlay.
        if (errorState == -6) {//错误状态为-6时,以状态1重新发送验证码
            if (sendType == 1) {
                loginVerificationPresenter.sendCode(1, 1);
            } else if (sendType == 2) {
                loginVerificationPresenter.sendCode(2, 1);
            }
        }

    }

    /**
     * 校验通过，跳转注册页面
     *
     * @param phoneNum
     * @param dynamicCode
     */
    @Override
    public void verifyCode2Register(String phoneNum, String dynamicCode) {
        // Clearing the code field fires the code listener with length 0, which disables login, so
        // the old code does not auto-verify again when the user returns.
        tv_vcodelogin_vcodeobtain.setClickable(true);
        startRegister(phoneNum, dynamicCode);
        try {
            //消失loading
            mFl_code_loading.hide();
            //清空输入框
            act_vcodelogin_inputvcode.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 跳转注册页
     * @param phoneNum
     * @param dynamicCode
     */
    private void startRegister(String phoneNum, String dynamicCode) {
        Intent intent = new Intent(getActivity(), RegisterActivity.class);
        // The phone and verified code travel both as intent extras and, after the activity starts,
        // as a VerifyCodeEvent posted on the event bus.
        intent.putExtra("task", 11);
        intent.putExtra("jump", 2);
        intent.putExtra("phone", phoneNum);
        intent.putExtra("code", dynamicCode);
        startActivity(intent);
        EventBusHelper.post(new VerifyCodeEvent(phoneNum, dynamicCode));
    }

    /**
     * 错误处理的回调
     */
    @Override
    public void loginError() {
        // Restores the clickability that the automatic six-character check removed, so the user
        // can retry by tapping.
        try {
            //登录按钮可点击
            if(tv_vcodelogin_login!=null){
                tv_vcodelogin_login.setClickable(true);
            }
            //消失loading
            mFl_code_loading.hide();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*倒计时重新获取验证码*/
    private void countDownStart(int time) {
        stopTimer();
        //启动定时器
        mTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_vcodelogin_vcodeobtain.setTextColor(ContextCompat.getColor(AppContextHelper
                        .getAppContext(), R.color.cl_999999));
                tv_vcodelogin_vcodeobtain.setText("重新获取 (" + millisUntilFinished / 1000 + ")");
                tv_vcodelogin_vcodeobtain.setClickable(false);
            }
            @Override
            public void onFinish() {
                // Restores the green, clickable obtain button and resets the shared countdown time
                // to 0.
                tv_vcodelogin_vcodeobtain.setText("重新获取");
                tv_vcodelogin_vcodeobtain.setTextColor(ContextCompat.getColor(AppContextHelper
                        .getAppContext(), R.color.cl_47c88a));
                tv_vcodelogin_vcodeobtain.setClickable(true);
                CountDownConfig.setCountDownTime(0);
            }
        };
        mTimer.start();
    }

    /**
     * 关闭计时器
     */
    private void stopTimer() {
        // cancel() does not run onFinish(), so it is called by hand to restore the button. Because
        // of this, stopping the timer from onDestroy also resets CountDownConfig's countdown time
        // to 0.
        if (mTimer != null) {
            mTimer.cancel();
            //手动调用onFinish()恢复获取按钮状态
            mTimer.onFinish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released before the timer is stopped, and the null check covers
        // destruction before initDataAfterView ran.
        if (loginVerificationPresenter != null) {
            loginVerificationPresenter.release();
        }
        stopTimer();

    }

    /**
     * 监听短信
     *
     * @param smsContent
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCodeByReceiver(SMSContent smsContent) {
        // Delivered on the main thread with priority 100. A non-empty code is written into the
        // code field, and a six-character code then triggers automatic verification through the
        // text listener.
        if (act_vcodelogin_inputvcode!=null){
            if (!TextUtils.isEmpty(smsContent.dynamicCode)) {
                act_vcodelogin_inputvcode.setText(smsContent.dynamicCode);
            }
        }

    }

}
