/*
 * Receives JPush broadcasts and routes each push by intent action: an opened notification posts a
 * CloseSLBean close event and passes the custom JSON extra to handleNotificationOpened, while a
 * newly received notification passes the same JSON to showLivingDialog. Both paths first check the
 * "pageFlag" field (startReplyPage or buildReplyIntent) for the reply page. Otherwise they try to
 * read the JSON as an ordinary message with sku, type and hasContent fields. When that strict read
 * throws, they treat it as a live-class notice with room and HH:mm time fields. isAppInForeground
 * chooses between starting one activity and rebuilding a task rooted at HomeActivity_, and the
 * "livingDialogShow" preference persists between broadcasts to hold back repeat live prompts.
 */
package com.garvador.app.Tiiku.Duia.KJZ.jpush;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.evdanix.duiba.kjb_lib.activity.ReplyMyActivity;
import com.evdanix.xn.XnChat;
import com.evdanix.zhibo.bean.VideoList;
import com.lidroid.xutils.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.LivingDialogActivity;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.WebMessageShowActivity;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.HomeActivity_;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.garvador.app.Tiiku.Duia.KJZ.bean.CloseSLBean;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.DialogUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.StringCheckUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.LiveUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:极光推送通知
 */
public class JpushReceiver extends BroadcastReceiver {
    /**
     * Log tag used only by the pageFlag log line in startReplyPage.
     */
    String tag =JpushReceiver.class.getSimpleName();

    /**
     * Looked up lazily on the first onReceive that finds it null, then reused while this receiver
     * instance lives.
     */
    private NotificationManager notificationManager;

    /**
     * The pageFlag value in the push JSON that selects the reply page. Both startReplyPage and
     * buildReplyIntent compare against it, and they treat pageFlag 0 as "not a reply push"; 0 is
     * also what optInt yields when the key is missing or not numeric.
     */
    private int targetPageFlag = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Extras can be null, so bundleToString and both action branches check for it before
        // reading.
        Bundle bundle = intent.getExtras();
        LogUtils.e("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // The opened and received checks are separate ifs, but one action string can match at most
        // one of them.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtils.e("[MyReceiver] 用户点击打开了通知");

            // Posted before any routing and regardless of the extras, so subscribers hear about
            // every opened notification even when nothing is launched.
            CloseSLBean closeSLBean=new CloseSLBean();
            closeSLBean.setClose(true);
            EventBus.getDefault().post(closeSLBean);

            //打开自定义的Activity
            if (bundle != null) {
                // EXTRA_EXTRA carries the custom JSON payload; a missing or empty value means
                // there is nothing to route.
                String myValue = bundle.getString(JPushInterface.EXTRA_EXTRA);
                if(!TextUtils.isEmpty(myValue)){
                    handleNotificationOpened(context,myValue);
                }
            }else {
                LogUtils.e("[MyReceiver] 用户点击打开了通知");
            }
        }

        // On plain receipt nothing is launched except, possibly, the live-class prompt decided in
        // showLivingDialog.
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            //直播通知
            if (bundle != null) {
                // The same custom JSON as in the opened branch; showLivingDialog decides from its
                // fields whether this is a live notice.
                String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
                if (!TextUtils.isEmpty(extraJson)) {
                    //解析数据
                    showLivingDialog(context, extraJson);
                }
            }
        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        // Returns an empty string for a null bundle. The notification id and connection-change
        // keys are read with their own typed getters, because Bundle.getString yields null for a
        // value that is not a String.
        StringBuilder sb = new StringBuilder();
        if (bundle == null) {
            return sb.toString();
        }
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        LogUtils.e("MyReceiver极光推送sb.toString():"+sb.toString());
        return sb.toString();
    }
    //点击通知后跳转到特定页面
    private void handleNotificationOpened(Context context, String extra) {
        // A non-null intent means pageFlag matched and the app is in the foreground; it is started
        // only for a logged-in user, and the method returns either way so no other routing runs.
        Intent intent = startReplyPage(context, extra);
        if (intent != null) {
            if (LoginUtils.isLogin()) {
                context.startActivity(intent);
            }
            return;
        }

        try {
            //判断这个通知是不是这个sku的
            if (!TextUtils.isEmpty(extra)) {
                // getInt and getString throw JSONException on a missing key, so a payload lacking
                // any of these seven fields jumps to the catch and is handled as a live notice.
                // For example, {"room":"r1","startTime":"19:00","endTime":"21:00"} has no "sku"
                // and goes to handleLiveNotice.
                JSONObject myValue_json =  NBSJSONObjectInstrumentation.init(extra);
                int sku = myValue_json.getInt("sku");
                String content = myValue_json.getString("content");
                String type = myValue_json.getString("type");
                String title = myValue_json.getString("title");
                String imgurl = myValue_json.getString("image");
                int hasContent = myValue_json.getInt("hasContent");
                int id = myValue_json.getInt("id");
                // Since && binds tighter than ||, this reads as (stored sku differs and sku is not
                // 0) or hasContent is not 1. With stored sku 1 (the default), a push with sku 3
                // and hasContent 1 goes home; sku 0 or sku 1 with hasContent 1 falls through to
                // the type checks; hasContent 0 goes home whatever the sku.
                if (PreferenceUtils.getInt(context, "ssx_sku", 1) != sku && sku != 0 || hasContent != 1) {
                    //不是这个sku的通知（sku==0的全都推送到）或没有内容：跳转到首页
                    Intent intent_home = new Intent(context, HomeActivity_.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                    // activity and cannot start one into an existing task.
                    intent_home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent_home);
                } else if (type != null && type.contains("3")) {
                    //打开弹窗=推送消息，前台，后台都需要分别处理
                    if (StringCheckUtils.isValid(content)) {
                        // Only the last flag passed to the dialog helper differs between
                        // foreground and background.
                        if (isAppInForeground(context)) {
                            DialogUtils.showDialog(context, "", content, false);
                        } else {//显示dialog
                            DialogUtils.showDialog(context, "", content, true);
                        }
                    }
                } else if (type != null && type.contains("4")) {
                    //显示dialog
                    if (StringCheckUtils.isValid(content)) {
                        if (isAppInForeground(context)) {
                            // The stored sku is passed as a string, with 1 as the default when
                            // none is saved.
                            DialogUtils.showMessageDialog(context, content,false,"" + PreferenceUtils.getInt(context,
                                    "ssx_sku", 1));
                        } else {//显示dialog
                            DialogUtils.showMessageDialog(context, content, true, "" + PreferenceUtils.getInt(context,
                                    "ssx_sku", 1));
                        }
                    }
                } else if (type != null && type.contains("1")) {
                    // The types are tested with contains in the order 3, 4, 1, 2, 5, so a type
                    // string holding several digits takes the first branch that matches; a type
                    // with none of them does nothing. Type 1 opens the web page by id alone.
                    Intent intent_inner = new Intent(context, WebMessageShowActivity.class);
                    intent_inner.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent_inner.putExtra("title", title);
                    intent_inner.putExtra("htmlID", id);
                    intent_inner.putExtra("sku", sku);
                    intent_inner.putExtra("imgurl", imgurl);
                    intent_inner.putExtra("msgType", type);
                    if (isAppInForeground(context)) {
                        context.startActivity(intent_inner);
                    } else {
                        // In the background, makeRestartActivityTask clears and restarts a task
                        // rooted at HomeActivity_ and stacks the message page on top, so Back
                        // lands on the home screen.
                        context.startActivities(new Intent[]{Intent
                                        .makeRestartActivityTask(new ComponentName(context,
                                                HomeActivity_.class)),
                                intent_inner});
                    }
                } else if (type != null && type.contains("2")) {
                    // Type 2 is the same as type 1 except that content is also sent as "htmlUrl".
                    Intent intent_inner = new Intent(context, WebMessageShowActivity.class);
                    intent_inner.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent_inner.putExtra("title", title);
                    intent_inner.putExtra("htmlID", id);
                    intent_inner.putExtra("htmlUrl", content);
                    intent_inner.putExtra("sku", sku);
                    intent_inner.putExtra("imgurl", imgurl);
                    intent_inner.putExtra("msgType", type);
                    if (isAppInForeground(context)) {
                        context.startActivity(intent_inner);
                    } else {
                        context.startActivities(new Intent[]{Intent
                                        .makeRestartActivityTask(new ComponentName(context,
                                                HomeActivity_.class)),
                                intent_inner});
                    }
                } else if (type != null && type.contains("5")) {
                    //用户开始咨询（小能）
                    String c_xn_faceToFaceConsult ="other";
                    // The consult is recorded with a session serial number, counted as an
                    // analytics event, tracked and flagged in "xnisask" before the chat starts, so
                    // these records exist even if the chat screen fails to open.
                    String c_sessionId=LoginUtils.getSerialNumber();
                    LoginUtils.saveXnPosition(c_xn_faceToFaceConsult,"c_xn_message",c_sessionId);
                    MobclickAgent.onEvent(context,"Importantnotice_xiaoneng","重要通知（配小能）咨询");
                    //小能
                    XnChat.setChatType(0);
                    LoginUtils.trackConsult(0,"报班咨询",c_xn_faceToFaceConsult,"c_xn_message",c_sessionId);
                    PreferenceUtils.putInt(AppContextHelper.getContext(),"xnisask",1);//该用户已咨询
                    XnChat.startChat(context);
                }
            }
        } catch (Exception e) {
            // Any exception here, including from an activity start, falls back to reading the same
            // payload as a live notice.
            LogUtils.e("Unexpected: extras is not a valid json", e);
            //通知（极光）
            handleLiveNotice(context, extra);
        }
    }

    /**
     * 通知（极光）
     *
     * @param context
     * @param extraJson
     */
    private void handleLiveNotice(Context context, String extraJson) {
        // optString and optInt turn missing fields into "" or 0 instead of throwing, so only JSON
        // that cannot be parsed at all returns early.
        LogUtils.e("MyReceiver极光推送extras:"+extraJson);
        String startTime;
        String endTime;
        String room;
        String className;
        int courseId;
        int teacherId;
        int operatorCompany;//cc
        String ccRoomId;
        try {
            JSONObject extra = NBSJSONObjectInstrumentation.init(extraJson);
            startTime = extra.optString("startTime");
            endTime = extra.optString("endTime");
            room = extra.optString("room");
            className = extra.optString("className");
            courseId = extra.optInt("courseId");
            teacherId = extra.optInt("teacherId");
            operatorCompany = extra.optInt("operatorCompany");//cc

            ccRoomId=extra.optString("ccRoomId");//cc
            LogUtils.e("推送--------startTime："+startTime+"，endTime："+endTime
            +"，room："+room+"，courseId："+courseId+"，teacherId："+teacherId+" className："+className);


        } catch (Exception e) {
            LogUtils.e("Unexpected: extras is not a valid json", e);
            return;
        }
        // Routing needs either a room or a cc room id; with both empty the notice is dropped.
        if (!TextUtils.isEmpty(room)||!TextUtils.isEmpty(ccRoomId)) {
            // Formatting the current time as HH:mm and parsing it back drops the date, so now,
            // start and end all fall on the same base day and compare as minutes of the day. With
            // now 19:30, start 19:00 and end 21:00 the user enters the live room; at 18:59 or at
            // 21:00 they get the home screen. An empty or malformed time raises ParseException,
            // which is caught, and nothing is opened.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date date = new Date();
            try {

                String currentTime = sdf.format(date);//当前时间
                LogUtils.e("MyReceiver推送:currentTime:" + currentTime +"+++startTime"+startTime
                + "+++endTime"+endTime);
                Date cutrrentTime_date = sdf.parse(currentTime);
                Date startTime_date = sdf.parse(startTime);
                Date endTime_date = sdf.parse(endTime);

                long cutrrentTime_long = cutrrentTime_date.getTime();
                long startTime_long = startTime_date.getTime();
                long endTime_long = endTime_date.getTime();


                // Before the start and after the end both open the home screen the same way; only
                // the window in between enters the room.
                if (cutrrentTime_long < startTime_long) {
                    //未开始：列表
                    Intent intent = new Intent(context, HomeActivity_.class);//直播列表：首页的直播课表
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (isAppInForeground(context)) {
                        context.startActivity(intent);
                    } else {
                        context.startActivities(new Intent[]{Intent
                                        .makeRestartActivityTask(new ComponentName(context,
                                                HomeActivity_.class)),
                                intent});
                    }

                } else if ((cutrrentTime_long >= startTime_long) && (cutrrentTime_long < endTime_long)) {
                    //直播中：进入直播间
                    VideoList liveBean=new VideoList();
                    // The VideoList gets both room ids and the operator company, so
                    // LiveUtils.jumpToLive has the fields for either room kind; the sku name comes
                    // from preferences.
                    liveBean.setStartTime(startTime);
                    liveBean.setEndTime(endTime);
                    liveBean.setTeacherId(teacherId);
                    liveBean.setLiveId(room);
                    liveBean.setId(courseId);
                    liveBean.setTitle(className);
                    liveBean.setSkuName(PreferenceUtils.getString(context, "ssx_skuName", ""));

                    //cc
                    liveBean.setOperatorCompany(operatorCompany);
                    liveBean.setCcliveId(ccRoomId);

                    LiveUtils.jumpToLive(context,liveBean);//直播
                } else if (cutrrentTime_long >= endTime_long) {
                    //已结束：列表
                    Intent intent = new Intent(context, HomeActivity_.class);//直播列表：首页的直播课表
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (isAppInForeground(context)) {
                        context.startActivity(intent);
                    } else {
                        context.startActivities(new Intent[]{Intent
                                        .makeRestartActivityTask(new ComponentName(context,
                                                HomeActivity_.class)),
                                intent});
                    }
                }
            } catch (ParseException e) {
                // A parse failure only prints the stack trace, so the tap opens nothing.
                e.printStackTrace();
            }

        }
    }

    /**
     * 跳转到报班回复界面
     */
    private Intent startReplyPage(Context context, String openValue) {
        // A non-zero pageFlag other than targetPageFlag gives null. For the target flag in the
        // foreground it returns a ReplyMyActivity intent for the caller to start. In the
        // background it starts HomeActivity_ plus ReplyMyActivity itself and returns null.
        try {
            JSONObject openObjet = NBSJSONObjectInstrumentation.init(openValue);
            int pageFlag = openObjet.optInt("pageFlag");
            Log.i(tag, "pageFlag == " + pageFlag);

            if (pageFlag == 0) {
                return null;
            }
            if (pageFlag == targetPageFlag) {
                //用户点击打开了通知
                if (isAppInForeground(context)) {
                    Intent intentHomeActivity = new Intent(context, ReplyMyActivity.class);
                    intentHomeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    return intentHomeActivity;

                } else {//app未开启：先启动首页，再打开报班回复
                    Intent intentHomeActivity = new Intent(context, ReplyMyActivity.class);
                    intentHomeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivities(new Intent[]{Intent
                                    .makeRestartActivityTask(new ComponentName(context, HomeActivity_.class)),
                            intentHomeActivity});
                    return null;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断程序是否在前台运行
     *
     * @param context
     * @return
     */
    public static boolean isAppInForeground(Context context) {
        // Only the process named exactly like the package counts, so extra processes with a
        // ":suffix" name are ignored, and only IMPORTANCE_FOREGROUND qualifies, not visible or
        // service importance.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        // The app counts as in the foreground when its main process has foreground importance.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as background.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (packageName.equals(process.processName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取应用当前运行的Activity
     */
    private static String getTopActivityName(Context context) {
        // getRunningTasks(1) returns at most one task, the most recent; on recent Android versions
        // it lists only the caller's own tasks.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager
                .getRunningTasks(1);
        // This takes the first running task; with no running task there is no top activity.
        if (runningTasks == null || runningTasks.isEmpty()) {
            // An empty string never equals the activity names showLivingDialog compares against.
            return "";
        }
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
        ComponentName topActivity = runningTaskInfo.topActivity;
        String classname = topActivity.getClassName();
        return classname;
    }

    private void showLivingDialog(Context context, String extra) {
        // The intent is used only as a marker: non-null means a reply push in the foreground, and
        // nothing is shown on receipt.
        Intent intent = buildReplyIntent(context, extra);
        if (intent == null) {//不是报班回复
            try {
                //只校验普通通知的字段；字段缺失时按直播通知处理
                if (!TextUtils.isEmpty(extra)) {
                    // A successful strict read means an ordinary message, which does nothing on
                    // receipt; only a thrown exception moves on to the live-notice parsing in the
                    // catch.
                    JSONObject myValue_json = NBSJSONObjectInstrumentation.init(extra);
                    myValue_json.getInt("sku");
                    myValue_json.getString("title");
                    myValue_json.getInt("hasContent");
                    myValue_json.getInt("id");
                }
            }catch (Exception e)
            {
            //直播
            String startTime;
            String endTime;
            String room;
            String className;
            int courseId;
            int teacherId;
            String ccRoomId;
            String operatorCompany ;
            try {
                // Unlike handleLiveNotice, ccRoomId and operatorCompany are read with getString,
                // so a payload lacking either one returns without a prompt. org.json's getString
                // also accepts a numeric operatorCompany by converting it to text.
                JSONObject liveObject = NBSJSONObjectInstrumentation.init(extra);
                startTime = liveObject.optString("startTime");
                endTime = liveObject.optString("endTime");
                room = liveObject.optString("room");
                className = liveObject.optString("className");
                courseId = liveObject.optInt("courseId");
                teacherId = liveObject.optInt("teacherId");
                liveObject.optString("urlId");
                ccRoomId=liveObject.getString("ccRoomId");
                operatorCompany=liveObject.getString("operatorCompany");//cc
                LogUtils.e("推送--------startTime："+startTime+"，endTime："+endTime
                        +"，room："+room+"，courseId："+courseId+"，teacherId："+teacherId);

            } catch (Exception e1) {
                return;
            }

            // Only the plain room id is checked here; a notice with just a cc room id shows no
            // prompt.
            if (!TextUtils.isEmpty(room)) {
                Log.e("jpushReceiver", " getRunningActivityName:" + getTopActivityName(context));
                // The prompt needs three things: the "livingDialogShow" flag still false, none of
                // the five listed screens on top, and the app in the foreground. The flag is set
                // to true just before launching, and this class never sets it back to false.
                if (!PreferenceUtils.getBoolean(context, "livingDialogShow", false)//是否已经显示了
                        && !getTopActivityName(context).equals("com.evdanix.living_sdk.living.LivingSDKActivity")
                        && !getTopActivityName(context).equals("com.garvador.app.Tiiku.Duia.KJZ.activity.main.WelcomeActivity")
                        && !getTopActivityName(context).equals("com.garvador.app.Tiiku.Duia.KJZ.activity.main.AccountingSkuActivity")
                        && !getTopActivityName(context).equals("com.garvador.app.Tiiku.Duia.KJZ.activity.main.TeacherSelectSkuActivity")
                        && !getTopActivityName(context).equals("com.garvador.app.Tiiku.Duia.KJZ.activity.main.SelectExamTypeactivity")) {// 不在启动页
                    //在前台运行才显示dialog
                    if (isAppInForeground(context)) {//判断是否在前台运行
                        PreferenceUtils.putBoolean(context, "livingDialogShow", true);//告知dialog已经显示了

                        VideoList info = new VideoList();
                        info.setTitle(className);
                        info.setStartTime(startTime);
                        info.setEndTime(endTime);
                        info.setLiveId(room);
                        info.setId(courseId);

                        //cc
                        info.setCcliveId(ccRoomId);

                        // operatorCompany is converted to an int only when non-empty; otherwise
                        // the VideoList keeps its own default.
                        if(!TextUtils.isEmpty(operatorCompany)){
                            info.setOperatorCompany(Integer.valueOf(operatorCompany));
                        }

                        // LivingDialogActivity receives the whole VideoList under the "info"
                        // extra, and FLAG_ACTIVITY_NEW_TASK is needed because the start comes from
                        // a receiver context.
                        Intent intent_living = new Intent(context, LivingDialogActivity.class);//进入dialog
                        intent_living.putExtra("info", info);
                        intent_living.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent_living);
                    }
                }
            }
        }
        }
    }

    /**
     * 构建跳转intent，包括报班回复
     */
    private Intent buildReplyIntent(Context context, String openValue) {
        // Applies the same pageFlag test as startReplyPage but launches nothing. It returns an
        // intent only for the target flag while the app is in the foreground, and null in every
        // other case, including malformed JSON.
        try {
            JSONObject openObjet = NBSJSONObjectInstrumentation.init(openValue);
            int pageFlag = openObjet.optInt("pageFlag");

            if (pageFlag == 0) {
                return null;
            }

            //用户点击打开了通知（跳转到报班回复）
            if (pageFlag == targetPageFlag) {
                if (isAppInForeground(context)) {
                    Intent intentHomeActivity = new Intent(context, ReplyMyActivity.class);
                    intentHomeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    return intentHomeActivity;

                } else {//app未开启
                    Intent intentHomeActivity = new Intent(context, ReplyMyActivity.class);
                    intentHomeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
