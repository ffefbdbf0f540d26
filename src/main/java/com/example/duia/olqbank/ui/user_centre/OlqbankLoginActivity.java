/*
 * Signs a user in with an account and password, or through WeChat, QQ or Xiaomi authorization,
 * then stores the returned user locally and closes. Every click goes through onClick. Password
 * login calls loginWithPassword directly. WeChat and QQ authorize through ShareSDK, whose
 * callbacks post a Message to resultHandler. Xiaomi fetches a token and profile on a background
 * thread, then hands the profile to the UI thread. Each path ends in a Retrofit request whose
 * success replaces the stored Users row, sets "is_login" and finishes the screen, unless the user
 * lacks a mobile number, in which case PerfectActivity opens instead.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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

import com.evdanix.statistics.util.StatisticsUtils;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.api.ApiClient;
import com.example.duia.olqbank.bean.Callback_login;
import com.example.duia.olqbank.bean.OlqbankXMLoginMessage;
import com.example.duia.olqbank.bean.OtherUserLogin;
import com.example.duia.olqbank.bean.Users;
import com.example.duia.olqbank.db.UserInfo_DB;
import com.example.duia.olqbank.utils.CommonUtils;
import com.example.duia.olqbank.utils.DeviceUtil;
import com.example.duia.olqbank.utils.LiveHelper;
import com.example.duia.olqbank.utils.PrefUtils;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.ui.BaseActivity;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;
import com.garvador.app.Tiiku.Duia.KJZ.view.EmailAutoCompleteTextView;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.account.openauth.XiaomiOAuthException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity
public class OlqbankLoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

	// 账号编辑框
	private EmailAutoCompleteTextView emailInput;
	// 密码编辑框
	private ClearEditText passwordInput;
	// 注册按钮
	private TextView registerButton;
	//登录按钮
	private TextView loginButton;
	// 微信登录按钮
	private ImageView weixinLoginIcon;
	// qq登录按钮
	private ImageView qqLoginIcon;
	// 小米登录
	private ImageView xmLoginIcon;
	private LinearLayout privacyLayout;
	private String tag = OlqbankLoginActivity.class.getSimpleName();
	private TextView titleView;
	private TextView rightBarText;
	private ImageView rightBarIcon;
	private LinearLayout titleBar;

	private enum LoginType {
		LOGIN_DUIA,LOGIN_WX,LOGIN_QQ
	}

	private OlqbankLoginActivity activity;
	private LoginType loginType = LoginType.LOGIN_DUIA;
	/**
	 * Set only after WeChat authorize starts; onResume consumes it so the progress dialog is
	 * closed on return to this screen even if no ShareSDK callback has arrived.
	 */
	private boolean pendingOauthResult = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_olqbank_login);
		// Registration lets onEventMainThread finish this screen; onDestroy unregisters so the bus
		// no longer holds the activity.
		EventBus.getDefault().register(this);
		this.activity = this;
		// Order matters: setupTitleBar and bindListeners dereference the view fields that
		// initViews fills, so they would throw a NullPointerException if run first.
		initViews();
		setupTitleBar();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OlqbankLoginActivity");
		MobclickAgent.onResume(activity);
		// Reset before acting so the keyboard and dialog cleanup runs once per WeChat
		// authorization, not on every later resume.
		if (pendingOauthResult) {
			pendingOauthResult = false;
			CommonUtils.hideSoftKeyboard(activity);
			dismissProgressDialog();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OlqbankLoginActivity");
		MobclickAgent.onPause(activity);
	}

	/**
	 * Any Boolean posted on the bus finishes this screen, whatever its value, delivered on the
	 * main thread by EventBus convention.
	 */
	public void onEventMainThread(Boolean event) {
		this.finish();
	}

	private void initViews() {
		emailInput = (EmailAutoCompleteTextView) findViewById(R.id.email);
		passwordInput = (ClearEditText) findViewById(R.id.passwd);
		loginButton = (TextView) findViewById(R.id.login_bt);
		registerButton = (TextView) findViewById(R.id.go_regist);
		weixinLoginIcon = (ImageView) findViewById(R.id.weixin_login);
		qqLoginIcon = (ImageView) findViewById(R.id.qq_login);
		xmLoginIcon = (ImageView) findViewById(R.id.xm_login);
		titleView = (TextView) findViewById(R.id.olqbank_answer_bar_title);
		rightBarText = (TextView) findViewById(R.id.tv_right_bar);
		rightBarIcon = (ImageView) findViewById(R.id.olqbank_answer_right_bar);
		titleBar = (LinearLayout) findViewById(R.id.title_bar_qb);
		privacyLayout = (LinearLayout)findViewById(R.id.ll_yssm);
	}

	private void setupTitleBar() {
		// ShareSDK is initialised here, before bindListeners makes the WeChat and QQ icons
		// clickable, so getPlatform is never reached first.
		ShareSDK.initSDK(this);
		rightBarText.setVisibility(View.VISIBLE);
		titleView.setText("登录");
		rightBarText.setText("忘记密码");
		rightBarIcon.setVisibility(View.GONE);
	}

	private void bindListeners() {
		//登录按钮监听
		loginButton.setOnClickListener(this);
		// 注册按钮监听
		registerButton.setOnClickListener(this);
		privacyLayout.setOnClickListener(this);

		rightBarText.setOnClickListener(this);
		// Tapping anywhere on the title bar closes the screen through the title_bar_qb branch of
		// onClick.
		titleBar.setOnClickListener(this);
		weixinLoginIcon.setOnClickListener(this);
		qqLoginIcon.setOnClickListener(this);
		xmLoginIcon.setOnClickListener(this);
	}

	@Override
	 public void onClick(View v) {
		// One listener serves all views; the clicked view's id chooses the branch, and ids with no
		// branch are ignored.
		int id = v.getId();
		if (id == R.id.login_bt) {
			MobclickAgent.onEvent(activity, "登录", "登录");
			// 判断网络是否可用
			if (!CommonUtils.isNetworkAvailable(activity)) {
				showToast(getResources().getString(R.string.qbank_no_net));
				return;
			}
			// Trimming makes whitespace-only input count as empty, so "  " for either field shows
			// the empty-field toast and sends nothing.
			String account = emailInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
				showToast("账号或密码不能为空");
				return;
			}
			CommonUtils.hideSoftKeyboard(OlqbankLoginActivity.this);
			// The dialog shown here is dismissed in both callbacks of loginWithPassword.
			showProgressDialog();
			loginWithPassword(account, password);

		} else if (id == R.id.go_regist) {
			if (!CommonUtils.isNetworkAvailable(activity)) {
				showToast(getResources().getString(R.string.qbank_no_net));
				return;
			}
			DeviceUtil.openActivity(activity, QlqbankRegistActivity_.class);
		} else if (id == R.id.tv_right_bar) {
			MobclickAgent.onEvent(activity, "登录", "忘记密码");
			DeviceUtil.openActivity(activity, OlqbankEmailActivity_.class);
		} else if (id == R.id.title_bar_qb) {
			finish();
		} else if (id == R.id.weixin_login) {
			MobclickAgent.onEvent(activity, "登录", "微信登录");
			loginType = LoginType.LOGIN_WX;
			// The install check comes before the dialog and authorize, so a missing WeChat app
			// only toasts; loginType is already set either way.
			if(!CommonUtils.isAppInstalled(getApplicationContext(),"com.tencent.mm")){
				showToast(getString(R.string.wechat_no_install));
				return;
			}
			Platform weixin = ShareSDK.getPlatform(getApplicationContext(),Wechat.NAME);
			showProgressDialog();
			weixin.setPlatformActionListener(this);
			weixin.SSOSetting(true);
			weixin.authorize();
			Log.e(tag,"weixin login start");
			// Flag raised only after authorize is called, so onResume can clean up when the user
			// comes back from WeChat.
			pendingOauthResult = true;
		} else if (id == R.id.qq_login) {
			loginType = LoginType.LOGIN_QQ;
			MobclickAgent.onEvent(activity, "登录", "QQ登录");
			if(!CommonUtils.isAppInstalled(getApplicationContext(),"com.tencent.mobileqq")){
				showToast(getString(R.string.qq_no_install));
				return;
			}
			Platform qq = ShareSDK.getPlatform(getApplicationContext(),QQ.NAME);
			qq.setPlatformActionListener(this);
			// Unlike WeChat, no pending flag is set, so only a ShareSDK callback closes this
			// dialog.
			qq.authorize();
			showProgressDialog();
		} else if (id == R.id.xm_login) {
			// startXiaomiLogin returns at once because the blocking work is @Background; the
			// dialog is then closed by onOauthCancelled, onOauthFailed or the loginWithThirdParty
			// callbacks.
			startXiaomiLogin();
			showProgressDialog();
		} else if (id == R.id.ll_yssm) {
			MobclickAgent.onEvent(activity, "登录", "隐私声明");
			DeviceUtil.openActivity(activity, OlqbankPrivarcyActivity.class);
		}
	}

	/**
	 * appId feeds both the token request and the profile call in handleXiaomiAuthorization, so
	 * both must carry the same value.
	 */
	private long appId = 0L;
	private String redirectUri = "http://www.redirect.example/";
	private void startXiaomiLogin(){
		XiaomiOAuthorize builder = new XiaomiOAuthorize()
				.setAppId(appId)
				.setRedirectUrl(redirectUri)
				.setScope(new int[]{1});
		// startGetAccessToken returns a future right away; the result is read on the worker
		// thread.
		XiaomiOAuthFuture<XiaomiOAuthResults> authFuture = builder.startGetAccessToken(this);
		handleXiaomiAuthorization(authFuture);
	}

	@Background
	public void handleXiaomiAuthorization(XiaomiOAuthFuture<XiaomiOAuthResults> authFuture) {
		try {
			XiaomiOAuthResults authResult = authFuture.getResult();
			if (authResult.hasError()) {
				authResult.getErrorCode();
				authResult.getErrorMessage();
				onOauthFailed();
			} else {
				String accessToken = authResult.getAccessToken();
				String refreshToken = authResult.getMacKey();
				String userIdInLong = authResult.getMacAlgorithm();
				// The token, mac key and mac algorithm from the first result are passed in that
				// order to call the profile endpoint.
				XiaomiOAuthFuture<String> requestFuture = new XiaomiOAuthorize().callOpenApi(activity, appId, "/user/profile", accessToken, refreshToken, userIdInLong);
				try {
					String result = requestFuture.getResult();
					Gson gson = new Gson();
					// The raw profile JSON is parsed by Gson into OlqbankXMLoginMessage, then
					// passed to the UI thread.
					OlqbankXMLoginMessage message = gson.fromJson(result, OlqbankXMLoginMessage.class);
					handleXiaomiProfile(message);
				} catch (IOException | XiaomiOAuthException ex) {
					onOauthFailed();
				} catch (OperationCanceledException ex) {
					onOauthCancelled();
				}
			}
		} catch (IOException ex) {
			onOauthFailed();
		} catch (OperationCanceledException ex) {
			onOauthCancelled();
		} catch (XiaomiOAuthException ex) {
			onOauthFailed();
		}
	}

	@UiThread
	public void onOauthCancelled() {
		dismissProgressDialog();
	}

	@UiThread
	public void onOauthFailed() {
		dismissProgressDialog();
		showToast(getString(R.string.oauth_fail));
	}

	@UiThread
	public void handleXiaomiProfile(OlqbankXMLoginMessage message) {
		//获取小米用户信息
		if (message.getCode() == 0) {
			String openId = "XIAOMI_" + message.getData().getUserId();
			String nickName = message.getData().getMiliaoNick();
			String icon = message.getData().getMiliaoIcon();
			showToast(getString(R.string.oauth_fail_please_wait));
			loginWithThirdParty(openId,nickName,icon,"");

		}
	}

		/**
		 * 账号密码登录
		 * */
		public void loginWithPassword(final String account, final String password) {

			// Retrofit's enqueue runs the request off the main thread and delivers both callbacks
			// on the main thread, so the views and the dialog can be touched there.
			Call<Callback_login> call = ApiClient.getService().login(account, password);
			call.enqueue(new Callback<Callback_login>() {
				@Override
				public void onResponse(Call<Callback_login> call, Response<Callback_login> response) {
					Callback_login login = response.body();
					Users user_;
					// Dismissed before any branch, so every outcome below leaves the dialog
					// closed.
					dismissProgressDialog();
					// A null body, such as from a non-2xx response, is reported like a network
					// failure.
					if (login == null) {
						OlqbankLoginActivity.this.showToast("网络请求失败");
						return;
					}
					// State 0 is success; any other state shows the server's stateInfo text.
					switch (login.getState()) {
						case 0:
							try {
								user_ = login.getResInfo();
								// The session user is set before the database work, so it holds
								// the user even if that work throws.
								UserSession.setUser(user_);
								// 从数据库取出信息
								Users u = UserInfo_DB.getDB(getApplicationContext()).findFirst(
										Selector.from(Users.class).where("id", "=", user_.getId()));
								// 第一次保存userEmail
								if (u != null) {
									// Both branches store the typed password and delete every
									// Users row before saving, so the table holds at most this one
									// user; the looked-up row is only logged.
									user_.setPassword(password);
									UserInfo_DB.getDB(getApplicationContext()).deleteAll(Users.class);
									UserInfo_DB.getDB(getApplicationContext()).saveOrUpdate(user_);
									LogUtils.e(u.toString());
								} else {
									user_.setEmail(user_.getEmail());
									user_.setPassword(password);
									UserInfo_DB.getDB(getApplicationContext()).deleteAll(Users.class);
									UserInfo_DB.getDB(getApplicationContext()).saveOrUpdate(user_);
								}

								// Without a mobile number, PerfectActivity receives the user and
								// the method returns early. "is_login" is not set, and this screen
								// neither finishes nor toasts.
								if (TextUtils.isEmpty(user_.getMobile())) {
									Intent intent = new Intent(OlqbankLoginActivity.this, PerfectActivity.class);
									intent.putExtra("userInfo", user_);
									OlqbankLoginActivity.this.startActivity(intent);
									return;
								} else {
									PrefUtils.putBoolean(getApplicationContext(), "is_login", true);
									UserSession.onLoginSuccess(user_, activity);

									LiveHelper.setUserInfo(user_);
									StatisticsUtils.trackLogin(user_.getId(),"","");
								}

							} catch (DbException e) {
							}
							// Runs after the try, so finish and the success toast also happen when
							// a DbException was caught.
							OlqbankLoginActivity.this.finish();
							showToast("登录成功");
							break;
						default:
							Toast.makeText(activity, login.getStateInfo(), Toast.LENGTH_SHORT).show();
							break;
					}
				}

				@Override
				public void onFailure(Call<Callback_login> call, Throwable t) {
					OlqbankLoginActivity.this.showToast("网络请求失败");
					dismissProgressDialog();
				}
			});
		}


	/**
	 * @Title: loginWithThirdParty
	 * @Description:三方账号登录 微信、QQ、小米
	 * */
	private void loginWithThirdParty(String openId,String nickName,String photo,final String loginEmail){
		// openId already carries its platform prefix; loginEmail is only written to the log below.
		Call<OtherUserLogin> call = ApiClient.getService().otherUserLogin(openId,nickName, "168",photo);
		call.enqueue(new Callback<OtherUserLogin>() {
			@Override
			public void onResponse(Call<OtherUserLogin> call, Response<OtherUserLogin> response) {
				OtherUserLogin login = response.body();
				Users u;
				dismissProgressDialog();
				if (login == null) {
					OlqbankLoginActivity.this.showToast("网络请求失败");
					return;
				}

				// State 0 proceeds; any other state just leaves the dialog dismissed with no
				// message.
				switch (login.getState()) {
					case 0:
						try {
							u = login.getResInfo();
							// 判断是否绑定手机号
							if (TextUtils.isEmpty(u.getMobile())) {
								Intent intent = new Intent(OlqbankLoginActivity.this, PerfectActivity.class);
								intent.putExtra("userInfo", u);
								OlqbankLoginActivity.this.startActivity(intent);
								return;
							}
							UserSession.setUser(u);
							// 从数据库取出信息
							Users user = UserInfo_DB.getDB(getApplicationContext()).findFirst(
									Selector.from(Users.class).where("id", "=", u.getId()));
							// 第一次保存userEmail
							if (user != null) {
								Log.e(tag ,"email  u:"+loginEmail+"  use:"+u.getEmail());
								// Same single-row replacement as the password flow, but no
								// password is stored for third-party users.
								UserInfo_DB.getDB(getApplicationContext()).deleteAll(Users.class);
								UserInfo_DB.getDB(getApplicationContext()).saveOrUpdate(u);
								LogUtils.e(user.toString());
							} else {
								Log.e(tag,"email userServer:"+loginEmail+"  use:"+u.getEmail());
								u.setEmail(u.getEmail());
								UserInfo_DB.getDB(getApplicationContext()).deleteAll(Users.class);
								UserInfo_DB.getDB(getApplicationContext()).saveOrUpdate(u);
							}

							PrefUtils.putBoolean(getApplicationContext(), "is_login",
									true);
							UserSession.onLoginSuccess(u, activity);

							LiveHelper.setUserInfo(u);
							StatisticsUtils.trackLogin(u.getId(),"","");
						} catch (DbException e) {
						}
						OlqbankLoginActivity.this.finish();
						showToast("登录成功");
						break;
					default:
						break;
				}
			}

			@Override
			public void onFailure(Call<OtherUserLogin> call, Throwable t) {
				OlqbankLoginActivity.this.showToast("网络请求失败");
				dismissProgressDialog();
			}
		});
	}

	/**
	 * Created as a field of the activity on the main thread, so handleMessage runs there whatever
	 * thread ShareSDK calls back on.
	 */
	private Handler resultHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {
				// After a 100 ms pause, the result is handled only if this activity is still on
				// top; otherwise the message is dropped.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(CommonUtils.isActivityOnTop(getApplicationContext(),OlqbankLoginActivity.class.getName()))
				handleThirdPartyResult(msg);
		}
	};

	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
		Log.e(tag,"授权 onComplete");
		dismissProgressDialog();
		Message msg = new Message();
		msg.arg1 = 4;
		msg.arg2 = i;
		msg.obj = platform;
		resultHandler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		Log.e(tag,"授权 onError");
		dismissProgressDialog();
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = i;
		msg.obj = platform;
		resultHandler.sendMessage(msg);
	}

	@Override
	public void onCancel(Platform platform, int i) {
		Log.e(tag,"授权 onCancel");
		dismissProgressDialog();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = i;
		msg.obj = platform;
		resultHandler.sendMessage(msg);
	}

	/**
	 * Turns the posted outcome into UI. Cancel hides the keyboard and dialog, error adds a toast,
	 * and success builds a prefixed openId and starts the server login.
	 */
	private void handleThirdPartyResult(Message msg){
		Platform platform = (Platform) msg.obj;
		switch (msg.arg1) {
			case 2: {
				Log.e(tag,"threeLoginResult 取消");
				CommonUtils.hideSoftKeyboard(this);
				dismissProgressDialog();
			}
			break;
			case 3: {
				Log.e(tag,"threeLoginResult 失败");
				dismissProgressDialog();
				showToast(getString(R.string.oauth_fail));
			}
			break;
			case 4: {
				Log.e(tag,"threeLoginResult 成功");
				if (platform != null) {
					String openId = platform.getDb().getUserId();
					platform.getDb().getToken();
					// The nickname is trimmed before it is sent.
					String nickname = platform.getDb().get("nickname").trim();
					String email = platform.getDb().get("email");
					String photo = platform.getDb().getUserIcon();
					showToast(getString(R.string.oauth_fail_please_wait));
					Log.e(tag,"登录返回的额数据"+platform.getDb().toString());
					// The prefix keeps ids from different platforms apart. A user id "abc" from QQ
					// or QZone becomes "QQ_abc", from WeChat "WEIXIN_abc", and from any other
					// platform "XIAOMI_abc".
					if (platform.getName().equals(QQ.NAME) ||
							platform.getName().equals(QZone.NAME)) {
						//QQ
						openId = "QQ_" + openId;
					} else if(platform.getName().equals(Wechat.NAME)){
						//微信
						openId = "WEIXIN_" + openId;
					} else {
						//小米
						openId = "XIAOMI_" + openId;
					}
					loginWithThirdParty(openId,nickname,photo,email);
					// Shown after enqueue, but the Retrofit callback is posted to this same main
					// thread, so it runs after this show and its dismissProgressDialog closes the
					// dialog.
					showProgressDialog();
				}
			}
			break;
		}
	}

}
