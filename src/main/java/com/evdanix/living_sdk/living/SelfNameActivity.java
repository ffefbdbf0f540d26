/*
 * Takes a nickname for a live session, checks it, and submits it to the server before entering.
 * Trimmed input that is empty or has characters outside the allowed pattern opens a dialog instead
 * of sending. On success through getLiveNickNameOld, the name and a reloadLiving flag are saved to
 * NAME_SHARED prefs. The name is then returned with result code 887. The back icon always posts
 * EventShuttingSDKMsg(true) on the default EventBus. The back key posts it only when befinish is
 * false. isKeyBoardShow tracks the keyboard so that a back press while it shows only hides it.
 */
package com.evdanix.living_sdk.living;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.living_sdk.LivingSdkR;
import com.evdanix.living_sdk.living.api.ServerApi;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.living_sdk.living.http.ApiCallBack;
import com.evdanix.living_sdk.living.http.ServerHandler;
import com.evdanix.living_sdk.living.util.LivingUtil;

import de.greenrobot.event.EventBus;

/**
 * 设置昵称
 * 
 */
public class SelfNameActivity extends Activity {
	private Context ctx;

	private TextView et_nickname;
	private SharedPreferences sp;
	private Intent intent;
	private int liveId;
	private boolean befinish;
	private int userId;
	private ImageView iv_nickname_back;
	private String name;
	private TextView living_into_classroom;
	public EventBus eventBus;
	private String packageName;
	private LinearLayout ll_living_name;
	private AlertDialog dialog;
	private boolean isBang;
	private boolean isKeyBoardShow;//软键盘状态  true显示   false  隐藏
	/**
	 * For what 2449 with state 0, it does the same as the submit callback: it saves name and
	 * reloadLiving, returns 887 with NickName, and finishes.
	 */
	private Handler handler = new ServerHandler() {
		@Override
		public void onSuccess(int what, Bundle bundle) {
			super.onSuccess(what, bundle);
			int state = bundle.getInt("state");
			switch (what) {
			case 2449:
				if (state == 0) {
					sp = getSharedPreferences("NAME_SHARED", Activity.MODE_PRIVATE);
					Editor etedit = sp.edit();
					etedit.putString("name", name).commit();
					etedit.putBoolean("reloadLiving", true).commit();
					Intent intent = new Intent(SelfNameActivity.this,
							LivingSDKActivity.class);
					intent.putExtra("NickName", name);
					setResult(887, intent);
					finish();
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
		setContentView(LivingSdkR.Layout.living_activity_selfname);
		ctx = this;
		eventBus = EventBus.getDefault();
		living_into_classroom = (TextView) findViewById(LivingSdkR.Id.living_into_classroom);
		et_nickname = (TextView) findViewById(LivingSdkR.Id.et_nickname);
		iv_nickname_back = (ImageView) findViewById(LivingSdkR.Id.iv_nickname_back);
		et_nickname.setFocusable(true);
		et_nickname.setFocusableInTouchMode(true);
		ll_living_name = (LinearLayout) findViewById(LivingSdkR.Id.ll_living_name);
		userId = getIntent().getIntExtra("USERID", -1);
		liveId = getIntent().getIntExtra("LIVEID", -1);
		// ISBANGOR decides whether the back icon only finishes or instead launches the
		// PACKAGE_NAME action.
		isBang = getIntent().getBooleanExtra("ISBANGOR", false);
		// packageName is used as an Intent action on the back paths. The back icon calls equals on
		// it when isBang is false, so that path needs this extra to be present.
		packageName = getIntent().getStringExtra("PACKAGE_NAME");

		befinish = getIntent().getBooleanExtra("befinish", false);
		initView();
		// The keyboard is opened on start and the flag is set to match, so the first back press
		// only hides it.
		LivingUtil.WeakKeyDialogShow(ctx, et_nickname);
		isKeyBoardShow = true;
	}

	private void initView() {
		living_into_classroom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes input of only spaces count as empty. The dialog then keeps its
				// layout's own title, since showAlertDialog skips an empty title.
				name = et_nickname.getText().toString().trim();
				if (name.equals("")) {
					showAlertDialog("");
				} else if (!name.matches("([A-z]|[\\u4e00-\\u9fa5]|(\\d)|([\\r\\n])|[ ]|[~\\！@#￥%&\\*\\-—+=【】｛｝、|‘“；：，。、《》？……]|[~!@#$%&*()\\-_=\\+\\|;:<>?,.\\^]|['\"\\[\\]\\{\\}//（）])+")) {
					showAlertDialog("请不要输入特殊字符");
				} else {
					ServerApi api = new ServerApi();
					// Success ignores the response body and uses the locally typed name.
					// Exceptions and failures do nothing, so the user stays on this screen.
					api.getLiveNickNameOld(0, userId, liveId, name, new ApiCallBack<BaseModle<String>>(ctx) {

						@Override
						public void onSuccess(BaseModle<String> baseModel) {
							sp = getSharedPreferences("NAME_SHARED", Activity.MODE_PRIVATE);
							Editor etedit = sp.edit();
							etedit.putString("name", name).commit();
							etedit.putBoolean("reloadLiving", true).commit();
							Intent intent = new Intent(SelfNameActivity.this,
									LivingSDKActivity.class);
							intent.putExtra("NickName", name);
							setResult(887, intent);
							finish();
						}
						@Override
						public void onException(BaseModle baseModel) {
						}

						@Override
						public void onFailure() {
						}
					});  
					// The keyboard is hidden as soon as the request is sent, without waiting for
					// the reply.
					LivingUtil.WeakKeyDialogHide(ctx, et_nickname);
					isKeyBoardShow = false;
				}
			}
		});

		iv_nickname_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With isBang the screen just closes. Otherwise the PACKAGE_NAME action is started
				// and this activity stays open. Either way the shutdown event is posted and the
				// keyboard is hidden.
				if (isBang) {
					finish();
				} else {
					if (packageName.equals(LivingSDKActivity.duiaAppPackage)) {
						intent = new Intent();
						intent.setAction(packageName);
						startActivity(intent);
					}else{
						intent = new Intent();
						intent.setAction(packageName);
						startActivity(intent);
					}
				}
				eventBus.post(new EventShuttingSDKMsg(true));
				LivingUtil.WeakKeyDialogHide(ctx, et_nickname);
				isKeyBoardShow = false;
			}
		});
		ll_living_name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击隐藏软键盘
				LivingUtil.WeakKeyDialogHide(ctx, et_nickname);
				isKeyBoardShow = false;
			}
		});
	}

	// 弹出dialog
	private void showAlertDialog(String title) {
		// Builds a custom dialog from dialog_input_name. Each call replaces the dialog field,
		// which is what btn_ok dismisses.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater factory = getLayoutInflater();
		View view = factory.inflate(LivingSdkR.Layout.dialog_input_name, null);
		if (!TextUtils.isEmpty(title)) {
			TextView tv_title_dialog = (TextView) view.findViewById(LivingSdkR.Id.tv_title_dialog);
			tv_title_dialog.setText(title);
		}
		//返回一个Button
		Button btn_ok = (Button) view.findViewById(LivingSdkR.Id.btn_ok);
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = builder.create();
		// Zero spacing places the custom view flush inside the dialog, with no default padding.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if(isKeyBoardShow){//如果软件盘正在显示，那么要先隐藏软盘
			//点击隐藏软键盘
			LivingUtil.WeakKeyDialogHide(ctx, et_nickname);
			isKeyBoardShow= false;
		}else{
			// With befinish set the screen only closes and no event is posted. Otherwise it starts
			// the PACKAGE_NAME action, posts EventShuttingSDKMsg(true), and then finishes.
			if (befinish) {
				finish();
			} else {
				Intent intent = new Intent();
				intent.setAction(packageName);
				startActivity(intent);
				eventBus.post(new EventShuttingSDKMsg(true));
				finish();
			}
		}
	}
}
