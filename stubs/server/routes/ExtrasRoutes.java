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
 *   redEnvelopeActivities {id, appType, skuId, covers, executeStartTime, packetNum, conversionStatus (0 open, 1 ticket
 *                    needed), useIntegralNum}                       red-envelope activities
 *   redEnvelopePackets {activityId, money, userId?, userName?}      the envelopes; a robbed one holds its user
 *   redEnvelopeTickets {activityId, userId}                         written by /redEnvelope/exchange
 *   integralAccounts {userId, integral}                             points a ticket is paid with
 *   redEnvelopeSettings {appType, shareIntegral}                    points a share earns
 *   dataSyncs        {userId}                                       users whose data /syncData has synced
 *   withdrawalCodes  {userId, mobile, validateTicket, code}          written by /balance/sendVerCode; no SMS is
 *                    delivered, so a test reads the code from here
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
import java.util.concurrent.ThreadLocalRandom;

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

        s.post("/redEnvelope/activity", req -> {
            for (Map<String, Object> row : store.table("redEnvelopeActivities").where("appType", req.param("appType"))) {
                if (!Store.same(row.get("skuId"), req.param("skuId"))) continue;
                Map<String, Object> answer = new LinkedHashMap<>(row);
                List<Map<String, Object>> tickets = store.table("redEnvelopeTickets").where("activityId", row.get("id"));
                answer.put("conversionNum", tickets.size());
                for (Map<String, Object> ticket : tickets) {
                    if (Store.same(ticket.get("userId"), req.param("userId"))) answer.put("conversionStatus", 0);
                }
                return model(answer);
            }
            return state(1, "活动不存在");
        });

        s.post("/redEnvelope/shareIntegral", req -> {
            Map<String, Object> row = store.table("redEnvelopeSettings").find("appType", req.param("appType"));
            return model(row == null ? 0 : row.get("shareIntegral"));
        });

        // robRedPackageStatus: 1 robbed (money), 2 none left, 3 not started
        s.post("/redEnvelope/rob", req -> {
            Map<String, Object> activity = store.table("redEnvelopeActivities").find("id", req.need("activityId"));
            if (activity == null) return state(1, "活动不存在");
            Map<String, Object> answer = new LinkedHashMap<>();
            if (System.currentTimeMillis() < number(activity.get("executeStartTime"))) {
                answer.put("robRedPackageStatus", 3);
                return model(answer);
            }
            String userId = req.need("userId");
            if (Store.same(activity.get("conversionStatus"), 1) && !hasTicket(store, activity.get("id"), userId)) {
                return state(1, "请先兑换入场券");
            }
            Map<String, Object> free = null;
            for (Map<String, Object> packet : store.table("redEnvelopePackets").where("activityId", activity.get("id"))) {
                if (Store.same(packet.get("userId"), userId)) return state(1, "已经抢过红包了");
                if (free == null && packet.get("userId") == null) free = packet;
            }
            answer.put("robRedPackageStatus", free == null ? 2 : 1);
            if (free != null) {
                free.put("userId", userId);
                answer.put("money", Store.text(free.get("money")));
            }
            return model(answer);
        });

        s.post("/redEnvelope/records", req -> {
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> packet : store.table("redEnvelopePackets").where("activityId", req.need("activityId"))) {
                if (packet.get("userId") != null) records.add(packet);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("robRecords", records);
            return model(answer);
        });

        s.post("/redEnvelope/exchange", req -> {
            Map<String, Object> activity = store.table("redEnvelopeActivities").find("id", req.need("activityId"));
            if (activity == null) return state(1, "活动不存在");
            String userId = req.need("userId");
            if (hasTicket(store, activity.get("id"), userId)) return state(1, "已兑换入场券");
            Map<String, Object> account = store.table("integralAccounts").find("userId", userId);
            long cost = number(activity.get("useIntegralNum"));
            long points = account == null ? 0 : number(account.get("integral"));
            if (points < cost) return state(1, "积分不足");
            account.put("integral", points - cost);
            Map<String, Object> ticket = new LinkedHashMap<>();
            ticket.put("activityId", activity.get("id"));
            ticket.put("userId", userId);
            store.table("redEnvelopeTickets").insert(ticket);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("activityId", activity.get("id"));
            answer.put("useIntegralNum", cost);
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

        s.post("/balance/sendVerCode", req -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", req.need("userId"));
            row.put("mobile", req.need("mobile"));
            row.put("validateTicket", req.need("validateTicket"));
            row.put("code", String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
            store.table("withdrawalCodes").insert(row);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", 0);
            return model(answer);
        });

        s.post("/syncData", req -> {
            String userId = req.param("userId", "0");
            if ("0".equals(userId)) return state(1, "not logged in");
            if (store.table("dataSyncs").find("userId", userId) == null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", userId);
                store.table("dataSyncs").insert(row);
            }
            return model(userId);
        });
    }

    private static long number(Object value) {
        return value == null ? 0 : (long) Double.parseDouble(Store.text(value));
    }

    private static boolean hasTicket(Store store, Object activityId, String userId) {
        for (Map<String, Object> ticket : store.table("redEnvelopeTickets").where("activityId", activityId)) {
            if (Store.same(ticket.get("userId"), userId)) return true;
        }
        return false;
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
