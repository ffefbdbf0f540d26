/*
 * Follows a first start of the app: the welcome screen hands over to the subject picker and
 * finishes. Tapping a subject stores it in the session, counts a launch and opens the home screen
 * on that subject. Each screen is built from the intent that the screen before it started, so the
 * test walks the same path as the app. The title check reads the tiku fragment's view by child
 * position.
 */
package com.example.duia.offlineqbank.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.offlineqbank.R;
import com.example.duia.olqbank.SignedInUser;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.ui.OlqbankHomeActivity;
import com.example.duia.olqbank.ui.OlqbankHomeActivity_;
import com.example.duia.olqbank.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OlqbankWelcomeActivityTest {

    @Test
    public void theFirstStartPicksASubjectAndOpensHomeOnIt() throws Exception {
        LocalServer.get().reset();
        // The sign-in uses user 7 with a null password, so the start needs no login screen.
        SignedInUser.signIn(7, "ann", null);
        ActivityController<OlqbankWelcomeActivity> welcomeScreen = Robolectric.buildActivity(OlqbankWelcomeActivity.class).setup();
        OlqbankWelcomeActivity welcome = welcomeScreen.get();
        // Each pass sleeps 100 ms and runs one second of main-looper time, for at most 100 passes.
        // peek leaves the intent in place for the get that follows.
        for (int i = 0; i < 100 && Shadows.shadowOf(welcome).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        Intent toPicker = Shadows.shadowOf(welcome).getNextStartedActivity();
        assertEquals(OlqbankCYWelcomeSubjectActivity.class.getName(), toPicker.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        OlqbankCYWelcomeSubjectActivity picker = Robolectric.buildActivity(OlqbankCYWelcomeSubjectActivity.class, toPicker).setup().get();
        ListView subjects = picker.findViewById(R.id.lv_olqbankcy_subject);
        assertEquals(3, subjects.getAdapter().getCount());
        // Position 1 is the second of the three subjects, and its name becomes the session's
        // subject.
        subjects.performItemClick(null, 1, 1);

        assertEquals("财经法规", UserSession.getInstance().getSubjectName());
        // The launch counter under this key goes from 0 to 1 with the first pick.
        assertEquals(1, PrefUtils.getInt(picker, "sku_luncher_count_1", 0));
        Intent toHome = Shadows.shadowOf(picker).getNextStartedActivity();
        assertEquals(OlqbankHomeActivity_.class.getName(), toHome.getComponent().getClassName());

        ActivityController<OlqbankHomeActivity_> homeScreen = Robolectric.buildActivity(OlqbankHomeActivity_.class, toHome).setup();
        OlqbankHomeActivity home = homeScreen.get();
        ShadowLooper.idleMainLooper();
        assertTrue(home.fragmentTiku.isVisible());
        // The title is the first child of the first child of the fragment's root view. It joins
        // the subject and the session's difficulty with " · ".
        assertEquals("财经法规 · " + UserSession.getInstance().getDifficultyName(), ((TextView) ((ViewGroup) ((ViewGroup) home.fragmentTiku.getView()).getChildAt(0))
                .getChildAt(0)).getText().toString());
        // Both screens stay on the EventBus until destroyed; later tests' banner taps and posts must not reach them.
        homeScreen.destroy();
        welcomeScreen.destroy();
    }
}
