/*
 * Covers the red envelope page in its two modes. open seeds LocalServer with APP and SKU replaced
 * by this build's app type and sku id, and logs in user 7. It starts the page through
 * IntegralAExportHelper and builds it from the captured intent. It waits until both activity
 * answers have been applied before returning. The first test seeds a started activity with one
 * packet and checks that a tap claims it for user 7. The second seeds a ticket activity costing 50
 * points against an 80-point balance and checks that the exchange leaves 30 points, a ticket row
 * and the page in open mode.
 */
package com.evdanix.integral.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evdanix.integral.R;
import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.tool_core.helper.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.BooleanSupplier;

import app.common.AppConfig;
import device.DeviceInfo2;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeActivityTest {

    /**
     * Sleeps, then idles the main looper, for up to 10 s; on timeout it returns without failing
     * and leaves that to the asserts.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private RedEnvelopeActivity open(String seed) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The placeholders keep the seeded activity matching whatever app type and sku id this
        // build reports, so the seed holds when those values differ.
        LocalServer.get().reset().seed(seed.replace("APP", "" + AppConfig.getAppType())
                .replace("SKU", "" + DeviceInfo2.getSkuId(app)));
        UserSession.login(7, "t", "13800000000", "小明", "", 0);
        IntegralAExportHelper.getInstance().jumpToRedEnvelopeActivity(false);
        Intent started = shadowOf(app).getNextStartedActivity();
        RedEnvelopeActivity activity = Robolectric.buildActivity(RedEnvelopeActivity.class, started).setup().get();
        // the page asks for the activity on create and again on resume; both answers are taken, one task at a time,
        // before a test taps (a late one would put a page that has just exchanged back into ticket mode). When both
        // came in during setup, only one change is seen: then the wait ends after 3 s with nothing left on its way.
        waitFor(() -> activity.currentState != activity.STATE_EMPTY);
        Object last = activity.activityEntity;
        int answers = 1;
        // Counts changes of activityEntity by reference. The first answer is the one the wait
        // above saw, so the loop ends on a second change or after 3 s.
        for (long end = System.currentTimeMillis() + 3000; answers < 2 && System.currentTimeMillis() < end; ) {
            // runOneTask handles one posted task per round, so each answer is applied and seen on
            // its own; with an empty queue it sleeps 10 ms to give a background answer time to
            // arrive.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
            if (activity.activityEntity != last) {
                last = activity.activityEntity;
                answers++;
            }
        }
        return activity;
    }

    @Test
    public void startedActivityRobsAnEnvelope() throws Exception {
        RedEnvelopeActivity activity = open("{\"redEnvelopeActivities\":[{\"id\":3,\"appType\":APP,\"skuId\":SKU,"
                + "\"executeStartTime\":1000,\"packetNum\":1,\"conversionStatus\":0,\"useIntegralNum\":50}],"
                + "\"redEnvelopePackets\":[{\"activityId\":3,\"money\":\"8.88\"}]}");
        // With executeStartTime 1000 the start lies long in the past, and the page is in
        // STATE_ENDED before any tap; the open button still claims a packet in this state.
        assertEquals(activity.STATE_ENDED, activity.currentState);
        activity.findViewById(R.id.tv_open_red_btn).performClick();
        // The packet row is read once and then watched for userId, which the server fills in on
        // the same map when the packet is claimed.
        Map<String, Object> packet = LocalServer.get().store().table("redEnvelopePackets").all().get(0);
        waitFor(() -> packet.get("userId") != null);
        assertEquals("7", String.valueOf(packet.get("userId")));
    }

    @Test
    public void ticketActivityShowsTheExchangeRowAndChargesPoints() throws Exception {
        RedEnvelopeActivity activity = open("{\"redEnvelopeActivities\":[{\"id\":4,\"appType\":APP,\"skuId\":SKU,"
                + "\"executeStartTime\":1000,\"conversionStatus\":1,\"useIntegralNum\":50}],"
                + "\"integralAccounts\":[{\"userId\":7,\"integral\":80}]}");
        // conversionStatus 1 makes this a ticket activity, so the page starts outside open mode
        // and shows the exchange row.
        assertEquals(false, activity.openMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_change_ticket).getVisibility());
        activity.findViewById(R.id.rl_change_ticket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click builds exchangeDialog, and the idle above lets it show before its confirm
        // button is looked up.
        activity.exchangeDialog.getDialog().findViewById(R.id.intg_dialog_sure).performClick();
        waitFor(() -> activity.openMode);
        assertEquals(true, activity.openMode);
        Map<String, Object> account = LocalServer.get().store().table("integralAccounts").all().get(0);
        // 80 points less the 50 in useIntegralNum leaves 30, stored as a number and compared as
        // text.
        assertEquals("30", String.valueOf(account.get("integral")));
        assertNotNull(LocalServer.get().store().table("redEnvelopeTickets").find("userId", "7"));
    }
}
