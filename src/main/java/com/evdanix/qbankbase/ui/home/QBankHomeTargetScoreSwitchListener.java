/*
 * When the target-score switch is toggled, posts the score captured at construction for the
 * current sku and subject; the checked state itself is not sent. It shows the activity's progress
 * dialog and passes the response to QBankHomeTargetScoreSubscriber, together with this listener.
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
 * 设置分数开关
 */

class QBankHomeTargetScoreSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final QBankHomeTargetScoreActivity.ScoreHolder holder;
    final double score;

    QBankHomeTargetScoreSwitchListener(QBankHomeTargetScoreActivity.ScoreHolder holder, double score) {
        this.holder = holder;
        this.score = score;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        HashMap<String, Object> map = new HashMap<>();
        map.put("a", LoginManager.getQbankInfo().getSkuCode());
        map.put("b", LoginManager.getQbankInfo().getSubjectCode());//科目id
        map.put("c", score);//目标分数

        // The dialog is shown before the request is subscribed, so it is already visible while the
        // call runs.
        holder.activity.showProgressDialog();
        // The request runs on the io scheduler and its result is delivered on the main thread. The
        // subscription is bound to the holder activity's lifecycle, so it ends with that activity.
        ApiClient.getService().setTargetScore(TimeFormatter.getTime(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(holder.activity.bindToLifecycle())
                .subscribe(new QBankHomeTargetScoreSubscriber(this));
    }
}
