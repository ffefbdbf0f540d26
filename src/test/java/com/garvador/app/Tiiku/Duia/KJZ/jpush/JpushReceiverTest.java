package com.garvador.app.Tiiku.Duia.KJZ.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evdanix.tool_core.helper.AppStateHelper;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.WebMessageShowActivity;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.HomeActivity_;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;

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
        PreferenceUtils.putInt(app, "ssx_sku", 2);
    }

    private Intent open(String extra) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void noticeOfThisSkuOpensItsPage() {
        Intent page = open("{\"sku\":2,\"content\":\"\",\"type\":\"1\",\"title\":\"考试通知\",\"image\":\"\",\"hasContent\":1,\"id\":9}");
        assertEquals(WebMessageShowActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(9, page.getIntExtra("htmlID", 0));
        assertEquals("考试通知", page.getStringExtra("title"));
    }

    @Test
    public void noticeOfAnotherSkuOrWithoutContentOpensHome() {
        Intent home = open("{\"sku\":3,\"content\":\"\",\"type\":\"1\",\"title\":\"t\",\"image\":\"\",\"hasContent\":1,\"id\":9}");
        assertEquals(HomeActivity_.class.getName(), home.getComponent().getClassName());
        home = open("{\"sku\":2,\"content\":\"\",\"type\":\"1\",\"title\":\"t\",\"image\":\"\",\"hasContent\":0,\"id\":9}");
        assertEquals(HomeActivity_.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void endedLiveNoticeOpensTheLiveList() {
        Intent list = open("{\"room\":\"r1\",\"startTime\":\"00:00\",\"endTime\":\"00:00\",\"className\":\"c\"}");
        assertEquals(HomeActivity_.class.getName(), list.getComponent().getClassName());
    }
}
