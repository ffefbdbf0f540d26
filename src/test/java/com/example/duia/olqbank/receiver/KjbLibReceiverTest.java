package com.example.duia.olqbank.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.example.duia.offlineqbank.welcome.OlqbankWelcomeActivity;
import com.example.duia.olqbank.ui.user_centre.UmengFeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The forum's and the live SDK's broadcasts to the question bank's host. */
@RunWith(RobolectricTestRunner.class)
public class KjbLibReceiverTest {

    private static String opened(String action) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app.getPackageName() + action));
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theForumsRestartOpensTheWelcome() {
        assertEquals(OlqbankWelcomeActivity.class.getName(), opened(".kjb.restartApp"));
    }

    @Test
    public void theLiveRoomsFeedbackOpensTheFeedbackScreen() {
        assertEquals(UmengFeedBackActivity.class.getName(), opened(".living.receiverumeng"));
    }
}
