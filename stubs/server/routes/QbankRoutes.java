/*
 * Part of the stand-in for the product's servers (see server.LocalServer): what the question bank calls on the
 * exam service (exam-*.example) and the old question-bank service (qbank-*.example).
 *
 * Tables (seed them with LocalServer.seed):
 *   qbankSubjects  {id, skuId, subName}                                   subject/list
 *   qbankModels    {skuId, subId, code, modelName, isVip, falseNum}       subject/modelandfalseinfos
 *   qbankUserInfos {userId, skuId, subId, doTitleCount, correctRate, doDays, errorTotalNum, collectTotalNum,
 *                   recordCount}                                          subject/userinfo
 *   qbankRecitePoints {skuId, aiPointId, aiPointName, ...}, qbankReciteEntries {aiPointId, entryId, entryInfo,
 *                   filInfo, whetherCollect, whetherRember}               recite/points
 *
 * Answers: {state: 0 ok | 1 refused, stateInfo, resInfo}. The body of a call is JSON; skuId, subId and userId are
 * read from it or, failing that, from the query that the app's interceptor appends.
 */
package server.routes;

import com.google.gson.JsonObject;

import server.LocalServer;
import server.Request;
import server.Store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QbankRoutes implements LocalServer.Routes {

    @Override
    public void register(LocalServer s) {
        Store store = s.store();

        s.post("/subject/list", req -> model(store.table("qbankSubjects").where("skuId", value(req, "skuId"))));

        s.post("/subject/modelandfalseinfos", req -> {
            List<Map<String, Object>> models = new ArrayList<>();
            for (Map<String, Object> row : store.table("qbankModels").where("skuId", value(req, "skuId"))) {
                if (Store.same(row.get("subId"), value(req, "subId"))) models.add(row);
            }
            return model(models);
        });

        s.post("/subject/userinfo", req -> {
            for (Map<String, Object> row : store.table("qbankUserInfos").where("userId", value(req, "userId"))) {
                if (Store.same(row.get("skuId"), value(req, "skuId")) && Store.same(row.get("subId"), value(req, "subId"))) {
                    return model(row);
                }
            }
            return refused("无数据");
        });

        s.post("/recite/points", req -> {
            List<Map<String, Object>> points = new ArrayList<>();
            int collected = 0;
            int remembered = 0;
            for (Map<String, Object> point : store.table("qbankRecitePoints").where("skuId", value(req, "skuId"))) {
                Map<String, Object> shown = new LinkedHashMap<>(point);
                List<Map<String, Object>> entries = store.table("qbankReciteEntries").where("aiPointId", point.get("aiPointId"));
                int pointRemembered = 0;
                for (Map<String, Object> entry : entries) {
                    if (Store.same(entry.get("whetherCollect"), 1)) collected++;
                    if (Store.same(entry.get("whetherRember"), 1)) pointRemembered++;
                }
                remembered += pointRemembered;
                shown.put("chidEntryNum", entries.size());
                shown.put("chidEntryRemberNum", pointRemembered);
                shown.put("reciteDetailList", entries);
                points.add(shown);
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("reciteCollectNum", collected);
            list.put("reciteRemberNum", remembered);
            list.put("reciteEntryList", points);
            return model(list);
        });
    }

    /** A value of the JSON body, or of the query when the body lacks it. */
    static Object value(Request req, String name) {
        JsonObject body = null;
        try {
            body = req.json();
        } catch (RuntimeException ignored) {
            // no JSON body
        }
        if (body != null && body.has(name) && !body.get(name).isJsonNull()) return Store.plain(body.get(name));
        return req.param(name);
    }

    static Map<String, Object> model(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("state", 0);
        answer.put("stateInfo", "success");
        answer.put("resInfo", data);
        return answer;
    }

    static Map<String, Object> refused(String why) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("state", 1);
        answer.put("stateInfo", why);
        answer.put("resInfo", null);
        return answer;
    }
}
