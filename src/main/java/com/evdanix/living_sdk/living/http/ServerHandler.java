/*
 * Handler base that reads the STATE code from each Message's Bundle and calls onSuccess,
 * onException or onFail, which are empty here.
 */
package com.evdanix.living_sdk.living.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 服务器响应handler
 */
public class ServerHandler extends Handler {

	public void onSuccess(int what,Bundle data) {

	}

	public void onFail(String stateInfo) {

	}

	public void onException(int what,String stateInfo) {

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle data = msg.getData();
		// getInt returns 0 when STATE is missing, which equals STATE_SUCCESS, so a Bundle without
		// a state reaches onSuccess.
		int state = data.getInt(ResponseCons.STATE);
		if (state==ResponseCons.STATE_SUCCESS) {
			onSuccess(msg.what,data);
		}else if (state==ResponseCons.STATE_EXCEPTION) {
			onException(msg.what,data.getString(ResponseCons.STATEINFO) );
		}else {
			onFail(data.getString(ResponseCons.STATEINFO));
		}

	};






}
