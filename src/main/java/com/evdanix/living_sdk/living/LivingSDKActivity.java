/*
 * Live-room screen built on LivingSDKBaseActivity. onCreate first copies the launch extras into
 * LVDataTransfer and into fields, and then the base onCreate runs. create joins the room through
 * DuiaLivingKitProxy and registers the phone and headset receivers; destroy leaves the room,
 * unregisters them and releases the wake lock. configureImpl and setPlayerHightUI size the video
 * area for each orientation. A static reference to the current instance lets other code reach its
 * player, pager and launch details.
 */
package com.evdanix.living_sdk.living;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.core.util.ActionNames;
import com.evdanix.living_sdk.living.View.InputMethodLayout;
import com.evdanix.living_sdk.living.dialog.BackAskDialog;
import com.evdanix.living_sdk.living.ui.control.click.DuiaChooseInterface;
import com.evdanix.living_sdk.living.ui.living.duiaplayer.DuiaLivingKitProxy;
import com.evdanix.living_sdk.living.ui.living.receiver.BroadcastReceiverMgr;
import com.evdanix.living_sdk.living.ui.living.receiver.HeadsetPlugReceiver;
import com.evdanix.living_sdk.living.view.CustomGSPPT;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.helper.UserSession;
import com.gensee.player.Player;

import duia.living.sdk.core.helper.jump.LVDataTransfer;

/**
 * 展示互动(Gensee)直播间。提醒通知和昵称对话框用extras打开它(URL_ADDRESS直播间号、LIVEID、CLASS_ID、
 * CLASS_TYPE、DIVIDE开始时间、islogin、REALVIP、skuId……)；不带这些extras时沿用调用方写进LVDataTransfer的信息。
 * CLASS_TYPE为1(其他班级)时显示聊天页，否则显示大纲页。
 */
public class LivingSDKActivity extends LivingSDKBaseActivity implements DuiaChooseInterface {

    /** 主应用的包名(也是它的隐式action)，昵称页在主应用里时退回到它 */
    public static final String duiaAppPackage = "com.evdanix.duiaapp";

    /**
     * Set in create and cleared in destroy only when it still points to this instance, so an older
     * instance's destroy never clears a newer one.
     */
    private static LivingSDKActivity sdkActivity;

    /** 展示互动的直播间号 */
    public String Urladdress;
    public boolean realVip;
    public int isOther;
    protected int teacherId;
    /** 课程类型(CLASS_TYPE) */
    protected String classType;
    /** 打开直播间的应用包名 */
    protected String pacageMsg;

    public static LivingSDKActivity getSdkActivity() {
        return sdkActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so LVDataTransfer and these fields are filled before the base
        // onCreate runs.
        readExtras(getIntent());
        super.onCreate(savedInstanceState);
    }

    private void readExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        // Without URL_ADDRESS nothing is read: the data already in LVDataTransfer stays, and
        // isOther stays 0, which selects the outline page.
        if (extras == null || !extras.containsKey("URL_ADDRESS")) {
            return;
        }
        LVDataTransfer.LvData data = new LVDataTransfer.LvData();
        data.liveId = extras.getString("URL_ADDRESS");
        data.id = parseInt(extras.get("LIVEID"));
        data.classId = parseInt(extras.get("CLASS_ID"));
        data.skuID = parseInt(extras.get("skuId"));
        data.startTime = extras.getString("DIVIDE");
        data.isLogin = extras.getBoolean("islogin");
        // The user comes from UserSession and not from the extras.
        data.userID = (int) UserSession.getUserId();
        data.username = UserSession.getUserName();
        LVDataTransfer.getInstance().setLvData(data);
        realVip = extras.getBoolean("REALVIP");
        // Whatever type the extra has is kept as text, so an Integer 1 becomes "1", and isOther
        // then parses it back.
        classType = extras.get("CLASS_TYPE") == null ? null : String.valueOf(extras.get("CLASS_TYPE"));
        isOther = parseInt(classType);
        teacherId = parseInt(extras.get("TEACHER_ID"));
        pacageMsg = extras.getString("other_package");
    }

    /**
     * Missing or bad values give 0: Integer 5 gives 5, Double 2.7 gives 2, " 12 " gives 12 after
     * trimming, and "abc" or null give 0.
     */
    private static int parseInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void create() {
        sdkActivity = this;
        Urladdress = urlAddress;
        // isOther of 1 picks the OTHERCLASS pager; any other value, including 0, picks ONLYTEACH.
        PAGERSTATUE = isOther == 1 ? PAGERSIZE.OTHERCLASS : PAGERSIZE.ONLYTEACH;
        chooseInterface = this;
        livingKit = new DuiaLivingKitProxy();
        initPager();
        setPlayerHightUI(UPDATE_FROM_PORTRAIT);
        phoneReceiver = new BroadcastReceiverMgr(new BroadcastReceiverMgr.PhoneStateListener() {
            @Override
            public void onPhoneState(boolean inCall) {
                if (inCall) {
                    ToastUtil.show(getString(R.string.living_phone_call));
                }
            }
        });
        // Registered here and unregistered in destroy; the two must stay paired.
        registerReceiver(phoneReceiver, new IntentFilter(BroadcastReceiverMgr.ACTION_PHONE_STATE));
        headsetPlugReceiver = new HeadsetPlugReceiver(new HeadsetPlugReceiver.HeadsetListener() {
            @Override
            public void onHeadsetUnplugged() {
                ToastUtil.show(getString(R.string.living_headset_out));
            }
        });
        registerReceiver(headsetPlugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        duia_loading_view.showLoading(getString(R.string.living_joining));
        livingKit.join(this, Urladdress, nickName, new DuiaLivingKitProxy.JoinCallback() {
            @Override
            public void onJoin(int result) {
                // Result 0 is success and hides the loading view; any other value shows the join
                // error.
                if (result == 0) {
                    duia_loading_view.hide();
                } else {
                    duia_loading_view.showError(getString(R.string.living_join_failed));
                }
            }
        });
    }

    @Override
    public void resume() {
        // Acquired only when not held, so repeated resumes never stack acquisitions that destroy's
        // single release would leave behind.
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    @Override
    public void leave() {
        livingKit.leave();
        finish();
    }

    @Override
    public void destroy() {
        if (sdkActivity == this) {
            sdkActivity = null;
        }
        livingKit.leave();
        unregisterReceiver(phoneReceiver);
        unregisterReceiver(headsetPlugReceiver);
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    public void click(View v) {
        // Both ids hide the consult bar; only the close button also sets tipZiXunHideAlways.
        if (v.getId() == R.id.xiaoneng_tongzhi) {
            xiaoneng_tongzhi.setVisibility(View.GONE);
            ActionNames.openConsult(this, skuId, "直播咨询", "直播通知");
        } else if (v.getId() == R.id.xiaoneng_tongzhi_close) {
            xiaoneng_tongzhi.setVisibility(View.GONE);
            tipZiXunHideAlways = true;
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back first returns to portrait and does not leave.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // The dialog is made once and reused; confirming it runs leave, which leaves the room and
        // finishes.
        if (mBackDialog == null) {
            mBackDialog = BackAskDialog.getInstance(new Runnable() {
                @Override
                public void run() {
                    leave();
                }
            });
        }
        mBackDialog.show(getSupportFragmentManager(), "back");
    }

    /** 播放区域高度：竖屏16:9，大纲放大(双师竖屏)时4:3 */
    @Override
    protected void setPlayerHightUI(int updateFrom) {
        ViewGroup.LayoutParams lp = living_video.getLayoutParams();
        int width = getResources().getDisplayMetrics().widthPixels;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer math: at a width of 1080 px the height is 607 for 16:9 and 810 for 4:3.
        lp.height = updateFrom == UPDATE_FROM_DG_PORTRAIT ? width * 3 / 4 : width * 9 / 16;
        living_video.setLayoutParams(lp);
    }

    @Override
    protected void onWindowChange(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            xiaoneng_tongzhi.setVisibility(View.GONE);
        }
    }

    @Override
    public void configureImpl(Activity activity, int orientation, RelativeLayout living_video, CustomGSPPT smallWindow,
                              String funcString, int shouldDown, InputMethodLayout allViewGroup) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams lp = living_video.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            living_video.setLayoutParams(lp);
        } else {
            // dg_portrait of 0 selects the 4:3 height; shouldDown becomes top padding in portrait
            // only.
            setPlayerHightUI(dg_portrait == 0 ? UPDATE_FROM_DG_PORTRAIT : UPDATE_FROM_PORTRAIT);
            living_video.setPadding(0, shouldDown, 0, 0);
        }
        // 章末总结(zmgx)的课不显示小窗
        smallWindow.setVisibility(funcString.contains("zmgx") ? View.GONE : smallWindow.getVisibility());
    }

    /** 课程类型(CLASS_TYPE)，评价时带上 */
    public String getType() {
        return classType;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getPacageMsg() {
        return pacageMsg;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public Player getCastPlayer() {
        // Comes from the proxy created in create, so it must not be called before create.
        return livingKit.getPlayer();
    }

    public ViewPager getViewPager() {
        return living_main_pager;
    }
}
