/*
 * Part of the stand-in for the product's servers (see server.LocalServer): what the AQbank start calls: app and
 * online config, the account's cancelling.
 *
 * Tables (seed them with LocalServer.seed):
 *   onlineConfig   {appType?, channel?, key, value}          the online parameters (OnlineConfigAgent)
 *   appVersions    {appType, platform, version, vipState, ...} the update offer (OnlineUpdateAgent VersionUpdate)
 *   appPackages    {name, content}                           an update package, sent as its bytes at /app/package/{name}
 *   internalTests  {appType, platform, ...}                  beta tests (InternalTest); the newest row is current
 *   internalReports {internalId, platform, uniqueId, version} written by InternalTestUpdate
 *   users          {id, mobile, userName, password, token, ...} shared with LoginRoutes, whose logins set "token"
 *   logs           {userId, text}                            written by /log/upload (the settings screen's log upload)
 *   wxMini         {originalId, consulted}                   the planner's mini program (GhsWxMiniRepository); the
 *                  consultation query is encrypted for the product's server, so the newest row answers for all users
 *
 * Answers: ResultResponse {resInfo: 1 ok | 0 refused, resContent, message} for the update agent's calls,
 * {state: 0 ok | 1 refused, stateInfo, resInfo} for the account's cancelling, and the bare key-value object for the
 * online parameters.
 */
package server.routes;

import server.LocalServer;
import server.Request;
import server.Store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppRoutes implements LocalServer.Routes {

    @Override
    public void register(LocalServer s) {
        Store store = s.store();

        // online parameters of one app type and channel, as one flat object (rows without them hold for all)
        s.any("/onlineConfig/params", req -> {
            Map<String, Object> params = new LinkedHashMap<>();
            for (Map<String, Object> row : store.table("onlineConfig").all()) {
                if (matches(row, req, "appType") && matches(row, req, "channel")) {
                    params.put(String.valueOf(row.get("key")), row.get("value"));
                }
            }
            return params;
        });

        // a user's log file, sent from the settings screen
        s.post("/log/upload", req -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", req.param("userId"));
            row.put("text", req.text());
            return result(store.table("logs").insert(row).get("id"));
        });

        s.any("/app/version", req -> result(newest(store.table("appVersions"), req)));

        // an update's package, which an appVersions row's downloadUrl may name (404 for none)
        s.get("/app/package/{name}", req -> {
            Map<String, Object> apk = store.table("appPackages").find("name", req.path("name"));
            if (apk == null) throw new LocalServer.Fail(404, "no package");
            return Store.text(apk.get("content")).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });

        s.any("/app/internal", req -> {
            Map<String, Object> current = newest(store.table("internalTests"), req);
            if (current == null) return result(null);
            Map<String, Object> internal = new LinkedHashMap<>();
            internal.put("curInternalInfo", current);
            return result(internal);
        });

        // a device reports that it runs the beta; the answer is how many devices have reported it
        s.any("/app/internal/update", req -> {
            String id = req.need("id");
            if (store.table("internalTests").find("id", id) == null) return result(null);
            Store.Table reports = store.table("internalReports");
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("internalId", id);
            report.put("platform", req.param("platform"));
            report.put("uniqueId", req.need("uniqueId"));
            report.put("version", req.param("version"));
            if (reports.where("internalId", id).stream().noneMatch(r -> Store.same(r.get("uniqueId"), report.get("uniqueId")))) {
                reports.insert(report);
            }
            return result(reports.where("internalId", id).size());
        });

        s.get("/wxMini/originalId", req -> codeData(newest(store.table("wxMini"), req), "originalId"));
        s.get("/wxMini/consultation", req -> codeData(newest(store.table("wxMini"), req), "consulted"));

        // cancelling the logged-in user's account (the settings screen's 注销账号): the id and the token of its last
        // login must match
        s.post("/user/cancel", req -> {
            Map<String, Object> user = store.table("users").find("id", req.need("userId"));
            if (user == null || user.get("token") == null || !Store.same(user.get("token"), req.need("token"))) {
                return refused("未登录");
            }
            store.table("users").remove(user);
            return model(user.get("id"));
        });
    }

    /** The newest row of the request's appType and platform (rows without them match any). */
    private static Map<String, Object> newest(Store.Table table, Request req) {
        List<Map<String, Object>> rows = new ArrayList<>(table.all());
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> row = rows.get(i);
            if (matches(row, req, "appType") && matches(row, req, "platform")) {
                return row;
            }
        }
        return null;
    }

    private static boolean matches(Map<String, Object> row, Request req, String field) {
        return row.get(field) == null || Store.same(row.get(field), req.param(field));
    }

    /** {code: 200 | 404, data} */
    private static Map<String, Object> codeData(Map<String, Object> row, String field) {
        Object data = row == null ? null : row.get(field);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", data == null ? 404 : 200);
        answer.put("data", data);
        return answer;
    }

    static Map<String, Object> result(Object content) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resInfo", content == null ? 0 : 1);
        answer.put("resContent", content);
        answer.put("message", content == null ? "无数据" : "success");
        return answer;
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
