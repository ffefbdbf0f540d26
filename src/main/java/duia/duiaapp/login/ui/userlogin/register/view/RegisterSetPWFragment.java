/*
 * Handles the password step of registration: it checks the typed password and, if it passes, posts
 * a PasswordEvent that RegisterSetNickFragment's subscriber stores. The task value from the intent
 * only changes the title. The text listener gates the next button and the click handler does the
 * full validation.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import android.os.Bundle;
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
import duia.duiaapp.login.core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import duia.duiaapp.login.core.util.NetworkUtils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.register.event.PasswordEvent;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

public class RegisterSetPWFragment extends DFragment {
    private TextView tv_registersetpw_next,iv_bindphone_title;
    private ClearEditText act_registersetpw_inputpw;
    private LoginLoadingLayout mLoading;
    /**
     * This is -1 when the intent carries no task extra. The value 11 switches the title string.
     */
    private int mTask;


    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_registersetpw;
    }

    @Override
    public void initDataBeforeView() {
        mTask = getActivity().getIntent().getIntExtra("task", -1);
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        tv_registersetpw_next = FBIF(R.id.tv_registersetpw_next);
        act_registersetpw_inputpw = FBIF(R.id.act_registersetpw_inputpw);
        iv_bindphone_title = FBIF(R.id.iv_bindphone_title);
        mLoading = FBIF(R.id.fl_registersetpw_loading);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // The show-password view is made INVISIBLE rather than GONE, so it still takes up its
        // layout space.
        FBIF(R.id.tv_registersetpw_showp).setVisibility(View.INVISIBLE);
        if(mTask!=-1&&mTask==11){
            iv_bindphone_title.setText(AppContextHelper.getAppContext().getString(R.string.str_login_e_setpw));
        }
    }

    @Override
    public void initListener() {
        ClickHelper.setClick(tv_registersetpw_next, this);
        ClickHelper.setTextChangeListener(act_registersetpw_inputpw, new BaseCallbacks.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                // The length is counted on the raw text before spaces are removed. "  abcd" is 6
                // characters and enables the button, but getInputPW returns "abcd" (4) and the
                // click is refused with the length toast.
                if (s.length() >= 6) {
                    ButtonStateHelper.enable(tv_registersetpw_next);
                    tv_registersetpw_next.setClickable(true);
                } else {
                    ButtonStateHelper.disable(tv_registersetpw_next);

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
        if (i == R.id.tv_registersetpw_next) {
            // Loading is shown and then hidden again in the same call on both branches, since the
            // validation below is synchronous.
            mLoading.showLoading();
            NetworkUtils.hideInput(getActivity());
            // A password is accepted when it is 6 to 20 characters after spaces are removed and
            // hasIllegalChar reports nothing. For example, 21 characters gets the length toast.
            if (!TextUtils.isEmpty(getInputPW()) && getInputPW().length() >= 6 && getInputPW().length() <= 20 && !NetworkUtils.hasIllegalChar(getInputPW())) {
                mLoading.hideLoading();
                // The event carries the cleaned password, not the raw field text.
                EventBusHelper.post(new PasswordEvent(getInputPW(), 2, 3));
            } else {
                mLoading.hideLoading();
                ToastUtil.show(AppContextHelper.getAppContext().getResources().getString(R.string.str_duia_d_erronlength));
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public String getInputPW() {
        // Trims the text and strips every space, so "ab cd ef" becomes "abcdef".
        return act_registersetpw_inputpw.getText().toString().trim().replaceAll(" ", "");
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
