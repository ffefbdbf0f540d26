/*
 * Tests the user centre screen, which is always built through open() so that close() can destroy
 * it after each test. It shows the signed-in user's name and registration line, and offers login
 * when nobody is signed in. It also switches the push binding flag through the settings row, and
 * the flag's expected state depends on how the user was signed in.
 */
package com.example.duia.olqbank.ui.user_centre;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.evdanix.kj.kjb.util.PreferenceHelper;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.SignedInUser;
import com.example.duia.olqbank.bean.Users;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.utils.UserInfoUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OlqbankUserCentreTest {
    /**
     * Null until open() runs, and close() skips destroying in that case.
     */
    private ActivityController<OlqbankUserCentre_> screen;

    private OlqbankUserCentre open() {
        screen = Robolectric.buildActivity(OlqbankUserCentre_.class).setup();
        return screen.get();
    }

    /** The screen takes every EventBus event on the main thread until destroyed: it must not outlive the test. */
    @After
    public void close() {
        if (screen != null) screen.destroy();
    }

    @Test
    public void theSignedInUserIsShown() {
        Users ann = SignedInUser.signIn(7, "ann", "secret1");
        ann.setRegistDate("2016-03-01");
        UserSession.save(ann, RuntimeEnvironment.getApplication());
        OlqbankUserCentre centre = open();

        assertEquals("ann", ((TextView) centre.findViewById(R.id.tv_usercenter_name)).getText().toString());
        // The saved registration date is shown followed by a fixed suffix.
        assertEquals("2016-03-01,我们邂逅", ((TextView) centre.findViewById(R.id.tv_regist_date)).getText().toString());
        assertEquals(View.GONE, centre.findViewById(R.id.ll_center_no_login).getVisibility());
    }

    @Test
    public void aUserSignedInAtTheLoginScreenTurnsTheBoundPushOff() throws Exception {
        LocalServer.get().reset().seed("{\"olqbankUsers\":[{\"id\":7,\"username\":\"ann\",\"password\":\"secret1\",\"mobile\":\"13800000000\"}]}");
        SignedInUser.nobody();
        // Signs in through the real login screen, unlike the other tests, which call SignedInUser
        // directly.
        OlqbankLoginActivityTest.logIn("13800000000", "secret1");
        OlqbankUserCentre centre = open();

        centre.findViewById(R.id.rl_centre_setting).performClick();
        // After a login-screen sign-in, the first tap leaves the flag false, the opposite of the
        // next test.
        assertEquals(false, new PreferenceHelper(centre).getMap("shareName").get("jpushAliasIsBind"));
        // Saving a profile change must not set the flag back to true.
        UserInfoUtils.saveUserInfo(centre, 7, "ann2", null); // a profile edit keeps push off
        assertEquals(false, new PreferenceHelper(centre).getMap("shareName").get("jpushAliasIsBind"));
    }

    @Test
    public void theFirstTapOnThePushRowTurnsPushOn() {
        SignedInUser.signIn(7, "ann", "secret1");
        OlqbankUserCentre centre = open();

        centre.findViewById(R.id.rl_centre_setting).performClick();
        // With a user signed in directly, one tap sets the flag true.
        assertEquals(true, new PreferenceHelper(centre).getMap("shareName").get("jpushAliasIsBind"));
    }

    @Test
    public void nobodySignedInIsOfferedTheLogin() {
        SignedInUser.signIn(7, "ann", null);
        // Logging out after signing in leaves no user, so the no-login row is offered.
        UserSession.logout(RuntimeEnvironment.getApplication());
        OlqbankUserCentre centre = open();

        centre.findViewById(R.id.ll_center_no_login).performClick();
        assertEquals(OlqbankLoginActivity_.class.getName(),
                Shadows.shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }
}
