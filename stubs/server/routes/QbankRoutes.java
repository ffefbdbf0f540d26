/*
 * Part of the stand-in for the product's servers (see server.LocalServer): what the question bank calls on the
 * exam service (exam-*.example) and the old question-bank service (qbank-*.example).
 *
 * Tables (seed them with LocalServer.seed):
 *   qbankSubjects  {id, skuId, subName}                                   subject/list
 *   qbankModels    {skuId, subId, code, modelName, isVip, falseNum}       subject/modelandfalseinfos
 *   qbankUserInfos {userId, skuId, subId, doTitleCount, correctRate, doDays, errorTotalNum, collectTotalNum,
 *                   recordCount}                                          subject/userinfo
 *   qbankRecitePoints {skuId, aiPointId, aiPointName, ...} (recite/points: those of aiPointIds), qbankReciteEntries {aiPointId, entryId, entryInfo
 *                   (blanks "___"), filInfo [answers], whetherCollect, whetherRember}
 *                                                                        recite/points, recite/collect/*, recite/remember
 *   qbankPapers    {id, subId, type, name, totalTime, totalScore (0: rated by right titles), typeScore, difficulty}
 *                                                                        titles/titles, reports/reports
 *                  question-type training (subject/titleTypes, titles/txjxTitles) picks from the titles of a
 *                  subject's papers and stores its paper with the picked titleIds
 *   qbankTitles    {titleId, paperId, typeName, typeModel, des, options [{sortStr, optionContent}], answers,
 *                   analyzeTexts, score, frequence (1-4), difficulty (1-3), tiJudge (its type's rules)}     titles/titles (in stored order)
 *   qbankUserPapers {id (userPaperId "up<n>"), paperId, userId, type, status (0 doing, 2 kept for later, 100 handed in), useTime,
 *                   lastDoTitleId, doTime (last done, text), recordTime (handed in, ms)}   made by titles/titles, changed by
 *                   titles/submits
 *   qbankUserAnswers {userPaperId, titleId, userId, answers, status (-1 not done, 0 wrong, 1 right, 5 to be
 *                   graded), userScore, useTime}                         titles/submits
 *                   records/didList lists them (latest first, paged; doTime as stored, paper's typeName)
 *   qbankChapters {id, subId, name, totalCount, doCount}  papers/chapters level 1 (papers carry chapterId: level 2
 *                   lists the chapter with its paperList and the user's last copy of each)
 *   qbankCollects {userId, titleId}  titles/collect;  qbankMarks {userPaperId, titleId}  /titles/marked
 *   past and exam-prep papers (type 3, 5) carry cityCode, cityName: papers/list (paged, pageNum; doCountString
 *                   from the copies made, lastDoStatus -1 when the user made none), papers/cities
 *   qbankDescribes {skuId, code, scene, state (200 shown, 300 closed), title, describe}  desk/get/describe,
 *                   desk/close/count
 *   qbankTools {titleId, toolsCoder, name, status}  subject/tools;  qbankVideos {videoId, playurl, definition}
 *   qbankFeedbacks {subjectId, paperId, titleId, titleIndex, userPaperId, versionCode, userId, content}  /feed/back
 *   the wrong set (paperSource -447: titles the user answered wrong, latest first, or shuffled by "seed") and the
 *                   collection set (-445: qbankCollects, latest first): titles/do_titles (paged, pageNum),
 *                   titles/titles of type -447 or -445 (the set of subject id: a page of ten to answer, or those of a
 *                   testing point),
 *                   titles/statistic (their testing points as a tree), titles/del (those of a point and its
 *                   sub-points, or all with pointId 0; wrong ones are only taken off the set: their answers stay);
 *                   qbankPoints {id, subId, parentId (none: level 1), name, starNum}, titles carry pointId;
 *                   subject/model/point (the subject has testing points); pdf refuses (no PDF is rendered here)
 *                   papers/points: the testing-points list (pointId 0: level 1), each point with its sub-points,
 *                   its titles, those the user did, and the user's last copy of the point's practice (type 21: titles/titles
 *                   of the point's id makes a paper {pointId, titleIds} of the point's and its sub-points' titles once)
 *   qbankSpecials {id, subId, name, hotDegree, proportion, accuracy}  papers/specials level 1 (papers carry
 *                   specialId: level 2 lists the special's papers with the user's last copy of each);
 *                   titles/resetDoTitle wipes the user's copies (and answers) of a module's papers (type)
 *
 * The home page and course page of the app (api.MockService):
 *   mockTips {classId, estimateId, mockId}  mock/tip;  mockStates {classId, mock, estimate}  mock/state
 *   bigMainItems {appType, ...}  home/bigMainList;  baobans {appId, appType, id, name}  baoban/list
 *   openClasses {appId, type, id, title, state, subscribeNum, ccRoomId, ccLiveId, videoId, ...}  openClass/list;
 *   openClassReservations {userId, id}  openClass/courseInfo (state 0 reserves, else cancels; answers the count)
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

        s.post("/mock/tip", req -> {
            Map<String, Object> tip = store.table("mockTips").find("classId", value(req, "classId"));
            if (tip != null) return model(tip);
            Map<String, Object> none = new LinkedHashMap<>();
            none.put("estimateId", 0);
            none.put("mockId", 0);
            return model(none);
        });

        s.post("/mock/state", req -> {
            Map<String, Object> state = store.table("mockStates").find("classId", value(req, "classId"));
            return state != null ? model(state) : refused("无数据");
        });

        s.post("/home/bigMainList", req -> model(store.table("bigMainItems").where("appType", value(req, "appType"))));

        s.post("/baoban/list", req -> {
            List<Map<String, Object>> baobans = new ArrayList<>();
            for (Map<String, Object> row : store.table("baobans").where("appId", value(req, "appId"))) {
                if (Store.same(row.get("appType"), value(req, "appType"))) baobans.add(row);
            }
            return model(baobans);
        });

        s.post("/openClass/list", req -> {
            List<Map<String, Object>> classes = new ArrayList<>();
            for (Map<String, Object> row : store.table("openClasses").where("appId", value(req, "appId"))) {
                if (!Store.same(row.get("type"), value(req, "type"))) continue;
                Map<String, Object> shown = new LinkedHashMap<>(row);
                boolean reserved = false;
                for (Map<String, Object> r : store.table("openClassReservations").where("id", row.get("id"))) {
                    if (Store.same(r.get("userId"), value(req, "userId"))) reserved = true;
                }
                shown.put("state", reserved ? 1 : 0);
                classes.add(shown);
            }
            return model(classes);
        });

        s.post("/openClass/courseInfo", req -> {
            Map<String, Object> openClass = store.table("openClasses").find("id", value(req, "id"));
            if (openClass == null) return refused("公开课不存在");
            Store.Table reservations = store.table("openClassReservations");
            Map<String, Object> mine = null;
            for (Map<String, Object> r : reservations.where("id", openClass.get("id"))) {
                if (Store.same(r.get("userId"), value(req, "userId"))) mine = r;
            }
            if (Store.same(value(req, "state"), 0)) {
                if (mine == null) {
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("id", openClass.get("id"));
                    r.put("userId", value(req, "userId"));
                    reservations.insert(r);
                }
            } else if (mine != null) {
                reservations.remove(mine);
            }
            long base = openClass.get("subscribeNum") == null ? 0 : Long.parseLong(Store.text(openClass.get("subscribeNum")));
            return model(String.valueOf(base + reservations.where("id", openClass.get("id")).size()));
        });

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
            List<String> asked = value(req, "aiPointIds") == null ? null
                    : java.util.Arrays.asList(Store.text(value(req, "aiPointIds")).replace(" ", "").split(","));
            for (Map<String, Object> point : store.table("qbankRecitePoints").where("skuId", value(req, "skuId"))) {
                if (asked != null && !asked.contains(Store.text(point.get("aiPointId")))) continue;
                Map<String, Object> shown = new LinkedHashMap<>(point);
                List<Map<String, Object>> entries = entries(store, point.get("aiPointId"));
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

        s.post("/recite/collect/list", req -> model(pointsWith(store, req, "whetherCollect")));
        s.post("/recite/collect/listByType", req -> model(pointsWith(store, req, "whetherRember")));

        s.post("/recite/collect/state", req -> {
            String flag = Store.same(value(req, "type"), 2) ? "whetherRember" : "whetherCollect";
            List<Map<String, Object>> marked = new ArrayList<>();
            for (Map<String, Object> entry : entries(store, value(req, "aiPointId"))) {
                if (Store.same(entry.get(flag), 1)) marked.add(entry);
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("reciteDetailList", marked);
            return model(list);
        });

        s.post("/recite/collect/add", req -> mark(store, req, "whetherCollect", 1));
        s.post("/recite/collect/remove", req -> mark(store, req, "whetherCollect", 0));
        s.post("/recite/remember", req -> mark(store, req, "whetherRember", Store.same(value(req, "type"), 1) ? 1 : 0));

        s.post("/titles/titles", req -> paper(store, req));
        s.post("/titles/txjxTitles", req -> {
            Map<String, Object> copy = store.table("qbankUserPapers").find("id", value(req, "userPaperId"));
            return copy != null ? model(paperOf(store, copy)) : training(store, req);
        });

        s.post("/subject/titleTypes", req -> {
            Object userId = value(req, "userId");
            Map<String, Map<String, Object>> types = new LinkedHashMap<>();
            List<Map<String, Object>> titles = subjectTitles(store, value(req, "subId"));
            for (Map<String, Object> title : titles) {
                Map<String, Object> type = types.computeIfAbsent(Store.text(title.get("typeModel")), model -> {
                    Map<String, Object> one = new LinkedHashMap<>();
                    one.put("typeModel", title.get("typeModel"));
                    one.put("typeName", title.get("typeName"));
                    one.put("titleCount", 0);
                    one.put("doCount", 0);
                    return one;
                });
                type.put("titleCount", (Integer) type.get("titleCount") + 1);
                if (lastStatus(store, userId, title.get("titleId")) != -1) type.put("doCount", (Integer) type.get("doCount") + 1);
            }
            int papers = 0;
            for (Map<String, Object> userPaper : store.table("qbankUserPapers").where("type", 20)) {
                Map<String, Object> paper = store.table("qbankPapers").find("id", userPaper.get("paperId"));
                if (Store.same(userPaper.get("userId"), userId) && paper != null && Store.same(paper.get("subId"), value(req, "subId"))) papers++;
            }
            Map<String, Object> training = new LinkedHashMap<>();
            training.put("doCount", papers);
            training.put("totalCount", titles.size());
            training.put("titleTypes", new ArrayList<>(types.values()));
            return model(training);
        });

        s.post("/titles/submits", req -> {
            Map<String, Object> userPaper = store.table("qbankUserPapers").find("id", value(req, "userPaperId"));
            if (userPaper == null) return refused("试卷不存在");
            if (Store.same(userPaper.get("status"), 100)) return refused("试卷已交");
            Object useTime = value(req, "useTime");
            if (useTime != null) userPaper.put("useTime", useTime);
            Object last = value(req, "lastDoTitleId");
            if (last != null) userPaper.put("lastDoTitleId", last);
            Object sent = value(req, "titles");
            if (sent instanceof List) {
                for (Object one : (List<?>) sent) store(store, userPaper, (Map<?, ?>) one);
            }
            // examType 3 hands the paper in; 2 keeps it for later (the answer pages then close without a report)
            // the records list shows when the paper was last done, the report when it was handed in (ms)
            userPaper.put("doTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            if (Store.same(value(req, "examType"), 3)) userPaper.put("recordTime", System.currentTimeMillis());
            if (Store.same(value(req, "examType"), 3)) userPaper.put("status", 100);
            if (Store.same(value(req, "examType"), 2)) userPaper.put("status", 2);
            return model(paperOf(store, userPaper));
        });

        s.post("/titles/collect", req -> {
            Map<?, ?> title = (Map<?, ?>) value(req, "title");
            if (title == null) return refused("请选择试题");
            Object userId = value(req, "userId");
            Map<String, Object> found = null;
            for (Map<String, Object> row : store.table("qbankCollects").where("titleId", title.get("titleId"))) {
                if (Store.same(row.get("userId"), userId)) found = row;
            }
            // type is the present state: 0 collects the title, 1 takes it off the collection
            if (Store.same(value(req, "type"), 0) && found == null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", userId);
                row.put("titleId", title.get("titleId"));
                store.table("qbankCollects").insert(row);
            } else if (Store.same(value(req, "type"), 1) && found != null) {
                store.table("qbankCollects").remove(found);
            }
            return model(null);
        });

        s.post("/titles/marked", req -> {
            Map<String, Object> found = null;
            for (Map<String, Object> row : store.table("qbankMarks").where("userPaperId", value(req, "userPaperId"))) {
                if (Store.same(row.get("titleId"), value(req, "titleId"))) found = row;
            }
            if (Store.same(value(req, "mark"), 1) && found == null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userPaperId", value(req, "userPaperId"));
                row.put("titleId", value(req, "titleId"));
                store.table("qbankMarks").insert(row);
            } else if (Store.same(value(req, "mark"), 0) && found != null) {
                store.table("qbankMarks").remove(found);
            }
            return model("");
        });

        s.post("/reports/reports", req -> {
            Map<String, Object> userPaper = store.table("qbankUserPapers").find("id", value(req, "userPaperId"));
            if (userPaper == null || !Store.same(userPaper.get("status"), 100)) return refused("报告不存在");
            return model(report(store, userPaper));
        });

        s.post("/papers/chapters", req -> {
            List<Map<String, Object>> chapters = new ArrayList<>();
            if (Store.same(value(req, "level"), 1)) {
                for (Map<String, Object> chapter : store.table("qbankChapters").where("subId", value(req, "subId"))) {
                    if (chapter.get("parentId") == null) chapters.add(chapter);
                }
                return model(chapters);
            }
            Map<String, Object> chapter = store.table("qbankChapters").find("id", value(req, "chapterId"));
            // no such chapter (the list asks for chapter 0 on its first resume, before any tap): no papers
            if (chapter == null) return model(chapters);
            Map<String, Object> shown = new LinkedHashMap<>(chapter);
            List<Map<String, Object>> papers = new ArrayList<>();
            for (Map<String, Object> paper : store.table("qbankPapers").where("chapterId", chapter.get("id"))) {
                Map<String, Object> one = new LinkedHashMap<>(paper);
                one.put("lastDoStatus", -1); // the user made no copy yet
                for (Map<String, Object> copy : store.table("qbankUserPapers").where("paperId", paper.get("id"))) {
                    if (!Store.same(copy.get("userId"), value(req, "userId"))) continue;
                    one.put("lastDoStatus", copy.get("status"));
                    one.put("lastDoUserPaperId", Store.text(copy.get("id")));
                }
                papers.add(one);
            }
            shown.put("paperList", papers);
            chapters.add(shown);
            return model(chapters);
        });

        s.post("/papers/specials", req -> {
            if (Store.same(value(req, "level"), 1)) return model(store.table("qbankSpecials").where("subId", value(req, "subId")));
            List<Map<String, Object>> papers = new ArrayList<>();
            for (Map<String, Object> paper : store.table("qbankPapers").where("specialId", value(req, "specialId"))) {
                Map<String, Object> one = new LinkedHashMap<>(paper);
                one.put("lastDoStatus", -1);
                for (Map<String, Object> copy : store.table("qbankUserPapers").where("paperId", paper.get("id"))) {
                    if (!Store.same(copy.get("userId"), value(req, "userId"))) continue;
                    one.put("lastDoStatus", copy.get("status"));
                    one.put("lastDoUserPaperId", Store.text(copy.get("id")));
                }
                papers.add(one);
            }
            return model(papers);
        });

        s.post("/titles/resetDoTitle", req -> {
            for (Map<String, Object> paper : store.table("qbankPapers").where("subId", value(req, "subId"))) {
                for (Map<String, Object> copy : store.table("qbankUserPapers").where("paperId", paper.get("id"))) {
                    if (!Store.same(copy.get("userId"), value(req, "userId")) || !Store.same(copy.get("type"), value(req, "type"))) continue;
                    for (Map<String, Object> answer : store.table("qbankUserAnswers").where("userPaperId", copy.get("id"))) store.table("qbankUserAnswers").remove(answer);
                    store.table("qbankUserPapers").remove(copy);
                }
            }
            return model("");
        });

        s.post("/records/didList", req -> {
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> userPaper : store.table("qbankUserPapers").where("userId", value(req, "userId"))) {
                Map<String, Object> paper = store.table("qbankPapers").find("id", userPaper.get("paperId"));
                if (paper == null) continue;
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("userPaperId", Store.text(userPaper.get("id")));
                record.put("paperName", paper.get("name"));
                record.put("paperTypeName", paper.get("typeName"));
                record.put("paperSource", userPaper.get("type"));
                record.put("doStatus", userPaper.get("status"));
                record.put("doTime", userPaper.get("doTime"));
                int total = 0;
                int wrong = 0;
                for (Map<String, Object> answer : store.table("qbankUserAnswers").where("userPaperId", userPaper.get("id"))) {
                    total++;
                    if (Store.same(answer.get("status"), 0)) wrong++;
                }
                record.put("totalNums", total);
                record.put("errorNums", wrong);
                records.add(0, record); // the latest first
            }
            int size = Integer.parseInt(Store.text(value(req, "pageSize") == null ? 10 : value(req, "pageSize")));
            int from = (Integer.parseInt(Store.text(value(req, "pageIndex") == null ? 1 : value(req, "pageIndex"))) - 1) * size;
            return model(records.subList(Math.min(from, records.size()), Math.min(from + size, records.size())));
        });

        s.post("/papers/list", req -> {
            List<Map<String, Object>> papers = new ArrayList<>();
            for (Map<String, Object> paper : store.table("qbankPapers").where("subId", value(req, "subId"))) {
                if (!Store.same(paper.get("type"), value(req, "type"))) continue;
                // no cityCode, or 0 (the list's first load) or -1 ("全部"): the papers of every city
                Object city = value(req, "cityCode");
                if (city != null && Double.parseDouble(Store.text(city)) > 0
                        && !Store.same(paper.get("cityCode"), city)) continue;
                Map<String, Object> one = new LinkedHashMap<>(paper);
                int users = 0;
                one.put("lastDoStatus", -1);
                for (Map<String, Object> copy : store.table("qbankUserPapers").where("paperId", paper.get("id"))) {
                    users++;
                    if (!Store.same(copy.get("userId"), value(req, "userId"))) continue;
                    one.put("lastDoStatus", copy.get("status"));
                    one.put("lastDoUserPaperId", Store.text(copy.get("id")));
                }
                one.put("doCountString", users + "人做过");
                papers.add(one);
            }
            int size = Integer.parseInt(Store.text(value(req, "pageSize") == null ? 10 : value(req, "pageSize")));
            int from = (Integer.parseInt(Store.text(value(req, "pageNum") == null ? 1 : value(req, "pageNum"))) - 1) * size;
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("total", papers.size());
            page.put("papers", papers.subList(Math.min(from, papers.size()), Math.min(from + size, papers.size())));
            return model(page);
        });

        s.post("/papers/cities", req -> {
            Map<String, Map<String, Object>> cities = new LinkedHashMap<>();
            for (Map<String, Object> paper : store.table("qbankPapers").where("subId", value(req, "subId"))) {
                if (!Store.same(paper.get("type"), value(req, "type")) || paper.get("cityCode") == null) continue;
                Map<String, Object> city = new LinkedHashMap<>();
                city.put("cityCode", paper.get("cityCode"));
                city.put("cityName", paper.get("cityName"));
                cities.put(Store.text(paper.get("cityCode")), city);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("cities", new ArrayList<>(cities.values()));
            return model(answer);
        });

        s.post("/desk/get/describe", req -> {
            Map<String, Object> describe = describe(store, req);
            return describe == null ? refused("没有说明") : model(describe);
        });

        // closing a describe banner: it is not shown again (state 300)
        s.post("/desk/close/count", req -> {
            Map<String, Object> describe = describe(store, req);
            if (describe != null) describe.put("state", 300);
            return model("");
        });

        s.post("/subject/model/point", req -> model(!store.table("qbankPoints").where("subId", value(req, "subId")).isEmpty()));
        s.post("/papers/points", req -> {
            Object pointId = value(req, "pointId");
            return model(points(store, req, pointId == null || Store.same(pointId, 0) ? null : pointId));
        });
        s.post("/titles/do_titles", req -> {
            List<Map<String, Object>> titles = setTitles(store, req);
            if (value(req, "seed") != null) java.util.Collections.shuffle(titles, new java.util.Random(Long.parseLong(Store.text(value(req, "seed")))));
            int size = value(req, "pageSize") == null ? 10 : Integer.parseInt(Store.text(value(req, "pageSize")));
            int pageNum = value(req, "pageNum") == null ? 1 : Integer.parseInt(Store.text(value(req, "pageNum")));
            int from = Math.min((pageNum - 1) * size, titles.size());
            List<Map<String, Object>> shown = new ArrayList<>();
            for (Map<String, Object> title : titles.subList(from, Math.min(from + size, titles.size()))) {
                Map<String, Object> one = new LinkedHashMap<>(title);
                int done = 0;
                int wrong = 0;
                for (Map<String, Object> answer : store.table("qbankUserAnswers").where("titleId", title.get("titleId"))) {
                    if (!Store.same(answer.get("userId"), value(req, "userId"))) continue;
                    done++;
                    if (Store.same(answer.get("status"), 0)) wrong++;
                    Map<String, Object> userPaper = store.table("qbankUserPapers").find("id", answer.get("userPaperId"));
                    if (userPaper != null && userPaper.get("doTime") != null) one.put("didTime", userPaper.get("doTime"));
                }
                one.put("doCount", done);
                one.put("errorCount", wrong);
                shown.add(one);
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("titleCount", titles.size());
            page.put("pageNum", pageNum);
            page.put("titles", shown);
            return model(page);
        });
        s.post("/titles/statistic", req -> {
            List<Map<String, Object>> titles = setTitles(store, req);
            return model(pointTree(store, value(req, "subId"), null, titles));
        });
        s.post("/titles/del", req -> {
            List<Object> points = subPoints(store, value(req, "pointId"));
            for (Map<String, Object> title : setTitles(store, req)) {
                if (!Store.same(value(req, "pointId"), 0) && !points.contains(Store.text(title.get("pointId")))) continue;
                if (Store.same(value(req, "paperSource"), -445)) {
                    for (Map<String, Object> row : store.table("qbankCollects").where("titleId", title.get("titleId"))) {
                        if (Store.same(row.get("userId"), value(req, "userId"))) store.table("qbankCollects").remove(row);
                    }
                } else {
                    for (Map<String, Object> answer : store.table("qbankUserAnswers").where("titleId", title.get("titleId"))) {
                        if (Store.same(answer.get("userId"), value(req, "userId"))) answer.put("wrongRemoved", true);
                    }
                }
            }
            return model("删除成功");
        });
        s.post("/pdf", req -> refused("暂不支持导出PDF"));
        // a title's error report from the answer page's more menu, kept as sent
        s.post("/feed/back", req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> row = (Map<String, Object>) Store.plain(req.json());
            return model(store.table("qbankFeedbacks").insert(row));
        });

        s.post("/subject/tools", req -> model(store.table("qbankTools").where("titleId", value(req, "titleId"))));

        s.get("/cc/getVideo/{videoId}", req -> model(store.table("qbankVideos").where("videoId", req.path("videoId"))));
    }

    /**
     * The user's copy of the paper asked for: the one in progress, else (to look at the analysis,
     * modelType 3 or 4) the last one handed in, else a new one.
     */
    private static Map<String, Object> paper(Store store, Request req) {
        if (Store.same(value(req, "type"), -447) || Store.same(value(req, "type"), -445)) return model(setPaper(store, req));
        // a paper is opened by its own id (new), or by the id of the user's copy ("up...")
        Map<String, Object> copy = store.table("qbankUserPapers").find("id", value(req, "id"));
        if (copy != null) return model(paperOf(store, copy));
        Map<String, Object> paper = Store.same(value(req, "type"), 21) ? pointPaper(store, value(req, "id"))
                : store.table("qbankPapers").find("id", value(req, "id"));
        if (paper == null) return refused("试卷不存在");
        Object userId = value(req, "userId");
        Map<String, Object> doing = null;
        Map<String, Object> done = null;
        for (Map<String, Object> row : store.table("qbankUserPapers").where("paperId", paper.get("id"))) {
            if (!Store.same(row.get("userId"), userId)) continue;
            if (Store.same(row.get("status"), 100)) done = row;
            else doing = row;
        }
        boolean analysis = Store.same(value(req, "modelType"), 3) || Store.same(value(req, "modelType"), 4);
        Map<String, Object> userPaper = analysis && done != null ? done : doing;
        if (userPaper == null) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("paperId", paper.get("id"));
            row.put("userId", userId);
            row.put("type", value(req, "type"));
            row.put("status", 0);
            row.put("useTime", 0);
            row.put("id", "up" + (store.table("qbankUserPapers").all().size() + 1));
            userPaper = store.table("qbankUserPapers").insert(row);
        }
        return model(paperOf(store, userPaper));
    }

    /** A testing point's practice (type 21, opened by the point's id): a paper made once, of the titles of the point and its sub-points. */
    private static Map<String, Object> pointPaper(Store store, Object pointId) {
        Map<String, Object> point = store.table("qbankPoints").find("id", pointId);
        if (point == null) return null;
        Map<String, Object> made = store.table("qbankPapers").find("pointId", point.get("id"));
        if (made != null) return made;
        List<Object> ids = subPoints(store, point.get("id"));
        List<Object> picked = new ArrayList<>();
        for (Map<String, Object> title : subjectTitles(store, point.get("subId"))) {
            if (ids.contains(Store.text(title.get("pointId")))) picked.add(title.get("titleId"));
        }
        Map<String, Object> paper = new LinkedHashMap<>();
        paper.put("type", 21);
        paper.put("subId", point.get("subId"));
        paper.put("name", point.get("name"));
        paper.put("totalScore", 0);
        paper.put("pointId", point.get("id"));
        paper.put("titleIds", picked);
        return store.table("qbankPapers").insert(paper);
    }

    /**
     * A question-type training paper (type 20) made for the user from the subject's titles of the
     * chosen types ("1,3"), filtered by what the user did with each (forPractice -1 not done, 0
     * wrong, 1 right), by frequence and by difficulty (-2: any), at most getTitleCount of them.
     */
    private static Map<String, Object> training(Store store, Request req) {
        Object userId = value(req, "userId");
        List<String> chosen = java.util.Arrays.asList(Store.text(value(req, "titleTypes")).split(","));
        List<Object> picked = new ArrayList<>();
        int count = value(req, "getTitleCount") == null ? Integer.MAX_VALUE : Integer.parseInt(Store.text(value(req, "getTitleCount")));
        for (Map<String, Object> title : subjectTitles(store, value(req, "subId"))) {
            if (picked.size() >= count || !chosen.contains(Store.text(title.get("typeModel")))) continue;
            if (!any(req, "forPractice") && !Store.same(value(req, "forPractice"), lastStatus(store, userId, title.get("titleId")))) continue;
            if (!any(req, "frequence") && !Store.same(value(req, "frequence"), title.get("frequence"))) continue;
            if (!any(req, "difficulty") && !Store.same(value(req, "difficulty"), title.get("difficulty"))) continue;
            picked.add(title.get("titleId"));
        }
        if (picked.isEmpty()) return refused("没有符合条件的试题");
        Map<String, Object> paper = new LinkedHashMap<>();
        paper.put("type", 20);
        paper.put("subId", value(req, "subId"));
        paper.put("name", value(req, "paperName"));
        paper.put("totalScore", 0);
        paper.put("modelType", value(req, "modelType"));
        paper.put("titleIds", picked);
        paper = store.table("qbankPapers").insert(paper); // numbered as the stored papers
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("paperId", paper.get("id"));
        row.put("userId", userId);
        row.put("type", 20);
        row.put("status", 0);
        row.put("useTime", 0);
        row.put("id", "up" + (store.table("qbankUserPapers").all().size() + 1));
        return model(paperOf(store, store.table("qbankUserPapers").insert(row)));
    }

    /**
     * The titles of the user's wrong set (paperSource -447: answered wrong and not taken off, the
     * latest wrong answer first) or collection set (-445: latest collected first) in a subject.
     */
    private static List<Map<String, Object>> setTitles(Store store, Request req) {
        Object userId = value(req, "userId");
        List<Map<String, Object>> subject = subjectTitles(store, value(req, value(req, "subId") != null ? "subId" : "id")); // titles/titles: id
        List<Map<String, Object>> titles = new ArrayList<>();
        boolean collect = Store.same(value(req, "paperSource"), -445) || Store.same(value(req, "type"), -445);
        List<Map<String, Object>> rows = store.table(collect ? "qbankCollects" : "qbankUserAnswers").all();
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> row = rows.get(i);
            if (!Store.same(row.get("userId"), userId)) continue;
            if (!collect && (!Store.same(row.get("status"), 0) || Boolean.TRUE.equals(row.get("wrongRemoved")))) continue;
            Map<String, Object> title = store.table("qbankTitles").find("titleId", row.get("titleId"));
            if (title != null && subject.contains(title) && !titles.contains(title)) titles.add(title);
        }
        return titles;
    }

    /**
     * A page (pageNum, ten a page) of the wrong or collection set to answer, under one title type: the set's titles,
     * or those of the testing point pointId and its sub-points; past the end, a paper with no title type.
     */
    private static Map<String, Object> setPaper(Store store, Request req) {
        Object pointId = value(req, "pointId"); // none, 0 or -1: the whole set
        List<Object> points = subPoints(store, pointId);
        List<Map<String, Object>> titles = new ArrayList<>();
        for (Map<String, Object> title : setTitles(store, req)) {
            if (pointId == null || Double.parseDouble(Store.text(pointId)) <= 0 || points.contains(Store.text(title.get("pointId")))) titles.add(title);
        }
        int pageNum = value(req, "pageNum") == null ? 1 : Integer.parseInt(Store.text(value(req, "pageNum")));
        int from = Math.min((pageNum - 1) * 10, titles.size());
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> title : titles.subList(from, Math.min(from + 10, titles.size()))) {
            Map<String, Object> one = new LinkedHashMap<>(title);
            one.put("status", -1);
            one.put("hadCollected", collected(store, value(req, "userId"), title.get("titleId")) ? 1 : 0);
            page.add(one);
        }
        Map<String, Object> paper = new LinkedHashMap<>();
        paper.put("totalCount", titles.size());
        List<Map<String, Object>> types = new ArrayList<>();
        if (!page.isEmpty()) {
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("typeName", page.get(0).get("typeName"));
            type.put("titles", page);
            type.put("titleCount", page.size());
            types.add(type);
        }
        paper.put("titleTypes", types);
        return paper;
    }

    /** The testing points under parentId (null: level 1) that hold some of the titles, each with its sub-points. */
    private static List<Map<String, Object>> pointTree(Store store, Object subId, Object parentId, List<Map<String, Object>> titles) {
        List<Map<String, Object>> tree = new ArrayList<>();
        for (Map<String, Object> point : store.table("qbankPoints").where("subId", subId)) {
            if (!Store.same(point.get("parentId"), parentId)) continue;
            List<Object> ids = subPoints(store, point.get("id"));
            int count = 0;
            for (Map<String, Object> title : titles) if (ids.contains(Store.text(title.get("pointId")))) count++;
            if (count == 0) continue;
            Map<String, Object> one = new LinkedHashMap<>(point);
            one.put("doTitleCount", count);
            one.put("childPoints", pointTree(store, subId, point.get("id"), titles));
            tree.add(one);
        }
        return tree;
    }

    /**
     * The testing points of the subject under parentId (null: level 1), each with its sub-points (childPoints,
     * childCount), its titles and those of its sub-points (titleCount), those the user did (doTitleCount), and
     * the user's last copy of its practice, the paper made for the point (lastDoStatus -1: none).
     */
    private static ArrayList<Map<String, Object>> points(Store store, Request req, Object parentId) {
        ArrayList<Map<String, Object>> points = new ArrayList<>();
        for (Map<String, Object> point : store.table("qbankPoints").where("subId", value(req, "subId"))) {
            if (!Store.same(point.get("parentId"), parentId)) continue;
            List<Object> ids = subPoints(store, point.get("id"));
            int count = 0;
            int done = 0;
            for (Map<String, Object> title : subjectTitles(store, value(req, "subId"))) {
                if (!ids.contains(Store.text(title.get("pointId")))) continue;
                count++;
                if (lastStatus(store, value(req, "userId"), title.get("titleId")) != -1) done++;
            }
            Map<String, Object> one = new LinkedHashMap<>(point);
            one.put("titleCount", count);
            one.put("doTitleCount", done);
            one.put("lastDoStatus", -1);
            Map<String, Object> practice = store.table("qbankPapers").find("pointId", point.get("id"));
            for (Map<String, Object> copy : store.table("qbankUserPapers").where("paperId", practice == null ? "" : practice.get("id"))) {
                if (!Store.same(copy.get("userId"), value(req, "userId")) || !Store.same(copy.get("type"), 21)) continue;
                one.put("lastDoStatus", copy.get("status"));
                one.put("lastDoUserPaperId", Store.text(copy.get("id")));
            }
            ArrayList<Map<String, Object>> children = points(store, req, point.get("id"));
            one.put("childPoints", children);
            one.put("childCount", children.size());
            points.add(one);
        }
        return points;
    }

    /** A testing point's id and those of all points under it, as text. */
    private static List<Object> subPoints(Store store, Object pointId) {
        List<Object> ids = new ArrayList<>();
        ids.add(Store.text(pointId));
        for (Map<String, Object> point : store.table("qbankPoints").all()) {
            if (point.get("parentId") != null && Store.same(point.get("parentId"), pointId)) ids.addAll(subPoints(store, point.get("id")));
        }
        return ids;
    }

    private static boolean any(Request req, String filter) {
        return value(req, filter) == null || Store.same(value(req, filter), -2);
    }

    /** The titles of the papers of a subject (papers carry subId), each once. */
    static List<Map<String, Object>> subjectTitles(Store store, Object subId) {
        List<Map<String, Object>> titles = new ArrayList<>();
        for (Map<String, Object> paper : store.table("qbankPapers").where("subId", subId)) {
            if (paper.get("titleIds") == null) titles.addAll(store.table("qbankTitles").where("paperId", paper.get("id")));
        }
        return titles;
    }

    /** What the user's last answer to a title was: -1 none, 0 wrong, 1 right, 5 to be graded. */
    static int lastStatus(Store store, Object userId, Object titleId) {
        int status = -1;
        for (Map<String, Object> answer : store.table("qbankUserAnswers").where("titleId", titleId)) {
            if (Store.same(answer.get("userId"), userId)) status = (int) number(answer.get("status"));
        }
        return status;
    }

    /** A paper's titles: those it picked (titleIds), else those stored with its id. */
    static List<Map<String, Object>> titlesOf(Store store, Map<String, Object> paper) {
        if (!(paper.get("titleIds") instanceof List)) return store.table("qbankTitles").where("paperId", paper.get("id"));
        List<Map<String, Object>> titles = new ArrayList<>();
        for (Object id : (List<?>) paper.get("titleIds")) {
            Map<String, Object> title = store.table("qbankTitles").find("titleId", id);
            if (title != null) titles.add(title);
        }
        return titles;
    }

    /** A user's paper as the answer page reads it: its sections, each title with what the user did. */
    static Map<String, Object> paperOf(Store store, Map<String, Object> userPaper) {
        Map<String, Object> paper = store.table("qbankPapers").find("id", userPaper.get("paperId"));
        Map<String, Object> shown = new LinkedHashMap<>(paper);
        shown.put("userPaperId", Store.text(userPaper.get("id")));
        shown.put("status", userPaper.get("status"));
        shown.put("useTime", userPaper.get("useTime"));
        shown.put("lastDoTitleId", userPaper.get("lastDoTitleId"));
        Map<String, Map<String, Object>> sections = new LinkedHashMap<>();
        int done = 0;
        int wrong = 0;
        List<Map<String, Object>> titles = titlesOf(store, paper);
        for (Map<String, Object> title : titles) {
            Map<String, Object> section = sections.computeIfAbsent(Store.text(title.get("typeName")), name -> {
                Map<String, Object> type = new LinkedHashMap<>();
                type.put("typeName", title.get("typeName"));
                type.put("typeModel", title.get("typeModel"));
                type.put("tiJudge", title.get("tiJudge") == null ? "" : title.get("tiJudge")); // the rules on the type's page in an exam
                type.put("titles", new ArrayList<Map<String, Object>>());
                return type;
            });
            Map<String, Object> one = new LinkedHashMap<>(title);
            one.put("status", -1);
            one.put("userScore", -1);
            for (Map<String, Object> answer : store.table("qbankUserAnswers").where("userPaperId", userPaper.get("id"))) {
                if (!Store.same(answer.get("titleId"), title.get("titleId"))) continue;
                one.put("userAnswers", answer.get("answers"));
                one.put("status", answer.get("status"));
                one.put("userScore", answer.get("userScore"));
                one.put("useTime", answer.get("useTime"));
                done++;
                if (Store.same(answer.get("status"), 0)) wrong++;
            }
            one.put("hadCollected", collected(store, userPaper.get("userId"), title.get("titleId")) ? 1 : 0);
            boolean marked = false;
            for (Map<String, Object> mark : store.table("qbankMarks").where("userPaperId", userPaper.get("id"))) {
                if (Store.same(mark.get("titleId"), title.get("titleId"))) marked = true;
            }
            one.put("hadMarked", marked ? 1 : 0);
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> list = (List<Map<String, Object>>) section.get("titles");
            list.add(one);
            section.put("titleCount", list.size());
        }
        shown.put("titleTypes", new ArrayList<>(sections.values()));
        shown.put("totalCount", titles.size());
        shown.put("doCount", done);
        shown.put("errorCount", wrong);
        return shown;
    }

    /**
     * The report of a handed-in paper. correct is the score got when the paper has a total
     * score, else the per cent of right titles; the highest, the average and the share of users
     * beaten are taken over every handed-in copy of the paper; correctArr holds the user's last
     * five papers of the same source.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> report(Store store, Map<String, Object> userPaper) {
        Map<String, Object> paper = paperOf(store, userPaper);
        Map<String, Object> report = new LinkedHashMap<>();
        double total = number(paper.get("totalScore"));
        double mine = result(store, userPaper, total);
        report.put("id", Store.text(paper.get("id")));
        report.put("userPaperId", paper.get("userPaperId"));
        report.put("name", paper.get("name"));
        report.put("totleTime", userPaper.get("useTime"));
        report.put("recordTime", userPaper.get("recordTime"));
        report.put("totleNum", paper.get("totalCount"));
        report.put("count", paper.get("doCount"));
        report.put("errorCount", paper.get("errorCount"));
        int right = 0;
        for (Map<String, Object> answer : store.table("qbankUserAnswers").where("userPaperId", userPaper.get("id"))) {
            if (Store.same(answer.get("status"), 1)) right++;
        }
        report.put("rightCount", right);
        report.put("score", total);
        report.put("correct", mine);
        double max = 0, sum = 0;
        int copies = 0, beaten = 0;
        for (Map<String, Object> other : store.table("qbankUserPapers").where("paperId", userPaper.get("paperId"))) {
            if (!Store.same(other.get("status"), 100)) continue;
            double got = result(store, other, total);
            max = Math.max(max, got);
            sum += got;
            copies++;
            if (got < mine) beaten++;
        }
        report.put("maxCorrect", max);
        report.put("avgCorrect", copies == 0 ? 0 : sum / copies);
        report.put("overcome", copies <= 1 ? 0 : beaten * 100 / (copies - 1));
        report.put("difficulty", paper.get("difficulty"));
        List<Map<String, Object>> curve = new ArrayList<>();
        for (Map<String, Object> other : store.table("qbankUserPapers").where("userId", userPaper.get("userId"))) {
            if (!Store.same(other.get("status"), 100) || !Store.same(other.get("type"), userPaper.get("type"))) continue;
            Map<String, Object> point = new LinkedHashMap<>();
            Map<String, Object> otherPaper = store.table("qbankPapers").find("id", other.get("paperId"));
            point.put("correct", result(store, other, number(otherPaper.get("totalScore"))));
            curve.add(point);
        }
        report.put("correctArr", curve.subList(Math.max(0, curve.size() - 5), curve.size()));
        List<Map<String, Object>> sheets = new ArrayList<>();
        for (Object type : (List<?>) paper.get("titleTypes")) {
            Map<String, Object> sheet = new LinkedHashMap<>((Map<String, Object>) type);
            sheet.put("sheets", sheet.remove("titles"));
            sheets.add(sheet);
        }
        report.put("answerSheetList", sheets);
        report.put("pointInfos", new ArrayList<>());
        return report;
    }

    /** What a handed-in copy got: its score out of total, or with no total the per cent of right titles. */
    private static double result(Store store, Map<String, Object> userPaper, double total) {
        double score = 0;
        int right = 0;
        for (Map<String, Object> answer : store.table("qbankUserAnswers").where("userPaperId", userPaper.get("id"))) {
            if (Store.same(answer.get("status"), 1)) right++;
            if (number(answer.get("userScore")) > 0) score += number(answer.get("userScore"));
        }
        if (total > 0) return score;
        int titles = titlesOf(store, store.table("qbankPapers").find("id", userPaper.get("paperId"))).size();
        return titles == 0 ? 0 : right * 100.0 / titles;
    }

    private static double number(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    static boolean collected(Store store, Object userId, Object titleId) {
        for (Map<String, Object> row : store.table("qbankCollects").where("titleId", titleId)) {
            if (Store.same(row.get("userId"), userId)) return true;
        }
        return false;
    }

    /**
     * Keeps one answered title of a user's paper. A title the user judged (isRight) keeps that
     * verdict; choice and judgement titles (1, 2, 3, 10) are judged against the right answers, in
     * any order; the others wait to be graded.
     */
    private static void store(Store store, Map<String, Object> userPaper, Map<?, ?> sent) {
        Map<String, Object> title = store.table("qbankTitles").find("titleId", sent.get("titleId"));
        if (title == null || !titlesOf(store, store.table("qbankPapers").find("id", userPaper.get("paperId"))).contains(title)) return;
        Map<String, Object> row = null;
        for (Map<String, Object> answer : store.table("qbankUserAnswers").where("userPaperId", userPaper.get("id"))) {
            if (Store.same(answer.get("titleId"), title.get("titleId"))) row = answer;
        }
        List<?> answers = sent.get("answers") instanceof List ? (List<?>) sent.get("answers") : new ArrayList<>();
        if (answers.isEmpty()) {
            if (row != null) store.table("qbankUserAnswers").remove(row);
            return;
        }
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("userPaperId", userPaper.get("id"));
            row.put("titleId", title.get("titleId"));
            row.put("userId", userPaper.get("userId"));
            row = store.table("qbankUserAnswers").insert(row);
        }
        row.put("answers", answers);
        row.put("useTime", sent.get("useTime"));
        int typeModel = Integer.parseInt(Store.text(title.get("typeModel")));
        int status;
        if (sent.get("isRight") != null) {
            status = Store.same(sent.get("isRight"), 1) ? 1 : 0;
        } else if (typeModel == 1 || typeModel == 2 || typeModel == 3 || typeModel == 10) {
            List<String> right = texts((List<?>) title.get("answers"));
            List<String> given = texts(answers);
            status = right.size() == given.size() && right.containsAll(given) ? 1 : 0;
        } else {
            status = 5;
        }
        row.put("status", status);
        row.put("userScore", sent.get("score") != null ? sent.get("score") : (status == 1 ? title.get("score") : -1));
    }

    private static List<String> texts(List<?> values) {
        List<String> out = new ArrayList<>();
        if (values != null) for (Object v : values) out.add(Store.text(v));
        return out;
    }

    /** A testing point's recitation entries, each also naming its point as examPointId. */
    static List<Map<String, Object>> entries(Store store, Object aiPointId) {
        List<Map<String, Object>> entries = store.table("qbankReciteEntries").where("aiPointId", aiPointId);
        for (Map<String, Object> entry : entries) entry.put("examPointId", aiPointId);
        return entries;
    }

    /** The points among aiPointIds ("632,633") that have an entry with the flag set. */
    static Map<String, Object> pointsWith(Store store, Request req, String flag) {
        List<Map<String, Object>> points = new ArrayList<>();
        for (String id : Store.text(value(req, "aiPointIds")).split(",")) {
            Map<String, Object> point = store.table("qbankRecitePoints").find("aiPointId", id.trim());
            if (point == null) continue;
            for (Map<String, Object> entry : entries(store, point.get("aiPointId"))) {
                if (!Store.same(entry.get(flag), 1)) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("threePointId", point.get("aiPointId"));
                item.put("threePointName", point.get("aiPointName"));
                points.add(item);
                break;
            }
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("reciteCollectList", points);
        return list;
    }

    /** Sets a flag of the entry lemmaId of the point aiPointId. */
    static Map<String, Object> mark(Store store, Request req, String flag, int value) {
        for (Map<String, Object> entry : entries(store, value(req, "aiPointId"))) {
            if (Store.same(entry.get("entryId"), value(req, "lemmaId"))) {
                entry.put(flag, value);
                Map<String, Object> list = new LinkedHashMap<>();
                list.put("reciteDetailList", java.util.Collections.singletonList(entry));
                return model(list);
            }
        }
        return refused("词条不存在");
    }

    /** The describe banner of a module (code) and scene for the sku. */
    private static Map<String, Object> describe(Store store, Request req) {
        for (Map<String, Object> row : store.table("qbankDescribes").where("code", value(req, "code"))) {
            if (Store.same(row.get("scene"), value(req, "scene")) && Store.same(row.get("skuId"), value(req, "skuId"))) return row;
        }
        return null;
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
