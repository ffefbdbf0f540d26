/*
 * Drives the live-class tab, ZhiboFragment, inside a small host activity against a local server
 * seeded with lives. The tests check which rows the today and recent lists show, how their rows
 * look, what a tap or a booking does, and how the ad reacts to a VIP change. open prepares the app
 * state, seeds the server, attaches the fragment and polls the main looper until the wanted list
 * has its rows. The host records each jump the fragment asks for as a string, so a whole sequence
 * of taps is checked with one comparison. The setup and teardown keep SubscribeHelper's static
 * listeners from carrying fragments across tests.
 */
package com.evdanix.zhibo.zhibo;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.r_zhibo.config.LiveConfig;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.evdanix.qbankapp.R;
import com.evdanix.zhibo.bean.Msgdesc;
import com.evdanix.zhibo.bean.VideoList;
import com.evdanix.zhibo.helper.SubscribeHelper;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.xListView.XStickHeaderListView;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ZhiboFragmentTest {

    /**
     * The host implements the three jump callbacks the fragment calls. Each call appends a "kind
     * id" entry, so "[living r1, record r3]" records both the order and the target of the jumps.
     */
    public static class Host extends FragmentActivity implements ZhiboFragment.JumpLivingListener,
            ZhiboFragment.JumpRecordListener, ZhiboFragment.JumpWebMessageListener {
        final List<String> jumps = new ArrayList<>();

        public void jumpLiving(VideoList bean) {
            jumps.add("living " + bean.getLiveId());
        }

        public void jumpRecord(VideoList bean) {
            jumps.add("record " + bean.getLiveId());
        }

        public void jumpWebMessage(Msgdesc ad) {
            jumps.add("ad " + ad.getId());
        }
    }

    /**
     * The search starts at 1 because position 0 is the list header, as counted in open. It returns
     * the first row whose state matches and fails the test if no row does.
     */
    private static int rowOf(ListView list, int states) {
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (((VideoList) list.getAdapter().getItem(i)).getStates() == states) return i;
        }
        throw new AssertionError("no row in state " + states);
    }

    /**
     * The date uses the default time zone and the yyyy-MM-dd pattern. For example, plus 1 gives
     * tomorrow's date, which is what the day and startDate fields of a live need in order to fall
     * on a given day.
     */
    private static String day(int plus) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plus * 86400000L));
    }

    /**
     * The skuId is 4, matching SubscribeHelper.init(4, ...) in open. liveId is "r" followed by the
     * id, which is what the host's jump strings show. rightDate is the same day offset in epoch
     * milliseconds.
     */
    private static String live(int id, int plus, int states) {
        return "{\"skuId\":4,\"day\":\"" + day(plus) + "\",\"startDate\":\"" + day(plus) + "\",\"id\":" + id
                + ",\"rightDate\":\"" + (System.currentTimeMillis() + plus * 86400000L) + "\",\"liveId\":\"r" + id
                + "\",\"title\":\"课" + id + "\",\"states\":" + states + "}";
    }

    private ActivityController<Host> controller;

    /** The helper's listeners are static: tabs that other tests' hosts left open would hear this test's bookings. */
    @Before
    public void forgetTabsOfEarlierTests() throws Exception {
        Field listeners = SubscribeHelper.class.getDeclaredField("LISTENERS");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
    }

    /** The tabs leave the helper's listeners when their host goes, so later tests' bookings don't reach them. */
    @After
    public void closeHost() {
        // Destroying the host takes its fragment out of the helper's listeners. Without this, a
        // later test's booking would reach a fragment that no longer has a live view.
        if (controller != null) controller.destroy();
    }

    /** The live tab in its host on the seeded lives; waits for the list with this id to hold rows (with its header). */
    private ListView open(Host[] host, String lives, int listId, int rows) throws Exception {
        // Each step here has to run before the fragment is added. The fragment must see the
        // permission, an initialized Fresco, the seeded lives and the helper set to sku 4.
        AppStateHelper.grantPermission();
        Context app = RuntimeEnvironment.getApplication();
        // Test mode keeps SoLoader from loading native libraries, so Fresco.initialize can run on
        // the JVM.
        com.facebook.soloader.SoLoader.setInTestMode();
        Fresco.initialize(app);
        // reset clears whatever earlier tests stored on the shared server, so only these lives are
        // served.
        LocalServer.get().reset().seed("{\"lives\":[" + lives + "]}");
        SubscribeHelper.init(4, "release");
        controller = Robolectric.buildActivity(Host.class).setup();
        host[0] = controller.get();
        // commitNow attaches the fragment at once, so its views exist before the polling starts.
        host[0].getSupportFragmentManager().beginTransaction().add(android.R.id.content, ZhiboFragment.newInstance()).commitNow();
        ListView list = null;
        // The loop polls for up to about 15 seconds. Each pass idles the main looper so that
        // posted load results reach the adapter, and it stops once the adapter count reaches rows.
        for (int i = 0; i < 150 && (list == null || list.getAdapter() == null || list.getAdapter().getCount() < rows); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            XStickHeaderListView found = host[0].findViewById(listId);
            list = found == null ? null : found.getWrappedList();
        }
        // The count includes the header row. Three lives shown give 4.
        assertEquals(rows, list.getAdapter().getCount());
        return list;
    }

    @Test
    public void todaysClassesListAndARowOpensTheRoomOrTheReplayInTheHost() throws Exception {
        Host[] host = new Host[1];
        // Three sku-4 lives for today, in states 1, 0 and 2, plus one entry with skuId 5. An
        // expected count of 4 (the header and three rows) means the sku-5 entry is left out.
        ListView list = open(host, live(1, 0, 1) + "," + live(2, 0, 0) + "," + live(3, 0, 2)
                + ",{\"skuId\":5,\"day\":\"" + day(0) + "\",\"id\":4,\"states\":1}", R.id.today_lv, 4);

        // A state-1 row opens the live room in the host, a state-0 row only shows a toast, and a
        // state-2 row opens the replay.
        list.performItemClick(null, rowOf(list, 1), 0);
        // The pauses of over a second keep each tap apart from the one before. The expected jumps
        // and the toast rely on every tap being handled.
        Thread.sleep(1100);
        list.performItemClick(null, rowOf(list, 0), 0);
        assertEquals("稍后直播", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100);
        list.performItemClick(null, rowOf(list, 2), 0);
        // Only two jumps are recorded, because the state-0 tap gave a toast and no jump.
        assertEquals("[living r1, record r3]", host[0].jumps.toString());
    }

    @Test
    public void recentClassesRunDayByDayAndOnlyTheLastRowDropsItsDivider() throws Exception {
        // Two lives tomorrow and one the day after fill the recent list with a header and three
        // rows, so rows 1 and 3 are the first and the last.
        ListView list = open(new Host[1], live(5, 1, 0) + "," + live(6, 1, 0) + "," + live(7, 2, 0),
                R.id.explistview, 4);
        View first = list.getAdapter().getView(1, null, list);
        View last = list.getAdapter().getView(3, null, list);
        // The first row hides jin_xiayuan but keeps its divider. The last row shows jin_shangyuan
        // and hides its divider, so only the end of the list loses the divider.
        assertEquals(View.GONE, first.findViewById(R.id.jin_xiayuan).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.jinqi_divider).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.jin_shangyuan).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.jinqi_divider).getVisibility());
    }

    @Test
    public void aComingClassIsBookedFromTheRecentListAndALiveOneCannotBeCancelled() throws Exception {
        // Class 8 is still to come (state 0) and class 9 is live (state 1). Both are tomorrow, so
        // they show in the recent list with a header, which makes 3.
        ListView list = open(new Host[1], live(8, 1, 0) + "," + live(9, 1, 1), R.id.explistview, 3);
        // Tapping the state button inside a state-0 row books it, and success shows the booking
        // toast.
        list.getAdapter().getView(rowOf(list, 0), null, list).findViewById(R.id.jin_item_zhuangtai).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ssx_zhibo_yuyue_succsess),
                ShadowToast.getTextOfLatestToast());
        // The helper is queried with the live's numeric id as a string.
        assertEquals(true, SubscribeHelper.isSubscribed("8"));

        VideoList running = (VideoList) list.getAdapter().getItem(rowOf(list, 1));
        // The running class is booked first so that the toggle has a booking to try to remove. A
        // state-1 class answers CANNOT_CANCEL and keeps the booking.
        SubscribeHelper.subscribe(running);
        assertEquals(SubscribeHelper.CANNOT_CANCEL, SubscribeHelper.toggleSubscribe(running));
    }

    @Test
    public void aVipChangeFromTheHostReloadsTheAdThatOpensInTheHost() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The test starts as non-VIP so that the later switch to VIP is a change the fragment
        // reacts to.
        LiveConfig.setVip(app, false);
        Host[] host = new Host[1];
        open(host, live(1, 0, 1), R.id.today_lv, 2);
        View ad = host[0].findViewById(R.id.kuai_news_img_sdv);
        // The ad is seeded only after the tab has loaded, so the tab can only get it through a
        // reload.
        LocalServer.get().seed("{\"liveAds\":[{\"skuId\":4,\"id\":9,\"image\":\"ad.png\"}]}");
        ad.performClick();
        // The first tap happens before any reload, so no ad is loaded and nothing reaches the
        // host.
        assertEquals("[]", host[0].jumps.toString());

        // Switching to VIP should make the tab reload the ad. The loop keeps tapping for up to
        // about 15 seconds until the reloaded ad opens in the host as "ad 9".
        LiveConfig.setVip(app, true);
        for (int i = 0; i < 150 && host[0].jumps.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            ad.performClick();
        }
        assertEquals("[ad 9]", host[0].jumps.toString());
    }
}
