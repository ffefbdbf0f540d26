/*
 * Checks that starting BsService once schedules a repeating alarm at the hour and minute stored
 * under WARN_TIME.
 */
package com.example.duia.olqbank.service;

import static org.junit.Assert.assertEquals;

import android.app.AlarmManager;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.example.duia.olqbank.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BsServiceTest {

    @Test
    public void startingItSetsTheDailyReminderAtTheChosenTime() {
        AppStateHelper.grantPermission();
        Context app = RuntimeEnvironment.getApplication();
        Utils.init(RuntimeEnvironment.getApplication());
        // Stored as text in hour:minute form. The service turns 8:30 into a trigger at hour 8,
        // minute 30.
        PrefUtils.putString(app, "WARN_TIME", "8:30");

        // create() followed by startCommand with flags 0 and start id 1 runs the start command
        // once, as a system start would.
        Robolectric.buildService(BsService.class).create().startCommand(0, 1);

        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Only the next scheduled alarm is read. Its trigger time is converted in the default time
        // zone, and its repeat interval must be exactly one day.
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(manager).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
    }
}
