/*
 * The password step of the auth flow collects a password, lets AuthSetPWPresenter verify it and
 * broadcasts the result as a PasswordEvent. The presenter is created before the view is built and
 * detached in onDestroy, and it reads the trimmed password through getInputPW. Next is enabled
 * once the field holds six characters. A tap shows the loading layout, hides the keyboard and
 * starts verification; onError, or the fragment becoming visible again, hides the loading layout.
 * Phone, nickname and code arrive through EventBus events from the earlier step.
 */
package duia.duiaapp.login.ui.userlogin.auth.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.base.BaseCallbacks;
import com.evdanix.tool_core.base.DFragment;
import duia.duiaapp.login.core.helper.ButtonStateHelper;
import duia.duiaapp.login.core.helper.ClickHelper;
import duia.duiaapp.login.core.helper.EventBusHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.util.NetworkUtils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.auth.event.AuthCodeEvent;
import duia.duiaapp.login.ui.userlogin.auth.event.AuthPasswordEvent;
import duia.duiaapp.login.ui.userlogin.register.event.PasswordEvent;
import duia.duiaapp.login.ui.userlogin.auth.presenter.AuthSetPWPresenter;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthSetPWFragment extends DFragment implements AuthContract.SetPWView{

    private TextView iv_bindphone_title;
    private ClearEditText act_registersetpw_inputpw;
    private TextView tv_registersetpw_next;
    private LoginLoadingLayout mLoading;
    private String mCode;
    private String mInputNick;
    private String mPhone;
    private int mThirdlogin;
    private String mThirdKey;
    private String mThirdNickName;
    private String mThirdUrl;
    private int mThirdKeytype;
    /**
     * Created in initDataBeforeView, before any listener can call into it, and detached in
     * onDestroy.
     */
    private AuthSetPWPresenter mAuthSetPWPresenter;
    private Bitmap bitmap;

    @Override public int getCreateViewLayoutId() {
        return R.layout.fragment_login_registersetpw;
    }

    @Override public void initDataBeforeView() {
        mAuthSetPWPresenter=new AuthSetPWPresenter(this);
    }

    @Override public void findView(View view,Bundle savedInstanceState) {
        tv_registersetpw_next=(TextView)FBIF(R.id.tv_registersetpw_next);
        iv_bindphone_title=(TextView)FBIF(R.id.iv_bindphone_title);
        act_registersetpw_inputpw=(ClearEditText)FBIF(R.id.act_registersetpw_inputpw);
        mLoading=(LoginLoadingLayout) FBIF(R.id.fl_registersetpw_loading);
    }

    @Override public void initDataAfterView() {

    }

    @Override public void initView(View view,Bundle savedInstanceState) {
            iv_bindphone_title.setText(getString(R.string.str_login_e_setpw));
    }

    @Override public void initListener() {
        ClickHelper.setClickListener(tv_registersetpw_next,this);
        ClickHelper.setTextChangeListener(act_registersetpw_inputpw,new BaseCallbacks.TextChangeListener() {
            @Override public void onTextChanged(CharSequence s) {
                // The length is counted before trimming, while getInputPW trims, so "  12345" (7
                // characters) enables Next but sends "12345".
                if (s.length()>=6){
                    tv_registersetpw_next.setClickable(true);
                    ButtonStateHelper.enable(tv_registersetpw_next);
                }else{
                    ButtonStateHelper.disable(tv_registersetpw_next);
                }
            }
        });
    }

    @Override @Instrumented public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        final int id=v.getId();
        if (id==R.id.tv_registersetpw_next) {
            // On success the loading layout stays visible; it is hidden by onError or by
            // setUserVisibleHint when the fragment is shown again.
            mLoading.show();
            NetworkUtils.hideSoftInput(getActivity());
            mAuthSetPWPresenter.verifyPassword();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPhone(AuthCodeEvent pAuthCodeEvent) {
        // Stores the phone and nickname from the verification-code step; a later event overwrites
        // them.
        mPhone=pAuthCodeEvent.phone;
        mInputNick = pAuthCodeEvent.nickName;

    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN) public void getPhone(AuthPasswordEvent pVoiceCodeEvent) {
        // The code comes from AuthVcodeFragment's successful verification.
        mCode=pVoiceCodeEvent.code;
    }

    public String getInputCode() {
        return mCode;
    }

    public String getInputPhone() {
        return mPhone;
    }

    @Override public String getInputPW() {
        // Reads the field directly rather than a stored copy, so the presenter gets whatever is on
        // screen when it asks.
        return act_registersetpw_inputpw.getText().toString().trim();
    }

    public String getInputNick() {
        return mInputNick;
    }

    public void thirdUserRegisSuccess(UserInfoEntity pUserInfoEntity) {

    }

    @Override public void sucessVerifyPW(String code) {
        // AuthPlanFragment.getPW stores the password from this event; the two numbers are passed
        // as given.
        EventBusHelper.post(new PasswordEvent(code, 2, 3));
    }

    public void onError() {
        mLoading.hide();
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        // mLoading is null until findView, so an early visibility change skips the check.
        if(mLoading!=null) {
            // A loading layout still showing from an earlier submit is hidden when the page
            // becomes visible again.
            if (mLoading.isShowing() && isVisibleToUser) {
                mLoading.hide();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached after the base class has finished its own destroy handling.
        mAuthSetPWPresenter.detach();
    }
}
