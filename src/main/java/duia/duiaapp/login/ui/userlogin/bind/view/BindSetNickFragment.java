/*
 * Lets a user pick a nickname after binding, then finishes login with it. The finish button,
 * enabled for any non-empty input, shows a loading overlay and calls submitNick on
 * BindSetNickPresenter. If the nickname is rejected, failNick splits the list it receives into up
 * to three suggestions, and tapping one copies it into the input. On success, updateUserName
 * writes the nickname onto the cached user and passes that user to LoginManager.login.
 */
package duia.duiaapp.login.ui.userlogin.bind.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.base.BaseCallbacks;
import com.evdanix.tool_core.base.DFragment;
import duia.duiaapp.login.core.helper.ButtonStateHelper;
import duia.duiaapp.login.core.helper.ClickHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.util.NetworkUtils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.bind.presenter.BindSetNickPresenter;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import java.util.Arrays;
import java.util.List;

/**
 * Serves as the NickView given to BindSetNickPresenter. onError and updateUserName hide the
 * overlay shown on submit; failNick leaves it as it is.
 */
public class BindSetNickFragment extends DFragment implements BindVcodeContract.NickView {

    private ImageView iv_bindnick_nick;
    private ClearEditText act_bindnick_inputnick;
    private TextView tv_bindnick_finish;
    private LoginLoadingLayout mLoading;
    //推荐昵称
    private TextView tv_login_repetition_hint1, tv_login_repetition_hint2, tv_login_repetition_hint3;
    private TextView tv_login_repetition_hint;

    //userId
    private int mUserId;
    private BindSetNickPresenter bindSetNickPresenter;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_bindsetnick;
    }

    @Override
    public void initDataBeforeView() {
        // Read from the host activity's "userId" extra, -1 when absent, and returned unchanged by
        // getUserId.
        mUserId = getActivity().getIntent().getIntExtra("userId", -1);
        bindSetNickPresenter = new BindSetNickPresenter(this);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        iv_bindnick_nick = (ImageView) FBIF(R.id.iv_bindnick_nick);
        act_bindnick_inputnick = (ClearEditText) FBIF(R.id.act_bindnick_inputnick);
        tv_bindnick_finish = (TextView) FBIF(R.id.tv_bindnick_finish);
        //设置推荐昵称
        tv_login_repetition_hint1 = (TextView) FBIF(R.id.tv_login_repetition_hint1);
        tv_login_repetition_hint2 = (TextView) FBIF(R.id.tv_login_repetition_hint2);
        tv_login_repetition_hint3 = (TextView) FBIF(R.id.tv_login_repetition_hint3);
        tv_login_repetition_hint = (TextView) FBIF(R.id.tv_login_repetition_hint);
        mLoading = (LoginLoadingLayout) FBIF(R.id.fl_bindnick_loading);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        iv_bindnick_nick.setBackgroundResource(R.drawable.v3_0_login_icon_head);
    }

    @Override
    public void initListener() {
        //初始化需要添加点击事件
        ClickHelper.setClickListener(tv_login_repetition_hint1, this);
        ClickHelper.setClickListener(tv_login_repetition_hint2, this);
        ClickHelper.setClickListener(tv_login_repetition_hint3, this);
        ClickHelper.setClickListener(tv_bindnick_finish, this);

        //输入框监听事件，改变按钮状态
        ClickHelper.setTextChangeListener(act_bindnick_inputnick, new BaseCallbacks.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence charSequence) {
                // Any non-empty text enables the finish button, and clearing the field disables it
                // again.
                if (charSequence.length() > 0) {
                    tv_bindnick_finish.setClickable(true);
                    ButtonStateHelper.enable(tv_bindnick_finish);
                } else {
                    ButtonStateHelper.disable(tv_bindnick_finish);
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
        // The overlay is shown before submitting, and onError or updateUserName hides it.
        if (i == R.id.tv_bindnick_finish) {
            mLoading.show();
            NetworkUtils.hideKeyboard(getActivity());
            //提交昵称
            bindSetNickPresenter.submitNick();
        } else if (i == R.id.tv_login_repetition_hint1) {
            // Each suggestion tap replaces the input with that suggestion's text.
            act_bindnick_inputnick.setText(tv_login_repetition_hint1.getText().toString());

        } else if (i == R.id.tv_login_repetition_hint2) {
            act_bindnick_inputnick.setText(tv_login_repetition_hint2.getText().toString());

        } else if (i == R.id.tv_login_repetition_hint3) {
            act_bindnick_inputnick.setText(tv_login_repetition_hint3.getText().toString());

        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * 获取输入昵称
     *
     * @return String
     */
    @Override
    public String getInputNick() {
        // Trims, then removes every remaining space, so " ab c " becomes "abc". Tabs and other
        // whitespace in the middle are kept.
        return act_bindnick_inputnick.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    public void onError() {
        mLoading.hide();
    }

    /**
     * 获取userId
     *
     * @return int
     */
    @Override
    public int getUserId() {
        return mUserId;
    }

    /**
     * 昵称不可用，显示推荐昵称
     *
     * @param nick String
     */
    @Override
    public void failNick(String nick) {
        // The first and last characters are dropped, spaces are removed, and the rest is split on
        // commas into at most three parts, so "[aa, bb, cc]" gives aa, bb and cc. A fourth item
        // would stay joined to the third. The get calls below need three parts.
        List<String> nicks = Arrays.asList(new StringBuilder(nick).substring(1, nick.length() - 1).replace(" ", "").split(",", 3));
        // Suggestions are shown only while the typed nickname is under 7 characters, and hidden
        // otherwise. The general hint is shown in both cases.
        if (act_bindnick_inputnick.getText().length() < 7) {
            tv_login_repetition_hint1.setVisibility(View.VISIBLE);
            tv_login_repetition_hint2.setVisibility(View.VISIBLE);
            tv_login_repetition_hint3.setVisibility(View.VISIBLE);
            tv_login_repetition_hint1.setText(nicks.get(0));
            tv_login_repetition_hint2.setText(nicks.get(1));
            tv_login_repetition_hint3.setText(nicks.get(2));
        } else {
            tv_login_repetition_hint1.setVisibility(View.GONE);
            tv_login_repetition_hint2.setVisibility(View.GONE);
            tv_login_repetition_hint3.setVisibility(View.GONE);
        }
        tv_login_repetition_hint.setVisibility(View.VISIBLE);
    }

    /**
     * 昵称设置成功，更新用户名并完成登录
     *
     * @param nick String
     */
    @Override
    public void updateUserName(String nick) {
        mLoading.hide();
        // The new nickname is set on the cached user before login, so BindPhoneActivity.onDestroy
        // no longer finds an empty username on it.
        LoginUserInfoHelper.getInstance().getUser().setUsername(nick);
        LoginManager.getInstance().login(getActivity(), LoginUserInfoHelper.getInstance().getUser());
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Same rule as in BindPhoneFragment: an overlay still showing when this page becomes
        // visible is hidden.
        if (mLoading != null && mLoading.isLoading() && isVisibleToUser) {
            mLoading.hide();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bindSetNickPresenter != null) {
            bindSetNickPresenter.detach();
        }
    }

}
