/*
 * Request callback that reports failures to a caller's Handler. On failure it starts a side GET to
 * a public site only to log whether the network responds. It then marks the supplied Bundle with
 * STATE_FAIL and a user-facing message, attaches it to the supplied Message and sends it. Success
 * does nothing here, and urlDb and timeDb are only stored and returned.
 */
package com.evdanix.living_sdk.living.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

public class MyRequestCallBack extends RequestCallBack<String> {
    /**
     * onFailure uses msg, data and handler with no null checks, so the caller must supply all
     * three.
     */
    Message msg;
    Bundle data;
    Handler handler;

    public MyRequestCallBack(Message msg, Bundle data, Handler handler) {
        super();
        this.msg = msg;
        this.data = data;
        this.handler = handler;
    }

    private String urlDb;
    private String timeDb;

    public String getUrlDb() {
        return urlDb;
    }

    public void setUrlDb(String urlDb) {
        this.urlDb = urlDb;
    }

    public String getTimeDb() {
        return timeDb;
    }

    public void setTimeDb(String timeDb) {
        this.timeDb = timeDb;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
    }

    @Override
    public void onFailure(HttpException error, String message) {


        HttpAsyncUtil.getInstance().get("http://www.baidu.com", new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("=========================ping baidu success");
            }

            @Override
            public void onFailure(HttpException error, String message) {
                LogUtils.e("=========================ping baidu fail");
            }

        });
        // The failure is sent at once without waiting for the reachability check, whose result is
        // only logged.
        data.putInt(ResponseCons.STATE, ResponseCons.STATE_FAIL);
        data.putString(ResponseCons.STATEINFO, "网络睡着了(ㄒoㄒ)");
        msg.setData(data);
        handler.sendMessage(msg);
        LogUtils.e(message + "");

    }
}
