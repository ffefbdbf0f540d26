/*
 * Checks a password-reset verification code for the email passed in as forget_pwd_email, and can
 * ask the server to send a new code. On open it starts a 60-second countdown: a Timer thread
 * decrements countdownSeconds each second and posts to countdownHandler, which relabels and locks
 * the resend button until the count reaches zero. Resend calls sendCode and restarts the
 * countdown. OK validates the input and calls submitCode, which on success opens the new-password
 * screen with the email and code and finishes this one. onDestroy cancels both request calls if
 * they are still held.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.example.duia.olqbank.utils.ThemeModeHelper;
import com.example.duia.olqbank.ui.BaseActivity;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.EActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述:在线题库---验证码验证界面
 */
@EActivity
public class OlqbankCheckCodeActivity extends BaseActivity implements View.OnClickListener {
	private OlqbankCheckCodeActivity hostActivity;
	/* 标题栏 */
	private TextView titleText;
	private ImageView rightIcon;
	private LinearLayout backBar;
	/* 主界面 */
	private Button resendButton;            //重新发送
	private Button okButton;                //确定
	private ClearEditText codeInput;        //验证码输入框
	private String email;
	/* 数据 */
	private Timer countdownTimer = null;
	/**
	 * Seconds left before resend is allowed; the Timer thread writes it and the handler reads it
	 * on the main thread, and each accepted resend resets it to 60.
	 */
	private int countdownSeconds = 60;
	Call<BaseModle<VercodeResInfo>> sendCodeCall;
	Call<BaseModle> submitCall;
	/**
	 * Time of the last accepted resend tap; because it starts at 0, the first tap always passes
	 * the 4000 ms check.
	 */
	private long lastClickTime = 0;

	public OlqbankCheckCodeActivity() {
		// never true; only references AntilazyLoad
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_olqbank_check_code);
		hostActivity = this;

		readEmailExtra();
		initViews();
		initTitle();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (submitCall != null) {
			submitCall.cancel();
			submitCall = null;
		}
		if (sendCodeCall != null) {
			sendCodeCall.cancel();
			sendCodeCall = null;
		}
	}

	private void readEmailExtra() {
		email = getIntent().getStringExtra("forget_pwd_email");    // 密码忘记界面点击下一步传过来的参数Email
	}

	private void initViews() {
		//标题栏
		titleText = (TextView) findViewById(R.id.olqbank_answer_bar_title);
		rightIcon = (ImageView) findViewById(R.id.olqbank_answer_right_bar);
		backBar = (LinearLayout) findViewById(R.id.title_bar_qb);
		//中间布局
		resendButton = (Button) findViewById(R.id.send_newone);
		okButton = (Button) findViewById(R.id.ok);
		codeInput = (ClearEditText) findViewById(R.id.checkCode);
	}

	private void initTitle() {
		titleText.setText("发送验证码");
		rightIcon.setVisibility(View.GONE);
	}

	private void bindListeners() {
		backBar.setOnClickListener(this);
		resendButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		// The countdown starts as soon as the listeners are bound, so the resend button is locked
		// for the first 60 seconds even before any resend.
		startCountdown();
	}

	private void startCountdown() {
		// The old Timer is cancelled first so that a resend never leaves two timers decrementing
		// the same counter.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		countdownTimer = new Timer();
		countdownTimer.schedule(new TimerTask() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void run() {
				// This runs once a second after a one-second delay; from 60, the first tick posts
				// 1 with 59 left, and the sixtieth tick reaches 0, stops the timer and posts 2.
				countdownSeconds--;
				if (countdownSeconds <= 0) {
					countdownTimer.cancel();
					countdownHandler.sendEmptyMessage(2);
				} else {
					countdownHandler.sendEmptyMessage(1);
				}
			}
		}, 1000, 1000); //这里1000是延迟启动。1000代表1秒、
	}

	/**
	 * Carries ticks from the Timer thread to the UI: message 1 shows the remaining seconds and
	 * makes the button unclickable, and message 2 restores the label, the background for the
	 * current theme mode and clickability, then drops the timer.
	 */
	private Handler countdownHandler = new Handler() {
		{
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					resendButton.setText(countdownSeconds + "秒后重新发送");
					resendButton.setClickable(false);
					if (new ThemeModeHelper(hostActivity).getMode() == 0) {
						resendButton.setBackgroundResource(R.drawable.qbank_btn_bg_gray);
					} else {
						resendButton.setBackgroundResource(R.drawable.qbank_btn_bg_gray);
					}
					break;

				case 2:
					resendButton.setText("重新发送");
					resendButton.setClickable(true);
					if (new ThemeModeHelper(hostActivity).getMode() == 0) {
						resendButton.setBackgroundResource(R.drawable.qbank_btn_bg);
					} else {
						resendButton.setBackgroundResource(R.drawable.qbank_btn_bg_night);
					}
					if (countdownTimer != null) {
						countdownTimer.cancel();
						countdownTimer = null;
					}
					break;
			}
		}

		;
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_bar_qb) {
			finish();
		} else if (id == R.id.send_newone) {           //重新发送验证码
			//判断点击时间
			long newClickTime = System.currentTimeMillis();
			// Taps less than 4000 ms after the last accepted one are only logged; a tap made
			// without network still counts as accepted, because lastClickTime is updated before
			// the network check.
			if (newClickTime - lastClickTime < 4000) {
				Log.i("dev+button----1111", "" + (newClickTime - lastClickTime));
			} else {
				Log.i("dev+button---222", "" + (newClickTime - lastClickTime));
				lastClickTime = newClickTime;
				//判断网络是否可用
				if (!CommonUtils.isNetworkAvailable(hostActivity)) {
					showToast(getResources().getString(R.string.qbank_no_net));
				} else {
					sendCode(email);
					// The counter is reset before startCountdown so that the new timer counts down
					// from a full 60 seconds.
					countdownSeconds = 60;
					startCountdown();
				}
			}
		} else if (id == R.id.ok) {          // 输入的验证码验证通过，进入更改密码界面
			//判断网络是否可用
			if (!CommonUtils.isNetworkAvailable(hostActivity)) {
				showToast(getResources().getString(R.string.qbank_no_net));
			} else {
				// Empty input and input shorter than six characters are rejected with a toast;
				// longer input is sent as typed.
				if (TextUtils.isEmpty(codeInput.getText().toString())) {
					showToast("验证码不能为空！");
				} else if (codeInput.getText().length() < 6) {
					showToast("请输入六位数验证码");
				} else {
					CommonUtils.hideSoftInput(hostActivity);
					showProgressDialog();
					submitCode(codeInput.getText().toString(), email);
				}
			}
		}
	}

	public void sendCode(final String email) {
		// The call is kept in sendCodeCall so onDestroy can cancel it. The server's state field
		// picks the toast; for -4, a resInfo code of "160040" shows the daily-limit message, and
		// any other code shows the server's own message.
		sendCodeCall = ApiClient.getService().sendVerifyCode(14, email);
		sendCodeCall.enqueue(new Callback<BaseModle<VercodeResInfo>>() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onResponse(Call<BaseModle<VercodeResInfo>> call, Response<BaseModle<VercodeResInfo>> response) {
				dismissProgressDialog();
				if (response != null && response.body() != null) {
					switch (response.body().getState()) {
						case 0: {
							dismissProgressDialog();
							showToast("重新发送成功");
							break;
						}
						case -1: {
							showToast("数据异常");
							break;
						}
						case -2: {
							showToast("手机号码格式错误");
							break;
						}
						case -4: {
							if (response.body().getResInfo() != null) {
								if (response.body().getResInfo().getCode().equals("160040")) {
									showToast("今日验证码已达上限");
								} else {
									showToast(response.body().getResInfo().getMsg());
								}
							} else {
								showToast("验证码发送失败，请稍后再试");
							}
							break;
						}
						case -7: {
							showToast("手机号未注册");
							break;
						}
						case -8: {
							showToast("手机号码有误");
							break;
						}
						default: {
							showToast(response.body().getStateInfo());
							break;
						}
					}
				} else {
					showToast("服务器异常");
				}
			}

			@Override
			public void onFailure(Call<BaseModle<VercodeResInfo>> call, Throwable t) {
				dismissProgressDialog();
				showToast(getResources().getString(R.string.request_fail));
			}
		});
	}

	// 提交验证码给服务器，服务器验证通过后返回后才能进入更改界面
	public void submitCode(String checkcode, final String email) {
		// The call is kept in submitCall so onDestroy can cancel it; both callbacks dismiss the
		// progress dialog that onClick showed before this call.
		submitCall = ApiClient.getService().checkVerifyCode(14, email, checkcode);
		submitCall.enqueue(new Callback<BaseModle>() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onResponse(Call<BaseModle> call, Response<BaseModle> response) {
				dismissProgressDialog();
				if (response != null && response.body() != null) {
					if (response.body().getState() == 0) {
						Intent i = new Intent(hostActivity, OlqbankNewPswActivity.class);
						// The code is read from the input again here, so the next screen receives
						// whatever text is in the field when the response arrives.
						i.putExtra("forget_pwd_email", email);       // 原来点击的邮箱信息
						i.putExtra("forget_pwd_code", codeInput.getText().toString()); // 验证正确的验证码
						startActivity(i);
						// Because this screen finishes, pressing back on the new-password screen
						// skips it.
						hostActivity.finish();
					} else {
						showToast(response.body().getStateInfo());
					}
				} else {
					showToast("服务器异常");
				}
			}

			@Override
			public void onFailure(Call<BaseModle> call, Throwable t) {
				showToast("网络请求失败");
				dismissProgressDialog();
			}
		});
	}
}
