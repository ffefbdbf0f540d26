/*
 * Drives the NPS score screen under Robolectric against the in-process LocalServer, opening it the
 * way NpsReporter does so the activity gets the reporter's own intent. One test picks the tenth
 * button, submits, polls until the activity flags itself submitted, then checks the stored
 * npsMarks row, the follow-up dialog and the broadcast its positive button sends. The other
 * submits with nothing picked and expects a toast and no row.
 */
package com.evdanix.nps_sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import org.robolectric.RuntimeEnvironment;

import com.evdanix.nps_sdk.service.NpsReporter;
import com.evdanix.qbankapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class NpsGiveMarkActivityTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() {
        // reset() hands the same server back, so the store read at the end of each test is the one
        // this test began with.
        server = LocalServer.get().reset();
        app = RuntimeEnvironment.getApplication();
    }

    private NpsGiveMarkActivity openFromReporter() {
        // The 42 given here comes back as the userId of the stored mark.
        NpsReporter.getInstance().init(app, 5, 42);
        NpsReporter.getInstance().showNps(app, 42);
        // getNextStartedActivity pops the intent that showNps started, so it can be read only
        // once.
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(NpsGiveMarkActivity.class, started).setup().get();
    }

    @Test
    public void highScoreIsSubmittedAndLeadsToShare() throws Exception {
        NpsGiveMarkActivity activity = openFromReporter();
        RadioGroup group = activity.findViewById(R.id.nps_score_group);
        // Child 9 is the tenth button, and the stored score must then be 9.
        group.getChildAt(9).performClick();
        activity.findViewById(R.id.nps_submit).performClick();

        // The mark is sent off the main thread, so the loop sleeps and drains the main looper
        // until isSubmitted turns true or ten seconds pass; on timeout the asserts below fail
        // instead of hanging.
        for (long end = System.currentTimeMillis() + 10000; !activity.isSubmitted && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Map<String, Object>> marks = server.store().table("npsMarks").all();
        assertEquals(1, marks.size());
        assertEquals("9", String.valueOf(marks.get(0).get("score")));
        assertEquals("42", String.valueOf(marks.get(0).get("userId")));
        assertTrue(activity.isSubmitted);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith(activity.getString(R.string.nps_text3)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling delivers what the positive click posted before the broadcast list is read; get(0)
        // takes the first broadcast of this test.
        shadowOf(Looper.getMainLooper()).idle();
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(app.getPackageName() + ".npsFeedbackShare", broadcast.getAction());
        assertEquals("nps_share", broadcast.getStringExtra("nps_castType"));
    }

    @Test
    public void noScorePickedAsksForOneAndSubmitsNothing() {
        NpsGiveMarkActivity activity = openFromReporter();
        activity.findViewById(R.id.nps_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.nps_mark_score_no_select), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().table("npsMarks").all().isEmpty());
    }
}
