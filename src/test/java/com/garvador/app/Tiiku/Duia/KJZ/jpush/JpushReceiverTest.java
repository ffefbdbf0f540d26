/*
 * Tests of the push receiver: each builds a JPush broadcast limited to the app's package, carrying
 * a JSON extra, idles the main looper so the receiver runs, and reads the activities it started.
 * setUp stores sku 2, which the receiver compares with a notice's sku. appProcess fakes the
 * recent-task list and the process importance so that the receiver sees the app either in the
 * background or in front. open returns only the first started screen, while screens drains all of
 * them for notices that open more than one.
 */
package com.garvador.app.Tiiku.Duia.KJZ.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.evdanix.tool_core.helper.AppStateHelper;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.LivingDialogActivity;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.WebMessageShowActivity;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.HomeActivity_;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;

import com.evdanix.duiba.kjb_lib.activity.ReplyMyActivity;

import duia.living.sdk.living.play.view.LivingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** A pushed notice, opened by the user: the receiver routes it by its sku and type. */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppStateHelper.grantPermission();
        // Notices carrying "sku":2 match this stored value; any other sku is routed to the home
        // screen instead.
        PreferenceUtils.putInt(app, "ssx_sku", 2);
    }

    /** The app's task stays listed in the recent ones (a device lists the app's own); its process has the given importance. */
    private void appProcess(int importance) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
        // The task's base intent names the home screen, so the app counts as having a live task.
        task.baseIntent = new Intent(app, HomeActivity_.class);
        shadowOf(am).setRecentTasks(Collections.singletonList(task));
        // The package name and this process's pid let the receiver find its own entry among the
        // running processes.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = importance;
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }

    private Intent open(String extra) {
        // setPackage keeps the broadcast within this app's receivers; open then returns the first
        // started intent, or null if nothing was started.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void noticeOfThisSkuOpensItsPage() {
        Intent page = open("{\"sku\":2,\"content\":\"\",\"type\":\"1\",\"title\":\"考试通知\",\"image\":\"\",\"hasContent\":1,\"id\":9}");
        assertEquals(WebMessageShowActivity.class.getName(), page.getComponent().getClassName());
        // The notice's id of 9 is passed on as the htmlID extra, and its title as the title extra.
        assertEquals(9, page.getIntExtra("htmlID", 0));
        assertEquals("考试通知", page.getStringExtra("title"));
    }

    @Test
    public void noticeOfAnotherSkuOrWithoutContentOpensHome() {
        Intent home = open("{\"sku\":3,\"content\":\"\",\"type\":\"1\",\"title\":\"t\",\"image\":\"\",\"hasContent\":1,\"id\":9}");
        assertEquals(HomeActivity_.class.getName(), home.getComponent().getClassName());
        // Even with the matching sku, hasContent 0 leaves no page to show, so home opens.
        home = open("{\"sku\":2,\"content\":\"\",\"type\":\"1\",\"title\":\"t\",\"image\":\"\",\"hasContent\":0,\"id\":9}");
        assertEquals(HomeActivity_.class.getName(), home.getComponent().getClassName());
    }

    /** The names of the screens one opened notice starts, in the order of the given ones. */
    private List<String> screens(String extra, Class<?>... expected) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<>();
        // Drains every started intent so that a second screen opened by the same notice is counted
        // and does not leak into the next call.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            started.add(next.getComponent().getClassName());
        }
        List<String> order = new ArrayList<>();
        for (Class<?> screen : expected) order.add(screen.getName());
        // The sort makes the check independent of start order: names are ranked by their position
        // in expected, and unknown ones are put last in their original order. For example, started
        // [WebMessageShowActivity, HomeActivity_] with expected (HomeActivity_,
        // WebMessageShowActivity) becomes [HomeActivity_, WebMessageShowActivity].
        started.sort(Comparator.comparingInt(name -> order.contains(name) ? order.indexOf(name) : order.size()));
        return started;
    }

    /** The older shells' receivers take no notice: each opens its screen once (the app not in front: over the home). */
    @Test
    public void eachNoticeIsHandledOnce() {
        // A cached process means the app is not in front, so a page notice opens home under the
        // page.
        appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        assertEquals(Arrays.asList(HomeActivity_.class.getName(), WebMessageShowActivity.class.getName()), screens(
                "{\"sku\":2,\"content\":\"\",\"type\":\"1\",\"title\":\"t\",\"image\":\"\",\"hasContent\":1,\"id\":9}",
                HomeActivity_.class, WebMessageShowActivity.class));
        assertEquals(Arrays.asList(LivingActivity.class.getName()), screens(
                "{\"room\":\"r1\",\"startTime\":\"00:00\",\"endTime\":\"24:00\",\"className\":\"c\",\"courseId\":3}", LivingActivity.class));
        assertEquals(Arrays.asList(HomeActivity_.class.getName(), ReplyMyActivity.class.getName()), screens(
                "{\"pageFlag\":1}", HomeActivity_.class, ReplyMyActivity.class));
    }

    @Test
    public void aReceivedLiveNoticeOpensTheReminderOnlyWithTheAppInFront() {
        // This is the received action, not the opened one: it fires when the notice arrives,
        // before any tap.
        Intent notice = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"room\":\"r1\",\"ccRoomId\":\"cc1\",\"operatorCompany\":\"1\",\"className\":\"税法直播\",\"courseId\":3}");
        appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        app.sendBroadcast(notice);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // With the app in the background no reminder starts, and the livingDialogShow flag stays
        // unset.
        assertFalse(PreferenceUtils.getBoolean(app, "livingDialogShow", false));

        appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        app.sendBroadcast(notice);
        shadowOf(Looper.getMainLooper()).idle();
        Intent reminder = shadowOf(app).getNextStartedActivity();
        assertEquals(LivingDialogActivity.class.getName(), reminder.getComponent().getClassName());
        // The notice's className becomes the title of the VideoList passed under "info".
        assertEquals("税法直播", ((com.evdanix.zhibo.bean.VideoList) reminder.getSerializableExtra("info")).getTitle());
    }

    @Test
    public void endedLiveNoticeOpensTheLiveList() {
        // Equal start and end times give an empty window, so this live notice counts as ended and
        // opens home rather than the room.
        Intent list = open("{\"room\":\"r1\",\"startTime\":\"00:00\",\"endTime\":\"00:00\",\"className\":\"c\"}");
        assertEquals(HomeActivity_.class.getName(), list.getComponent().getClassName());
    }
}
