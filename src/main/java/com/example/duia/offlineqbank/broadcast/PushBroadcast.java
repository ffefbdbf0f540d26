/*
 * Handles JPush broadcasts. When the user opens a notification, buildJumpIntent parses the JSON in
 * the notification's extra field. For the reply page it returns an intent, and onReceive starts
 * it. For a message with content it starts the web message page itself and returns null. If the
 * app is not in the foreground, that page is launched on top of a freshly restarted home activity,
 * so Back leads home. A PushHelper holding the current user is rebuilt on every broadcast.
 */
package com.example.duia.offlineqbank.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.evdanix.duiba.kjb_lib.activity.ReplyMyActivity;
import com.evdanix.duiba.kjb_lib.KjbUserHelper;
import com.example.duia.olqbank.utils.PushHelper;
import com.example.duia.olqbank.ui.OlqbankHomeActivity_;
import com.example.duia.olqbank.ui.OlqbankWebMessageShowActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *用户收到推送消息之后对消息的处理
 */
public class PushBroadcast extends BroadcastReceiver{

    /**
     * Recreated on each onReceive call and given the current user from KjbUserHelper.
     */
    PushHelper helper;
    /**
     * pageFlag value in the push JSON that selects the reply page. Any other value takes the
     * message path, including a missing key, for which optInt yields 0.
     */
    private int replyPageFlag = 1;
    private int typeFlag = 2;
    private boolean enabled = true;
    String tag;
    public PushBroadcast() {
        tag = PushBroadcast.class.getSimpleName();
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        helper = new PushHelper(context);
        helper.setUser(KjbUserHelper.getUser(context));
        // Only the notification-opened action is acted on; every other JPush action falls through
        // with nothing done.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.i(tag, "ACTION_NOTIFICATION_OPENED");

            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                Log.i(tag, "extra == " + extra);
                // A null or empty extra carries no jump target, so no activity is started.
                if (!TextUtils.isEmpty(extra)) {
                    // Null comes back when the JSON failed to parse, when the message has no
                    // content to show, or when the target was already started inside
                    // buildJumpIntent.
                    Intent intentControl = buildJumpIntent(context, extra);
                    if (intentControl!=null){
                        context.startActivity(intentControl);
                    }
                }
            }
        }

    }

    private Intent buildJumpIntent(Context context,String extraString) {
        Intent intent = null;
        Log.i(tag, "intentControl == ");
        try {
            // A JSONException from here or from any get call below is caught, and the method
            // returns null, because no intent is assigned before the last throwing call in either
            // branch.
            JSONObject jsonObject = new JSONObject(extraString);
            int pageFlag = jsonObject.optInt("pageFlag");
            jsonObject.optInt("appType");
            Log.i(tag, "pageFlag == " + pageFlag);
            if (pageFlag != 0 && pageFlag == replyPageFlag) {

                intent = new Intent(context, ReplyMyActivity.class);
                // A receiver context has no task of its own, so NEW_TASK is needed to start an
                // activity from it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            } else {
                // Each get call throws if its key is missing, which aborts the jump. Example:
                // {"sku":1,"title":"t","image":"","hasContent":1,"id":42} opens the message page
                // with htmlID 42.
                int sku = jsonObject.getInt("sku");
                String title = jsonObject.getString("title");
                jsonObject.getString("image");
                int hasContent = jsonObject.getInt("hasContent");
                int htmlID = jsonObject.getInt("id");

                // A hasContent other than 1 leaves intent null, so nothing is opened.
                if (hasContent==1){
                     intent = new Intent(context, OlqbankWebMessageShowActivity.class);
                    //必须有单独的mainActivity来做跳转
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("title",title);
                    intent.putExtra("htmlID",htmlID);
                    intent.putExtra("sku",sku);
                    intent.putExtra("source","咨询");
                    // In the foreground the page opens over the existing stack. Otherwise
                    // startActivities makes the restarted home activity the task root and puts the
                    // message page above it.
                    if (isAppInForeground(context)) {
                        context.startActivity(intent);
                    } else {
                        Intent mainIntent = Intent.makeRestartActivityTask(new ComponentName(context, OlqbankHomeActivity_.class));
                        Intent[] intents = {mainIntent, intent};
                        context.startActivities(intents);
                    }
                    // The activity was already started here, so returning null keeps onReceive
                    // from starting it a second time.
                    intent = null;
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * 判断app是否在前台运行
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        // A null or empty process list counts as not in the foreground.
        if (processInfos == null || processInfos.isEmpty()) return false;
        // The app counts as being in front when its main process has foreground importance.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(info.processName)) return true;
        }
        return false;
    }

}
