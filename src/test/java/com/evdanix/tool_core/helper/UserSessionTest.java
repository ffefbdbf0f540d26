/*
 * Checks that what UserSession stores on login is read back through the qbank's UserInfoHelper:
 * user id, token and VIP status. VIP holds only while the device's current SKU from DeviceInfo2 is
 * in the VIP set. Logout sets the user id back to 0 and ends the VIP.
 */
package com.evdanix.tool_core.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.evdanix.qbank.api.UserInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import device.DeviceInfo2;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void loggedInUserAndSkuVipAreReadBackByTheQbankUntilLogout() {
        Context context = RuntimeEnvironment.getApplication();
        DeviceInfo2.setSkuId(context, 3);
        UserSession.login(7, "tk", "13800000000", "Ann", "", 0);
        // VIP SKUs are given as strings, while the device SKU set above is the int 3.
        UserSession.setVipSkus(Collections.singleton("3"));

        assertEquals(7, UserInfoHelper.INSTANCE.getUserId());
        assertEquals("tk", UserInfoHelper.INSTANCE.getUserToken());
        assertTrue(UserInfoHelper.INSTANCE.isVip());

        DeviceInfo2.setSkuId(context, 4);
        assertFalse("VIP of another project", UserInfoHelper.INSTANCE.isVip());

        // The SKU is set back to 3 before logout, so the final false from isVip comes from logout
        // and not from a SKU mismatch.
        DeviceInfo2.setSkuId(context, 3);
        UserSession.logout();
        assertEquals(0, UserInfoHelper.INSTANCE.getUserId());
        assertFalse(UserInfoHelper.INSTANCE.isVip());
    }
}
