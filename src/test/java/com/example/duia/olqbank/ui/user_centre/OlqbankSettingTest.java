/*
 * Covers the settings screen: signing out through the confirmation popup, signing out with nobody
 * signed in, and uploading the log directory. open() prepares the libraries and the session before
 * the screen is created. The sign-out test then opens the forum post screen to check that a
 * signed-out user is sent to login instead of posting. The upload test writes a log file and polls
 * the server's uploads table.
 */
package com.example.duia.olqbank.ui.user_centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.bean.Users;
import com.example.duia.olqbank.ui.Olqbank_SendNewsActivity;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.utils.LogFileUtils;
import com.example.duia.olqbank.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Map;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OlqbankSettingTest {

    private OlqbankSetting_ open() {
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        Utils.init(RuntimeEnvironment.getApplication());
        // The session is initialised with the application before the screen starts, so it sees the
        // saved user, or none.
        UserSession.init(RuntimeEnvironment.getApplication());
        return Robolectric.setupActivity(OlqbankSetting_.class);
    }

    @Test
    public void signingOutForgetsTheUserAndTheForumPostsNoMoreUnderIt() {
        LocalServer.get().reset();
        Users user = new Users();
        user.setId(7);
        user.setUsername("ann");
        // Saved before open(), so the screen starts with a signed-in user.
        UserSession.save(user, RuntimeEnvironment.getApplication());
        OlqbankSetting_ activity = open();

        activity.findViewById(R.id.tv_setting_quit).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Sign-out happens only after the popup's confirm view is tapped.
        popup.getContentView().findViewById(R.id.pop_confirm_tv).performClick();

        assertNull(UserSession.getUser());
        assertFalse(PrefUtils.getBoolean(activity, "is_login", true));
        assertTrue(activity.isFinishing());

        // The post screen shows that no user remains for the forum to post under.
        Olqbank_SendNewsActivity send = Robolectric.setupActivity(Olqbank_SendNewsActivity.class);
        ((TextView) send.findViewById(R.id.notename)).setText("报名时间怎么查");
        ((TextView) send.findViewById(R.id.noteprescription)).setText("在哪个网站");
        send.findViewById(R.id.bar_right).performClick();
        Intent next = Shadows.shadowOf(send).getNextStartedActivity();
        // The ternary keeps a missing intent from throwing, so the failure message is shown
        // instead.
        assertEquals("the signed-out user is sent to the login", "duia.duiaapp.login.ui.userlogin.login.view.LoginActivity",
                next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void signingOutWithoutAUserOnlySaysSo() {
        OlqbankSetting_ activity = open();
        activity.findViewById(R.id.tv_setting_quit).performClick();
        // With no user, the quit tap shows only the not-signed-in toast.
        assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLogsAreSentToTheStorage() throws Exception {
        LocalServer server = LocalServer.get().reset();
        OlqbankSetting_ activity = open();
        // The log file is written into the same directory that LogFileUtils reports, so the upload
        // finds it.
        File dir = LogFileUtils.getLogDir(activity);
        dir.mkdirs();
        try (FileWriter log = new FileWriter(new File(dir, "today.log"))) {
            log.write("started");
        }

        activity.findViewById(R.id.rl_setting_log).performClick();

        List<Map<String, Object>> uploads = server.store().table("olqbankUploads").all();
        // Polls the uploads table up to 100 times, about ten seconds, without idling the looper.
        for (int i = 0; i < 100 && uploads.isEmpty(); i++) {
            Thread.sleep(100);
            uploads = server.store().table("olqbankUploads").all();
        }
        // Only the first upload's key is checked.
        assertEquals("duia-android/sampleObject.zip", uploads.get(0).get("key"));
    }
}
