/*
 * Delivers the host's actions and checks which activity each one starts. It reads the class name
 * of the next start that Robolectric recorded for the application.
 */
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

/** The forum's and the live SDK's broadcasts to the question bank's host (KJZ's receiver takes the forum's in the program). */
@RunWith(RobolectricTestRunner.class)
public class KjbLibReceiverTest {

    /**
     * Runs pending main-looper work first, so a start the receiver posted has happened. Each call
     * consumes one recorded start. If nothing started, getNextStartedActivity gives null and this
     * throws.
     */
    private static String opened() {
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theForumsRestartOpensTheWelcomeAndItsLoginTheLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // Actions are the app's package name plus a suffix. Here the receiver is called directly,
        // first with .kjb.restartApp and then with .kjb.login.
        new KjbLibReceiver().onReceive(app, new Intent(app.getPackageName() + ".kjb.restartApp"));
        assertEquals(OlqbankWelcomeActivity.class.getName(), opened());
        new KjbLibReceiver().onReceive(app, new Intent(app.getPackageName() + ".kjb.login"));
        assertEquals(com.example.duia.olqbank.ui.user_centre.OlqbankLoginActivity_.class.getName(), opened());
    }

    @Test
    public void theLiveRoomsFeedbackOpensTheFeedbackScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // This one goes through sendBroadcast, so it also checks that some receiver in the app
        // takes .living.receiverumeng.
        app.sendBroadcast(new Intent(app.getPackageName() + ".living.receiverumeng"));
        assertEquals(UmengFeedBackActivity.class.getName(), opened());
    }
}
