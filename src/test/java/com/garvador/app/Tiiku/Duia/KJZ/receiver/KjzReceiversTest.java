/*
 * Each test fires a broadcast action that one of the shell's receivers listens for, idles the main
 * looper so the receiver runs, and checks what the receiver left behind. That may be the scene and
 * position stored through XnTongjiUtils, a toast, a started intent, EventBus events, a
 * notification, or a row on the local server. The consult and feedback paths are checked through
 * the toast texts they show in this environment. The video receiver picks its branch from the
 * broadcastMeun extra.
 */
package com.garvador.app.Tiiku.Duia.KJZ.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.evdanix.duiba.kjb_lib.activity.NewsDetailActivity;
import com.evdanix.nps_sdk.service.NpsReporter;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.evdanix.tool_core.helper.UserSession;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.xntongji.XnTongjiUtils;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.HomeActivity_;
import com.garvador.app.Tiiku.Duia.KJZ.bean.MessageEvent;
import com.garvador.app.Tiiku.Duia.KJZ.bean.WxPayEvent;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.LocalServer;

/** The KJZ shell's broadcast receivers, each reached through its manifest action. */
@RunWith(RobolectricTestRunner.class)
public class KjzReceiversTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppStateHelper.grantPermission();
    }

    private void send(Intent intent) {
        // sendBroadcast only queues delivery; idling runs the receivers so the assertions see
        // their effects.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void jsConsultRecordsSceneAndOpensChat() {
        send(new Intent("com.evdanix.qbankapp.jsssx_xn").putExtra("scene", "video_index").putExtra("position", "c_video_list"));
        // The scene and position extras are stored unchanged.
        assertEquals("video_index", XnTongjiUtils.getScene(app));
        assertEquals("c_video_list", XnTongjiUtils.getPosition(app));
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void livingConsultMapsThePlaceToAPosition() {
        // The str_tongji value is mapped to the live_index scene and the c_out_live position; the
        // receiver also sets xnisask to 1.
        send(new Intent("com.evdanix.qbankapp.living.xiaoneng").putExtra("str_tongji", "直播离开"));
        assertEquals("live_index", XnTongjiUtils.getScene(app));
        assertEquals("c_out_live", XnTongjiUtils.getPosition(app));
        assertEquals(1, PreferenceUtils.getInt(app, "xnisask", 0));
    }

    @Test
    public void qbankConsultUsesTheReportSource() {
        // The QBANK_XN_SOURCE extra becomes the position under the fixed tiku_index scene.
        send(new Intent("com.evdanix.qbankapp.qbank.xiaoneng").putExtra("QBANK_XN_SOURCE", "r_report"));
        assertEquals("tiku_index", XnTongjiUtils.getScene(app));
        assertEquals("r_report", XnTongjiUtils.getPosition(app));
    }

    @Test
    public void npsFeedbackFromTheReporterOpensFeedback() {
        // Feedback is initialised before the event is raised; the reporter's nps_feedback event
        // reaches the same feedback toast as the living broadcast below.
        FeedbackAPI.init(app, "key", "secret");
        NpsReporter.getInstance().reportEvent(app, "nps_feedback");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("意见反馈暂不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void livingFeedbackOpensFeedback() {
        FeedbackAPI.init(app, "key", "secret");
        send(new Intent("com.evdanix.qbankapp.living.feedback"));
        assertEquals("意见反馈暂不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherLoginOpensTheLoginScreen() {
        send(new Intent("com.evdanix.qbankapp.teacher.login"));
        Intent started = shadowOf(app).getNextStartedActivity();
        // The login screen is named by string; the scene "other" and task "finish" extras are what
        // the receiver passes along.
        assertEquals("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity", started.getComponent().getClassName());
        assertEquals("other", started.getStringExtra("scene"));
        assertEquals("finish", started.getStringExtra("task"));
    }

    public static class Events {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(WxPayEvent e) {
            got.add(e);
        }

        @Subscribe
        public void on(MessageEvent e) {
            got.add(e);
        }
    }

    @Test
    public void loginStoresTheUserAndTellsThePages() {
        UserSession.login(7, "tok", "13800000000", "li", "", 0);
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            send(new Intent("com.evdanix.qbankapp.loginSuccess"));
        } finally {
            // Unregistering in finally keeps the default bus from holding this subscriber into
            // later tests, even if the send throws.
            EventBus.getDefault().unregister(events);
        }
        // The indexes assume the WxPayEvent, with comId "0", is posted before the MessageEvent,
        // whose what is 1010.
        assertEquals("0", ((WxPayEvent) events.got.get(0)).comId);
        assertEquals(1010, ((MessageEvent) events.got.get(1)).what);
        assertEquals(7, UserSession.getUserId());
    }

    @Test
    public void consultEntryIsReportedWithItsSceneAndPlace() throws Exception {
        // The reset clears earlier consultations, so the size check counts only this report.
        LocalServer server = LocalServer.get().reset();
        // The saved scene, position and serial are what the xnSend receiver reports.
        LoginUtils.saveXnPosition("live_index", "c_b", "serial-1");
        send(new Intent("com.evdanix.qbankapp.xnSend"));
        List<Map<String, Object>> rows = server.store().table("consultations").all();
        // The report reaches the server off the main thread, so the table is re-read every 20 ms
        // for up to 10 s.
        for (long end = System.currentTimeMillis() + 10000; rows.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            rows = server.store().table("consultations").all();
        }
        assertEquals(1, rows.size());
        assertEquals("live_index", rows.get(0).get("scene"));
        assertEquals("c_b", rows.get(0).get("position"));
        assertEquals("econsult", rows.get(0).get("action"));
    }

    @Test
    public void examCountdownNotifiesAndOpensTheHome() {
        // The exame value "30" selects the notification_30 text.
        send(new Intent("com.evdanix.qbankapp.exame").putExtra("exame", "30"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notification_30), shadowOf(shown).getContentText());
        assertEquals(HomeActivity_.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void videoSignUpOpensTheSkusSignUpTopic() {
        // The stored ssx_topic value is what becomes the topicId extra.
        PreferenceUtils.putInt(app, "ssx_topic", 52);
        // broadcastMeun 4 takes the sign-up branch; the next test uses 5 for consulting.
        send(new Intent("com.evdanix.qbankapp.video").putExtra("broadcastMeun", 4));
        Intent topic = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(52, topic.getIntExtra("topicId", 0));
    }

    @Test
    public void videoConsultOpensOnThePlayPage() {
        // The play page is built first, with courseId 5, so the consult broadcast arrives while it
        // is open.
        Robolectric.buildActivity(VideoPlayActivity.class, new Intent().putExtra("courseId", 5)).setup();
        send(new Intent("com.evdanix.qbankapp.video").putExtra("broadcastMeun", 5).putExtra("position", "c_video"));
        assertEquals("c_video", XnTongjiUtils.getPosition(app));
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
    }
}
