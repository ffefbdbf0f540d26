/*
 * Checks the register track built by XnTongjiUtils after init and setRegisterParams with SKU 9 and
 * user 42. The track is a JSON object whose track field is Base64 of a JSON payload. That payload
 * carries the SKU as skuCode, the user id and a 32-digit hex signature.
 */
package com.evdanix.xntongji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XnTongjiUtilsTest {

    @Test
    public void registerTrackCarriesTheRegisteredSkuAndASignature() {
        Context context = RuntimeEnvironment.getApplication();
        XnTongjiUtils.init(context, 1, 5, "official", false);
        XnTongjiUtils.setRegisterParams(context, 9, "home_page", "r_login", "", "42", "13800000000", "", 0, "", "");

        assertEquals(9, XnTongjiUtils.getSku(context));
        String track = XnTongjiUtils.createRegisterTrack(context, "register");
        String encoded = JSON.parseObject(track).getString("track");
        // The Base64 text is decoded with NO_WRAP, then parsed as JSON from the decoded bytes.
        JSONObject payload = JSON.parseObject(new String(Base64.decode(encoded, Base64.NO_WRAP)));
        assertEquals("9", payload.getString("skuCode"));
        assertEquals("42", payload.getString("userId"));
        // Only the signature's form, 32 hex digits, is checked, not its value.
        assertTrue(payload.getString("signature").matches("[0-9a-fA-F]{32}"));
    }
}
