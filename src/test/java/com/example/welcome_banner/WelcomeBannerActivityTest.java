/*
 * Checks the startup banner screen. In the first test the banner definition comes from LocalServer
 * through WelcomeBanner.init, which fetches in the background, so the test polls shouldShowBanner
 * before opening the screen. In the second test the definition is written straight into the banner
 * preferences. The test class itself receives BannerClickEvent through this EventBus's onEvent
 * naming and records each event in posted.
 */
package com.example.welcome_banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.evdanix.tool_core.helper.AppStateHelper;
import com.facebook.drawee.backends.pipeline.Fresco;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeBannerActivityTest {

    /**
     * Filled only while this instance is registered on EventBus in the first test.
     */
    private final List<BannerClickEvent> posted = new ArrayList<>();

    /**
     * EventBus finds this handler by its public onEvent name and parameter type, so renaming it
     * would stop delivery.
     */
    public void onEvent(BannerClickEvent event) {
        posted.add(event);
    }

    @Test
    public void theAppsBannerShowsAndATapSendsItsTopicList() throws Exception {
        AppStateHelper.grantPermission();
        Context app = RuntimeEnvironment.getApplication();
        // Fresco loads native libraries through SoLoader, so test mode has to be set before
        // Fresco.initialize.
        com.facebook.soloader.SoLoader.setInTestMode();
        Fresco.initialize(app);
        // The banner's appType 9 is the same 9 passed to init below. toValue is a JSON string
        // nested inside the JSON, from which categoryId 12 is read on a tap.
        LocalServer.get().reset().seed("{\"welcomeBanners\":[{\"appType\":9,\"logoImg\":\"ad/start.png\","
                + "\"clickType\":3,\"toValue\":\"{\\\"categoryId\\\":12}\"}]}");
        WelcomeBanner.init(app, "release", 7, 9, false);
        // Polls up to 150 times at 100 ms, about 15 s. If the banner never becomes showable, the
        // screen has nothing to show and the assertions below fail.
        for (int i = 0; i < 150 && !BannerHelper.shouldShowBanner(app); i++) {
            Thread.sleep(100);
        }
        EventBus.getDefault().register(this);
        try {
            WelcomeBannerActivity activity = Robolectric.buildActivity(WelcomeBannerActivity.class).setup().get();
            // The skip label is preceded by the countdown number, so only its end is compared.
            assertTrue(activity.skipButton.getText().toString().endsWith("跳过"));
            assertTrue(activity.skipButton.hasOnClickListeners());
            activity.bannerImage.performClick();
            assertTrue(activity.isFinishing());
            assertEquals(3, posted.get(0).getType());
            assertEquals(12, posted.get(0).getCategoryId());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aCountDownSettingThatIsNoNumberShowsTheBannerForTheDefaultThreeSeconds() {
        AppStateHelper.grantPermission();
        Context app = RuntimeEnvironment.getApplication();
        com.facebook.soloader.SoLoader.setInTestMode();
        Fresco.initialize(app);
        // Writing the banner into preferences directly lets the screen show it without any server
        // fetch.
        WelcomeBanner.prefs(app).edit().putString(WelcomeBanner.KEY_BANNER, "{\"logoImg\":\"ad/start.png\",\"clickType\":1}").commit();
        // "5s" is not a number, so the countdown falls back to 3, which gives the label "3跳过".
        app.getSharedPreferences("online_config_params", Context.MODE_PRIVATE).edit().putString("welcome_banner_count_down", "5s").commit();
        ActivityController<WelcomeBannerActivity> banner = Robolectric.buildActivity(WelcomeBannerActivity.class).setup();
        assertEquals("3跳过", banner.get().skipButton.getText().toString());
        banner.destroy();
    }
}
