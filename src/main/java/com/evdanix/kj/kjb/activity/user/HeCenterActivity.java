/*
 * Shows another user's space: a header for that user and a list of the user's topics. onCreate
 * reads the user id, name and picture URL from the intent bundle and finds the list view. It then
 * calls loadUserInfo, which sends a user-info request and a first-page topics request, both
 * answered through dataHandler. loadUserInfo also seeds the list header with a User built from the
 * intent values.
 */
package com.evdanix.kj.kjb.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.evdanix.kj.kjb.IdRes;
import com.evdanix.kj.kjb.LayoutRes;
import com.evdanix.kj.kjb.adapter.MyTopicAdapter;
import com.evdanix.kj.kjb.activity.BaseActivity;
import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.entity.MyTopic;
import com.evdanix.kj.kjb.entity.User;
import com.evdanix.kj.kjb.view.ImgListView;
import com.evdanix.kj.kjb.view.UserHeaderView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HeCenterActivity extends BaseActivity {
	ImgListView listView;
	UserHeaderView userHeaderView;

	int pageSize = 20;
	/**
	 * One-based page number for the topics request; only page 1 is requested here.
	 */
	int pageNo = 1;
	private Intent intent;

	Context context;
	private int userId;
	private String username;
	private String picUrl;
	List<MyTopic> myTopics = new ArrayList<MyTopic>();
	MyTopicAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.kjb_activity_he_center);
		super.setStatusBarColor("");

		// parseIntent must run before loadUserInfo, which sends userId with both requests.
		parseIntent();
		initViews();
		loadUserInfo();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart("他人空间");
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd("他人空间");
	}

	private void parseIntent() {
		context = this;

		intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// The caller must put a Bundle under "bundle"; if it is absent, getBundleExtra returns
		// null and this call throws. A missing id reads as 0.
		userId = bundle.getInt("intValue");
		username = bundle.getString("stringValue");
		picUrl = bundle.getString("stringValue02");
	}

	private void initViews() {
		listView = (ImgListView) findViewById(IdRes.he_cennter_lv);
	}

	private void loadUserInfo() {
		// Both requests report to the same dataHandler, which is created at construction and so is
		// ready before onCreate.
		new ApiClient().getUserInfo(userId, dataHandler);
		showProgressDialog();
		loadMyTopics();
		User user = new User();
		user.setId(userId);
		// Name and picture are set only when non-empty, so the User keeps its own defaults when
		// the intent left them out.
		if (!TextUtils.isEmpty(username)) {
			user.setUsername(username);
		}
		if (!TextUtils.isEmpty(picUrl)) {
			user.setPicUrl(picUrl);
		}
		// Needs listView from initViews, so the order in onCreate matters.
		listView.setUser(user);
	}
	final void loadMyTopics() {
		new ApiClient().getUserTopics(userId, pageSize, pageNo, dataHandler);
	}

	private Handler dataHandler = new HeCenterHandler(this);

	View.OnClickListener clickListener = new HeCenterClickListener(this);
}
