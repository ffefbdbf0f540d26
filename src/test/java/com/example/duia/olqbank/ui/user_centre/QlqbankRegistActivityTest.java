/*
 * Tests registration. open() resets the server, signs out, builds the screen and fills in name,
 * number and password, so each test only supplies a code through register(). The first test asks
 * for a code and reads it from the server. It expects the new user to be stored, signed in and
 * sent home with push bound. The second seeds a code for another number and expects a refusal and
 * no new user.
 */
package com.example.duia.olqbank.ui.user_centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.evdanix.kj.kjb.util.PreferenceHelper;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.SignedInUser;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.ui.OlqbankHomeActivity_;
import com.example.duia.olqbank.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class QlqbankRegistActivityTest {
    private LocalServer server;
    /**
     * The controller is kept so close() can destroy the screen.
     */
    private ActivityController<QlqbankRegistActivity_> screen;
    private QlqbankRegistActivity activity;

    @Before
    public void open() {
        server = LocalServer.get().reset();
        SignedInUser.nobody();
        screen = Robolectric.buildActivity(QlqbankRegistActivity_.class).setup();
        activity = screen.get();
        ((EditText) activity.findViewById(R.id.username)).setText("ann");
        ((EditText) activity.findViewById(R.id.email)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.passwd)).setText("secret1");
    }

    /** Destroying the screen stops its code countdown's Timer. */
    @After
    public void close() {
        screen.destroy();
    }

    /**
     * Types the code and taps register, then waits up to about ten seconds until an intent is
     * pending or a toast appears.
     */
    private void register(String code) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.code)).setText(code);
        activity.findViewById(R.id.regist_bt).performClick();
        for (int i = 0; i < 100 && Shadows.shadowOf(activity).peekNextStartedActivity() == null
                && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theCodeSentToTheNumberRegistersAndSignsIn() throws Exception {
        activity.findViewById(R.id.btn_get_code).performClick();
        // Waits for the code row without idling the looper.
        for (int i = 0; i < 100 && server.store().table("olqbankCodes").all().isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The get-code tap may show a toast; resetting keeps it from ending register()'s wait
        // before the registration answer arrives.
        ShadowToast.reset();
        register((String) server.store().table("olqbankCodes").all().get(0).get("code"));
        // register() can return on a toast alone, so this waits again, for the home intent only.
        for (int i = 0; i < 100 && Shadows.shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        Map<String, Object> stored = server.store().table("olqbankUsers").find("username", "ann");
        assertEquals("13800000000", stored.get("mobile"));
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(OlqbankHomeActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(PrefUtils.getBoolean(activity, "is_login", false));
        assertEquals("ann", UserSession.getUser().getUsername());
        assertEquals(true, new PreferenceHelper(activity).getMap("shareName").get("jpushAliasIsBind"));
    }

    @Test
    public void aCodeNotSentToTheNumberIsRefused() throws Exception {
        // The code exists but belongs to another number, so it must not register the number typed
        // in open().
        server.seed("{\"olqbankCodes\":[{\"mobile\":\"13900000000\",\"code\":\"123456\"}]}");
        register("123456");

        assertEquals("验证码已失效", ShadowToast.getTextOfLatestToast());
        // find returns null here, meaning no user with that name was created.
        assertNull(server.store().table("olqbankUsers").find("username", "ann"));
    }
}
