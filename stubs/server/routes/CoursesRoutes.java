/*
 * Part of the stand-in for the product's servers (see server.LocalServer): what the courses area calls.
 *
 * Tables (seed them with LocalServer.seed):
 *   openLives          {id, skuId, title, startDate (ms), startTime, endTime, teacherName, teacherOriImg,
 *                       livePicUrl, subscribeNum, states: 1 live | 2 replay | 0 upcoming, ccRoomId, ccLiveId, videoId}
 *                       /openClass/getById answers one by id
 *   openLiveSubscribes {openLiveId, userId}   written by /openlive/subscribe and /course/subscribe
 *   classStudents      {id (classStudentId), userId, classId, canExtend, userShare (shared a share-lock class: 1),
 *                       and the student's own class fields:
 *                       isShow, type, classStudentStopTime, ...}   /class/deletePast removes a row
 *   classes            {id, insuranceUrl, hasMock (1: a mock exam entry), classCourseType, studyQrImgs,
 *                       and the class fields of module_frame.ai_class.ClassListBean}
 *   proUpParams        {userId, classId, openProPu | noOpenProPu}   a special class's exclusive privilege
 *   receiveTokens      {classStudentId, price, shareToken, comId, adminId}   a share-lock class's share token
 *   chapters           {classId, chapterId, chapterName, chapterIsBuy, courseList: [{courseId, courseName, classOrder, ...}]}
 *                       a class's timetable in its order; /class/chapterList answers the user's own class only
 *   ccAccounts         {userid, apiKey}   the video cloud's accounts (api.csslcloud.net/api/...)
 *   ccRecords          {recordid, offlinePackageUrl}   a replay's offline package
 *   courseMockExams    {courseId, and the fields of ai_class.entity.MockExamBean}   the mock exam held as a class's course
 *   classShortInfos    {classStudentId, classStartTime, classEnd, classStopTime, deadLine (ms), allowGua, downloadInterval}
 *   extensionEntrances {classStudentId, showEntrance, delayApplyStatus, delayApplyResult}
 *   teacherDialogues   {id, userId, classId, className, name, orderNum, type, subscribeStatus, subscribCount, ...}
 *                       /teacherDialogue/subscribe changes the user's row
 *   courseExtraInfos   {courseId, classType, type, liveRoomId, videoId, scheduleChapterName, ...}
 *   classTops          {userId, classStudentId}   written by /class/setTop
 *   insuranceOrders    {userId, type}
 *   videoUrls          {videoType, id, videoUrl}
 *   users              {id, integerFlag, studentId, rollFill (1 filled, 2 not; default 2), ...}     (shared with login)
 *   courseSuggestions  {sku, id, classTypeId, title, price, originalPrice, buyCount, chargeType, category, publishTime,
 *                       status, startTime, issue, teachers: [{name, avatar}]}   answered as {code, message, data}
 *   flashSales         {sku, flashId, orderNum, endTime (ms), bookShopFlashs: [{title, flashPrice}]}   the running one
 *   flashBuyRecords    {sku, picUrl, comId, type, commodityTitle, buyTime (ms)}
 *   teacherVideos      {id, skuId, classType?, type: 1 written | 2 interview | 3 Mandarin, title, coverUrl, videoUrl}
 *   courses            {id, comId, sku, type: 1 special | 0 system, classTypeId, title, coverUrl, price, ...}
 *                       the course centre's courses (the fields of model.CourseItem)
 *   courseBanners      {id, appId, sku, position, title, imageUrl, jumpUrl}
 *   coursePromotions   {id, comId, price}   a promotion gives the course its price (0: free enrolment)
 *   courseOrders       {orderId, userId, comId, promotionId, price, state: paid | unpaid}   written by /order/submit; a paid
 *                       one adds the user's classStudents row in the class whose classTypeId is the course's
 *   course centre answers are {code, message, data}: /order/submit answers code 0 when the order is paid
 *   (nothing to pay), -2 with the order's state when it waits for a payment that only a test's call can make.
 *
 * Answers: {state: 0 ok | 1 refused, stateInfo, resInfo}.
 */
package server.routes;

import server.LocalServer;
import server.Request;
import server.Store;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CoursesRoutes implements LocalServer.Routes {

    @Override
    public void register(LocalServer s) {
        Store store = s.store();
        registerLearnReport(s, store);

        // type 1: today's classes; 2: upcoming classes after today; 3: replays, newest first
        s.get("/openlive/list", req -> {
            int type = (int) req.longParam("type", 1);
            long dayStart = dayStart(System.currentTimeMillis());
            long dayEnd = dayStart + 24L * 3600 * 1000;
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : store.table("openLives").where("skuId", req.param("skuId"))) {
                long start = Long.parseLong(Store.text(row.get("startDate")));
                int states = Integer.parseInt(Store.text(row.get("states")));
                boolean today = start >= dayStart && start < dayEnd;
                if ((type == 1 && today) || (type == 2 && states == 0 && start >= dayEnd) || (type == 3 && states == 2)) {
                    Map<String, Object> item = new LinkedHashMap<>(row);
                    item.put("isSubscribe", subscribed(store, row.get("id"), req.param("userId")));
                    found.add(item);
                }
            }
            Comparator<Map<String, Object>> byStart = Comparator.comparingLong(r -> Long.parseLong(Store.text(r.get("startDate"))));
            found.sort(type == 3 ? byStart.reversed() : byStart);
            return answer(0, found);
        });

        s.post("/insurance/buyState", req -> {
            for (Map<String, Object> row : store.table("insuranceOrders").where("userId", req.need("userId"))) {
                if (Store.same(row.get("type"), req.param("type"))) return answer(0, 1);
            }
            return answer(0, 0);
        });

        // an expired class leaves the user's list
        s.post("/class/deletePast", req -> {
            Map<String, Object> row = store.table("classStudents").find("id", req.need("classStudentId"));
            if (row == null) return answer(1, null);
            store.table("classStudents").remove(row);
            return answer(0, "deleted");
        });

        s.post("/insurance/url", req -> {
            Map<String, Object> row = store.table("classes").find("id", req.need("classId"));
            return answer(0, row == null ? null : row.get("insuranceUrl"));
        });

        s.post("/class/studentState", req -> {
            Map<String, Object> row = store.table("classStudents").find("id", req.need("classStudentId"));
            if (row == null) return answer(1, null);
            return answer(0, String.valueOf(Boolean.parseBoolean(Store.text(row.get("canExtend")))));
        });

        s.post("/user/integerFlag", req -> {
            Map<String, Object> user = store.table("users").find("id", req.need("userId"));
            return answer(0, user == null || user.get("integerFlag") == null ? "0" : Store.text(user.get("integerFlag")));
        });

        // the user's classes: each class row joined with the user's row of it
        s.post("/class/list", req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> student : store.table("classStudents").where("userId", req.need("userId"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                Map<String, Object> cls = store.table("classes").find("id", student.get("classId"));
                if (cls != null) item.putAll(cls);
                item.putAll(student);
                item.remove("id");
                item.put("classStudentId", student.get("id"));
                found.add(item);
            }
            return answer(0, found);
        });

        s.post("/user/rollFill", req -> {
            Map<String, Object> user = store.table("users").find("id", req.need("userId"));
            return answer(0, user == null || user.get("rollFill") == null ? 2 : user.get("rollFill"));
        });

        s.post("/user/studentId", req -> {
            Map<String, Object> user = store.table("users").find("id", req.need("userId"));
            return answer(0, user == null || user.get("studentId") == null ? 0 : user.get("studentId"));
        });

        s.post("/course/extraInfo", req -> {
            Map<String, Object> row = store.table("courseExtraInfos").find("courseId", req.need("courseId"));
            return row == null ? answer(1, null) : answer(0, row);
        });

        // the sku's flash sale that has not ended yet (none: resInfo null)
        s.get("/flash/goods", req -> {
            for (Map<String, Object> row : store.table("flashSales").where("sku", req.param("sku"))) {
                if (Long.parseLong(Store.text(row.get("endTime"))) > System.currentTimeMillis()) return answer(0, row);
            }
            return answer(0, null);
        });

        // the sku's purchases, newest first
        s.get("/order/recentBuyRecord", req -> {
            List<Map<String, Object>> found = new ArrayList<>(store.table("flashBuyRecords").where("sku", req.param("sku")));
            found.sort(Comparator.comparingLong((Map<String, Object> r) -> Long.parseLong(Store.text(r.get("buyTime")))).reversed());
            return answer(0, found);
        });

        s.post("/class/shortInfo", req -> {
            Map<String, Object> row = store.table("classShortInfos").find("classStudentId", req.need("classStudentId"));
            return row == null ? answer(1, null) : answer(0, row);
        });

        // a special class of the user's: its service period with the class's title, number, course type and
        // group QR, and whether the student has shared it
        s.post("/class/specialInfo", req -> {
            Map<String, Object> student = studentOf(store, req.need("userId"), req.need("classId"));
            if (student == null) return answer(1, null);
            Map<String, Object> info = new LinkedHashMap<>();
            Map<String, Object> period = store.table("classShortInfos").find("classStudentId", student.get("id"));
            if (period != null) info.putAll(period);
            Map<String, Object> cls = store.table("classes").find("id", student.get("classId"));
            for (String field : new String[]{"classTypeTitle", "classNo", "classCourseType", "studyQrImgs"}) {
                if (cls != null) info.put(field, cls.get(field));
            }
            info.put("userShare", student.get("userShare"));
            return answer(0, info);
        });

        s.post("/class/proUpParam", req -> {
            for (Map<String, Object> row : store.table("proUpParams").where("userId", req.need("userId"))) {
                if (Store.same(row.get("classId"), req.need("classId"))) return answer(0, row);
            }
            return answer(0, null);
        });

        s.post("/class/mockState", req -> {
            Map<String, Object> cls = store.table("classes").find("id", req.need("classId"));
            return answer(0, cls == null || cls.get("hasMock") == null ? 0 : cls.get("hasMock"));
        });

        s.post("/class/receiveToken", req -> {
            Map<String, Object> student = store.table("classStudents").find("id", req.need("classStudentId"));
            if (student == null || !Store.same(student.get("userId"), req.need("userId"))) return answer(1, null);
            return answer(0, store.table("receiveTokens").find("classStudentId", student.get("id")));
        });

        s.post("/class/extensionEntrance", req -> {
            Map<String, Object> row = store.table("extensionEntrances").find("classStudentId", req.need("classStudentId"));
            return row == null ? answer(1, null) : answer(0, row);
        });

        // page counts from 1; with a classId, all of the user's dialogues of that class
        s.post("/teacherDialogue/list", req -> {
            List<Map<String, Object>> all = store.table("teacherDialogues").where("userId", req.need("userId"));
            if (req.param("classId") != null) {
                all.removeIf(row -> !Store.same(row.get("classId"), req.param("classId")));
                return answer(0, all);
            }
            int size = (int) req.longParam("pageSize", 10);
            int from = Math.min(all.size(), Math.max(0, (int) req.longParam("page", 1) - 1) * size);
            return answer(0, new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        });

        // the course centre's suggestions for the sku
        s.get("/course/suggest", req -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("code", 0);
            result.put("message", "ok");
            result.put("data", store.table("courseSuggestions").where("sku", req.param("sku")));
            return result;
        });

        s.post("/class/topList", req -> answer(0, tops(store, req.need("userId"))));

        // type 1 pins the class for the user, 0 unpins it; the answer is the pinned list
        s.post("/class/setTop", req -> {
            String userId = req.need("userId");
            String classStudentId = req.need("classStudentId");
            Store.Table tops = store.table("classTops");
            Map<String, Object> pinned = null;
            for (Map<String, Object> row : tops.where("userId", userId)) {
                if (Store.same(row.get("classStudentId"), classStudentId)) pinned = row;
            }
            if ("1".equals(req.param("type")) && pinned == null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", userId);
                row.put("classStudentId", Long.parseLong(classStudentId));
                tops.insert(row);
            } else if (!"1".equals(req.param("type")) && pinned != null) {
                tops.remove(pinned);
            }
            return answer(0, tops(store, userId));
        });

        s.post("/video/urls", req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : store.table("videoUrls").where("id", req.need("id"))) {
                if (Store.same(row.get("videoType"), req.param("videoType"))) found.add(row);
            }
            return answer(0, found);
        });

        // the sku's teacher videos; rows without a classType hold for every class type
        s.get("/teacher/videoList", req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : store.table("teacherVideos").where("skuId", req.param("skuId"))) {
                if (row.get("classType") == null || Store.same(row.get("classType"), req.param("classType"))) found.add(row);
            }
            return answer(0, found);
        });

        // flag 1 subscribes the user to the class, 0 cancels; the class's count follows
        s.post("/openlive/subscribe", req -> {
            Map<String, Object> live = store.table("openLives").find("id", req.need("id"));
            if (live == null) return answer(1, null);
            subscribe(store, live, req.need("userId"), "1".equals(req.param("flag")));
            return answer(0, live);
        });

        // the course centre's public classes: the sku's open lives from today on, state 1 when the user subscribed
        s.get("/course/publicClasses", req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            long today = dayStart(System.currentTimeMillis());
            for (Map<String, Object> row : store.table("openLives").where("skuId", req.need("sku"))) {
                if (Long.parseLong(Store.text(row.get("startDate"))) < today) continue;
                Map<String, Object> item = new LinkedHashMap<>(row);
                item.put("state", subscribed(store, row.get("id"), req.param("userId")) ? 1 : 0);
                found.add(item);
            }
            found.sort(Comparator.comparingLong(r -> Long.parseLong(Store.text(r.get("startDate")))));
            return result(0, found);
        });

        // a public class by its id (a live-class poster opens it)
        s.get("/openClass/getById", req -> {
            Map<String, Object> live = store.table("openLives").find("id", req.need("id"));
            return live == null ? answer(1, null) : answer(0, live);
        });

        // subscribes the user to a public class; the answer is the class's new count
        s.post("/course/subscribe", req -> {
            Map<String, Object> live = store.table("openLives").find("id", req.need("id"));
            if (live == null) return result(1, null);
            subscribe(store, live, req.need("userId"), true);
            return result(0, live.get("subscribeNum"));
        });

        // flag 0 subscribes the user's dialogue, 1 cancels; the answer is the new count
        s.post("/teacherDialogue/subscribe", req -> {
            Map<String, Object> row = null;
            for (Map<String, Object> dialogue : store.table("teacherDialogues").where("id", req.need("id"))) {
                if (Store.same(dialogue.get("userId"), req.need("userId"))) row = dialogue;
            }
            if (row == null) return answer(1, null);
            boolean subscribe = "0".equals(req.need("flag"));
            if (Store.same(row.get("subscribeStatus"), subscribe ? 1 : 0)) return answer(1, null);
            long count = Long.parseLong(Store.text(row.getOrDefault("subscribCount", 0)));
            row.put("subscribCount", Math.max(0, count + (subscribe ? 1 : -1)));
            row.put("subscribeStatus", subscribe ? 1L : 0L);
            return answer(0, Store.text(row.get("subscribCount")));
        });

        s.post("/class/chapterList", req -> chapters(store, req, req.need("classId")));

        s.post("/class/auditChapterList", req -> chapters(store, req, req.need("auditClassId")));

        // the video cloud: a replay's offline package, for a request signed with the account's key
        s.get("/api/record/download", req -> {
            Map<String, Object> account = store.table("ccAccounts").find("userid", req.need("userid"));
            String signed = "recordid=" + req.need("recordid") + "&userid=" + req.need("userid") + "&time=" + req.need("time")
                    + "&salt=" + (account == null ? "" : Store.text(account.get("apiKey")));
            Map<String, Object> result = new LinkedHashMap<>();
            if (account == null || !md5(signed).equals(req.need("hash"))) {
                result.put("result", "FAIL");
                return result;
            }
            result.put("result", "OK");
            result.put("record", store.table("ccRecords").find("recordid", req.need("recordid")));
            return result;
        });

        s.post("/class/mockExam", req -> {
            Map<String, Object> row = store.table("courseMockExams").find("courseId", req.need("courseId"));
            return row == null ? answer(1, null) : answer(0, row);
        });

        // the course centre: the sku's courses of one type
        s.get("/course/list", req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : store.table("courses").where("sku", req.need("sku"))) {
                if (Store.same(row.get("type"), req.need("type"))) found.add(row);
            }
            return result(0, found);
        });

        s.get("/course/banners", req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : store.table("courseBanners").where("sku", req.need("sku"))) {
                if (Store.same(row.get("appId"), req.param("appId")) && Store.same(row.get("position"), req.param("position"))) found.add(row);
            }
            return result(0, found);
        });

        s.get("/course/promotion", req -> result(0, store.table("coursePromotions").find("comId", req.need("comId"))));

        // the order costs the promotion's price when the promotion is the course's, else the course's price
        s.post("/order/submit", req -> {
            Map<String, Object> course = store.table("courses").find("comId", req.need("comId"));
            if (course == null) return result(1, null);
            Map<String, Object> promotion = store.table("coursePromotions").find("id", req.param("promotionId"));
            Object price = promotion != null && Store.same(promotion.get("comId"), course.get("comId"))
                    ? promotion.get("price") : course.get("price");
            boolean free = price == null || Double.parseDouble(Store.text(price)) == 0;
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("orderId", String.valueOf(store.table("courseOrders").all().size() + 1));
            order.put("userId", req.need("userId"));
            order.put("comId", course.get("comId"));
            order.put("promotionId", req.param("promotionId"));
            order.put("price", price);
            order.put("state", free ? "paid" : "unpaid");
            store.table("courseOrders").insert(order);
            // a paid order puts the user in the course's class (the class of its classTypeId)
            Map<String, Object> cls = store.table("classes").find("classTypeId", course.get("classTypeId"));
            if (free && cls != null && studentOf(store, req.need("userId"), Store.text(cls.get("id"))) == null) {
                Map<String, Object> student = new LinkedHashMap<>();
                student.put("userId", req.need("userId"));
                student.put("classId", cls.get("id"));
                store.table("classStudents").insert(student);
            }
            return result(free ? 0 : -2, order);
        });

        s.get("/order/status", req -> {
            for (Map<String, Object> order : store.table("courseOrders").where("orderId", req.need("orderId"))) {
                if (Store.same(order.get("userId"), req.need("userId"))) return result(0, order);
            }
            return result(1, null);
        });
    }

    private static Map<String, Object> chapters(Store store, Request req, String classId) {
        Map<String, Object> student = store.table("classStudents").find("id", req.need("classStudentId"));
        if (student == null || !Store.same(student.get("userId"), req.need("userId"))) return answer(1, null);
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("chapters", store.table("chapters").where("classId", classId));
        return answer(0, entity);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static void subscribe(Store store, Map<String, Object> live, String userId, boolean want) {
        if (want == subscribed(store, live.get("id"), userId)) return;
        Store.Table subscribes = store.table("openLiveSubscribes");
        if (want) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("openLiveId", live.get("id"));
            row.put("userId", userId);
            subscribes.insert(row);
        } else {
            for (Map<String, Object> row : subscribes.where("openLiveId", live.get("id"))) {
                if (Store.same(row.get("userId"), userId)) subscribes.remove(row);
            }
        }
        long count = Long.parseLong(Store.text(live.getOrDefault("subscribeNum", 0)));
        live.put("subscribeNum", Math.max(0, count + (want ? 1 : -1)));
    }

    private static boolean subscribed(Store store, Object openLiveId, String userId) {
        if (userId == null) return false;
        for (Map<String, Object> row : store.table("openLiveSubscribes").where("openLiveId", openLiveId)) {
            if (Store.same(row.get("userId"), userId)) return true;
        }
        return false;
    }

    private static Map<String, Object> studentOf(Store store, String userId, String classId) {
        for (Map<String, Object> row : store.table("classStudents").where("userId", userId)) {
            if (Store.same(row.get("classId"), classId)) return row;
        }
        return null;
    }

    private static Map<String, Object> tops(Store store, String userId) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> row : store.table("classTops").where("userId", userId)) ids.add(row.get("classStudentId"));
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("classStudentIdList", ids);
        return entity;
    }

    private static long dayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static Map<String, Object> result(int code, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("message", code == 0 ? "ok" : "refused");
        result.put("data", data);
        return result;
    }

    private static Map<String, Object> answer(int state, Object resInfo) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("state", state);
        answer.put("stateInfo", state == 0 ? "ok" : "refused");
        answer.put("resInfo", resInfo);
        return answer;
    }

    /**
     * The class learning report (report helper):
     *   classStudyTimes    {classId, userId, totalTime (hours)}
     *   classLearnRecords  {classId, userId, type: 0 course | 1 homework | 2 video | 3 question bank, date (yyyy-MM-dd),
     *                       and the record's fields (ai_class.entity.VideoRecordingBean / ClassLearnHWorkBean /
     *                       video.bean.UploadBean / ClassLearnTkuBean)}
     */
    private static void registerLearnReport(LocalServer s, Store store) {
        // the user's rank in the class by study time (1: most); 0 when the user has no study time there
        s.post("/class/studyRank", req -> {
            Map<String, Object> mine = null;
            List<Map<String, Object>> times = store.table("classStudyTimes").where("classId", req.need("classId"));
            for (Map<String, Object> row : times) {
                if (Store.same(row.get("userId"), req.need("userId"))) mine = row;
            }
            if (mine == null) return answer(0, 0);
            double own = Double.parseDouble(Store.text(mine.get("totalTime")));
            int rank = 1;
            for (Map<String, Object> row : times) {
                if (Double.parseDouble(Store.text(row.get("totalTime"))) > own) rank++;
            }
            return answer(0, rank);
        });

        // one page of the user's records of a type in the class, newest date first
        s.post("/class/learnRecords", req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : store.table("classLearnRecords").where("classId", req.need("classId"))) {
                if (Store.same(row.get("userId"), req.need("userId")) && Store.same(row.get("type"), req.need("type"))) {
                    found.add(row);
                }
            }
            found.sort(Comparator.comparing((Map<String, Object> r) -> Store.text(r.get("date"))).reversed());
            int size = (int) req.longParam("pageSize", 20);
            int from = (int) Math.min(found.size(), (req.longParam("page", 1) - 1) * size);
            return answer(0, found.subList(from, Math.min(found.size(), from + size)));
        });
    }
}
