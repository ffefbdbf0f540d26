/*
 * Part of the stand-in for the product's servers (see server.LocalServer): the mock-exam service
 * (MockHelper.getMockHost, app.mock.MockExamApi on com.evdanix.mock.api.RestClassApi) that the mock-exam order page
 * calls. (The home page's mock/tip and mock/state stay in QbankRoutes.)
 *
 * Tables (seed them with LocalServer.seed):
 *   openMockExams    {id, name?}                                  the open mock exams; id 0 asks for the newest
 *   classMockExams   {id, openMockExamId, name, paperId, examStartTime, examEndTime, reportTime, authorityUserId,
 *                     classDate, classStartTime, classEndTime, states, type, ccRoomId, genseeId, pptUrl, ...}
 *                    the exams of an open mock exam, sent as stored
 *   mockRecords      {userId, mockExamId, c, paperId, userPaperId, examId, examStates, enableStatus, status, ...}
 *                    a user's record in one exam
 *   mockAppointments {userId, openMockExamId, examId, examPaperType}   written by mock/appointment
 *   mockShares       {userId, openMockExamId}                     written by mock/shareRecord
 *   baobans          {skuId, id, name}                            the classes on sale for a project (shared with
 *                    QbankRoutes' baoban/list, whose rows carry appId/appType instead)
 *   mockCoursewares  {path, content}                              a courseware file (pptUrl), sent as its bytes
 *
 * Answers: {state: 0 ok | 1 refused, stateInfo, resInfo}. An exam is sent with isAppointment (1 when the user signed
 * up) and appointmentNum (the sign-ups counted). mock/history sends the user's exams (a record or a sign-up of the
 * user's) with the user's records; its id (the project) is not read, as the exams are not kept per project.
 */
package server.routes;

import com.google.gson.JsonObject;

import server.LocalServer;
import server.Request;
import server.Store;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MockRoutes implements LocalServer.Routes {

    @Override
    public void register(LocalServer s) {
        Store store = s.store();

        // an open mock exam with its exams and the user's records in them
        s.post("/mock/open", req -> {
            Map<String, Object> open = openMockExam(store, value(req, "id"));
            if (open == null) return refused("没有开放的模考");
            Object userId = value(req, "userId");
            List<Map<String, Object>> exams = new ArrayList<>();
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> row : store.table("classMockExams").where("openMockExamId", open.get("id"))) {
                Map<String, Object> exam = new LinkedHashMap<>(row);
                int signed = 0;
                boolean mine = false;
                for (Map<String, Object> a : store.table("mockAppointments").where("examId", row.get("id"))) {
                    signed++;
                    mine |= Store.same(a.get("userId"), userId);
                }
                exam.put("appointmentNum", signed);
                exam.put("isAppointment", mine ? 1 : 0);
                exams.add(exam);
                records.addAll(mine(store.table("mockRecords").where("mockExamId", row.get("id")), userId));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("openMockExamId", open.get("id"));
            answer.put("classMockExams", exams);
            answer.put("classMockExamRecord", records);
            return model(answer);
        });

        // the user's mock exams (signed up for or taken, of any open mock exam) with the user's records in them
        s.post("/mock/history", req -> {
            Object userId = value(req, "userId");
            List<Map<String, Object>> exams = new ArrayList<>();
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> row : store.table("classMockExams").all()) {
                List<Map<String, Object>> taken = mine(store.table("mockRecords").where("mockExamId", row.get("id")), userId);
                if (taken.isEmpty() && mine(store.table("mockAppointments").where("examId", row.get("id")), userId).isEmpty()) continue;
                exams.add(row);
                records.addAll(taken);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("classMockExams", exams);
            answer.put("classMockExamRecord", records);
            return model(answer);
        });

        // signing up for an exam of an open mock exam (classId is the open mock exam)
        s.post("/mock/appointment", req -> {
            Object userId = value(req, "userId");
            if (userId == null || Store.same(userId, 0)) return refused("请先登录");
            Map<String, Object> exam = store.table("classMockExams").find("id", value(req, "examId"));
            if (exam == null || !Store.same(exam.get("openMockExamId"), value(req, "classId"))) return refused("没有这场模考");
            for (Map<String, Object> a : store.table("mockAppointments").where("examId", exam.get("id"))) {
                if (Store.same(a.get("userId"), userId)) return refused("已报名");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", userId);
            row.put("openMockExamId", exam.get("openMockExamId"));
            row.put("examId", exam.get("id"));
            row.put("examPaperType", value(req, "examPaperType"));
            store.table("mockAppointments").insert(row);
            return model("");
        });

        // 1 when the user shared this open mock exam (type is its id)
        s.post("/mock/isShare", req -> model(shared(store, value(req, "userId"), value(req, "type")) ? 1 : 0));

        s.post("/mock/shareRecord", req -> {
            Object userId = value(req, "userId");
            if (!shared(store, userId, value(req, "id"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", userId);
                row.put("openMockExamId", value(req, "id"));
                store.table("mockShares").insert(row);
            }
            return model("");
        });

        s.post("/mock/baobanList", req -> model(store.table("baobans").where("skuId", value(req, "skuId"))));

        s.get("/mock/courseware/{name}", req -> {
            Map<String, Object> file = store.table("mockCoursewares").find("path", "mock/courseware/" + req.path("name"));
            if (file == null) throw new LocalServer.Fail(404, "no courseware");
            return Store.text(file.get("content")).getBytes(StandardCharsets.UTF_8);
        });
    }

    /** The open mock exam of this id; 0 (or none) is the newest. */
    private static Map<String, Object> openMockExam(Store store, Object id) {
        if (id != null && !Store.same(id, 0)) return store.table("openMockExams").find("id", id);
        Map<String, Object> newest = null;
        for (Map<String, Object> row : store.table("openMockExams").all()) {
            if (newest == null || Long.parseLong(Store.text(row.get("id"))) > Long.parseLong(Store.text(newest.get("id")))) {
                newest = row;
            }
        }
        return newest;
    }

    /** The rows of this user. */
    private static List<Map<String, Object>> mine(List<Map<String, Object>> rows, Object userId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (Store.same(row.get("userId"), userId)) found.add(row);
        }
        return found;
    }

    private static boolean shared(Store store, Object userId, Object openMockExamId) {
        return !mine(store.table("mockShares").where("openMockExamId", openMockExamId), userId).isEmpty();
    }

    /** A value of the JSON body, or of the query or form when the body lacks it. */
    private static Object value(Request req, String name) {
        JsonObject body = null;
        try {
            body = req.json();
        } catch (RuntimeException ignored) {
            // no JSON body
        }
        if (body != null && body.has(name) && !body.get(name).isJsonNull()) return Store.plain(body.get(name));
        return req.param(name);
    }

    private static Map<String, Object> model(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("state", 0);
        answer.put("stateInfo", "success");
        answer.put("resInfo", data);
        return answer;
    }

    private static Map<String, Object> refused(String why) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("state", 1);
        answer.put("stateInfo", why);
        answer.put("resInfo", null);
        return answer;
    }
}
