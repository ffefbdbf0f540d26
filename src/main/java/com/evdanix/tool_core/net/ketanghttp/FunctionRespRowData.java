/*
 * Turns an HttpResult into an Observable, for use with flatMap. A result whose responseCode
 * matches "code_success", ignoring case, emits its data; any other code emits a
 * CustomHttpException built from getCode and getMsg. The check runs on each subscription, not when
 * apply is called.
 */
package com.evdanix.tool_core.net.ketanghttp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;

public class FunctionRespRowData<Data> implements Function<HttpResult<Data>, ObservableSource<Data>> {

    @Override
    public ObservableSource<Data> apply(final HttpResult<Data> dataHttpResult) throws Exception {
        return Observable.create(new ObservableOnSubscribe<Data>() {
            @Override
            public void subscribe(ObservableEmitter<Data> e) throws Exception {
                if ("code_success".equalsIgnoreCase(dataHttpResult.responseCode())) {
                    // If getData() returns null, the RxJava 2 emitter signals a
                    // NullPointerException instead of emitting a value.
                    e.onNext(dataHttpResult.getData());
                } else {
                    e.onError("code_error"==dataHttpResult.responseCode()?new CustomHttpException(dataHttpResult.getCode(),dataHttpResult.getMsg()):new CustomHttpException(dataHttpResult.getCode(),dataHttpResult.getMsg()));
                }
               // After onError the emitter has already terminated, so this call only has an effect
               // on the success path.
               e.onComplete();
            }

        });
    }
}
