package com.evdanix.living_sdk.living.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity base that starts a java.util.Timer in onCreate. The timer posts a message with what 1
 * to doActionHandler every 200 milliseconds, after a first delay of 200, and onDestroy cancels it.
 */
@SuppressLint("HandlerLeak")
public class TimerActivity extends Activity{
	
	// timer
	private Timer mTimer;
	
	/**
	 * Created during field initialization, so it binds to the looper of the thread that constructs
	 * the activity, which is the main thread; messages from the timer thread are handled there.
	 */
	private Handler doActionHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				return;
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init timer
		mTimer = new Timer();
		setTimerTask();
	};
	
	protected void onDestroy() {
		super.onDestroy();
		// Stops further runs; without it the timer thread would keep posting to the handler after
		// the activity is gone.
		mTimer.cancel();
	};
	
	private void setTimerTask() {
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				doActionHandler.sendMessage(msg);
			}
		}, 200, 200);
	};
	
}
