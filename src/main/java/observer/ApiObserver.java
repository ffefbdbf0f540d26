/*
 * Turns the old question-bank envelope into two hooks. Both hooks are empty by default, so a
 * subclass overrides only the ones it needs.
 */
package observer;

import com.evdanix.qbank.bean.OldQbankBaseModle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives an answer of the old question-bank service: onSuccess with the data when its state is 0,
 * onError with the state and its reason otherwise, and with code -1 when the call failed.
 */
public abstract class ApiObserver<T> implements Observer<OldQbankBaseModle<T>> {

    public void onSuccess(T vo) {
    }

    public void onError(int code, String message, String errorCode) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(OldQbankBaseModle<T> modle) {
        if (modle.getState() == 0) {
            onSuccess(modle.getResInfo());
        } else {
            // The state doubles as the errorCode in text form: state 3 becomes onError(3,
            // stateInfo, "3").
            onError(modle.getState(), modle.getStateInfo(), String.valueOf(modle.getState()));
        }
    }

    @Override
    public void onError(Throwable e) {
        // Transport failures use code -1 and carry no errorCode, and the message may be null.
        onError(-1, e.getMessage(), null);
    }

    @Override
    public void onComplete() {
    }
}
