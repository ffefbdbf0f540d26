/*
 * Checks the target-score screen against the in-process LocalServer. After setUp clears the store
 * and sets user 7, SKU 1 and subject 5 on QbankApi, checking the 80-point switch must save one
 * statistics row and then finish the activity. That row must carry that user, that subject and
 * that score.
 */
package com.evdanix.qbankbase.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.api.QbankApi;
import com.evdanix.qbankbase.bean.Users;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class QBankHomeTargetScoreActivityTest {

    /**
     * Runs before each test, so every test starts from an empty server store and the same
     * signed-in user and subject.
     */
    @Before
    public void setUp() {
        LocalServer.get().reset();
        AppStateHelper.grantPermission();
        Users user = new Users();
        user.setId(7);
        QbankApi.setUser(user);
        QbankApi.setSkuId(1);
        QbankApi.setSubjectCode(5);
    }

    @Test
    public void aSwitchedScoreIsStoredAsTheSubjectsTargetAndTheScreenCloses() throws Exception {
        QBankHomeTargetScoreActivity activity = Robolectric.buildActivity(QBankHomeTargetScoreActivity.class).setup().get();
        LinearLayout rows = activity.findViewById(R.id.qbank_home_target_list_ll);
        // The third row is expected to be the 80-point one; the label check fails first if the row
        // order differs.
        Switch eighty = (Switch) rows.getChildAt(2);
        assertEquals("80分", eighty.getText().toString());
        eighty.setChecked(true);
        // Up to 300 rounds of idling plus 20 ms sleeps give the asynchronous save about six
        // seconds to reach the store and close the screen.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        List<Map<String, Object>> rows2 = LocalServer.get().store().table("qbankbaseStatistics").all();
        assertEquals(1, rows2.size());
        assertEquals("7", String.valueOf(rows2.get(0).get("userId")));
        assertEquals("5", String.valueOf(rows2.get(0).get("subjectCode")));
        // The score comes back as a Double, so it is unboxed and compared with zero tolerance.
        assertEquals(80.0, (Double) rows2.get(0).get("targetScore"), 0);
    }
}
