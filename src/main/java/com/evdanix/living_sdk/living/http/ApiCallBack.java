/*
 * Turns an xUtils string response into a model of the type named by the concrete subclass's
 * generic argument. It then dispatches on the result: no model means onFailure, state 0 means
 * onSuccess, and any other state means onException.
 */
package com.evdanix.living_sdk.living.http;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 直播接口的回调：回包按子类声明的类型(如BaseModle&lt;String&gt;)解析，state为0时onSuccess，否则onException；
 * 网络失败或回包读不出时onFailure。
 */
public abstract class ApiCallBack<T extends BaseModle> extends RequestCallBack<String> {

    protected final Context context;

    public ApiCallBack(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T model);

    public abstract void onException(BaseModle model);

    public abstract void onFailure();

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        T model;
        try {
            // This only works when the runtime class directly extends ApiCallBack with a concrete
            // argument, e.g. an anonymous new ApiCallBack<BaseModle<String>>(ctx){...}. A raw
            // subclass throws ClassCastException here, which is handled as a failure.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            model = new Gson().fromJson(responseInfo.result, type);
        } catch (JsonParseException | ClassCastException e) {
            model = null;
        }
        // Gson returns null for an empty body, so null covers both empty and unparseable
        // responses.
        if (model == null) {
            onFailure();
        } else if (model.getState() == 0) {
            onSuccess(model);
        } else {
            onException(model);
        }
    }

    /**
     * Network errors drop the exception and message and end in the same no-argument onFailure.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
        onFailure();
    }
}
