/*
 * Shows a live-class reminder as a dialog over an activity that sets no layout of its own. It
 * reads a VideoList from the "info" extra and shows the dialog from setContentLayout. The text
 * depends on whether that class is subscribed. Every exit path shown here writes false to the
 * "livingDialogShow" preference and finishes the activity: the back key, cancelling the dialog,
 * and either button. The "go" button also posts a close event on EventBus before jumping to the
 * live class.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evdanix.zhibo.bean.VideoList;
import com.evdanix.zhibo.helper.SubscribeHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseActivity;
import com.garvador.app.Tiiku.Duia.KJZ.bean.CloseSLBean;
import com.garvador.app.Tiiku.Duia.KJZ.util.LiveUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 描    述:直播提醒弹窗
 */
@NBSInstrumented
public class LivingDialogActivity extends BaseActivity implements TraceFieldInterface {
    /**
     * Created once and reused if showDialog runs again.
     */
    private AlertDialog dialog;

    @Override
    public void setContentLayout() {

        // When there is no "info" extra, no dialog is shown and the activity stays with no content
        // view.
        VideoList info = (VideoList) getIntent().getSerializableExtra("info");
        if (info != null)
            showDialog(info);

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {


    }

    @Override
    public void initOpration() {

    }

    @Override
    public void initResources() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Only trace hooks run here; the dialog's buttons use their own listeners.
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        // Dismisses the dialog and clears the show flag, so the reminder does not count as still
        // on screen.
        super.onBackPressed();
        if (dialog != null)
            dialog.dismiss();
        PreferenceUtils.putBoolean(LivingDialogActivity.this, "livingDialogShow", false);
        finish();
    }

    private void showDialog(final VideoList info) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).create();
        }
        // The later call setting false overrides this one, so a touch outside does not cancel the
        // dialog. The back key still cancels it and runs the cancel listener.
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(
                R.layout.localpushdialog, null);
        AlertDialog shownDialog = dialog;
        // shownDialog is a non-null AlertDialog here, so the test holds and the dialog is shown
        // through VdsAgent.showDialog.
        if (!(shownDialog instanceof AlertDialog)) {
            shownDialog.show();
        } else {
            VdsAgent.showDialog((AlertDialog) shownDialog);
        }
        // The custom layout is set after the dialog is shown, because an AlertDialog builds its
        // default content when first shown and would replace a view set earlier.
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                PreferenceUtils.putBoolean(LivingDialogActivity.this, "livingDialogShow", false);
                finish();
            }
        });
        TextView relextView = (TextView) view.findViewById(R.id.relext);
        TextView gotoStudyView = (TextView) view.findViewById(R.id.gotostudy);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView livingTitleView = (TextView) view.findViewById(R.id.living_title);

        // The subscription is looked up by the class id as a string. A subscribed class gets the
        // "booked" wording, any other gets the invitation wording.
        if (SubscribeHelper.isSubscribed(String.valueOf(info.getId()))) {
            livingTitleView.setText("预约提醒");
            titleView.setText("学习时间到了，您预约的【" + info.getTitle() + "】，正在直播中");
        } else {
            livingTitleView.setText("课程提醒");
            titleView.setText(" 邀您参加【" + info.getTitle() + "】，免费提分，不看就亏啦！！！");
        }

        // The cancel button logs a cancel event, closes the dialog, clears the flag and finishes.
        relextView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                MobclickAgent.onEvent(LivingDialogActivity.this, "直播弹窗提醒", "取消");
                dialog.dismiss();
                PreferenceUtils.putBoolean(LivingDialogActivity.this, "livingDialogShow", false);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        gotoStudyView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                MobclickAgent.onEvent(LivingDialogActivity.this, "直播弹窗提醒", "前往");
                // The close event is posted before the jump, so subscribers get it before the live
                // screen opens.
                CloseSLBean close = new CloseSLBean();
                close.setClose(true);
                EventBus.getDefault().post(close);
                LiveUtils.jumpToLive(LivingDialogActivity.this, info);
                PreferenceUtils.putBoolean(LivingDialogActivity.this, "livingDialogShow", false);
                dialog.dismiss();
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });


    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }

}
