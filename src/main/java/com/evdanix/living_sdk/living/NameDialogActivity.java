/*
 * Shows a nickname the server picks for a live session and lets the user ask for another before
 * confirming it. On creation it reads the user and live ids from the launching intent and calls
 * liveOnlineStartNew. The returned text becomes both the shown nickname and uuid, and uuid is
 * later sent to changeLiveNickname when change is tapped. Positive returns the shown name and uuid
 * to the caller and finishes. Refuse starts an activity by action.
 */
package com.evdanix.living_sdk.living;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.living_sdk.LivingSdkR;
import com.evdanix.living_sdk.living.api.ServerApi;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.living_sdk.living.http.ApiCallBack;
import com.evdanix.living_sdk.living.http.ServerHandler;

public class NameDialogActivity extends Activity {
	private Intent intent;
	private String nickName;
	private TextView tv_name,tv_refuse,tv_positive,tv_change;
	private int userId; 
	private int liveId;
	private Context ctx;
	private String uuid;
	/**
	 * For what 514 with bundle state 0, both nickname and uuid come from the bundle; for 1281 only
	 * the nickname and label change. Exceptions and failures show their message as a short toast.
	 */
	private Handler handler = new ServerHandler() {
		@Override
		public void onSuccess(int what, Bundle bundle) {
			super.onSuccess(what, bundle);
			int state = bundle.getInt("state");
			switch (what) {
			case 514:
				if (state == 0) {
					nickName = bundle.getString("nickName");
					// Tapping change does nothing while uuid is null; this branch and the first
					// nickname set it.
					uuid = bundle.getString("uuid");
					tv_name.setText(nickName);
				}
				break;
			case 1281:
				if (state == 0) {
					nickName = bundle.getString("nickName");
					tv_name.setText(nickName);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onException(int what, String message) {
			super.onException(what, message);
			LivingToast.showToast(ctx, message, Toast.LENGTH_SHORT);
		}

		@Override
		public void onFail(String message) {
			super.onFail(message);
			LivingToast.showToast(ctx, message, Toast.LENGTH_SHORT);
		}
	};
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(LivingSdkR.Layout.living_name_dialog);
		ctx=this;
		tv_name = (TextView)findViewById(LivingSdkR.Id.tv_name);
		tv_change =(TextView)findViewById(LivingSdkR.Id.tv_change);
		tv_refuse = (TextView)findViewById(LivingSdkR.Id.tv_refuse);
		tv_positive = (TextView)findViewById(LivingSdkR.Id.tv_positive);
		// A missing extra gives -1 for either id, and that value goes to the server call
		// unchanged.
		userId = getIntent().getIntExtra("USERID", -1);
		liveId = getIntent().getIntExtra("LIVEID", -1);
		// initData runs after the views are looked up because its success callback writes into
		// tv_name.
		initData();
		initView();
	}
	private void initData() {
		// 用户昵称
		ServerApi api = new ServerApi();
		api.liveOnlineStartNew(userId, liveId, 1, new ApiCallBack<BaseModle<String>>(ctx) {

			@Override
			public void onSuccess(BaseModle<String> baseModel) {
				// The same result string becomes both the label and uuid. A result that
				// LivingUtils.isNull rejects leaves both unchanged.
				String result = baseModel.getResInfo();
				if(!LivingUtils.isNull(result)){
					nickName = result;
					uuid = result;
					tv_name.setText(nickName);
				}
			}

			@Override
			public void onException(BaseModle baseModel) {
				LivingToast.showToast(ctx, baseModel.getStateInfo(), Toast.LENGTH_SHORT);
			}

			// Failure is ignored, so nickname and uuid keep their previous values.
			@Override
			public void onFailure() {
				
			}
		});
	}
	private void initView(){
		tv_change.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (uuid != null) {
					ServerApi api = new ServerApi();
					api.changeLiveNickname(uuid, new ApiCallBack<BaseModle<String>>(ctx) {

						@Override
						public void onSuccess(BaseModle<String> baseModel) {
							// Only the nickname is replaced here. uuid keeps the value from
							// initData, so repeated taps keep sending the same one.
							String result = baseModel.getResInfo();
							if (!LivingUtils.isNull(result)) {
								nickName = result;
								tv_name.setText(nickName);
							}
						}

						@Override
						public void onException(BaseModle baseModel) {
							LivingToast.showToast(ctx, baseModel.getStateInfo(), Toast.LENGTH_SHORT);
						}

						@Override
						public void onFailure() {

						}
					});
				}
			}
		});
		tv_refuse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Starts whatever handles this action, but this activity is not finished.
				intent = new Intent();
				intent.setAction("com.evdanix.duiaapp");
				startActivity(intent);
			}
		});
		tv_positive.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The result takes the label's text rather than the nickName field. UUID is null
				// if no success callback ever set it.
				String name = tv_name.getText().toString();
				intent = new Intent(NameDialogActivity.this,LivingSDKActivity.class);
				intent.putExtra("NickName", name);
				intent.putExtra("UUID", uuid);
				// The caller must check for code 444 to read the NickName and UUID extras.
				setResult(444,intent);
				finish();
				
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so it never closes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	protected void onDestroy() {
		super.onDestroy();
	};
}
