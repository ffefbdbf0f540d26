/*
 * Drives the target-date screen under Robolectric against the in-process LocalServer. It first
 * sets a user, a SKU and subject 5 on QbankApi. The screen must list twelve month switches, the
 * third naming the month two ahead of now. Checking that switch must post one statistics row and
 * finish the activity. The save completes asynchronously, so the test polls the main looper before
 * reading the stored row back from the server's table.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class QBankHomeTargetDateActivityTest {

    @Test
    public void aSwitchedMonthIsStoredAsTheSubjectsExamDateAndTheScreenCloses() throws Exception {
        // Clears rows earlier tests left in the server store, so the size check on the statistics
        // table counts only this save.
        LocalServer.get().reset();
        AppStateHelper.grantPermission();
        Users user = new Users();
        user.setId(7);
        QbankApi.setUser(user);
        QbankApi.setSkuId(1);
        QbankApi.setSubjectCode(5);
        QBankHomeTargetDateActivity activity = Robolectric.buildActivity(QBankHomeTargetDateActivity.class).setup().get();
        LinearLayout rows = activity.findViewById(R.id.qbank_home_target_list_ll);
        assertEquals(12, rows.getChildCount());
        Calendar month = Calendar.getInstance();
        // Calendar.add carries into YEAR: run in November, two months on is January of the next
        // year, and the expected label carries that next year.
        month.add(Calendar.MONTH, 2);
        Switch third = (Switch) rows.getChildAt(2);
        // Calendar months are zero-based, hence the +1 to match the label's month number.
        assertEquals(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月", third.getText().toString());

        third.setChecked(true);
        // Idles the looper up to 300 times with 20 ms pauses, about six seconds at most, so the
        // server reply from another thread can arrive and be delivered; the loop stops as soon as
        // the activity finishes.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        List<Map<String, Object>> stored = LocalServer.get().store().table("qbankbaseStatistics").all();
        assertEquals(1, stored.size());
        assertEquals("5", String.valueOf(stored.get(0).get("subjectCode")));
        Calendar date = Calendar.getInstance();
        // The stored value is read through Number, so any numeric type the store returns is
        // widened to a millisecond count.
        date.setTimeInMillis(((Number) stored.get(0).get("userExamDate")).longValue());
        assertEquals(month.get(Calendar.MONTH), date.get(Calendar.MONTH));
        // The stored date must fall on the first day of the chosen month; its time of day is not
        // compared.
        assertEquals(1, date.get(Calendar.DAY_OF_MONTH));
    }
}
