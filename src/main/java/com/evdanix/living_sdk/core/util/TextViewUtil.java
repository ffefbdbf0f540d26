/*
 * One-shot delayed callback built on an RxJava timer.
 */
package com.evdanix.living_sdk.core.util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 延时执行：time个unit后在主线程回调，订阅交给disposableCallback以便取消。
 */
public class TextViewUtil {

    public interface DisposableCallback {
        void getDisposable(Disposable disposable);
    }

    public static void delay(TimeUnit unit, long time, DisposableCallback disposableCallback, final DelayTask.DelayCallback callback) {
        // timer emits 0L once after the delay, so callback receives 0.
        Disposable disposable = Observable.timer(time, unit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long t) {
                        callback.onDelay(t);
                    }
                });
        // The disposable is handed over right after subscribing; disposing it before the delay
        // ends cancels the callback. When delay is called on the main thread, the callback cannot
        // run before this line.
        disposableCallback.getDisposable(disposable);
    }
}
