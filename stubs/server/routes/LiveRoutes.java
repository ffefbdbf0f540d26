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

        s.post("/live/douyinInfo", req -> model(lastOf(store, "douyinInfos", "courseId", req.param("courseId"))));
    }

    private static Map<String, Object> lastOf(Store store, String table, String key, String value) {
        Map<String, Object> current = null;
        for (Map<String, Object> row : store.table(table).where(key, value)) {
            current = row;
        }
        return current;
    }

    private static Map<String, Object> model(Object resInfo) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("state", 0);
        model.put("stateInfo", "ok");
        model.put("resInfo", resInfo);
        return model;
    }
}
