package com.example.duia.olqbank.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.evdanix.living_sdk.living.LivingSDKActivity;
import com.example.duia.olqbank.AppResource;
import com.example.duia.olqbank.SignedInUser;
import com.example.duia.olqbank.ui.OlqbankHomeActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

/** A tapped live-class notice: into the room while the class is on, else home on the live tab. */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

    /** The screen of the given class that the tap started (KJZ's receiver takes the same broadcast). */
    private static Intent opened(String payload, Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, payload));
        ShadowLooper.idleMainLooper();
        ShadowApplication shadow = Shadows.shadowOf(app);
        for (Intent next = shadow.getNextStartedActivity(); next != null; next = shadow.getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return next;
        }
        return null;
    }

    @Test
    public void aNoticeOfAClassOnNowOpensItsRoomAndAnotherOpensHomeOnTheLiveTab() {
        SignedInUser.signIn(7, "ann", null);
        Intent room = opened("{\"room\":\"r42\",\"startTime\":\"00:00\",\"endTime\":\"24:00\",\"courseId\":3,\"teacherId\":9}",
                LivingSDKActivity.class);
        assertEquals("r42", room.getStringExtra("URL_ADDRESS"));
        assertEquals(9, room.getIntExtra("TEACHER_ID", 0));

        Intent home = opened("{\"room\":\"r42\",\"startTime\":\"00:00\",\"endTime\":\"00:00\",\"courseId\":3}",
                OlqbankHomeActivity_.class);
        assertEquals(AppResource.ResId.rb_zhibo, home.getIntExtra("current_tab", 0));
    }
}
