/*
 * Runs the last step of phone registration: it collects a nickname, submits it through
 * RegisterNickPresenter, and on rejection can offer up to three suggested names. The phone number
 * and code come from the activity intent when both extras exist, and phone, code and password can
 * also arrive as EventBus events posted by the earlier steps. getPhone, getCode, getPW and
 * getInputNick expose these values to the NickView contract. A passed nickname check hides the
 * loading layer and posts a NickEvent, and registerSuccess hands the returned user to
 * LoginManager.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evdanix.help.agent.HelpAgent;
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
import duia.duiaapp.login.core.helper.LogHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.util.NetworkUtils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;
import duia.duiaapp.login.ui.userlogin.register.event.CodeEvent;
import duia.duiaapp.login.ui.userlogin.register.event.NickEvent;
import duia.duiaapp.login.ui.userlogin.register.event.PasswordEvent;
import duia.duiaapp.login.ui.userlogin.register.event.PhoneEvent;
import duia.duiaapp.login.ui.userlogin.register.presenter.RegisterNickPresenter;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterSetNickFragment extends DFragment implements RegisterContract.NickView {
    private TextView tv_registersetnick_finish,tv_login_repetition_hint,tv_registervcode_title;
    private RegisterNickPresenter registerSetNickPresenter;
    private ClearEditText act_registersetnick_inputnick;
    private TextView tv_login_repetition_hint1, tv_login_repetition_hint2, tv_login_repetition_hint3;
    private CheckBox cb_login_agreement;
    /**
     * The phone and code come from the intent or from the PhoneEvent and CodeEvent subscribers.
     * mPassword is set only by a PasswordEvent, so it stays null until one arrives.
     */
    private String mPhone;
    private String mCode;
    private String mPassword;
    private LoginLoadingLayout mLoading;
    /**
     * This is -1 when the intent has no task extra. It keeps its default 0 when the phone or code
     * extra is missing, because it is read only inside the guarded block.
     */
    private int mTask;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_registersetnick;
    }

    @Override
    public void initDataBeforeView() {
        registerSetNickPresenter = new RegisterNickPresenter(this);
        // Task, phone and code are read only when both the phone and the code extras are present.
        // In any other case the values must come from the event subscribers below.
        if (getActivity().getIntent().getStringExtra("phone") != null
                && getActivity().getIntent().getStringExtra("code") != null) {
            mTask = getActivity().getIntent().getIntExtra("task", -1);
            mPhone = getActivity().getIntent().getStringExtra("phone");
            mCode = getActivity().getIntent().getStringExtra("code");
        }
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        tv_registersetnick_finish = FBIF(R.id.tv_registersetnick_finish);
        act_registersetnick_inputnick = FBIF(R.id.act_registersetnick_inputnick);
        tv_login_repetition_hint1 = FBIF(R.id.tv_login_repetition_hint1);
        tv_login_repetition_hint2 = FBIF(R.id.tv_login_repetition_hint2);
        tv_login_repetition_hint3 = FBIF(R.id.tv_login_repetition_hint3);
        tv_login_repetition_hint = FBIF(R.id.tv_login_repetition_hint);
        tv_registervcode_title = FBIF(R.id.tv_registervcode_title);
        // The agreement checkbox belongs to the hosting activity's layout rather than this
        // fragment's view, so it is looked up through getActivity().
        cb_login_agreement = (CheckBox) getActivity().findViewById(R.id.cb_login_agreement);
        mLoading = FBIF(R.id.fl_registersetnick_loading);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // The mTask != -1 check is already implied by mTask == 11. Only task 11 swaps the title
        // text.
        if(mTask!=-1&&mTask==11){
            tv_registervcode_title.setText(AppContextHelper.getAppContext().getString(R.string.str_login_e_setnick));
        }
    }

    @Override
    public void initListener() {
        ClickHelper.setClick(tv_registersetnick_finish, this);
        ClickHelper.setClick(tv_login_repetition_hint1, this);
        ClickHelper.setClick(tv_login_repetition_hint2, this);
        ClickHelper.setClick(tv_login_repetition_hint3, this);
        // Any text of length 1 or more enables the finish button, and clearing the field disables
        // it. A single space enables it too, even though getInputNick would then return an empty
        // string.
        ClickHelper.setTextChangeListener(act_registersetnick_inputnick, new BaseCallbacks.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                if (s.length() > 0) {
                    ButtonStateHelper.enable(tv_registersetnick_finish);
                    tv_registersetnick_finish.setClickable(true);
                } else {
                    ButtonStateHelper.disable(tv_registersetnick_finish);
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The analytics hooks wrap the whole handler. Every exit path must call onClickEventExit,
        // which is why the early return below repeats it.
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int i = v.getId();
        if (i == R.id.tv_registersetnick_finish) {
            // The keyboard is hidden before the network and agreement checks, so it is dismissed
            // even when submission is refused.
            NetworkUtils.hideInput(getActivity());
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.show(AppContextHelper.getAppContext().getString(R.string.toast_d_login_nonetwork));
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // Loading is shown only once the agreement is accepted; an unchecked box gets a toast.
            if (cb_login_agreement.isChecked()) {
                mLoading.showLoading();
                registerSetNickPresenter.submit();
            } else {
                ToastUtil.show(AppContextHelper.getAppContext().getString(R.string.str_login_e_useraffair));
            }

        } else if (i == R.id.tv_login_repetition_hint1) {
            // Tapping a suggestion copies it into the input. The change fires the text listener,
            // which enables the finish button.
            act_registersetnick_inputnick.setText(tv_login_repetition_hint1.getText().toString());

        } else if (i == R.id.tv_login_repetition_hint2) {
            act_registersetnick_inputnick.setText(tv_login_repetition_hint2.getText().toString());

        } else if (i == R.id.tv_login_repetition_hint3) {
            act_registersetnick_inputnick.setText(tv_login_repetition_hint3.getText().toString());

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public String getInputNick() {
        // Trims the text and then removes every space character, so " a b " becomes "ab". Tabs and
        // other whitespace are kept.
        return act_registersetnick_inputnick.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    public void sucessNick(String nick) {
        mLoading.hideLoading();
        EventBusHelper.post(new NickEvent(nick, 3, 4));
    }

    @Override
    public void failNick(String string) {
        try {
            mLoading.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Expects a bracketed, comma-separated list. For example "[amy1, amy2, amy3]" loses its
        // first and last characters and its spaces, giving "amy1,amy2,amy3". The split limit of 3
        // keeps any extra names joined in the third entry, so "[a, b, c, d]" yields "a", "b",
        // "c,d".
        string = new StringBuilder(string).substring(1, string.length() - 1).replace(" ", "");
        List<String> mNames = Arrays.asList(string.split(",", 3));
        // Suggestions appear only when the typed nickname is shorter than 7 characters. That
        // branch reads three entries, so the message must then hold at least three names.
        if (act_registersetnick_inputnick.getText().length() < 7) {
            tv_login_repetition_hint1.setVisibility(View.VISIBLE);
            tv_login_repetition_hint2.setVisibility(View.VISIBLE);
            tv_login_repetition_hint3.setVisibility(View.VISIBLE);
            tv_login_repetition_hint1.setText(mNames.get(0));
            tv_login_repetition_hint2.setText(mNames.get(1));
            tv_login_repetition_hint3.setText(mNames.get(2));
        } else {
            tv_login_repetition_hint1.setVisibility(View.GONE);
            tv_login_repetition_hint2.setVisibility(View.GONE);
            tv_login_repetition_hint3.setVisibility(View.GONE);
        }
        // The general repetition hint is shown whether or not suggestions are.
        tv_login_repetition_hint.setVisibility(View.VISIBLE);

    }

    /**
     * 手机号注册，登录成功时跳转
     */
    public void registerSuccess(UserInfoEntity item) {
        // Hides loading, then registers the user with HelpAgent using id, mobile, email, student
        // name and username, with the remaining fields empty. After that it logs in through
        // LoginManager. Any exception is printed and swallowed, so a failure after the first line
        // leaves the user on this screen.
        try {
            mLoading.hideLoading();
            LogHelper.log("手机号注册成功");
            HelpAgent.login(item.getId(),item.getMobile(),item.getEmail(),
                    item.getStudentName(),item.username,"","","",
                    "","");
            LoginManager.getInstance().login(getActivity(), item);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getPW() {
        return mPassword;
    }

    public String getPhone() {
        return mPhone;
    }


    public String getCode() {
        return mCode;
    }

    @Override
    public void registerError() {
        try {
            mLoading.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * These three subscribers run on the main thread at priority 100. A null event or an empty
     * value is ignored, so a previously stored value is kept.
     */
    @Subscribe(
            priority = 100,
            threadMode = ThreadMode.MAIN)
    public void getPassword(PasswordEvent event) {
        if (event != null && !TextUtils.isEmpty(event.password)) {
            this.mPassword = event.password;
        }
    }

    @Subscribe(
            priority = 100,
            threadMode = ThreadMode.MAIN)
    public void getPhone(PhoneEvent event) {
        if (event != null && !TextUtils.isEmpty(event.phone)) {
            this.mPhone = event.phone;
        }
    }

    @Subscribe(
            priority = 100,
            threadMode = ThreadMode.MAIN)
    public void getCode(CodeEvent event) {
        if (event != null && !TextUtils.isEmpty(event.code)) {
            this.mCode = event.code;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the page becomes visible again while the loading layer is still up, the layer is
        // hidden. mLoading is null until findView has run, hence the null check.
        if (mLoading != null && mLoading.isLoadingShown() && isVisibleToUser) {
            mLoading.hideLoading();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the fragment's own teardown.
        registerSetNickPresenter.destroy();
    }
}
