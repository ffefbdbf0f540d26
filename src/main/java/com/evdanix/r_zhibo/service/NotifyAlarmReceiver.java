/*
 * Handles three broadcast actions. On a booked-class action it posts a tap-to-open notification
 * for LivingSDKActivity when LiveStateHelper reports a live in progress; otherwise it rebroadcasts
 * the video under this package's send-video action. On an invite action it notifies only while a
 * live is in progress and otherwise does nothing. On the package-prefixed forward action it looks
 * up videos by live id and rebroadcasts the first match. onReceive fills the title, content, id
 * and video fields, and both notification builders read those fields, so they must only run after
 * onReceive has set them.
 */
package com.evdanix.r_zhibo.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdanix.living_sdk.living.LivingSDKActivity;
import com.evdanix.r_zhibo.ResourceIds;
import com.evdanix.r_zhibo.config.AppConfig;
import com.evdanix.r_zhibo.util.LiveStateHelper;
import com.evdanix.r_zhibo.util.NotifyActions;
import com.evdanix.zhibo.bean.VideoList;
import com.evdanix.r_zhibo.db.VedioListRepository;
import com.umeng.analytics.MobclickAgent;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.ArrayList;

import org.androidannotations.annotations.EReceiver;

@EReceiver
public class NotifyAlarmReceiver extends BroadcastReceiver {

    /**
     * Reassigned on every onReceive; the notification and broadcast helpers all use it.
     */
    private Context context;

    private String title;
    /**
     * Set only on the two notifying paths, just before the matching show method is called.
     */
    private String content;
    /**
     * Doubles as the PendingIntent request code and the notification id; it falls back to 0 when
     * the "id" extra is absent.
     */
    private int notificationId;
    private VideoList video;

    private AlertDialog dialog = null;

    public NotifyAlarmReceiver() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        this.title = intent.getStringExtra("title");
        // With the 0 default, alarms sent without an id all share one notification slot and
        // replace each other.
        this.notificationId = intent.getIntExtra("id", 0);
        // Null when the "info" extra is missing; the notification builders dereference it.
        this.video = (VideoList) intent.getSerializableExtra("info");

        if (NotifyActions.ACTION_BOOKED_LIVE.equals(intent.getAction())) { // 预约过的课程
            // This event is logged for every booked-class broadcast, before the live state is
            // checked; the second event is logged only when a notification is actually shown.
            MobclickAgent.onEvent(context, "推送打开", "直播弹窗");
            if (LiveStateHelper.isLiveInProgress(this.context)) {
                this.content = "学习时间到了，您预约的【" + this.title + "】，正在直播中";
                MobclickAgent.onEvent(context, "推送打开", "预约课程");
                showBookedNotification();
            } else {
                // No live is running, so the video is handed to whatever receiver listens for the
                // send-video action instead of alerting the user.
                this.sendVideoBroadcast(this.video);
            }
        } else if (NotifyActions.ACTION_INVITE.equals(intent.getAction())) { // 未预约课程
            if (LiveStateHelper.isLiveInProgress(this.context)) {
                this.content = "邀请您参加【" + this.title + "】免费提分，不看就亏了！";
                MobclickAgent.onEvent(context, "推送打开", "未预约课程");
                showInviteNotification();
            }
        } else if ((this.context.getPackageName() + NotifyActions.ACTION_FORWARD_LIVE).equals(intent.getAction())) {
            String liveId = intent.getStringExtra("liveId");
            this.forwardByLiveId(liveId);
        }
    }

    /**
     * Same as the booked notification; video must be non-null and have a live id.
     */
    private void showInviteNotification() {
        NotificationManager mNotificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification(
                ResourceIds.Drawables.ic_launcher, this.content,
                System.currentTimeMillis());
        // Assigned rather than OR'd, so any earlier flags are replaced; the notification is
        // removed once tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // OR'd, so the default sound is added to any defaults already set.
        notification.defaults |= Notification.DEFAULT_SOUND;

        Intent notificationIntent = new Intent(this.context,
                LivingSDKActivity.class);
        // trim() throws if the video has no live id.
        notificationIntent.putExtra("URL_ADDRESS", video.getLiveId().trim());
        // Both LIVEID and CLASS_ID carry the video's id.
        notificationIntent.putExtra("LIVEID", video.getId());
        notificationIntent.putExtra("TEACHER_ID", video.getTeacherId());
        notificationIntent.putExtra("CLASS_ID", video.getId());
        notificationIntent.putExtra("CLASS_TYPE", "1");
        notificationIntent.putExtra("DIVIDE", video.getStartTime());
        // The user counts as logged in only when the stored user id is greater than 0.
        notificationIntent.putExtra("islogin", AppConfig.getLoginUserId(context) > 0 ? true
                : false);
        notificationIntent.putExtra("REALVIP", AppConfig.getVipState(context));
        notificationIntent.putExtra("XIAONENG_ID", AppConfig.getXiaonengId(context));
        // The same channel package is sent under two keys.
        notificationIntent.putExtra("diff_pacage", AppConfig.getChannelPackage(context));
        notificationIntent.putExtra("other_package", AppConfig.getChannelPackage(context));
        notificationIntent.putExtra("action", "cast_free");
        notificationIntent.putExtra("skuId", video.getSkuId());
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver
        // context, not from an activity.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code is the notification id and FLAG_UPDATE_CURRENT is set, so a
        // notification with the same id shares one PendingIntent and takes the newest extras.
        PendingIntent contentItent = PendingIntent.getActivity(this.context,
                this.notificationId, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notification.contentIntent = contentItent;
        // The title line shows the full message text, the same text used as the ticker.
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, this.content);

        // Reusing an id replaces the notification already shown under that id.
        mNotificationManager.notify(this.notificationId, notification);
    }

    /**
     * Builds exactly the same notification and intent as the invite path; only the content text
     * set in onReceive differs.
     */
    private void showBookedNotification() {
        NotificationManager mNotificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification(
                ResourceIds.Drawables.ic_launcher, this.content,
                System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;

        Intent notificationIntent = new Intent(this.context,
                LivingSDKActivity.class);
        notificationIntent.putExtra("URL_ADDRESS", video.getLiveId().trim());
        notificationIntent.putExtra("LIVEID", video.getId());
        notificationIntent.putExtra("TEACHER_ID", video.getTeacherId());
        notificationIntent.putExtra("CLASS_ID", video.getId());
        notificationIntent.putExtra("CLASS_TYPE", "1");
        notificationIntent.putExtra("DIVIDE", video.getStartTime());
        notificationIntent.putExtra("islogin", AppConfig.getLoginUserId(context) > 0 ? true
                : false);
        notificationIntent.putExtra("REALVIP", AppConfig.getVipState(context));
        notificationIntent.putExtra("XIAONENG_ID", AppConfig.getXiaonengId(context));
        notificationIntent.putExtra("diff_pacage", AppConfig.getChannelPackage(context));
        notificationIntent.putExtra("other_package", AppConfig.getChannelPackage(context));
        notificationIntent.putExtra("action", "cast_free");
        notificationIntent.putExtra("skuId", video.getSkuId());
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentItent = PendingIntent.getActivity(this.context,
                this.notificationId, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notification.contentIntent = contentItent;
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, this.content);

        mNotificationManager.notify(this.notificationId, notification);
    }

    private void sendVideoBroadcast(VideoList info) {
        Intent intent = new Intent();
        // The action is the package name plus a suffix, so it only matches receivers that build
        // the action string the same way.
        intent.setAction(this.context.getPackageName() + NotifyActions.ACTION_SEND_VIDEO);

        Bundle data = new Bundle();
        data.putSerializable("info", info);
        intent.putExtras(data);
        this.context.sendBroadcast(intent);
    }

    private void forwardByLiveId(String liveId) {
        ArrayList<VideoList> findVideos = new ArrayList<VideoList>();
        findVideos = (ArrayList<VideoList>) VedioListRepository.getInstance().findByLiveId(liveId, this.context);
        // A null or empty result sends nothing; when several videos share the live id, only the
        // first is forwarded.
        if (null != findVideos && findVideos.size() > 0) {
            this.sendVideoBroadcast(findVideos.get(0));
        }
    }
}
