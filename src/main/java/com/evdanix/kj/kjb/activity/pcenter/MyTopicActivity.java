/*
 * My-posts screen built like the favourites screen. The locally stored page from MyTopicDao is
 * shown, then requested from the server with results going to dataHandler; refresh resets
 * pageIndex to 1 and load-more advances it. When offline, the page for the current index is read
 * again from MyTopicDao and shown instead. The title bar shows only the back button, and its click
 * listener and the row click listener are separate classes given this activity.
 */
package com.evdanix.kj.kjb.activity.pcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.kj.kjb.IdRes;
import com.evdanix.kj.kjb.LayoutRes;
import com.evdanix.kj.kjb.StringRes;
import com.evdanix.kj.kjb.adapter.MyTopicAdapter;
import com.evdanix.kj.kjb.activity.BaseActivity;
import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.api.UserSession;
import com.evdanix.kj.kjb.db.MyTopicDao;
import com.evdanix.kj.kjb.entity.MyTopic;
import com.evdanix.kj.kjb.util.DateUtil;
import com.evdanix.kj.kjb.util.NetworkUtil;
import com.evdanix.kj.kjb.view.IconTextView;
import com.evdanix.kj.kjb.view.OnRefreshLoadListener;
import com.evdanix.kj.kjb.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的帖子
 *
 */
public class MyTopicActivity extends BaseActivity implements OnRefreshLoadListener {
	
	private IconTextView backButton;
	private TextView titleView;
	private TextView rightButton;
	XListView listView;
	Context context;
	MyTopicAdapter topicAdapter;
	List<MyTopic> topics;
	
	private int pageSize = 20 ;
	int pageIndex = 1;
	
	private Handler dataHandler = new TopicHandler(this);
	
	View.OnClickListener clickListener = new TopicClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.kjb_activity_xlistview);
		super.setStatusBarColor("");
		bindContext();
		initViews();
		setupViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart("我的帖子");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd("我的帖子");
	}
	@Override
	public void onRefresh() {
		pageIndex = 1;
		loadTopics();
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		loadTopics();
	}
	
	private void bindContext() {
		context = this;
	}
	
	private void initViews() {
		backButton = (IconTextView)findViewById(IdRes.bar_back);
		titleView = (TextView)findViewById(IdRes.bar_title);
		rightButton = (TextView)findViewById(IdRes.bar_right);
		listView = (XListView)findViewById(IdRes.xlistView_xlv);
		listView.setXListViewListener(this);
	}
	
	private void setupViews() {
		backButton.setOnClickListener(clickListener);
		titleView.setText(getString(StringRes.my_topic));
		rightButton.setVisibility(View.GONE);
		//查询本地已下载的问答
		ArrayList<MyTopic> myTopics = (ArrayList<MyTopic>) MyTopicDao.getMyTopicByPsAndPd(pageSize, pageIndex);
		showTopics(myTopics);
		loadTopics();
	}
	
	private void loadTopics() {
		if(NetworkUtil.isNetworkAvailable(context)) {
			showProgressDialog();
			ApiClient api = new ApiClient();
			api.requestTopics(UserSession.getUserId(), pageSize, pageIndex, dataHandler);
		} else {
			Toast.makeText(context, getString(StringRes.no_network), Toast.LENGTH_LONG).show();
			// pageIndex is not rolled back here, so a failed load-more shows the stored page for
			// the advanced index.
			ArrayList<MyTopic> myTopics = (ArrayList<MyTopic>) MyTopicDao.getMyTopicByPsAndPd(pageSize, pageIndex);
			showTopics(myTopics);
		}
	}
	
	private void showTopics(ArrayList<MyTopic> myTopics){
		listView.stopLoadMore();
		listView.stopRefresh();
		listView.setRefreshTime(DateUtil.now());
		if(myTopics != null && myTopics.size() > 0){
			// topics is created lazily and appended on every non-empty page, page 1 included;
			// nothing in this class clears it.
			if (topics == null) {
				topics = new ArrayList<MyTopic>();
			}
			topics.addAll(myTopics);
			if(pageIndex == 1){
				if(myTopics != null && myTopics.size() > 0){
					// The adapter is built over this page's list rather than over topics, and it
					// replaces any earlier adapter.
					topicAdapter = new MyTopicAdapter(myTopics, context, false);
					listView.setAdapter(topicAdapter);
					listView.setOnItemClickListener(new TopicItemClickListener(this));
					// Pull-to-load is set only here, on page 1: 20 items enable it and fewer
					// disable it. Later pages keep whatever page 1 decided.
					if (myTopics.size() == pageSize) {
						listView.setPullLoadEnable(true);
					} else {
						listView.setPullLoadEnable(false);
					}
				}else {
					Toast.makeText(context, getString(StringRes.ganjing), Toast.LENGTH_SHORT).show();
				}
			}else{
				// A later page is appended only if a page-1 adapter exists. Empty or null pages
				// only stop the indicators and update the refresh time.
				if(topicAdapter != null){
					if(myTopics != null && myTopics.size() > 0){
						topicAdapter.addItems(myTopics);
					}
				}
			}
		}
	}
}
