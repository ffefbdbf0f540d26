/*
 * Hosts MeFragment in a bare FragmentActivity against a local server seeded with one user, today's
 * learning on two skus, one post by that user and one unread reply to it. When logged in, the tab
 * shows the user's name and registration line, marks today in the week row, lights the reply dot
 * and offers "view all". As a tourist, it shows the login prompt with no dot, and tapping the
 * header starts the login screen. setUp seeds the server before the host exists, so the fragment's
 * first requests see the rows.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.tool_core.helper.AppStateHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import duia.duiaapp.login.core.helper.LoginHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.net.LoginApi;
import server.LocalServer;

/** The older home's Me tab (MeFragment): the user, this week's learning, unread forum replies and the user's posts. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    private FragmentActivity host;

    @Before
    public void setUp() {
        // Learning rows use today's date, so they always fall in the current week.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The registration time in milliseconds, stored on the seeded user and formatted back into
        // the header line.
        long registered = new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01", new java.text.ParsePosition(0)).getTime();
        // Today holds 12 on sku 1 and 3 on sku 2; the reply to user 9 has read 0, which makes it
        // unread.
        LocalServer.get().reset().seed("{\"users\":[{\"id\":9,\"mobile\":\"13800000000\",\"userName\":\"li\",\"password\":\"pw\","
                + "\"registDate\":" + registered + "}],\"learnDays\":[{\"userId\":9,\"skuId\":1,\"date\":\"" + today + "\",\"num\":12},"
                + "{\"userId\":9,\"skuId\":2,\"date\":\"" + today + "\",\"num\":3}],"
                + "\"forumTopics\":[{\"id\":3,\"userId\":9,\"title\":\"分录怎么记\"}],"
                + "\"forumReplies\":[{\"id\":1,\"topicId\":3,\"userId\":5,\"toUserId\":9,\"appType\":0,\"content\":\"看书\",\"read\":0}]}");
        AppStateHelper.grantPermission();
        SoLoader.setInTestMode();
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // The tab works on sku 1, the sku of the 12 learning row.
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "ssx_sku", 1);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private View show() {
        MeFragment me = MeFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        return me.getView();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.call());
    }

    @Test
    public void showsTheUserTheDaysLearnedThisWeekTheUnreadRepliesAndTheirPosts() throws Exception {
        // Logs in through the login API against the seeded user, and blockingFirst waits for the
        // reply. loginSuccess stores the user before the tab is shown, so the tab sees a logged-in
        // user.
        UserInfoEntity user = LoginApi.Factory.get().loginByPassword("13800000000", "pw").blockingFirst().resInfo;
        LoginHelper.getInstance().loginSuccess(host, user);
        View view = show();
        assertEquals("li", ((TextView) view.findViewById(R.id.click_log)).getText().toString());
        assertEquals("2024年03月01日,我们相识", ((TextView) view.findViewById(R.id.center_desc)).getText().toString());
        int[] days = {R.id.tv_monday, R.id.tv_tuesday, R.id.tv_wendsday, R.id.tv_thirdsday, R.id.tv_firyday,
                R.id.tv_saturday, R.id.tv_sunday};
        // DAY_OF_WEEK counts Sunday as 1 through Saturday as 7, so (d + 5) % 7 gives Monday 2 → 0,
        // Saturday 7 → 5 and Sunday 1 → 6, matching the Monday-first array.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday first
        waitFor(() -> view.findViewById(days[today]).isSelected());
        // (today + 1) % 7 wraps Sunday to Monday; only today may be marked.
        assertFalse(view.findViewById(days[(today + 1) % 7]).isSelected());
        waitFor(() -> view.findViewById(R.id.reply_reddot).getVisibility() == View.VISIBLE);
        // the user has a post: "view all" shows
        waitFor(() -> view.findViewById(R.id.rl_lookall).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTouristIsAskedToLogInAndGetsNoRedDot() throws Exception {
        // No login in this test, so the tab shows the tourist state.
        View view = show();
        assertEquals("点击登录", ((TextView) view.findViewById(R.id.click_log)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.reply_reddot).getVisibility());
        view.findViewById(R.id.rl_log).performClick();
        // peek leaves the intent in place, so the next line's getNextStartedActivity reads the
        // same one.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
