/*
 * Base activity for a live-class screen. onCreate keeps the screen on, inflates the shared layout,
 * binds views, copies session fields from the LVDataTransfer singleton and hooks the keyboard
 * listener, then hands off to the subclass's create(). Subclasses supply the lifecycle hooks
 * (create, resume, destroy, click) and the player layout methods. This class drives orientation
 * changes, the tab pager with its chat or outline fragment, a timed tip loop on a Handler, network
 * watchers that show a mobile-data dialog or an offline toast, and the gift notice banner. State
 * is shared through public fields and EventBus messages; the activity registers on the default bus
 * in onCreate and unregisters in onDestroy.
 */
package com.evdanix.living_sdk.living;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.core.prefs.GuideSpHelper;
import com.evdanix.living_sdk.core.util.ActionNames;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.living_sdk.core.util.DelayTask;
import com.evdanix.living_sdk.core.util.ImageLoader;
import com.evdanix.living_sdk.core.util.TextViewUtil;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.living_sdk.living.dialog.BackAskDialog;
import com.evdanix.living_sdk.living.duiachat.living.entity.LivingInfoBean;
import com.evdanix.living_sdk.living.duiachat.living.model.ChatKitTools;
import com.evdanix.living_sdk.living.duiachat.living.ui.DuiaChatFragment;
import com.evdanix.living_sdk.living.emotion.LivingGiftNoticeManager;
import com.evdanix.living_sdk.living.http.HttpAsyncUtil;
import com.evdanix.living_sdk.living.ui.control.DuiaSDKControlView;
import com.evdanix.living_sdk.living.ui.control.DuiaSDKLoadingView;
import com.evdanix.living_sdk.living.ui.control.click.DuiaChooseInterface;
import com.evdanix.living_sdk.living.ui.duiamsg.EventDuiaSDKMsg;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import com.evdanix.living_sdk.living.ui.helper.LivingVodHelper;
import com.evdanix.living_sdk.living.ui.living.duiaplayer.DuiaLivingKitProxy;
import com.evdanix.living_sdk.living.ui.living.duiaplayer.ccliving.EventCCMsg;
import com.evdanix.living_sdk.living.ui.living.duiaplayer.inter.DuiaPlayerInterface;
import com.evdanix.living_sdk.living.ui.living.receiver.BroadcastReceiverMgr;
import com.evdanix.living_sdk.living.ui.living.receiver.HeadsetPlugReceiver;
import com.evdanix.living_sdk.living.ui.record.chat.castchatbiz.VODFragmentContract;
import com.evdanix.living_sdk.living.util.HeadViewMap;
import duia.living.sdk.core.helper.common.StringUtils;
import com.evdanix.living_sdk.living.view.CustomGSPPT;
import com.evdanix.living_sdk.living.view.EventTypeMsg;
import com.evdanix.living_sdk.living.View.InputMethodLayout;
import com.evdanix.living_sdk.living.view.NetWorkDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ConnectivityPredicate;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description :直播活动基类
 */
public abstract class LivingSDKBaseActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * 保存在SP里面的key
	 */
	public static final String SPKEY_FIRSTIN ="spkey_firstIn";
	/**
	 * Tag passed to newWakeLock in onCreate.
	 */
	public static final String POWER_LOCK = "LivingSDKActivity";
	private static final String TAG = "LivingSDKBaseActivity";
	/**
	 * These three codes are the argument to setPlayerHightUI: the outline fragment's location
	 * callback and onConfigurationChanged pick between them.
	 */
	public static final int UPDATE_FROM_PORTRAIT = 0; //竖屏
	public static final int UPDATE_FROM_LANDSCAPE = 1; //横屏
	public static final int UPDATE_FROM_DG_PORTRAIT = 2; //双师下变竖屏
	/**
	 * Set in initData to "zmgx" when the SKU_zmgx config text contains "gx" + skuId + "|",
	 * otherwise left empty; for skuId 5 and config "gx5|gx7|" it becomes "zmgx". When set, the
	 * keyboard-hidden path does not re-show view_can_drag_group.
	 */
	public String funcString = "";
	public String SKU_zmgx = "";
	protected int month;
	protected int day;
	public int classId;
	public int total;
	/**
	 * Built only once, by the first initPager call.
	 */
	public MyPagerAdapter adapter;
	public String nickName = "";
	public String userHeadImg;
	public int userId;
	public boolean isFirstComeIn = true;
	/**
	 * Points at "NAME_SHARED" after onCreate, but initPager reassigns it to "COMMENT_CONTENT";
	 * editor stays bound to the first file.
	 */
	public SharedPreferences sp;
	public SharedPreferences.Editor editor;
	public boolean isLogined;
	public LinearLayout viewPagerGroup;
	public ViewPager living_main_pager;
	public PagerSlidingTabStrip living_main_tabs;

	// 输入框被键盘占据的状态
	public boolean keybordState = false;

	protected DuiaSDKLoadingView duia_loading_view;


	public DuiaSDKControlView new_control_view;

	protected DuiaLivingKitProxy livingKit;
	public PowerManager.WakeLock mWakeLock = null;

	public int smallWindeoWidth;
	public int smallWindeoHeight;
	/**
	 * When true, the next keyboard state change is swallowed and the flag is reset to false.
	 */
	public boolean isJumpToXiaoNengForResult;
	/**
	 * Set by onConfigurationChanged so the first keyboard callback after a rotation is ignored;
	 * that callback clears it again.
	 */
	public boolean isChangeScrren;
	public CustomGSPPT view_can_drag_group;
	public InputMethodLayout allViewGroup;
	public RelativeLayout player_container;
	/**
	 * Once true, the xntipsHandle show/dismiss loop stops rescheduling itself.
	 */
	public boolean tipZiXunHideAlways;
	/**
	 * Set to 2 when the chat fragment asks for the notice bar to be shown.
	 */
	public int tongZhiType =0;
	public float topHeight;
	/**
	 * Layout RelativeLayout
	 */
	protected RelativeLayout rl_other;
	protected FrameLayout rl_ren_container;
	protected RelativeLayout living_video;
	protected LinearLayout xiaoneng_tongzhi;
	public TextView xiaoneng_tongzhi_txt;
	public ImageView xiaoneng_tongzhi_close;
	public int lastX;
	public int lastY;
	private DuiaPlayerInterface.IKeyBoardListener iKeyBoardListener;
	public int PAGERSTATUE;// 3个状态；只有老师（和学员的直播老师相同），其他班级（和学员的直播老师不同），和学员大纲
	/**
	 * Values compared with PAGERSTATUE: ONLYTEACH builds the outline page and OTHERCLASS builds
	 * the chat page.
	 */
	public interface PAGERSIZE {
		int ONLYTEACH = 2;//只有大纲界面
		int OTHERCLASS = 3;
	}
	/**
	 * Message codes handled by xntipsHandle.
	 */
	public interface XNOnLine {
		int TIP_ZIXUN_DISMISS_TIME = 2;
		int TIP_ZIXUN_SHOW_TIME = 1;
		int TOP_XIAONENG_DISMISS_TIME = 3;
	}
	public long recommendStartTime;
	/**
	 * Set when the user accepts the mobile-data dialog; after that netChange("234G") no longer
	 * shows it for this activity instance.
	 */
	public boolean isAllow234GToPlay;
	private NetWorkDialog netWorkDialog;

	protected Context ctx;
	/**
	 * Filled by buildLivingInfo just before the chat fragment is created.
	 */
	private LivingInfoBean livingInfo = new LivingInfoBean();
	/**
	 * Becomes UPDATE_FROM_PORTRAIT (0) when the outline fragment reports location 1, and -1
	 * otherwise; only 0 makes a rotation back to portrait enlarge the player and shift by 50 dp.
	 */
	public int dg_portrait = -1; //双师设置大纲界面是否放大全屏
	public BackAskDialog mBackDialog;

	/**
	 * Bit flags tested with LivingVodHelper.containAction; this class reads the values 1, 2, 128,
	 * 256, 512 and 2048.
	 */
	protected int actionConfig;
	public int studentId;
	public int courseId;
	protected String liveId;//LiveID
	protected String skuName;
	protected int skuId;//SkuID
	protected DuiaChooseInterface chooseInterface;

	public EventBus eventBus;
	/**
	 * Holds the 50 ms retry timer started by showNetDialog; disposed when the dialog becomes
	 * visible or is dismissed on Wi-Fi.
	 */
	Disposable showDisposable;

	public GuideSpHelper guideSP;


	public String name;  //LiveName
	protected String startTime;
	protected String endTime;

	protected int classscheduleid;
	protected String className;
	public String courseName;
	public String chapterName;
	protected String urlAddress;

	// 咨询提示的显示/隐藏循环，以及聊天页小能入口的开启
	public Handler xntipsHandle = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// SHOW schedules DISMISS 120000 ms later and DISMISS schedules SHOW 5000 ms later, so
			// one cycle lasts 125 s until tipZiXunHideAlways is set. These two cases only
			// reschedule and change no view here.
			switch (message.what) {
			case XNOnLine.TIP_ZIXUN_SHOW_TIME:
				if (!tipZiXunHideAlways) {
					xntipsHandle.sendEmptyMessageDelayed(XNOnLine.TIP_ZIXUN_DISMISS_TIME, 120000L);
				}
				break;
			case XNOnLine.TIP_ZIXUN_DISMISS_TIME:
				if (!tipZiXunHideAlways) {
					xntipsHandle.sendEmptyMessageDelayed(XNOnLine.TIP_ZIXUN_SHOW_TIME, 5000L);
				}
				break;
			case XNOnLine.TOP_XIAONENG_DISMISS_TIME:
				// The chat fragment is switched on only when bit 512 is absent and bit 2048 is
				// present in actionConfig.
				if (chatFragment != null
						&& !LivingVodHelper.containAction(actionConfig, 512)
						&& LivingVodHelper.containAction(actionConfig, 2048)) {
					chatFragment.setxiaoNeng(true);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Must run after ctx is set, which onCreate does first. Calendar months are zero-based, hence
	 * the + 1: March gives 2 and is stored as 3. Both spellings of the reload key are cleared from
	 * the "LocalIsAllowMap" store.
	 */
	public void initData() {
		Calendar date = Calendar.getInstance();
		month = date.get(Calendar.MONTH) + 1;
		day = date.get(Calendar.DAY_OF_MONTH);
		GuideSpHelper localSp = new GuideSpHelper(ctx, "LocalIsAllowMap");
		if (localSp.contains ("reloadLiving")) {
			localSp.remove ("reloadLiving");
		}
		if (localSp.contains ("reloadliving")) {
			localSp.remove ("reloadliving");
		}
		// urlAddress carries the same liveId as the next fields, passed through
		// StringUtils.subStrNull and trimmed.
		urlAddress= StringUtils.subStrNull(LVDataTransfer.getInstance().getLvData().liveId).trim();
		skuId=LVDataTransfer.getInstance().getLvData().skuID;
		skuName=LVDataTransfer.getInstance().getLvData().skuName;
		liveId=LVDataTransfer.getInstance().getLvData().liveId;
		actionConfig= LVDataTransfer.getInstance().getLvData().actionConfig;
		startTime=LVDataTransfer.getInstance().getLvData().startTime;
		endTime=LVDataTransfer.getInstance().getLvData().endTime;
		userId=LVDataTransfer.getInstance().getLvData().userID;
		nickName= LVDataTransfer.getInstance().getLvData().username;
		userHeadImg=LVDataTransfer.getInstance().getLvData().picUrl;
		classId= LVDataTransfer.getInstance().getLvData().classId;
		className=LVDataTransfer.getInstance().getLvData().className;
		isLogined=LVDataTransfer.getInstance().getLvData().isLogin;
		studentId=LVDataTransfer.getInstance().getLvData().studentId;
		// The id is turned into text and parsed back, so 42 becomes "42" and then 42. Text that is
		// not an integer makes parseInt throw NumberFormatException and aborts onCreate.
		courseId= Integer.parseInt("" +LVDataTransfer.getInstance().getLvData().courseId);
		SKU_zmgx = com.evdanix.onlineconfig.api.OnlineConfigAgent.getInstance().getConfigParams(AppContextHelper.getContext(), "SKU_zmgx");
		funcString= StringUtils.subStrNull(SKU_zmgx).contains("gx"+skuId+"|")?"zmgx":"";
		courseName=LVDataTransfer.getInstance().getLvData().courseName;
		chapterName=LVDataTransfer.getInstance().getLvData().chapterName;
	}


	public abstract void leave();


	public abstract void destroy();


	/**
	 * Order matters: setContentView before initView, initView before intiKeyBoard (which needs
	 * allViewGroup), initData after ctx is set, and create() last so the subclass sees bound views
	 * and loaded data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.duia_living_activity_livingmain);
		ctx = this.getApplicationContext();
		guideSP=new GuideSpHelper(this, SPKEY_FIRSTIN);
		recommendStartTime = System.currentTimeMillis();
		sp = getSharedPreferences("NAME_SHARED", MODE_PRIVATE);
		editor = sp.edit();
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// The lock is only created here, with FULL_WAKE_LOCK plus ON_AFTER_RELEASE; acquiring and
		// releasing it is left to other code.
		mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
		this.eventBus=EventBus.getDefault();
		this.eventBus.register(this);
		initView();
		initData();
		intiKeyBoard();
		create();
	}

	/**
	 * Reacts to keyboard states reported by InputMethodLayout by hiding or restoring the video
	 * area to make room for chat input.
	 */
	private void intiKeyBoard() {

		allViewGroup.setOnkeyboarddStateListener(new InputMethodLayout.onKeyboardsChangeListener() {
			@Override
			public void onKeyBoardStateChange(int state) {
				// Only portrait is handled; in landscape even the chat fragment's listener is not
				// told.
				if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
					return;
				}
				if(iKeyBoardListener!=null){
					iKeyBoardListener.keyboadState(state);
				}
				// After a rotation or in landscape, this one callback is dropped and the rotation
				// flag reset.
				if (isChangeScrren || ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					isChangeScrren = false;
					return;
				}
				if (isJumpToXiaoNengForResult) {
					isJumpToXiaoNengForResult = false;
					return;
				}
				Log.e("InputMesdfs", "============"+state);

				// The case comments mark -3 as covered and -2 as not covered; -3 hides the notice
				// bar, drag group, video and controls, and -2 restores all but the notice bar.
				switch (state) {
				case -3:
					//键盘被遮挡
					keybordState = true;
					if (chatFragment!=null) {
						EventBus.getDefault().post(new EventDuiaSDKMsg(2, "chatrefresh"));
					}
					xiaoneng_tongzhi.setVisibility(View.GONE);
					view_can_drag_group.setVisibility(View.GONE);
					living_video.setVisibility(View.GONE);
					new_control_view.setVisibility(View.GONE);
					// Type 11 messages tell subscribers to hide or show their views along with the
					// video area.
					eventBus.post(new EventDuiaSDKMsg(11,"gone"));
					break;
				case -2:
					//键盘没有遮挡
					keybordState = false;
					if (chatFragment!=null) {
						EventBus.getDefault().post(new EventDuiaSDKMsg(2, "chatrefresh"));
					}
					if(!funcString.contains("zmgx")) {
						view_can_drag_group.setVisibility(View.VISIBLE);
					}
					living_video.setVisibility(View.VISIBLE);
					new_control_view.setVisibility(View.VISIBLE);
					// The "visible" message is sent only when the chat fragment is present and its
					// getViewpager() returns false.
					if (chatFragment!=null&&!chatFragment.getViewpager()) {
						eventBus.post(new EventDuiaSDKMsg(11,"visible"));
					}
					break;
				case -1:
					Log.w("InputMethodLayout", "=============init");
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * The adapter is created only on the first call, so PAGERSTATUE must be set before then; later
	 * changes to it do not rebuild the pages.
	 */
	public void initPager() {
		if (adapter == null) {
			adapter = new MyPagerAdapter(getSupportFragmentManager(),PAGERSTATUE);
			living_main_pager.setAdapter(adapter);
		}
		// Converts 2 dp to pixels for the page gap; at density 3.0 this gives 6.
		int num=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		living_main_pager.setPageMargin(num);
		living_main_tabs.setViewPager(living_main_pager);
		living_main_tabs.setShouldExpand(true);
		living_main_tabs.setIndicatorColor(ContextCompat.getColor(ctx, R.color.green_font));
		living_main_tabs.setIndicatorHeight(LivingUtils.dip2px(ctx, 2));
		living_main_tabs.setTextSize(LivingUtils.dip2px(ctx, 13));
		living_main_tabs.setTextColor(ContextCompat.getColor(ctx, R.color.color_view_tran_default));
		living_main_tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int postion) {
				NBSEventTraceEngine.onPageSelectedEnter(postion, this);
				if (postion==0 && PAGERSTATUE != PAGERSIZE.ONLYTEACH) {
				}
				NBSEventTraceEngine.onPageSelectedExit();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Restores a saved tab index once, then writes 0 back with commit so it is not applied
		// again; 0 is skipped because the pager already starts on page 0.
		sp = ctx.getSharedPreferences("COMMENT_CONTENT", MODE_PRIVATE);
		int pagerCount = sp.getInt("pagerCount", 0);
		if (pagerCount != 0) {
			living_main_pager.setCurrentItem(pagerCount);
			sp.edit().putInt("pagerCount", 0).commit();
		}
	}

	/**
	 * Also called by onResume when the activity resumes in landscape. isChangeScrren is set first
	 * so the keyboard callback fired by the relayout is ignored.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int shouldDown = 0;
		isChangeScrren = true;
		super.onConfigurationChanged(newConfig);
		new_control_view.getLiving_full_screen().setImageDrawable(null);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			EventBus.getDefault().post(new EventCCMsg(77));
			rl_other.setVisibility(View.VISIBLE);
			new_control_view.getLiving_full_screen().setBackgroundResource(R.drawable.living_btn_full_seletor);
			EventBus.getDefault().post(new EventDuiaSDKMsg(4, "HB_P"));
			// Only with the outline page present and dg_portrait at 0 is the player enlarged and
			// the layout shifted down by 50 dp.
			if (outLineFragment != null && dg_portrait == 0) {
				setPlayerHightUI(UPDATE_FROM_DG_PORTRAIT);
				shouldDown = LivingUtils.dip2px(ctx, 50);
			}
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Puts the small window at the right edge at y = width * 10 / 16. The integer
					// division runs before Math.ceil, so a 1080-pixel-wide display gives 675.
					view_can_drag_group.smallWindowXYUtils(getWindow().getWindowManager().getDefaultDisplay().getWidth() - view_can_drag_group.getMeasuredWidth(), (int) Math.ceil(getWindow().getWindowManager().getDefaultDisplay().getWidth() * 10 / 16), view_can_drag_group);
				}
			});


		} else {
			EventBus.getDefault().post(new EventCCMsg(99));
			new_control_view.getLiving_full_screen().setBackgroundResource(R.drawable.living_btn_unfull_seletor);
			view_can_drag_group.setVisibility(View.GONE);
			view_can_drag_group.getGsviewgroup_small().setVisibility(View.GONE);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// In landscape the small window is placed at the bottom-right corner of the
					// display.
					view_can_drag_group.smallWindowXYUtils(getWindow().getWindowManager().getDefaultDisplay().getWidth() - view_can_drag_group.getMeasuredWidth(),
							(int) Math.ceil(getWindow().getWindowManager().getDefaultDisplay().getHeight() - view_can_drag_group.getHeight()), view_can_drag_group);
				}
			});

			rl_other.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			new_control_view.setLayoutParams(lp);

			EventBus.getDefault().post(new EventDuiaSDKMsg(3, "HB_L"));
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			shouldDown = 0;
		}
		// chooseInterface is dereferenced here, so a subclass must assign it before the first
		// rotation or landscape resume.
		onWindowChange(newConfig.orientation);
		chooseInterface.configureImpl(this, newConfig.orientation, living_video,view_can_drag_group,funcString,shouldDown,allViewGroup);
		new_control_view.restorePPTBg();
		Log.e("MainActivity", "UI:getX>>"+ new_control_view.getX() + ">>>>getY:"+ new_control_view.getY());
	}


	/**
	 * setIntent makes later getIntent calls return the new intent instead of the one that started
	 * the activity.
	 */
	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * Delegates to the subclass's click, with the analytics hooks wrapped around it.
	 */
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		NBSEventTraceEngine.onClickEventEnter(v, this);
		click(v);
		NBSEventTraceEngine.onClickEventExit();
	}


	public abstract void create();


	/**
	 * Three new network subscriptions are made on each resume and disposed in onPause. They watch
	 * Wi-Fi connected, mobile connected, and disconnected.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		wifiDisposable =  ReactiveNetwork.observeNetworkConnectivity(getApplicationContext(), new com.github.pwittchen.reactivenetwork.library.rx2.network.observing.strategy.LollipopNetworkObservingStrategy())
				.subscribeOn(Schedulers.io())
				.filter(ConnectivityPredicate.hasState(NetworkInfo.State.CONNECTED))
				.filter(ConnectivityPredicate.hasType(ConnectivityManager.TYPE_WIFI))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Connectivity>() {
					@Override
					public void accept(Connectivity d) {
						// Connecting to Wi-Fi closes a showing data dialog and stops its retry
						// timer.
						if (netWorkDialog != null && netWorkDialog.isVisible()) {
							netWorkDialog.dismiss();
							if (showDisposable != null) {
								showDisposable.dispose();
								showDisposable = null;
							}
						}
					}
				});
		mobileDisposable =  ReactiveNetwork.observeNetworkConnectivity(getApplicationContext(), new com.github.pwittchen.reactivenetwork.library.rx2.network.observing.strategy.LollipopNetworkObservingStrategy())
				.subscribeOn(Schedulers.io())
				.filter(ConnectivityPredicate.hasState(NetworkInfo.State.CONNECTED))
				.filter(ConnectivityPredicate.hasType(ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_MMS, ConnectivityManager.TYPE_MOBILE_SUPL, ConnectivityManager.TYPE_MOBILE_DUN, ConnectivityManager.TYPE_MOBILE_HIPRI))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Connectivity>() {
					@Override
					public void accept(Connectivity d) {
						netChange("234G");
					}
				});
		networkDisposable =  ReactiveNetwork.observeNetworkConnectivity(getApplicationContext(), new com.github.pwittchen.reactivenetwork.library.rx2.network.observing.strategy.LollipopNetworkObservingStrategy())
				.subscribeOn(Schedulers.io())
				.filter(ConnectivityPredicate.hasState(NetworkInfo.State.DISCONNECTED))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Connectivity>() {
					@Override
					public void accept(Connectivity d) {
						netChange("offline");
					}
				});
		// The dialog is built once and reused across resumes.
		if (netWorkDialog == null) {
			initNetDialog();
		}
		resume();
		// Replays the landscape layout, since no configuration change is delivered when the
		// activity resumes already rotated.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			onConfigurationChanged(this.getResources().getConfiguration());
		}
	}

	/**
	 * Only the first call with total at 0 acts: it sets total to 1 and calls setxiaoNeng(true);
	 * later calls do nothing while total stays non-zero.
	 */
	public void setMsg() {
		if (total == 0) {
			total = 1;
			if (chatFragment!=null) {
				chatFragment.setxiaoNeng(true);
			}
		}
	}

	public abstract void resume();

	/**
	 * Unregisters from the bus before the subclass's destroy hook runs.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		eventBus.unregister(this);
		destroy();
	}

	public abstract void click(View v);

	/**
	 * Type 14 shows getNeed() as a toast; 18 and 19 apply the same full-width, bottom-aligned
	 * layout to rl_other; 20 and 21 open the consult screen with different labels; other types are
	 * ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventDuiaSDKMsg msg) {

		if (msg.getType() == 14) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.show(String.valueOf(msg.getNeed()));
				}
			});
		} else if (msg.getType() == 18) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_other.getLayoutParams();
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rl_other.setLayoutParams(params);
		} else if (msg.getType() == 19) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_other.getLayoutParams();
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rl_other.setLayoutParams(params);
		}else
		if(msg.getType()== 20){
			ActionNames.openConsult(ctx, skuId, "直播咨询", "直播领取资料");
		}else if(msg.getType()== 21){
			//直播咨询进入电子优惠券界面
			ActionNames.openConsult(ctx, skuId, "直播咨询", "直播领取优惠券");
		}
	}



	protected abstract void setPlayerHightUI(int updateFromDgPortrait);

	protected abstract void onWindowChange(int orientation);

	/**
	 * Must run after setContentView; this activity becomes the click listener for the notice bar
	 * and its close button.
	 */
	public void initView() {
		allViewGroup = (InputMethodLayout) findViewById(R.id.living_group);
		living_video = (RelativeLayout) findViewById(R.id.living_video);
		player_container = (RelativeLayout) findViewById(R.id.player_container);
		rl_other = (RelativeLayout) findViewById(R.id.rl_other);
		rl_ren_container = (FrameLayout) findViewById(R.id.rl_ren_container);
		view_can_drag_group = (CustomGSPPT) findViewById(R.id.view_can_drag_group);
		new_control_view = (DuiaSDKControlView) findViewById(R.id.new_control_view);
		duia_loading_view = (DuiaSDKLoadingView) findViewById(R.id.duia_loading_view);
		viewPagerGroup = (LinearLayout) findViewById(R.id.view_viewpager_ll);
		living_main_tabs = (PagerSlidingTabStrip) findViewById(R.id.living_main_tabs);
		living_main_pager = (ViewPager) findViewById(R.id.living_main_pager);
		xiaoneng_tongzhi = (LinearLayout) findViewById(R.id.xiaoneng_tongzhi);
		xiaoneng_tongzhi_txt = (TextView) findViewById(R.id.xiaoneng_tongzhi_txt);
		xiaoneng_tongzhi_close = (ImageView) findViewById(R.id.xiaoneng_tongzhi_close);
		xiaoneng_tongzhi_close.setOnClickListener(this);
		xiaoneng_tongzhi.setOnClickListener(this);
		rl_gift_container = (FrameLayout) findViewById(R.id.rl_gift_container);
	}

	/**
	 * Holds one page in every state: the outline fragment for ONLYTEACH, or the chat fragment for
	 * OTHERCLASS.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {

		/**
		 * All three title arrays hold one entry, so getCount returns 1 whatever pagerStatue is.
		 */
		private final String[] ALLTITLES = { getString(R.string.act_living_chat) };
		private final String[] OTHERCLASS = { getString(R.string.act_living_chat) };
		private final String[] ONLYTEACHERTITLES = {"大纲"};
		private Fragment[] OTHERCLASSARRAY = new Fragment[2];
		private Fragment[] ONLYTEACHERARRAY = new Fragment[1];
		FragmentManager mfm;
		private int pagerStatue = PAGERSIZE.ONLYTEACH;// 3个状态；只有老师（和学员的直播老师相同），其他班级（和学员的直播老师不同），和学员大纲

		public MyPagerAdapter(FragmentManager fm, int pagerStatue) {
			super(fm);
			mfm = fm;
			this.pagerStatue = pagerStatue;
			initFragment();
		}

		/**
		 * FACETYPE is set from the screen width: 720 or less gives 0.6, 1080 gives 0.9.
		 */
		private void initFragment() {

			if (LivingUtils.getWidth(LivingSDKBaseActivity.this)<=720) {
				LivingConstants.FACETYPE = 0.6;
			}else{
				LivingConstants.FACETYPE = 0.9;
			}
			if (pagerStatue == PAGERSIZE.ONLYTEACH) {
				outLineFragment=LivingOutLineFragment.newInstance();
				outLineFragment.setSkuID(skuId);
				outLineFragment.setOnPlayerLocationListener(new VODFragmentContract.OnPlayerLocationListener() {
					@Override
					public void playerChanged(int current, int location) {
						// Location 1 enlarges the player for the outline page; any other value
						// returns it to the normal portrait height.
						if (location == 1) {
							dg_portrait = UPDATE_FROM_PORTRAIT;
							setPlayerHightUI(UPDATE_FROM_DG_PORTRAIT);
						} else {
							dg_portrait = -1;
							setPlayerHightUI(UPDATE_FROM_PORTRAIT);
						}
					}
				});

				ONLYTEACHERARRAY[0] = outLineFragment;
			} else if (pagerStatue == PAGERSIZE.OTHERCLASS) {
				// The info bean must be filled before the fragment receives it.
				buildLivingInfo(livingInfo);
				chatFragment = new DuiaChatFragment();
				chatFragment.setLivingInfo(livingInfo);
				chatFragment.setPlayKit(livingKit);
				// From here on, portrait keyboard states are forwarded to the chat fragment.
				iKeyBoardListener=chatFragment;
				OTHERCLASSARRAY[0] = chatFragment;
				chatFragment.setXNTongzhiListener(new DuiaChatFragment.XNTongzhiListenr() {
					@Override
					public void showXNTongzhiView() {
						// Needs bit 2048 and acts only when the bar is not already visible, so
						// repeated requests do not reset its text.
						if(LivingVodHelper.containAction(actionConfig, 2048)){
							if (xiaoneng_tongzhi.getVisibility()!=View.VISIBLE) {
								tongZhiType =2;
								xiaoneng_tongzhi.setVisibility(View.VISIBLE);
								xiaoneng_tongzhi_txt.setText("老师给你发送一条消息");
							}
						}
					}

					@Override
					public void closXNTongzhiView() {
						xiaoneng_tongzhi.setVisibility(View.GONE);
					}
				});
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if (pagerStatue == PAGERSIZE.ONLYTEACH) {
				return ONLYTEACHERTITLES[position];
			} else if (pagerStatue == PAGERSIZE.OTHERCLASS) {
				return OTHERCLASS[position];
			} else {
				return ALLTITLES[position];
			}
		}

		@Override
		public int getCount() {
			if (pagerStatue == PAGERSIZE.ONLYTEACH) {
				return ONLYTEACHERTITLES.length;
			} else if (pagerStatue == PAGERSIZE.OTHERCLASS) {
				return OTHERCLASS.length;
			} else {
				return ALLTITLES.length;
			}
		}

		@Override
		public Fragment getItem(int position) {
			Fragment newFragment = null;
			if (pagerStatue == PAGERSIZE.ONLYTEACH) {
				newFragment = ONLYTEACHERARRAY[position];
			} else if (pagerStatue == PAGERSIZE.OTHERCLASS) {
				newFragment = OTHERCLASSARRAY[position];
			}
			return newFragment;
		}

		/**
		 * POSITION_NONE makes each notifyDataSetChanged drop and re-add pages rather than keep
		 * them in place.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			return super.instantiateItem(container, position);
		}

	}

	protected BroadcastReceiverMgr phoneReceiver;
	protected HeadsetPlugReceiver headsetPlugReceiver;

	/**
	 * Copies the session fields into the given bean; a null bean is returned unchanged.
	 */
	private LivingInfoBean buildLivingInfo(LivingInfoBean bean) {
		if (bean != null) {
			bean.setLiveId(liveId);
			bean.setSkuId(skuId);
			bean.setSkuName(skuName);
			bean.setTitle(LVDataTransfer.getInstance().getLvData().title);
			bean.setActionConfig(actionConfig);
			bean.setNickName(nickName);
			bean.setPhotoUrl(userHeadImg);
			// The VIP flag is bit 512 of actionConfig.
			bean.setVIP(LivingVodHelper.containAction(actionConfig, 512));
			bean.setClassName(className);
		}
		return bean;
	}

	/**
	 * Builds the dialog once: the first button finishes the activity, the second sets
	 * isAllow234GToPlay.
	 */
	private void initNetDialog() {
		String hint;
		// The hint depends on bit 1 or bit 2 of the room's actionConfig.
		if (LivingVodHelper.containAction(actionConfig, 1)
			||LivingVodHelper.containAction(actionConfig, 2)) {
			hint = getString(R.string.need_234_living);
		} else {
			hint = getString(R.string.need_234_record);
		}
		if (netWorkDialog == null) {
			netWorkDialog = NetWorkDialog.getInstance();
			netWorkDialog.setDialogContent("您现在处于2G/3G/4G状态", hint, new NetWorkDialog.ClickInterBack(1, "没流量了") {
				@Override
				public void clickBack() {
					finish();
				}
			}, new NetWorkDialog.ClickInterBack(2, "流量有的是") {
				@Override
				public void clickBack() {
					isAllow234GToPlay=true;
				}
			});
		}
	}

	/**
	 * Bits 256 or 128 in actionConfig turn off every network reaction. "234G" shows the dialog
	 * unless already allowed; any other text shows the offline warning.
	 */
	public void netChange(String netconnect) {
		if (LivingVodHelper.containAction(actionConfig, 256)
			||LivingVodHelper.containAction(actionConfig, 128)) {
			return;
		}
		if (netconnect.equals("234G")) {
			if (!isAllow234GToPlay) {
				showNetDialog();
			}
		} else {
			ToastUtil.showWarning(LivingSDKBaseActivity.this.getString(R.string.net_error_tip));
		}
	}

	// 对话框未显示时，每隔50毫秒重新检查并显示
	private synchronized void showNetDialog() {
		if (isFinishing() || isDestroyed()) {
			return; // a room that is closing shows nothing more: a tick still due would crash on its destroyed FragmentManager
		}
		// a dialog already added but not yet on screen (its show still under way) is not shown a second time: that crashes
		if (netWorkDialog != null && !netWorkDialog.isVisible() && !netWorkDialog.isAdded()) {
			// A 50 ms re-check is scheduled before each show, so the method keeps calling itself
			// until the dialog is visible or added; then the else branch disposes the timer.
			TextViewUtil.delay(TimeUnit.MILLISECONDS,50L, new TextViewUtil.DisposableCallback() {
				@Override
				public void getDisposable(Disposable disposable) {
					showDisposable = disposable;
				}
			}, new DelayTask.DelayCallback() {
				@Override
				public void onDelay(Long t) {
					showNetDialog();
				}
			});
			NetWorkDialog dialog = netWorkDialog;
			FragmentManager supportFragmentManager = getSupportFragmentManager();
			// A DialogFragment is shown through VdsAgent so the analytics tool records it; other
			// dialogs use their own show.
			if (!(dialog instanceof DialogFragment)) {
				dialog.show(supportFragmentManager, "");
			} else {
				VdsAgent.showDialogFragment((DialogFragment) dialog, supportFragmentManager, "");
			}
		} else {
			if (showDisposable != null) {
				showDisposable.dispose();
				showDisposable = null;
			}
		}
	}




	public DuiaChatFragment chatFragment;


	private Animation mExpandAnimation;
	private Animation mCollapseAnimation;
	private FrameLayout rl_gift_container;

	/**
	 * 收到礼物通知消息
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventTypeMsg eventTypeMsg) {
		// Only type 0 is handled; it carries a LivingGiftNoticeManager.NoticeGift.
		if (eventTypeMsg.getType() == 0) {
			LivingGiftNoticeManager.NoticeGift noticeGift;
			// Any earlier banner is removed first, so only one gift shows at a time.
			if (rl_gift_container.getChildCount() > 0) {
				rl_gift_container.removeAllViews();
			}

			Object msg = eventTypeMsg.getmMsg();
			noticeGift = (LivingGiftNoticeManager.NoticeGift) msg;
			// The gift text is the key into the gift drawable map; with no match nothing is shown
			// and resumeGift(1) is called at once.
			Drawable drawable = (Drawable) ChatKitTools.getGiftMap(getApplicationContext()).get(noticeGift.getGiftText());

			if (drawable != null) {
				FrameLayout rl_gift_item = (FrameLayout) getLayoutInflater().inflate(R.layout.duia_living_layout_giftshow, rl_gift_container);
				final SimpleDraweeView user_img = (SimpleDraweeView) rl_gift_item.findViewById(R.id.user_img);
				TextView tv_name = (TextView) rl_gift_item.findViewById(R.id.tv_name);
				TextView tv_descri = (TextView) rl_gift_item.findViewById(R.id.tv_descri);
				ImageView iv_gift = (ImageView) rl_gift_item.findViewById(R.id.iv_gift);
				LinearLayout ll_back = (LinearLayout) rl_gift_item.findViewById(R.id.ll_back);
				ll_back.setBackgroundResource(R.drawable.gift_background);
				Log.e("qwe", "====noticeGift.getImg_url()=====" + noticeGift.getImg_url());
				if (noticeGift.getImg_url()!=null) {
					BaseControllerListener callback = new BaseControllerListener() {
						@Override
						public void onIntermediateImageFailed(String id, Throwable throwable) {
							super.onIntermediateImageFailed(id, throwable);
						}

						@Override
						public void onFailure(String id, Throwable throwable) {
							super.onFailure(id, throwable);
							// If the remote avatar fails to load, the picture stored in
							// HeadViewMap for the sender's name is used, with a default head as
							// placeholder.
							ImageLoader.load(user_img, HeadViewMap.getInstence().getImage(noticeGift.getSendName()), R.drawable.headmoren);
						}

						@Override
						public void onSubmit(String id, Object callerContext) {
							super.onSubmit(id, callerContext);
						}

						@Override
						public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
							super.onFinalImageSet(id, imageInfo, animatable);
						}
					};
					user_img.setController(((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
							.setUri(HttpAsyncUtil.getFileUrl(noticeGift.getImg_url()))
							.setControllerListener(callback))
							.build());
				}else{
					ImageLoader.load(user_img,HeadViewMap.getInstence().getImage(noticeGift.getSendName()));
				}
				iv_gift.setImageDrawable(drawable);
				tv_name.setText(noticeGift.getSendName());
				// Keeps the text after the first "_" and drops the last character: "a_bcd" gives
				// "bc". With no "_", indexOf returns -1 and the cut starts at 0.
				tv_descri.setText(" " +
						"老师 " + noticeGift.getGiftText().substring(noticeGift.getGiftText().indexOf("_") + 1, noticeGift.getGiftText().length() - 1));
				// Fresh animations are loaded for each notice; the expand starts after a 500 ms
				// offset.
				initExpandView(rl_gift_container);
				mExpandAnimation.setInterpolator(new AccelerateInterpolator());
				mExpandAnimation.setStartOffset(500);
				rl_gift_container.startAnimation(mExpandAnimation);
			} else {
				LivingGiftNoticeManager.resumeGift(1);
			}
		}
	}
	/**
	 * Chains two animations on the view: when the expand ends, the collapse starts 1000 ms later;
	 * when the collapse ends, the container is cleared and resumeGift(1) lets the next gift
	 * through.
	 */
	private void initExpandView(final View view) {
		mExpandAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.expand);
		mExpandAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				Log.e("zhixing", "=====onAnimationStart");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mExpandAnimation.setFillAfter(true);
				mCollapseAnimation.setInterpolator(new DecelerateInterpolator(1));
				mCollapseAnimation.setStartOffset(1000);
				view.startAnimation(mCollapseAnimation);

			}
		});
		mCollapseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.collapse);
		mCollapseAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rl_gift_container.removeAllViews();
				view.clearAnimation();
				LivingGiftNoticeManager.resumeGift(1);
			}
		});


	}

	/**
	 * Set only when the adapter is built in ONLYTEACH state; it stays null otherwise.
	 */
	public LivingOutLineFragment outLineFragment;

	private Disposable wifiDisposable, mobileDisposable, networkDisposable;



	/**
	 * Stops all three network watchers, so no dialog or toast fires while the activity is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		safelyDispose(networkDisposable, wifiDisposable, mobileDisposable);
	}

	/**
	 * Null entries and already disposed ones are skipped, so this works before the first onResume
	 * and on repeated pauses.
	 */
	private void safelyDispose(Disposable... disposables) {
		for (Disposable subscription : disposables) {
			if (subscription != null && !subscription.isDisposed()) {
				subscription.dispose();
			}
		}
	}
}
