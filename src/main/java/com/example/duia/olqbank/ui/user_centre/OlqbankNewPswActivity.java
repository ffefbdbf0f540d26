/*
 * Lets a user who is resetting a forgotten password enter a new one and submit it to the server.
 * The email and verification code arrive as intent extras and are read in onCreate before the
 * views are bound. Tapping submit validates the two password fields locally, then resetPassword
 * sends the email, new password and code through Retrofit. A progress dialog is shown before the
 * request and dismissed in both the response and failure callbacks; a zero state then launches the
 * login screen.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.duia.olqbank.R;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.example.duia.olqbank.api.ApiClient;
import com.example.duia.olqbank.utils.CommonUtils;
import com.example.duia.olqbank.utils.DeviceUtil;
import com.example.duia.olqbank.ui.BaseActivity;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;
import com.lidroid.xutils.util.LogUtils;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OlqbankNewPswActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this instance so the anonymous Retrofit callback and the helper calls can use it as a
     * Context.
     */
    private OlqbankNewPswActivity activity;
    private TextView titleView;
    private ImageView rightBarImage;
    private LinearLayout titleBarLayout;
    private ClearEditText newPasswd;
    private ClearEditText newPasswdRepeat;
    private TextView submitText;
    private String forgetPwdEmail;// 忘记密码中的忘记密码邮箱
    private String forgetPwdCode;// 忘记密码中的验证码

    public OlqbankNewPswActivity() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olqbank_newpsw);
        activity = this;
        // Must run before any submit click, since resetPassword reads the fields it fills; a
        // missing extra leaves the matching field null.
        readIntentExtras();
        initViews();
        initTitleBar();
        setListeners();
    }


    private void readIntentExtras() {
        Intent intent = getIntent();
        forgetPwdEmail = intent.getStringExtra("forget_pwd_email");
        forgetPwdCode = intent.getStringExtra("forget_pwd_code");
        LogUtils.e("forget_pwd_email:" + forgetPwdEmail);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.olqbank_answer_bar_title);
        rightBarImage = (ImageView) findViewById(R.id.olqbank_answer_right_bar);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_qb);
        newPasswd = (ClearEditText) findViewById(R.id.new_passwd);
        newPasswdRepeat = (ClearEditText) findViewById(R.id.new_passwd_repeat);
        submitText = (TextView) findViewById(R.id.new_passwd_txt);
    }

    private void initTitleBar() {
        titleView.setText("新密码");
        rightBarImage.setVisibility(View.GONE);
    }

    private void setListeners() {
        titleBarLayout.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The whole title bar acts as a back button, closing this screen without submitting.
        if (v.getId() == R.id.title_bar_qb) {
            finish();
        } else if (v.getId() == R.id.new_passwd_txt) {
            // Both entries are trimmed, so leading or trailing spaces neither count toward the
            // length nor cause a mismatch.
            String passwd = newPasswd.getText().toString().trim();
            String passwdRepeat = newPasswdRepeat.getText().toString().trim();
            // Checks run in order: length, then match, then network. For example, "12345" fails
            // the first check and no request is sent.
            if (passwd.length() < 6) {
                showToast("请输入至少6位的密码");
                return;
            } else if (!passwd.equals(passwdRepeat)) {
                showToast("两次输入密码不一致");
                return;
            } else if (!CommonUtils.isNetworkAvailable(activity)) {
                showToast(activity.getResources().getString(R.string.qbank_no_net));
                return;
            } else {
                showProgressDialog();
                // passwdRepeat is passed here, which equals passwd because of the match check
                // above.
                resetPassword(forgetPwdEmail, passwdRepeat);
            }
        }
    }

    /**
     * The call is asynchronous; its results come back on the callbacks below, which report to the
     * user through toasts.
     */
    public void resetPassword(String email, String password) {
        ApiClient.getService().modifyPassword(email, password, forgetPwdCode).enqueue(new Callback<BaseModle>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onResponse(Call<BaseModle> call, Response<BaseModle> response) {
                dismissProgressDialog();
                // A null body, such as Retrofit gives for a non-success HTTP status, is reported
                // as a server error.
                if (response != null && response.body() != null) {
                    // State 0 means success; any other state shows the server's own message text.
                    if (response.body().getState() == 0) {
                        showToast("密码修改成功");
                        dismissProgressDialog();
                        DeviceUtil.launchActivity(activity,OlqbankLoginActivity_.class);

                    } else {
                        showToast(response.body().getStateInfo());
                    }
                } else {
                    showToast("服务器异常");
                }
            }

            @Override
            public void onFailure(Call<BaseModle> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }
}
