/*
 * Last registration page: gathers the phone, code, password and nickname posted by the earlier
 * steps and asks whether the user wants a custom plan. It then calls register() on the
 * RegisterPlanPresenter built with this fragment, and the getters expose the values to it. The
 * event subscribers fill the step values, and the plan choice and the optional input from
 * PerfectWeixinDialog fill mIsPlan and mWX before register() is called. On success the user info
 * is saved and the login flow starts; on error the progress dialog is dismissed.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdanix.help.agent.HelpAgent;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import duia.duiaapp.login.R;
import com.evdanix.tool_core.base.basemvp.MvpFragment;
import mvp.ViewContract;
import duia.duiaapp.login.core.helper.ClickHelper;
import duia.duiaapp.login.core.helper.LogHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.view.PerfectWeixinDialog;
import duia.duiaapp.login.core.view.ProgressDialog;
import duia.duiaapp.login.core.view.RecommendDialog;
import duia.duiaapp.login.core.helper.LoginHelper;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;
import duia.duiaapp.login.ui.userlogin.register.event.CodeEvent;
import duia.duiaapp.login.ui.userlogin.register.event.NickEvent;
import duia.duiaapp.login.ui.userlogin.register.event.PasswordEvent;
import duia.duiaapp.login.ui.userlogin.register.event.PhoneEvent;
import duia.duiaapp.login.ui.userlogin.register.presenter.RegisterPlanPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户注册 - 注册后获取用户规划
 */
public class RegisterPlanFragment extends MvpFragment<RegisterPlanPresenter> implements RegisterContract.PlanView {
    private ProgressDialog mDialog;
    private TextView mTv_not_custom;
    private TextView mTv_need_custom;
    private String mPassword;
    private String mPhone;
    private String mCode;
    private String mInputNick;//输入的昵称
    /**
     * Stays "-1" unless the input dialog returns a value, so getWX returns that default on the
     * direct-decline path.
     */
    private String mWX = "-1";
    /**
     * -1 until a choice is made; 1 means no custom plan, 2 means a custom plan with the follow-up
     * input dialog.
     */
    private int mIsPlan = -1;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_register_plan;
    }
    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void findView(View mRootView, Bundle savedInstanceState) {
        mTv_not_custom =  FBIF(R.id.tv_not_custom);
        mTv_need_custom =  FBIF(R.id.tv_need_custom);
    }

    @Override
    public void initDataAfterView() {
        mDialog = new ProgressDialog();
        // Intent extras seed the phone and code only when both are non-empty; the PhoneEvent and
        // CodeEvent subscribers overwrite them later.
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("phone")) && !TextUtils.isEmpty(getActivity().getIntent().getStringExtra("code"))) {
            mPhone = getActivity().getIntent().getStringExtra("phone");
            mCode = getActivity().getIntent().getStringExtra("code");
        }
    }

    @Override
    public void initView(View mRootView, Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {
        ClickHelper.setOnClick(mTv_need_custom, this);
        ClickHelper.setOnClick(mTv_not_custom, this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tv_not_custom) {
            //不需要
            final RecommendDialog dialog = RecommendDialog.getInstance();
            dialog.setOnIsNeedCustom(new RecommendDialog.OnNeedCustomListener() {
                @Override
                public void onNeedCustom() {
                    // Switching back here does the same as tapping the custom-plan button.
                    mIsPlan = 2;
                    nextRegister();
                }

                @Override
                public void onNotNeedCustom() {
                    // A confirmed decline registers right away, with mWX left at "-1".
                    mIsPlan = 1;
                    getPresenter().register();
                }
            });
            FragmentManager fm = getFragmentManager();
            // Shown through the tracing agent when it is a DialogFragment, otherwise with its own
            // show(); the same pattern repeats in nextRegister and showLoading.
            if (dialog instanceof DialogFragment) {
                VdsAgent.showDialogFragment((DialogFragment) dialog, fm, null);
            } else {
                dialog.show(fm,null);
            }
        } else if (id == R.id.tv_need_custom) {
            //需要
            mIsPlan = 2;
            nextRegister();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * For plan 2, registration waits for the input dialog, and mWX is set before register() is
     * called.
     */
    private void nextRegister() {
        final PerfectWeixinDialog passWordDialog = PerfectWeixinDialog.getInstance();
        passWordDialog.setOnInputWxFinishi(new PerfectWeixinDialog.OnWxInputListener() {
            @Override
            public void onInputWx(String wx) {
                mWX = wx;
                getPresenter().register();
            }
        });
        FragmentManager fm = getFragmentManager();
        if (passWordDialog instanceof DialogFragment) {
            VdsAgent.showDialogFragment((DialogFragment) passWordDialog, fm, null);
        } else {
            passWordDialog.show(fm,null);
        }
    }
    /**
     * 接收设置的密码
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPassword(PasswordEvent pe) {
        // Keeps the last non-empty password; an empty one leaves the earlier value in place.
        if (pe.password != null && !TextUtils.isEmpty(pe.password)) {
            mPassword = pe.password;
        }
    }
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPhone(PhoneEvent pe) {
        // Resends from RegisterPhoneFragment also post PhoneEvent, so this keeps the most recent
        // non-empty number.
        if (pe != null && !TextUtils.isEmpty(pe.phone)) {
            mPhone = pe.phone;
        }
    }
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCode(CodeEvent se) {
        if (se != null && !TextUtils.isEmpty(se.code)) {
            mCode = se.code;
        }
    }
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCode(NickEvent se) {
        if (se != null && !TextUtils.isEmpty(se.nick)) {
            mInputNick = se.nick;
        }
    }
    @Override
    protected RegisterPlanPresenter createPresenter(ViewContract view) {
        return new RegisterPlanPresenter(this);
    }

    @Override
    public String getInputNick() {
        return mInputNick;
    }

    /**
     * 注册成功，保存用户信息并登录
     */
    @Override
    public void registerSuccess(UserInfoEntity userInfoEntity) {
        LogHelper.info("手机号注册成功");
        // Reports the login to the help agent with id, mobile, email, student name and username;
        // the last five values are empty strings.
        HelpAgent.login(userInfoEntity.getId(), userInfoEntity.getMobile(), userInfoEntity.getEmail(), userInfoEntity.getStudentName(), userInfoEntity.username, "", "", "", "", "");
        // Saves the user info first, then starts the login manager with the activity.
        LoginHelper.getInstance().saveUserInfo(getActivity(),userInfoEntity);
        LoginManager.getInstance().login(getActivity());

    }

    @Override
    public String getPW() {
        return mPassword;
    }

    @Override
    public String getPhone() {
        return mPhone;
    }

    @Override
    public String getCode() {
        return mCode;
    }

    @Override
    public String getWX() {
        return mWX;
    }

    @Override
    public int getIsPlan() {
        return mIsPlan;
    }

    @Override
    public void showLoading() {
        // Does nothing if called before initDataAfterView has created the dialog.
        if(null != mDialog) {
            ProgressDialog dg = mDialog;
            FragmentManager fm = getFragmentManager();
            if (dg instanceof DialogFragment) {
                VdsAgent.showDialogFragment((DialogFragment) dg, fm, null);
            } else {
                dg.show(fm,null);
            }
        }

    }

    @Override
    public void registerError() {
        // The catch keeps any exception from dismiss, for example when the dialog was never
        // attached, from reaching the caller.
        try {
            mDialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
