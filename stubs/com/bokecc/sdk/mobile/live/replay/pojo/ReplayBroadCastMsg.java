// Stand-in for the CC replay SDK's com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg: one broadcast notice of a
// replay at its time (in seconds); toReplayBroadCastMsgList reads them from the engine's JSON array.
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class ReplayBroadCastMsg {
    private int time;
    private String content;

    public static ArrayList<ReplayBroadCastMsg> toReplayBroadCastMsgList(JSONArray array) {
        ArrayList<ReplayBroadCastMsg> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            ReplayBroadCastMsg msg = new ReplayBroadCastMsg();
            msg.time = item.optInt("time");
            msg.content = item.optString("content");
            list.add(msg);
        }
        return list;
    }
}
