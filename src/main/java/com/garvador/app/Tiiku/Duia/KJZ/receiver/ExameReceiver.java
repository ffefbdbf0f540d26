/*
 * Shows a reminder notification when the app's own exam-reminder broadcast arrives, choosing the
 * variant by the "exame" extra ("30", "60" or "100"). onReceive stores the context and the chosen
 * text in fields, then calls one of three show methods that read those fields, so the fields must
 * be set before the show call. Each branch logs an analytics event and prefers the online
 * parameter text over a bundled string. It then posts the notification with id 1 and records the
 * current time under "time" in the "exame" preferences.
 */
package com.garvador.app.Tiiku.Duia.KJZ.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.HomeActivity_;
import com.garvador.app.Tiiku.Duia.KJZ.constant.ReceiverActions;
import com.umeng.analytics.MobclickAgent;

/**
 * Description:  广播接收机
 */

public class ExameReceiver extends BroadcastReceiver {

    /**
     * Text for the next notification, set in onReceive just before a show method reads it.
     */
    private String notificationText;
    /**
     * Context of the current broadcast, kept so the show methods and the preference write can use
     * it without a parameter.
     */
    private Context context;
    /**
     * Value of the "exame" extra; anything other than "30", "60" or "100", including null, matches
     * no branch and nothing happens.
     */
    private String exameType;

    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;
        exameType = intent.getStringExtra("exame");
        // Only the action built from the package name plus ReceiverActions.actionSuffix is
        // handled, so any other action is ignored.
        if ((context.getPackageName() + "." + ReceiverActions.actionSuffix).equals(intent.getAction())) {
            OnlineConfigAgent configAgent = OnlineConfigAgent.getInstance();
            // Refreshes the online parameters before any of them is read below.
            configAgent.updateOnlineConfig(context);
            if ("30".equals(exameType)) {
                MobclickAgent.onEvent(context, "推送打开", "30天推送");
                String text = configAgent.getConfigParams(context, "ExameReceiver_30");
                // An empty or missing remote value falls back to the bundled notification_30
                // string, so the notification always has text.
                if (TextUtils.isEmpty(text)) {
                    notificationText = context.getResources().getString(R.string.notification_30);
                } else {
                    notificationText = text;
                }
                // Must come after the text assignment above, because the show method reads
                // notificationText from the field.
                showThirtyDayNotification();
                SharedPreferences.Editor edit = this.context.getSharedPreferences("exame", Context.MODE_PRIVATE)
                        .edit();
                // All three branches write the same key, so it holds the time of the latest
                // reminder shown.
                edit.putLong("time", System.currentTimeMillis());
                // commit writes synchronously, so the time is stored before onReceive returns.
                edit.commit();

            } else if ("60".equals(exameType)) {
                MobclickAgent.onEvent(context, "推送打开", "60天推送");
                String text = configAgent.getConfigParams(context, "ExameReceiver_60");
                // Same fallback as the 30 branch, using notification_60.
                if (TextUtils.isEmpty(text)) {
                    notificationText = context.getResources().getString(R.string.notification_60);
                } else {
                    notificationText = text;
                }
                showSixtyDayNotification();
                SharedPreferences.Editor edit = this.context.getSharedPreferences("exame", Context.MODE_PRIVATE)
                        .edit();
                edit.putLong("time", System.currentTimeMillis());
                edit.commit();

            } else if ("100".equals(exameType)) {
                MobclickAgent.onEvent(context, "推送打开", "100天推送");
                String text = configAgent.getConfigParams(context, "ExameReceiver_100");
                // Same fallback, using notification_100.
                if (TextUtils.isEmpty(text)) {
                    notificationText = context.getResources().getString(R.string.notification_100);
                } else {
                    notificationText = text;
                }
                showHundredDayNotification();
                SharedPreferences.Editor edit = this.context.getSharedPreferences("exame", Context.MODE_PRIVATE)
                        .edit();
                edit.putLong("time", System.currentTimeMillis());
                edit.commit();

            }

        }
    }

    /**
     * 显示通知栏提醒
     */
    private void showThirtyDayNotification() {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping opens HomeActivity_; NEW_TASK is needed to start an activity from a receiver
        // context, and CLEAR_TOP closes activities above an existing instance.
        Intent launcherMain = new Intent(context, HomeActivity_.class);
        launcherMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // R.string.app_name is the request code in all three show methods with the same target, so
        // FLAG_UPDATE_CURRENT reuses one PendingIntent, and FLAG_IMMUTABLE stops its intent from
        // being altered when fired.
        PendingIntent mainIntent = PendingIntent.getActivity(context, R.string.app_name, launcherMain, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification n = new Notification.Builder(context).setAutoCancel(true)
                .setContentTitle(context.getString(R.string.ssx_name))
                .setContentText(notificationText)
                .setContentIntent(mainIntent)
                .setSmallIcon(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true).getNotification();

        // Assigning flags replaces every flag the builder set, leaving only auto-cancel, while
        // DEFAULT_SOUND is OR-ed in so the other defaults stay.
        n.flags = Notification.FLAG_AUTO_CANCEL;
        n.defaults |= Notification.DEFAULT_SOUND;
        n.flags = Notification.FLAG_AUTO_CANCEL;
        n.defaults |= Notification.DEFAULT_SOUND;
        // Id 1 is shared by all three show methods, so a newer reminder replaces any earlier one
        // still showing.
        manager.notify(1, n);
    }

    /**
     * 显示通知栏提醒
     */
    private void showSixtyDayNotification() {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = new Notification(R.drawable.ic_launcher,
                context.getString(R.string.ssx_name), System.currentTimeMillis());
        Intent launcherMain = new Intent(context, HomeActivity_.class);
        launcherMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent mainIntent = PendingIntent.getActivity(context, R.string.app_name, launcherMain, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        n = new Notification.Builder(context).setAutoCancel(true)
                .setContentTitle(context.getString(R.string.ssx_name))
                .setContentText(notificationText)
                .setContentIntent(mainIntent)
                .setSmallIcon(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true).getNotification();
        n.flags = Notification.FLAG_AUTO_CANCEL;
        n.defaults |= Notification.DEFAULT_SOUND;
        // Same id 1 as the other show methods.
        manager.notify(1, n);
    }

    /**
     * 显示通知栏提醒
     */
    private void showHundredDayNotification() {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent launcherMain = new Intent(context, HomeActivity_.class);
        launcherMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent mainIntent = PendingIntent.getActivity(context, R.string.app_name, launcherMain, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification n = new Notification.Builder(context)
                .setAutoCancel(true).setContentTitle(context.getString(R.string.ssx_name))
                .setContentText(notificationText)
                .setContentIntent(mainIntent)
                .setSmallIcon(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true).getNotification();
        n.flags = Notification.FLAG_AUTO_CANCEL;
        n.defaults |= Notification.DEFAULT_SOUND;
        manager.notify(1, n);
    }
}
