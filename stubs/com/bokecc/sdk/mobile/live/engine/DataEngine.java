// Stand-in for the CC SDK's native replay data engine (com.bokecc.sdk.mobile.live.engine.DataEngine), which reads the
// proprietary replay files; no such engine is here. It keeps the media path it is prepared with and hands it back as the
// play URL; it has no layout, pages, chat, Q&A or broadcasts to give, and reports each metadata request as failed.
package com.bokecc.sdk.mobile.live.engine;

import com.bokecc.sdk.mobile.live.network.response.replay.ReplayLoginResponse;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;

import org.json.JSONArray;

import java.util.ArrayList;

public class DataEngine {
    public static final int TYPE_MEDIA_INFO = 1;
    public static final int TYPE_CONTENT = 2;

    /** Told of an engine request's outcome. */
    public interface Callback<T> {
        void onResult(T result);
    }

    /** Told when the data at a play time is ready. */
    public interface DataCallBack {
        void onDataReady(long playTime);
    }

    /** An engine request's outcome. */
    public static class Response {
        public final int type;
        public final boolean isSuccess;
        public final String msg;

        public Response(int type, boolean isSuccess, String msg) {
            this.type = type;
            this.isSuccess = isSuccess;
            this.msg = msg;
        }
    }

    private String mediaPath;

    public void localReplayPrepare(String path) {
        mediaPath = path;
    }

    public void doFetchLocalMediaInfo(Callback<Response> callback) {
        callback.onResult(new Response(TYPE_MEDIA_INFO, mediaPath != null, mediaPath == null ? "not prepared" : ""));
    }

    public void configureLocalContentData(Callback<Response> callback) {
        callback.onResult(new Response(TYPE_CONTENT, false, "no replay engine"));
    }

    public ReplayLoginResponse getReplayLoginResponse() {
        return new ReplayLoginResponse(new TemplateInfo(false), null);
    }

    public String fetchLocalReplayMedia() {
        return mediaPath;
    }

    public ArrayList<ReplayPageInfo> fetchReplayPagesListForUser(String userId) {
        return new ArrayList<>();
    }

    public JSONArray fetchReplayChatMsgs() {
        return new JSONArray();
    }

    public JSONArray fetchReplayQaMsgs() {
        return new JSONArray();
    }

    public JSONArray fetchReplayBroadCastMsgs() {
        return new JSONArray();
    }

    public void dataEngineUpdatePlayTime(long playTime, DataCallBack callBack) {
        if (callBack != null) {
            callBack.onDataReady(playTime);
        }
    }

    public void releaseReplay() {
        mediaPath = null;
    }
}
