/*
 * Part of the stand-in for the product's servers (see server.LocalServer): what the forum area calls
 * (the forum library, the older forum, daily exercise and the friends circle).
 *
 * Tables (seed them with LocalServer.seed):
 *   circleBackgrounds {userId, appBg}          a user's friends-circle header (1-based), written by /circle/setBackground
 *                     (the circle's posts are forumTopics of appType 11 {userId, content, images, address, city, date}, its
 *                     comments forumReplies {..., replyType 0 on the post, 1 to a user})
 *   forumCategories   {id, category, type, groupId, appCate, categoryDes}  boards of a group (subject)
 *   forumTopics       {id, userId, title, content, date, categoryId, bannerId, teacherId, replyNum, upNum, top, light, ...}  topics of both
 *                     forums; bannerId puts a topic under a banner, teacherId under a teacher (/bbs/getTeachers names
 *                     the users); the older question bank's questions are topics with an orderId (see OlqbankRoutes)
 *   forumCollects     {id, userId, topicId}    topics a user collected
 *   forumPictures     {id, userId, name}       pictures uploaded for posts
 *   forumUps          {id, userId, topicId}    likes
 *   forumReplies      {id, topicId, userId, toUserId, appType, content, date, read, cleared}  replies; toUserId is whom it
 *                     answers; cleared ones no longer show to that user
 *   users             {id, username, picUrl, ...}   shared with the other areas
 *   forumGroups       {id, appType, skuId, groupId}   the forum library's group of an app and sku (/bbs/init)
 *   exePapers         {id, groupId, paperName, startTime, ansTime}   daily papers (ms: opens, answers published)
 *   exeQuestions      {id, paperId, typeCode, title, options[], answer, analysis}   typeCode 1 single, 2 multiple,
 *                     3 true/false (answer A true, B false)
 *   exeAnswers        {id, userId, paperId, useTime, answers{questionId: answer}, upre}   papers handed in
 *   exeSignUps        {id, paperId, userId}    users ready to duel on a paper (the id is the duel number)
 *   exeDuels          {id, from, to}           duels between two sign-ups
 *
 * Answers: {state: 0 ok, stateInfo, resInfo}; /kjb/topicPage answers the topic page as HTML, each reply a link
 * "?replyId=…&parentId=…&userName=…" that the app turns into a reply to that reply. /kjb/ serves the older forum,
 * /bbs/ the forum library (daily exercise and the circle share its tables).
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

        s.post("/kjb/getReplies", req -> {
            List<Map<String, Object>> shown = new ArrayList<>();
            for (Map<String, Object> reply : shownReplies(store, req.need("userId"))) {
                // app type 0 asks for the replies of every app; the circle asks for its own (11)
                if (req.longParam("appType", 0) != 0 && !Store.same(reply.get("appType"), req.param("appType"))) continue;
                // with the replier's name and picture, as /bbs/getReplies joins them
                Map<String, Object> row = new LinkedHashMap<>(reply);
                row.put("username", user(store, reply.get("userId")).get("username"));
                row.put("picUrl", user(store, reply.get("userId")).get("picUrl"));
                shown.add(row);
            }
            return model(page(shown, req, "pageNo"));
        });

        s.post("/kjb/getCategories", req -> model(store.table("forumCategories").where("groupId", req.need("groupId"))));

        s.post("/kjb/getReplyStatus", req -> {
            int unread = 0;
            for (Map<String, Object> reply : shownReplies(store, req.need("userId"))) {
                if (!Store.same(reply.get("read"), 1)) unread++;
            }
            return model(unread);
        });

        s.post("/kjb/appInfo", req -> {
            Map<String, Object> user = store.table("users").find("id", req.need("userId"));
            if (user == null) return state(1, "no such user");
            user.put("appType", req.longParam("appType", 0));
            return model(user.get("appType"));
        });

        s.post("/kjb/getCollections", req -> {
            List<Map<String, Object>> topics = new ArrayList<>();
            for (Map<String, Object> collect : store.table("forumCollects").where("userId", req.need("userId"))) {
                Map<String, Object> topic = store.table("forumTopics").find("id", collect.get("topicId"));
                if (topic != null) topics.add(topic);
            }
            return model(page(topics, req, "pageNo"));
        });

        LocalServer.Handler cancelCollect = req -> {
            for (Map<String, Object> collect : store.table("forumCollects").where("userId", req.need("userId"))) {
                if (Store.same(collect.get("topicId"), req.need("topicId"))) {
                    store.table("forumCollects").remove(collect);
                    return model(1);
                }
            }
            return state(1, "not collected");
        };
        s.post("/kjb/cancelCollect", cancelCollect);
        s.post("/bbs/cancelCollect", cancelCollect);

        s.post("/kjb/getTopicList", req -> {
            List<Map<String, Object>> topics = new ArrayList<>();
            for (Map<String, Object> topic : store.table("forumTopics").where("categoryId", req.need("categoryId"))) {
                String teacher = req.param("teacherId", "0");
                if ("0".equals(teacher) || Store.same(topic.get("teacherId"), teacher)) topics.add(topic);
            }
            return model(page(topics, req, "pageNo"));
        });

        s.post("/kjb/getBannerTopics", req -> model(page(store.table("forumTopics").where("bannerId", req.need("bannerId")), req, "pageNo")));

        s.get("/kjb/topicPage", req -> topicPage(store, req, (reply, floor) -> "?replyId=" + Store.text(reply.get("id")) + "&parentId="
                + Store.text(reply.get("parentId") == null || Store.same(reply.get("parentId"), 0) ? reply.get("id") : reply.get("parentId"))
                + "&userName=" + Store.text(user(store, reply.get("userId")).get("username"))));

        LocalServer.Handler visitTopic = req -> {
            Map<String, Object> topic = store.table("forumTopics").find("id", req.need("topicId"));
            if (topic == null) return state(1, "no such topic");
            topic.put("viewNum", number(topic.get("viewNum")) + 1);
            return model(topic.get("viewNum"));
        };
        s.post("/kjb/visitTopic", visitTopic);
        s.post("/bbs/visitTopic", visitTopic);

        LocalServer.Handler topicDetail = req -> {
            Map<String, Object> topic = store.table("forumTopics").find("id", req.need("topicId"));
            if (topic == null) return state(1, "no such topic");
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("id", topic.get("id"));
            content.put("title", topic.get("title"));
            content.put("upNum", store.table("forumUps").where("topicId", topic.get("id")).size());
            content.put("upYet", upBy(store, topic.get("id"), req.param("userId")) == null ? 0 : 1);
            content.put("collectCount", store.table("forumCollects").where("topicId", topic.get("id")).size());
            content.put("isCollect", collectBy(store, topic.get("id"), req.param("userId")) == null ? 0 : 1);
            return model(content);
        };
        s.post("/kjb/getPostsContent", topicDetail);
        s.post("/bbs/getTopicDetail", topicDetail);

        s.post("/kjb/submitReply", req -> {
            Map<String, Object> topic = store.table("forumTopics").find("id", req.need("topicId"));
            if (topic == null) return state(1, "no such topic");
            String content = req.need("content");
            if (content.trim().isEmpty()) return state(1, "empty reply");
            Map<String, Object> answered = Store.same(req.param("type"), 2)
                    ? store.table("forumReplies").find("id", req.need("replyId")) : null;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("topicId", topic.get("id"));
            row.put("userId", req.need("userId"));
            row.put("toUserId", answered != null ? answered.get("userId") : topic.get("userId"));
            row.put("parentId", answered != null ? req.param("parentId") : 0);
            row.put("content", content);
            row.put("date", now());
            Map<String, Object> stored = store.table("forumReplies").insert(row);
            topic.put("replyNum", number(topic.get("replyNum")) + 1);
            return model(stored.get("id"));
        });

        LocalServer.Handler upTopic = req -> {
            if (upBy(store, req.need("topicId"), req.need("userId")) != null) return state(1, "already up");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("topicId", req.need("topicId"));
            row.put("userId", req.need("userId"));
            store.table("forumUps").insert(row);
            return model(store.table("forumUps").where("topicId", req.need("topicId")).size());
        };
        s.post("/kjb/upTopic", upTopic);
        s.post("/bbs/zanTopic", upTopic);

        LocalServer.Handler collectTopic = req -> {
            if (collectBy(store, req.need("topicId"), req.need("userId")) != null) return state(1, "already collected");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", req.need("userId"));
            row.put("topicId", req.need("topicId"));
            store.table("forumCollects").insert(row);
            return model(1);
        };
        s.post("/kjb/collectTopic", collectTopic);
        s.post("/bbs/collectTopic", collectTopic);

        s.post("/kjb/uploadPictures", req -> {
            long count = req.longParam("count", 0);
            if (count < 1) return state(1, "no pictures");
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < count; i++) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", req.need("userId"));
                Map<String, Object> stored = store.table("forumPictures").insert(row);
                stored.put("name", "kjb/" + stored.get("id") + ".jpg");
                names.append(i == 0 ? "" : ",").append(stored.get("name"));
            }
            return model(names.toString());
        });

        s.post("/kjb/sendNews", req -> {
            String title = req.need("title");
            if (title.trim().isEmpty()) return state(1, "no title");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", req.need("userId"));
            row.put("title", title);
            row.put("content", req.param("content", ""));
            row.put("categoryId", req.need("categoryId"));
            // the names uploadPictures gave, as the topic beans read them: a list
            row.put("images", req.param("images", "").isEmpty() ? new ArrayList<>() : java.util.Arrays.asList(req.param("images").split(",")));
            row.put("audio", req.param("audio", ""));
            // the board's list (KjbTopic) reads username, the collections and my topics userName
            row.put("username", user(store, req.need("userId")).get("username"));
            row.put("userName", row.get("username"));
            row.put("date", now());
            row.put("replyNum", 0);
            return model(store.table("forumTopics").insert(row).get("id"));
        });

        LocalServer.Handler clearReplies = req -> {
            List<Map<String, Object>> shown = shownReplies(store, req.need("userId"));
            for (Map<String, Object> reply : shown) reply.put("cleared", 1);
            return model(shown.size());
        };
        s.post("/kjb/clearReplies", clearReplies);
        s.post("/bbs/clearReplies", clearReplies);

        s.post("/bbs/getMyCollects", req -> {
            List<Map<String, Object>> topics = new ArrayList<>();
            for (Map<String, Object> collect : store.table("forumCollects").where("userId", req.need("userId"))) {
                Map<String, Object> topic = store.table("forumTopics").find("id", collect.get("topicId"));
                if (topic != null) topics.add(topic);
            }
            return model(page(topics, req, "pageIndex"));
        });

        s.post("/bbs/getReplies", req -> {
            // the library's rows: who replied, with what, on which topic
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> reply : shownReplies(store, req.need("userId"))) {
                Map<String, Object> author = user(store, reply.get("userId"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", reply.get("id"));
                row.put("topicId", reply.get("topicId"));
                row.put("replyUserName", author.get("username"));
                row.put("userPicUrl", author.get("picUrl"));
                row.put("replyContent", reply.get("content"));
                row.put("replyTime", reply.get("date"));
                rows.add(row);
            }
            return model(page(rows, req, "index"));
        });

        s.post("/bbs/init", req -> {
            for (Map<String, Object> group : store.table("forumGroups").where("appType", req.need("appType"))) {
                if (Store.same(group.get("skuId"), req.need("skuId"))) {
                    Map<String, Object> info = new LinkedHashMap<>(group);
                    info.remove("id");
                    return model(info);
                }
            }
            return state(1, "no group for this app and sku");
        });

        s.post("/bbs/getCategories", req -> model(store.table("forumCategories").where("groupId", req.need("groupId"))));

        s.post("/bbs/getTopicList", req -> {
            if (!"0".equals(req.need("category"))) {
                return model(page(store.table("forumTopics").where("categoryId", req.need("category")), req, "pageIndex"));
            }
            // the forum home's tabs: the group's topics, type 1 the recommended (top), 5 the essence (light), 6 all
            List<Map<String, Object>> topics = new ArrayList<>();
            for (Map<String, Object> board : store.table("forumCategories").where("groupId", req.need("groupId"))) {
                for (Map<String, Object> topic : store.table("forumTopics").where("categoryId", board.get("id"))) {
                    String type = req.param("type", "6");
                    if ("6".equals(type) || Store.same(topic.get("1".equals(type) ? "top" : "light"), 1)) topics.add(topic);
                }
            }
            topics.sort((a, b) -> Long.compare(number(a.get("id")), number(b.get("id"))));
            return model(page(topics, req, "pageIndex"));
        });

        s.post("/bbs/getHomeworkTopics", req -> {
            List<Map<String, Object>> topics = new ArrayList<>();
            for (Map<String, Object> topic : store.table("forumTopics").where("categoryId", req.need("categoryId"))) {
                String teacher = req.param("teacherId", "0");
                if ("0".equals(teacher) || Store.same(topic.get("teacherId"), teacher)) topics.add(topic);
            }
            return model(page(topics, req, "pageIndex"));
        });

        // the teachers of the board's topics (no categoryId: of the group's boards), by their users' names
        s.post("/bbs/getTeachers", req -> {
            Map<String, Object> board = store.table("forumCategories").find("id", req.param("categoryId"));
            List<Map<String, Object>> teachers = new ArrayList<>();
            List<Object> seen = new ArrayList<>();
            for (Map<String, Object> each : store.table("forumCategories").where("groupId", req.need("groupId"))) {
                if (board != null && board != each) continue;
                for (Map<String, Object> topic : store.table("forumTopics").where("categoryId", each.get("id"))) {
                    if (number(topic.get("teacherId")) == 0 || seen.contains(Store.text(topic.get("teacherId")))) continue;
                    seen.add(Store.text(topic.get("teacherId")));
                    Map<String, Object> teacher = new LinkedHashMap<>();
                    teacher.put("id", topic.get("teacherId"));
                    teacher.put("teacherName", user(store, topic.get("teacherId")).get("username"));
                    teachers.add(teacher);
                }
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("category", board == null ? null : board.get("category"));
            info.put("categoryType", board == null ? 0 : board.get("categoryType"));
            info.put("listTeachers", teachers);
            return model(info);
        });

        s.post("/bbs/getMyTopics", req -> model(page(store.table("forumTopics").where("userId", req.need("userId")), req, "pageIndex")));

        s.post("/bbs/getUserTopicNum", req -> model(store.table("forumTopics").where("userId", req.need("userId")).size()));

        s.post("/bbs/getCustomTopics", req -> {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("topics", page(store.table("forumTopics").where("bannerId", req.need("bannerId")), req, "pageIndex"));
            return model(bean);
        });

        // the library's page: a reply's link carries {"event":"replyForUserId",...} for the app to answer it
        s.get("/bbs/topicPage", req -> topicPage(store, req, (reply, floor) -> "kjb://reply/" + java.net.URLEncoder.encode(
                "{\"event\":\"replyForUserId\",\"forUserId\":\"" + Store.text(reply.get("userId")) + "\",\"forUsername\":\""
                + Store.text(user(store, reply.get("userId")).get("username")) + "\",\"floorNo\":\"" + floor + "\",\"replyId\":\""
                + Store.text(reply.get("id")) + "\"}", java.nio.charset.StandardCharsets.UTF_8)));

        s.post("/bbs/replyTopic", req -> {
            // replyType 2 answers the reply replyId; the new reply's id is answered
            Map<String, Object> topic = store.table("forumTopics").find("id", req.need("topicId"));
            if (topic == null) return state(1, "no such topic");
            Map<String, Object> answered = Store.same(req.param("replyType"), 2)
                    ? store.table("forumReplies").find("id", req.need("replyId")) : null;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("topicId", topic.get("id"));
            row.put("userId", req.need("userId"));
            row.put("toUserId", answered != null ? answered.get("userId") : topic.get("userId"));
            row.put("appType", req.param("appType", "0"));
            row.put("content", req.param("content", ""));
            row.put("date", now());
            Map<String, Object> stored = store.table("forumReplies").insert(row);
            topic.put("replyNum", number(topic.get("replyNum")) + 1);
            return model(stored.get("id"));
        });

        // a new topic; the daily exercise shares its results as one (addShareTopic)
        LocalServer.Handler addTopic = req -> {
            String title = req.need("title");
            if (title.trim().isEmpty()) return state(1, "no title");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", req.need("userId"));
            row.put("title", title);
            row.put("content", req.param("content", ""));
            row.put("categoryId", req.need("categoryId"));
            row.put("userName", user(store, req.need("userId")).get("username"));
            row.put("date", now());
            row.put("replyNum", 0);
            return model(store.table("forumTopics").insert(row).get("id"));
        };
        s.post("/bbs/addTopic", addTopic);
        s.post("/bbs/addShareTopic", addTopic);

        // uploads: the pictures of a topic answer their <img> markup; a reply's pictures and voices are stored by name
        s.post("/bbs/uploadPics", req -> model(storeFiles(store, req, "jpg", "<img src=\"%s\"></img>")));
        s.post("/bbs/uploadReplyPics", req -> model(storeFiles(store, req, "jpg", "%s").isEmpty() ? 0 : 1));
        s.post("/bbs/uploadVoice", req -> model(storeFiles(store, req, "aac", "%s").isEmpty() ? 0 : 1));
        s.post("/bbs/uploadReplyVoice", req -> model(storeFiles(store, req, "aac", "%s").isEmpty() ? 0 : 1));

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
            // appBg 0: the user has chosen none yet
            Map<String, Object> row = store.table("circleBackgrounds").find("userId", req.need("userId"));
            Map<String, Object> user = store.table("users").find("id", req.need("userId"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("appBg", row == null ? 0 : row.get("appBg"));
            answer.put("userName", user == null ? null : user.get("username"));
            return model(answer);
        });

        s.post("/circle/getReplyState", req -> {
            Map<String, Object> reply = store.table("forumReplies").find("id", req.need("replyId"));
            if (reply == null) return state(1, "no such reply");
            reply.put("read", 1);
            return model(null);
        });

        // ---- the friends circle: its posts are forum topics of app type 11, its comments forum replies ----
        s.post("/kjb/publishPost", req -> {
            String content = req.param("content", "");
            String images = req.param("images", "");
            if (content.trim().isEmpty() && images.isEmpty()) return state(1, "empty post");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", req.need("userId"));
            row.put("appType", req.need("appType"));
            row.put("categoryId", req.param("categoryId", "0"));
            row.put("content", content);
            row.put("images", images);
            row.put("address", req.param("address", ""));
            row.put("city", req.param("city", ""));
            row.put("date", now());
            row.put("replyNum", 0);
            return model(store.table("forumTopics").insert(row).get("id"));
        });

        s.post("/circle/getTopics", req -> {
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Map<String, Object> topic : store.table("forumTopics").where("appType", req.need("appType"))) {
                posts.add(circlePost(store, topic, req.need("userId"), (int) req.longParam("replySize", 10)));
            }
            return model(page(posts, req, "pageIndex"));
        });

        s.post("/circle/getOtherTopics", req -> {
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Map<String, Object> topic : store.table("forumTopics").where("appType", req.need("appType"))) {
                if (Store.same(topic.get("userId"), req.need("userId"))) {
                    posts.add(circlePost(store, topic, req.need("myUserId"), (int) req.longParam("replySize", 10)));
                }
            }
            return model(page(posts, req, "pageIndex"));
        });

        s.post("/circle/getReplyCount", req -> {
            Map<String, Object> last = null;
            int unread = 0;
            for (Map<String, Object> reply : shownReplies(store, req.need("userId"))) {
                if (Store.same(reply.get("appType"), req.need("appType")) && !Store.same(reply.get("read"), 1)) {
                    unread++;
                    last = reply;
                }
            }
            Map<String, Object> count = new LinkedHashMap<>();
            count.put("replyCount", unread);
            count.put("lastUser", last == null ? null : user(store, last.get("userId")));
            return model(count);
        });

        s.post("/circle/getTopicParticulars", req -> {
            Map<String, Object> topic = store.table("forumTopics").find("id", req.need("topicId"));
            if (topic == null) return state(1, "no such post");
            return model(circlePost(store, topic, req.need("userId"), 0));
        });

        s.post("/circle/getReplyTopic", req -> {
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Map<String, Object> reply : store.table("forumReplies").where("topicId", req.need("topicId"))) {
                replies.add(circleReply(store, reply));
            }
            return model(page(replies, req, "pageIndex"));
        });

        s.post("/circle/upTopic", upTopic);

        s.post("/circle/cancelUpTopic", req -> {
            Map<String, Object> up = upBy(store, req.need("topicId"), req.need("userId"));
            if (up == null) return state(1, "not up");
            store.table("forumUps").remove(up);
            return model(0);
        });

        // a comment answers the post's author, a reply (replyUser) the user toUserId; the answer is the new reply's id
        LocalServer.Handler circleReply = req -> {
            Map<String, Object> topic = store.table("forumTopics").find("id", req.need("topicId"));
            if (topic == null) return state(-1, "动态已删除");
            String content = req.need("content");
            if (content.trim().isEmpty()) return state(-1, "empty reply");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("topicId", topic.get("id"));
            row.put("userId", req.need("userId"));
            row.put("username", user(store, req.need("userId")).get("username"));
            boolean toUser = req.param("toUserId") != null;
            row.put("toUserId", toUser ? req.need("toUserId") : topic.get("userId"));
            row.put("replyType", toUser ? 1 : 0);
            row.put("appType", 11);
            row.put("content", content);
            row.put("date", now());
            Map<String, Object> stored = store.table("forumReplies").insert(row);
            topic.put("replyNum", number(topic.get("replyNum")) + 1);
            return model(stored.get("id"));
        };
        s.post("/circle/replyTopic", circleReply);
        s.post("/circle/replyUser", circleReply);

        // ---- daily exercise (/exe/): papers of a group, their questions, the answers handed in and the duels ----
        s.post("/exe/getPapers", req -> {
            List<Map<String, Object>> papers = new ArrayList<>();
            for (Map<String, Object> paper : store.table("exePapers").where("groupId", req.need("groupId"))) {
                if (number(paper.get("startTime")) <= System.currentTimeMillis()) papers.add(exeResult(store, paper, req.param("userId")));
            }
            // page() answers the last stored first: oldest first here, so that the newest paper leads
            papers.sort((a, b) -> Long.compare(number(a.get("staTime")), number(b.get("staTime"))));
            return model(page(papers, req, "pageIndex"));
        });

        s.post("/exe/getPaperAnswers", req -> {
            Map<String, Object> paper = store.table("exePapers").find("id", req.need("paperId"));
            return paper == null ? state(1, "no such paper") : model(exePaper(store, paper, req.need("userId")));
        });

        s.post("/exe/getPaperByDate", req -> {
            for (Map<String, Object> paper : store.table("exePapers").where("groupId", req.need("groupId"))) {
                if (day(number(paper.get("startTime"))).equals(req.need("date"))) return model(exePaper(store, paper, req.need("userId")));
            }
            return state(1, "no paper that day");
        });

        s.post("/exe/submitAnswers", req -> {
            Map<String, Object> paper = store.table("exePapers").find("id", req.need("paperId"));
            if (paper == null) return state(1, "no such paper");
            if (exeAnswer(store, paper.get("id"), req.need("userId")) != null) return state(1, "already handed in");
            List<Map<String, Object>> questions = store.table("exeQuestions").where("paperId", paper.get("id"));
            Map<String, Object> given = new LinkedHashMap<>();
            for (String pair : req.need("answers").split("_")) {
                String[] idAnswer = pair.split("=", 2);
                if (idAnswer.length == 2) given.put(idAnswer[0], idAnswer[1]);
            }
            int right = 0;
            for (Map<String, Object> question : questions) {
                if (exeSame((String) given.get(Store.text(question.get("id"))), Store.text(question.get("answer")))) right++;
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("userId", req.need("userId"));
            answer.put("paperId", paper.get("id"));
            answer.put("useTime", req.longParam("useTime", 0));
            answer.put("answers", given);
            answer.put("upre", questions.isEmpty() ? 0 : right * 100 / questions.size());
            return model(number(store.table("exeAnswers").insert(answer).get("id")));
        });

        s.post("/exe/getUserScore", req -> {
            Map<String, Object> paper = store.table("exePapers").find("id", req.need("paperId"));
            if (paper == null || exeAnswer(store, paper.get("id"), req.need("userId")) == null) return state(1, "not handed in");
            Map<String, Object> score = new LinkedHashMap<>();
            score.put("userResult", exeResult(store, paper, req.need("userId")));
            return model(score);
        });

        s.post("/exe/signUp", req -> {
            for (Map<String, Object> sign : store.table("exeSignUps").where("paperId", req.need("paperId"))) {
                if (Store.same(sign.get("userId"), req.need("userId"))) return model(number(sign.get("id")));
            }
            Map<String, Object> sign = new LinkedHashMap<>();
            sign.put("paperId", req.need("paperId"));
            sign.put("userId", req.need("userId"));
            return model(number(store.table("exeSignUps").insert(sign).get("id")));
        });

        s.post("/exe/getCallWarList", req -> {
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map<String, Object> sign : store.table("exeSignUps").where("paperId", req.need("paperId"))) {
                // type 1: only those who have no duel yet
                if (req.longParam("type", 0) == 1 && exeDuel(store, sign.get("id")) != null) continue;
                // the asking user is no opponent of his own
                if (Store.same(sign.get("userId"), req.param("userId"))) continue;
                Map<String, Object> user = user(store, sign.get("userId"));
                user.put("userId", sign.get("userId"));
                user.put("pic_url", user.remove("picUrl"));
                user.put("duelNum", sign.get("id"));
                users.add(user);
            }
            return model(page(users, req, "pageIndex"));
        });

        s.post("/exe/sendCallWar", req -> {
            Map<String, Object> from = store.table("exeSignUps").find("id", req.need("duelNum"));
            Map<String, Object> to = store.table("exeSignUps").find("id", req.need("toDuelNum"));
            if (from == null || to == null || from == to) return state(1, "no such user to call");
            Map<String, Object> duel = new LinkedHashMap<>();
            duel.put("from", from.get("id"));
            duel.put("to", to.get("id"));
            return model(number(store.table("exeDuels").insert(duel).get("id")));
        });

        // the ranking page: each paper of the group, newest first, with who handed it in by accuracy, then time
        s.get("/exe/ranking", req -> {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
            List<Map<String, Object>> papers = store.table("exePapers").where("groupId", req.need("groupId"));
            Collections.reverse(papers);
            for (Map<String, Object> paper : papers) {
                html.append("<h4>").append(Store.text(paper.get("paperName"))).append("</h4><ol>");
                for (Map<String, Object> answer : exeRanked(store, paper)) {
                    html.append("<li>").append(Store.text(user(store, answer.get("userId")).get("username"))).append(' ')
                            .append(Store.text(answer.get("upre"))).append("% ").append(Store.text(answer.get("useTime"))).append("s</li>");
                }
                html.append("</ol>");
            }
            return html.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });

        s.post("/exe/getTopicId", req -> {
            Map<String, Object> topic = store.table("forumTopics").find("paperId", req.need("paperId"));
            return model(topic == null ? 0 : number(topic.get("id")));
        });
    }

    /** The date a post or reply is stored with. */
    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
    }

    static String day(long time) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(time));
    }

    /** A paper with its questions and the user's answers, as the answer and solution screens read it. */
    static Map<String, Object> exePaper(Store store, Map<String, Object> paper, Object userId) {
        Map<String, Object> answer = exeAnswer(store, paper.get("id"), userId);
        List<Map<String, Object>> upas = new ArrayList<>();
        List<Map<String, Object>> titles = store.table("exeQuestions").where("paperId", paper.get("id"));
        for (Map<String, Object> question : titles) {
            Map<String, Object> upa = new LinkedHashMap<>();
            upa.put("titleId", question.get("id"));
            upa.put("answer", answer == null ? null : ((Map<?, ?>) answer.get("answers")).get(Store.text(question.get("id"))));
            upas.add(upa);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        Map<String, Object> shown = new LinkedHashMap<>(paper);
        shown.put("name", paper.get("paperName"));
        info.put("paper", shown);
        info.put("titles", titles);
        info.put("upas", upas);
        info.put("up", answer == null ? null : exeResult(store, paper, userId));
        return info;
    }

    /** Who handed a paper in, best first: by accuracy, then by time. */
    static List<Map<String, Object>> exeRanked(Store store, Map<String, Object> paper) {
        List<Map<String, Object>> answers = store.table("exeAnswers").where("paperId", paper.get("id"));
        answers.sort((a, b) -> number(a.get("upre")) != number(b.get("upre"))
                ? Long.compare(number(b.get("upre")), number(a.get("upre"))) : Long.compare(number(a.get("useTime")), number(b.get("useTime"))));
        return answers;
    }

    static Map<String, Object> exeAnswer(Store store, Object paperId, Object userId) {
        for (Map<String, Object> answer : store.table("exeAnswers").where("paperId", paperId)) {
            if (Store.same(answer.get("userId"), userId)) return answer;
        }
        return null;
    }

    /** The duel a sign-up is in, either side. */
    static Map<String, Object> exeDuel(Store store, Object signId) {
        for (Map<String, Object> duel : store.table("exeDuels").all()) {
            if (Store.same(duel.get("from"), signId) || Store.same(duel.get("to"), signId)) return duel;
        }
        return null;
    }

    /** Two answers alike: the same options whatever the order and spaces; true and false (对, 错) as A and B. */
    static boolean exeSame(String given, String right) {
        if (given == null || right == null) return false;
        char[] a = given.replace("对", "A").replace("错", "B").replace(" ", "").toCharArray();
        char[] b = right.replace(" ", "").toCharArray();
        java.util.Arrays.sort(a);
        java.util.Arrays.sort(b);
        return java.util.Arrays.equals(a, b);
    }

    /**
     * The user's state on a paper: appStatus 5 handed in (else 3), passed 2 once the answers are out (ansTime),
     * accuracy, time, rank among those who handed in (by accuracy, then time), and the duel's opponent and outcome.
     */
    static Map<String, Object> exeResult(Store store, Map<String, Object> paper, Object userId) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", paper.get("id"));
        result.put("paperName", paper.get("paperName"));
        result.put("groupId", paper.get("groupId"));
        result.put("staTime", paper.get("startTime"));
        result.put("ansTime", paper.get("ansTime"));
        result.put("staTimeYMD", day(number(paper.get("startTime"))));
        result.put("userStatus", 1);
        result.put("passed", number(paper.get("ansTime")) <= System.currentTimeMillis() ? 2 : 1);
        Map<String, Object> mine = userId == null ? null : exeAnswer(store, paper.get("id"), userId);
        result.put("appStatus", mine == null ? 3 : 5);
        if (mine == null) return result;
        List<Map<String, Object>> answers = exeRanked(store, paper);
        result.put("upre", mine.get("upre"));
        result.put("upUseTime", mine.get("useTime"));
        result.put("sortNum", answers.indexOf(mine));
        result.put("doNum", answers.size());
        for (Map<String, Object> sign : store.table("exeSignUps").where("paperId", paper.get("id"))) {
            Map<String, Object> duel = Store.same(sign.get("userId"), userId) ? exeDuel(store, sign.get("id")) : null;
            if (duel == null) continue;
            Object other = Store.same(duel.get("from"), sign.get("id")) ? duel.get("to") : duel.get("from");
            Object otherUser = store.table("exeSignUps").find("id", other).get("userId");
            Map<String, Object> theirs = exeAnswer(store, paper.get("id"), otherUser);
            result.put("duelId", duel.get("id"));
            result.put("duId", otherUser);
            result.put("duName", user(store, otherUser).get("username"));
            result.put("pic_url", user(store, otherUser).get("picUrl"));
            result.put("updUseTime", theirs == null ? 0 : theirs.get("useTime"));
            // as the result board reads it: 1 won, 0 lost, -4 a tie (same accuracy and time), -2 won as the opponent has not handed in
            boolean tie = theirs != null && Store.same(theirs.get("upre"), mine.get("upre")) && Store.same(theirs.get("useTime"), mine.get("useTime"));
            result.put("win", theirs == null ? -2 : tie ? -4 : answers.indexOf(mine) < answers.indexOf(theirs) ? 1 : 0);
        }
        return result;
    }

    /** A topic's page as HTML: its title and body, then each reply as a link made by the given form. */
    static byte[] topicPage(Store store, Request req, java.util.function.BiFunction<Map<String, Object>, Integer, String> link) {
        Map<String, Object> topic = store.table("forumTopics").find("id", req.need("topicId"));
        if (topic == null) throw new LocalServer.Fail(404, "no such topic");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(Store.text(topic.get("title"))).append("</title></head><body><h3>")
                .append(Store.text(topic.get("title"))).append("</h3><p>").append(Store.text(topic.get("content"))).append("</p>");
        int floor = 0;
        for (Map<String, Object> reply : store.table("forumReplies").where("topicId", topic.get("id"))) {
            html.append("<p><a href=\"").append(link.apply(reply, ++floor)).append("\">#").append(floor).append(' ')
                    .append(Store.text(user(store, reply.get("userId")).get("username"))).append("</a>: ")
                    .append(Store.text(reply.get("content"))).append("</p>");
        }
        return html.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Keeps a row per file part of a multipart upload; answers each stored name in the format, joined. */
    static String storeFiles(Store store, Request req, String type, String format) {
        StringBuilder out = new StringBuilder();
        int parts = req.text().split("filename=\"", -1).length - 1;
        for (int i = 0; i < parts; i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", req.param("userId"));
            Map<String, Object> stored = store.table("forumPictures").insert(row);
            stored.put("name", "bbs/" + stored.get("id") + "." + type);
            out.append(String.format(format, stored.get("name")));
        }
        return out.toString();
    }

    /** A circle post as the user (userId) sees it: author, pictures, likes and its replySize latest replies. */
    static Map<String, Object> circlePost(Store store, Map<String, Object> topic, Object userId, int replySize) {
        Map<String, Object> author = user(store, topic.get("userId"));
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("id", topic.get("id"));
        post.put("userId", topic.get("userId"));
        post.put("userName", author.get("username"));
        post.put("userImage", author.get("picUrl"));
        post.put("content", topic.get("content"));
        post.put("date", topic.get("date"));
        post.put("province", topic.get("address"));
        post.put("city", topic.get("city"));
        List<Map<String, Object>> images = new ArrayList<>();
        for (String name : topic.get("images") == null ? new String[0] : Store.text(topic.get("images")).split(",")) {
            if (name.isEmpty()) continue;
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("con", name);
            image.put("width", "0");
            image.put("height", "0");
            images.add(image);
        }
        post.put("imageList", images);
        List<Map<String, Object>> upUsers = new ArrayList<>();
        for (Map<String, Object> up : store.table("forumUps").where("topicId", topic.get("id"))) upUsers.add(user(store, up.get("userId")));
        post.put("upYet", upBy(store, topic.get("id"), userId) == null ? 0 : 1);
        post.put("upNum", upUsers.size());
        post.put("upUsers", upUsers);
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Map<String, Object> reply : store.table("forumReplies").where("topicId", topic.get("id"))) replies.add(circleReply(store, reply));
        post.put("replyNum", replies.size());
        Collections.reverse(replies);
        post.put("replyList", replies.subList(0, Math.min(replySize, replies.size())));
        return post;
    }

    /** A reply as the circle shows it: who wrote it, to whom, and its text. */
    static Map<String, Object> circleReply(Store store, Map<String, Object> reply) {
        Map<String, Object> from = user(store, reply.get("userId"));
        Map<String, Object> to = user(store, reply.get("toUserId"));
        Map<String, Object> shown = new LinkedHashMap<>();
        shown.put("id", reply.get("id"));
        shown.put("topicId", reply.get("topicId"));
        shown.put("replyUserId", reply.get("userId"));
        shown.put("replyUserName", from.get("username"));
        shown.put("replyUserImage", from.get("picUrl"));
        shown.put("forUserId", reply.get("toUserId"));
        shown.put("forUserName", to.get("username"));
        shown.put("replyContent", reply.get("content"));
        shown.put("replyType", reply.get("replyType") == null ? 0 : reply.get("replyType"));
        shown.put("date", reply.get("date"));
        return shown;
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

    static Map<String, Object> upBy(Store store, Object topicId, Object userId) {
        for (Map<String, Object> up : store.table("forumUps").where("topicId", topicId)) {
            if (Store.same(up.get("userId"), userId)) return up;
        }
        return null;
    }

    static Map<String, Object> collectBy(Store store, Object topicId, Object userId) {
        for (Map<String, Object> collect : store.table("forumCollects").where("topicId", topicId)) {
            if (Store.same(collect.get("userId"), userId)) return collect;
        }
        return null;
    }

    static long number(Object value) {
        return value == null ? 0 : Long.parseLong(Store.text(value));
    }

    /** The replies to a user that the user has not cleared. */
    static List<Map<String, Object>> shownReplies(Store store, Object userId) {
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> reply : store.table("forumReplies").where("toUserId", userId)) {
            if (!Store.same(reply.get("cleared"), 1)) shown.add(reply);
        }
        return shown;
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
