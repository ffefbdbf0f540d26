/*
 * Maps the steps of an RxJava subscription onto Resource values: subscribing yields LOADING, each
 * answer yields SUCCESS or FAIL by its state, and an error yields FAIL.
 */
package app.qbank.network;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Turns a service answer into a Resource. Callers override the receiving method under the name
 * they use (onResponse, onResult or onCallback); each is told of every answer.
 */
public abstract class ResponseCallback<T> implements Observer<BaseModle<T>> {

    public void onResponse(Resource<T> resource) {
    }

    public void onResult(Resource<T> resource) {
    }

    public void onCallback(Resource<T> resource) {
    }

    /**
     * Calls the three hooks in a fixed order, so a subclass overriding more than one receives the
     * same Resource each time.
     */
    private void deliver(Resource<T> resource) {
        onResponse(resource);
        onResult(resource);
        onCallback(resource);
    }

    @Override
    public void onSubscribe(Disposable d) {
        deliver(new Resource<T>(Resource.LOADING, 0, null, null));
    }

    @Override
    public void onNext(BaseModle<T> modle) {
        if (modle.getState() == 0) {
            deliver(new Resource<>(Resource.SUCCESS, 0, modle.getResInfo(), modle.getStateInfo()));
        } else {
            // A refused answer still carries resInfo, with the server's state as its code, so
            // callers can read both.
            deliver(new Resource<>(Resource.FAIL, modle.getState(), modle.getResInfo(), modle.getStateInfo()));
        }
    }

    @Override
    public void onError(Throwable e) {
        // The message is the throwable's own and may be null.
        deliver(new Resource<T>(Resource.FAIL, -1, null, e.getMessage()));
    }

    @Override
    public void onComplete() {
    }
}
