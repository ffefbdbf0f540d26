/*
 * When the exam-date switch is toggled, posts a target-date request for the current sku and
 * subject. The request uses the time and the holder's targetDate captured at construction, not the
 * new checked state. It shows the activity's progress dialog and hands the response to
 * QBankHomeTargetDateSubscriber, together with this listener.
 */
package com.evdanix.qbankbase.ui.home;

import android.widget.CompoundButton;

import com.evdanix.qbankbase.api.LoginManager;
import com.evdanix.qbankbase.net.ApiClient;
import com.evdanix.qbankbase.utils.TimeFormatter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 考期开关监听类
 */

class QBankHomeTargetDateSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final QBankHomeTargetDateActivity.DateHolder holder;
    final long time;

    QBankHomeTargetDateSwitchListener(QBankHomeTargetDateActivity.DateHolder holder, long time) {
        this.holder = holder;
        this.time = time;
    }
    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        HashMap<String, Object> map = new HashMap<>();
        map.put("a", LoginManager.getQbankInfo().getSkuCode());
        map.put("b",LoginManager.getQbankInfo().getSubjectCode());
        // Under "c" goes the time captured in the constructor, and under "d" the holder's
        // targetDate as read at toggle time.
        map.put("c",time);
        map.put("d",holder.targetDate);
        holder.activity.showProgressDialog();
        // The request runs on the io scheduler and its result is handled on the main thread.
        // bindToLifecycle ties the subscription to the holder's activity, so it ends with that
        // activity.
        ApiClient.getService().setTargetDate(TimeFormatter.getTime(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(holder.activity.bindToLifecycle())
                .subscribe(new QBankHomeTargetDateSubscriber(this));
    }
}
