/*
 * Drives a red-envelope activity screen: the presenter loads activity info, and the start time is
 * mapped onto one of five display states that `refreshView` turns into backgrounds, button styles,
 * a ticket counter and a scrolling people list. A `Handler` ticks once a second to move the state
 * from the 24-hour countdown into the final ten seconds and then into the opened state. In the
 * opened state, tapping the button asks the presenter to rob a packet, and the returned status
 * picks which view the shared packet dialog shows. In exchange mode (`openMode` false) a ticket
 * must first be bought with points; success switches to open mode and redraws, while failure
 * offers a jump to the task center. Sharing either sends a WeChat mini program card or uses a
 * generic share builder, and both paths report a task completion.
 */
package com.evdanix.integral.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.evdanix.integral.R;
import com.evdanix.integral.dialog.ActivityRulDialog;
import com.evdanix.integral.dialog.ExchangeTicketDialog;
import com.evdanix.integral.dialog.RedPackageDialog;
import com.evdanix.integral.entity.AutoPullVo;
import com.evdanix.integral.entity.ConversionEntity;
import com.evdanix.integral.entity.RedActivityEntity;
import com.evdanix.integral.entity.RobEntity;
import com.evdanix.integral.entity.RobRobRecordEntity;
import com.evdanix.integral.helper.IntegralOnlineHelper;
import com.evdanix.integral.ui.adapter.ChangeTicketNumAdapter;
import com.evdanix.integral.ui.presenter.RedEnvelopePresenter;
import com.evdanix.integral.view.AutoPollRecyclerView;
import com.evdanix.library.share.ShareHelper;
import com.evdanix.library.share.selfshare.OnShareListener;
import com.evdanix.library.share.selfshare.ShareBuilder;
import com.evdanix.module_frame.integral.IntgHelper;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.base.ClickCallback;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.ai_class.dialog.TwoBtTitleDialog;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.TimeHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.helper.UrlHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.view.ProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import intgadapter.AutoPollPeopleAdapter;

import intgcontract.RedEnvelopeView;

import util.DensityUtils;

import app.common.AppConfig;
import device.DeviceInfo2;
import com.evdanix.tool_core.helper.UserSession;

import app.utils.StringUtils2;

/**
 * Implements the presenter's view callbacks and routes the screen's own clicks through `onClick`;
 * the presenter is created before the views are bound and first used in `initDataAfterView`.
 */
public class RedEnvelopeActivity extends DActivity implements RedEnvelopeView, View.OnClickListener {

    ImageView closeView;
    TextView walletText;
    AutoPollRecyclerView peoplePollView;
    RecyclerView peopleNumView;
    ChangeTicketNumAdapter ticketNumAdapter;
    ImageView actionTimeImage;
    RelativeLayout redPackageLayout;
    TextView beginTimeText, countDownText, changeTicketText, openRedBtn, ruleText, shareFriendText,intgCenterText;
    LinearLayout joinPeopleLayout;
    RelativeLayout changeTicketLayout;
    View topView;
    RedEnvelopePresenter presenter;
    RedActivityEntity activityEntity;
    ExchangeTicketDialog exchangeDialog;
    AutoPollPeopleAdapter peopleAdapter;

    RedPackageDialog redPackageDialog;
    RobEntity robEntity;

    private ProgressDialog loadingDialog;

    private TwoBtTitleDialog tipDialog;

    /**
     * These are instance fields rather than constants, but they are used only as fixed state
     * codes. `updateStateByStartTime` picks one of them: more than 86400 seconds to the start
     * gives `NOT_STARTED`, 11 to 86400 gives `COUNTDOWN`, 1 to 10 gives `FINAL_COUNTDOWN`, and
     * zero or less gives `ENDED`. `EMPTY` is set only at construction or when no activity exists.
     */
    public int STATE_NOT_STARTED = 1,//未开始（红包未抢）
            STATE_COUNTDOWN = 2,//活动开始24小时倒计时
            STATE_FINAL_COUNTDOWN = 3,//抢红包开启最后10秒倒计时
            STATE_ENDED = 4,//倒计时结束，抢红包已开启
            STATE_EMPTY = 5//空
            ;

    /**
     * Starts as `EMPTY`, so `refreshView` never reads `activityEntity` before info has loaded. It
     * is changed by `updateStateByStartTime`, `countdownTask` and `onActivityNotFound`.
     */
    public int currentState = STATE_EMPTY;
    /**
     * True draws the direct open-packet layout and false draws the buy-a-ticket layout. A
     * conversion status other than 0 or 1 leaves the previous value in place.
     */
    public boolean openMode = true;

    /**
     * Holds the last non-null points value reported by the presenter; the same value is also
     * handed to the packet dialog.
     */
    private int shareIntegral;

    /**
     * Trimmed amount written by `showMoneyView`. An empty value makes the mini program share use
     * the no-money title.
     */
    String shareMoneyText = "";

    private boolean showIntgCenter = false;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.intg_activity_red_envelope;
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        ImmersionBar.with(this).titleBar(topView).fitsSystemWindows(true).statusBarColor(R.color.transparent).init();
    }

    @Override
    public void initDataBeforeView() {
        // The extra defaults to false, so the points center entry stays as the layout defines it
        // unless the caller asks for it.
        showIntgCenter = getIntent().getBooleanExtra("showIntgCenterBtn",false);
        presenter = new RedEnvelopePresenter(this);
        // One dialog instance serves every rob on this screen; its listeners are attached once in
        // `initListener`.
        redPackageDialog = RedPackageDialog.getInstance();
        loadingDialog = new ProgressDialog();
        // Lets the user dismiss the loading dialog by tapping outside it.
        loadingDialog.setCancelOutside(true);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        closeView = FBIA(R.id.title_iv_finish);
        walletText = FBIA(R.id.tv_my_wallet);
        peoplePollView = FBIA(R.id.arv_change_people);
        // Vertical auto-scrolling list; its adapter is rebuilt by `loadPeopleList` on every
        // redraw.
        peoplePollView.setLayoutManager(new LinearLayoutManager(this));
        peopleNumView = FBIA(R.id.rv_people_num);
        LinearLayoutManager numManager = new LinearLayoutManager(this);
        // Horizontal row that shows the ticket count one digit per cell, filled by
        // `setTicketNumbers`.
        numManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        peopleNumView.setLayoutManager(numManager);
        ticketNumAdapter = new ChangeTicketNumAdapter();
        peopleNumView.setAdapter(ticketNumAdapter);
        actionTimeImage = FBIA(R.id.iv_action_time);
        redPackageLayout = FBIA(R.id.rl_red_package);
        beginTimeText = FBIA(R.id.tv_begin_time);
        countDownText = FBIA(R.id.tv_24_down_time);
        joinPeopleLayout = FBIA(R.id.ll_join_people_layout);
        changeTicketLayout = FBIA(R.id.rl_change_ticket);
        changeTicketText = FBIA(R.id.tv_change_ticket_text);
        // Obtained here so that `initListener`, which runs afterwards, can attach the exchange
        // callback to it.
        exchangeDialog = ExchangeTicketDialog.getInstance();
        openRedBtn = FBIA(R.id.tv_open_red_btn);
        ruleText = FBIA(R.id.tv_rule);
        shareFriendText = FBIA(R.id.tv_share_friend);
        topView = FBIA(R.id.top_view);
        intgCenterText = FBIA(R.id.tv_intg_center);

    }

    @Override
    public void initListener() {
        closeView.setOnClickListener(this);
        walletText.setOnClickListener(this);
        redPackageDialog.setRedPackageDialogListener(new RedPackageDialog.RedPackageDialogListener() {
            @Override
            public void onBuyNextTicketClick() {
                // Only dismisses the dialog; the data refresh comes from the dismiss listener
                // registered below.
                redPackageDialog.dismiss();
            }

            @Override
            public void onLookOtherClick() {
                // The result arrives in `onRobRecordsLoaded`, which shows the records only if this
                // dialog is still on screen.
                presenter.loadRobRecords();
            }

            @Override
            public void onOpenClick() {
                // Maps the stored rob status to a dialog view: 0 or 1 shows money, 2 shows missed
                // and 4 shows ended; other statuses change nothing. `robEntity` is null until the
                // first successful rob result, so a tap before then does nothing.
                if (robEntity != null) {
                    if (robEntity.getRobRedPackageStatus() == 0 || 1 == robEntity.getRobRedPackageStatus()) {
                        showMoneyView(robEntity);
                    } else if (2 == robEntity.getRobRedPackageStatus()) {
                        showMissedView(robEntity);
                    } else if (4 == robEntity.getRobRedPackageStatus()) {
                        showEndedView(robEntity);
                    }
                }
            }

            @Override
            public void onShareClick(int pageType, String money) {
                // Chooses between a WeChat mini program card and the generic share sheet, based on
                // an online flag.
                if (IntegralOnlineHelper.getInstance().isRedEnvelopeShareMNpro()) {
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    Platform.ShareParams params = new Platform.ShareParams();
                    String appName = getResources().getString(R.string.intg_app_name);//应用程序名称
                    String shareText = getResources().getString(R.string.intg_redeem_shareMnProNomoney, "@", appName);
                    // The amount version of the text is used only after `showMoneyView` has left a
                    // non-empty trimmed amount.
                    if (!TextUtils.isEmpty(shareMoneyText)) {
                        shareText = getResources().getString(R.string.intg_redeem_shareMnProGetmoney, shareMoneyText, appName);
                    }

                    params.setTitle(shareText);
                    params.setText(shareText);
                    params.setUrl(app.config.ServerSetting.url("http://tu.learnhub.example/app/icon/mock_jf.png"));
                    Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.intg_icon_redshare_mnpro)).getBitmap();
                    params.setImageData(bitmap);
                    // The mini program page path carries the user id, sku id, a platform value and
                    // the app type as query parameters.
                    final String path = "/integral/redEnvelopes/index/index?userId=" + UserSession.getUserId() + "&skuId="
                            + DeviceInfo2.getSkuId(AppContextHelper.getContext()) + "&platform=" + "1" + "&appType="
                            + AppConfig.getAppType();

                    params.setWxPath(path);
                    params.setWxUserName("YOUR_MINIPROGRAM_ID");
                    // 11: 微信小程序分享
                    params.setShareType(11);
                    // In debug builds the path is shown as a toast so it can be checked before
                    // sharing.
                    if (StringUtils2.isNotEmpty(AppConfig.getBuildType()) && AppConfig.getBuildType().equals("debug")) {
                        ToastUtil.showText(path);
                    }
                    params.setWxMiniProgramType(0);
                    wechat.share(params);
                    // The task is reported as soon as `share` is called, without waiting for a
                    // share callback, unlike the generic branch below, which reports from
                    // `onShare`.
                    ReuseCoreApi.completeTasks(UserSession.getUserId(), 16, -1);

                } else {
                    String appName = getResources().getString(R.string.intg_app_name);//应用程序名称
                    String shareContent = getResources().getString(R.string.intg_distribution, appName, "" + activityEntity.getPacketNum());//分享内容

                    String shareText;
                    // Page type 2 uses the got-it text with the amount the dialog passed in; any
                    // other page type uses the no-money text.
                    if (pageType == 2) {
                        shareText = getResources().getString(R.string.intg_got_it_str, appName, money);//已抢到
                    } else {
                        shareText = getResources().getString(R.string.intg_redeem_shareMnProNomoney, "@", appName);//分享文本
                    }
                    ShareBuilder builder = new ShareBuilder().setTitle(shareText).setContent(shareContent)
                            .setUrl(getShareUrl()).setImageRes(R.drawable.intg_qhb_wxfx).setShareListener(new OnShareListener() {
                                @Override
                                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                    // The task report runs on a new thread started from the share
                                    // callback.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ReuseCoreApi.completeTasks(UserSession.getUserId(), 16, -1);
                                        }
                                    }).start();
                                }
                            });
                    ShareHelper.share(RedEnvelopeActivity.this, builder);
                }
            }
        });
        // Every dismissal, whatever its cause, reloads data so the screen reflects the latest rob
        // or exchange.
        redPackageDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                presenter.refreshData();
            }
        });
        changeTicketLayout.setOnClickListener(this);
        // Confirming in the exchange dialog asks the presenter to buy a ticket; the outcome comes
        // back through `onExchangeSuccess` or `onExchangeFailed`.
        exchangeDialog.setOnExchangeListener(() -> doExchange());
        ViewClickHelper.bindClick(openRedBtn,this);
        ruleText.setOnClickListener(this);
        shareFriendText.setOnClickListener(this);
        ViewClickHelper.bindClick(intgCenterText,new ClickCallback(){
            @Override
            public void onClick(View v) {
                IntgHelper.getInstance().getIntgCallBack().jumpIntegralCenterNewActivity(false);
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Only ever switched on; when the extra is false, the visibility set in the layout stays
        // in effect.
        if (showIntgCenter){
            intgCenterText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initDataAfterView() {
        presenter.initData();
    }

    @Override
    public void onRobRecordsLoaded(RobRobRecordEntity entity) {
        //拉取抢红包记录成功
        if (redPackageDialog != null && redPackageDialog.getDialog() != null && redPackageDialog.getDialog().isShowing()) {
            if (entity.getRobRecords() != null) {
                redPackageDialog.showRvOtherPeople(entity.getRobRecords());
            }
        }
    }


    @Override
    public void onRobResult(RobEntity entity) {
        //拉取红包成功
        if (3 == entity.getRobRedPackageStatus()) {
            showMessage("活动未开始");
        } else {
            robEntity = entity;
            // Page type 1 is set before showing; the open click then switches the dialog to view
            // type 2, 3 or 4.
            redPackageDialog.setPageType(1);
            redPackageDialog.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onActivityInfoLoaded(RedActivityEntity entity) {
        //红包活动信息初始化成功
        activityEntity = entity;
        //判断是否是开箱活动
        if (activityEntity.getConversionStatus() == 0) {
            openMode = true;
        } else if (activityEntity.getConversionStatus() == 1) {
            openMode = false;
        }
        // The cover URL is the image base URL plus the returned cover path; both the placeholder
        // and the error image fall back to the bundled top image.
        Glide.with(this).load(UrlHelper.getImageBaseUrl() + activityEntity.getCovers()).placeholder(R.drawable.intg_qhb_xjhb_top).error(R.drawable.intg_qhb_xjhb_top).into(actionTimeImage);
        // The order matters: the state must be computed before `refreshView` draws it and before
        // `startCountdownIfNeeded` checks whether to tick.
        updateStateByStartTime(activityEntity.getExecuteStartTime());
        refreshView();
        startCountdownIfNeeded();
    }

    @Override
    public void onExchangeSuccess(ConversionEntity entity) {
        //红包入场劵兑换成功
        openMode = true;
        exchangeDialog.dismiss();
        refreshView();
    }

    @Override
    public void onActivityNotFound() {
        //该活动不存在,活动已结束
        activityEntity = null;
        // Together with the null entity this is safe for `refreshView`, whose `EMPTY` branch
        // returns before any entity field is read.
        currentState = STATE_EMPTY;
        refreshView();
    }


    @Override
    public void onShareIntegralLoaded(Integer integer) {
        // A null value is ignored, so the previous points value stays in both this field and the
        // dialog.
        if (integer!=null){
            shareIntegral = integer;
            redPackageDialog.setShareIntegral(integer);
        }
    }

    @Override
    public void onExchangeFailed() {
        //礼券兑换失败（可能积分不足）
        exchangeDialog.dismiss();
        // The tip dialog is created lazily and reused; its texts and its right-button action are
        // set again on every failure.
        if (tipDialog == null) {
            tipDialog = TwoBtTitleDialog.getInstance(false, false, Gravity.CENTER);
        }
        tipDialog.setTitleText("积分不足，请先赚取积分~").setLeftText("取消").setRightText("赚积分").setTitleTvColor(getResources().getColor(R.color.cl_000000));
        tipDialog.setOnRightClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RedEnvelopeActivity.this, IntegralTasksCenterActivity.class));
            }
        });
        tipDialog.show(getSupportFragmentManager(), null);
    }


    /**
     * Resets every view that the state branches may switch on, so each branch only has to show
     * what it needs.
     */
    private void hideAllViews() {
        beginTimeText.setVisibility(View.GONE);
        countDownText.setVisibility(View.GONE);
        joinPeopleLayout.setVisibility(View.GONE);
        changeTicketLayout.setVisibility(View.GONE);
        peoplePollView.setVisibility(View.GONE);
        openRedBtn.setVisibility(View.GONE);
    }

    /**
     * A countdown is only needed when the start is within the next 24 hours.
     */
    private void startCountdownIfNeeded() {
        if (currentState == STATE_COUNTDOWN || currentState == STATE_FINAL_COUNTDOWN) {
            startCountdown();
        }
    }


    private void refreshView() {

        // Every redraw starts from the hidden baseline, so views shown by an earlier state do not
        // linger.
        hideAllViews();
        actionTimeImage.setVisibility(View.VISIBLE);
        redPackageLayout.setVisibility(View.VISIBLE);

        // An empty state shows only the empty background and the default top image, and touches no
        // activity data.
        if (currentState == STATE_EMPTY) {
            redPackageLayout.setBackgroundResource(R.drawable.intg_qhb_red_empty);
            actionTimeImage.setImageResource(R.drawable.intg_qhb_xjhb_top);
            return;
        }

        if (openMode) {
            openRedBtn.setVisibility(View.VISIBLE);
            if (currentState == STATE_NOT_STARTED) {
                redPackageLayout.setBackgroundResource(R.drawable.intg_qhb_kq13x);
                beginTimeText.setVisibility(View.VISIBLE);
                beginTimeText.setText(TimeUtils.millis2String(activityEntity.getExecuteStartTime(), "MM月dd日 HH:mm"));
                openRedBtn.setBackgroundResource(R.drawable.intg_red_jjkq_btn_bg);
                openRedBtn.setText("");
            } else if (currentState == STATE_COUNTDOWN) {
                redPackageLayout.setBackgroundResource(R.drawable.intg_qhb_djs);
                countDownText.setVisibility(View.VISIBLE);
                openRedBtn.setText("");
                openRedBtn.setBackgroundResource(R.drawable.intg_red_jjkq_btn_bg);
            } else if (currentState == STATE_FINAL_COUNTDOWN) {
                redPackageLayout.setBackgroundResource(R.drawable.intg_qhb_down_10s);
                openRedBtn.setBackgroundResource(R.drawable.intg_red_djs_btn_bg);
            } else if (currentState == STATE_ENDED) {
                redPackageLayout.setBackgroundResource(R.drawable.intg_qhb_hbkq);
                openRedBtn.setBackgroundResource(R.drawable.intg_red_kq_btn_bg);
                openRedBtn.setText("");
                // Each redraw in STATE_ENDED creates and starts a new infinite pulse set,
                // cancelling the previous one first.
                startPulseAnimation();
            }
            // In open mode the people list sits 140dp from the top; the exchange branch uses 210dp
            // instead.
            peoplePollView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams peopleParams = ((RelativeLayout.LayoutParams) peoplePollView.getLayoutParams());
            peopleParams.setMargins(0, DensityUtils.dp2px(this, 140), 0, 0);
            // The adapter receives page type 2 once the packet is open and page type 1 before
            // that.
            if (currentState == STATE_ENDED) {
                loadPeopleList(2);
            } else {
                loadPeopleList(1);
            }
        } else {
            // In exchange mode the final-countdown and ended states share one background.
            if (currentState == STATE_NOT_STARTED) {
                redPackageLayout.setBackgroundResource(R.drawable.intg_qhb_dtxbj);
                beginTimeText.setVisibility(View.VISIBLE);
                beginTimeText.setText(TimeUtils.millis2String(activityEntity.getExecuteStartTime(), "MM月dd日 HH:mm"));
            } else if (currentState == STATE_COUNTDOWN) {
                redPackageLayout.setBackgroundResource(R.drawable.intg_qhb_dtxbj1);
                countDownText.setVisibility(View.VISIBLE);
            } else {
                redPackageLayout.setBackgroundResource(R.drawable.intg_qhb_dtxbj2);
            }
            joinPeopleLayout.setVisibility(View.VISIBLE);
            peopleNumView.setVisibility(View.VISIBLE);
            // The count is shown as at least four digits; for example, 37 becomes 0, 0, 3, 7.
            setTicketNumbers("" + activityEntity.getConversionNum());
            peoplePollView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams peopleParams = ((RelativeLayout.LayoutParams) peoplePollView.getLayoutParams());
            peopleParams.setMargins(0, DensityUtils.dp2px(this, 210), 0, 0);
            loadPeopleList(1);
            changeTicketLayout.setVisibility(View.VISIBLE);
            changeTicketText.setText(activityEntity.getUseIntegralNum() + "兑换入场券");
        }
    }

    /**
     * Reads a bundled asset JSON list of people on every call, builds a new adapter with the given
     * page type and restarts auto-scrolling. On an `IOException` the trace is printed and the list
     * keeps its previous adapter.
     */
    private void loadPeopleList(int pageType) {
        Gson gson = new Gson();
        InputStream inputStream;
        try {
            inputStream = AppContextHelper.getContext().getAssets().open("intg_peopeo.json");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String json = new String(buffer, "UTF-8");
            // The anonymous `TypeToken` subclass keeps the generic element type, so Gson builds
            // `AutoPullVo` objects instead of maps.
            Type listType = new TypeToken<List<AutoPullVo>>() {
            }.getType();
            List<AutoPullVo> peoList = gson.fromJson(json, listType);
            peopleAdapter = new AutoPollPeopleAdapter(AppContextHelper.getContext(), peoList, pageType);
            peoplePollView.setAdapter(peopleAdapter);
            peoplePollView.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void startPulseAnimation() {
        // Scales the button from 1.0 to 1.1 and back on both axes, linearly, over the set's 1000
        // ms duration, repeating indefinitely.
        ObjectAnimator pulseAnimatorX = ObjectAnimator.ofFloat(openRedBtn, "scaleX", 1.0f, 1.1f, 1.0f);
        pulseAnimatorX.setRepeatCount(ObjectAnimator.INFINITE);
        pulseAnimatorX.setInterpolator(new LinearInterpolator());

        ObjectAnimator pulseAnimatorY = ObjectAnimator.ofFloat(openRedBtn, "scaleY", 1.0f, 1.1f, 1.0f);
        pulseAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);
        pulseAnimatorY.setInterpolator(new LinearInterpolator());

        if (scaleAnimatorSet != null) {
            scaleAnimatorSet.cancel();
        }
        // Kept in a field so the next call and `onDestroy` can cancel it.
        scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.play(pulseAnimatorX).with(pulseAnimatorY);
        scaleAnimatorSet.setDuration(1000);
        scaleAnimatorSet.start();
    }

    /**
     * 根据活动开始时间更新状态
     */
    private void updateStateByStartTime(long startTime) {
        // Both times are truncated to whole seconds before subtracting. For example, a start 90
        // seconds away gives 90, so the state is `COUNTDOWN` with `countdownSeconds` set to 90;
        // 100000 seconds gives `NOT_STARTED`; 5 gives `FINAL_COUNTDOWN`.
        long distanceTimeSeconds = startTime / 1000L - TimeHelper.getCurrentTime() / 1000L;
        if (distanceTimeSeconds > 0L) {
            // For a start that has already passed, the old `countdownSeconds` is kept, but the
            // state becomes `ENDED`, so no countdown starts.
            countdownSeconds = distanceTimeSeconds;
        }
        if (distanceTimeSeconds <= 0L) {
            currentState = STATE_ENDED;
        } else if (distanceTimeSeconds <= 86400L && distanceTimeSeconds > 10L) {
            currentState = STATE_COUNTDOWN;
        } else if (distanceTimeSeconds <= 10L) {
            currentState = STATE_FINAL_COUNTDOWN;
        } else {
            // `NOT_STARTED` starts no ticking, so this state changes only when activity info is
            // loaded again.
            currentState = STATE_NOT_STARTED;
        }

    }

    /**
     * Left-pads with "0" recursively until there are four entries; longer lists are returned
     * unchanged. For example, ["5"] becomes ["0","0","0","5"]. The list is changed in place.
     */
    private ArrayList<String> padTicketList(ArrayList<String> list) {
        if (list.size() < 4) {
            list.add(0, "0");
            padTicketList(list);
        }
        return list;
    }

    private void setTicketNumbers(String count) {
        // Splitting on the empty string yields one entry per character; the empty check below
        // drops the leading empty string that some Java versions produce.
        String[] countArr = count.split("");
        ArrayList<String> countList = new ArrayList<>();
        for (String digit : countArr) {
            if (!TextUtils.isEmpty(digit)) {
                countList.add(digit);
            }
        }
        padTicketList(countList);
        ticketNumAdapter.setNewData(countList);
    }

    /**
     * Remaining seconds to the start. It is set by `updateStateByStartTime` and lowered by one on
     * each tick.
     */
    private long countdownSeconds;
    /**
     * Created during construction, so the handler posts to the main thread's looper and the task
     * can update views directly.
     */
    Handler handler = new Handler();
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Decremented first, because the first run is already posted one second after
            // `startCountdown`.
            countdownSeconds--;
            // The tick that first reaches 10 or less only switches the state and redraws; later
            // ticks write the number into the button. The package shakes when 7 and 3 are reached.
            if (countdownSeconds <= 10) {
                if (currentState != STATE_FINAL_COUNTDOWN) {
                    currentState = STATE_FINAL_COUNTDOWN;
                    refreshView();
                } else {
                    openRedBtn.setText("" + countdownSeconds);
                }
                if (currentState == STATE_FINAL_COUNTDOWN && (countdownSeconds == 7 || countdownSeconds == 3)) {
                    shakeRedPackage();
                }
            } else {
                // Above ten seconds the full-width separators from `formatCountdown` are swapped
                // for ASCII colons; for example, 3725 gives "01：02：05", which is shown as
                // "01:02:05".
                String countdownText = formatCountdown(countdownSeconds);
                String[] countdownArr = countdownText.split("：");
                countDownText.setText(countdownArr[0] + ":" + countdownArr[1] + ":" + countdownArr[2]);
            }

            // Reposts itself while time remains. At zero the state becomes `ENDED`, and the redraw
            // starts the pulse and loads the list with page type 2.
            if (countdownSeconds > 0) {
                handler.postDelayed(this, 1000);
            } else {
                currentState = STATE_ENDED;
                refreshView();
            }
        }
    };

    AnimatorSet scaleAnimatorSet;

    /**
     * The countdown only advances when this task is posted; onPause removes it.
     */
    private void startCountdown() {
        // Removing first means repeated info loads never run two tick chains at once.
        handler.removeCallbacks(countdownTask);
        handler.postDelayed(countdownTask, 1000);
    }

    private void doExchange() {
        presenter.exchangeTicket();
    }


    /**
     * Receives the countdown in seconds and truncates it to an int. For example, 3725 gives
     * minutes 62 and seconds 5, then hours 1 and minutes 2, so the result is "01：02：05". Hours are
     * not capped, so 360000 gives "100：00：00".
     */
    public String formatCountdown(Long millis) {
        int seconds = millis.intValue();
        int hours = 0;
        int minutes = 0;
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds = seconds % 60;
        }
        if (minutes >= 60) {
            hours = minutes / 60;
            minutes = minutes % 60;
        }
        String hourStr;
        if (hours < 10) {
            hourStr = "0" + hours;
        } else {
            hourStr = hours + "";
        }
        String minuteStr;
        if (minutes < 10) {
            minuteStr = "0" + minutes;
        } else {
            minuteStr = minutes + "";
        }
        String secondStr;
        if (seconds < 10) {
            secondStr = "0" + seconds;
        } else {
            secondStr = seconds + "";
        }
        return hourStr + "：" + minuteStr + "：" + secondStr;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg, Toast.LENGTH_LONG);
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showLoading() {
        loadingDialog.show(getSupportFragmentManager(), null);
    }


    public void shakeRedPackage() {
        // Rotates up to 2 degrees around the bottom centre of the layout. `CycleInterpolator(1)`
        // swings it out to one side, across to the other and back, and the single repeat plays
        // this twice over 400 ms each.
        Animation shakeAnimation = new RotateAnimation(0.0f, 2.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        shakeAnimation.setInterpolator(new CycleInterpolator(1));
        shakeAnimation.setRepeatCount(1);
        shakeAnimation.setDuration(400);
        redPackageLayout.startAnimation(shakeAnimation);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_iv_finish) {
            finish();
        } else if (view.getId() == R.id.tv_my_wallet) {
            startActivity(new Intent(this, UserBalanceActivity.class));
        } else if (view.getId() == R.id.rl_change_ticket) {
            // The confirmation text includes the points cost taken from the loaded activity.
            exchangeDialog.setContentTv("是否使用" + activityEntity.getUseIntegralNum() + "积分兑换入场券？");
            exchangeDialog.show(getSupportFragmentManager(), null);
        } else if (view.getId() == R.id.tv_open_red_btn) {
            // Taps before the ended state are ignored, so robbing is only requested once the
            // countdown is over.
            if (currentState == STATE_ENDED) {
                presenter.robRedPackage();
            }
        } else if (view.getId() == R.id.tv_rule) {
            ActivityRulDialog.getInstance().show(getSupportFragmentManager(), null);
        } else if (view.getId() == R.id.tv_share_friend) {
            // Uses the same two paths as the dialog's share callback. Here the generic path always
            // uses the no-money title, and when no activity is loaded it falls back to a content
            // string without a packet count.
            if (IntegralOnlineHelper.getInstance().isRedEnvelopeShareMNpro()) {
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                Platform.ShareParams params = new Platform.ShareParams();
                String appName = getResources().getString(R.string.intg_app_name);//应用程序名称
                String shareText = getResources().getString(R.string.intg_redeem_shareMnProNomoney, "@", appName);
                if (!TextUtils.isEmpty(shareMoneyText)) {
                    shareText = getResources().getString(R.string.intg_redeem_shareMnProGetmoney, shareMoneyText, appName);
                }
                params.setTitle(shareText);
                params.setText(shareText);
                params.setUrl(app.config.ServerSetting.url("http://tu.learnhub.example/app/icon/mock_jf.png"));
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.intg_icon_redshare_mnpro)).getBitmap();
                params.setImageData(bitmap);
                final String path = "/integral/redEnvelopes/index/index?userId=" + UserSession.getUserId() + "&skuId="
                        + DeviceInfo2.getSkuId(AppContextHelper.getContext()) + "&platform=" + "1" + "&appType="
                        + AppConfig.getAppType();
                params.setWxPath(path);
                if (StringUtils2.isNotEmpty(AppConfig.getBuildType()) && AppConfig.getBuildType().equals("debug")) {
                    ToastUtil.showText(path);
                }
                params.setWxUserName("YOUR_MINIPROGRAM_ID");
                // 11: 微信小程序分享
                params.setShareType(11);

                params.setWxMiniProgramType(0);
                wechat.share(params);
                ReuseCoreApi.completeTasks(UserSession.getUserId(), 16, -1);

            } else {
                String appName = getResources().getString(R.string.intg_app_name);//应用程序名称
                String shareContent;
                if (activityEntity != null) {
                    shareContent = getResources().getString(R.string.intg_distribution, appName, "" + activityEntity.getPacketNum());
                } else {
                    shareContent = getResources().getString(R.string.intg_distribution_redenvelope, appName);
                }
                String  shareText = getResources().getString(R.string.intg_redeem_shareMnProNomoney, "@", appName);//分享文本
                ShareBuilder builder = new ShareBuilder().setTitle(shareText).setContent(shareContent)
                        .setUrl(getShareUrl()).setImageRes(R.drawable.intg_qhb_wxfx).setShareListener(new OnShareListener() {
                            @Override
                            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                // Here the task is reported directly inside the share callback,
                                // without starting a thread.
                                ReuseCoreApi.completeTasks(UserSession.getUserId(), 16, -1);
                            }
                        });
                ShareHelper.share(RedEnvelopeActivity.this, builder);
            }
        }
    }

    /**
     * Picks a download URL from the API environment code; an unrecognised code leaves it empty.
     * Afterwards, any non-empty build type that does not contain "debug" replaces it with the URL
     * used for the third code.
     */
    public String getShareUrl() {
        String url = "";
        if (AppConfig.getApiEnv() == 193010) {
            url = app.config.ServerSetting.url("https://muc.rd.learnhub.example/score/downapp");
        } else if (AppConfig.getApiEnv() == 127474) {
            url = app.config.ServerSetting.url("https://muc.test.learnhub.example/score/downapp");
        } else if (AppConfig.getApiEnv() == 258546) {
            url = app.config.ServerSetting.url("https://muc.learnhub.example/score/downapp");
        }
        if (StringUtils2.isNotEmpty(AppConfig.getBuildType()) && !AppConfig.getBuildType().contains("debug")) {
            url = app.config.ServerSetting.url("https://muc.learnhub.example/score/downapp");
        }
        return url;
    }


    /**
     * Switches the dialog to view type 3, but only while the dialog is showing.
     */
    public void showMissedView(RobEntity mRedPackageEntity) {
        if (redPackageDialog != null && redPackageDialog.getDialog().isShowing()) {
            redPackageDialog.showViewType(3);
        }
    }

    public void showMoneyView(RobEntity mRedPackageEntity) {
        if (redPackageDialog != null && redPackageDialog.getDialog().isShowing()) {
            // The dialog receives the untrimmed amount. The share copy drops a trailing ".00" or
            // ".0"; for example, "1.0" becomes "1", and "0.0" becomes "0" and is then cleared to
            // empty, so the no-money share text is used.
            String money = "" + mRedPackageEntity.getMoney();
            redPackageDialog.setMoney(money);
            redPackageDialog.showViewType(2);
            shareMoneyText = "" + money;
            if (TextUtils.isEmpty(shareMoneyText)){
                return;
            }
            if (shareMoneyText.endsWith(".00")){
                shareMoneyText = shareMoneyText.replace(".00","");
            }
            if (shareMoneyText.endsWith(".0")){
                shareMoneyText = shareMoneyText.replace(".0","");
            }
            if (shareMoneyText.equals("0")){
                shareMoneyText = "";
            }
        }
    }

    public void showEndedView(RobEntity mRedPackageEntity) {
        if (redPackageDialog != null && redPackageDialog.getDialog().isShowing()) {

            // View type 4 is the ended view, reached for rob status 4.
            redPackageDialog.showViewType(4);
        }
    }

    @Override
    protected void onDestroy() {
        // The pulse repeats indefinitely, so it is cancelled before the activity goes away.
        if (scaleAnimatorSet != null) {
            scaleAnimatorSet.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume unless the packet dialog is currently showing; in that case the
        // reload comes from the dialog's dismiss listener instead.
        if (redPackageDialog == null || redPackageDialog.getDialog() == null)
        {
            presenter.refreshData();
        } else {
            if (!redPackageDialog.getDialog().isShowing()) {
                presenter.refreshData();
            }
        }


    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the tick chain while paused. Nothing here reposts it; ticking restarts only when
        // `onActivityInfoLoaded` calls `startCountdownIfNeeded` again.
        handler.removeCallbacks(countdownTask);
    }
}
