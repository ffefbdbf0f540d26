/*
 * Runs the home screen. It hosts the main content fragment in fl_main and a left sliding menu
 * whose fragment fills rl_slindingmenu. It also routes app-wide EventBus events and the live and
 * replay jump callbacks from the live-list fragment. onCreate builds the main fragment and its
 * presenter, registers with EventBus and starts a service; the AndroidAnnotations @AfterViews hook
 * then builds the sliding menu once the layout exists. Subscribers close or toggle the menu and
 * open practice, login or chat screens, and network checks decide whether playback starts at once
 * or behind a confirmation dialog.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.config.AppConfig;
import com.blankj.utilcode.util.ActivityUtils;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.puwmanager.PuwManager;
import com.evdanix.puwmanager.newuserwelfare.NewUserWelfareDialogFragmennt;
import com.evdanix.puwmanager.newuserwelfare.NewUserWelfareHelper;
import com.evdanix.puwmanager.newuserwelfare.bean.OnClickNewUserWelfareEvent;
import com.evdanix.video.download.manager.VideoDownloadManager;
import com.evdanix.xn.XnChat;
import com.evdanix.zhibo.bean.Msgdesc;
import com.evdanix.zhibo.bean.VideoList;
import com.evdanix.zhibo.zhibo.ZhiboFragment;
import com.example.duia.olqbank.bean.LiveBean;
import com.example.welcome_banner.WelcomeBanner;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.slindingmenu.SlindingMenuContract;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.slindingmenu.SlindingMenuFragment_;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.slindingmenu.SlindingMenuPresenterImpl;
import com.garvador.app.Tiiku.Duia.KJZ.bean.CloseSLBean;
import com.garvador.app.Tiiku.Duia.KJZ.bean.MessageEvent;
import com.garvador.app.Tiiku.Duia.KJZ.receiver.ZiqidongService;
import com.garvador.app.Tiiku.Duia.KJZ.slidingmenu.SlidingMenu;
import com.garvador.app.Tiiku.Duia.KJZ.util.ActivityJumpUtil;
import com.garvador.app.Tiiku.Duia.KJZ.util.AdvertisingNavigator;
import com.garvador.app.Tiiku.Duia.KJZ.util.LiveUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页：左侧侧滑菜单和主界面部分
 */
@EActivity(R.layout.activity_home)
public class HomeActivity extends FragmentActivity implements ZhiboFragment.JumpLivingListener, ZhiboFragment.JumpRecordListener, ZhiboFragment.JumpWebMessageListener {

    //侧滑
    private MainFragment_ mainfr;
    /**
     * Created in initView, so it is null until the layout has been set; the presenter in
     * mSlindingPresenter is built around it.
     */
    public SlindingMenuFragment_ slindingMenufr;
    /**
     * Also null before initView runs; the CloseSLBean subscriber checks for null before using it.
     */
    public SlidingMenu slidingMenuLeft;

    /**
     * Static and assigned to the latest instance in onCreate; the welfare callback, analytics
     * calls and the login jump read it.
     */
    public static Context context;
    /**
     * Public, and replaced by a new dialog fragment on every onWelfareReady call.
     */
    public NewUserWelfareDialogFragmennt newUserWelfareDialogFragmennt;

    /**
     * Created lazily by showDialog and reused across calls, so each later call only swaps in a
     * fresh content view.
     */
    private AlertDialog dialog;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; the starting value
     * of 0 means the first press always shows it.
     */
    private long exitTime = 0;
    /**
     * At most one progress dialog is tracked: showProgressDialog replaces it and
     * dismissProgressDialog clears it to null.
     */
    private ProgressDialog progressDialog;
    /**
     * Built around mainfr in onCreate, pairing the main fragment with its presenter.
     */
    private MainPresenter mMainPresenter;
    /**
     * Pairs slindingMenufr with its presenter; built in initView.
     */
    private SlindingMenuContract.SlindingMenuPresenter mSlindingPresenter;

    @Override
    public void onCreate(Bundle date) {
        super.onCreate(date);
        // Must come before the config init and the welfare callback, because both read the static
        // context.
        context = this;
        //配置项初始化
        OnlineConfigAgent.getInstance().init(context);

        //福利
        new NewUserWelfareHelper().show(getApplicationContext(), getSupportFragmentManager(), LoginUtils.getUserId(), AppConfig.sku, "release", new NewUserWelfareHelper.Callback() {
            @Override
            public void onWelfareReady(String title, String content) {
                // A new dialog fragment is built each time content arrives, but it is shown only
                // while the isMsgShow preference is false, which is also the default when the
                // preference is unset.
                newUserWelfareDialogFragmennt = NewUserWelfareDialogFragmennt.newInstance(title, content);
                if (!PreferenceUtils.getBoolean(context, "isMsgShow", false))
                    newUserWelfareDialogFragmennt.show(getSupportFragmentManager(), "newuserWel");
            }
        });

        // The fragment is created, given its presenter and added to fl_main here, so onResume and
        // onBackPressed can rely on mainfr being set.
        mainfr = MainFragment_.newInstance();
        mMainPresenter = new MainPresenter(mainfr);
        ActivityJumpUtil.addFragment(getSupportFragmentManager(), mainfr, R.id.fl_main);

        // Matched by unregister in onDestroy; every @Subscribe method below receives events only
        // between the two calls.
        EventBus.getDefault().register(this);  //开启EventBus

        // Starts the service with the activity as context each time this activity is created.
        Intent intent = new Intent(context, ZiqidongService.class);
        context.startService(intent);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
        WelcomeBanner.onResume(this);
        // Applies only to sku 19. The flag is cleared before changeSku runs, so one stored true
        // triggers exactly one refresh.
        if (AppConfig.sku == 19 && PreferenceUtils.getBoolean(this, "ssx_gwy_refesh", false)) {
            PreferenceUtils.putBoolean(this, "ssx_gwy_refesh", false);
            mainfr.changeSku();
        }
        PuwManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        PuwManager.getInstance().onPause();
    }

    @AfterViews
    void initView() {
        // Runs once the layout is in place; the menu view inflated below is attached before the
        // fragment replace into rl_slindingmenu looks for its container.
        slindingMenufr = SlindingMenuFragment_.newInstance();
        mSlindingPresenter = new SlindingMenuPresenterImpl(slindingMenufr);

        slidingMenuLeft = new SlidingMenu(getApplicationContext());
        slidingMenuLeft.setMode(0);
        slidingMenuLeft.setTouchModeAbove(0);
        slidingMenuLeft.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
        slidingMenuLeft.setShadowDrawable(R.drawable.shadow);
        slidingMenuLeft.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // Integer division happens before the multiply, so a 1080 px screen gives 360 * 2 = 720 px
        // and a 1000 px screen gives 333 * 2 = 666 px.
        slidingMenuLeft.setBehindWidth(NetworkUtils.getScreenWidth(this) / 3 * 2); //设置滑出侧滑菜单的宽度
        slidingMenuLeft.setFadeDegree(0.35f);
        slidingMenuLeft.attachToActivity(this, 1);

        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.left_menu, null);
        slidingMenuLeft.setMenu(view);
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_slindingmenu, slindingMenufr).commit();

        // The preference defaults to true, so on sku 15 the menu opens by itself on the first
        // launch only, after which the flag is stored as false.
        boolean isOpening = PreferenceUtils.getBoolean(getApplication(), "slmenu", true);
        if (isOpening && AppConfig.sku == 15) {
            slidingMenuLeft.toggle();
            PreferenceUtils.putBoolean(getApplication(), "slmenu", false);
        }
    }

    public MainFragment_ getMainfr() {
        return mainfr;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);  //注销EventBus
        // Any IllegalArgumentException from cancelling downloads is swallowed so that teardown
        // completes.
        try {
            VideoDownloadManager.getInstance().cancelAll();
        } catch (IllegalArgumentException e) {
        }
    }

    @Subscribe
    public void onEventMainThread(String tag) {
        if ("每日一练".equals(tag)) {
            TopicNavigator.toPractice(this);
        }
        if ("登录".equals(tag)) {
            Bundle bundle = new Bundle();
            // The task extra is set to finish before jumping to the login module through the duia
            // scheme route.
            bundle.putString("task", "finish");
            ActivityJumpUtil.jumpToModule(context, "duia", "login", "scheme", bundle, "other", "r_other");

        }
    }

    public void showProgressDialog() {
        // A dialog that is already showing is dismissed first, so only one stays on screen and the
        // field never points to a stale one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        // show can throw BadTokenException when the activity window is gone, for example while the
        // activity is finishing; it is caught and only logged.
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Subscribe
    public void onEventMainThread(Integer sku) {
        // Unboxes the posted Integer and compares it with the stored ssx_sku, whose default is 1,
        // so posting 1 with no stored value starts the chat.
        if (sku == PreferenceUtils.getInt(this, "ssx_sku", 1)) {
            //小能咨询
            OnlineConfigAgent.getInstance().startChat(getApplicationContext(), "DUIA_CHAT");
            MobclickAgent.onEvent(context, "咨询", "真题结果");

            // The chat type, the tracking event and an xnisask value of 1 are all set before the
            // chat screen is started.
            XnChat.setChatType(0);
            LoginUtils.trackEvent(0, "报班咨询", "tiku_index", "c_report", LoginUtils.getSerialNumber());
            PreferenceUtils.putInt(getApplication(), "xnisask", 1);
            XnChat.startChat(this);
        }
    }

    /**
     * Builds the live reminder dialog for a VideoList: booked lives get the reservation text and
     * all others get the invitation text.
     */
    private void showDialog(final VideoList video, boolean iswifi) {
        if (dialog == null)
            dialog = new AlertDialog.Builder(this).create();

        dialog.setCanceledOnTouchOutside(true);
        View viewm = LayoutInflater.from(this).inflate(R.layout.localpushdialog, null);
        // The content view is set after show, replacing the default AlertDialog layout in the
        // window that show created.
        dialog.show();
        dialog.setContentView(viewm);
        // This later call wins, so touching outside the dialog does not dismiss it once it is
        // shown.
        dialog.setCanceledOnTouchOutside(false);
        TextView relext = (TextView) viewm.findViewById(R.id.relext);
        TextView gotostudy = (TextView) viewm.findViewById(R.id.gotostudy);
        TextView title = (TextView) viewm.findViewById(R.id.title);
        TextView livingTitle = (TextView) viewm.findViewById(R.id.living_title);
        if (video.Getisyuyue()) {
            livingTitle.setText("预约提醒");
            title.setText("学习时间到了，您预约的【" + video.getTitle() + "】，正在直播中");
        } else {
            livingTitle.setText("课程提醒");
            title.setText(" 邀您参加【" + video.getTitle() + "】，免费提分，不看就亏啦！！！");
        }
        relext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "直播弹窗提醒", "取消");
                dialog.dismiss();
            }
        });
        gotostudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "直播弹窗提醒", "前往");
                CloseSLBean closeSLBean = new CloseSLBean();
                closeSLBean.setClose(true);
                // Posting CloseSLBean makes onEvent(CloseSLBean) close the sliding menu, if it is
                // open, before the live screen opens.
                EventBus.getDefault().post(closeSLBean);
                LiveBean liveBean = new LiveBean();
                // The live id is trimmed of surrounding whitespace; the other fields are copied as
                // they are.
                liveBean.setLiveId(video.getLiveId().trim());
                liveBean.setId(video.getId());
                liveBean.setTeacherId(video.getTeacherId());
                liveBean.setStartTime(video.getStartTime());
                liveBean.setSkuId(video.getSkuId());
                LiveUtils.jumpToLive(HomeActivity.this, liveBean);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The live schedule opened from the home page's "all lives" goes back to the home page first.
        if (mainfr.getChildFragmentManager().popBackStackImmediate()) return;
        long currentTime = System.currentTimeMillis();
        // Example: with exitTime at 0, a press at 5000 ms gives a gap over 2000, so the toast
        // shows and exitTime becomes 5000; a second press at 6500 ms gives a gap of 1500, which
        // finishes every activity.
        if ((currentTime - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出" + getString(R.string.ssx_name), Toast.LENGTH_SHORT).show();
            exitTime = currentTime;
        } else {
            // Finishes all tracked activities, then this one explicitly.
            ActivityUtils.finishAllActivities();
            finish();
        }
    }

    @Subscribe
    public void onEvent(CloseSLBean closeSLBean) {

        // toggle flips the menu's state, so it runs only while the menu is showing; otherwise it
        // would open the menu.
        if (closeSLBean != null && closeSLBean.isClose() && slidingMenuLeft != null &&
                slidingMenuLeft.isMenuShowing()) {
            slidingMenuLeft.toggle();
        }
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        // Unlike the CloseSLBean handler, a what value of 1003 flips the menu whatever state it is
        // in.
        if (1003 == messageEvent.getWhat()) {
            slidingMenuLeft.toggle();
        }
    }

    @Override
    public void jumpLiving(VideoList videoList) {
        // With no network nothing happens; on Wi-Fi playback starts directly, and otherwise the
        // confirmation dialog decides.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            if (NetworkUtils.isWifi()) {
                // wifi可以观看直播
                LiveUtils.jumpToLive(getApplicationContext(), videoList);
            } else {
                // 弹出对话框，提示是否要观看
                dialogShowOKCancel(videoList);
            }
        }
    }

    @Override
    public void jumpRecord(VideoList videoList) {
        // Same flow as jumpLiving, but the direct jump uses this activity as context and the
        // replay dialog is used.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            if (NetworkUtils.isWifi()) {
                LiveUtils.jumpToLive(this, videoList);
            } else {
                dialogShowRecordOKCancel(videoList);
            }
        }
    }

    @Override
    public void jumpWebMessage(Msgdesc msgdesc) {
        //下一跳
        AdvertisingNavigator.navigate(this, msgdesc);
    }

    /**
     * 回放播放的提示框
     *
     * @param videoList
     */
    private void dialogShowRecordOKCancel(final VideoList videoList) {
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(
                this).inflate(R.layout.zhibo_dialog, null);
        final Dialog confirmDialog = new AlertDialog.Builder(this)
                .create();
        // The dialog is shown before its window attributes and content change, so the 260 dp width
        // and the custom view apply to the live window.
        confirmDialog.show();

        WindowManager.LayoutParams params = confirmDialog
                .getWindow().getAttributes();
        // 260 dp is converted to pixels by screen density, for example 780 px at density 3.
        params.width = NetworkUtils.dp2px(this, 260.0f);
        confirmDialog.getWindow().setAttributes(params);
        confirmDialog.getWindow().setContentView(root);

        TextView bt_cancel = (TextView) root
                .findViewById(R.id.bt_dialog_no);
        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击取消之后，跳转到播放页面
                LiveUtils.jumpToLive(HomeActivity.this, videoList);
                confirmDialog.dismiss();
            }
        });

        TextView bt_sure = (TextView) root
                .findViewById(R.id.bt_dialog_yes);
        // The yes button only dismisses; playback starts only from the no button.
        bt_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                return;
            }
        });
    }

    /**
     * 直播播放的提示框
     *
     * @param videoList
     */
    private void dialogShowOKCancel(final VideoList videoList) {
        // Same layout and width as the replay dialog; here the no button jumps using the
        // application context.
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(
                this).inflate(R.layout.zhibo_dialog, null);
        final Dialog confirmDialog = new AlertDialog.Builder(this)
                .create();
        confirmDialog.show();

        WindowManager.LayoutParams params = confirmDialog
                .getWindow().getAttributes();
        params.width = NetworkUtils.dp2px(this, 260.0f);
        confirmDialog.getWindow().setAttributes(params);
        confirmDialog.getWindow().setContentView(root);

        TextView bt_cancel = (TextView) root
                .findViewById(R.id.bt_dialog_no);
        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击取消之后，跳转到播放页面
                LiveUtils.jumpToLive(getApplicationContext(), videoList);
                confirmDialog.dismiss();
            }
        });

        TextView bt_sure = (TextView) root
                .findViewById(R.id.bt_dialog_yes);
        bt_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                return;
            }
        });
    }

    /**
     * Schedules a relaunch of HomeActivity_ about 100 ms from now, then kills this process so the
     * new patch loads in a fresh process.
     */
    private void resetSystem() {
        Log.v("Tinker","补丁需要生效重启了");
        Intent mStartActivity = new Intent(this, HomeActivity_.class);
        int mPendingIntentId = 123456;
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with this request code and target
        // before creating the new one.
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity,PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
        // RTC fires at wall-clock time without waking the device. The alarm must be set before
        // killProcess, since nothing runs after the kill.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Subscribe
    public void onEvent(OnClickNewUserWelfareEvent event) {
        String xiaonengId = event.getXiaoNengId();
        // The serial number is logged twice, under the home_page and c_t_welfare labels, followed
        // by an analytics event; chat then opens with the application context.
        String set = LoginUtils.getSerialNumber();
        LoginUtils.trackEvent("home_page", "c_t_welfare", set);
        LoginUtils.trackEvent(0, "报班咨询", "home_page", "c_t_welfare", set);
        MobclickAgent.onEvent(context, "fuli_xiaoneng", "新人福利（配小能）咨询");
        XnChat.startChat(getApplicationContext());
    }
}
