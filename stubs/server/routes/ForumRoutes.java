/*
 * Part of the stand-in for the product's servers (see server.LocalServer): what the forum area calls
 * (the forum library, the older forum, daily exercise and the friends circle).
 *
 * Tables (seed them with LocalServer.seed):
 *   circleBackgrounds {userId, appBg}          a user's friends-circle header (1-based), written by /circle/setBackground
 *   circleReplies     {id, userId, read}        replies to a user in the circle; /circle/getReplyState marks one read
 *   users             {id, username, ...}       shared with the other areas
 *
 * Answers: {state: 0 ok, stateInfo, resInfo}.
 */
package server.routes;

import server.LocalServer;
import server.Store;

import java.util.LinkedHashMap;
import java.util.Map;

public class ForumRoutes implements LocalServer.Routes {

    @Override
    public void register(LocalServer s) {
        Store store = s.store();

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
