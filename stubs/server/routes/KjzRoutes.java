/*
 * Part of the stand-in for the product's servers (see server.LocalServer): what the older app shell
 * (com.garvador.app.Tiiku.Duia.KJZ, its api.ApiService) calls.
 *
 * Tables:
 *   commodities {id, name, description}                  what can be ordered
 *   orders      {id, userId, comId, payNum, paid}        created by createOrder; nothing pays them here
 *   kjzPages    {name, html}                             pages shown in a WebView: "showYs" (privacy statement)
 *   shareContents {type, txContent, txUrl, weiboContent, weiboLink}  what a place shares (1 notice, 6 ad page)
 *   users       {id, mobile, userName, password, email?, picUrl?}  shared with the login calls; the profile page edits it
 *   headImages  {userId, size, type}                     pictures uploaded as a user's head image
 *   skus        {skuType, skuId, skuName, virtualSkuId?, xiaoneng?, groupId?, topic?, categoryTeacher?, subjectOrder?, meiQiaId?}
 *                                                        the skus (exam types) of an app type: sku/list
 *   newUserWelfares {sku, title, content, xiaoNengId}    the new-user welfare of a sku (puwmanager)
 *   welfareGiven {userId, sku}                           who has been given it (each user once)
 *   eliteTopics {sku, id, userName, userImage?, date, title, images?, viewNum, replyNum, upNum}
 *                                                        a sku's forum highlights for the home page, one a page
 *   answerTopics {sku, id, title, userName, replyNum, upNum, viewNum, top?}  a sku's forum questions (top ones first)
 *   homeCourses {sku, courseId, appSubjectId, title, coverUrl?, userPermissionCode}  a sku's video courses
 *   homeBanners {sku, id, type, image, url?, title?}     a sku's home ad (type 4: ad with consult)
 *   learnDays   {userId, skuId, date (yyyy-MM-dd), num}  the questions a user did on a day in a sku (user/learnData)
 *
 * Answers: {state: 0 ok | -1 refused, stateInfo, resInfo}.
 */
package server.routes;

import server.LocalServer;
import server.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KjzRoutes implements LocalServer.Routes {

    @Override
    public void register(LocalServer s) {
        Store store = s.store();

        s.post("/order/createOrder", req -> {
            String comId = req.need("comId");
            Map<String, Object> commodity = store.table("commodities").find("id", comId);
            if (commodity == null) return answer(-1, "商品不存在", null);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", req.need("userId"));
            row.put("comId", comId);
            row.put("paid", false);
            Map<String, Object> order = store.table("orders").insert(row);
            order.put("payNum", "KJZ" + comId + "-" + order.get("id"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", order.get("id"));
            info.put("programName", commodity.get("name"));
            info.put("description", commodity.get("description"));
            info.put("payNum", order.get("payNum"));
            return answer(0, "成功", info);
        });

        s.get("/mobileApp/showYs", req -> {
            Map<String, Object> page = store.table("kjzPages").find("name", "showYs");
            if (page == null) throw new LocalServer.Fail(404, "no page showYs");
            return Store.text(page.get("html"));
        });

        s.post("/user/updateUserInfo", req -> {
            Map<String, Object> user = store.table("users").find("id", req.need("id"));
            if (user == null) return answer(-1, "用户不存在", null);
            Map<String, Object> named = store.table("users").find("userName", req.need("userName"));
            if (named != null && named != user) return answer(-1, "昵称已被使用", null);
            user.put("userName", req.need("userName"));
            user.put("password", req.need("password"));
            String value = req.param("value", "");
            if (value.contains("@")) user.put("email", value);
            return answer(0, "成功", shown(user));
        });

        s.post("/user/uploadHeadImage", req -> {
            Map<String, Object> user = store.table("users").find("id", req.need("id"));
            if (user == null || req.body().length == 0) return answer(1, "上传失败", null);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user.get("id"));
            row.put("size", req.body().length);
            row.put("type", req.header("content-type"));
            Map<String, Object> image = store.table("headImages").insert(row);
            user.put("picUrl", "headImages/" + image.get("id"));
            return answer(0, "成功", shown(user));
        });

        s.get("/sku/list", req -> answer(0, "成功", store.table("skus").where("skuType", req.need("skuType"))));

        s.get("/puw/newUserWelfare", req -> {
            Object sku = req.need("sku");
            Map<String, Object> welfare = store.table("newUserWelfares").find("sku", sku);
            String userId = req.need("userId");
            for (Map<String, Object> given : store.table("welfareGiven").where("userId", userId)) {
                if (Store.same(given.get("sku"), sku)) return answer(-1, "已领取", null);
            }
            if (welfare == null) return answer(-1, "没有新人福利", null);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", userId);
            row.put("sku", sku);
            store.table("welfareGiven").insert(row);
            return answer(0, "成功", welfare);
        });

        s.get("/home/eliteTopic", req -> {
            List<Map<String, Object>> topics = store.table("eliteTopics").where("sku", req.need("sku"));
            int page = Integer.parseInt(req.need("page"));
            if (page < 1 || page > topics.size()) return answer(-1, "没有更多了", null);
            return answer(0, "成功", topics.subList(page - 1, page));
        });

        s.get("/home/answerTopic", req -> {
            List<Map<String, Object>> top = new ArrayList<>();
            List<Map<String, Object>> rest = new ArrayList<>();
            for (Map<String, Object> topic : store.table("answerTopics").where("sku", req.need("sku"))) {
                (Boolean.TRUE.equals(topic.get("top")) ? top : rest).add(topic);
            }
            List<List<Map<String, Object>>> groups = new ArrayList<>();
            groups.add(top);
            groups.add(rest);
            return answer(0, "成功", groups);
        });

        s.get("/home/courseList", req -> answer(0, "成功", store.table("homeCourses").where("sku", req.need("sku"))));

        s.get("/home/banner", req -> {
            Map<String, Object> banner = store.table("homeBanners").find("sku", req.need("sku"));
            return banner == null ? answer(-1, "没有广告", null) : answer(0, "成功", banner);
        });

        s.get("/user/learnData", req -> {
            // which days of this week (Monday first) the user learned in the sku, and all the questions done
            Calendar monday = Calendar.getInstance();
            monday.setFirstDayOfWeek(Calendar.MONDAY);
            monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            List<String> week = new ArrayList<>();
            for (int i = 0; i < 7; i++, monday.add(Calendar.DATE, 1)) {
                week.add(new SimpleDateFormat("yyyy-MM-dd").format(monday.getTime()));
            }
            boolean[] weekLearns = new boolean[7];
            long finishedNum = 0;
            for (Map<String, Object> day : store.table("learnDays").where("userId", req.need("userId"))) {
                if (!Store.same(day.get("skuId"), req.need("skuId"))) continue;
                int i = week.indexOf(String.valueOf(day.get("date")));
                if (i >= 0) weekLearns[i] = true;
                finishedNum += ((Number) day.get("num")).longValue();
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("weekLearns", weekLearns);
            data.put("finishedNum", finishedNum);
            return answer(0, "成功", data);
        });

        s.get("/share/content", req -> {
            Map<String, Object> content = store.table("shareContents").find("type", req.need("type"));
            return content == null ? answer(-1, "暂未开通", null) : answer(0, "成功", content);
        });
    }

    /** The user as the app reads it (no password). */
    private static Map<String, Object> shown(Map<String, Object> user) {
        Map<String, Object> shown = new LinkedHashMap<>(user);
        shown.remove("password");
        shown.put("username", user.get("userName"));
        return shown;
    }

    private static Map<String, Object> answer(int state, String stateInfo, Object resInfo) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("state", state);
        answer.put("stateInfo", stateInfo);
        answer.put("resInfo", resInfo);
        return answer;
    }
}
