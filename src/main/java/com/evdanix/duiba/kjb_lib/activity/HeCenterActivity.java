/*
 * Shows another user's profile: a header with their name, picture and topic count, above a paged
 * list of their topics. onCreate reads the ids from the intent bundle, clears the list adapter,
 * then loadUserInfo starts a topic-count request and the first loadTopics request and fills the
 * header from the extras. Each successful page is appended to the activity's topics list, which
 * item clicks index into. Page 1 builds the adapter and, when the page is full, a load-more footer
 * whose taps call loadTopics again. When the profile is the logged-in user's own, page 1 is also
 * stored locally through MyTopicDao.
 */
package com.evdanix.duiba.kjb_lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.evdanix.qbankapp.R;
import com.evdanix.duiba.kjb_lib.adapter.TopicListAdapter;
import com.evdanix.duiba.kjb_lib.api.ApiCallback;
import com.evdanix.duiba.kjb_lib.api.ApiClient;
import com.evdanix.duiba.kjb_lib.db.MyTopicDao;
import com.evdanix.duiba.kjb_lib.db.UserDao;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.duiba.kjb_lib.entity.MyTopic;
import com.evdanix.duiba.kjb_lib.entity.User;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.evdanix.duiba.kjb_lib.view.ImgListView;
import com.evdanix.duiba.kjb_lib.view.LoadMoreFooter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 他/她的个人中心
 *
 */
public class HeCenterActivity extends BaseActivity
{
	/**
	 * 带用户信息头部的 listview
	 */
	private ImgListView listView;
	/**
	 * Comes from the bundle key "intValue"; it is sent with both requests and compared with the
	 * logged-in user's id.
	 */
	private int userId;
	private String username;
	private String picUrl;

	/**
	 * Sent as the request page size; a first page of exactly this many results is the only case
	 * that adds the load-more footer.
	 */
	private int pageSize = 20;
	/**
	 * One-based page number; it advances only in the success callback, so a failed request leaves
	 * it unchanged and the next footer tap asks for the same page again.
	 */
	private int pageIndex = 1;
	private LoadMoreFooter footerView;
	private Intent intent;
	private TopicListAdapter adapter;
	/**
	 * Holds every loaded page in order; the item click handler reads it at position - 1 because
	 * list position 0 is the header.
	 */
	private List<MyTopic> topics = new ArrayList<MyTopic>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kjb_lib_activity_he_center);

		// readBundle must run first because loadUserInfo and loadTopics read userId from it.
		readBundle();
		initListView();
		loadUserInfo();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(getString(R.string.kjb_lib_text_he_center_page));
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(getString(R.string.kjb_lib_text_he_center_page));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	private void readBundle()
	{
		intent = getIntent();

		Bundle bundle = intent.getBundleExtra("bundle");

		// A bundle without "intValue" yields 0 here.
		userId = bundle.getInt("intValue");
		username = bundle.getString("stringValue");
		picUrl = bundle.getString("stringValue02");

	}

	/**
	 * 初始化组件
	 */
	private void initListView()
	{
		listView = (ImgListView) findViewById(R.id.he_cennter_lv);
		listView.setAdapter(null);
	}

	/**
	 * 加载用户信息
	 */
	private void loadUserInfo()
	{
		User userInfo;
		Map<String, String> params;

		params = new HashMap<String, String>();
		params.put("userId", String.valueOf(userId));
		params.put("groupIds", AppConfig.getGroupIds(context));

		// This count request runs alongside loadTopics; a result of 0 leaves the header's count
		// untouched.
		Call<BaseModle<Integer>> call = ApiClient.getService(getApplicationContext()).getUserTopicNum(params);
		call.enqueue(new ApiCallback<BaseModle<Integer>>(context)
		{

			@Override
			public void onSuccess(BaseModle<Integer> data)
			{
				int num = data.getResInfo();
				if (num != 0)
				{
					listView.setUserTopicNum(num);
				}
			}

			@Override
			public void onFailure()
			{

			}
		});
		addCall(call);

		showLoadingDialog();
		loadTopics();

		userInfo = new User();
		userInfo.setId(userId);

		// Empty or null extras are skipped, so the header keeps the User defaults for those
		// fields.
		if (!TextUtils.isEmpty(username))
			userInfo.setUsername(username);
		if (!TextUtils.isEmpty(picUrl))
			userInfo.setPicUrl(picUrl);

		listView.setUser(userInfo);
	}

	/**
	 * 加载数据
	 */
	private void loadTopics()
	{
		Map<String, String> params;

		params = new HashMap<String, String>();

		params.put("userId", String.valueOf(userId));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("groupIds", AppConfig.getGroupIds(context));

		Call<BaseModle<List<MyTopic>>> call = ApiClient.getService(getApplicationContext()).getUserTopics(params);
		call.enqueue(new ApiCallback<BaseModle<List<MyTopic>>>(context)
		{
			@Override
			public void onSuccess(BaseModle<List<MyTopic>> data)
			{
				ArrayList<MyTopic> topics = (ArrayList<MyTopic>) data.getResInfo();
				User loginedUser = UserDao.selectUser(context);

				// On the logged-in user's own first page the local my-topic table is cleared.
				if (pageIndex == 1 && (loginedUser != null && loginedUser.getId() == userId))
				{
					// 第一页时删除发帖和收藏列表数据
					MyTopicDao.deleteAllMyTopic(context);
				}
				// Same own-profile first-page test as above; topics get sortNums 1..n in server
				// order before saving, so three topics get 1, 2 and 3.
				if (pageIndex == 1 && (loginedUser != null && loginedUser.getId() == userId))
				{
					if (topics != null && topics.size() > 0)
					{
						int i = 0;
						for (MyTopic topic : topics)
						{
							i++;
							topic.setSortNums(i);
						}

						MyTopicDao.saveAllMyTopicOrCollect(context, topics);
					}
				}

				dismissLoadingDialog();

				if (topics != null && topics.size() > 0)
				{
					HeCenterActivity.this.topics.addAll(topics);

					// 第一页
					if (pageIndex == 1)
					{
						// 显示加载更多
						if (topics.size() == pageSize)
						{
							footerView = new LoadMoreFooter(context);
							listView.addFooterView(footerView);

							footerView.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									// pageIndex was already advanced after page 1, so the first
									// tap requests page 2.
									loadTopics();
									footerView.startLoading();
								}
							});
						}

						adapter = new TopicListAdapter(topics, context, true);

						listView.setAdapter(adapter);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Position 0 is the header; position 1 opens topics.get(0).
								if (position == 0)
									return;
								if (position <= HeCenterActivity.this.topics.size()) {
									TopicNavigator.openTopicDetail(HeCenterActivity.this,
											HeCenterActivity.this.topics.get(position - 1).getId(), false, 0, 0, 0);
								}
							}
						});
					}
					// 第n页
					else
					{
						// Later pages go to the existing adapter, while the activity list above
						// also grows, which keeps click positions matching rows.
						if (adapter != null)
						{
							adapter.appendData(topics);
						}
					}
				}
				else
				{
					// A null or empty result on page 1 shows an empty adapter and a toast; on a
					// later page it shows a no-more toast and marks the footer.
					if (pageIndex == 1)
					{
						adapter = new TopicListAdapter(null, context, true);
						listView.setAdapter(adapter);
						showToast(getString(R.string.kjb_lib_ganjing));
					}
					else
					{
						showToast(getString(R.string.kjb_lib_text_no_more_content));
						footerView.setNoMore();
					}
				}

				// 总是结束（底部）加载更多的加载状态
				if (footerView != null)
				{
					footerView.stopLoading();
				}

				// Runs after every successful response, including an empty one.
				pageIndex++;
			}

			@Override
			public void onFailure()
			{
				dismissLoadingDialog();

				// 总是结束（底部）加载更多的加载状态
				if (footerView != null)
				{
					footerView.stopLoading();
				}

				// With no adapter yet, the list keeps a null adapter after a failed load.
				if (adapter == null)
				{
					listView.setAdapter(null);
				}
			}
		});
		addCall(call);
	}

}
