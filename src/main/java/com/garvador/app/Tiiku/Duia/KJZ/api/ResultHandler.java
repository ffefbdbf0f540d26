/*
 * Handler base whose subclasses override onResult and onError; both do nothing by default.
 */
package com.garvador.app.Tiiku.Duia.KJZ.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 把请求结果交回页面：消息的数据里有"error"时是出错，否则是第what个请求的结果
 */
public class ResultHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        // getData never returns null, so a message without a bundle counts as a success, with what
        // as the request id.
        Bundle data = msg.getData();
        String error = data.getString("error");
        if (error != null) {
            onError(error);
        } else {
            onResult(msg.what, data);
        }
    }

    public void onResult(int what, Bundle data) {
    }

    public void onError(String msg) {
    }
}
