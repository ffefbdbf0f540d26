/*
 * Robolectric tests for EditInfoActivity against LocalServer, with users 7 and 8 seeded and user 7
 * logged in before each test. The save helper builds the activity, types a nickname and password,
 * taps the bar's right button and polls until the activity finishes or a toast appears. Tests then
 * compare the server's users row, the session name and the toast text. The logout test confirms
 * through the popup and checks the session and the activity's finish.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.evdanix.tool_core.helper.AppStateHelper;
import com.evdanix.tool_core.helper.UserSession;
import com.facebook.soloader.SoLoader;
import com.garvador.app.Tiiku.Duia.KJZ.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.LocalServer;

/** KJZ profile page: the user edits the nickname and password, or logs out. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {
    private LocalServer server;

    @Before
    public void setUp() {
        server = LocalServer.get().reset();
        // User 8's userName "wang" is the nickname another user already holds, used by the refusal
        // test.
        server.seed("{\"users\":[{\"id\":7,\"mobile\":\"13800000000\",\"userName\":\"li\",\"password\":\"old-pass\"},"
                + "{\"id\":8,\"mobile\":\"13900000000\",\"userName\":\"wang\",\"password\":\"x\"}]}");
        AppStateHelper.grantPermission();
        SoLoader.setInTestMode(); // Robolectric gives the app no native library folder
        // The session user 7 with name "li" matches the first seeded row, so success and refusal
        // both show in that row and in the session.
        UserSession.login(7, "tok", "13800000000", "li", "", 0);
    }

    /**
     * Returns the activity whatever the outcome; callers decide from isFinishing and the latest
     * toast.
     */
    private EditInfoActivity save(String name, String password) throws InterruptedException {
        EditInfoActivity activity = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(name);
        ((EditText) activity.findViewById(R.id.passwd)).setText(password);
        activity.findViewById(R.id.tv_bar_right).performClick();
        // The loop ends at the first of three things: the activity finishing, any toast, or 10 s;
        // it idles before sleeping so posted results are handled promptly.
        for (long end = System.currentTimeMillis() + 10000; !activity.isFinishing() && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void newNicknameAndPasswordAreSavedOnTheServerAndInTheSession() throws Exception {
        EditInfoActivity activity = save("li-new", "new-pass");
        assertTrue(activity.isFinishing());
        Map<String, Object> user = server.store().table("users").find("id", 7);
        assertEquals("li-new", user.get("userName"));
        assertEquals("new-pass", user.get("password"));
        assertEquals("li-new", UserSession.getUserName());
        // A fresh instance must prefill the nickname that was just saved.
        EditInfoActivity again = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        assertEquals("li-new", ((EditText) again.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void aNicknameTakenByAnotherUserIsRefused() throws Exception {
        EditInfoActivity activity = save("wang", "new-pass");
        assertEquals("昵称已被使用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After a refusal the session keeps the old name "li".
        assertEquals("li", UserSession.getUserName());
    }

    @Test
    public void aShortPasswordIsNotSent() throws Exception {
        // "123" is three characters, under the six the toast asks for, so the server row stays
        // "li".
        save("li-new", "123");
        assertEquals("请输入6位以上密码", ShadowToast.getTextOfLatestToast());
        assertEquals("li", server.store().table("users").find("id", 7).get("userName"));
    }

    @Test
    public void confirmingLogoutLogsOut() {
        EditInfoActivity activity = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        activity.findViewById(R.id.quit_bt).performClick();
        // The popup is read from the application's shadow, which records the latest popup window
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.pop_confirm_tv).performClick();
        assertFalse(UserSession.isLogin());
        assertTrue(activity.isFinishing());
    }
}
