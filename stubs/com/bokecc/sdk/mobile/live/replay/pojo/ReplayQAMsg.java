// Stand-in for the CC replay SDK's com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg: one question line of a replay at its time (in
// seconds), ordered by time; toReplayQAMsgList reads them from the engine's JSON array.
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class ReplayQAMsg implements Comparable<ReplayQAMsg> {
    private int time;
    private String userId;
    private String userName;
    private String content;

    public static ArrayList<ReplayQAMsg> toReplayQAMsgList(JSONArray array) {
        ArrayList<ReplayQAMsg> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            ReplayQAMsg msg = new ReplayQAMsg();
            msg.time = item.optInt("time");
            msg.userId = item.optString("userId");
            msg.userName = item.optString("userName");
            msg.content = item.optString("content");
            list.add(msg);
        }
        return list;
    }

    @Override
    public int compareTo(ReplayQAMsg other) {
        if (time != other.time) {
            return Integer.compare(time, other.time);
        }
        return String.valueOf(userId + content).compareTo(String.valueOf(other.userId + other.content));
    }
}
