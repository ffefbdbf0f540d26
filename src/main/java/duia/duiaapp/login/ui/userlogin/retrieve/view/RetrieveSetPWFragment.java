/*
 * Is the final retrieval step, where the user enters a new password and submits it with the phone
 * and code gathered by earlier steps. Phone and code arrive through InputPhoneEvent and VcodeEvent
 * and are kept in fields, which the presenter reads back through getPhone and getCode. The submit
 * button becomes clickable once the password has at least six characters. On success the fragment
 * opens the login screen, finishes the hosting activity, and shows a confirmation toast.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.view;

import android.content.Intent;
import android.os.Bundle;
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
import com.evdanix.tool_core.helper.ToastUtil;
import duia.duiaapp.login.core.util.NetworkUtils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.duiaapp.login.ui.userlogin.retrieve.event.InputPhoneEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.event.VcodeEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.presenter.RetrieveSetPWPresenter;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置新密码页面
 */
public class RetrieveSetPWFragment extends DFragment implements RetrieveVcodeContract.RetrieveSetPWView{

    private TextView tv_registersetpw_next;
    private TextView iv_bindphone_title;
    private ClearEditText act_registersetpw_inputpw;
    private LoginLoadingLayout mLoading;
    /**
     * Created in initDataBeforeView and released in onDestroy; it reads its input back through
     * getNewPW, getPhone and getCode.
     */
    private RetrieveSetPWPresenter retrieveSetNewPWPresenter;

    /**
     * Null until an InputPhoneEvent with a non-empty phone arrives; later events overwrite it.
     */
    private String mPhone;
    /**
     * Null until a VcodeEvent with a non-empty code arrives.
     */
    private String mCode;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_registersetpw;
    }

    @Override
    public void initDataBeforeView() {
        retrieveSetNewPWPresenter = new RetrieveSetPWPresenter(this);
    }

    @Override
    public void findView(View sourceView, Bundle savedInstanceState) {
        tv_registersetpw_next = (TextView) FBIF(R.id.tv_registersetpw_next);
        iv_bindphone_title = (TextView) FBIF(R.id.iv_bindphone_title);
        act_registersetpw_inputpw = (ClearEditText) FBIF(R.id.act_registersetpw_inputpw);
        mLoading = (LoginLoadingLayout) FBIF(R.id.fl_registersetpw_loading);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View sourceView, Bundle savedInstanceState) {
        iv_bindphone_title.setText(getString(R.string.str_login_e_findpw));
        // Hides the view with id tv_registersetpw_showp on this page.
        FBIF(R.id.tv_registersetpw_showp).setVisibility(View.INVISIBLE);
    }

    @Override
    public void initListener() {
        ClickHelper.setClickListener(tv_registersetpw_next,this);
        ClickHelper.setClickListener(act_registersetpw_inputpw, new BaseCallbacks.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                // At 6 or more characters the button is styled as active and clickable; a shorter
                // password cannot be submitted.
                if (s.length() >=6) {
                    tv_registersetpw_next.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_ffffff));
                    tv_registersetpw_next.setBackgroundResource(R.drawable.shape_login_corner_point);
                    tv_registersetpw_next.setClickable(true);
                }else{
                    tv_registersetpw_next.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_999999));
                    tv_registersetpw_next.setBackgroundResource(R.drawable.shape_login_corner);
                    tv_registersetpw_next.setClickable(false);
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId()==R.id.tv_registersetpw_next){
            // Refreshes the network state, but the submission goes ahead whatever the result is.
            NetworkUtils.checkNetwork(getActivity());
            mLoading.showLoading();
            // The presenter is expected to end with NewPWsetSucce or onError, and either one hides
            // the loading overlay.
            retrieveSetNewPWPresenter.setNewPW();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public String getNewPW() {
        // Trimmed, so leading or trailing spaces are not part of the submitted password.
        return act_registersetpw_inputpw.getText().toString().trim();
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
    public void onError() {
        mLoading.hideLoading();
    }

    @Override
    public void NewPWsetSucce() {
        mLoading.hideLoading();
        //跳转登录页面
        startActivity(new Intent(getActivity(),LoginActivity.class));
        getActivity().finish();
        // Uses the application context, so the toast does not depend on the activity that was just
        // finished.
        ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_setnewpwsuccess));

    }

    /**
     * eventbus监听，更新手机号
     * @param event
     */
    @Subscribe(priority=100,threadMode= ThreadMode.MAIN)
    public void getPhone(InputPhoneEvent event) {
        // Empty or null phones are ignored, so an earlier valid value is kept.
        if (event.getPhone()!=null && !TextUtils.isEmpty(event.getPhone())){
            mPhone=event.getPhone();
        }
    }

    /**
     * eventbus监听，当前制定页面获得vcode的值
     * @param event
     */
    @Subscribe(priority=100,threadMode= ThreadMode.MAIN)
    public void getCode(VcodeEvent event) {
        // Same rule as getPhone: a null or empty code leaves the stored code unchanged.
        if (event.code!=null&& !TextUtils.isEmpty(event.code)){
            mCode=event.code;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Clears an overlay left from a pending submission when the page's visibility changes;
        // mLoading is null before findView.
        if (mLoading!=null && mLoading.isLoading()){
            mLoading.hideLoading();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the fragment's own teardown.
        retrieveSetNewPWPresenter.onDestroy();
    }
}
