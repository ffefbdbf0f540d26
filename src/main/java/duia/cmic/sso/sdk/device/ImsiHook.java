/*
 * A Lancet proxy that replaces getSubscriberId call sites in woven code. Each call returns the
 * app's unique id and logs it.
 */
package duia.cmic.sso.sdk.device;

import android.telephony.TelephonyManager;
import android.util.Log;

import com.evdanix.unique_id.UniqueIdManager;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class ImsiHook {

    private ImsiHook() {
    }

    // Replaces TelephonyManager.getSubscriberId() with the app's own unique id
    @Proxy("getSubscriberId")
    @TargetClass("android.telephony.TelephonyManager")
    static String com_evdanix_qbankapp_HookActivityUtils_getIMSIProxy(TelephonyManager telephonyManager) {
        // The real getSubscriberId is never invoked, so no IMSI is read here.
        String imsi = UniqueIdManager.Companion.getInstance().getUniqueId();
        Log.e("HookActivityUtils","getIMSIProxy............................."+imsi);
        return imsi;
    }

}
