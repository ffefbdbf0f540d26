/*
 * Dialog-style screen that offers a chat nickname for a live session. onCreate asks the server for
 * a first name, which is also kept as uuid. The change button asks for another name by that uuid.
 * The confirm button returns the shown name and uuid to the caller with result code 777 and closes
 * the screen. Server callbacks write nickName and uuid, and the buttons read them later.
 */
package com.evdanix.living_sdk.living;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evdanix.living_sdk.LivingSdkR;
import com.evdanix.living_sdk.living.api.ServerApi;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.living_sdk.living.http.ApiCallBack;
import com.evdanix.living_sdk.living.http.ServerHandler;

import io.github.bunnyblue.droidfix.AntilazyLoad;

/**
 * 直播聊天室随机昵称弹框
 */
public class ChatNameDialogActivity extends Activity {
	/**
	 * Set to this in onCreate before initData runs, because the ApiCallBack and the toasts need
	 * it.
	 */
	private Context ctx;
	private TextView tv_name;
	private TextView tv_change;
	private TextView tv_refuse;
	private TextView tv_positive;
	private Intent intent;
	/**
	 * Name shown in tv_name, replaced by each successful server reply.
	 */
	private String nickName;
	/**
	 * Stays null until the first name arrives, and the change button does nothing while it is
	 * null.
	 */
	private String uuid;
	private int userId;
	private int liveId;

	public ChatNameDialogActivity() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LivingSdkR.Layout.living_name_dialog);
		ctx = this;
		tv_name = (TextView) findViewById(LivingSdkR.Id.tv_name);
		tv_change = (TextView) findViewById(LivingSdkR.Id.tv_change);
		tv_refuse = (TextView) findViewById(LivingSdkR.Id.tv_refuse);
		tv_positive = (TextView) findViewById(LivingSdkR.Id.tv_positive);
		// Both ids default to -1 when the starting intent lacks them, and they are passed
		// unchanged to the first server call.
		userId = getIntent().getIntExtra("USERID", -1);
		liveId = getIntent().getIntExtra("LIVEID", -1);
		initData();
		initView();
	}

	/**
	 * 获取随机名称
	 */
	private void initData() {
		ServerApi serverApi = new ServerApi();
		serverApi.liveOnlineStartNew(userId, liveId, 1,
				new ApiCallBack<BaseModle<String>>(ctx) {
					{
						if (Boolean.FALSE) {
							System.out.println(AntilazyLoad.class);
						}
					}

					@Override
					public void onSuccess(BaseModle<String> modle) {
						String newName = modle.getResInfo();
						// When LivingUtils.isNull rejects the reply, the name and uuid stay as
						// they were.
						if (!LivingUtils.isNull(newName)) {
							nickName = newName;
							// The first name doubles as uuid, the key later sent to
							// changeLiveNickname and returned on confirm.
							uuid = newName;
							tv_name.setText(nickName);
						}
					}

					@Override
					public void onException(BaseModle modle) {
						LivingToast.showToast(ctx, modle.getStateInfo(), 0);
					}

					@Override
					public void onFailure() {
					}
				});
	}


	/**
	 * 初始化界面
	 */
	private void initView() {
		tv_change.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onClick(View v) {
				// uuid is the first nickname handed out, so until it arrives tapping change does
				// nothing.
				if (uuid != null) {
					new ServerApi().changeLiveNickname(uuid,
							new ApiCallBack<BaseModle<String>>(ctx) {
								{
									if (Boolean.FALSE) {
										System.out.println(AntilazyLoad.class);
									}
								}

								@Override
								public void onSuccess(BaseModle<String> modle) {
									String newName = modle.getResInfo();
									if (!LivingUtils.isNull(newName)) {
										// Only the name changes; uuid keeps the first name, so
										// every later change request sends the same key.
										nickName = newName;
										tv_name.setText(nickName);
									}
								}

								@Override
								public void onException(BaseModle modle) {
								}

								@Override
								public void onFailure() {
								}
							});
				}

				
			}
		});
		tv_refuse.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onClick(View v) {
				// Starts whatever handles this action string; this dialog is not finished here.
				intent = new Intent();
				intent.setAction("com.evdanix.duiaapp");
				ChatNameDialogActivity.this.startActivity(intent);
				
			}
		});
		tv_positive.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onClick(View v) {
				// The name is read from the view, so it is whatever is shown at that moment, even
				// if no server reply has come yet.
				String name = tv_name.getText().toString();
				intent = new Intent(ChatNameDialogActivity.this,LivingSDKActivity.class);
				intent.putExtra("NickName", name);
				intent.putExtra("UUID", uuid);
				// The result carries NickName and UUID extras, and UUID is null if no name ever
				// arrived; the component set on the intent plays no part in delivering a result.
				ChatNameDialogActivity.this.setResult(777, intent);
				ChatNameDialogActivity.this.finish();
				
			}
		});
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returning true consumes the back press, so back never closes this screen.
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }

	/**
	 * 用于刷新的handler
	 */
	private Handler handler = new ServerHandler() {
		{
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		@Override
		public void onSuccess(int msgType, Bundle data) {
			super.onSuccess(msgType, data);
			int state = data.getInt("state");
			// Message type 514 with state 0 replaces both nickName and uuid, while 1281 replaces
			// only nickName; other types and nonzero states change nothing.
			switch (msgType) {

			case 514:
				if (state == 0) {
					nickName = data.getString("nickName");
					uuid = data.getString("uuid");
					tv_name.setText(nickName);
				}
				break;
			case 1281:
				if (state == 0) {
					nickName = data.getString("nickName");
					tv_name.setText(nickName);
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void onException(int nowDoAction, String errorMsg) {
			super.onException(nowDoAction, errorMsg);
			LivingToast.showToast(ctx, errorMsg, 0);
		}

		@Override
		public void onFail(String msg) {
			super.onFail(msg);
			LivingToast.showToast(ctx, msg, 0);
		}
	};
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
}
