package com.example.duia.offlineqbank.broadcast;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.example.duia.olqbank.ui.OlqbankWebMessageShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushBroadcastTest {

    @Test
    public void aTappedNoticeOpensIt() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"sku\":1,\"title\":\"考试通知\",\"image\":\"\",\"hasContent\":1,\"id\":5}"));
        ShadowLooper.idleMainLooper();

        Intent notice = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(OlqbankWebMessageShowActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(5, notice.getIntExtra("htmlID", 0));
    }
}
