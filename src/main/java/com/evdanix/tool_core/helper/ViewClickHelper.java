/*
 * Turns view clicks into an RxBinding stream that passes only the first click of each 500 ms
 * window. It also runs callbacks on the main thread, either through a Handler post that carries an
 * action number or through RxJava timer and interval streams whose Disposable is handed back for
 * cancelling. The many click and post methods are aliases of setOnClick and postToMainThread.
 */
package com.evdanix.tool_core.helper;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.evdanix.tool_core.base.ClickCallback;
import com.evdanix.tool_core.base.DelayCallback;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 防抖点击(500毫秒内只响应第一次)与主线程延时任务。
 */
public class ViewClickHelper {

    /** 防抖间隔 */
    public static final long CLICK_INTERVAL_MS = 500;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** 主线程回调，参数为调用时传入的动作号 */
    public interface MainThreadCallback {
        void mianThreadCallBack(int action);
    }

    /** 取得延时/定时任务的Disposable，用来提前取消 */
    public interface DisposableCallback {
        void getDisposable(Disposable d);
    }

    public static void setOnClick(final View view, final ClickCallback callback) {
        // A null view or callback does nothing, and no subscription is made.
        if (view == null || callback == null) {
            return;
        }
        // throttleFirst passes one click and drops the rest until 500 ms have passed; clicks at 0,
        // 200 and 600 ms call onClick at 0 and 600.
        RxView.clicks(view)
                .throttleFirst(CLICK_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        callback.onClick(view);
                    }
                });
    }

    public static void bindClick(View view, ClickCallback callback) {
        setOnClick(view, callback);
    }

    public static void bindClickFiltered(View view, ClickCallback callback) {
        setOnClick(view, callback);
    }

    public static void bind(View view, ClickCallback callback) {
        setOnClick(view, callback);
    }

    public static void setClick(View view, ClickCallback callback) {
        setOnClick(view, callback);
    }

    public static void setClickCallback(View view, ClickCallback callback) {
        setOnClick(view, callback);
    }

    public static void setClickListener(View view, ClickCallback callback) {
        setOnClick(view, callback);
    }

    public static void setOnClickListener(View view, ClickCallback callback) {
        setOnClick(view, callback);
    }

    /** 在主线程执行回调(当前在主线程时也排到队列后面)，回调收到action */
    public static void postToMainThread(final int action, final MainThreadCallback callback) {
        // Always posted, never run inline, so a call made on the main thread runs its callback
        // after the current message finishes.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // A null callback throws here, on the main thread, not at the call site.
                callback.mianThreadCallBack(action);
            }
        });
    }

    public static void post(int action, MainThreadCallback callback) {
        postToMainThread(action, callback);
    }

    public static void runDelayed(int action, MainThreadCallback callback) {
        postToMainThread(action, callback);
    }

    public static void delay(int action, MainThreadCallback callback) {
        postToMainThread(action, callback);
    }

    /** time之后在主线程回调一次 */
    public static void delay(TimeUnit unit, long time, DisposableCallback disposableCallback, DelayCallback callback) {
        // Observable.timer emits 0 once after the given time, so onDelay receives 0 a single time
        // and the stream completes.
        subscribe(Observable.timer(time, unit), disposableCallback, callback);
    }

    /** 每隔period在主线程回调一次，直到取消 */
    public static void timer(TimeUnit unit, long period, DisposableCallback disposableCallback, DelayCallback callback) {
        // Observable.interval emits 0, 1, 2 and so on, one per period with the first after one
        // period, so onDelay gets a running tick count until the Disposable is disposed.
        subscribe(Observable.interval(period, unit), disposableCallback, callback);
    }

    private static void subscribe(Observable<Long> source, DisposableCallback disposableCallback, final DelayCallback callback) {
        // The timer runs on RxJava's computation scheduler by default; observeOn moves each
        // emission to the main thread before the callback runs.
        Disposable d = source.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long t) {
                        if (callback != null) {
                            callback.onDelay(t);
                        }
                    }
                });
        // Handed out right after subscribing, and disposing it stops further ticks. Without a
        // disposableCallback the caller gets no handle on the stream.
        if (disposableCallback != null) {
            disposableCallback.getDisposable(d);
        }
    }
}
