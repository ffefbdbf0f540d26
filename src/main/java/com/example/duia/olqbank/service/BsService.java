/*
 * A started service that cannot be bound. Each start command asks PushAlarmScheduler to schedule
 * and writes a log line. onCreate keeps the service itself as its context.
 */
package com.example.duia.olqbank.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.example.duia.olqbank.utils.PushAlarmScheduler;
import com.lidroid.xutils.util.LogUtils;

import io.github.bunnyblue.droidfix.AntilazyLoad;

 public class BsService extends Service {
	private Context ctx = null;

	public BsService() {
		// 仅引用 AntilazyLoad 类（热修复用），不会执行
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null gives any client that binds no binder, so the service is only driven
		// through start commands.
		return null;
	}

	@Override
	public void onCreate() {
		ctx = BsService.this;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PushAlarmScheduler.schedule();
		LogUtils.e("--------------------------service onStartCommand-------------------------------");
		// START_STICKY asks the system to recreate the service after its process is killed, which
		// runs onStartCommand again and so schedules again.
		return Service.START_STICKY;
	}


	@Override
	public void onDestroy() {
		onCreate();
	}

}
