/*
 * Robolectric tests of the pay screen against a local server that is reset and seeded with one
 * commodity before each test. Clicking the Alipay entry creates an order on that server, and the
 * test then waits for the toasts that report the order and the payment outcome. waitForToast pumps
 * the main looper because the order call answers off the main thread. The string passed to
 * PayTask.answer sets the payment result that the second test sees.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.facebook.soloader.SoLoader;
import com.garvador.app.Tiiku.Duia.KJZ.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private LocalServer server;

    @Before
    public void setUp() {
        // Resetting before seeding clears orders left by earlier tests, so the single-order check
        // at the end counts only this click.
        server = LocalServer.get().reset();
        server.seed("{\"commodities\":[{\"id\":2876,\"name\":\"会计证VIP\",\"description\":\"全科\"}]}");
        AppStateHelper.grantPermission();
        SoLoader.setInTestMode(); // Robolectric gives the app no native library folder
    }

    private boolean waitForToast(String text) throws InterruptedException {
        // Polls for up to 10 s and idles the main looper on each 20 ms pass so posted callbacks
        // can show their toasts. The final check means a toast that never appears yields false
        // rather than a hang.
        for (long end = System.currentTimeMillis() + 10000; !ShadowToast.showedToast(text) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ShadowToast.showedToast(text);
    }

    @Test
    public void alipayOrderIsCreatedAndStaysUnpaid() throws Exception {
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        activity.findViewById(R.id.zfb).performClick();
        // Order creation is reported first; with no canned answer set, the payment step that
        // follows ends in the failure toast.
        assertTrue(waitForToast("成功"));
        assertTrue(waitForToast("支付失败"));
        // The order stays on the server although payment failed, so exactly one row is expected.
        List<Map<String, Object>> orders = server.store().table("orders").all();
        assertEquals(1, orders.size());
        assertEquals("7201054", orders.get(0).get("userId"));
    }

    @Test
    public void alipaySuccessIsReported() throws Exception {
        // Set before the activity is built and clicked, so the payment started by the click gets a
        // resultStatus of 9000 and reports success.
        PayTask.answer("resultStatus={9000};memo={};result={}");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        activity.findViewById(R.id.zfb).performClick();
        assertTrue(waitForToast("支付成功"));
    }
}
