/*
 * Posts form requests to the server base URL from HttpAsyncUtil and hands each reply to the
 * caller's ApiCallBack. Every method stringifies its arguments into body parameters and goes
 * through one private post. The calls are asynchronous through the single xUtils HttpUtils held by
 * this instance, and nothing is returned directly.
 */
package com.evdanix.living_sdk.living.api;

import com.evdanix.living_sdk.living.http.ApiCallBack;
import com.evdanix.living_sdk.living.http.HttpAsyncUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 老直播间的接口(主站 mainApp/)：直播间随机昵称、换昵称、课后评价、聊天内容审核。
 */
public class ServerApi {

    private final HttpUtils http = new HttpUtils();

    /**
     * The path is appended to getUrl() as is, with no separator added.
     */
    private void post(String path, RequestParams params, ApiCallBack<?> callBack) {
        http.send(HttpRequest.HttpMethod.POST, HttpAsyncUtil.getUrl() + path, params, callBack);
    }

    /** 进入直播间时取(或分配)用户在这场直播的昵称，resInfo为昵称 */
    public void liveOnlineStartNew(int userId, int liveId, int type, ApiCallBack<?> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", String.valueOf(userId));
        params.addBodyParameter("liveId", String.valueOf(liveId));
        params.addBodyParameter("type", String.valueOf(type));
        // Ints are sent as their decimal strings; userId 12 becomes "12".
        post("liveOnline/startNew", params, callBack);
    }

    /** 换一个昵称，uuid为进入时分到的昵称，resInfo为新昵称 */
    public void changeLiveNickname(String uuid, ApiCallBack<?> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", uuid);
        // The uuid from liveOnlineStartNew is what identifies the session here, so that call must
        // come first.
        post("liveOnline/changeNickname", params, callBack);
    }

    /** 用户自己起的昵称，resInfo为保存下的昵称 */
    public void getLiveNickNameOld(int type, int userId, int liveId, String nickName, ApiCallBack<?> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", String.valueOf(type));
        params.addBodyParameter("userId", String.valueOf(userId));
        params.addBodyParameter("liveId", String.valueOf(liveId));
        params.addBodyParameter("nickName", nickName);
        // The nickname is sent unchanged; a null nickName is passed straight to addBodyParameter.
        post("liveOnline/nickName", params, callBack);
    }

    /** 课后评价：五项打分和文字 */
    public void pushLiveComment(String type, int userId, String liveId, int s1, int s2, int s3, int s4, int s5,
                                String text, ApiCallBack<?> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", type);
        params.addBodyParameter("userId", String.valueOf(userId));
        params.addBodyParameter("liveId", liveId);
        params.addBodyParameter("score1", String.valueOf(s1));
        params.addBodyParameter("score2", String.valueOf(s2));
        params.addBodyParameter("score3", String.valueOf(s3));
        params.addBodyParameter("score4", String.valueOf(s4));
        params.addBodyParameter("score5", String.valueOf(s5));
        params.addBodyParameter("content", text);
        // The five scores go as score1 to score5 in argument order, and the text goes as content.
        post("liveComment/push", params, callBack);
    }

    /** 聊天内容审核，resInfo "0"/"1"为可以发 */
    public void verifyMsg(int skuId, String text, ApiCallBack<?> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("skuId", String.valueOf(skuId));
        params.addBodyParameter("content", text);
        // The caller reads the verdict from resInfo in its callback.
        post("chat/verifyMsg", params, callBack);
    }
}
