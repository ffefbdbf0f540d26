// Stand-in for the CC replay SDK's com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg: one chat line of a replay at its time (in
// seconds), ordered by time; toReplayChatMsgList reads them from the engine's JSON array.
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class ReplayChatMsg implements Comparable<ReplayChatMsg> {
    private int time;
    private String userId;
    private String userName;
    private String content;

    public static ArrayList<ReplayChatMsg> toReplayChatMsgList(JSONArray array) {
        ArrayList<ReplayChatMsg> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            ReplayChatMsg msg = new ReplayChatMsg();
            msg.time = item.optInt("time");
            msg.userId = item.optString("userId");
            msg.userName = item.optString("userName");
            msg.content = item.optString("content");
            list.add(msg);
        }
        return list;
    }

    @Override
    public int compareTo(ReplayChatMsg other) {
        if (time != other.time) {
            return Integer.compare(time, other.time);
        }
        return String.valueOf(userId + content).compareTo(String.valueOf(other.userId + other.content));
    }
}
