package com.example.duia.olqbank.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.example.duia.offlineqbank.welcome.OlqbankWelcomeActivity;
import com.example.duia.olqbank.ui.user_centre.UmengFeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The forum's and the live SDK's broadcasts to the question bank's host (KJZ's receiver takes the forum's too). */
@RunWith(RobolectricTestRunner.class)
public class KjbLibReceiverTest {

    private static String opened() {
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theForumsRestartOpensTheWelcome() {
        TopicNavigator.toMain(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        List<String> opened = new ArrayList<>();
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            opened.add(i.getComponent().getClassName());
        }
        assertTrue(opened.toString(), opened.contains(OlqbankWelcomeActivity.class.getName()));
    }

    @Test
    public void theLiveRoomsFeedbackOpensTheFeedbackScreen() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app.getPackageName() + ".living.receiverumeng"));
        assertEquals(UmengFeedBackActivity.class.getName(), opened());
    }
}
