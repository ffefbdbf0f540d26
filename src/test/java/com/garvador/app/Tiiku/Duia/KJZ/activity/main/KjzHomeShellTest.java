/*
 * Covers the KJZ shell screens against a LocalServer seeded in setUp with two skus of the app's
 * SKU_TYPE and a new-user welfare for AppConfig.sku. Most tests first run WelcomeActivity and wait
 * in nextStarted for the intent it starts, because the splash stores the first sku in
 * PreferenceUtils and the home screen reads it. They then build HomeActivity_ and drive its
 * sliding menu by posting MessageEvent 1003 on EventBus. Other tests cover the sku picker list,
 * the once-only welfare dialog and the daily exercise opened through an EventBus string.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.config.AppConfig;
import com.evdanix.duiba.everyday_exercise.activity.CallWarFirstActivity;
import com.evdanix.duiba.kjb_lib.db.KjbLibInitInfoDao;
import com.evdanix.privacyguide.PrivacyManager;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.HomeActivity_;
import com.garvador.app.Tiiku.Duia.KJZ.bean.MessageEvent;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;

import device.DeviceInfo2;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** The older shell (KJZ): the host's restart broadcast, its splash, the home with its sliding menu. */
@RunWith(RobolectricTestRunner.class)
public class KjzHomeShellTest {
    /**
     * Shared by setUp and the tests, and passed to nextStarted.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppStateHelper.grantPermission();
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        // Order matters: skuId 1 comes first and is the one the splash stores, while position 1 in
        // the menu and picker lists is skuId 2.
        LocalServer.get().reset().seed("{\"skus\":["
                + "{\"skuType\":" + AppConfig.SKU_TYPE + ",\"skuId\":1,\"skuName\":\"初级会计\",\"meiQiaId\":\"m1\"},"
                + "{\"skuType\":" + AppConfig.SKU_TYPE + ",\"skuId\":2,\"skuName\":\"中级会计\",\"meiQiaId\":\"m2\"}],"
                + "\"newUserWelfares\":[{\"sku\":" + AppConfig.sku + ",\"title\":\"新人礼包\",\"content\":\"7天课程\",\"xiaoNengId\":\"x1\"}]}");
    }

    /** Idles the main looper until an activity is started (the splash waits 3 s on its own thread). */
    private Intent nextStarted(Application app) throws InterruptedException {
        // Up to 100 rounds of 100 ms, about 10 s. On timeout it returns null, which callers either
        // assert against or hit as a null pointer on getComponent.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity takes the intent off the queue, so each started screen is
            // returned only once.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) return started;
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void forumsBackToHomeOpensTheSplashWhichTakesTheMainSkuAndOpensHome() throws Exception {
        // Expected to lead, through the host's broadcast, to WelcomeActivity being started.
        TopicNavigator.toMain(app);
        Intent splash = nextStarted(app);
        assertEquals(WelcomeActivity.class.getName(), splash.getComponent().getClassName());

        // Built from the received intent, so the splash gets whatever extras it was started with.
        Robolectric.buildActivity(WelcomeActivity.class, splash).setup();
        Intent home = nextStarted(app);
        assertEquals(HomeActivity_.class.getName(), home.getComponent().getClassName());
        assertEquals("初级会计", PreferenceUtils.getString(app, "ssx_skuName", ""));
    }

    @Test
    public void menuSwitchesTheSkuAndTheHomeTitle() throws Exception {
        // Running the splash first stores sku 1 in preferences before the home screen is built.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNotNull(nextStarted(app));
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("初级会计", ((TextView) home.findViewById(R.id.tv_main_title)).getText().toString());

        // The menu is asserted open right after posting, so the event is expected to be handled on
        // the posting main thread before post returns.
        EventBus.getDefault().post(new MessageEvent(1003, null));
        assertTrue(home.slidingMenuLeft.isMenuShowing());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView skus = home.findViewById(R.id.recycler_slindingmenu);
        // Forced layout makes the holder at position 1 exist; without it,
        // findViewHolderForAdapterPosition returns null.
        skus.measure(0, 0);
        skus.layout(0, 0, 600, 800);
        skus.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The default passed to getInt is 1, so reading 2 shows the switch was written.
        assertEquals(2, PreferenceUtils.getInt(home, "ssx_sku", 1));
        assertEquals("中级会计", ((TextView) home.findViewById(R.id.tv_main_title)).getText().toString());
        assertEquals("已切换至：中级会计", ShadowToast.getTextOfLatestToast());
        assertTrue(!home.slidingMenuLeft.isMenuShowing());
    }

    @Test
    public void menusSkuSwitchShowsOnlyTheNewSkusQuestions() throws Exception {
        // Ids 21 and 22 belong to sku 1 and id 23 to sku 2, so the list shows a header plus two
        // questions, then a header plus one after switching.
        for (int id = 21; id <= 23; id++) {
            java.util.Map<String, Object> question = new java.util.LinkedHashMap<>();
            question.put("sku", id < 23 ? 1 : 2);
            question.put("id", id);
            question.put("title", "问题" + id);
            LocalServer.get().store().table("answerTopics").insert(question);
        }
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNotNull(nextStarted(app));
        ActivityController<HomeActivity_> controller = Robolectric.buildActivity(HomeActivity_.class).setup();
        HomeActivity_ home = controller.get();
        RecyclerView questions = home.findViewById(R.id.rl_luntan);
        for (int i = 0; i < 100 && questions.getAdapter().getItemCount() != 3; i++) {   // the header and sku 1's two
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(3, questions.getAdapter().getItemCount());

        EventBus.getDefault().post(new MessageEvent(1003, null));
        RecyclerView skus = home.findViewById(R.id.recycler_slindingmenu);
        skus.measure(0, 0);
        skus.layout(0, 0, 600, 800);
        skus.findViewHolderForAdapterPosition(1).itemView.performClick();
        for (int i = 0; i < 100 && questions.getAdapter().getItemCount() != 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // An exact width lets the items lay out, so findViewHolderForAdapterPosition(1) returns
        // the row for question 23.
        questions.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), 0);
        questions.layout(0, 0, 1080, questions.getMeasuredHeight());
        assertEquals(2, questions.getAdapter().getItemCount());
        assertEquals("问题23", ((TextView) questions.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_luntan_item_title)).getText().toString());
        // Takes the screen through its whole lifecycle before the next test starts.
        controller.pause().stop().destroy();
    }

    @Test
    public void menusUnlabelledThirdSkuEntryKeepsTheSkuAndTheHomeTitle() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNotNull(nextStarted(app));
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().post(new MessageEvent(1003, null));

        // Only two skus are seeded, so this third entry is expected to change nothing except
        // closing the menu.
        home.findViewById(R.id.tv_sku3).performClick();

        assertEquals(1, PreferenceUtils.getInt(home, "ssx_sku", 1));
        assertEquals("初级会计", ((TextView) home.findViewById(R.id.tv_main_title)).getText().toString());
        assertTrue(!home.slidingMenuLeft.isMenuShowing());
    }

    @Test
    public void newUserWelfareShowsOnceForAUser() throws Exception {
        // No splash is run first. The dialog is looked up by its "newuserWel" tag for up to 10 s;
        // if it never appears, dialog stays null and getView throws.
        HomeActivity_ first = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        DialogFragment dialog = null;
        for (long end = System.currentTimeMillis() + 10000; dialog == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (DialogFragment) first.getSupportFragmentManager().findFragmentByTag("newuserWel");
            Thread.sleep(100);
        }
        assertEquals("新人礼包", ((TextView) dialog.getView().findViewById(R.id.tv_welfare_title)).getText().toString());
        dialog.getView().findViewById(R.id.tv_welfare_get).performClick();
        // The welfare button tries to open online chat, and with none available here it only shows
        // a toast.
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());

        // A second home screen in the same process must not show the dialog again; the one-second
        // sleep and the idle give a late dialog time to appear before the null check.
        HomeActivity_ second = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("newuserWel"));
    }

    @Test
    public void examTypePickStoresTheSkuAndOpensHome() throws Exception {
        TeacherSelectSkuActivity_ activity = Robolectric.buildActivity(TeacherSelectSkuActivity_.class).setup().get();
        ListView skus = activity.findViewById(R.id.list_select_sku);
        // The sku list loads asynchronously, so this waits for the adapter to fill; position 1 is
        // skuId 2.
        for (long end = System.currentTimeMillis() + 10000; skus.getAdapter().getCount() == 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(2, skus.getAdapter().getCount());
        shadowOf(skus).performItemClick(1);
        assertEquals(2, PreferenceUtils.getInt(activity, "ssx_sku", 1));
        assertEquals("中级会计", PreferenceUtils.getString(activity, "ssx_skuName", ""));
        assertEquals(HomeActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A new process, started by the program (initApp initialises the forum library): no forum screen has synced yet. */
    @Test
    public void theHomesDailyExerciseOpensBeforeAnyForumScreen() throws Exception {
        // Added on top of setUp's seed: appType 9 with sku 3 maps to group 4, the id asserted at
        // the end.
        LocalServer.get().seed("{\"forumGroups\":[{\"appType\":9,\"skuId\":3,\"groupId\":4}]}");
        DeviceInfo2.setSkuId(app, 3);
        PrivacyManager.getInstance().initializer.runInitializer();
        KjbLibInitInfoDao.deleteAll(app);
        ActivityController<HomeActivity_> home = Robolectric.buildActivity(HomeActivity_.class).setup();
        // Drains every intent started while the home screen was set up, so the next
        // getNextStartedActivity returns the screen opened by the event below.
        while (shadowOf(app).getNextStartedActivity() != null) { }

        // Posting this string is what the home screen reacts to by starting CallWarFirstActivity.
        EventBus.getDefault().post("每日一练");
        ActivityController<CallWarFirstActivity> exercise =
                Robolectric.buildActivity(CallWarFirstActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertFalse(exercise.get().isFinishing());
        // the screen's own sync (the group of the app and sku) runs, then the group's papers are asked for
        ListView papers = exercise.get().findViewById(R.id.cw_first_listview);
        // The adapter is set only after the screen's sync and the papers request finish, so this
        // waits up to 10 s.
        for (long end = System.currentTimeMillis() + 10000; papers.getAdapter() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Group 4 comes from the seeded forum group, stored by the exercise screen's own sync.
        assertEquals(4, com.evdanix.duiba.kjb_lib.util.AppConfig.getGroupId(app));
        assertNotNull(papers.getAdapter());
        exercise.destroy();
        home.destroy();
    }
}
