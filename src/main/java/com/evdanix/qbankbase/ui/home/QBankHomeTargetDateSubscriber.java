/*
 * Observer for the update request of both target screens: it hides the loading wheel whatever the
 * result, then either refreshes the home data and closes the activity or shows the server's
 * message. onSubscribe and onComplete do nothing.
 */
package com.evdanix.qbankbase.ui.home;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.qbankbase.api.QbankApi;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The answer to a new exam date (or target score): once stored, the home pages reload and the screen closes.
 */
class QBankHomeTargetDateSubscriber implements Observer<BaseModle<Object>> {
    private final QbankBaseActivity activity;

    /**
     * Reaches the activity through the listener's holder.
     */
    QBankHomeTargetDateSubscriber(QBankHomeTargetDateSwitchListener listener) {
        this(listener.holder.activity);
    }

    QBankHomeTargetDateSubscriber(QbankBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseModle<Object> modle) {
        activity.dismissProgressDialog();
        // State 0 is success; any other state keeps the screen open and shows the server's
        // stateInfo.
        if (modle.getState() == 0) {
            QbankApi.refresh();
            activity.finish();
        } else {
            activity.showToast(modle.getStateInfo());
        }
    }

    @Override
    public void onError(Throwable e) {
        // Every stream error is shown as no network.
        activity.dismissProgressDialog();
        activity.noNetwork();
    }

    @Override
    public void onComplete() {
    }
}
