/*
 * Routes each response by its state: only the payload goes to onSuccess, while a failing or null
 * model goes whole to onException. Transport errors go to onError. By default both failure paths
 * only log, so a subclass must override them to react.
 */
package com.evdanix.tool_core.net;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 接收{@link BaseModel}：state 为0时把resInfo交给onSuccess，否则交给onException；
 * 网络等错误交给onError。
 */
public abstract class BaseObserver<T> implements Observer<BaseModel<T>> {

    private static final String TAG = "BaseObserver";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseModel<T> model) {
        // A state-0 response without data still reaches onSuccess, with null.
        if (model != null && model.getState() == 0) {
            onSuccess(model.getResInfo());
        } else {
            // Also reached with a null model, which the default onException logs as "state null".
            onException(model);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "request failed", e);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T t);

    protected void onException(BaseModel<?> model) {
        Log.e(TAG, "state " + (model == null ? "null" : model.getState() + " " + model.getStateInfo()));
    }
}
