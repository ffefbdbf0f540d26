/*
 * Checks the profile-edit screen end to end against the local server. A user row is seeded, the
 * same user is signed in, and the screen is started and must show the stored name. Then a new name
 * and e-mail are typed and the right bar button is tapped. The test waits for the screen to finish
 * and checks both the server row and the in-memory session.
 */
package com.example.duia.olqbank.ui.user_centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.SignedInUser;
import com.example.duia.olqbank.session.UserSession;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OlabankEditInfoActivityTest {

    @Test
    public void aNewNameAndEmailAreSavedOnTheServerAndInTheSession() throws Exception {
        // reset() clears whatever earlier tests left on the shared server before the seed adds
        // user 7.
        LocalServer server = LocalServer.get().reset()
                .seed("{\"olqbankUsers\":[{\"id\":7,\"username\":\"ann\",\"password\":\"secret1\"}]}");
        SoLoader.setInTestMode();
        SignedInUser.signIn(7, "ann", "secret1");
        OlabankEditInfoActivity_ activity = Robolectric.setupActivity(OlabankEditInfoActivity_.class);
        assertEquals("ann", ((EditText) activity.findViewById(R.id.username)).getText().toString());

        ((EditText) activity.findViewById(R.id.username)).setText("annie");
        ((EditText) activity.findViewById(R.id.email)).setText("ann@mail.example");
        activity.findViewById(R.id.tv_right_bar).performClick();
        // Up to 100 rounds of 100 ms, about ten seconds. Each round runs the main looper, so
        // answers posted back from a request thread get handled before the next check.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(activity.isFinishing());
        // The server row is checked apart from the session, so a change kept only locally would
        // fail here.
        assertEquals("annie", server.store().table("olqbankUsers").find("id", 7).get("username"));
        assertEquals("annie", UserSession.getUser().getUsername());
        assertEquals("ann@mail.example", UserSession.getUser().getEmail());
    }
}
