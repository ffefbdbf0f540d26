/*
 * Runs the forgotten-password flow against the local server. The number screen asks for a code,
 * and the check-code screen accepts the code the server stored. The new-password screen then
 * writes the password and leads to login. next() waits for whichever comes first, a started
 * activity or a toast, and each step's intent is handed to the following screen. Toasts are reset
 * between steps, so an old toast cannot end the next wait early.
 */
package com.example.duia.olqbank.ui.user_centre;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.SignedInUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** The forgotten password: the number's code (e-mail screen, check-code screen), then the new password. */
@RunWith(RobolectricTestRunner.class)
public class OlqbankEmailActivityTest {
    /**
     * Kept from seed() so the tests can read the codes and users tables directly.
     */
    private LocalServer server;

    @Before
    public void seed() {
        server = LocalServer.get().reset().seed("{\"olqbankUsers\":[{\"id\":7,\"username\":\"ann\",\"password\":\"secret1\","
                + "\"mobile\":\"13800000000\"}]}");
        // Signs in user 1 with no password, a different user from the seeded id 7 whose password
        // the flow resets.
        SignedInUser.signIn(1, "nobody", null);
    }

    /**
     * Polls up to 100 times at 100 ms and stops as soon as an intent is pending or any toast was
     * shown. The returned intent is consumed, and it is null when only a toast appeared.
     */
    private static Intent next(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100 && Shadows.shadowOf(activity).peekNextStartedActivity() == null
                && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Starts a fresh number screen, enters the number and taps next. It returns null when the
     * screen answered with a toast instead of moving on.
     */
    private static Intent sendCodeTo(String mobile) throws InterruptedException {
        OlqbankEmailActivity email = Robolectric.setupActivity(OlqbankEmailActivity_.class);
        ((EditText) email.findViewById(R.id.email)).setText(mobile);
        email.findViewById(R.id.forget_passwd_next).performClick();
        return next(email);
    }

    @Test
    public void theCheckedCodeSetsANewPassword() throws Exception {
        Intent toCheck = sendCodeTo("13800000000");
        assertEquals("13800000000", toCheck.getStringExtra("forget_pwd_email"));

        ShadowToast.reset();
        ActivityController<OlqbankCheckCodeActivity_> checkScreen = Robolectric.buildActivity(OlqbankCheckCodeActivity_.class, toCheck).setup();
        OlqbankCheckCodeActivity check = checkScreen.get();
        ((EditText) check.findViewById(R.id.checkCode)).setText((String) server.store().table("olqbankCodes").all().get(0).get("code"));
        check.findViewById(R.id.ok).performClick();
        Intent toNew = next(check);
        checkScreen.destroy(); // its resend countdown ticks on a Timer thread for 60 seconds
        assertEquals(OlqbankNewPswActivity.class.getName(), toNew.getComponent().getClassName());

        ShadowToast.reset();
        OlqbankNewPswActivity newPsw = Robolectric.buildActivity(OlqbankNewPswActivity.class, toNew).setup().get();
        ((EditText) newPsw.findViewById(R.id.new_passwd)).setText("secret9");
        ((EditText) newPsw.findViewById(R.id.new_passwd_repeat)).setText("secret9");
        newPsw.findViewById(R.id.new_passwd_txt).performClick();
        Intent toLogin = next(newPsw);

        assertEquals(OlqbankLoginActivity_.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("secret9", server.store().table("olqbankUsers").find("id", 7).get("password"));
    }

    @Test
    public void anotherNumberWithinTheResendWaitGetsItsOwnCode() throws Exception {
        // A second user with its own number is added, so two numbers ask for codes back to back.
        server.seed("{\"olqbankUsers\":[{\"id\":8,\"username\":\"bob\",\"password\":\"secret2\",\"mobile\":\"13800000001\"}]}");
        sendCodeTo("13800000000");
        ShadowToast.reset();

        // Asked right after the first number, within the resend wait. The second number must still
        // reach the check screen.
        Intent toCheck = sendCodeTo("13800000001");

        assertEquals("13800000001", toCheck.getStringExtra("forget_pwd_email"));
        // Exactly one code row for the second number shows that the earlier request neither
        // blocked it nor was reused.
        assertEquals(1, server.store().table("olqbankCodes").where("mobile", "13800000001").size());
    }

    @Test
    public void anUnregisteredNumberGetsNoCode() throws Exception {
        sendCodeTo("13900000000");

        assertEquals("手机号未注册", ShadowToast.getTextOfLatestToast());
        // No code row at all, so the refusal happens before anything is stored.
        assertEquals(0, server.store().table("olqbankCodes").all().size());
    }
}
