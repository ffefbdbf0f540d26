/*
 * Checks the screen that binds a mobile number to the signed-in user. A code is requested for the
 * number, read back from the server's olqbankCodes table and submitted. On success the screen
 * finishes, saves User_mobile locally and the server's user row gains the number. With a wrong
 * code, the screen shows a toast, stays open and leaves the server row without a mobile.
 */
package com.example.duia.olqbank.ui.user_centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.SignedInUser;
import com.facebook.soloader.SoLoader;
import com.example.duia.olqbank.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class CheckMobileActivityTest {

    @Test
    public void theCodeSentToTheNumberBindsItToTheUser() throws Exception {
        // User 7 is seeded with no mobile, so any mobile found later was written by this flow.
        LocalServer server = LocalServer.get().reset().seed("{\"olqbankUsers\":[{\"id\":7,\"username\":\"ann\"}]}");
        SoLoader.setInTestMode();
        SignedInUser.signIn(7, "ann", null);
        CheckMobileActivity activity = Robolectric.setupActivity(CheckMobileActivity.class);
        // The name field is pre-filled with the signed-in user's username.
        assertEquals("ann", ((EditText) activity.findViewById(R.id.perfect_name)).getText().toString());

        ((EditText) activity.findViewById(R.id.perfect_mobile)).setText("13800000000");
        activity.findViewById(R.id.bt_getcode).performClick();
        // This loop polls the server store and does not idle the looper, because it only waits for
        // the code request to reach the server.
        for (int i = 0; i < 100 && server.store().table("olqbankCodes").all().isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The code is read back from the store, so the test does not depend on how the server
        // generates it.
        String code = (String) server.store().table("olqbankCodes").all().get(0).get("code");
        ((EditText) activity.findViewById(R.id.perfect_pass)).setText(code);
        activity.findViewById(R.id.bt_startstudy).performClick();
        // A successful bind ends with the screen finishing, so the loop waits for isFinishing.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(activity.isFinishing());
        assertEquals("13800000000", PrefUtils.getString(activity, "User_mobile", null));
        Map<String, Object> stored = server.store().table("olqbankUsers").find("id", 7);
        assertEquals("13800000000", stored.get("mobile"));
    }

    @Test
    public void aWrongCodeLeavesTheNumberUnbound() throws Exception {
        // The seeded code is 123456 while 654321 is typed below, so the check must fail; no code
        // request is made in this test.
        LocalServer server = LocalServer.get().reset().seed("{\"olqbankUsers\":[{\"id\":7,\"username\":\"ann\"}],"
                + "\"olqbankCodes\":[{\"mobile\":\"13800000000\",\"code\":\"123456\"}]}");
        SoLoader.setInTestMode();
        SignedInUser.signIn(7, "ann", null);
        CheckMobileActivity activity = Robolectric.setupActivity(CheckMobileActivity.class);

        ((EditText) activity.findViewById(R.id.perfect_mobile)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.perfect_pass)).setText("654321");
        activity.findViewById(R.id.bt_startstudy).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        // The error toast appears, the screen stays open, and the user row on the server still has
        // no mobile.
        assertEquals("手机号验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(server.store().table("olqbankUsers").find("id", 7).get("mobile"));
    }
}
