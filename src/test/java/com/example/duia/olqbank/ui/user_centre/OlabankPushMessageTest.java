/*
 * Drives the daily-reminder screen. One test picks a time in the dialog that the time row opens.
 * It checks that the time lands in preferences, in the row's label and as the next alarm in the
 * shadow AlarmManager. The other test taps the switch and checks the stored flag and that the time
 * row is hidden. Both tests start the activity through open().
 */
package com.example.duia.olqbank.ui.user_centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.blankj.utilcode.util.Utils;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class OlabankPushMessageTest {

    /**
     * The permission grant, the test-mode native loader and the utility library's init all come
     * first, because setupActivity creates, starts and resumes the activity inside that one call.
     */
    private OlabankPushMessage open() {
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        Utils.init(RuntimeEnvironment.getApplication());
        return Robolectric.setupActivity(OlabankPushMessage.class);
    }

    @Test
    public void aNewReminderTimeIsKeptShownAndScheduled() {
        OlabankPushMessage activity = open();
        activity.findViewById(R.id.ll_pushinfo_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.time_picker);
        // Hour 7 and minute 5 give the label shown below, where the minute is padded to two digits
        // and the hour is not.
        picker.setCurrentHour(7);
        picker.setCurrentMinute(5);
        dialog.findViewById(R.id.time_picker_btn).performClick();

        assertEquals("7:05", PrefUtils.getString(activity, "WARN_TIME", ""));
        assertEquals("7:05", ((TextView) activity.findViewById(R.id.tv_pushinfo_time_time)).getText().toString());
        AlarmManager manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Calendar at = Calendar.getInstance();
        // Only hour and minute are compared, read in the default time zone, so the check holds
        // whatever day the alarm falls on.
        at.setTimeInMillis(Shadows.shadowOf(manager).getNextScheduledAlarm().triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
    }

    @Test
    public void turningRemindersOffHidesTheTime() {
        OlabankPushMessage activity = open();
        activity.findViewById(R.id.iv_pushinfo_switch).performClick();

        // The default passed is true, so this fails unless the switch really stored false.
        assertFalse(PrefUtils.getBoolean(activity, "WARN_EVERYDAY", true));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_pushinfo_time).getVisibility());
    }
}
