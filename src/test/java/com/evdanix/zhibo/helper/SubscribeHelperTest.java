/*
 * Checks that booking a coming class through SubscribeHelper, and then toggling it off, each start
 * the reminder service, and that the service leaves exactly one alarm for class 7 whose action
 * matches the new state. The setup empties the helper's static listener list by reflection before
 * the test. remindersAfterRestart drives the started service by hand and then polls the shadow
 * alarm manager for up to 15 seconds. Each step calls it with the single action it expects.
 */
package com.evdanix.zhibo.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.evdanix.r_zhibo.service.NotifyService_;
import com.evdanix.r_zhibo.util.NotifyActions;
import com.evdanix.zhibo.bean.VideoList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SubscribeHelperTest {

    /** The helper's listeners are static: tabs that other tests' hosts left open would hear this test's bookings. */
    @Before
    public void forgetTabsOfEarlierTests() throws Exception {
        // The field is looked up by its exact name, so renaming LISTENERS in SubscribeHelper makes
        // this throw NoSuchFieldException before any test runs.
        Field listeners = SubscribeHelper.class.getDeclaredField("LISTENERS");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
    }

    /** Runs the reminder service that the helper started; the actions of the alarms it leaves for class 7. */
    private static List<String> remindersAfterRestart(Application app, String expected) throws Exception {
        // This takes the oldest service start that has not been consumed yet, so each call pairs
        // with exactly one subscribe or toggle before it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotifyService_.class.getName(), started.getComponent().getClassName());
        // Robolectric records service starts but does not run them, so the test creates the
        // service and delivers the start command itself, with flags 0 and start id 1.
        Robolectric.buildService(NotifyService_.class, started).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<String> actions = new ArrayList<>();
        // The loop polls at most 150 times with 100 ms sleeps, which is about 15 seconds. It stops
        // as soon as the list is exactly the one expected action. The list is rebuilt on every
        // pass, so an alarm that was replaced does not linger in the result.
        for (int i = 0; i < 150 && !actions.equals(Collections.singletonList(expected)); i++) {
            Thread.sleep(100);
            actions.clear();
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                Intent intent = shadowOf(alarm.operation).getSavedIntent();
                // Only alarms whose intent carries id 7 count. An intent without the extra reads
                // as 0 and is skipped.
                if (intent.getIntExtra("id", 0) == 7) actions.add(intent.getAction());
            }
        }
        // On timeout the last observed list is still returned, so the caller's assertion shows
        // what the alarms actually held.
        return actions;
    }

    @Test
    public void bookingAComingClassSetsItsReminderAndCancellingTakesItDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The time argument is the current time plus 86400000 ms, one day ahead, so the class
        // counts as still to come and gets a booked reminder.
        VideoList video = new VideoList(7, 1, "room7", "", 0, "课7", "", 0, "", "", "", "19:30", "21:00",
                String.valueOf(System.currentTimeMillis() + 86400000L), "", 1, "", "", 0, "", "", "", "", "");

        SubscribeHelper.subscribe(video); // KJZ's home books the recent live this way
        assertEquals("[" + NotifyActions.ACTION_BOOKED_LIVE + "]",
                remindersAfterRestart(app, NotifyActions.ACTION_BOOKED_LIVE).toString());

        // After a toggle the booked alarm is not simply dropped. The service must leave an
        // ACTION_INVITE alarm for the same id in its place.
        assertEquals(SubscribeHelper.CANCELLED, SubscribeHelper.toggleSubscribe(video));
        assertEquals("[" + NotifyActions.ACTION_INVITE + "]",
                remindersAfterRestart(app, NotifyActions.ACTION_INVITE).toString());
    }
}
