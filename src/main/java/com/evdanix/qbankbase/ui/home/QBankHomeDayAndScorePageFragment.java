/*
 * Home-page fragment showing two figures, an exam countdown or expected exam month and the user's
 * target score. Both figures are filled from EventBus refresh messages, since initData has no
 * body. It subscribes only between onStart and onStop, so non-sticky refresh messages posted while
 * the fragment is stopped never reach it. Tapping either row opens the date or score activity for
 * a logged-in user, or starts login tagged "exam_date" or "target_score" otherwise. It also keeps
 * a reusable bottom popup for the exam date with animated background dimming, and a reusable
 * dialog that stores a typed target score through SpUtils under a key built from the user's sku
 * and subject codes.
 */
package com.evdanix.qbankbase.ui.home;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.teacher.utils.SpUtils;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.api.LoginManager;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.utils.DateUtils;
import com.evdanix.qbankbase.util.QbankUtils;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;
import com.evdanix.qbankbase.view.ExamDatePopupWindow;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页天数倒计时和设置目标分数
 *
 */
public class QBankHomeDayAndScorePageFragment extends QbankBaseFragment implements View.OnClickListener {
    /**
     * 根布局
     */
    private View mView;
    /**
     * The day number, its unit and its label are rewritten together by initDayNum so the three
     * always agree.
     */
    private TextView mQbankHomePageDayNumTv;
    private TextView mQbankHomePageDayTv;
    private TextView mQbankHomePageSetDayTv;
    private LinearLayout mQbankHomePageSetDayLl;
    private TextView mQbankHomePageScoreNumTv;
    private LinearLayout mQbankHomePageSetTargetScoreLl;

    /**
     * 选择考试时间pop
     */
    private ExamDatePopupWindow mQBankSetExamDatePop;
    /**
     * 设置目标分数的dialog
     */
    private Dialog mSetTargetScoreDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mView is kept because showFromBottomPop uses it as the popup's parent.
        mView = inflater.inflate(R.layout.fragment_home_day_score, container, false);
        initView(mView);
        initListener();
        return mView;
    }

    private void initView(View view) {
        mQbankHomePageDayNumTv = (TextView) view.findViewById(R.id.qbank_home_page_day_num_tv);
        mQbankHomePageDayTv = (TextView) view.findViewById(R.id.qbank_home_page_day_tv);
        mQbankHomePageSetDayTv = (TextView) view.findViewById(R.id.qbank_home_page_set_day_tv);
        mQbankHomePageSetDayLl = (LinearLayout) view.findViewById(R.id.qbank_home_page_set_day_ll);
        mQbankHomePageScoreNumTv = (TextView) view.findViewById(R.id.qbank_home_page_score_num_tv);
        mQbankHomePageSetTargetScoreLl = (LinearLayout) view.findViewById(R.id.qbank_home_page_set_target_score_ll);
    }

    private void initListener() {
        mQbankHomePageSetDayLl.setOnClickListener(this);
        mQbankHomePageSetTargetScoreLl.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop. EventBus throws if the same subscriber registers
        // twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData has no body, so resuming changes no views.
        initData();
    }

    /**
     * 设置初始化数据
     */
    public void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubjectChange(EventMsg message) {
        // Only home-refresh messages are handled. A null payload resets both figures to "--". Any
        // other payload is cast to UserSubjectStatistics, so it must be that type.
        if (message.eventCode == EventMsg.HOME_REFRESH_DISPATCH_MSG_CODE) {
            //刷新数据
            if (message.obj == null) {
                mQbankHomePageDayNumTv.setText("--");
                mQbankHomePageScoreNumTv.setText("--");
            } else {
                initDayNum((UserSubjectStatistics) message.obj);
                initTargetScore((UserSubjectStatistics) message.obj);
            }

        }
    }


    /**
     * 设置考试日期
     */
    private void initDayNum(UserSubjectStatistics statistics) {
        // If any getter or date helper throws, the catch shows "--" with the day unit and leaves
        // the label as it was.
        try {
            long accurateExamDate = statistics.getAccurateExamDate();// 精确具体考试日期
            long userExamDate = statistics.getUserExamDate();// 用户设置的大致日期
            long comExamDate = statistics.getComExamDate();//官方预计日期

            // The dates are tried in priority order: exact, then user-set, then official. The
            // exact date wins until one day (86,400,000 ms) after it, so the countdown still shows
            // on exam day. Example: for an exam timestamp T, at T+10h this branch runs, and at
            // T+25h it falls through to the next one.
            if (statistics.getAccurateExamDate() != 0 && System.currentTimeMillis() < ((long) 86400000 + accurateExamDate)){
                mQbankHomePageDayNumTv.setText(String.valueOf(DateUtils.getDaysBetween(new Date(), new Date(accurateExamDate))));
                mQbankHomePageDayTv.setText("天");
                mQbankHomePageSetDayTv.setText("距离考试");
            } else if (userExamDate != 0 && userExamDate != -100) {
                // A user date counts as unset when it is 0 or -100. Otherwise its month number is
                // shown with the month unit.
                mQbankHomePageDayTv.setText("月");
                mQbankHomePageSetDayTv.setText("预计开考");
                mQbankHomePageDayNumTv.setText(String.valueOf(DateUtils.getMonth(userExamDate)));
            } else if (comExamDate != 0) {
                // The official estimate is used only when both the exact and the user dates are
                // unset.
                mQbankHomePageDayTv.setText("月");
                mQbankHomePageSetDayTv.setText("预计开考");
                mQbankHomePageDayNumTv.setText(String.valueOf(DateUtils.getMonth(comExamDate)));
            } else {
                // With no usable date, the placeholder is shown with the default day unit and
                // label.
                mQbankHomePageDayNumTv.setText("--");
                mQbankHomePageDayTv.setText("天");
                mQbankHomePageSetDayTv.setText("距离考试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mQbankHomePageDayNumTv.setText("--");
            mQbankHomePageDayTv.setText("天");
        }


    }

    /**
     * 初始化目标分数
     */
    private void initTargetScore(UserSubjectStatistics statistics) {
        double targetScore = statistics.getTargetScore();
        // A target of exactly 0 is treated as unset and shown as "--".
        if (targetScore == 0) {
            mQbankHomePageScoreNumTv.setText("--");
        } else {
            mQbankHomePageScoreNumTv.setText(QbankUtils.formatScore(targetScore));
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here means events arriving while stopped are dropped, and onResume alone
        // does not refresh the figures.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The analytics enter and exit hooks wrap the handler. Exit is placed after both branches
        // so every enter is matched.
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int i = v.getId();
        if (i == R.id.qbank_home_page_set_day_ll) {//选择考试时间
            if (LoginManager.isLogin()) {//是否登录
                startActivity(new Intent(mContext, QBankHomeTargetDateActivity.class));
            } else {
                QbankUtils.toLogin(mContext, "exam_date");
            }
        } else if (i == R.id.qbank_home_page_set_target_score_ll) {//目标分数
            if (LoginManager.isLogin()) {//是否登录
                startActivity(new Intent(mContext, QBankHomeTargetScoreActivity.class));//目标分数
            } else {
                QbankUtils.toLogin(mContext, "target_score");
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 设置考试日期pop
     */
    private void showSetExamDayPop() {
        if (mQBankSetExamDatePop == null) {
            mQBankSetExamDatePop = new ExamDatePopupWindow(mActivity);
        }
        // Prevents stacking the same popup and re-running the dim animation while it is already
        // visible.
        if (!mQBankSetExamDatePop.isShowing()) {
            showFromBottomPop(mQBankSetExamDatePop, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //做一个dismiss的回调
                }
            });
        }
    }

    /**
     * 设置pop的背景
     *
     * @param popup
     */
    private void showFromBottomPop(PopupWindow popup, final PopupWindow.OnDismissListener onDismissListener) {
        // Requires onCreateView to have run, because mView is the anchor for showAtLocation.
        View parent = mView;
        // For a non-null popup this check always holds, so the VdsAgent path is taken.
        if (popup instanceof PopupWindow) {
            VdsAgent.showAtLocation((PopupWindow) popup, parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            popup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // Dims the activity background from alpha 1 to 0.5 over 500 ms while the popup is shown.
        QbankUtils.startFloatAnimator(1f, 0.5f, 500, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                QbankUtils.setBackgroundAlpha(mActivity, value);
            }
        });
        // Setting this replaces any earlier dismiss listener on the same popup, so each show
        // installs a fresh fade-back.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                QbankUtils.startFloatAnimator(0.5f, 1f, 500, new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();
                        QbankUtils.setBackgroundAlpha(mActivity, value);
                        // The caller's listener runs on every animation frame of the fade-back,
                        // not once.
                        if (onDismissListener != null) {
                            onDismissListener.onDismiss();
                        }
                    }
                });
            }
        });

    }

    /**
     * 设置目标分数的dialog
     */
    private void showSetTargetScoreDialog() {
        if (mSetTargetScoreDialog == null) {
            mSetTargetScoreDialog = new AlertDialog.Builder(mContext).create();
        }
        // Touching outside closes the dialog. That path skips saving, because only the complete
        // button saves.
        mSetTargetScoreDialog.setCanceledOnTouchOutside(true);
        // An AlertDialog is always a Dialog, so it is shown through VdsAgent.showDialog.
        if (mSetTargetScoreDialog instanceof Dialog) {
            VdsAgent.showDialog((Dialog) mSetTargetScoreDialog);
        } else {
            mSetTargetScoreDialog.show();
        }
        // A new layout is inflated on every show, so the edit field starts empty and the click
        // listeners bind to the new views.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_set_target_score, null);
        final EditText scoreEdit = (EditText) view.findViewById(R.id.dialog_set_target_score_edit);
        ImageView closeIv = (ImageView) view.findViewById(R.id.dialog_set_target_score_close_iv);
        TextView completeTv = (TextView) view.findViewById(R.id.dialog_set_target_score_complete_tv);

        closeIv.setOnClickListener(new View.OnClickListener() {//关闭
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mSetTargetScoreDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        completeTv.setOnClickListener(new View.OnClickListener() {//完成
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The score is saved before dismissing, using whatever text the field holds at
                // that moment.
                saveTargetScore(scoreEdit.getText().toString());
                mSetTargetScoreDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mSetTargetScoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });


        // The content is set after show so it replaces the layout AlertDialog installs when it is
        // first shown.
        mSetTargetScoreDialog.setContentView(view);
        Window dialogWindow = mSetTargetScoreDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A transparent window background leaves only the inflated layout's own shape visible.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText in the dialog bring up the soft
        // keyboard.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The width is 80% of the screen. For example, 1080 px gives (int) 864.0 = 864 px.
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    /**
     * 保存目标分数
     *
     * @param s
     */
    private void saveTargetScore(String s) {
        // Empty text is ignored. Non-numeric or out-of-int-range text makes Integer.valueOf throw
        // NumberFormatException. The key joins the codes with no separator: sku 12 and subject 5
        // give "125_TARGET_SCORE".
        if (!TextUtils.isEmpty(s)) {
            SpUtils.putInt(mContext, String.valueOf(LoginManager.getUserInfo().getSkuCode()) + String.valueOf(LoginManager.getUserInfo().getSubjectCode())
                    + "_TARGET_SCORE", Integer.valueOf(s));
        }

    }
}
