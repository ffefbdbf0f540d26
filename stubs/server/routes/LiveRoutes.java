/*
 * Part of the stand-in for the product's servers (see server.LocalServer): what the live and recorded-classes area
 * calls.
 *
 * Tables (seed them with LocalServer.seed):
 *   welcomeBanners  {appType, logoImg, clickType, toValue}   the launch-ad banner of an app; the last row of the app
 *                                                            is the current one
 *   lives           {skuId, day "yyyy-MM-dd", id, liveId, title, states, startTime, endTime, ...}   live classes;
 *                                                            states 1 live now, 0/3 later, 2 replay
 *   liveAds         {skuId, id, image, url, title, ...}      the ad slot of the live page; the last row of a sku
 *   douyinInfos     {courseId, douyinType, douyinPic, douyinShowDuration}   a course's goods (douyin) panel in the
 *                                                            live room; the last row of a course
 *   liveReports     {userId, liveId, skuId, deviceInfo, type}   what the old live room reports (stored as sent)
 *   nicknames       {name}                                   the pool the old live room hands chat nicknames from
 *   liveNicknames   {userId, liveId, nickName, uuid}         a user's nickname in a live (uuid: the first one handed)
 *   liveComments    {type, userId, liveId, score1..score5, content}   ratings of a live class
 *   sensitiveWords  {word}                                   words a chat line may not hold
 *
 * Answers: {state: 0 ok, stateInfo, resInfo}.
 */
package server.routes;

import server.LocalServer;
import server.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LiveRoutes implements LocalServer.Routes {

    @Override
    public void register(LocalServer s) {
        Store store = s.store();

        s.get("/appBanner/welcome", req -> {
            Map<String, Object> current = null;
            for (Map<String, Object> row : store.table("welcomeBanners").where("appType", req.param("appType"))) {
                current = row;
            }
            return model(current);
        });

        s.post("/live/today", req -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : store.table("lives").where("skuId", req.param("skuId"))) {
                if (today.equals(row.get("day"))) found.add(row);
            }
            return model(found);
        });

        s.post("/live/recentDays", req -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            Map<String, List<Map<String, Object>>> byDay = new TreeMap<>();
            for (Map<String, Object> row : store.table("lives").where("skuId", req.param("skuId"))) {
                String day = Store.text(row.get("day"));
                if (day.compareTo(today) >= 0) byDay.computeIfAbsent(day, d -> new ArrayList<>()).add(row);
            }
            List<Map<String, Object>> days = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> entry : byDay.entrySet()) {
                Map<String, Object> day = new LinkedHashMap<>();
                day.put("date", entry.getKey());
                day.put("videos", entry.getValue());
                days.add(day);
            }
            return model(days);
        });

        s.post("/live/ad", req -> model(lastOf(store, "liveAds", "skuId", req.param("skuId"))));

        s.post("/live/report", req -> {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[]{"userId", "liveId", "skuId", "deviceInfo", "type"}) row.put(key, req.param(key));
            return model(store.table("liveReports").insert(row));
        });

        s.post("/mainApp/liveOnline/startNew", req -> {
            for (Map<String, Object> row : store.table("liveNicknames").where("liveId", req.param("liveId"))) {
                if (Store.same(row.get("userId"), req.param("userId"))) return model(row.get("nickName"));
            }
            String name = freeNickname(store, req.param("liveId"));
            if (name == null) return fail("没有可用的昵称");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", req.param("userId"));
            row.put("liveId", req.param("liveId"));
            row.put("nickName", name);
            row.put("uuid", name);
            store.table("liveNicknames").insert(row);
            return model(name);
        });

        s.post("/mainApp/liveOnline/changeNickname", req -> {
            Map<String, Object> row = store.table("liveNicknames").find("uuid", req.param("uuid"));
            if (row == null) return fail("没有这个昵称");
            String name = freeNickname(store, Store.text(row.get("liveId")));
            if (name == null) return fail("没有可用的昵称");
            row.put("nickName", name);
            return model(name);
        });

        s.post("/mainApp/liveOnline/nickName", req -> {
            Map<String, Object> mine = null;
            for (Map<String, Object> row : store.table("liveNicknames").where("liveId", req.param("liveId"))) {
                if (Store.same(row.get("userId"), req.param("userId"))) mine = row;
                else if (Store.same(row.get("nickName"), req.param("nickName"))) return fail("昵称已被使用");
            }
            if (mine == null) {
                mine = new LinkedHashMap<>();
                mine.put("userId", req.param("userId"));
                mine.put("liveId", req.param("liveId"));
                mine.put("uuid", req.param("nickName"));
                mine = store.table("liveNicknames").insert(mine);
            }
            mine.put("nickName", req.param("nickName"));
            return model(req.param("nickName"));
        });

        s.post("/mainApp/liveComment/push", req -> {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[]{"type", "userId", "liveId", "score1", "score2", "score3", "score4", "score5", "content"}) {
                row.put(key, req.param(key));
            }
            store.table("liveComments").insert(row);
            return model("ok");
        });

        s.post("/mainApp/chat/verifyMsg", req -> {
            for (Map<String, Object> row : store.table("sensitiveWords").all()) {
                String word = Store.text(row.get("word"));
                if (!word.isEmpty() && req.param("content", "").contains(word)) return model("2");
            }
            return model("0");
        });

        s.post("/live/douyinInfo", req -> model(lastOf(store, "douyinInfos", "courseId", req.param("courseId"))));
    }

    private static Map<String, Object> lastOf(Store store, String table, String key, String value) {
        Map<String, Object> current = null;
        for (Map<String, Object> row : store.table(table).where(key, value)) {
            current = row;
        }
        return current;
    }

    /** The first pool name nobody in this live goes by. */
    private static String freeNickname(Store store, String liveId) {
        List<Map<String, Object>> taken = store.table("liveNicknames").where("liveId", liveId);
        for (Map<String, Object> pool : store.table("nicknames").all()) {
            boolean used = false;
            for (Map<String, Object> row : taken) {
                used |= Store.same(row.get("nickName"), pool.get("name"));
            }
            if (!used) return Store.text(pool.get("name"));
        }
        return null;
    }

    private static Map<String, Object> fail(String stateInfo) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("state", 1);
        model.put("stateInfo", stateInfo);
        return model;
    }

    private static Map<String, Object> model(Object resInfo) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("state", 0);
        model.put("stateInfo", "ok");
        model.put("resInfo", resInfo);
        return model;
    }
}
