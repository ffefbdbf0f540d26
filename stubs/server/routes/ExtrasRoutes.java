/*
 * Part of the stand-in for the product's servers (see server.LocalServer): what the extras area calls
 * (NPS scores, posters and notices, their statistics).
 *
 * Tables (seed them with LocalServer.seed):
 *   npsMarks         {npsId, userId, score}                         written by /nps/mark
 *   posters          {id, appType, displayArea, position, type, jumpType, jumpParam, loginStatus, vipStatus?, ...}
 *                    banners; a row without vipStatus shows to every user
 *   posterNotices    {id, appType, displayArea, position, type, expires, pushType, imgUrl, ...}  notices, newest first
 *   posterStatistics {kind, id, type, deviceCode, userId, clientId} written by the statistics calls
 *   integralCommodities {id, stock}                               what points buy; stock 0 = sold out (state 500002)
 *   integralExchanges {id, userId, commodityId, skuId}             written by /integral/commodityExchange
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

public class ExtrasRoutes implements LocalServer.Routes {

    @Override
    public void register(LocalServer s) {
        Store store = s.store();

        s.post("/nps/mark", req -> {
            long score = req.longParam("score", -1);
            if (score < 0 || score > 10) throw new LocalServer.Fail(400, "score out of range");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("npsId", req.need("npsId"));
            row.put("userId", req.param("userId"));
            row.put("score", score);
            return model(store.table("npsMarks").insert(row));
        });

        s.post("/poster/getPosterByPosition", req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : matching(store.table("posters"), req)) {
                if (row.get("vipStatus") == null || Store.same(row.get("vipStatus"), req.param("vipStatus"))) found.add(row);
            }
            return model(found);
        });

        s.post("/poster/getPosterNotice", req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : matching(store.table("posterNotices"), req)) {
                if (row.get("type") == null || Store.same(row.get("type"), req.param("type"))) found.add(row);
            }
            Collections.reverse(found);
            return model(found);
        });

        s.post("/integral/commodityExchange", req -> {
            Map<String, Object> commodity = store.table("integralCommodities").find("id", req.need("commodityId"));
            if (commodity == null) return state(1, "no such commodity");
            if (Store.same(commodity.get("stock"), 0)) return state(500002, "sold out");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", req.param("userId"));
            row.put("commodityId", commodity.get("id"));
            row.put("skuId", req.param("skuId"));
            Map<String, Object> stored = store.table("integralExchanges").insert(row);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("changeId", stored.get("id"));
            answer.put("commodityId", commodity.get("id"));
            return model(answer);
        });

        for (String kind : new String[]{"noticeStatistics", "adPositionStatistics", "startupPageStatistics"}) {
            s.post("/poster/" + kind, req -> {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("kind", kind);
                for (String field : new String[]{"id", "type", "deviceCode", "userId", "clientId", "appType"}) {
                    row.put(field, req.param(field));
                }
                if (req.param("signature", "").isEmpty()) throw new LocalServer.Fail(400, "unsigned");
                return model(store.table("posterStatistics").insert(row));
            });
        }
    }

    private static List<Map<String, Object>> matching(Store.Table table, Request req) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : table.all()) {
            if (Store.same(row.get("appType"), req.param("appType"))
                    && Store.same(row.get("displayArea"), req.param("displayArea"))
                    && Store.same(row.get("position"), req.param("position"))) {
                found.add(row);
            }
        }
        return found;
    }

    private static Map<String, Object> state(int state, String info) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("state", state);
        model.put("stateInfo", info);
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
