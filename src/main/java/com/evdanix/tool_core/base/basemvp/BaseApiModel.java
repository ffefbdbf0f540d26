/*
 * Model base that builds its API object once in the constructor and runs each request through
 * deploy. deploy applies RxSchedulers.compose and passes success, error and exception results to
 * the given MVPModelCallbacks. Every subscription is added to one CompositeDisposable, and
 * onDestroy disposes it, which cuts off this model's pending requests.
 */
package com.evdanix.tool_core.base.basemvp;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import mvp.Model;

public abstract class BaseApiModel<E> implements Model {

    private E api;
    private final CompositeDisposable mDisposable;

    public BaseApiModel() {
        // initApi runs inside the constructor, before subclass field initialisers, so it must not
        // depend on subclass fields.
        this.api = initApi();
        this.mDisposable = new CompositeDisposable();
    }

    protected abstract E initApi();

    protected E getApi() {
        return api;
    }

    protected <T> void deploy(Observable<BaseModel<T>> observable, final MVPModelCallbacks<T> callbacks) {
        observable.compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<T>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked here so onDestroy can cancel the request; a disposed
                        // CompositeDisposable disposes anything added later at once, so deploy
                        // after onDestroy gets no result.
                        mDisposable.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onSuccess(T data) {
                        callbacks.onSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Super's handling runs first and then the callback; onException below
                        // keeps the same order.
                        super.onError(e);
                        callbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callbacks.onException(baseModel);
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
