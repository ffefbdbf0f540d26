/*
 * Handles the first step of password reset: it checks the typed phone number, then either requests
 * a verification code or goes straight to the code-check screen if a code was sent recently. The
 * time of the last send is kept in preferences, while the last phone number is kept in a static
 * field. sendCode sends the request asynchronously and maps each response state to a toast; only
 * state 0 saves the send time and phone, then opens OlqbankCheckCodeActivity_. The pending call is
 * kept so that onDestroy can cancel it.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.duia.olqbank.R;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.example.duia.olqbank.bean.VercodeResInfo;
import com.example.duia.olqbank.api.ApiClient;
import com.example.duia.olqbank.utils.CommonUtils;
import com.example.duia.olqbank.utils.PrefUtils;
import com.example.duia.olqbank.utils.DeviceUtil;
import com.example.duia.olqbank.ui.BaseActivity;
import com.garvador.app.Tiiku.Duia.KJZ.view.EmailAutoCompleteTextView;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import org.androidannotations.annotations.EActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity
public class OlqbankEmailActivity extends BaseActivity implements View.OnClickListener {
  private OlqbankEmailActivity activity;

  private TextView titleText;
  private ImageView rightIcon;
  private LinearLayout backBar;
  private Button nextButton;
  private EmailAutoCompleteTextView emailInput;
  /**
   * Holds only the most recent request; each sendCode call replaces it.
   */
  private Call<BaseModle<VercodeResInfo>> sendCall;

  /**
   * In seconds, compared with the elapsed seconds since the last send.
   */
  private final int resendInterval = 120;//重发倒计时间隔
  /**
   * Milliseconds; it is reloaded from preferences on each tap of the next button.
   */
  private long lastSendTime = 0;//最后一次发送验证码的时间
  /**
   * Static, so it lasts across instances of this activity within one process but is not saved to
   * preferences; after a restart it is null, which forces a new send.
   */
  private static String lastSendPhone;//最后一次发送验证码的手机号

  public OlqbankEmailActivity() {
    if (Boolean.FALSE) {
      System.out.println(AntilazyLoad.class);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_olqbank_email);
    activity = this;
    initViews();
    initTitle();
    bindListeners();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels any request still in flight and drops the reference.
    if(sendCall != null) {
      sendCall.cancel();
      sendCall = null;
    }
  }

  private void initViews() {
    titleText = (TextView) findViewById(R.id.olqbank_answer_bar_title);
    rightIcon = (ImageView) findViewById(R.id.olqbank_answer_right_bar);
    backBar = (LinearLayout) findViewById(R.id.title_bar_qb);
    nextButton = (Button) findViewById(R.id.forget_passwd_next);
    emailInput = (EmailAutoCompleteTextView) findViewById(R.id.email);

  }

  private void initTitle() {
    titleText.setText("忘记密码");
    rightIcon.setVisibility(View.GONE);
  }

  private void bindListeners() {
    backBar.setOnClickListener(this);
    nextButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    int i = v.getId();
    if (i == R.id.title_bar_qb) {
      finish();
    } else if (i == R.id.forget_passwd_next) {
      // The input is trimmed and checked as a phone number, even though the widget is an email
      // field.
      final String phone = emailInput.getText().toString().trim();
      if (TextUtils.isEmpty(phone)) {
        showToast("手机号不能为空");
      } else if (!CommonUtils.isNetworkAvailable(activity)) {
        showToast(getResources().getString(R.string.qbank_no_net));
      } else if (!CommonUtils.isPhoneNumber(phone)) {
        showToast(getResources().getString(R.string.phone_num_format_error));
      } else {
        CommonUtils.hideSoftInput(activity);
        // The dialog is shown before both branches; onResume dismisses it when the user comes back
        // to this screen.
        showProgressDialog();
        //如果倒计时间隔 未结束
        lastSendTime = PrefUtils.getLong(this, "forgetcodelasttime", 0L);
        // Elapsed whole seconds since the saved send time. For example, a send 30 000 ms ago gives
        // 30.
        int commonInt = (int) ((System.currentTimeMillis() - lastSendTime) / 1000);
        // This holds when the phone matches the last one and 0 ≤ elapsed ≤ 120 s. With 30 s
        // elapsed, 120 − 30 = 90 falls in range, so no new code is requested.
        if (phone.equals(lastSendPhone) && resendInterval - commonInt >= 0 && resendInterval - commonInt <= resendInterval) {
          // Passes the untrimmed input text, not the trimmed phone.
          DeviceUtil.startActivity(activity, "forget_pwd_email", OlqbankCheckCodeActivity_.class, emailInput.getText().toString());
        } else {
          sendCode(phone);
        }
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    //进入页面后将proDialog关闭。
    dismissProgressDialog();
  }

  public void sendCode(final String phone) {
    // The number 14 is passed as the first argument as it stands. Retrofit runs the request off
    // the main thread and delivers the callbacks on the main thread.
    sendCall = ApiClient.getService().sendVerifyCode(14,phone);
    sendCall.enqueue(new Callback<BaseModle<VercodeResInfo>>() {
      {
        if (Boolean.FALSE) {
          System.out.println(AntilazyLoad.class);
        }
      }

      @Override
      public void onResponse(Call<BaseModle<VercodeResInfo>> call,
          Response<BaseModle<VercodeResInfo>> response) {
        dismissProgressDialog();
        // A missing response or body goes to the server-error toast.
        if (response != null && response.body() != null) {
          switch (response.body().getState()) {
            case -1:
              showToast("数据异常");
              break;

            case -2:
              showToast("手机号码格式错误");
              break;

            case -7:
              showToast("手机号未注册");
              break;

            case -8:
              showToast("手机号码有误");
              break;

            case -4:
              // State -4 shows the daily-limit toast for code "160040", otherwise the server's
              // message, or a generic failure toast when resInfo is null.
              if (response.body().getResInfo() != null) {
                String code = response.body().getResInfo().getCode();
                if (code.equals("160040")) {
                  showToast("今日验证码已达上限");
                } else {
                  showToast(response.body().getResInfo().getMsg());
                }
              } else {
                showToast("验证码发送失败，请稍后再试");
              }
              break;

            case 0:
              // On success it saves the time, then the phone, so that the next tap within 120 s
              // skips resending, and then opens the check-code screen.
              showToast("验证码已发送至您的手机");
              saveLastSendTime();
              lastSendPhone = phone;
              DeviceUtil.startActivity(activity, "forget_pwd_email", OlqbankCheckCodeActivity_.class,
                  emailInput.getText().toString());
              break;
            default:
              dismissProgressDialog();
              showToast(response.body().getStateInfo());
              break;
          }
        } else {
          dismissProgressDialog();
          showToast("服务器异常");
        }
      }

      @Override
      public void onFailure(Call<BaseModle<VercodeResInfo>> call, Throwable t) {
        // Used when there is no usable HTTP response; it only dismisses the dialog and shows the
        // request-failed toast.
        dismissProgressDialog();
        showToast(getResources().getString(R.string.request_fail));
      }
    });
  }

  /**
   * 保存当前发验证码的时间
   */
  private void saveLastSendTime() {
    PrefUtils.putLong(this, "forgetcodelasttime", System.currentTimeMillis());
  }
}
