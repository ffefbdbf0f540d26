/*
 * Handles JPush broadcasts whose JSON extra may describe a live class. Every broadcast with a
 * non-empty extra first goes through notifyLiveRoom. That method stops at a matching pageFlag;
 * otherwise, while the app's main process is in the foreground, it forwards the payload's urlId to
 * the live module's NotifyAlarmReceiver. For a notification-opened action, handleLiveExtras then
 * parses the same extra again and compares the current time of day with the class window, opening
 * either the live room or the home screen's live tab. Both paths use isAppForeground.
 */
package com.example.duia.olqbank.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.evdanix.duiba.kjb_lib.activity.ReplyMyActivity;
import com.evdanix.r_zhibo.util.NotifyActions;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.bean.LiveBean;
import com.example.duia.olqbank.utils.LiveHelper;
import com.example.duia.olqbank.ui.OlqbankHomeActivity_;
import com.lidroid.xutils.util.LogUtils;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {
	 /**
	  * buildReplyIntent treats a payload as a reply message only when its "pageFlag" equals this
	  * value, 1; a missing flag reads as 0 and never matches.
	  */
	 private int pageFlag = 1;
	 String logTag = JpushReceiver.class.getSimpleName();

	public JpushReceiver() {
		// Boolean.FALSE unboxes to false, so the body never runs; it only keeps a reference to
		// AntilazyLoad in the constructor.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// getExtras can be null; dumpExtras then returns an empty string and both extra-based
		// branches are skipped.
		Bundle bundle = intent.getExtras();
		LogUtils.e("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + dumpExtras(bundle));
		if( bundle != null){
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// This runs for every action, including the opened one below, so an opened
			// notification's extra is parsed here and again in handleOpenedNotification.
			if(!TextUtils.isEmpty(extras)) notifyLiveRoom(context, extras);
		}

		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
	        	LogUtils.e("[MyReceiver] 用户点击打开了通知");
				if( bundle != null){
					String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
					if(!TextUtils.isEmpty(extras)) handleOpenedNotification(context, extras);
				}else{
					LogUtils.e( "[MyReceiver] 用户点击打开了通知");
				}
	        }
	}

	/**
	 * Builds one "key:..., value:..." line per extra. The notification id is read as an int and
	 * the connection flag as a boolean because they are not strings; any other non-string value
	 * goes through getString and prints as null.
	 */
	private static String dumpExtras(Bundle bundle) {
        if (bundle == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if( key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
            	sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }else{
            	sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        LogUtils.e("MyReceiver极光推送sb.toString():" + sb.toString());
        return sb.toString();
    }
	
	private void handleOpenedNotification(Context context, String extras){
		handleLiveExtras(context, extras);
	}

	private void handleLiveExtras(Context context, String extras){
		String startTime;
		String endTime;
		String room;
		int courseId;
		int teacherId;
		try {
			LogUtils.e("MyReceiver极光推送extras:"+extras);
			// A malformed payload makes the constructor throw; the catch logs it and the method
			// ends without opening anything. Missing keys give "" from optString and 0 from
			// optInt.
			JSONObject json = new JSONObject(extras);
			startTime = json.optString("startTime");
			endTime = json.optString("endTime");
			room = json.optString("room");
			json.optString("className");
			courseId = json.optInt("courseId");
			teacherId = json.optInt("teacherId");
			LogUtils.e( "推送--------startTime："+startTime+"，endTime："+endTime+"，room："+room+"，courseId："+courseId+"，teacherId："+teacherId);
		} catch (Exception e) {
			LogUtils.e( "Unexpected: extras is not a valid json",e);
			return;
		}
		// Only a payload that names a room leads anywhere; without one an opened notification does
		// nothing more.
		if(!TextUtils.isEmpty(room)){
			SimpleDateFormat df = new SimpleDateFormat("HH:mm");//设置日期格式
			Date currenTimeDate = new Date();// new Date()为获取当前系统时间
			try {
				String currentTime = df.format(currenTimeDate);
				LogUtils.e("MyReceiver推送:currentTime:"+currentTime+"+++startTime"+startTime+"+++endTime"+endTime);
				// Formatting and reparsing with "HH:mm" drops the date, so the current, start and
				// end values are all times of day on the same base day and can be compared
				// directly.
				Date currentTime_2 = df.parse(currentTime);
				// An empty or badly formatted startTime or endTime throws ParseException, which is
				// only printed, so nothing opens.
				Date start_time = df.parse(startTime);
				Date end_time = df.parse(endTime);
				long mcurrentTime = currentTime_2.getTime();
				long mstart_time = start_time.getTime();
				// Example: at 19:30, with start 19:00 and end 21:00, the live room opens. At
				// exactly 21:00 the end bound is exclusive, so the home tab opens instead. A
				// window that crosses midnight, such as 23:00 to 01:00, never contains the current
				// time.
				long mend_time = end_time.getTime();

				//正在直播，直接进直播间
				if (mcurrentTime >= mstart_time && mcurrentTime < mend_time) {
					LiveBean liveBean =new LiveBean();
					liveBean.setStartTime(startTime);
					liveBean.setEndTime(endTime);
					liveBean.setTeacherId(teacherId);
					liveBean.setLiveId(room);
					liveBean.setId(courseId);
					LiveHelper.openLive(context,liveBean);
				} else {
					// NEW_TASK is required when starting from a receiver, CLEAR_TOP reuses an
					// existing home activity, and "current_tab" asks it to show the live tab.
					Intent intent = new Intent(context, OlqbankHomeActivity_.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("current_tab",R.id.rb_zhibo);
					context.startActivity(intent);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reports whether the app's main process has foreground importance.
	 */
	public static boolean isAppForeground(Context context) {
		//获取ActivityManager
		ActivityManager am =
				(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		//获取，当前使用App的package name
		String pkgName = context.getPackageName();
		// A null list counts as background. Matching processName against the package name means
		// only the main process counts.
		List< ActivityManager.RunningAppProcessInfo > processes = am.getRunningAppProcesses();
		if( processes == null ){
			return false;
		}
		for( ActivityManager.RunningAppProcessInfo info : processes ){
			if( info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& pkgName.equals(info.processName) ){
				return true;
			}
		}
		return false;
	}


	private void notifyLiveRoom(Context context, String extras){
		// Any non-null reply intent ends processing here; this method does not start that intent.
		Intent replyIntent = buildReplyIntent(context, extras);
		if(replyIntent != null){
			return;
		}

		String startTime;
		String endTime;
		String room;
		int courseId;
		int teacherId;
		String urlId;
		try {
			JSONObject json = new JSONObject(extras);
			startTime = json.optString("startTime");
			endTime = json.optString("endTime");
			room = json.optString("room");
			json.optString("className");
			courseId = json.optInt("courseId");
			teacherId = json.optInt("teacherId");
			urlId=json.optString("urlId");
			LogUtils.e( "推送--------startTime："+startTime+"，endTime："+endTime+"，room："+room+"，courseId："+courseId+"，teacherId："+teacherId);
		} catch (Exception e) {
			return;
		}
		// Without a room, or with the app not in the foreground, nothing is broadcast. A failed
		// parse has already returned above.
		if(TextUtils.isEmpty(room) ||!isAppForeground(context)){
			return ;
		}

		Intent intent = new Intent(context,com.evdanix.r_zhibo.service.NotifyAlarmReceiver.class);
		//自定义 Action
		intent.setAction(context.getPackageName() + NotifyActions.ACTION_SUFFIX);
		intent.putExtra("liveId",urlId);
		context.sendBroadcast(intent);
	}

	private Intent buildReplyIntent(Context context, String extras){
		Intent intent= null;
		JSONObject json = null;
		try {
			json = new JSONObject(extras);
			int flag = json.optInt("pageFlag");
			// Only pageFlag 1 selects the reply screen. For any other flag, or on a JSON error,
			// null is returned and notifyLiveRoom carries on.
			if(flag != 0 && flag == pageFlag){
				// In the foreground the result is a NEW_TASK intent for ReplyMyActivity; in the
				// background the intent just built is replaced by null.
				if( isAppForeground(context)){
					intent = new Intent(context, ReplyMyActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}else {
					intent = new Intent(context, ReplyMyActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent = null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return intent;
	}



}
