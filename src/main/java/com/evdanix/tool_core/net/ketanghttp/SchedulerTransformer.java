package com.evdanix.tool_core.net.ketanghttp;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import org.reactivestreams.Publisher;

import wn.a_2;

/**
 * Subscribes upstream on the scheduler from go.a_2.b() and delivers results on the one from
 * a_2.a().
 */
public class SchedulerTransformer<T> implements ObservableTransformer<T,T> {
    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.subscribeOn(go.a_2.b())
                .observeOn(a_2.a());
    }

    /**
     * The Flowable version applies the same pair of schedulers through G and t.
     */
    public Publisher<T> apply(Flowable<T> upstream) {
        return upstream.G(go.a_2.b())
                .t(a_2.a());
    }
}
