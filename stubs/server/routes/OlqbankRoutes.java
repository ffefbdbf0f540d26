/*
 * Part of the stand-in for the product's servers (see server.LocalServer): what the older question bank
 * (com.example.duia.olqbank) calls on its user and notice server.
 *
 * Tables (seed them with LocalServer.seed):
 *   olqbankPages {name, html}      pages the app shows in a WebView: "showYs" (privacy statement),
 *                                  "learningTeacher" (the study advisor's page)
 *   olqbankNotices {id, sku, title, html, image?, createTime?, important?}   notices, shown by /view/{id}; the newest
 *                                  with important 1 and an image is the subject's important notice (hasContent 1)
 *   forumTopics {id, userId, orderId, title, replyNum, content?}   questions users posted to the forum (orderId: the
 *                                  subject's forum), kept with the forum's topics (ForumRoutes) that open them; also
 *                                  by /topic/sendQuestion: the question is the title, the asked title the content
 *   olqbankUploads {key, size}     files the app put into the object storage (its log zip), written by PUT
 *   olqbankUsers {id, username, password, email, mobile, picUrl, vip, registDate, vipSkus?}   the question bank's
 *                                  users (vipSkus: the subjects the user is a VIP of)
 *   olqbankDbVersions {sku, version, data_path, content, script}   the newest question data of a subject: the
 *                                  script (SQL) is served at data_path
 *   olqbankCodes {mobile, code, checked?}   the last code sent to a mobile number; nothing is delivered, so a test
 *                                  reads it here (checked: the forgotten-password code was checked, so the password
 *                                  of that number may be set once, by a request that carries that code)
 *   olqbankVideos {user, video, url}   analysis videos: /video/playUrl answers a signed request (MD5 of the
 *                                  parameters sorted by name, each name then value, then the app's key) with the URL
 *                                  in Base64, as the video service does; code -1 for a bad sign, -2 for no video
 *
 * User answers: {state: 0 ok | -1 data error | -3 number taken | -5 wrong code | -6 no code | -7 number not
 * registered, stateInfo, resInfo}. A user logs in with the mobile number, e-mail or name and the password; one who
 * comes from WeChat/QQ/Xiaomi is found by openId (created the first time, isRegist 1; 0 when known).
 */
package server.routes;

import server.LocalServer;
import server.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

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
            for (Map<String, Object> row : store.table("forumTopics").where("userId", req.need("userId"))) {
                for (Object forum : forums) {
                    if (Store.same(row.get("orderId"), forum)) found.add(row);
                }
            }
            Collections.reverse(found);
            return answer(0, null, found);
        });
        s.post("/user/sendMobileCode", req -> {
            String mobile = req.need("mobile");
            if (store.table("olqbankUsers").find("mobile", mobile) != null) return answer(-3, "此手机号已经注册", null);
            return sendCode(store, mobile);
        });
        s.post("/user/login", req -> {
            for (Map<String, Object> user : store.table("olqbankUsers").all()) {
                boolean named = Store.same(user.get("mobile"), req.need("username"))
                        || Store.same(user.get("email"), req.need("username")) || Store.same(user.get("username"), req.need("username"));
                if (named && Store.same(user.get("password"), req.need("password"))) return answer(0, "登录成功", user);
            }
            return answer(-1, "账号或密码错误", null);
        });
        s.post("/user/otherUserLogin", req -> {
            Map<String, Object> user = store.table("olqbankUsers").find("openId", req.need("openId"));
            int isRegist = 0;
            if (user == null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("openId", req.need("openId"));
                row.put("username", req.need("username"));
                row.put("picUrl", req.param("picUrl", ""));
                row.put("registDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
                user = store.table("olqbankUsers").insert(row);
                isRegist = 1;
            }
            Map<String, Object> answer = answer(0, "登录成功", user);
            answer.put("isRegist", isRegist);
            return answer;
        });
        s.post("/user/sendVerifyCode", req -> {
            String mobile = req.need("mobile");
            if (!mobile.matches("1\\d{10}")) return answer(-2, "手机号码格式错误", null);
            boolean known = store.table("olqbankUsers").find("mobile", mobile) != null;
            if (req.param("realName", null) == null && !known) return answer(-7, "手机号未注册", null);
            if (req.param("realName", null) != null && known) return answer(-3, "此手机号已经注册", null);
            return sendCode(store, mobile);
        });
        s.post("/user/checkVerifyCode", req -> {
            Map<String, Object> code = checkCode(store, req.need("mobile"), req.need("code"));
            if (code.get("state") != null) return code;
            code.put("checked", true);
            return answer(0, "验证成功", null);
        });
        s.post("/user/modifyPassword", req -> {
            Map<String, Object> code = lastCode(store, req.need("mobile"));
            if (code == null || !Boolean.TRUE.equals(code.get("checked")) || !Store.same(code.get("code"), req.need("code"))) {
                return answer(-5, "验证码错误", null);
            }
            Map<String, Object> user = store.table("olqbankUsers").find("mobile", req.need("mobile"));
            if (user == null) return answer(-7, "手机号未注册", null);
            user.put("password", req.need("password"));
            store.table("olqbankCodes").remove(code);
            return answer(0, "修改成功", null);
        });
        s.post("/user/regist", req -> {
            Map<String, Object> code = checkCode(store, req.need("mobile"), req.need("code"));
            if (code.get("state") != null) return code;
            if (store.table("olqbankUsers").find("mobile", req.need("mobile")) != null) return answer(-3, "此手机号已经注册", null);
            if (store.table("olqbankUsers").find("username", req.need("username")) != null) return answer(-1, "昵称已存在", null);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("username", req.need("username"));
            row.put("password", req.need("password"));
            row.put("mobile", req.need("mobile"));
            row.put("email", "");
            row.put("picUrl", "");
            row.put("registDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            store.table("olqbankCodes").remove(code);
            return answer(0, "注册成功", store.table("olqbankUsers").insert(row));
        });
        s.post("/user/verifyMobileCode", req -> {
            user(store, req.need("id"));
            Map<String, Object> code = checkCode(store, req.need("mobile"), req.need("code"));
            if (code.get("state") != null) return code;
            if (store.table("olqbankUsers").find("mobile", req.need("mobile")) != null) return answer(-3, "此手机号已经注册", null);
            code.put("checked", true);
            return answer(0, "验证成功", null);
        });
        s.post("/user/perfectUserInfo", req -> {
            Map<String, Object> user = user(store, req.need("id"));
            Map<String, Object> code = lastCode(store, req.need("mobile"));
            if (code == null || !Boolean.TRUE.equals(code.get("checked"))) return answer(-5, "验证码错误", null);
            Map<String, Object> other = store.table("olqbankUsers").find("username", req.need("username"));
            if (other != null && other != user) return answer(-1, "昵称已存在", null);
            user.put("mobile", req.need("mobile"));
            user.put("password", req.need("password"));
            user.put("username", req.need("username"));
            store.table("olqbankCodes").remove(code);
            return answer(0, "完善成功", user);
        });
        s.post("/user/bindMobile", req -> {
            Map<String, Object> user = user(store, req.need("id"));
            Map<String, Object> code = checkCode(store, req.need("mobile"), req.need("code"));
            if (code.get("state") != null) return code;
            if (store.table("olqbankUsers").find("mobile", req.need("mobile")) != null) return answer(-3, "此手机号已经注册", null);
            user.put("mobile", req.need("mobile"));
            return answer(0, "绑定成功", user);
        });
        s.post("/user/editUserInfo", req -> {
            Map<String, Object> user = user(store, req.need("id"));
            Map<String, Object> other = store.table("olqbankUsers").find("username", req.need("username"));
            if (other != null && other != user) return answer(-1, "昵称已存在", null);
            user.put("username", req.need("username"));
            user.put("password", req.need("password"));
            if (!req.param("email", "").isEmpty()) user.put("email", req.param("email"));
            return answer(0, "修改成功", user);
        });
        s.post("/user/uploadUserPic", req -> {
            Map<String, Object> user = user(store, req.need("id"));
            Map<String, Object> upload = new LinkedHashMap<>();
            upload.put("key", "userPic/" + req.need("id") + "." + req.param("fileType", "jpg"));
            upload.put("size", req.body().length);
            store.table("olqbankUploads").insert(upload);
            user.put("picUrl", upload.get("key"));
            return answer(0, "头像上传成功", user);
        });
        s.get("/tiku/getDbVersion", req -> {
            Map<String, Object> newest = null;
            for (Map<String, Object> row : store.table("olqbankDbVersions").where("sku", req.need("sku"))) newest = row;
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("sku", Integer.parseInt(req.need("sku")));
            info.put("version", newest == null ? "" : newest.get("version"));
            info.put("data_path", newest == null ? "" : newest.get("data_path"));
            info.put("content", newest == null ? "" : newest.get("content"));
            return answer(0, null, info);
        });
        s.get("/tiku/getTimestamp", req -> {
            Map<String, Object> time = new LinkedHashMap<>();
            time.put("timestamp", System.currentTimeMillis());
            return answer(0, null, time);
        });
        s.get("/tiku/data/{name}", req -> {
            Map<String, Object> data = store.table("olqbankDbVersions").find("data_path", "tiku/data/" + req.path("name"));
            if (data == null) throw new LocalServer.Fail(404, "no data " + req.path("name"));
            return Store.text(data.get("script"));
        });
        s.post("/topic/sendQuestion", req -> {
            Map<String, Object> topic = new LinkedHashMap<>();
            topic.put("userId", Integer.parseInt(req.need("userId")));
            topic.put("orderId", Integer.parseInt(req.need("skuId")));
            topic.put("title", req.need("content"));
            topic.put("content", req.need("description"));
            topic.put("replyNum", 0);
            store.table("forumTopics").insert(topic);
            return answer(0, null, null);
        });
        s.post("/message/getImportantMessage", req -> {
            Map<String, Object> newest = null;
            for (Map<String, Object> row : store.table("olqbankNotices").where("sku", req.need("sku"))) {
                if (Store.same(row.get("important"), 1)) newest = row;
            }
            if (newest == null) return answer(0, null, null);
            Map<String, Object> message = new LinkedHashMap<>(newest);
            message.remove("html");
            message.put("hasContent", newest.get("image") == null ? 0 : 1);
            return answer(0, null, message);
        });
        s.post("/message/getInvalidMessageIds", req -> {
            List<Integer> gone = new ArrayList<>();
            for (String id : req.need("ids").split(",")) {
                if (store.table("olqbankNotices").find("id", id.trim()) == null) gone.add(Integer.parseInt(id.trim()));
            }
            return answer(0, null, gone);
        });
        s.post("/user/getVipSkus", req -> {
            Object skus = user(store, req.need("userId")).get("vipSkus");
            return answer(0, null, skus == null ? new ArrayList<>() : skus);
        });
        s.post("/topic/getReplyCount", req -> {
            int count = 0;
            for (Map<String, Object> row : store.table("forumTopics").where("userId", req.need("userId"))) {
                count += (int) ForumRoutes.number(row.get("replyNum")); // a forum topic may carry none
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("replyCount", count);
            return answer(0, null, info);
        });
        s.get("/video/playUrl", req -> {
            String signed = "ts" + req.need("ts") + "user" + req.need("user") + "video" + req.need("video")
                    + "vtype" + req.need("vtype") + "YOUR_SECRET_KEY";
            Map<String, Object> answer = new LinkedHashMap<>();
            if (!md5(signed).equals(req.need("sign"))) {
                answer.put("code", -1);
                return answer;
            }
            Map<String, Object> video = null;
            for (Map<String, Object> row : store.table("olqbankVideos").where("video", req.need("video"))) {
                if (Store.same(row.get("user"), req.need("user"))) video = row;
            }
            if (video == null) {
                answer.put("code", -2);
                return answer;
            }
            Map<String, Object> main = new LinkedHashMap<>();
            main.put("main_url", java.util.Base64.getEncoder().encodeToString(Store.text(video.get("url")).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("video_1", main);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("video_list", list);
            answer.put("code", 0);
            answer.put("data", data);
            return answer;
        });
        s.get("/view/{id}", req -> {
            Map<String, Object> notice = store.table("olqbankNotices").find("id", req.path("id"));
            if (notice == null) throw new LocalServer.Fail(404, "no notice " + req.path("id"));
            return "<html><head><title>" + Store.text(notice.get("title")) + "</title></head><body>"
                    + Store.text(notice.get("html")) + "</body></html>";
        });
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> sendCode(Store store, String mobile) {
        Map<String, Object> code = new LinkedHashMap<>();
        code.put("mobile", mobile);
        code.put("code", String.format("%06d", new Random().nextInt(1000000)));
        store.table("olqbankCodes").insert(code);
        return answer(0, "发送成功", null);
    }

    private static Map<String, Object> lastCode(Store store, String mobile) {
        List<Map<String, Object>> codes = store.table("olqbankCodes").where("mobile", mobile);
        return codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    /** The code row when the code is the last one sent to the number, else the answer that refuses it. */
    private static Map<String, Object> checkCode(Store store, String mobile, String given) {
        Map<String, Object> code = lastCode(store, mobile);
        if (code == null) return answer(-6, "验证码已失效", null);
        if (!Store.same(code.get("code"), given)) return answer(-5, "验证码错误", null);
        return code;
    }

    private static Map<String, Object> user(Store store, String id) {
        Map<String, Object> user = store.table("olqbankUsers").find("id", id);
        if (user == null) throw new LocalServer.Fail(404, "no user " + id);
        return user;
    }

    private static Map<String, Object> answer(int state, String info, Object resInfo) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("state", state);
        answer.put("stateInfo", info);
        answer.put("resInfo", resInfo);
        return answer;
    }

    private static String page(Store store, String name) {
        Map<String, Object> row = store.table("olqbankPages").find("name", name);
        if (row == null) throw new LocalServer.Fail(404, "no page " + name);
        return Store.text(row.get("html"));
    }
}
