/*
 * Checks the daily reminder broadcast. remindersAt() signs a user in and stores a WARN_TIME value.
 * It then sends WARN_EVERYDAY to this package, asserts that BsService was started, and returns how
 * many notifications are showing.
 */
package com.example.duia.olqbank.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.example.duia.olqbank.SignedInUser;
import com.example.duia.olqbank.service.BsService;
import com.example.duia.olqbank.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotifyAlarmReceiverTest {

    private static int remindersAt(String warnTime) {
        SignedInUser.signIn(7, "ann", null);
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.putString(app, "WARN_TIME", warnTime);
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent("WARN_EVERYDAY").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertEquals(BsService.class.getName(), Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void theReminderShowsNearItsTime() {
        // A time five minutes ahead, written as hour:minute without zero padding, for example 9:5
        // for 09:05. The Calendar rolls past midnight correctly. This counts as near enough to
        // show one notification.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 5);
        assertEquals(1, remindersAt(soon.get(Calendar.HOUR_OF_DAY) + ":" + soon.get(Calendar.MINUTE)));
    }

    @Test
    public void aTimeWithoutMinutesShowsNothing() {
        // A value without a colon shows no notification. BsService is still started, because
        // remindersAt asserts that before counting.
        assertEquals(0, remindersAt("17"));
    }
}
