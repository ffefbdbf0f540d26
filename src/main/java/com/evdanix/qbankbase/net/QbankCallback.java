/*
 * An RxJava Observer base class. Subclasses implement onSuccess and may override the four-argument
 * onError; subscribe and complete do nothing.
 */
package com.evdanix.qbankbase.net;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives one answer of the question bank's server: state 0 hands the data to onSuccess; a refusal
 * (ERROR_SERVER, code = the state) or a failed request (ERROR_NET) goes to onError.
 */
public abstract class QbankCallback<T> implements Observer<BaseModle<T>> {
    public static final int ERROR_NET = 1;
    public static final int ERROR_SERVER = 2;

    public abstract void onSuccess(T t);

    public void onError(int errorType, String code, String message) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseModle<T> modle) {
        // Only state 0 counts as success. For example, state 3 with stateInfo "x" becomes
        // onError(ERROR_SERVER, "3", "x").
        if (modle.getState() == 0) {
            onSuccess(modle.getResInfo());
        } else {
            onError(ERROR_SERVER, String.valueOf(modle.getState()), modle.getStateInfo());
        }
    }

    @Override
    public void onError(Throwable e) {
        // A failed request has no state, so code is empty; the message comes from the exception
        // and may be null.
        onError(ERROR_NET, "", e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
