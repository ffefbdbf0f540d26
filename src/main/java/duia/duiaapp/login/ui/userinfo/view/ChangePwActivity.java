/*
 * The change-password screen collects the old password, the new one and a repeat, and checks them
 * locally before handing off to ChangePwPresenter. The presenter reads its inputs back through the
 * view methods getMyUserId, getOldPassWord and getNewPassWord, and reports success through
 * changePwSuccess, which shows a toast and closes the screen. The presenter is created in
 * initDataBeforeView and released in onDestroy. The lifecycle overrides at the end send start,
 * stop, post-create and post-resume events to the tracing agent before calling super.
 */
package duia.duiaapp.login.ui.userinfo.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.base.BaseCallbacks;
import com.evdanix.tool_core.base.DActivity;
import duia.duiaapp.login.core.helper.ClickHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userinfo.presenter.ChangePwPresenter;

/**
 * @desc: 修改密码页面
 */
@NBSInstrumented
public class ChangePwActivity extends DActivity implements UserInfoContract.ChangePwView, TraceFieldInterface {

    private ChangePwPresenter pwPresenter;
    private TitleView changepw_title;
    private EditText act_edit_user_password_old;
    private EditText act_edit_user_password_new;
    private EditText act_edit_user_password_reword;
    /**
     * These length flags start false and change only when the text watchers in initListener fire.
     * Each is true when its field holds at least six characters.
     */
    private boolean mNewpw;
    private boolean mReword;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_change_pw;
    }

    @Override
    public void initDataBeforeView() {
        pwPresenter = new ChangePwPresenter(this);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        changepw_title = (TitleView) FBIA(R.id.changepw_title);
        act_edit_user_password_old = (EditText) FBIA(R.id.act_edit_user_password_old);
        act_edit_user_password_new = (EditText) FBIA(R.id.act_edit_user_password_new);
        act_edit_user_password_reword = (EditText) FBIA(R.id.act_edit_user_password_reword);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The title bar is built by chaining calls. The right-hand text runs changePw, and the
        // left back image closes the screen. The right-hand callback reuses the
        // OnLeftClickListener type.
        changepw_title.setBgColor(R.color.cl_ffffff)
                .setMiddleTv("修改密码", R.color.cl_333333)
                .setRightTv("确定", R.color.cl_47c88a, 14, 10, new TitleView.OnLeftClickListener() {
                    @Override
                    public void onClick(View v) {
                        //确定修改密码
                        changePw();
                    }
                })
                .setLeftImageView(R.drawable.v3_0_title_back_img_black, new TitleView.OnLeftClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void initListener() {
        // Length is counted on the raw text, spaces included, while changePw compares trimmed
        // text. For example, "12345 " is six characters, so it sets the flag.
        ClickHelper.setOnTextChanged(act_edit_user_password_reword, new BaseCallbacks.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                if (s.length() < 6)
                    mReword = false;
                else mReword = true;

            }
        });
        ClickHelper.setOnTextChanged(act_edit_user_password_new, new BaseCallbacks.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                if (s.length() < 6)
                    mNewpw = false;
                else mNewpw = true;
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The enter and exit trace calls bracket the handler and must stay paired.
        VdsAgent.onClick(this, view);
        NBSEventTraceEngine.onClickEventEnter(view, this);
        view.getId();
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public int getMyUserId() {
        // The stored user id is cast to int before the presenter receives it.
        return (int) LoginUserInfoHelper.getInstance().getUserId();
    }

    @Override
    public String getOldPassWord() {
        return act_edit_user_password_old.getText().toString().trim();
    }

    @Override
    public String getNewPassWord() {
        // This reads the repeat field, not the new field. The presenter is only called after
        // changePw has found the two trimmed values equal, so either would give the same value.
        return act_edit_user_password_reword.getText().toString().trim();
    }

    @Override
    public void changePwSuccess() {
        ToastUtil.showToast("新密码修改成功");
        finish();
    }

    /**
     * The checks run in order: all three fields non-empty after trimming, then both length flags,
     * then the new and repeat fields equal. For example, old "abc", new "123456" and repeat
     * "123457" pass the first two checks and stop with the mismatch toast. Each failure shows one
     * toast and does not call the presenter.
     */
    public void changePw() {//修改密码

        //吐司提示
        if (!TextUtils.isEmpty(act_edit_user_password_reword.getText().toString().trim())
                && !TextUtils.isEmpty(act_edit_user_password_new.getText().toString().trim())
                && !TextUtils.isEmpty(act_edit_user_password_old.getText().toString().trim())) {
            // The old password has no length check, only the non-empty check above.
            if (mReword && mNewpw) {
                if (act_edit_user_password_reword.getText().toString().trim().equals(act_edit_user_password_new.getText().toString().trim())) {

                    pwPresenter.changePassword();
                } else {
                    ToastUtil.showToast("两次输入密码不一致");
                }
            } else {
                ToastUtil.showToast("请输入至少6位的密码");
            }
        } else {
            ToastUtil.showToast("请填写您的密码");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown has run.
        pwPresenter.destroy();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The tracing event is recorded before the framework callback runs; the methods below
        // follow the same pattern.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
