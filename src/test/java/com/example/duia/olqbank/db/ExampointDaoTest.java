/*
 * Checks ExampointDao against the bundled question bank for sku 1 and subject 1. It checks which
 * first-level exam points map to which second-level ones under a chosen difficulty, how a saved
 * passed paper removes a chapter's points, and how collected titles are grouped into first- and
 * second-level lists. Each map result is turned into plain ids with ids(), so it can be compared
 * as one string.
 */
package com.example.duia.olqbank.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.example.duia.olqbank.bean.Exampoint;
import com.example.duia.olqbank.bean.UserTitleCollect;
import com.example.duia.olqbank.bean.Userpaper;
import com.example.duia.olqbank.session.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class ExampointDaoTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Utils.init(RuntimeEnvironment.getApplication());
        UserSession.init(context);
        // Sku and subject 1 select the bundled rows that both tests expect, and they must be set
        // before any DAO is built.
        UserSession.getVersionInfo().setSkuCode(1);
        UserSession.getVersionInfo().setSubjectCode(1);
    }

    /**
     * The TreeMap orders parents by id, and each child list keeps the DAO's order. This gives
     * stable text such as {1=[11], 2=[22]} whatever map type the DAO returns. If two parent keys
     * share an id, the later put replaces the earlier one.
     */
    private static Map<Integer, List<Integer>> ids(Map<Exampoint, List<Exampoint>> map) {
        Map<Integer, List<Integer>> ids = new TreeMap<Integer, List<Integer>>();
        for (Map.Entry<Exampoint, List<Exampoint>> entry : map.entrySet()) {
            List<Integer> children = new ArrayList<Integer>();
            for (Exampoint child : entry.getValue()) children.add(child.getId());
            ids.put(entry.getKey().getId(), children);
        }
        return ids;
    }

    @Test
    public void thePointsToPractiseFollowTheChosenDifficultyAndLeaveOutPassedChapters() throws Exception {
        // The difficulty is set on the shared session before each new DAO is built. Code 3 keeps
        // points 11 and 22, while code 1 keeps 11, 12 and 21.
        UserSession.getVersionInfo().setDifficultyCode(3);
        assertEquals("{1=[11], 2=[22]}", ids(new ExampointDao(context).getExampointMap()).toString());

        UserSession.getVersionInfo().setDifficultyCode(1);
        assertEquals("{1=[11, 12], 2=[21]}", ids(new ExampointDao(context).getExampointMap()).toString());

        // A user paper for paper 1001 with status 3 and score rate 80 is saved to the user
        // database. After that, parent 1 and its children drop out and only 2=[21] remains.
        Userpaper passed = new Userpaper();
        passed.setId(-1);
        passed.setPaper_id(1001);
        passed.setStatus(3);
        passed.setScore_rate(80);
        USer_DB.getDB(context).saveOrUpdate(passed);
        assertEquals("{2=[21]}", ids(new ExampointDao(context).getExampointMap()).toString());
    }

    @Test
    public void collectedTitlesListTheirExamPointsOnceEach() throws Exception {
        // Each pair is a first and a second exam point id. Point 12 is listed twice, so the sizes
        // below show duplicates collapse: two first-level points, and a first group holding 11 and
        // 12.
        int[][] points = {{2, 21}, {1, 12}, {1, 11}, {1, 12}};
        for (int i = 0; i < points.length; i++) {
            UserTitleCollect title = new UserTitleCollect();
            title.setId(i + 1);
            title.setSku_id(1);
            title.setSubject_code(1);
            title.setExampoint1_id(points[i][0]);
            title.setExampoint2_id(points[i][1]);
            USer_DB.getDB(context).saveOrUpdate(title);
        }
        ExampointDao dao = new ExampointDao(context);

        // A point-2 title was saved first, yet index 0 is named 总论 and the second group starts
        // with 资产, so the lists do not follow insertion order.
        List<Exampoint> first = dao.getFirstExampoint();
        assertEquals(2, first.size());
        assertEquals("总论", first.get(0).getName());
        List<ArrayList<Exampoint>> second = dao.getSecondExampoint();
        assertEquals(2, second.get(0).size());
        assertEquals("资产", second.get(1).get(0).getName());
    }
}
