/*
 * Runs the registration screen, where a user types a nickname, phone number, SMS code and
 * password, or signs in through QQ or WeChat instead. The code button calls requestVerifyCode, and
 * on success a Timer task counts `second` down once a second, posting to countdownHandler, which
 * updates the button on the main thread. The register button validates the fields and calls
 * registerWithCode, whose success starts autoLogin with the same phone and password. The QQ and
 * WeChat icons authorize through ShareSDK, whose callbacks are wrapped as Messages for `handler`
 * and then handlePlatformResult, which calls loginWithPlatform. Both login paths store the user in
 * UserSession and the local Users table, then call onLoginSuccess, which picks the next screen
 * from `state`.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.duia.olqbank.utils.PrefsUtil;
import com.evdanix.statistics.util.StatisticsUtils;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.api.ApiClient;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.example.duia.olqbank.bean.Callback_checkCode;
import com.example.duia.olqbank.bean.Callback_login;
import com.example.duia.olqbank.bean.OtherUserLogin;
import com.example.duia.olqbank.bean.Users;
import com.example.duia.olqbank.bean.VercodeResInfo;
import com.example.duia.olqbank.db.UserInfo_DB;
import com.example.duia.olqbank.ui.BaseActivity;
import com.example.duia.olqbank.ui.OlqbankHomeActivity_;
import com.example.duia.olqbank.utils.CommonUtils;
import com.example.duia.olqbank.utils.DeviceUtil;
import com.example.duia.olqbank.utils.LiveHelper;
import com.example.duia.olqbank.utils.PrefUtils;
import com.example.duia.olqbank.session.UserSession;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;
import com.evdanix.tool_core.helper.ToastUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.EActivity;

import retrofit2.Call;
import retrofit2.Response;

@EActivity
public class QlqbankRegistActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener, PlatformActionListener {
	/**
	 * Holds this activity so the anonymous Retrofit callbacks can pass it where a Context is
	 * needed, since `this` inside them is the callback.
	 */
	private QlqbankRegistActivity activity;
	private ClearEditText username;
	private ClearEditText phoneEdit;
	private ClearEditText codeEdit;
	private ClearEditText passwordEdit;
	private Button regist_bt;
	private TextView titleName;
	private ImageView rightbar;
	private LinearLayout titlebar_q;
	private TextView btn_get_code;// 发送验证码
	/**
	 * Created by startTicker and cancelled and nulled when the countdown ends or the activity is
	 * destroyed; a cancelled Timer cannot be scheduled again, so each countdown builds a new one.
	 */
	private Timer mCountDownTimer;
	private TimerTask task;
	/**
	 * Seconds left in the code countdown; 0 means no countdown is running, which afterTextChanged
	 * checks before enabling the code button.
	 */
	private int second;
	private long lastClickTime = 0;
	private LinearLayout ll_yssm;
	private enum LoginType {
		LOGIN_DUIA, LOGIN_WX,LOGIN_QQ
	}
	/**
	 * Stays LOGIN_DUIA for phone registration and is switched to LOGIN_QQ or LOGIN_WX when an icon
	 * is tapped; onLoginSuccess branches on it.
	 */
	private LoginType state = LoginType.LOGIN_DUIA;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qlqbank_regist);
		activity = this;
		// findByView must run first because initView and setOnclick dereference the view fields it
		// assigns.
		findByView();
		initView();
		setOnclick();
	}

	private ImageView wx_ImageView;
	private ImageView qq_ImageView;

	private void findByView() {
		username = (ClearEditText) findViewById(R.id.username);

		phoneEdit = (ClearEditText) findViewById(R.id.email);
		codeEdit = (ClearEditText) findViewById(R.id.code);
		btn_get_code = (TextView) findViewById(R.id.btn_get_code);
		ll_yssm = (LinearLayout) findViewById(R.id.ll_yssm);
		passwordEdit = (ClearEditText) findViewById(R.id.passwd);
		regist_bt = (Button) findViewById(R.id.regist_bt);
		titleName = (TextView) findViewById(R.id.olqbank_answer_bar_title);
		rightbar = (ImageView) findViewById(R.id.olqbank_answer_right_bar);
		titlebar_q = (LinearLayout) findViewById(R.id.title_bar_qb);
		qq_ImageView = (ImageView) findViewById(R.id.reg_qq);
		wx_ImageView = (ImageView) findViewById(R.id.reg_wei);
	}

	private void initView() {
		titleName.setText("注册");
		rightbar.setVisibility(View.GONE);
		// The code button starts disabled and only afterTextChanged enables it, once the phone
		// field holds at least 11 characters.
		btn_get_code.setEnabled(false);
		btn_get_code
				.setBackgroundResource(R.drawable.bg_btn_getcode_clicked);
	}

	private void setOnclick() {
		regist_bt.setOnClickListener(this);
		titlebar_q.setOnClickListener(this);
		btn_get_code.setOnClickListener(this);
		qq_ImageView.setOnClickListener(this);
		wx_ImageView.setOnClickListener(this);
		phoneEdit.addTextChangedListener(this);
		ll_yssm.setOnClickListener(this);
	}

	/**
	 * Ticks every 1000 ms starting at once on the Timer's thread, so run only changes the counter
	 * and posts a message. For example, with second = 120 the first tick makes it 119 and posts
	 * 513, showing "(119)重新获取"; when it reaches 0 the next tick posts 512, which ends the
	 * countdown. A value above CODE_WAIT_SECONDS also posts 512.
	 */
	private void startTicker() {
		mCountDownTimer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				if (second > 0 && second <= CODE_WAIT_SECONDS) {
					second--;
					countdownHandler.sendEmptyMessage(513);
				} else {
					countdownHandler.sendEmptyMessage(512);
				}
			}
		};
		mCountDownTimer.schedule(task, 0, 1000);
	}

	private final int CODE_WAIT_SECONDS = 120;

	/**
	 * Built on the main thread with the activity, so it uses the main looper and can touch views.
	 * 512 ends the countdown and 513 redraws the remaining seconds.
	 */
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 512:
				// Re-enables the button only if the phone field still has exactly 11 trimmed
				// characters; otherwise it stays disabled until afterTextChanged runs with second
				// at 0.
				if (phoneEdit.getText().toString().trim().length() == 11) {
					btn_get_code.setEnabled(true);
					btn_get_code
							.setBackgroundResource(R.drawable.bg_btn_getcode_normal);
				}
				btn_get_code.setText("获取验证码");
				// Cancelling and nulling both objects stops further ticks and lets onDestroy skip
				// them.
				task.cancel();
				mCountDownTimer.cancel();
				mCountDownTimer = null;
				task = null;
				break;
			case 513:
				btn_get_code.setEnabled(false);
				btn_get_code
						.setBackgroundResource(R.drawable.bg_btn_getcode_clicked);
				btn_get_code.setText("(" + second + ")重新获取");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegistActivity");
		MobclickAgent.onResume(this);
		// Only the WeChat branch of onClick sets this flag. Coming back to this screen after that
		// authorization dismisses the spinner left from showProgressDialog, and the flag is
		// cleared so later resumes don't repeat it.
		if (isoauthlogin) {
			dismissProgressDialog();
			isoauthlogin = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegistActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so no more tick messages reach countdownHandler after the activity is
		// gone.
		if (null != mCountDownTimer) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
		if (null != task) {
			task.cancel();
			task = null;
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Checks run in order and stop at the first failure with a toast. For example, a
		// 5-character password "abc12" shows "请输入6位以上密码". The code must have at least 6
		// characters.
		if (id == R.id.regist_bt) {
			if (CommonUtils.isNetworkAvailable(activity)) {
				String username1 = username.getText().toString();
				String phone = phoneEdit.getText().toString();
				String password = passwordEdit.getText().toString();
				String code = codeEdit.getText().toString();
				if (username1.equals("")) {
					showToast("请输入昵称");
				} else if (CommonUtils.containsSpecialChar(username1)) {
					showToast("昵称包含特殊字符");
				} else if (phone.equals("")) {
					showToast("请输入手机号");
				} else if (!CommonUtils.isMobileNumber(phone)) {
					showToast("手机号格式不正确");
				} else if (password.equals("")) {
					showToast("请输入密码");
				} else if (password.length() < 6) {
					showToast("请输入6位以上密码");
				} else if (code.equals("") || code.length() < 6) {
					showToast("请输入六位数验证码");
				} else {
					showProgressDialog();
					registerWithCode(username1, phone, password, "166", code);
					// Blocks repeat submits while the request is in flight; every registerWithCode
					// callback makes it clickable again.
					regist_bt.setClickable(false);
				}
			} else {
				showToast(getResources().getString(R.string.qbank_no_net));
			}
		} else if (id == R.id.title_bar_qb) {
			finish();
		} else if (id == R.id.btn_get_code) {
			MobclickAgent.onEvent(activity, "注册", "获取验证码");
			if (!CommonUtils.isNetworkAvailable(this)) {
				ToastUtil.show(this, getResources().getString(
								R.string.ssx_no_net), Toast.LENGTH_SHORT);
			} else {
				String phoneNum = phoneEdit.getText().toString().trim();
				String mUserName = username.getText().toString();
				// Uses CommonUtils.isPhoneNumber on the trimmed text, while submit uses
				// isMobileNumber on the untrimmed text.
				boolean isPhone = CommonUtils.isPhoneNumber(phoneNum);
				if (!isPhone) {
					showToast("请输入正确的手机号");
				} else {
					showProgressDialogWithText("请稍后...");
					requestVerifyCode(phoneNum, mUserName);
				}
			}
		} else if (id == R.id.reg_qq) {
			MobclickAgent.onEvent(activity, "注册", "QQ注册");
			state = LoginType.LOGIN_QQ;
			// Authorization is attempted only when the QQ app is installed; otherwise a toast
			// explains why nothing happens.
			boolean boo = CommonUtils.isAppInstalled(getApplicationContext(), "com.tencent.mobileqq");
			if (!boo) {
				showToast(getString(R.string.qq_no_install));
			} else {
				Platform qzone = ShareSDK.getPlatform(getApplicationContext(), QQ.NAME);
				qzone.setPlatformActionListener(this);
				qzone.authorize();
				showProgressDialog();
			}
		} else if (id == R.id.reg_wei) {
			isoauthlogin = true;
			MobclickAgent.onEvent(activity, "注册", "微信注册");
			state = LoginType.LOGIN_WX;
			// Same install check for WeChat before ShareSDK authorization; results come back
			// through onComplete, onError or onCancel.
			boolean boo = CommonUtils.isAppInstalled(getApplicationContext(), "com.tencent.mm");
			if (!boo) {
				showToast(getString(R.string.wechat_no_install));
			} else {
				Platform wechat = ShareSDK.getPlatform(getApplicationContext(), Wechat.NAME);
				showProgressDialog();
				wechat.setPlatformActionListener(this);// 设置分享事件回调
				wechat.SSOSetting(true);
				wechat.authorize();
			}
		} else if (id == R.id.ll_yssm) {
			MobclickAgent.onEvent(activity, "注册", "隐私声明");
			DeviceUtil.openActivity(activity, OlqbankPrivarcyActivity.class);
		}
	}

	private boolean isoauthlogin = false;

	/**
	 * 注册成功后，自动登录
	 * 
	 * @param phone
	 * @param password
	 */

	public void autoLogin(final String phone, final String password) {
		// Logs in with the phone and password just registered. Only a body with state 0 has any
		// effect: the user goes to UserSession, every stored Users row is deleted and this one
		// saved, so the table holds exactly this user with the typed password set. Then
		// onLoginSuccess runs, a toast shows, the activity finishes and a Boolean true is posted
		// on EventBus for any subscriber. A null body or a nonzero state only dismisses the
		// dialog.
		Call<Callback_login> call = ApiClient
				.getService().login(phone, password);
		call.enqueue(new retrofit2.Callback<Callback_login>() {

			@Override
			public void onResponse(
					Call<Callback_login> call,
					Response<Callback_login> response) {
				Callback_login loginCallback = (Callback_login) response
						.body();
				dismissProgressDialog();
				if (loginCallback != null && loginCallback.getState() == 0) {
					try {
						Users user = loginCallback.getResInfo();
						// 将用户信息保存到application中
						UserSession.setUser(user);
						/*
						 * 将用户信息保存到数据库中
						 */
						Users user1 = UserInfo_DB
								.getDB(getApplicationContext()).findFirst(
										Selector.from(Users.class).where("id",
												"=", user.getId()));
						// Both branches leave the same single saved row; the first also logs the
						// previously stored record.
						if (user1 != null) {
							user.setPassword(password);
							UserInfo_DB.getDB(getApplicationContext())
									.deleteAll(Users.class);
							UserInfo_DB.getDB(getApplicationContext())
									.saveOrUpdate(user);
							LogUtils.e(user1.toString());
						} else {
							user.setEmail(user.getEmail());
							user.setPassword(password);
							UserInfo_DB.getDB(getApplicationContext())
									.deleteAll(Users.class);
							UserInfo_DB.getDB(getApplicationContext())
									.saveOrUpdate(user);
						}
						onLoginSuccess(user);
					} catch (DbException e) {
					}
					showToast("自动登录成功");
					dismissProgressDialog();
					finish();
					EventBus.getDefault().post(new Boolean(true));

				}
			}

			@Override
			public void onFailure(
					Call<Callback_login> call,
					Throwable t) {
				// Re-enables the register button, since registerWithCode's own success branch
				// already restored it.
				regist_bt.setClickable(true);
				showToast("网络请求失败");
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Fewer than 11 trimmed characters always disables the button. At 11 or more it is enabled
		// only when second is 0, so editing the number during a countdown cannot re-enable it
		// early.
		if (phoneEdit.getText().toString().trim().length() < 11) {

			btn_get_code.setEnabled(false);
			btn_get_code
					.setBackgroundResource(R.drawable.bg_btn_getcode_clicked);

		} else {
			if (second == 0) {
				btn_get_code.setEnabled(true);
				btn_get_code
						.setBackgroundResource(R.drawable.bg_btn_getcode_normal);
			}

		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> HashMap) {
		dismissProgressDialog();
		// arg1 encodes the outcome for handlePlatformResult: 1 here for success, 2 in onError, 3
		// in onCancel. arg2 carries the action and obj the Platform.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		dismissProgressDialog();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		handler.sendMessage(msg);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		dismissProgressDialog();
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		handler.sendMessage(msg);
	}

	/**
	 * Waits 100 ms on the main thread, then handles the result only if CommonUtils.isTopActivity
	 * reports this activity on top; otherwise the message is dropped.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (CommonUtils.isTopActivity(getApplicationContext(), QlqbankRegistActivity.class.getName()))
				handlePlatformResult(msg);
		}
	};

	/**
	 * On success, builds the account key from the platform name plus its user id. For example,
	 * WeChat with openID "abc" gives "WEIXIN_abc", QQ or QZone gives "QQ_abc", and any other
	 * platform gives "XIAOMI_abc". The key goes to loginWithPlatform along with the nickname and
	 * icon.
	 */
	private void handlePlatformResult(Message msg) {
		Platform platform = (Platform) msg.obj;
		switch (msg.arg1) {
		case 1: {// login success
			if (platform != null) {
				String openID = platform.getDb().getUserId();
				platform.getDb().getToken();
				String nickname = platform.getDb().get("nickname").trim();
				String email = platform.getDb().get("email");
				String headImg = platform.getDb().getUserIcon();
				String type = null;
				showToast(getString(R.string.oauth_fail_please_wait));
				Log.e("tag", "登录返回的额数据" + platform.getDb().toString());
				if (platform.getName().equals(QQ.NAME)
						|| platform.getName().equals(QZone.NAME)) {
					type = "QQ_" + openID;
				} else if (platform.getName().equals(Wechat.NAME)) {
					type = "WEIXIN_" + openID;
				} else {
					type = "XIAOMI_" + openID;
				}
				// 执行第三方登录
				loginWithPlatform(type, nickname, headImg, email);
				showProgressDialog();
			}
		}
			break;
		case 2: {// login fail
			dismissProgressDialog();
			showToast(getString(R.string.oauth_fail));
		}
			break;
		// A cancelled authorization only hides the keyboard and the spinner.
		case 3: {
			CommonUtils.hideSoftInput(this);
			dismissProgressDialog();
		}
		default:
			break;
		}
	}

	/**
	 * Sends the built key, nickname, fixed "168" value and icon URL. Only a body with state 0
	 * proceeds: it saves the response's isRegist through PrefsUtil, stores the user in
	 * UserSession, and replaces the Users table with this user as autoLogin does, but without a
	 * password. Then it calls onLoginSuccess and finishes. A null body or other state only
	 * dismisses the dialog.
	 */
	private void loginWithPlatform(String type, String nickName,
			String headimge, String email) {
		Call<OtherUserLogin> call = ApiClient.getService().otherUserLogin(type,
				nickName, "168", headimge);
		call.enqueue(new retrofit2.Callback<OtherUserLogin>() {
			@Override
			public void onResponse(Call<OtherUserLogin> call,
					retrofit2.Response<OtherUserLogin> response) {
				OtherUserLogin otherUserLogin = (OtherUserLogin) response
						.body();
				dismissProgressDialog();
				if (otherUserLogin != null && otherUserLogin.getState() == 0) {
					Users user;
					try {
						PrefsUtil.save(getApplicationContext(),
								"isRegist", otherUserLogin.getIsRegist());
						user = otherUserLogin.getResInfo();
						// 将用户信息保存到application中
						UserSession.setUser(user);
						/*
						 * 将用户信息保存到数据库中
						 */
						Users user1 = UserInfo_DB.getDB(
								getApplicationContext()).findFirst(
								Selector.from(Users.class).where("id", "=",
										user.getId()));
						if (user1 != null) {
							UserInfo_DB.getDB(getApplicationContext())
									.deleteAll(Users.class);
							UserInfo_DB.getDB(getApplicationContext())
									.saveOrUpdate(user);
							LogUtils.e(user1.toString());
						} else {
							user.setEmail(user.getEmail());
							UserInfo_DB.getDB(getApplicationContext())
									.deleteAll(Users.class);
							UserInfo_DB.getDB(getApplicationContext())
									.saveOrUpdate(user);
						}
						onLoginSuccess(user);
					} catch (DbException e) {
					}
					finish();
					showToast("登录成功");
				}
			}

			@Override
			public void onFailure(Call<OtherUserLogin> call,
					Throwable t) {
				showToast("网络请求失败");
				dismissProgressDialog();

			}
		});

	}

	/**
	 * 第三方登录成功，以及本地登录成功
	 * 
	 * @param user
	 */
	private void onLoginSuccess(Users user) {
		// Third-party logins set is_login, save the session, pass the user to LiveHelper and track
		// the login. The route then depends on PrefUtils' isRegist int (default -1) and the stored
		// mobile. isRegist 0 with no mobile opens CheckMobileActivity, with a mobile it opens
		// home. Any other value with no mobile opens PerfectActivity with the user and
		// fromre=true, otherwise home.
		if (!state.equals(LoginType.LOGIN_DUIA)) {
			PrefUtils.putBoolean(this, "is_login", true);
			UserSession.saveUser(user, activity);

			LiveHelper.setUserInfo(user);

			StatisticsUtils.trackLogin(user.getId(), "", "");

			if (PrefUtils.getInt(this, "isRegist", -1) == 0) {
				finish();
				if (TextUtils.isEmpty(UserSession.getUser().getMobile())) {
					startActivity(new Intent(this, CheckMobileActivity.class));
				} else {
					Intent i = new Intent(this, OlqbankHomeActivity_.class);
					// FLAG_ACTIVITY_CLEAR_TOP brings an existing home screen forward and removes
					// activities above it instead of stacking a new copy.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			} else {
				if (TextUtils.isEmpty(UserSession.getUser().getMobile())) {
					finish();
					Intent intent = new Intent(this, PerfectActivity.class);
					intent.putExtra("userInfo", UserSession.getUser());
					intent.putExtra("fromre", true);
					startActivity(intent);
				} else {
					Intent i = new Intent(this, OlqbankHomeActivity_.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
		} else {
			// 本地登录
			PrefUtils.putBoolean(this, "is_login", true);
			// Phone registration does the same session, flag and tracking steps, then goes
			// straight to home without checking the mobile.
			UserSession.saveUser(user, activity);
			LiveHelper.setUserInfo(user);

			StatisticsUtils.trackLogin(user.getId(), "", "");
			DeviceUtil.launchActivity(this, OlqbankHomeActivity_.class);
		}
	}
/*带验证码的注册接口*/
	public void registerWithCode(final String username, final String phone, final String passwd,final String channelId, final String authCode) {
		// Posts the registration with the given channel id and a fixed 3. A null body shows
		// "服务器异常"; otherwise the server's stateInfo is toasted and the button re-enabled before
		// the state is checked.
		Call<Callback_checkCode> call = ApiClient
				.getService().register(username, phone, passwd, channelId, 3, authCode);
		call.enqueue(new retrofit2.Callback<Callback_checkCode>() {

			@Override
			public void onResponse(Call<Callback_checkCode> call,
					Response<Callback_checkCode> response) {
				Callback_checkCode checkCode = (Callback_checkCode) response
						.body();
				dismissProgressDialog();
				if (checkCode == null) {
					regist_bt.setClickable(true);
					showToast("服务器异常");
					return;
				}
				showToast(checkCode.getStateInfo());
				regist_bt.setClickable(true);
				if (checkCode.getState() == 0) {
					MobclickAgent.onEvent(activity, "注册", "成功");
					// Reads phone and password again from the fields, trimming the phone, rather
					// than using the parameters. autoLogin is asynchronous, so the registration
					// tracking below runs before the login result arrives.
					autoLogin(phoneEdit.getText().toString().trim(), passwordEdit.getText().toString());
					Users user = checkCode.getResInfo();
					StatisticsUtils.trackRegist(user.getId(), user.getMobile(), phone, "", username, "", "", "", "", "");
				} else {
					MobclickAgent.onEvent(activity, "注册", "失败");
					// A nonzero state shows stateInfo a second time through a plain Toast after
					// the showToast above.
					Toast.makeText(activity, checkCode.getStateInfo(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Call<Callback_checkCode> call, Throwable t) {
				MobclickAgent.onEvent(activity, "注册", "失败");
				regist_bt.setClickable(true);
				showToast("网络请求失败");
				dismissProgressDialog();
			}
		});
	}
	/**
	 * 获取服务器验证码接口
	 */
	private void requestVerifyCode(String mobile, String realName) {
		// Asks the server to text a code to the trimmed phone number, passing the nickname field
		// and a fixed 14. Only state 0 sets second to 120 and starts the countdown; every other
		// state only shows a toast and leaves the code button enabled.
		Call<BaseModle<VercodeResInfo>> call = ApiClient.getService()
				.sendVerifyCode(14, mobile, realName);

		call.enqueue(new retrofit2.Callback<BaseModle<VercodeResInfo>>() {

			@Override
			public void onResponse(
					Call<BaseModle<VercodeResInfo>> call,
					Response<BaseModle<VercodeResInfo>> response) {
				dismissProgressDialog();
				if (response != null && response.body() != null) {
					switch (response.body().getState()) {
					case -2:
						showToast("手机号码格式错误");
						break;
					case -1:
						showToast("数据异常");
						break;
					case 0:
						showToast(getResources().getString(
								R.string.send_to_phone_vercode));
						second = 120;
						startTicker();
						break;
					case -8:
						showToast("手机号码有误");
						break;
					case -7:
						showToast("手机号未注册");
						break;
					case -4:
						// For state -4, a resInfo code equal to "160040" shows the daily-limit
						// toast, any other code shows the server's message, and a missing resInfo
						// shows a generic retry toast.
						if (response.body().getResInfo() != null) {
							if (response.body().getResInfo().getCode()
									.equals("160040")) {
								showToast("今日验证码已达上限");
							} else {
								showToast(response.body().getResInfo().getMsg());
							}
						} else {
							showToast("验证码发送失败，请稍后再试");
						}
						break;

					default:
						showToast(response.body().getStateInfo());
						break;
					}
				} else {
					showToast("服务器异常");
				}
			}

			@Override
			public void onFailure(Call<BaseModle<VercodeResInfo>> call,
					Throwable t) {
				dismissProgressDialog();
				showToast(getResources().getString(
						R.string.request_fail));
			}
		});
	}
}
