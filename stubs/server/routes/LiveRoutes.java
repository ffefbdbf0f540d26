/*
 * Part of the stand-in for the product's servers (see server.LocalServer): what the live and recorded-classes area
 * calls.
 *
 * Tables (seed them with LocalServer.seed):
 *   welcomeBanners  {appType, logoImg, clickType, toValue}   the launch-ad banner of an app; the last row of the app
 *                                                            is the current one
 *
 * Answers: {state: 0 ok, stateInfo, resInfo}.
 */
package server.routes;

import server.LocalServer;
import server.Store;

import java.util.LinkedHashMap;
import java.util.Map;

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
    }

    private static Map<String, Object> model(Object resInfo) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("state", 0);
        model.put("stateInfo", "ok");
        model.put("resInfo", resInfo);
        return model;
    }
}
