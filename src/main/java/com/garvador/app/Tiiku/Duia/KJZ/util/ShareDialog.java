/*
 * Fetches share content for an ad slot type through ApiClient, and gives the result to a
 * ShareListener once the call completes. The listener is called exactly once per show call: with
 * the content when the response body has state 0, otherwise with null, including on network
 * failure.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.garvador.app.Tiiku.Duia.KJZ.api.ApiClient;
import com.garvador.app.Tiiku.Duia.KJZ.bean.ShareContentVo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 分享前取这一处（type：1 重要通知，6 普通广告）的分享内容；没有配置或取不到时交给监听null，即"暂未开通"
 */
public class ShareDialog {

    /**
     * Receives the fetched content, or null when none could be had.
     */
    public interface ShareListener {
        void onShare(ShareContentVo vo);
    }

    /**
     * The context is not kept; show takes its own.
     */
    public ShareDialog(Context context) {
    }

    /**
     * The request is asynchronous and returns at once. The listener must not be null, since both
     * callbacks call it without a check. The context argument is not used.
     */
    public void show(Context context, int type, final ShareListener listener) {
        ApiClient.getService().getShareContent(type).enqueue(new Callback<BaseModle<ShareContentVo>>() {
            @Override
            public void onResponse(Call<BaseModle<ShareContentVo>> call, Response<BaseModle<ShareContentVo>> response) {
                // body() is null for non-2xx responses, so those also end in null.
                BaseModle<ShareContentVo> body = response.body();
                // Only state 0 counts as success; any other state passes null even when resInfo is
                // present.
                listener.onShare(body != null && body.getState() == 0 ? body.getResInfo() : null);
            }

            @Override
            public void onFailure(Call<BaseModle<ShareContentVo>> call, Throwable t) {
                listener.onShare(null);
            }
        });
    }
}
