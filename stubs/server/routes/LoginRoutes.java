/*
 * Part of the stand-in for the product's servers (see server.LocalServer): what the login screens call
 * (duia.duiaapp.login.core.net.LoginApi).
 *
 * Tables:
 *   users     {id, mobile, userName, password, registDate (ms), verifyDevice?, ...}  shared with the start's user calls; a login
 *             sets "token"; verifyDevice true makes password and code logins answer -4 (and send a login code)
 *             until the device is verified
 *   smsCodes  {mobile, scene, code}   the last code sent to a number for a scene (11 login, 3 password; 1 register and
 *             4 bind: only to a number without an account); nothing is
 *             delivered, so a test reads the code from here
 *   consultations  the customer-service e-consult events that consultation.ConsultationTracker reports (the
 *             fields of its Base64-encoded "track" JSON)
 *
 *   securityCodes  {mobile, securityCode}  what a checked code is swapped for, used once to set a new password
 *   kefuEnts       the customer-service companies {entId, entNumber, entName, upState}
 *   kefuChats      a company's dialogue tree per subject: kefu.dialogue.CustomerServiceBean {skuId, entNumber, chat, ...}
 *   kefuSettings   {miniProgramId, originId} (the first row)
 *   sales          the CRM gateway's sales person per subject {skuCode, salesName, salesPhone, salesChat,
 *             salesHeadImg, salesQRCode}; its salesQRCode is also the subject's acquisition link (crm/acqLink)
 *   acqSkus        {skuId}  the subjects whose customer page first offers the sales QR (the course API's whitelist)
 *
 * Answers: {state: 0 ok | -1 refused | -4 verify this device first, stateInfo, resInfo}; the customer-service and
 * CRM calls answer {code: 200 ok | 404 none, msg, data}.
 */
package server.routes;

import server.LocalServer;
import server.Store;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LoginRoutes implements LocalServer.Routes {

    static final int SCENE_LOGIN = 11;
    static final int SCENE_PASSWORD = 3;
    static final int SCENE_REGISTER = 1;
    static final int SCENE_BIND = 4;

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(LocalServer s) {
        Store store = s.store();

        s.post("/login/sendCode", req -> {
            String mobile = req.need("mobile");
            int scene = Integer.parseInt(req.param("scene", String.valueOf(SCENE_LOGIN)));
            if (!mobile.matches("1\\d{10}")) return refused("手机号格式不正确");
            if (scene == SCENE_PASSWORD && store.table("users").find("mobile", mobile) == null) {
                return refused("该手机号未注册");
            }
            if (scene == SCENE_REGISTER && store.table("users").find("mobile", mobile) != null) {
                return refused("该手机号已注册");
            }
            if (scene == SCENE_BIND && store.table("users").find("mobile", mobile) != null) {
                return refused("该手机号已绑定其他账号");
            }
            Store.Table codes = store.table("smsCodes");
            Map<String, Object> old = sent(store, mobile, scene);
            if (old != null) codes.remove(old);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("mobile", mobile);
            row.put("scene", scene);
            row.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            row.put("codeType", req.param("codeType", "1"));
            codes.insert(row);
            return ok(UUID.randomUUID().toString());
        });

        s.post("/login/password", req -> {
            Map<String, Object> user = store.table("users").find("mobile", req.need("mobile"));
            if (user == null || !Store.same(user.get("password"), req.need("password"))) {
                return refused("账号或密码错误");
            }
            return signIn(store, user, false);
        });

        s.post("/login/code", req -> {
            String mobile = req.need("mobile");
            if (!checkCode(store, mobile, SCENE_LOGIN, req.need("code"))) return refused("验证码错误");
            Map<String, Object> user = store.table("users").find("mobile", mobile);
            if (user == null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("mobile", mobile);
                row.put("userName", mobile.substring(0, 3) + "****" + mobile.substring(7));
                row.put("registDate", System.currentTimeMillis());
                user = store.table("users").insert(row);
            }
            return signIn(store, user, true);
        });

        s.post("/login/verifyDevice", req -> {
            String mobile = req.need("mobile");
            Map<String, Object> user = store.table("users").find("mobile", mobile);
            if (user == null || !checkCode(store, mobile, SCENE_LOGIN, req.need("code"))) return refused("验证码错误");
            user.put("verifyDevice", false);
            return signIn(store, user, false);
        });

        LocalServer.Handler setPassword = req -> {
            String mobile = req.need("mobile");
            Map<String, Object> user = store.table("users").find("mobile", mobile);
            if (user == null) return refused("该手机号未注册");
            if (!checkCode(store, mobile, SCENE_PASSWORD, req.need("code"))) return refused("验证码错误");
            user.put("password", req.need("password"));
            return ok("");
        };
        s.post("/consultation/track", req -> {
            String track = req.json().get("track").getAsString();
            String json = new String(Base64.getDecoder().decode(track), StandardCharsets.UTF_8);
            @SuppressWarnings("unchecked")
            Map<String, Object> row = s.gson().fromJson(json, Map.class);
            store.table("consultations").insert(row);
            return answer(0, "", null);
        });

        s.get("/kefu/entList", req -> kefu(store.table("kefuEnts").all()));
        s.get("/kefu/customerService", req -> {
            for (Map<String, Object> chat : store.table("kefuChats").where("skuId", req.need("skuId"))) {
                if (Store.same(chat.get("entNumber"), req.need("chatType"))) return kefu(chat);
            }
            return kefu(null);
        });
        s.get("/kefu/miniProgramId", req -> kefu(setting(store, "miniProgramId")));
        s.get("/kefu/originId", req -> kefu(setting(store, "originId")));
        s.post("/crm/sales/info", req -> kefu(store.table("sales").find("skuCode", req.json().get("skuCode").getAsString())));
        s.post("/crm/acqLink", req -> kefu(store.table("sales").find("skuCode", req.json().get("skuCode").getAsString())));
        s.get("/sales/skuWhitelist", req -> {
            List<String> skus = new ArrayList<>();
            for (Map<String, Object> row : store.table("acqSkus").all()) skus.add(Store.text(row.get("skuId")));
            return answer(0, "", skus);
        });

        // the older retrieve steps: a right code is swapped for a security code, which sets the password once
        s.post("/user/checkCode", req -> {
            String mobile = req.need("mobile");
            int scene = Integer.parseInt(req.param("scene", String.valueOf(SCENE_PASSWORD)));
            if (!checkCode(store, mobile, scene, req.need("code"))) return refused("验证码错误");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("mobile", mobile);
            row.put("securityCode", UUID.randomUUID().toString());
            store.table("securityCodes").insert(row);
            return ok(row.get("securityCode"));
        });
        s.post("/user/resetPasswordBySecurity", req -> {
            Map<String, Object> user = store.table("users").find("mobile", req.need("mobile"));
            Map<String, Object> security = store.table("securityCodes").find("securityCode", req.need("securityCode"));
            if (user == null || security == null || !Store.same(security.get("mobile"), user.get("mobile"))) {
                return refused("验证已失效，请重新获取验证码");
            }
            store.table("securityCodes").remove(security);
            user.put("password", req.need("password"));
            return ok("");
        });
        s.post("/user/changePassword", req -> {
            Map<String, Object> user = store.table("users").find("id", req.need("userId"));
            if (user == null || !Store.same(user.get("password"), req.need("oldPassword"))) return refused("原密码错误");
            user.put("password", req.need("newPassword"));
            return ok("");
        });

        s.post("/user/checkNick", req -> {
            String nick = req.need("nick");
            return store.table("users").find("userName", nick) == null ? ok("") : nickTaken(store, nick);
        });
        s.post("/user/setNick", req -> {
            String nick = req.need("nick");
            Map<String, Object> user = store.table("users").find("id", req.need("userId"));
            if (user == null) return refused("用户不存在");
            Map<String, Object> owner = store.table("users").find("userName", nick);
            if (owner != null && owner != user) return nickTaken(store, nick);
            user.put("userName", nick);
            return ok(nick);
        });
        s.post("/user/bindPhone", req -> {
            String mobile = req.need("mobile");
            Map<String, Object> user = store.table("users").find("id", req.need("userId"));
            if (user == null) return refused("用户不存在");
            if (store.table("users").find("mobile", mobile) != null) return refused("该手机号已绑定其他账号");
            if (!checkCode(store, mobile, SCENE_BIND, req.need("code"))) return refused("验证码错误");
            user.put("mobile", mobile);
            return ok(Store.text(user.get("id")));
        });
        s.post("/user/register", req -> {
            String mobile = req.need("mobile");
            Map<String, Object> security = store.table("securityCodes").find("securityCode", req.need("securityCode"));
            if (security == null || !Store.same(security.get("mobile"), mobile)) return refused("验证已失效，请重新获取验证码");
            if (store.table("users").find("mobile", mobile) != null) return refused("该手机号已注册");
            if (store.table("users").find("userName", req.need("nick")) != null) return refused("昵称已被使用");
            store.table("securityCodes").remove(security);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("mobile", mobile);
            row.put("userName", req.need("nick"));
            row.put("password", req.need("password"));
            row.put("wx", req.param("wx", "-1"));
            row.put("isPlan", req.param("isPlan", "-1"));
            row.put("registDate", System.currentTimeMillis());
            return signIn(store, store.table("users").insert(row), false);
        });

        // third-party (WeChat) sign-in is a sign-in service that this stand-in does not rebuild: it vouches for
        // no third-party key, so no third-party account is made
        s.post("/user/registerThird", req -> refused("第三方账号注册暂不可用，请使用手机号注册"));

        s.post("/user/resetPassword", setPassword);
        s.post("/user/updatePassword", setPassword);
    }

    private static Map<String, Object> sent(Store store, String mobile, int scene) {
        for (Map<String, Object> row : store.table("smsCodes").where("mobile", mobile)) {
            if (Store.same(row.get("scene"), scene)) return row;
        }
        return null;
    }

    /** A code counts once: the right one is used up. */
    private static boolean checkCode(Store store, String mobile, int scene, String code) {
        Map<String, Object> row = sent(store, mobile, scene);
        if (row == null || !Store.same(row.get("code"), code)) return false;
        store.table("smsCodes").remove(row);
        return true;
    }

    /** The user as the app reads it (no password); the code login sends the mobile Base64-encoded. */
    private static Map<String, Object> signIn(Store store, Map<String, Object> user, boolean encodeMobile) {
        Map<String, Object> shown = new LinkedHashMap<>(user);
        shown.remove("password");
        shown.remove("verifyDevice");
        shown.put("username", user.get("userName"));
        if (encodeMobile) {
            shown.put("mobile", Base64.getEncoder().encodeToString(
                    Store.text(user.get("mobile")).getBytes(StandardCharsets.UTF_8)));
        }
        if (Boolean.TRUE.equals(user.get("verifyDevice"))) {
            // the device check's screen opens with the code already sent
            Map<String, Object> old = sent(store, Store.text(user.get("mobile")), SCENE_LOGIN);
            if (old != null) store.table("smsCodes").remove(old);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("mobile", user.get("mobile"));
            row.put("scene", SCENE_LOGIN);
            row.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            store.table("smsCodes").insert(row);
            return answer(-4, "请验证手机号", shown);
        }
        user.put("token", UUID.randomUUID().toString());
        shown.put("token", user.get("token"));
        return answer(0, "", shown);
    }

    /** A taken nickname: refused, with three free ones as "[a, b, c]". */
    private static Map<String, Object> nickTaken(Store store, String nick) {
        List<String> free = new ArrayList<>();
        while (free.size() < 3) {
            String name = nick + (100 + RANDOM.nextInt(900));
            if (!free.contains(name) && store.table("users").find("userName", name) == null) free.add(name);
        }
        return answer(-1, "昵称已被使用", free.toString());
    }

    private static Object setting(Store store, String name) {
        List<Map<String, Object>> rows = store.table("kefuSettings").all();
        return rows.isEmpty() ? null : rows.get(0).get(name);
    }

    private static Map<String, Object> kefu(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", data == null ? 404 : 200);
        answer.put("msg", data == null ? "没有数据" : "");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> ok(Object resInfo) {
        return answer(0, "", resInfo);
    }

    private static Map<String, Object> refused(String why) {
        return answer(-1, why, null);
    }

    private static Map<String, Object> answer(int state, String stateInfo, Object resInfo) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("state", state);
        answer.put("stateInfo", stateInfo);
        answer.put("resInfo", resInfo);
        return answer;
    }
}
