/*
 * Part of the stand-in for the product's servers (see server.LocalServer): the points module's sign-in and
 * coupons (IntegralAExportHelper) and the recent live class (zhibo SubscribeHelper).
 *
 * Tables (seed them with LocalServer.seed):
 *   integralSigns {userId, date (yyyy-MM-dd), integral}   one row a day the user signed in; integral/sign adds today's
 *   coupons       {userId, createTime (ms)}               the user's coupons
 *   lives         {id, skuId, title, startTime, endTime, states (1 live now, 0/3 open for booking, 2 ended), ...}
 *
 * Answers: {state: 0 ok | 1 refused, stateInfo, resInfo}.
 */
package server.routes;

import server.LocalServer;
import server.Store;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves four POST routes over the shared Store tables. Sign-in adds at most one integralSigns row
 * per local date. signInfo counts the streak backwards from today, or from yesterday if today is
 * unsigned, so the first missed day ends it. couponInfo gives the coupon count and the newest
 * createTime, which is 0 when there are none. /live/recent picks states 1, then 0, then 3.
 */
public class FoundationRoutes implements LocalServer.Routes {

    /** Points for one day's sign-in. */
    private static final int SIGN_INTEGRAL = 5;

    @Override
    public void register(LocalServer s) {
        Store store = s.store();

        s.post("/integral/signInfo", req -> AppRoutes.model(signInfo(store, req.need("userId"))));

        // signs the user in for today, once
        s.post("/integral/sign", req -> {
            String userId = req.need("userId");
            String today = LocalDate.now().toString();
            if (store.table("integralSigns").where("userId", userId).stream().noneMatch(r -> Store.same(r.get("date"), today))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", userId);
                row.put("date", today);
                row.put("integral", SIGN_INTEGRAL);
                store.table("integralSigns").insert(row);
            }
            return AppRoutes.model(signInfo(store, userId));
        });

        s.post("/integral/couponInfo", req -> {
            List<Map<String, Object>> coupons = store.table("coupons").where("userId", req.need("userId"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("couponCount", coupons.size());
            info.put("newestTime", coupons.stream().mapToLong(r -> Long.parseLong(Store.text(r.get("createTime")))).max().orElse(0));
            return AppRoutes.model(info);
        });

        // the sku's live class on now, else the next one open for booking
        s.post("/live/recent", req -> {
            List<Map<String, Object>> lives = store.table("lives").where("skuId", req.need("skuId"));
            for (String states : new String[]{"1", "0", "3"}) {
                for (Map<String, Object> live : lives) {
                    if (Store.same(live.get("states"), states)) {
                        return AppRoutes.model(live);
                    }
                }
            }
            return AppRoutes.refused("没有近期直播");
        });
    }

    private static Map<String, Object> signInfo(Store store, String userId) {
        List<Map<String, Object>> signs = store.table("integralSigns").where("userId", userId);
        int days = 0;
        LocalDate day = LocalDate.now();
        boolean signedToday = signedOn(signs, day);
        if (!signedToday) {
            day = day.minusDays(1);
        }
        while (signedOn(signs, day)) {
            days++;
            day = day.minusDays(1);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("continueSignDays", days);
        info.put("signState", signedToday ? 1 : 0);
        info.put("integralCount", signs.stream().mapToInt(r -> Integer.parseInt(Store.text(r.get("integral")))).sum());
        info.put("todayIntegral", signedToday ? SIGN_INTEGRAL : 0);
        return info;
    }

    private static boolean signedOn(List<Map<String, Object>> signs, LocalDate day) {
        return signs.stream().anyMatch(r -> Store.same(r.get("date"), day.toString()));
    }
}
