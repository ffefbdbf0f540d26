/*
 * Wraps the Umeng online configuration agent. Constructing an instance registers a listener that
 * logs any received config JSON, turns on debug mode and requests a config update. The getters
 * then read named parameters and parse them as integers, each with its own default.
 */
package com.evdanix.living_sdk.living.util;

import android.content.Context;
import android.util.Log;

import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

public class UMOnlineUtils {
	private static UMOnlineUtils onlineUtils;
	private Context context;
	/**
	 * Creates one shared instance on first call; the Context from that first call is kept and
	 * later contexts are ignored.
	 */
	public static UMOnlineUtils getInstance(Context context){
		if(onlineUtils == null){
			onlineUtils = new UMOnlineUtils(context);
		}
		return onlineUtils;
	}
	public UMOnlineUtils(Context context){
		this.context = context;
		// Runs on every construction, including direct calls to the public constructor, so each
		// new instance registers the listener again and requests another update.
		initOnLineConfig();
	}
	private void initOnLineConfig(){
		UmengOnlineConfigureListener listener = new UmengOnlineConfigureListener() {
		    @Override
		    public void onDataReceived(JSONObject data) {
		    	if(data != null){
		    		Log.e("UmengOnlineUtils", data.toString());
		    	}
		    }
		};
		OnlineConfigAgent.getInstance().setDebugMode(true);
		OnlineConfigAgent.getInstance().setOnlineConfigListener(listener);
		OnlineConfigAgent.getInstance().updateOnlineConfig(context);
	}
		
	public int getZiXunTipShowTime(){
		String timeparams = OnlineConfigAgent.getInstance().getConfigParams(context, "TIP_ASK_SHOW_TIME");
		// A missing or empty parameter yields 5000; "8000" returns 8000, and a non-numeric value
		// makes Integer.valueOf throw NumberFormatException.
		if(timeparams == null || timeparams.equals("")){
			return 5000;
		}else{
			return Integer.valueOf(timeparams);
		}
	}
	public int getZiXunTipDisTime(){
		String disTime = OnlineConfigAgent.getInstance().getConfigParams(context, "TIP_ASK_DISMISS_TIME");
		// Same pattern as above, with a default of 120000.
		if(disTime == null || disTime.equals("")){
			return 120000;
		}else{
			return Integer.valueOf(disTime);
		}
	}
	public int getFirstZiXunTipDisTime(){
		String firstTime = OnlineConfigAgent.getInstance().getConfigParams(context, "TIP_ASK_SHOW_FIRST_TIME");
		// Reads TIP_ASK_SHOW_FIRST_TIME, defaulting to 60000 when it is missing or empty.
		if(firstTime == null || firstTime.equals("")){
			return 60000;
		}else{
			return Integer.valueOf(firstTime);
		}
	}

}
