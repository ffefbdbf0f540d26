/*
 * Exercises sign-in against the local server, which holds one user with a mobile number and one
 * without. logIn() drives the login screen and waits until it finishes, shows a toast or starts
 * another screen. The tests then read the login flag, the session user or the next intent. A user
 * without a mobile goes through the profile-completion screen, which must get a code, bind the
 * number and sign the user in. The last test wipes both sessions' static fields to imitate a
 * restart and checks that a forum post still carries the signed-in user's id.
 */
package com.example.duia.olqbank.ui.user_centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.evdanix.privacyguide.PrivacyManager;

import com.evdanix.kj.kjb.util.PreferenceHelper;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.SignedInUser;
import com.example.duia.olqbank.bean.Users;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.ui.Olqbank_SendNewsActivity;
import com.example.duia.olqbank.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OlqbankLoginActivityTest {

    @Before
    public void seed() {
        LocalServer.get().reset().seed("{\"olqbankUsers\":[{\"id\":7,\"username\":\"ann\",\"password\":\"secret1\","
                + "\"mobile\":\"13800000000\",\"registDate\":\"2016-03-01\"},{\"id\":8,\"username\":\"bob\",\"password\":\"secret2\"}]}");
        // Each test starts signed out, so the login flag and the session come only from the flow
        // under test.
        SignedInUser.nobody();
    }

    /** Signs in through the login screen (account and password), as a user does. */
    static OlqbankLoginActivity logIn(String account, String password) throws InterruptedException {
        // Also called from OlqbankUserCentreTest. The returned activity may be finishing, showing
        // a toast or holding a pending intent, and callers tell these apart.
        OlqbankLoginActivity activity = Robolectric.setupActivity(OlqbankLoginActivity_.class);
        ((EditText) activity.findViewById(R.id.email)).setText(account);
        ((EditText) activity.findViewById(R.id.passwd)).setText(password);
        activity.findViewById(R.id.login_bt).performClick();
        // The three exits match the three outcomes: success finishes, a refusal toasts, and a
        // missing mobile starts the completion screen. Otherwise about ten seconds pass.
        for (int i = 0; i < 100 && !activity.isFinishing() && ShadowToast.getTextOfLatestToast() == null
                && Shadows.shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void theMobileNumberAndPasswordSignTheUserIn() throws Exception {
        // The mobile number is accepted as the account name for user 7.
        OlqbankLoginActivity activity = logIn("13800000000", "secret1");

        assertTrue(activity.isFinishing());
        assertTrue(PrefUtils.getBoolean(activity, "is_login", false));
        Users user = UserSession.getUser();
        assertEquals(7, user.getId());
        assertEquals("secret1", user.getPassword());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        OlqbankLoginActivity activity = logIn("13800000000", "secret2");

        // A wrong password must leave the screen open and the login flag unset.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(PrefUtils.getBoolean(activity, "is_login", false));
    }

    @Test
    public void aUserWithoutMobileCompletesTheProfileAndIsThenSignedIn() throws Exception {
        OlqbankLoginActivity activity = logIn("bob", "secret2");

        // The user is handed over as a Serializable extra, and the login flag stays false until
        // the profile is complete.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PerfectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bob", ((Users) next.getSerializableExtra("userInfo")).getUsername());
        assertFalse(PrefUtils.getBoolean(activity, "is_login", false));

        PerfectActivity perfect = Robolectric.buildActivity(PerfectActivity.class, next).setup().get();
        assertEquals("bob", ((EditText) perfect.findViewById(R.id.perfect_name)).getText().toString());
        ((EditText) perfect.findViewById(R.id.perfect_mobile)).setText("13900000000");
        perfect.findViewById(R.id.bt_getcode_p).performClick();
        server.Store store = LocalServer.get().store();
        // This wait polls the codes table without idling the looper. The first row is the code for
        // the new number, because the table was empty after reset.
        for (int i = 0; i < 100 && store.table("olqbankCodes").all().isEmpty(); i++) Thread.sleep(100);
        ((EditText) perfect.findViewById(R.id.perfect_mobilecode)).setText((String) store.table("olqbankCodes").all().get(0).get("code"));
        ((EditText) perfect.findViewById(R.id.perfect_pass)).setText("secret9");
        perfect.findViewById(R.id.tv_bar_right).performClick();
        for (int i = 0; i < 100 && !perfect.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("13900000000", store.table("olqbankUsers").find("id", 8).get("mobile"));
        assertTrue(PrefUtils.getBoolean(perfect, "is_login", false));
        assertEquals(8, UserSession.getUser().getId());
        // After completion, the jpushAliasIsBind entry in the shareName map is expected to be
        // true.
        assertEquals(true, new PreferenceHelper(perfect).getMap("shareName").get("jpushAliasIsBind"));
        assertEquals("com.example.duia.olqbank.ui.OlqbankHomeActivity_",
                Shadows.shadowOf(perfect).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignedInUserStillPostsToTheForumAfterTheProgramRestarts() throws Exception {
        logIn("13800000000", "secret1");
        // a new process: the two sessions' statics are back to their defaults, then the program starts
        for (Class<?> session : new Class<?>[]{UserSession.class, com.evdanix.kj.kjb.api.UserSession.class}) {
            // Every static field is cleared, ints to 0 and all others to null. These classes must
            // therefore hold no static of another primitive type, or set() throws.
            for (Field field : session.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == int.class ? 0 : null);
                }
            }
        }
        // Runs the startup initializer that a fresh process would run; the sessions must be
        // rebuilt from stored data for the post below to succeed.
        PrivacyManager.getInstance().initializer.runInitializer();

        Olqbank_SendNewsActivity send = Robolectric.setupActivity(Olqbank_SendNewsActivity.class);
        ((EditText) send.findViewById(R.id.notename)).setText("报名时间怎么查");
        ((EditText) send.findViewById(R.id.noteprescription)).setText("在哪个网站");
        send.findViewById(R.id.bar_right).performClick();
        // Null means the restarted user was not redirected to login.
        assertEquals(null, Shadows.shadowOf(send).getNextStartedActivity());
        // the screen's answer ("发布成功", then it closes) is awaited here, not only the stored topic: left in flight,
        // its toast would reach the next test's login wait
        for (int i = 0; i < 100 && !send.isFinishing(); i++) {
            // The looper is idled so the screen's answer is handled in this test.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        List<Map<String, Object>> topics = LocalServer.get().store().table("forumTopics").all();
        // String.valueOf makes the check hold whether the stored id is a number or text.
        assertEquals("7", String.valueOf(topics.get(0).get("userId")));
        assertEquals("报名时间怎么查", topics.get(0).get("title"));
    }
}
