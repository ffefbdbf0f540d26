/*
 * Part of the stand-in for the product's servers (see server.LocalServer): what the forum area calls
 * (the forum library, the older forum, daily exercise and the friends circle).
 *
 * Tables (seed them with LocalServer.seed):
 *   circleBackgrounds {userId, appBg}          a user's friends-circle header (1-based), written by /circle/setBackground
 *   circleReplies     {id, userId, read}        replies to a user in the circle; /circle/getReplyState marks one read
 *   forumTopics       {id, userId, title, content, date, categoryId, replyNum, upNum, ...}  topics of both forums
 *   forumReplies      {id, topicId, userId, toUserId, content, date, read}  replies; toUserId is whom it answers
 *   users             {id, username, picUrl, ...}   shared with the other areas
 *
 * Answers: {state: 0 ok, stateInfo, resInfo}.
 */
package server.routes;

import server.LocalServer;
import server.Request;
import server.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForumRoutes implements LocalServer.Routes {

    @Override
    public void register(LocalServer s) {
        Store store = s.store();

        s.post("/kjb/getUserInfo", req -> model(user(store, req.need("userId"))));

        s.post("/kjb/getUserTopics", req -> model(page(store.table("forumTopics").where("userId", req.need("userId")), req, "pageNo")));

        s.post("/kjb/getReplies", req -> model(page(store.table("forumReplies").where("toUserId", req.need("userId")), req, "pageNo")));

        s.post("/circle/setBackground", req -> {
            long appBg = req.longParam("appBg", 0);
            if (appBg < 1) return state(1, "no such background");
            Store.Table table = store.table("circleBackgrounds");
            Map<String, Object> row = table.find("userId", req.need("userId"));
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("userId", req.need("userId"));
                row = table.insert(row);
            }
            row.put("appBg", appBg);
            return model(String.valueOf(appBg));
        });

        s.post("/circle/getBackground", req -> {
            Map<String, Object> row = store.table("circleBackgrounds").find("userId", req.need("userId"));
            if (row == null) return state(1, "no background");
            Map<String, Object> user = store.table("users").find("id", req.need("userId"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("appBg", row.get("appBg"));
            answer.put("userName", user == null ? null : user.get("username"));
            return model(answer);
        });

        s.post("/circle/getReplyState", req -> {
            Map<String, Object> reply = store.table("circleReplies").find("id", req.need("replyId"));
            if (reply == null) return state(1, "no such reply");
            reply.put("read", 1);
            return model(null);
        });
    }

    /** The user's public fields. */
    static Map<String, Object> user(Store store, Object userId) {
        Map<String, Object> row = store.table("users").find("id", userId);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", userId);
        if (row != null) {
            user.put("username", row.get("username"));
            user.put("picUrl", row.get("picUrl"));
        }
        return user;
    }

    /** One page (1-based) of the rows, newest first. */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, Request req, String indexName) {
        List<Map<String, Object>> newest = new ArrayList<>(rows);
        Collections.reverse(newest);
        int size = (int) req.longParam("pageSize", 20);
        int index = (int) req.longParam(indexName, 1);
        int from = Math.max(0, (index - 1) * size);
        return from >= newest.size() ? new ArrayList<>() : newest.subList(from, Math.min(newest.size(), from + size));
    }

    static Map<String, Object> model(Object resInfo) {
        Map<String, Object> answer = state(0, "success");
        answer.put("resInfo", resInfo);
        return answer;
    }

    static Map<String, Object> state(int state, String info) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("state", state);
        answer.put("stateInfo", info);
        return answer;
    }
}
