/*
 * Runs the app's main screen: a sliding side menu, three tabs (question bank, live, personal) that
 * show and hide three fragments in one container, and a title bar whose share or consult button
 * depends on VIP state. onCreate wires the menu, views, update check, a background
 * database-version check and a live-broadcast receiver. Each onResume refreshes the visible
 * fragment and header, recomputes score-change flags on a worker thread, loads an important notice
 * for non-VIP users, and refreshes the VIP SKU list from the server or from a cached
 * comma-separated preference. The VIP result goes into the stored user, the session and the live
 * config, then back into refreshTabView. Callbacks from Retrofit, push, the chat SDK, EventBus and
 * broadcasts all write shared fields such as pushMessage, replyCount and the score flags.
 */
package com.example.duia.olqbank.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.uiapi.XNSDKListener;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorInflater;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.evdanix.droidfix.DroidHotFix;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.living_sdk.living.cache.LivingCache;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.zhibo.bean.Msgdesc;
import com.evdanix.zhibo.bean.VideoList;
import com.evdanix.r_zhibo.config.LiveConfig;
import com.evdanix.zhibo.zhibo.ZhiboFragment;
import com.evdanix.r_zhibo.util.NotifyActions;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.api.ApiClient;
import com.example.duia.olqbank.api.DbVersionApi;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.example.duia.olqbank.bean.Callback_bean;
import com.example.duia.olqbank.bean.LiveBean;
import com.example.duia.olqbank.bean.MessageCache;
import com.example.duia.olqbank.bean.OnlineGetDBVersionBean;
import com.example.duia.olqbank.bean.PushMessageInfo;
import com.example.duia.olqbank.bean.UserPaperAnswer;
import com.example.duia.olqbank.bean.Users;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.db.MessageCacheDao;
import com.example.duia.olqbank.db.UserInfo_DB;
import com.example.duia.olqbank.db.UserPaperAnswer_Dao;
import com.example.duia.olqbank.db.Userpaper_Dao;
import com.example.duia.olqbank.handler.MessageCallback;
import com.example.duia.olqbank.ui.find.WebTeacherActivity;
import com.example.duia.olqbank.ui.home.HomeFragment;
import com.example.duia.olqbank.ui.home.TikuFragment;
import com.example.duia.olqbank.ui.user_centre.MeFragment;
import com.example.duia.olqbank.ui.user_centre.OlqbankLoginActivity_;
import com.example.duia.olqbank.utils.AppInfoUtils;
import com.example.duia.olqbank.utils.CommonUtils;
import com.example.duia.olqbank.utils.DeviceUtil;
import com.example.duia.olqbank.utils.FileUtils;
import com.example.duia.olqbank.utils.ImageLoader;
import com.example.duia.olqbank.utils.LiveHelper;
import com.example.duia.olqbank.utils.LoginUtils;
import com.example.duia.olqbank.utils.PrefUtils;
import com.example.duia.olqbank.utils.ServiceLauncher;
import com.example.duia.olqbank.view.OlqbankUpdateDialog;
import com.garvador.app.Tiiku.Duia.KJZ.slidingmenu.SlidingMenu;
import com.example.welcome_banner.ScoreTestPage;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主页
 */
@EActivity
public class OlqbankHomeActivity extends BaseActivity implements View.OnClickListener, ZhiboFragment.JumpWebMessageListener{
	/**
	 * Title-bar and chat-badge views, all looked up in initViews, so they are null until it has
	 * run.
	 */
	private SimpleDraweeView menuIcon, xiaonengTip,xiaonengRedPoint , userAvatar, consultIcon, shareIcon;
	private RelativeLayout applyLayout;
	private RelativeLayout shareLayout, consultLayout;
	public RadioGroup tabGroup;
	RadioButton tikuRadio, zhiboRadio, meRadio;
	public TextView subjectText, difficultyText;
	/**
	 * Set first in onCreate and used as the Context inside anonymous classes and the worker
	 * thread, where this would name the inner object.
	 */
	public OlqbankHomeActivity self;
	public BaseFragment fragmentHome, fragmentMe;
	public ZhiboFragment fragmentLive;
	public TikuFragment fragmentTiku;
	public SlidingMenu slidingMenu;
	/**
	 * Kept in tab order (tiku, live, me); switchFragment walks this list to decide what to show
	 * and hide.
	 */
	private List<Fragment> fragments;
	private LinearLayout homeTab;

	private LinearLayout messageLayout;
	private LinearLayout messageAnim;
	private SimpleDraweeView messageImg;
	private ImageView closeMsgIcon;

	/**
	 * Holds the latest important-notice request; each loadImportantMessage call replaces it.
	 */
	private Call<BaseModle<PushMessageInfo>> messageCall;
	private static final File TIKU_PIC_DIR = new File(Environment.getExternalStorageDirectory() + "/TIKU/picImages/");
	
	/**
	 * Written by the worker thread in loadForecastData; their sum is compared against a stored
	 * per-subject value to detect a change.
	 */
	int forecastScoreA, forecastScoreB, forecastScoreC;
	List<UserPaperAnswer> answerList;
	ArrayList<Integer> userPaperScores;
	/**
	 * When true, loadForecastData also asks the server for the reply count and keeps pendingCount
	 * instead of zeroing it.
	 */
	boolean needsFetch;
	/**
	 * One of the inputs to the reminder decision; loadForecastData sets it to 0 unless needsFetch
	 * is true and shouldSkipUpdate returns true.
	 */
	int pendingCount;
	private PushMessageInfo pushMessage;
	/**
	 * Loaded from resources in playMessageAnim; the bounce set starts only when the entry set
	 * ends.
	 */
	AnimatorSet msgInAnim, msgBounceAnim;

	/**
	 * 0 = question bank, 1 = live, 2 = personal, as returned by currentTabIndex; the initial 1
	 * holds only until the first refreshTabView.
	 */
	public int currentTab = 1;
	/**
	 * Starts at 0 so the first back press always shows the quit toast, because the current time
	 * minus 0 is far more than 2000 ms.
	 */
	private long lastBackTime = 0;
	/**
	 * The two score flags are written on the worker thread and read later by the handler and by
	 * fetchReplyCount to decide the reminder.
	 */
	boolean scoreChanged = false, rightScoreChanged = false;
	int replyCount = 0;
	/**
	 * Built as a field initializer, so it is bound to the thread that creates the activity; the
	 * worker thread in loadForecastData sends it message 2 to hand the reminder decision back.
	 */
	private Handler handler = new MessageCallback() {
		@Override
		public void onMessage(int what, Bundle data) {
			super.onMessage(what, data);
			// The update flag is stored per SKU under "update_remind" plus the SKU code,
			// defaulting to false.
			boolean remindUpdate = PrefUtils.getBoolean(OlqbankHomeActivity.this, "update_remind" + UserSession.getSkuInfo().getSkuCode(), false);
			switch (what) {
			case 2:
				// Any one of five inputs shows the reminder; for example replyCount 0,
				// pendingCount 0, both flags false and no update flag hides it.
				if (rightScoreChanged || scoreChanged || replyCount > 0 || pendingCount > 0 || remindUpdate) {
					setReminderVisible(true);
				}else{
					setReminderVisible(false);
				}
				break;
			default:
				break;
			}
		};
		@Override
		public void onMessage(String data){
			super.onMessage(data);
		}
	};
	/**
	 * Created at the end of initViews; fetchVipSku and loadVipSkuFromCache clear it and refill it
	 * in place.
	 */
	private List<Integer> vipSkuIds;
	/**
	 * Kept so onDestroy can cancel an in-flight VIP request.
	 */
	private Call<BaseModle<List<Integer>>> vipCall;

	/**
	 * Passed to the update agent in initUmengUpdate; it returns for every status, so update
	 * results trigger nothing here.
	 */
	final UmengUpdateListener updateListener = new UmengUpdateListener() {
		@Override
		public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
			switch (updateStatus) {
			default:
				return;
			}
		}
	};

	/**
	 * The order of steps matters: the menu must exist before initViews, which may toggle it, and
	 * the views must exist before any network callback touches them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before anything else because the helpers below pass self as their Context.
		self = this;

		OnlineConfigAgent.getInstance().init(this);
		registerBus();
		// Must come before initViews, which calls slidingMenu.toggle() when the launching intent
		// asks for an open drawer.
		initSlidingMenu();
		initViews();
		initUmengUpdate();
		// Runs off the main thread through the AndroidAnnotations-generated subclass, so onCreate
		// does not block on the network.
		checkDbVersion();
		registerLiveReceiver();
		MobclickAgent.onEvent(self, "人数占比", UserSession.getSkuInfo().getSkuName());
	}

	/**
	 * Runs a synchronous Retrofit call; a dialog is shown only for state 0 with a non-empty data
	 * path, and any exception, including a null resInfo or a network error, is only printed.
	 */
	@Background
	public void checkDbVersion() {
		try{
			final Call<OnlineGetDBVersionBean> call = DbVersionApi.getService().getDbVersion(UserSession.getSkuInfo().getSkuCode());
			final Response<OnlineGetDBVersionBean> resp = call.execute();
			OnlineGetDBVersionBean bean = resp.body();
			if(bean != null){
				if(bean.getState() == 0){
					if(!TextUtils.isEmpty(bean.getResInfo().getData_path())){
						showDbUpdateDialog(bean.getResInfo());
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the UI thread; the dialog is skipped while the activity finishes or when the version
	 * stored under "DBVersion" plus the SKU code already equals the server's version.
	 */
	@UiThread
	public void showDbUpdateDialog(OnlineGetDBVersionBean.ResInfoEntity bean) {
		if(!isFinishing()){
			// 本地数据库
			String localVersion = PrefUtils.getString(this, "DBVersion" + UserSession.getSkuInfo().getSkuCode(), "");
			if (localVersion.equals(bean.getVersion())) {
				return;
			}
			OlqbankUpdateDialog dialog = new OlqbankUpdateDialog(this,false, bean);
			dialog.show();
			// When the update dialog closes, the question-bank fragment reloads, but only if it is
			// the tab on screen.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(fragmentTiku != null){
						if (!fragmentTiku.isHidden()) {
							fragmentTiku.refreshData();
						}
					}
				}
			});
		}
	}

	/**
	 * Sends two independent asynchronous requests: one fetches the current important notice, the
	 * other asks which cached notice ids are no longer valid so they can be purged. Their
	 * responses may arrive in either order. The method does nothing unless the question-bank tab
	 * is checked.
	 */
	public void loadImportantMessage() {
		//如果tab在题库模块才去显示重要通知
		if(tabGroup.getCheckedRadioButtonId() == R.id.rb_tiku){
			final MessageCacheDao cacheDao = new MessageCacheDao(getApplicationContext());
			messageCall = ApiClient.getService().getImportantMessage(String.valueOf(UserSession.getSkuInfo().getSkuCode()), String.valueOf(9));
			messageCall.enqueue(new Callback<BaseModle<PushMessageInfo>>() {
				@Override
				public void onResponse(Call<BaseModle<PushMessageInfo>> call, Response<BaseModle<PushMessageInfo>> response) {
					BaseModle<PushMessageInfo> body = response.body();
					if(body != null){
						if(body.getState()==0){
							if(body.getResInfo() != null){
								pushMessage = body.getResInfo();
								// A cached id means the notice was already shown, so each notice
								// id is displayed at most once while its cache row exists.
								if (!cacheDao.isExistMessageCache(pushMessage.getId())) {
									// A notice needs an image and a hasContent value of 1;
									// otherwise nothing is stored or shown.
									if (pushMessage.getImage() != null&& pushMessage.getHasContent() == 1) {
										try {
											String image = encodeUrl(pushMessage.getImage());
											// The row is stored before the image loads, so a later
											// call skips this id whatever the outcome of the load.
											cacheDao.saveMessageCache(new MessageCache(pushMessage.getId(), pushMessage.getSku(), pushMessage.getTitle(), pushMessage.getCreateTime(), ApiClient.getImageBaseUrl() + image));
											messageImg.setVisibility(View.VISIBLE);
											messageLayout.setVisibility(View.VISIBLE);
											messageAnim.setVisibility(View.VISIBLE);
											closeMsgIcon.setVisibility(View.VISIBLE);
											//加载图片
											Uri imageUri = ImageLoader.toUri(ApiClient.getImageBaseUrl()+ image);
											// The entry animation is not started here but from
											// imageListener once Fresco has set the final image.
											messageImg.setController(Fresco.newDraweeControllerBuilder().setUri(imageUri)
													.setControllerListener(imageListener).build());
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
						}
					}
				}

				@Override
				public void onFailure(Call<BaseModle<PushMessageInfo>> call, Throwable t) {

				}
			});

			// Only this SKU's cached notices are checked; the purge request is skipped when there
			// are none.
			List<MessageCache> messageCaches = cacheDao.getMessageCache(UserSession.getSkuInfo().getSkuCode());
			if (messageCaches!=null&&messageCaches.size()>0){
				StringBuffer sb = new StringBuffer();
				for (MessageCache ca:messageCaches){
					sb.append(ca.getMessageid()+",");
				}
				String str = sb.toString();
				// Drops the trailing comma; for cached ids 12 and 15 the buffer "12,15," becomes
				// "12,15". The size check above keeps the string non-empty.
				String ids = str.substring(0, str.length()-1);
				Call<BaseModle<List<Integer>>> messageClose = ApiClient.getService().getInvalidMessageIds(ids);
				messageClose.enqueue(new Callback<BaseModle<List<Integer>>>() {
					@Override
					public void onResponse(Call<BaseModle<List<Integer>>> call, Response<BaseModle<List<Integer>>> response) {
						BaseModle<List<Integer>> body = response.body();
						if (body!=null){
							if (body.getState()==0){
								if (body.getResInfo()!=null){
									List<Integer> resInfo = body.getResInfo();
									if (resInfo!=null&&resInfo.size()>0){
										// The server answers with the ids that are no longer
										// valid, and only those rows are deleted.
										cacheDao.delMessageCacheById(resInfo);
									}
								}
							}
						}
					}

					@Override
					public void onFailure(Call<BaseModle<List<Integer>>> call, Throwable t) {

					}
				});
			}
		}
	}

	public String encodeUrl(String image){
		// Stays empty if encoding throws, so a caller then gets just the base image URL.
		String mPathStr = "";
		try {
			// URLEncoder writes spaces as '+', and '+' is not valid in a path, so it is turned
			// into %20. ':', '/', '?', '=', '&' and '%' are then restored so that slashes, a scheme,
			// a query and escapes already in the address survive. For example, "a b/c.png" becomes
			// "a%20b/c.png".
			mPathStr = java.net.URLEncoder.encode(image, "utf-8").replaceAll(
					"\\+", "%20");

			mPathStr = mPathStr.replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?")
					.replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25", "%");

		} catch (Exception e) {
		}
		return mPathStr;
	}

	/**
	 * Only onFinalImageSet acts; if the image fails, the notice views stay visible without the
	 * entry animation.
	 */
	ControllerListener<Object> imageListener = new ControllerListener<Object>(){

		@Override
		public void onSubmit(String s, Object o) {

		}

		@Override
		public void onFinalImageSet(String s, @Nullable Object o, @Nullable Animatable animatable) {
			playMessageAnim();
		}

		@Override
		public void onIntermediateImageSet(String s, @Nullable Object o) {

		}

		@Override
		public void onIntermediateImageFailed(String s, Throwable throwable) {

		}

		@Override
		public void onFailure(String s, Throwable throwable) {

		}

		@Override
		public void onRelease(String s) {

		}
	};
	/**
	 * Both animator sets are reloaded from resources on every call and aimed at the notice image;
	 * the end listener chains the bounce after the entry motion.
	 */
	private void playMessageAnim() {
		msgInAnim = (AnimatorSet) AnimatorInflater.loadAnimator(this,R.anim.msg_in_anim1);
		msgInAnim.setTarget(messageImg);
		msgInAnim.setInterpolator(new AccelerateInterpolator());
		msgBounceAnim = (AnimatorSet) AnimatorInflater.loadAnimator(this,R.anim.msg_in_anim2);
		msgBounceAnim.setTarget(messageImg);
		msgBounceAnim.setInterpolator(new BounceInterpolator());
		msgInAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				msgBounceAnim.start();
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationStart(Animator animation) {
			}
		});
		msgInAnim.start();
	}

	/**
	 * The check runs 100 ms after onResume through the handler; AppInfoUtils decides whether the
	 * rating dialog activity opens, with a zoom transition.
	 */
	private void showOlqbankDialogIfNeeded() {
		LogUtils.e("好评对话框："+"===============onResume=============");
		handler.postDelayed(new Runnable() {
			public void run() {
				boolean shouldShow = AppInfoUtils.shouldShowDialog(self);
				if (shouldShow) {
					DeviceUtil.openActivity(self, OlqbankDialogActivity.class);
					OlqbankHomeActivity.this.overridePendingTransition(
							R.anim.unzoom_in, R.anim.unzoom_out);
				}
			}
		}, 100);
	}

	/**
	 * The update check may use any network, pops up its own prompt and allows delta packages;
	 * update() starts the check after the listener and options are set.
	 */
	private void initUmengUpdate() {
		UmengUpdateAgent.setUpdateListener(updateListener);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setDeltaUpdate(true);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateCheckConfig(false);
	}

	/**
	 * The hot-fix hook runs before super.onResume. After that come the fragment and header
	 * refreshes, the score flags, delayed dialogs and intent tabs. The VIP fetch comes last, so
	 * the notice decision just above uses the VIP flag left by the previous fetch.
	 */
	@Override
	protected void onResume() {
		try {
			// The hot-fix hook gets the welcome activity's class, which a patch restart opens. A
			// missing class name is only logged.
			DroidHotFix.getInstance().onMainActivityResume(Class.forName("com.example.duia.offlineqbank.welcome.OlqbankWelcomeActivity"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		super.onResume();
		hideDialogs();
		refreshTabView();
		ScoreTestPage.reset(getApplicationContext());

		difficultyText.setText(UserSession.getSkuInfo().getDifficultyName());
		initOthers();
		loadForecastData();
		showOlqbankDialogIfNeeded();
		// Checking a tab fires the tab listener, which refreshes the header again for the new tab.
		showTabFromIntent();
		boolean isconnected = AppInfoUtils.isConnected(getApplicationContext());
		Users users = UserSession.getUser();
		//有网络连接且非vip用户才去加载重要通知
		if(isconnected&&(users == null || !"1".equals(users.getVip()))){
			loadImportantMessage();
		}

		fetchVipSku();
	}

	/**
	 * On a state-0 response the server list replaces vipSkuIds, is cached in "vip_sku", and VIP
	 * state and header are reapplied. Any other response or failure falls back to the cached list.
	 * A failure whose message is "Canceled", as after the cancel in onDestroy, returns without
	 * touching views.
	 */
	private void fetchVipSku() {
		Log.e("DEVUSER", "" + UserSession.getUserId());
		vipCall = ApiClient.getService().getVipSkus(UserSession.getUserId());
		vipCall.enqueue(new Callback<BaseModle<List<Integer>>>() {
			@Override
			public void onResponse(Call<BaseModle<List<Integer>>> call, Response<BaseModle<List<Integer>>> response) {
				if (response == null || response.body() == null || response.body().getState() != 0) {
					loadVipSkuFromCache();
					return;
				}
				BaseModle<List<Integer>> body = response.body();
				Log.e("CheckVip", "resInfo:" + String.valueOf(body.getResInfo()) + ";UserId:" + UserSession.getUserId());
				vipSkuIds.clear();
				if (body.getResInfo() != null) {
					vipSkuIds.addAll(body.getResInfo());
				}
				// The list is saved with a trailing comma, for example [3, 7] becomes "3,7,";
				// String.split drops the trailing empty piece when it is read back.
				StringBuffer skuBuffer = new StringBuffer();
				for (int i = 0; i < vipSkuIds.size(); i++) {
					skuBuffer.append(vipSkuIds.get(i) + ",");
				}
				PrefUtils.putString(OlqbankHomeActivity.this, "vip_sku", skuBuffer.toString());
				applyVipState();
				refreshTabView();
			}

			@Override
			public void onFailure(Call<BaseModle<List<Integer>>> call, Throwable t) {
				if (t != null && "Canceled".equals(t.getMessage())) {
					return;
				}
				loadVipSkuFromCache();
			}
		});

	}

	/**
	 * For "3,7," the split gives "3" and "7" and the list becomes [3, 7]. An empty preference
	 * splits to one empty string, parseInt fails and the list ends empty. A single bad entry
	 * clears the whole list rather than keeping the good part.
	 */
	private void loadVipSkuFromCache(){
		String skuStr = PrefUtils.getString(OlqbankHomeActivity.this, "vip_sku", "");
		String[] split = skuStr.split(",");
		vipSkuIds.clear();
		for (int i = 0; i < split.length; i++) {
			try {
				vipSkuIds.add(Integer.parseInt(split[i]));
			} catch (NumberFormatException nfe) {
				vipSkuIds.clear();
				break;
			}
		}
		applyVipState();
		refreshTabView();
	}

	/**
	 * Without a login or a session user, the cached SKU list is erased and the user is left
	 * unchanged. Otherwise the user is VIP only when the current SKU code appears in vipSkuIds.
	 * The result is written to the user database, the live config, the session and the live cache.
	 */
	private void applyVipState() {
		Users users = UserSession.getUser();
		boolean isVip = LoginUtils.isLogin(OlqbankHomeActivity.this) && users != null;
		if (!isVip) {
			PrefUtils.putString(OlqbankHomeActivity.this, "vip_sku", "");
			return;
		}
		isVip = false;
		for (int i = 0; i < vipSkuIds.size(); i++) {
			if (UserSession.getSkuInfo().getSkuCode() == vipSkuIds.get(i)) {
				isVip = true;
				break;
			}
		}
		if (isVip) {
			users.setVip("1");
		} else {
			users.setVip("0");
		}
		try {
			// The table is emptied before saving, so it ends up holding only the current user.
			UserInfo_DB.getDB(getApplicationContext()).deleteAll(Users.class);
			UserInfo_DB.getDB(getApplicationContext()).saveOrUpdate(users);
		} catch (DbException e) {
			e.printStackTrace();
		}
		LiveConfig.setVip(self, isVip);
		UserSession.setUser(users);
		applyLiveVip(isVip);
	}

	/**
	 * Pushes the VIP flag into both live-module stores so the live tab sees the same state as the
	 * session.
	 */
	private void applyLiveVip(final boolean isVip) {
		// 直播模块状态刷新
		LiveConfig.setVip(this, isVip);
		LivingCache.getInstance().setVip(isVip);
	}

	/**
	 * setIntent makes later reads of getIntent, such as showTabFromIntent in onResume, see the new
	 * extras; "start_tab_zhibo" switches straight to the live tab.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		//判断是否要显示跳转到直播
		if(intent.getBooleanExtra("start_tab_zhibo",false)){
			tabGroup.check(R.id.rb_zhibo);
		}
	}
	
	/**
	 * "current_tab" carries a radio-button id and -1 means none; it is reset to -1 afterwards so
	 * the same intent does not force the tab again on every resume.
	 */
	private void showTabFromIntent() {
		int tab = getIntent().getIntExtra("current_tab", -1);
		if (tab != -1) {
			tabGroup.check(tab);
			getIntent().putExtra("current_tab", -1);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * The title comes from the checked tab: the subject name for the question bank and fixed text
	 * for the other two. A logged-out user or a user whose vip field is not "1" sees consult
	 * instead of share. INVISIBLE keeps the hidden button's space in the layout.
	 */
	public void refreshTabView() {
		applyLayout.setVisibility(View.GONE);
		currentTab = currentTabIndex();
		String title = "";
		switch (currentTab) {
		case 0:
			title = UserSession.getSkuInfo().getSubjectName();
			break;
		case 1:
			title = "直播";
			break;
		case 2:
			title = "我的";
			break;
		default:
			break;
		}
		if (!LoginUtils.isLogin(this) || UserSession.getUser() == null
				|| !"1".equals(UserSession.getUser().getVip())) {
			shareLayout.setVisibility(View.INVISIBLE);
			consultLayout.setVisibility(View.VISIBLE);
		} else {
			shareLayout.setVisibility(View.VISIBLE);
			consultLayout.setVisibility(View.INVISIBLE);
		}
		difficultyText.setVisibility(View.GONE); // 隐藏难度
		subjectText.setText(title);
	}

	/**
	 * With no button checked this falls back to 0, the question-bank index.
	 */
	private int currentTabIndex() {
		int selected = 0;
		if (tabGroup.getCheckedRadioButtonId() == R.id.rb_tiku) { // 题库
			selected = 0;
		} else if (tabGroup.getCheckedRadioButtonId() == R.id.rb_zhibo) { // 直播
			selected = 1;
		} else if (tabGroup.getCheckedRadioButtonId() == R.id.rb_me) { // 我的
			selected = 2;
		}
		return selected;
	}

	/**
	 * Asks asynchronously for the user's reply count. On a state-0 response replyCount is stored,
	 * and the reminder shows when it is above zero or when either score flag or the per-SKU update
	 * flag is set. On failure replyCount keeps its old value.
	 */
	public void fetchReplyCount() {
		Call<Callback_bean> call = ApiClient.getService().getReplyCount("1",
				UserSession.getUserId() + "", "9");
		call.enqueue(new Callback<Callback_bean>() {
			@Override
			public void onResponse(Call<Callback_bean> call,
					Response<Callback_bean> response) {
				Callback_bean callback_bean = response.body();
				boolean remindUpdate = PrefUtils.getBoolean(OlqbankHomeActivity.this, "update_remind"+UserSession.getSkuInfo().getSkuCode(), false);
				if (null != callback_bean && null != callback_bean.getResInfo()&& callback_bean.getState() == 0) {
					replyCount = callback_bean.getResInfo().getReplyCount();
					if (replyCount > 0) {
						setReminderVisible(true);
					} else {
						if (!scoreChanged && !rightScoreChanged&& 0 == replyCount && !remindUpdate)
							setReminderVisible(false);
						else
							setReminderVisible(true);
					}
				}
			}

			@Override
			public void onFailure(Call<Callback_bean> call, Throwable error) {

			}
		});
	}

	/**
	 * Reply counting stays on the main thread and is asynchronous. The score work runs on a new
	 * thread and ends by sending message 2 to the handler, which applies the flags set here. A
	 * stored score that is not an integer makes parseInt throw; the catch logs it, so message 2 is
	 * not sent on that pass.
	 */
	public void loadForecastData() {
		try {
			if (needsFetch) {
				fetchReplyCount();
			}
		} catch (Exception e) {
			LogUtils.e("OlqbankHomeActivity1崩溃了initOthers：" + e.toString());
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					int subjectCode = UserSession.getSkuInfo().getSubjectCode();
					if ("congye_olqbank".equals("zhengquan_olqbank")) {
						// getForecastScore takes a part number and a weight, and each result is
						// truncated to int.
						forecastScoreA = (int) new UserPaperAnswer_Dao(OlqbankHomeActivity.this.self).getForecastScore(1, 1.0);
						forecastScoreB = (int) new UserPaperAnswer_Dao(OlqbankHomeActivity.this.self).getForecastScore(2, 0);
						forecastScoreC = (int) new UserPaperAnswer_Dao(OlqbankHomeActivity.this.self).getForecastScore(3, 0);
					}else{
						forecastScoreA = (int) new UserPaperAnswer_Dao(OlqbankHomeActivity.this.self).getForecastScore(1, 0.4);
						forecastScoreB = (int) new UserPaperAnswer_Dao(OlqbankHomeActivity.this.self).getForecastScore(2, 0.4);
						forecastScoreC = (int) new UserPaperAnswer_Dao(OlqbankHomeActivity.this.self).getForecastScore(3, 0.2);
					}
                    LogUtils.e(forecastScoreA+","+forecastScoreB+","+forecastScoreC);

					answerList = new UserPaperAnswer_Dao(OlqbankHomeActivity.this.self).getAnswerByExpAndChp();
					// The left flag needs at least 50 answers. For example, scores 30, 25 and 10
					// sum to 65; against the default stored "-1" for this subject the flag becomes
					// true.
					if (null != answerList&& 50 <= answerList.size()) {
						if ((forecastScoreA + forecastScoreB + forecastScoreC) >= 0){
							final String flag = PrefUtils.getString(OlqbankHomeActivity.this.self,"Score_YuCe_Left"+subjectCode, "-1");
							LogUtils.e("小红点：" + flag + ";" + (forecastScoreA + forecastScoreB + forecastScoreC));
							if ((forecastScoreA + forecastScoreB + forecastScoreC) != Integer.parseInt(flag)) {
								scoreChanged = true;
							} else {
								scoreChanged = false;
							}
						}
						else{
							scoreChanged = false;
						}
					}else{
						scoreChanged = false;
					}

					// The right flag needs at least three paper scores and uses their integer
					// average; for 80, 75 and 90 that is 245 / 3 = 81, compared with
					// "Score_YuCe_Right" plus the subject code.
					userPaperScores = (ArrayList<Integer>) new Userpaper_Dao(OlqbankHomeActivity.this.self).getUserPaperBy5();
					if (null != userPaperScores && 3 <= userPaperScores.size()) {
						int count = 0;
						for (int i = 0; i < userPaperScores.size(); i++) {
							count += userPaperScores.get(i);
						}
						count = count / userPaperScores.size();
						if (count != Integer.parseInt(PrefUtils.getString(OlqbankHomeActivity.this.self,"Score_YuCe_Right" + subjectCode, "-1"))) {
							rightScoreChanged = true;
						} else {
							rightScoreChanged = false;
						}
					} else {
						rightScoreChanged = false;
					}
					// pendingCount keeps its value only when needsFetch is true and
					// shouldSkipUpdate returns true; every other case sets it to 0.
					if (!needsFetch ||  !CommonUtils.shouldSkipUpdate(self))
						pendingCount = 0;
					handler.sendEmptyMessage(2);
				} catch (Exception e) {
					LogUtils.e("OlqbankHomeActivity2崩溃了initOthers：" + e.toString());
				}
			}
		}).start();
	}

	/**
	 * Refreshes whichever of the question-bank and live fragments is visible; both must already be
	 * set by initViews.
	 */
	public void hideDialogs() {
		if (!fragmentTiku.isHidden()) {
			fragmentTiku.refreshData();
		}
		if (!fragmentLive.isHidden()) {
			fragmentLive.refreshList();
		}
	}

	private void initOthers() {
	}

	/**
	 * Sends one unread count to the three stores that read it: live config, app config and the
	 * score test page.
	 */
	public  void setUnreadCount(int count){
		LiveConfig.setUnreadCount(self, count);
		AppConfig.setUnreadCount(self, count);
		ScoreTestPage.setBadgeCount(self, count);
	}
	/**
	 * Sets the layout, then looks up views, restores the chat badge and registers the chat
	 * listener. It reuses or creates the three tab fragments, shows the question bank, and only
	 * then installs the tab listener.
	 */
	public void initViews() {
		setContentView(R.layout.activity_olqbank_home);

		// The "open_drawer" extra is used once: the menu opens and the extra is reset so a later
		// call does not reopen it.
		if (getIntent().getBooleanExtra("open_drawer", false)) {
			slidingMenu.toggle();
			getIntent().putExtra("open_drawer", false);
		}


		xiaonengTip =(SimpleDraweeView) findViewById(R.id.olqbank_xiaoneng_tishi);
		xiaonengRedPoint = (SimpleDraweeView) findViewById(R.id.olqbank_xn_redpoint);
		tabGroup = (RadioGroup) findViewById(R.id.home_tab);
		tikuRadio = (RadioButton) findViewById(R.id.rb_tiku);
		zhiboRadio = (RadioButton) findViewById(R.id.rb_zhibo);
		meRadio = (RadioButton) findViewById(R.id.rb_me);

		homeTab = (LinearLayout) findViewById(R.id.home);
		homeTab.setOnClickListener(this);

		menuIcon = (SimpleDraweeView) findViewById(R.id.iv_menu);
		applyLayout = (RelativeLayout) findViewById(R.id.iv_apply);
		userAvatar = (SimpleDraweeView) findViewById(R.id.riv_user);
		consultIcon = (SimpleDraweeView) findViewById(R.id.riv_zixun);
		shareIcon = (SimpleDraweeView) findViewById(R.id.riv_fenxiang);
		subjectText = (TextView) findViewById(R.id.tv_subject);
		difficultyText = (TextView) findViewById(R.id.tv_difficulty);
		shareLayout = (RelativeLayout) findViewById(R.id.title_rl_fenxiang);
		consultLayout = (RelativeLayout) findViewById(R.id.title_rl_zixun);

		//重要通知
		messageLayout = (LinearLayout) findViewById(R.id.message_layout);
		messageImg = (SimpleDraweeView) findViewById(R.id.message_img);
		messageAnim = (LinearLayout) findViewById(R.id.message_anim);
		closeMsgIcon = (ImageView) findViewById(R.id.sdv_close_msg);
		closeMsgIcon.setOnClickListener(this);
		messageImg.setOnClickListener(this);

		menuIcon.setOnClickListener(this);
		applyLayout.setOnClickListener(this);
		userAvatar.setOnClickListener(this);
		consultIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		//小能小红点
		boolean hongdian = PrefUtils.getInt(self, "XN_XIAOHONGDIAN", 0)<=0;
		if(!hongdian){
			xiaonengTip.setVisibility(View.VISIBLE);
			xiaonengRedPoint.setVisibility(View.VISIBLE);
		}else{
			xiaonengTip.setVisibility(View.INVISIBLE);
			xiaonengRedPoint.setVisibility(View.INVISIBLE);
		}
		// Only onUnReadMsg acts: it updates and saves the badge, and for a non-VIP user also
		// passes the count to the question-bank fragment.
		Ntalker.getInstance().setSDKListener(new XNSDKListener() {
			public void onError(int error) {
			}
			public void onUnReadMsg(String fromId, String name, String imgUrl, String content, int count) {
				updateXiaonengBadge(count);
				if (UserSession.getUser() == null || !"1".equals(UserSession.getUser().getVip())) {
					fragmentTiku.updateUnreadCount(count);
				}
			}
			public void onClickShowGoods(int position, int typeflag, String productID, String productName, String price, String productImageURL, String productURL, String desc) {

			}
			public void onClickFunctionIcon(String iconTitle, String iconClickName) {

			}
			public void onClickUrlorEmailorNumber(int type, String descripts) {

			}
			public void onClickMatchedStr(String link, String key) {

			}
			public void onChatMsg(boolean flag, String name, String message, String username, String From_url, long messagetimestamp) {

			}

		});

		// Checked before the listener below is installed, so this first selection triggers no
		// listener work.
		tabGroup.check(R.id.rb_tiku);
		FragmentTransaction homeFt = getSupportFragmentManager().beginTransaction();
		// Fragments are looked up by tag first so that ones restored after a recreation are reused
		// instead of added a second time to the container.
		fragmentTiku = (TikuFragment) getSupportFragmentManager().findFragmentByTag("home_tiku");
		if (fragmentTiku == null) {
			fragmentTiku = new TikuFragment();
			homeFt.add(R.id.home_content, fragmentTiku, "home_tiku");
		}
		fragmentLive = (ZhiboFragment) getSupportFragmentManager().findFragmentByTag("home_live");
		if (fragmentLive == null) {
			fragmentLive = ZhiboFragment.newInstance();
			homeFt.add(R.id.home_content, fragmentLive, "home_live");
		}
		fragmentMe = (BaseFragment) getSupportFragmentManager().findFragmentByTag("home_me");
		if (fragmentMe == null) {
			fragmentMe = new MeFragment();
			homeFt.add(R.id.home_content, fragmentMe, "home_me");
		}
		fragments = new ArrayList<Fragment>();
		fragments.add(fragmentTiku);
		fragments.add(fragmentLive);
		fragments.add(fragmentMe);

		homeFt.show(fragmentTiku).hide(fragmentLive)
				.hide(fragmentMe)
				.commit();

		// Each tab change refreshes the header and may load the notice, which itself only runs on
		// the question-bank tab. It then plays the pop animation on the chosen button and shows
		// its fragment; the live tab also reloads its list.
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				refreshTabView();
				boolean isconnected = AppInfoUtils.isConnected(getApplicationContext());
				Users users = UserSession.getUser();
				//有网络连接且非vip用户才去加载重要通知
				if(isconnected&&(users == null || !"1".equals(users.getVip()))){
					loadImportantMessage();
				}
				if (R.id.rb_tiku == checkedId) {
					tikuRadio.startAnimation(createTabAnimation());
					switchFragment(fragments, fragmentTiku);
				} else if (R.id.rb_zhibo == checkedId) { // 直播
					zhiboRadio.startAnimation(createTabAnimation());
					switchFragment(fragments, fragmentLive);
					fragmentLive.refreshList();
				} else if (R.id.rb_me == checkedId) {
					meRadio.startAnimation(createTabAnimation());
					switchFragment(fragments, fragmentMe);
				}
			}
		});

		// Created here, before onResume first calls fetchVipSku, which fills it.
		vipSkuIds = new ArrayList<Integer>();
	}

	@UiThread
	public void setReminderVisible(boolean visible) {
	}

	/**
	 * Builds a left menu that opens from the edge only and fills a quarter-less width of the
	 * screen. The menu's container then gets HomeFragment, created only if the field is still
	 * null.
	 */
	public void initSlidingMenu() {
		if (fragmentHome == null) {
			fragmentHome = new HomeFragment();
		}
		slidingMenu = new SlidingMenu(getApplicationContext());
		slidingMenu.setMode(0);
		slidingMenu.setTouchModeAbove(0);
		slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// Integer division runs first: a 1080-pixel-wide screen gives 1080 / 4 * 3 = 810 pixels.
		slidingMenu.setBehindWidth(CommonUtils.getScreenWidth(OlqbankHomeActivity.this) / 4 * 3);
		slidingMenu.setFadeDegree(0.35f);
		View leftMenu = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.left_menu, null);
		slidingMenu.setMenu(leftMenu);
		slidingMenu.attachToActivity(this, 0);
		//replace  rl_slindingmenu (id)  home content fragment(是侧滑菜单的那个界面)
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.rl_slindingmenu, fragmentHome).commit();
	}

	/**
	 * 切换fragment
	 */
	private void switchFragment(List<Fragment> fragments, Fragment to) {
		// Fragments are matched by class rather than by instance; each list entry of the target's
		// class is shown and the rest are hidden.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			if (fragments.get(i).getClass() == to.getClass()) {
				ft.show(fragments.get(i));
			} else {
				ft.hide(fragments.get(i));
			}
		}
		// Allowing state loss lets the switch run even after the state is saved, as when a tab is
		// checked from onNewIntent.
		ft.commitAllowingStateLoss();
	}

	/**
	 * A new animation on each call grows the button from 30% to full size around its centre over
	 * 400 ms, with an overshoot at the end.
	 */
	private ScaleAnimation createTabAnimation() {
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1.0f, 0.3f,
				1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(400);
		scaleAnimation.setRepeatMode(Animation.REVERSE);
		scaleAnimation.setInterpolator(new AnticipateOvershootInterpolator());
		return scaleAnimation;
	}

	@Override
	public void onClick(View v) {
		// Only the last button's branch handles the notice image; the avatar branch does nothing.
		if (v.getId() == R.id.iv_menu) {
			slidingMenu.toggle();
		} else if (v.getId() == R.id.iv_apply) {
			MobclickAgent.onEvent(OlqbankHomeActivity.this, "报班", "导航栏");
			// With "IS_JUMP_XIAON" set, the apply button only logs an analytics event; otherwise
			// it opens the teacher web page.
			if (PrefUtils.getBoolean(self, "IS_JUMP_XIAON", false)) {
				HashMap<String, String> map = new HashMap<>();
				map.put("Where", "WebTeacher");
				MobclickAgent.onEvent(self, "XNChat", map);
			} else {
				DeviceUtil.openActivity(self, WebTeacherActivity.class);
			}
		} else if (v.getId() == R.id.riv_user) {

		} else if (v.getId() == R.id.riv_zixun) {
			MobclickAgent.onEvent(getApplicationContext(), "小能咨询", "右上角小能咨询");
			ServiceLauncher.startXiaoneng(this);
			fragmentTiku.startConsult();

		} else if (v.getId() == R.id.riv_fenxiang) {
			// Sharing needs a network connection; without one only a toast is shown.
			if (AppInfoUtils.isNetworkAvailable(self)) {
				showShareDialog(this, null, false, getString(R.string.app_share_title),
						getString(R.string.app_share_content));

			} else {
                Toast.makeText(self, "世界上最遥远的距离就是没有网,检查设置!", Toast.LENGTH_SHORT).show();
			}
		}else if(v.getId() == R.id.message_img){
			MobclickAgent.onEvent(getApplicationContext(), "home_important_message", "查看重要通知");
			// Tapping the notice hides it before opening its detail page; the page opens only if a
			// notice was loaded.
			messageLayout.setVisibility(View.GONE);
			messageAnim.setVisibility(View.GONE);
			closeMsgIcon.setVisibility(View.INVISIBLE);
			if(pushMessage!= null){
				Intent intent = new Intent(getApplicationContext(), OlqbankWebMessageShowActivity.class);
				intent.putExtra("htmlID", pushMessage.getId());
				intent.putExtra("title", pushMessage.getTitle());
				intent.putExtra("sku", pushMessage.getSku());
				intent.putExtra("publishtime", pushMessage.getCreateTime());
				intent.putExtra("source", "咨询");
				intent.putExtra("imgUrl",ApiClient.getImageBaseUrl()+encodeUrl(pushMessage.getImage()));
				startActivity(intent);
			}
		}else if(v.getId() == R.id.sdv_close_msg){
			// Closing the notice hides it and saves "msgclose" as true.
			MobclickAgent.onEvent(getApplicationContext(), "home_important_message", "重要通知关闭");
			messageLayout.setVisibility(View.GONE);
			messageAnim.setVisibility(View.GONE);
			closeMsgIcon.setVisibility(View.INVISIBLE);
			PrefUtils.putBoolean(getApplicationContext(),"msgclose",true);
		}
	}

	/**
	 * An open side menu is closed first. Otherwise two presses within 2000 ms exit. Presses at
	 * 10000 and 11500 ms differ by 1500 and finish every tracked activity and this one, while a
	 * press at 13000 ms after 10000 differs by 3000 and only shows the toast again.
	 */
	@Override
	public void onBackPressed() {
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.toggle();
		} else {
			long time = System.currentTimeMillis();
			if (time - lastBackTime > 2000) {
				Toast.makeText(this, R.string.app_quit, Toast.LENGTH_SHORT).show();
				lastBackTime = time;
			} else {
				for (Activity activity : activities) {
					if (activity != null) {
						activity.finish();
					}
				}
				activities.clear();
				finish();
			}
		}
	}

	/**
	 * Cancelling the VIP call makes its failure callback return early. The receiver registered in
	 * onCreate is removed, and the result of selectUserAnswerOrderByMin is stored as text under
	 * "Dialog_UserAnswerCount".
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (vipCall != null) {
			vipCall.cancel();
		}

		unregisterBus();
		unregisterReceiver(liveReceiver);
		String maxNumberBy = new Userpaper_Dao(self).selectUserAnswerOrderByMin()+"";
		PrefUtils.putString(self, "Dialog_UserAnswerCount",maxNumberBy);
	}

	/**
	 * Runs on the UI thread because the chat SDK calls it from its listener; the saved count lets
	 * initViews restore the badge on the next launch.
	 */
	@UiThread
	public void updateXiaonengBadge(int countFinal) {
		PrefUtils.putInt(self,"XN_XIAOHONGDIAN",countFinal);
		if (countFinal>0){
			xiaonengTip.setVisibility(View.VISIBLE);
			xiaonengRedPoint.setVisibility(View.VISIBLE);
		}else{
			xiaonengTip.setVisibility(View.INVISIBLE);
			xiaonengRedPoint.setVisibility(View.INVISIBLE);
		}
	}

	public void registerBus() {
		EventBus.getDefault().register(this);
		registerJPushTags();
	}

	/**
	 * Subscribes the device to four push tags: two general ones and two tied to the current SKU
	 * code. On result code 6002 the whole set is sent again; the switch has no other case.
	 */
	public void registerJPushTags() {
		Set<String> tags = new HashSet<>();
		tags.add("SYSMSG");
		tags.add("SYSMSG_VIP0_" + UserSession.getSkuInfo().getSkuCode());
		tags.add("SYSMSG_VIP0");
		tags.add("OPEN_LIVE_" + UserSession.getSkuInfo().getSkuCode());
		JPushInterface.setTags(this, tags, new TagAliasCallback() {
			public void gotResult(int code, String alias, Set<String> tags) {
				Log.e("XXXXXX", code + "------" + alias);
				switch (code) {
                    case 6002:
                        registerJPushTags();
                }
			}
		});
	}
	
	public void unregisterBus() {
		EventBus.getDefault().unregister(this);
	}

	//登录
	public void onEventMainThread(String str) {
		if (str.equals("登陆")) {
			startActivity(new Intent(this, OlqbankLoginActivity_.class));
		}
	}
	
	/**
	 * Created with the activity, so registerLiveReceiver and the unregister in onDestroy use the
	 * same instance.
	 */
	LiveReceiver liveReceiver = new LiveReceiver();
	
	/**
	 * The action is prefixed with this app's package name, so the filter matches only that
	 * app-specific live action.
	 */
	public void registerLiveReceiver(){
		LiveConfig.configureNotify(self, 1, null);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(getPackageName()+ NotifyActions.LIVE_ACTION);//动作
		registerReceiver(liveReceiver, intentFilter);//注册
	}

	/**
	 * Created on the first reminder and reused for later ones; each reminder inflates a new
	 * content view into it.
	 */
	private AlertDialog liveReminderDialog;

	/**
	 * Ignores broadcasts with no action, a different action or no "info" extra; otherwise it shows
	 * a reminder with the current login state.
	 */
	class LiveReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(!TextUtils.isEmpty(action)){
				if(action.equals(getPackageName()+NotifyActions.LIVE_ACTION)){
					final VideoList info = (VideoList) intent.getSerializableExtra("info");
					//收到广播
					if(info!=null){
						boolean islogin=LoginUtils.isLogin(context);
						showLiveReminder(info,islogin);
					}
				}
			}
		}
	}

	/**
	 * The dialog is shown before its content view is set, so the custom layout replaces the one
	 * AlertDialog installs when it is shown; the width is set afterwards, when the window exists.
	 */
	private void showLiveReminder(final VideoList info, boolean islogin) {
		if(liveReminderDialog == null){
			liveReminderDialog = new AlertDialog.Builder(this).create();
		}
		// The false set after show overrides this, so only the buttons close the reminder.
		liveReminderDialog.setCanceledOnTouchOutside(true);
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.olqbank_localpushdialog, null);
		liveReminderDialog.show();
		liveReminderDialog.setContentView(dialogView);
				
		liveReminderDialog.setCanceledOnTouchOutside(false);
		TextView relext =  (TextView) dialogView
				.findViewById(R.id.relext);
		TextView gotostudy =  (TextView) dialogView
				.findViewById(R.id.gotostudy);
		TextView title=  (TextView) dialogView
				.findViewById(R.id.title);
		TextView livingTitle=  (TextView) dialogView
				.findViewById(R.id.living_title);
		Window window = liveReminderDialog.getWindow();
		WindowManager.LayoutParams params=window.getAttributes();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// For a 1080-pixel-wide screen this gives 756 pixels.
		double width = dm.widthPixels * 0.7;// 屏幕宽度的0.7倍
		params.width = (int) width;
		window.setAttributes(params);
		// A reserved session gets the reminder title and text; any other live gets the invitation
		// text.
		if (info.Getisyuyue()) {
			livingTitle.setText("预约提醒");
			title.setText("学习时间到了，您预约的【" + info.getTitle()
					+ "】，正在直播中");
		} else {
			livingTitle.setText("课程提醒");
			title.setText(" 邀您参加【" + info.getTitle() + "】，免费提分，不看就亏啦！！！");
		}
		relext.setOnClickListener(new View.OnClickListener(){
			

			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(self, "直播弹窗提醒", "取消");
				liveReminderDialog.dismiss();
				
			}
		});
		gotostudy.setOnClickListener(new View.OnClickListener() {
			

			public void onClick(View v) {
				MobclickAgent.onEvent(self, "直播弹窗提醒", "前往");
				// Copies the live identifiers into a LiveBean, trimming the live id, and opens the
				// live room through LiveHelper before closing the dialog.
				LiveBean bean = new LiveBean();
				bean.setLiveId(info.getLiveId().trim());
				bean.setId(info.getId());
				bean.setTeacherId(info.getTeacherId());
				bean.setStartTime(info.getStartTime());
				bean.setSkuId(info.getSkuId());
				LiveHelper.openLive(OlqbankHomeActivity.this,  bean);
				liveReminderDialog.dismiss();
			}
		});
	}

	/**
	 * Checking a tab this way runs the tab listener, so the fragment switch and header refresh
	 * happen as if the user had tapped it.
	 */
	public void checkTab(@IdRes int tabId) {
		tabGroup.check(tabId);
	}

	/**
	 * Called from the live fragment through its listener interface; opens the message page in
	 * notice mode with the message's URL and metadata.
	 */
	@Override
	public void jumpWebMessage(Msgdesc msgdesc) {
		Intent intent = new Intent(this, OlqbankWebMessageShowActivity.class);
		intent.putExtra("url", msgdesc.getUrl());
		intent.putExtra("htmlID", msgdesc.getId());
		intent.putExtra("title", msgdesc.getTitle());
		intent.putExtra("sku", msgdesc.getSku());
		intent.putExtra("showType", OlqbankWebMessageShowActivity.showTypeNotice);
		startActivity(intent);
	}

	/**
	 * Makes sure the launcher icon exists as a JPEG in the cache directory, then builds a one-key
	 * share dialog. The title link, URL and site all point to a download address built from this
	 * app's package name, and the cached icon serves as both image and file.
	 */
	public void showShareDialog(Context context, String platform, boolean silent, String title, String comment) {
		if(!FileUtils.exists(FileUtils.cacheDir+"qbank_offline_ioc.jpg")){
			FileUtils.saveBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher1), "qbank_offline_ioc", new Handler());
		}

		String downloadUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=" + getPackageName();
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(title);

		oks.setTitleUrl(downloadUrl);
		oks.setUrl(downloadUrl);
		oks.setSiteUrl(downloadUrl);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(comment);

		// 设置分享图片的路径
		oks.setImagePath(FileUtils.cacheDir+"qbank_offline_ioc.jpg");
		oks.setFilePath(FileUtils.cacheDir+"qbank_offline_ioc.jpg");
		oks.setComment(context.getResources().getString(R.string.qbank_app_name));
		oks.setSite(context.getResources().getString(R.string.qbank_app_name));
		oks.setVenueName(context.getResources().getString(R.string.qbank_app_name));
		oks.setVenueDescription(context.getResources().getString(R.string.qbank_app_name));
		// 指定纬度
		oks.setLatitude(23.056082f);
		// 指定经度
		oks.setLongitude(113.38571f);
		// 是否直接分享（true则直接分享）
		oks.setSilent(silent);
		oks.setCallback(new PlatformActionListener() {
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}

			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			}

			public void onCancel(Platform arg0, int arg1) {
			}
		});

		// A platform is fixed only when one is given; the call from the share button passes null.
		if (null != platform) {
			oks.setPlatform(platform);
		}
		oks.setDialogMode();
		oks.show(context);

	}
}
