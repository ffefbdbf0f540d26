/*
 * Observer that forwards each event to a supplied callback and also serves as the Disposable for
 * its own subscription. The inherited AtomicReference holds the upstream Disposable once
 * onSubscribe runs, and it is set to DISPOSED by dispose or by the first terminal event; every
 * later event is then dropped. A callback's exception is rethrown if fatal, otherwise routed to
 * onError or RxJavaPlugins.onError. Constructors fill omitted callbacks with no-ops, and
 * ON_HTTP_ERROR_MISSING stands in for an omitted onError.
 */
package com.evdanix.tool_core.net.ketanghttp;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.Observer;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;

public class HttpObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {
    private static final String TAG = "HttpObserver";
    public static final int UNKWON_CODE = -100;

    private static final long serialVersionUID = -6251123623727029452L;
    final Consumer<? super T> onNext;
    final Consumer<Throwable> onError;
    final Action onComplete;
    final Consumer<? super Disposable> onSubscribe;
    /**
     * hasCustomOnError compares against this sentinel by identity; because it discards the error,
     * an observer built with only onNext swallows failures.
     */
    public static final Consumer<Throwable> ON_HTTP_ERROR_MISSING = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) throws Exception {
            // 未设置onError时忽略错误
        }
    };

    public HttpObserver(Consumer<? super T> onNext) {
        this.onNext = onNext;
        this.onError = ON_HTTP_ERROR_MISSING;
        this.onComplete = Functions.EMPTY_ACTION;
        this.onSubscribe = Functions.emptyConsumer();
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    public boolean hasCustomOnError() {
        return this.onError != ON_HTTP_ERROR_MISSING;
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            // Marking disposed before the callback runs means a terminal event is delivered at
            // most once and later onNext calls are ignored; the upstream Disposable is dropped,
            // not disposed.
            lazySet(DisposableHelper.DISPOSED);
            try {
                onComplete.run();
            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                RxJavaPlugins.onError(t);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                onError.accept(t);
            } catch (Throwable inner) {
                Exceptions.throwIfFatal(inner);
                // The original error and the callback's failure travel together in one
                // CompositeException.
                RxJavaPlugins.onError(new CompositeException(t, inner));
            }
        }
    }

    @Override
    public void onNext(T value) {
        if (!isDisposed()) {
            try {
                onNext.accept(value);
            } catch (Throwable e) {
                // get() disposes the upstream directly and leaves the reference unmarked, so the
                // onError call below still passes its isDisposed check and delivers the exception.
                Exceptions.throwIfFatal(e);
                get().dispose();
                onError(e);
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce stores d only when no Disposable is held yet; on a repeated subscription, the
        // onSubscribe callback is skipped.
        if (DisposableHelper.setOnce(this, d)) {
            try {
                onSubscribe.accept(this);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                d.dispose();
                onError(e);
            }
        }
    }

    public HttpObserver(Consumer<? super T> onNext, Consumer<Throwable> onError) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = Functions.EMPTY_ACTION;
        this.onSubscribe = Functions.emptyConsumer();
    }

    public HttpObserver(Consumer<? super T> onNext, Consumer<Throwable> onError, Action onComplete) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onSubscribe = Functions.emptyConsumer();
    }

    public HttpObserver(Consumer<? super T> onNext, Consumer<Throwable> onError, Action onComplete, Consumer<? super Disposable> onSubscribe) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onSubscribe = onSubscribe;
    }
}
