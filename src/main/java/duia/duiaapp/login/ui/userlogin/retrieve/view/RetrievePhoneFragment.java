/*
 * Is the first retrieval step, where the user enters a phone number and requests a verification
 * code through RetrievePhonePresenter. The request button is enabled only when the input is
 * exactly 11 characters long. If a countdown from an earlier send to the same number is still
 * running, the fragment skips the request and posts InputPhoneEvent directly, passing on the
 * remaining time. On a successful send it starts a 60-second countdown, caches the phone, and
 * posts InputPhoneEvent(phone, 0, 1). Both the activity and the password step listen for that
 * event. Resend and voice-code requests from later steps arrive as events and reuse the same
 * presenter.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.view;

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
import duia.duiaapp.login.core.helper.CountDownConfig;
import duia.duiaapp.login.core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import duia.duiaapp.login.core.util.CountDownUtil;
import duia.duiaapp.login.core.util.NetworkUtils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.retrieve.event.InputPhoneEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.event.RetrieveStepEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.event.VoiceCodeEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.presenter.RetrievePhonePresenter;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 找回密码输入手机号页面
 */
public class RetrievePhoneFragment extends DFragment implements RetrieveVcodeContract.RetrievePhoneView {

    /**
     * The second field is bound to the view with id iv_bindphone_title and shows the page heading.
     */
    private TextView tv_bindphone_vcodeobtain,tv_registersetpw_showp;
    private ClearEditText act_bindphone_inputphone;

    private LoginLoadingLayout mLoading;
    /**
     * Created in initDataBeforeView, before any view exists, and released in onDestroy.
     */
    private RetrievePhonePresenter retrievePhonePresente;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_bindphone;
    }

    @Override
    public void initDataBeforeView() {
        retrievePhonePresente=new RetrievePhonePresenter(this);
    }

    @Override
    public void findView(View sourceView, Bundle savedInstanceState) {
        tv_bindphone_vcodeobtain = (TextView) FBIF(R.id.tv_bindphone_vcodeobtain);
        tv_registersetpw_showp = (TextView) FBIF(R.id.iv_bindphone_title);
        act_bindphone_inputphone = (ClearEditText) FBIF(R.id.act_bindphone_inputphone);
        mLoading = (LoginLoadingLayout) FBIF(R.id.fl_bindphone_loading);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View sourceView, Bundle savedInstanceState) {
        tv_registersetpw_showp.setText(getText(R.string.str_login_e_findpw));
        FBIF(R.id.iv_bindphone_w).setVisibility(View.INVISIBLE);
    }

    @Override
    public void initListener() {
        ClickHelper.setClickListener(tv_bindphone_vcodeobtain,this);
        ClickHelper.setClickListener(tv_registersetpw_showp,this);
        ClickHelper.setClickListener(act_bindphone_inputphone,this);
        // Enables the request button only at exactly 11 characters; at 10 or 12 it is greyed out
        // and made unclickable.
        ClickHelper.setClickListener(act_bindphone_inputphone,new BaseCallbacks.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                if (s.length() == 11) {
                    tv_bindphone_vcodeobtain.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_ffffff));
                    tv_bindphone_vcodeobtain.setClickable(true);
                    tv_bindphone_vcodeobtain.setBackgroundResource(R.drawable.shape_login_corner_point);
                } else {
                    tv_bindphone_vcodeobtain.setTextColor(ContextCompat.getColor(getContext(),R.color.cl_999999));
                    tv_bindphone_vcodeobtain.setClickable(false);
                    tv_bindphone_vcodeobtain.setBackgroundResource(R.drawable.shape_login_corner);
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId()==R.id.tv_bindphone_vcodeobtain){
            // Refreshes the network state first, because hasNetwork is read straight afterwards
            // and the click is abandoned with a toast when it is false.
            NetworkUtils.checkNetwork(getActivity());
            if (!NetworkUtils.hasNetwork()){
                ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork));
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // The loading overlay stays up until sendSucce or onError hides it, or until the
            // page's visibility changes.
            mLoading.showLoading();
            //倒计时未走完，并且输入的手机号等于缓存手机号，直接跳转
            if (CountDownUtil.getRemainTime()>0&&CountDownConfig.getPhone()!=null && !TextUtils.isEmpty(CountDownConfig.getPhone())&&getInputPhone().equals(CountDownConfig.getPhone())){
                CountDownConfig.setRemainTime(CountDownUtil.getRemainTime());
                EventBusHelper.post(new InputPhoneEvent(getInputPhone(),0,1));
            }else {
                // Argument 1 is the same value that sendSucce maps to the text-code success toast.
                retrievePhonePresente.sendCode(1);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public String getInputPhone() {
        // Trimmed, so surrounding spaces affect neither the cached-phone comparison nor the
        // request.
        return act_bindphone_inputphone.getText().toString().trim();
    }

    @Override
    public void onError() {
        mLoading.hideLoading();
    }

    @Override
    public void sendSucce(String phone, int type) {
        mLoading.hideLoading();
        // Type selects the success toast; 1 and 2 are the values this class passes to sendCode for
        // text and voice codes, and any other value shows no toast.
        if (type==1) {
            ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_sucessToObtainVCode));
        }else if (type==2){
            ToastUtil.show(AppContextHelper.getContext().getString(R.string.toast_d_sucessVoiceCode));
        }
        // Restarts the shared countdown and records phone and remaining time together, so a later
        // click on the phone step can match against them.
        CountDownUtil.start(60);
        CountDownConfig.setPhone(phone);
        CountDownConfig.setRemainTime(60);
        // Sent with current index 0 and target 1, so the activity moves only if page 0 is showing.
        // The password step also stores this phone.
        EventBusHelper.post(new InputPhoneEvent(phone,0,1));
    }

    /**
     * eventbus监听，重新发送验证码
     * @param event
     */
    @Subscribe(priority=100,threadMode= ThreadMode.MAIN)
    public void retrieveAgainSend(RetrieveStepEvent event) {
        // Only type 1 resends a text code; other step events are ignored here.
        if (event.type==1){
            retrievePhonePresente.sendCode(1);
        }
    }

    /**
     * eventbus监听，发送语音验证码
     * @param event
     */
    @Subscribe(priority=100,threadMode= ThreadMode.MAIN)
    public void retrieveSendVoiceCode(VoiceCodeEvent event) {
        // Only type 4 triggers a voice code, which uses sendCode argument 2.
        if (event.type==4){
            retrievePhonePresente.sendCode(2);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hides an overlay left from a pending request whenever the page's visibility changes; the
        // null check covers calls made before findView.
        if (mLoading!=null && mLoading.isLoading()){
            mLoading.hideLoading();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown so the presenter is released last.
        retrievePhonePresente.onDestroy();
    }
}
