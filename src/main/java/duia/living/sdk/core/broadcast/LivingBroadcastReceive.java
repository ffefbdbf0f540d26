/*
 * Forwards a fixed set of SDK actions to the host app. Each recognised action is rewritten to a
 * matching "duia.living.outside" action, limited to the app's own package, and sent again through
 * BroadcastHelper. Null intents, empty actions and unrecognised actions are dropped without being
 * resent.
 */
package duia.living.sdk.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import broadcast.BroadcastHelper;

import com.evdanix.tool_core.helper.AppContextHelper;

import duia.living.sdk.core.helper.common.LoggerHelper;

public class LivingBroadcastReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intentOutside) {
        if (intentOutside == null) return;
        if (TextUtils.isEmpty(intentOutside.getAction())) return;
        // The received intent object itself is forwarded, so these extras and any others travel
        // with it unchanged.
        String showType = intentOutside.getStringExtra("show_Type");
        String screenType = intentOutside.getStringExtra("screen_Type");
        String locationType = intentOutside.getStringExtra("location");
        String action;
        switch (intentOutside.getAction()) {
            //登录跳转
            case "duia.jump.LOGIN":
                LoggerHelper.e("onReceive>>[context, intent]>>livingLogin", "", false, "直播>>" + "行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                action = "duia.living.outside.JUMP_LOGIN";
                break;
            case "duia.living.LWATCHTIME":
                action = "duia.living.outside.WATCH_LTIME";
                break;
            case "duia.living.RWATCHTIME":
                action = "duia.living.outside.WATCH_RTIME";
                break;
            case "to.balance":
                action = "duia.living.outside.BALANCE";
                break;
            case "duia.living.CURRICULUM":
                action = "duia.living.outside.CURRICULUM";
                break;
            case "duia.living.SCORE":
                action = "duia.living.outside.SCORE";
                break;
            case "duia.jump.REGISTER":
                action = "duia.living.outside.JUMP_REGISTER";
                break;
            case "duia.jump.CONSULTATION":
                action = "duia.living.outside.JUMP_CONSULTATION";
                break;
            case "duia.jump.REPORT":
                action = "duia.living.outside.lreport";
                break;
            //分享
            case "duia.share.WECHAT":
                action = "duia.living.outside.SHARE_WECHAT";
                break;
            case "duia.share.FRIENDCIRCLE":
                action = "duia.living.outside.SHARE_FRIENDCIRCLE";
                break;
            case "duia.share.sina":
                action = "duia.living.outside.SHARE_SINA";
                break;
            case "duia.share.QQ":
                action = "duia.living.outside.SHARE_QQ";
                break;
            // Any action outside this list, including the rewritten outside actions, is dropped
            // here, so nothing is sent again.
            default:
                return;
        }
        // The received intent is changed in place rather than copied. Setting the package limits
        // delivery to receivers in this app.
        intentOutside.setAction(action);
        intentOutside.setPackage(context.getPackageName());
        BroadcastHelper.getInstance(AppContextHelper.getContext()).sendBroadcast(intentOutside);
    }
}
