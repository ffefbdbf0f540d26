/*
 * Shows the user's reply messages in a RecyclerView. Each onResume requests the replies through
 * ApiClient, with results going to a MessageListHandler, and clears all push notifications. When
 * the screen was opened with IS_PUSH, the back button and the back key both reopen the friends
 * activity before finishing. checkReplyState sets needsRefresh, and the next onActivityResult
 * consumes it to schedule a MessageRefreshTask.
 */
package com.example.administrator.circle_of_friends.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.api.UserSession;
import com.evdanix.kj.kjb.entity.MyReply;
import com.example.administrator.circle_of_friends.R;
import com.example.administrator.circle_of_friends.bean.Cricle_addBg;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;
import java.util.Timer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class OlqbankCircleMessageList extends OlqbankCircleBaseActivity {

	@ViewById
	RecyclerView recyclerView;
	@ViewById
	TextView titleView, clearView;
	@ViewById
	ImageView backButton, rightBar;
	List<MyReply> replies;
	Context context = this;
	com.example.administrator.circle_of_friends.adapter.CircleMessageAdapter adapter;
	AlertDialog.Builder confirmDialog;
	boolean fromPush;
	boolean needsRefresh = false;

	Handler handler = new MessageListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_olqbank_circle_message);
		// If the IS_PUSH extra is absent, this defaults to false and back just finishes.
		fromPush = getIntent().getBooleanExtra("IS_PUSH", false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume, so returning from another screen shows fresh data.
		loadMessages();
		JPushInterface.clearAllNotifications(context);
	}

	@AfterViews
	void initViews() {
		rightBar.setVisibility(View.GONE);
		clearView.setVisibility(View.VISIBLE);
		titleView.setText("消息");
		clearView.setText("清空");
		buildClearDialog();
	}

	@Click
	void onClearClicked() {
		MobclickAgent.onEvent(this, "新消息列表", "清空");
		confirmDialog.show();
	}

	@Click
	void onBackClicked() {
		if (fromPush) {
			context.startActivity(new Intent(context, OlqbankCircleFriendsActivity_.class).putExtra("IS_PUSH", true));
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		if (fromPush) {
			context.startActivity(new Intent(context, OlqbankCircleFriendsActivity_.class).putExtra("IS_PUSH", true));
		}
		finish();
	}

	void loadMessages() {
		// The reply list is not returned here; it arrives later as messages to handler, while the
		// progress dialog is shown right after the request is issued.
		new ApiClient().requestMyReplies(UserSession.getUserId(), 11, 1000, 1, handler);
		showProgressDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The flag is reset whether or not a refresh was scheduled, so each set triggers at most
		// one refresh, run 300 ms later on a Timer thread.
		if (needsRefresh) {
			new Timer().schedule(new MessageRefreshTask(this, data), 300L);
		}
		needsRefresh = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(replies != null) {
			replies.clear();
		}
	}

		/**
		 * Sets needsRefresh only when a state of 0 comes back; an IOException or a null body
		 * leaves the flag unchanged.
		 */
		@Background
		public void checkReplyState(int repId) {
			Cricle_addBg addBg = null;
			try {
				addBg = com.example.administrator.circle_of_friends.api.ApiClient.getService().getReplyState(repId).execute().body();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(addBg != null && addBg.getState() == 0) {
				needsRefresh = true;
			}
		}

	public void buildClearDialog() {
		confirmDialog = new AlertDialog.Builder(this);
		confirmDialog.setTitle("是否清空所有新消息提示？\n清空后将无法恢复！");
		confirmDialog.setPositiveButton("确定",
				new MessageClearConfirmListener(this));
		// With a null listener, Cancel only dismisses the dialog.
		confirmDialog.setNegativeButton("取消", null);
	}
}
