/*
 * Part of the stand-in for the product's servers (see server.LocalServer): what the older question bank
 * (com.evdanix.qbankbase, its net.ApiClient) calls. Bodies are {a: sku, b: subject, c, ...}; userId is in the query.
 *
 * Tables:
 *   qbankbaseSubjects   {skuCode, subjectCode, subjectName, modules: [{moduleId, vipModule, cityFilterEnable}]}
 *   qbankbaseWrongNums  {userId, subjectCode, moduleId, wrongNum}      a user's unsolved wrong questions per module
 *   qbankbaseStatistics {userId, skuCode, subjectCode, userTotalNum, userCorrectRate, targetScore,
 *                        accurateExamDate, userExamDate, comExamDate}  a user's figures for a subject
 *   qbankbasePapers     {skuCode, subjectCode, kind: special|chapter, paperNumber, paperName}
 *   qbankbaseVideos     {videoid, copy}                             the addresses of a question's analysis video
 *   qbankbaseTitles     {paperNumber, a: titleId, j: template, b: text, as: options [{a: id, b: text}],
 *                        bs: right answers [{a}], e: analysis, ...}  a paper's questions in the app's keys (bean.Title)
 *   qbankbaseUserPapers {userId, paperNumber, titles}                 a paper the user handed in, its questions marked
 *
 * Answers: {state: 0 ok, stateInfo, resInfo}; the video call answers {list: [{copy}]}.
 */
package server.routes;

import server.LocalServer;
import server.Store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers handlers on the given LocalServer that answer from its Store tables, wrapping every
 * result except the video lookup in the same success envelope through answer. The subject list
 * copies each subject and, per module, sums the requesting user's wrong counts, so a module with
 * no wrong rows shows 0. The exam date and target score calls first create the user's statistics
 * row for the subject when none exists. Submitting a paper marks each stored question and replaces
 * any earlier handed-in copy, and from then on the titles call returns that marked copy instead of
 * the stored questions.
 */
public class QbankbaseRoutes implements LocalServer.Routes {

    @Override
    @SuppressWarnings("unchecked")
    public void register(LocalServer s) {
        Store store = s.store();

        s.post("/qbank/subject/list", req -> {
            String subjectCode = req.param("b", "0");
            List<Map<String, Object>> subjects = new ArrayList<>();
            for (Map<String, Object> row : store.table("qbankbaseSubjects").where("skuCode", req.need("a"))) {
                if (!"0".equals(subjectCode) && !Store.same(row.get("subjectCode"), subjectCode)) continue;
                Map<String, Object> subject = new LinkedHashMap<>(row);
                List<Map<String, Object>> modules = new ArrayList<>();
                Object stored = row.get("modules");
                for (Object m : stored instanceof List ? (List<Object>) stored : new ArrayList<>()) {
                    Map<String, Object> module = new LinkedHashMap<>((Map<String, Object>) m);
                    long wrongNum = 0;
                    for (Map<String, Object> wrong : store.table("qbankbaseWrongNums").where("userId", req.param("userId", "0"))) {
                        if (Store.same(wrong.get("subjectCode"), row.get("subjectCode")) && Store.same(wrong.get("moduleId"), module.get("moduleId"))) {
                            wrongNum += Long.parseLong(Store.text(wrong.get("wrongNum")));
                        }
                    }
                    module.put("wrongNum", wrongNum);
                    modules.add(module);
                }
                subject.put("modules", modules);
                subjects.add(subject);
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("as", subjects);
            return answer(list);
        });

        s.post("/qbank/subject/statistics", req -> {
            for (Map<String, Object> row : store.table("qbankbaseStatistics").where("userId", req.param("userId", "0"))) {
                if (Store.same(row.get("skuCode"), req.need("a")) && Store.same(row.get("subjectCode"), req.need("b"))) {
                    return answer(row);
                }
            }
            // Nothing stored for this user and subject: nothing done yet, no dates set.
            return answer(new LinkedHashMap<>());
        });

        // The user's exam date (c, ms) and target score (c) of a subject, kept in the statistics row.
        s.post("/qbank/subject/targetDate", req -> {
            Map<String, Object> row = statistics(store, req);
            row.put("userExamDate", Long.parseLong(req.need("c")));
            return answer(row);
        });
        s.post("/qbank/subject/targetScore", req -> {
            Map<String, Object> row = statistics(store, req);
            row.put("targetScore", Double.parseDouble(req.need("c")));
            return answer(row);
        });

        s.post("/qbank/paper/specials", req -> answer(papers(store, req.need("a"), req.need("b"), "special")));
        s.post("/qbank/paper/chapters", req -> answer(papers(store, req.need("a"), req.need("b"), "chapter")));

        // A paper's questions; once the user has handed it in, with his answers (ds) and marks (h).
        s.post("/qbank/paper/titles", req -> {
            Map<String, Object> handedIn = userPaper(store, req.param("userId", "0"), req.need("c"));
            return answer(titles(handedIn != null ? (List<Object>) handedIn.get("titles") : new ArrayList<>(paperTitles(store, req.need("c")))));
        });

        // A paper handed in (d: its questions with the user's answers in ds): each question marked against its
        // stored right answers (in any order for a multiple choice, templates 2 and 10), h = 1 right, 0 wrong,
        // -1 not answered; a free-text one (template 9) is 5, answered, for the user to mark himself. The marked
        // paper is kept for the user and answered.
        s.post("/qbank/paper/submit", req -> {
            String paperNumber = req.need("c");
            Map<Object, Object> sent = new LinkedHashMap<>();
            Object d = Store.plain(req.json().get("d"));
            for (Object title : d instanceof List ? (List<Object>) d : new ArrayList<>()) {
                sent.put(Store.text(((Map<String, Object>) title).get("a")), ((Map<String, Object>) title).get("ds"));
            }
            List<Object> marked = new ArrayList<>();
            for (Map<String, Object> stored : paperTitles(store, paperNumber)) {
                Map<String, Object> title = new LinkedHashMap<>(stored);
                List<String> mine = answers(sent.get(Store.text(stored.get("a"))));
                title.put("ds", sent.get(Store.text(stored.get("a"))));
                int state;
                if (mine.isEmpty()) state = -1;
                else if (Store.same(stored.get("j"), 9)) state = 5;
                else if (Store.same(stored.get("j"), 2) || Store.same(stored.get("j"), 10)) state = sorted(mine).equals(sorted(answers(stored.get("bs")))) ? 1 : 0;
                else state = mine.equals(answers(stored.get("bs"))) ? 1 : 0;
                title.put("h", state);
                marked.add(title);
            }
            Map<String, Object> handedIn = userPaper(store, req.need("userId"), paperNumber);
            if (handedIn != null) store.table("qbankbaseUserPapers").remove(handedIn);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", req.need("userId"));
            row.put("paperNumber", paperNumber);
            row.put("titles", marked);
            store.table("qbankbaseUserPapers").insert(row);
            return answer(titles(marked));
        });

        // The video server's api/mobile?videoid=...: the addresses stored for the video, none for an unknown id.
        s.get("/api/mobile", req -> {
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("list", store.table("qbankbaseVideos").where("videoid", req.need("videoid")));
            return video;
        });
    }

    private static List<Map<String, Object>> paperTitles(Store store, String paperNumber) {
        return store.table("qbankbaseTitles").where("paperNumber", paperNumber);
    }

    private static Map<String, Object> userPaper(Store store, String userId, String paperNumber) {
        for (Map<String, Object> row : store.table("qbankbaseUserPapers").where("userId", userId)) {
            if (Store.same(row.get("paperNumber"), paperNumber)) return row;
        }
        return null;
    }

    private static Map<String, Object> titles(List<?> titles) {
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("as", titles);
        return list;
    }

    /** The non-empty texts of a list of answers ([{a: text}]). */
    @SuppressWarnings("unchecked")
    private static List<String> answers(Object list) {
        List<String> texts = new ArrayList<>();
        for (Object answer : list instanceof List ? (List<Object>) list : new ArrayList<>()) {
            Object text = answer instanceof Map ? ((Map<String, Object>) answer).get("a") : null;
            if (text != null && !Store.text(text).isEmpty()) texts.add(Store.text(text));
        }
        return texts;
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        java.util.Collections.sort(copy);
        return copy;
    }

    /** The statistics row of the user and subject, made when there is none yet. */
    private static Map<String, Object> statistics(Store store, server.Request req) {
        for (Map<String, Object> row : store.table("qbankbaseStatistics").where("userId", req.need("userId"))) {
            if (Store.same(row.get("skuCode"), req.need("a")) && Store.same(row.get("subjectCode"), req.need("b"))) return row;
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", req.need("userId"));
        row.put("skuCode", req.need("a"));
        row.put("subjectCode", req.need("b"));
        return store.table("qbankbaseStatistics").insert(row);
    }

    private static Map<String, Object> papers(Store store, String skuCode, String subjectCode, String kind) {
        List<Map<String, Object>> papers = new ArrayList<>();
        for (Map<String, Object> row : store.table("qbankbasePapers").where("kind", kind)) {
            if (Store.same(row.get("skuCode"), skuCode) && Store.same(row.get("subjectCode"), subjectCode)) papers.add(row);
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("paperList", papers);
        return list;
    }

    private static Map<String, Object> answer(Object resInfo) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("state", 0);
        answer.put("stateInfo", "成功");
        answer.put("resInfo", resInfo);
        return answer;
    }
}
