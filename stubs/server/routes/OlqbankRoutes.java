/*
 * Part of the stand-in for the product's servers (see server.LocalServer): what the older question bank
 * (com.example.duia.olqbank) calls on its user and notice server.
 *
 * Tables (seed them with LocalServer.seed):
 *   olqbankPages {name, html}      pages the app shows in a WebView: "showYs" (privacy statement),
 *                                  "learningTeacher" (the study advisor's page)
 *   olqbankNotices {id, sku, title, html}   notices, shown by /view/{id}
 *   olqbankTopics {id, userId, orderId, title, replyNum}   questions users posted to the forum
 *   olqbankUploads {key, size}     files the app put into the object storage (its log zip), written by PUT
 */
package server.routes;

import server.LocalServer;
import server.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OlqbankRoutes implements LocalServer.Routes {

    @Override
    public void register(LocalServer s) {
        Store store = s.store();

        s.get("/duiaApp/showYs", req -> page(store, "showYs"));
        s.get("/app/learningTeacher", req -> page(store, "learningTeacher"));
        s.any("/duia-android/{name}", req -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("key", "duia-android/" + req.path("name"));
            row.put("size", req.body().length);
            return store.table("olqbankUploads").insert(row);
        });
        s.post("/topic/getTopicList", req -> {
            List<Object> forums = java.util.Arrays.asList((Object[]) req.need("orderIDs").split(","));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : store.table("olqbankTopics").where("userId", req.need("userId"))) {
                for (Object forum : forums) {
                    if (Store.same(row.get("orderId"), forum)) found.add(row);
                }
            }
            Collections.reverse(found);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("state", 0);
            answer.put("resInfo", found);
            return answer;
        });
        s.get("/view/{id}", req -> {
            Map<String, Object> notice = store.table("olqbankNotices").find("id", req.path("id"));
            if (notice == null) throw new LocalServer.Fail(404, "no notice " + req.path("id"));
            return "<html><head><title>" + Store.text(notice.get("title")) + "</title></head><body>"
                    + Store.text(notice.get("html")) + "</body></html>";
        });
    }

    private static String page(Store store, String name) {
        Map<String, Object> row = store.table("olqbankPages").find("name", name);
        if (row == null) throw new LocalServer.Fail(404, "no page " + name);
        return Store.text(row.get("html"));
    }
}
