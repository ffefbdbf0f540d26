/*
 * Each call builds a new intent and sends it at once. setPackage limits delivery to receivers in
 * this app's package, and a null location still arrives as a null "location" extra.
 */
package duia.living.sdk.core.helper.jump;

import android.content.Context;
import android.content.Intent;

/**
 * 直播间发往应用的广播：只发给本应用，由 LivingBroadcastReceive 转成 duia.living.outside.* 交给宿主。
 */
public class LivingBroadcastElement {

    /**
     * @param action   duia.jump.* / duia.living.* / duia.share.* 之一
     * @param location 触发的位置(统计用)，放在 extra "location"
     */
    public static void sendBroadcast(Context context, String action, String location) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("location", location);
        context.sendBroadcast(intent);
    }
}
