/*
 * Tests the live-class alarm and push flow through NotifyAlarmReceiver. roomOpenedByTheAlarm
 * stores a VideoList and schedules an alarm through AlarmScheduler. It then delivers the pending
 * broadcast Robolectric recorded and returns the intent held by the notification posted under the
 * video's id. The tests check that intent for the live room, SKU and id. The last test sends a
 * push-style broadcast for a stored live and looks for the broadcast the receiver forwards.
 */
package com.evdanix.r_zhibo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evdanix.living_sdk.living.LivingSDKActivity;
import com.evdanix.r_zhibo.db.SQLiteHelperOrm;
import com.evdanix.r_zhibo.util.AlarmScheduler;
import com.evdanix.r_zhibo.util.NotifyActions;
import com.evdanix.zhibo.bean.VideoList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotifyAlarmReceiverTest {

    /** Fires the alarm of a class on air (booked or not) and returns what its notification opens. */
    private static Intent roomOpenedByTheAlarm(boolean booked) throws Exception {
        // Uses id 41, which is also the notification id the helper looks the result up by.
        return roomOpenedByTheAlarm(41, booked);
    }

    private static Intent roomOpenedByTheAlarm(int id, boolean booked) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoList video = new VideoList();
        video.setId(id);
        // The live id is padded with spaces; the booked test expects the opened room's URL_ADDRESS
        // extra trimmed to 60117.
        video.setLiveId(" 60117 ");
        video.setTitle("税法直播");
        video.setSkuId(3);
        video.setIsyuyue(booked);
        // The class day is given as a millisecond count in a string, today's.
        video.setRightDate(String.valueOf(System.currentTimeMillis()));
        video.setStartTime("00:00");
        video.setEndTime("24:00"); // on air until midnight, so at any minute of the day (with 23:59 not in its last minute)
        // The row is stored first, so it is there when the receiver handles the alarm.
        SQLiteHelperOrm.getInstance(app).getDao(VideoList.class).create(video);

        AlarmScheduler.initialize();
        if (booked) {
            // Both alarms are set for now; booked and unbooked classes go through different
            // scheduling calls.
            AlarmScheduler.scheduleBookedAlarm(app, System.currentTimeMillis(), video.getTitle(), video.getId(), video);
        } else {
            AlarmScheduler.scheduleAlarm(app, System.currentTimeMillis(), video.getTitle(), video.getId(), video);
        }
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Robolectric does not fire alarms itself: the next scheduled alarm's PendingIntent is
        // unwrapped to its saved intent and broadcast by hand, then the looper is idled so the
        // receiver runs.
        Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        app.sendBroadcast(fired);
        ShadowLooper.idleMainLooper();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the video's id, which lets the two-invitation test find
        // each one separately.
        Notification notification = shadowOf(manager).getNotification(id);
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("税法直播"));
        // The returned intent is what tapping the notification would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void theAlarmOfABookedClassOnAirPostsANotificationThatOpensTheLiveRoom() throws Exception {
        Intent open = roomOpenedByTheAlarm(true);
        // A booked class opens the live SDK activity directly, with the trimmed live id and the
        // class's SKU.
        assertEquals(LivingSDKActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("60117", open.getStringExtra("URL_ADDRESS"));
        assertEquals(3, open.getIntExtra("skuId", 0));
    }

    @Test
    public void anInvitationToAClassNotBookedOpensTheRoomOfTheClassesSku() throws Exception {
        // For a class not booked only the SKU extra is checked.
        assertEquals(3, roomOpenedByTheAlarm(false).getIntExtra("skuId", 0));
    }

    @Test
    public void twoInvitationsShownInTurnEachOpenTheirOwnClass() throws Exception {
        // After the second invitation is posted, the first notification must still carry its own
        // class, so its LIVEID extra stays 41.
        roomOpenedByTheAlarm(41, false);
        roomOpenedByTheAlarm(43, false);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification older = shadowOf(manager).getNotification(41);
        assertEquals(41, shadowOf(older.contentIntent).getSavedIntent().getIntExtra("LIVEID", 0));
    }

    @Test
    public void aPushForAStoredLiveIsForwardedToTheHomeWithThatClass() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoList video = new VideoList();
        video.setId(42);
        video.setLiveId("60118");
        video.setTitle("经济法直播");
        // Only id, live id and title are set; the push names the class by live id alone, and the
        // forwarded intent must carry this row.
        SQLiteHelperOrm.getInstance(app).getDao(VideoList.class).create(video);

        // as the older home's JPush receiver sends it
        app.sendBroadcast(new Intent(app, NotifyAlarmReceiver.class)
                .setAction(app.getPackageName() + NotifyActions.ACTION_SUFFIX).putExtra("liveId", "60118"));
        // Idling runs the receiver; Robolectric records the broadcast it forwards.
        ShadowLooper.idleMainLooper();

        Intent forwarded = null;
        // Keeps the last broadcast with the package-prefixed live action, skipping any other
        // broadcasts sent.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ((app.getPackageName() + NotifyActions.LIVE_ACTION).equals(sent.getAction())) forwarded = sent;
        }
        assertEquals("经济法直播", ((VideoList) forwarded.getSerializableExtra("info")).getTitle());
    }
}
