/*
 * Shows the current user's own topics in a paged list that supports pull-to-refresh and load-more.
 * Cached rows from MyTopicDao are shown first, then a network request replaces or extends them.
 * When a custom config is in use, onCreate first requests that config and loads topics only after
 * it succeeds. pageIndex is shared state: onRefresh resets it, onLoadMore advances it, and both
 * request callbacks read it to decide whether to rebuild the list or append to it.
 */
package com.evdanix.duiba.kjb_lib.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.duiba.kjb_lib.R;
import com.evdanix.duiba.kjb_lib.adapter.TopicListAdapter;
import com.evdanix.duiba.kjb_lib.api.ApiCallback;
import com.evdanix.duiba.kjb_lib.api.ApiClient;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.util.DateUtils;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.evdanix.duiba.kjb_lib.db.MyTopicDao;
import com.evdanix.duiba.kjb_lib.db.UserDao;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.duiba.kjb_lib.entity.MyTopic;
import com.evdanix.duiba.kjb_lib.entity.User;
import com.evdanix.kj.kjb.view.IconTextView;
import com.evdanix.duiba.kjb_lib.view.xListView.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class MyTopicActivity extends BaseActivity implements XListView.XListViewListener {
	private XListView listView;
	private IconTextView backButton;
	private TextView titleView;
	private TextView rightButton;
	private TopicListAdapter topicAdapter;
	/**
	 * Used both for network requests and for cache reads; pageIndex is 1-based, and the value 1
	 * means "replace the list" throughout this class.
	 */
	private int pageSize = 20;
	private int pageIndex = 1;
	private ViewStub noDataStub;
	private View noDataView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kjb_lib_activity_xlistview);

		initData();

		initViews();
		// With a custom config, topics load only after requestConfig succeeds; if it fails, only a
		// no-network toast is shown and the list stays empty.
		if(AppConfig.isCustomConfig(getApplicationContext())){
			showProgress();
			//先异步请求配置，成功后加载数据
			addCall(AppConfig.requestConfig(getApplicationContext(), AppConfig.getAppType(getApplicationContext()), AppConfig.getSkuId(getApplicationContext()), 
					false, new AppConfig.NetworkCallback() {
				@Override
				public void onSuccess() {
					hideProgress();
					loadLocalTopics();
				}
				@Override
				public void onFailure() {//无网络
					hideProgress();
					showToast(MyTopicActivity.this.getString(R.string.kjb_lib_no_net));
				}
			}));
		}else{
			loadLocalTopics();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(getString(R.string.kjb_lib_my_topic));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(getString(R.string.kjb_lib_my_topic));
	}


	private void initData() {

	}

	private void initViews() {
		backButton = (IconTextView) findViewById(R.id.bar_back);
		titleView = (TextView) findViewById(R.id.bar_title);
		rightButton = (TextView) findViewById(R.id.bar_right);

		listView = (XListView) findViewById(R.id.xlistView_xlv);
		noDataStub = (ViewStub)findViewById(R.id.kjb_activity_xlist_no_data_vs);
		listView.setXListViewListener(this);

		titleView.setText(getString(R.string.kjb_lib_my_topic));
		backButton.setOnClickListener(backClickListener);

		if (AppConfig.isCustomConfig(getApplicationContext())) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.kjb_title_layout);
			int backG = AppConfig.getTitleBackgroundColor(getApplicationContext());
			int textColor = AppConfig.getTitleTextColor(getApplicationContext());
			// A zero color from AppConfig counts as unset and falls back to a light grey
			// background and dark grey text.
			layout.setBackgroundColor(backG==0?0xfff5f5f5:backG);
			backButton.setTextColor(textColor==0?0xff666666:textColor);
			titleView.setTextColor(textColor==0?0xff666666:textColor);
			backButton.setBackgroundColor(backG==0?0xfff5f5f5:backG);
		}
	}


	/**
	 * Finishes the activity only when the clicked view is bar_back.
	 */
	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.bar_back) {
				finish();
			}
		}
	};


	@Override
	public void onRefresh() {//下拉刷新 清空原始数据 刷新加载数据 替换本地
		// Resetting to 1 makes the success callback clear the cache and rebuild the adapter.
		pageIndex = 1;
		requestTopics();
	}

	@Override
	public void onLoadMore() {//上拉加载 下一页数据
		// Advanced before the request so that both callbacks see the page being fetched.
		pageIndex++;
		requestTopics();
	}

	/**
	 * 从本地加载数据，然后从网络加载
	 */
	private void loadLocalTopics() {
		// Cached rows appear at once while requestTopics fetches fresh data; whichever callback
		// runs hides the progress again.
		ArrayList<MyTopic> topics = (ArrayList<MyTopic>) MyTopicDao.getMyTopicByPsAndPd(context, pageSize, pageIndex);
		showTopics(topics);
		requestTopics();
		showProgress();
	}

	/**
	 * 从网络获取数据
	 */
	private void requestTopics() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", String.valueOf(AppConfig.getUserId(context)));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("groupIds", AppConfig.getGroupIds(context));

		Call<BaseModle<List<MyTopic>>> call = ApiClient.getService(getApplicationContext()).getMyTopics(params);

		call.enqueue(new ApiCallback<BaseModle<List<MyTopic>>>(context) {

			@Override
			public void onSuccess(BaseModle<List<MyTopic>> rootModle) {
				ArrayList<MyTopic> topics = (ArrayList<MyTopic>) rootModle.getResInfo();
				User user = UserDao.selectUser(context);
				// Page 1 wipes the whole cache even when the response is empty, so a refresh that
				// returns nothing leaves no cached topics.
				if (pageIndex == 1) {
					MyTopicDao.deleteAllMyTopic(context);
				}
				// Only page 1 is cached, and only when the locally stored user is the configured
				// user; for example, three returned topics get sort numbers 1, 2 and 3 in response
				// order.
				if (pageIndex == 1
						&& user != null
						&& user.getId() == AppConfig.getUserId(context).intValue()
						&& topics != null && topics.size() > 0) {
					int index = 0;
					for (MyTopic t : topics) {
						index++;
						t.setSortNums(index);
					}
					MyTopicDao.saveAllMyTopicOrCollect(context, topics);//添加最新的话题，存入数据库
				}
				hideProgress();
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime(DateUtils.getCurrentTime());
				// An empty first page shows the no-data view, and clears the adapter and disables
				// load-more when an adapter exists.
				if (pageIndex == 1 && (topics == null || topics.size() == 0)){
					showToast(getString(R.string.kjb_lib_ganjing));
					setNoDataVisibility(View.VISIBLE);
					if(topicAdapter != null){
						topicAdapter.clearData();
						listView.setPullLoadEnable(false);
					}
				}else{
					showTopics(topics);
				}
				
			}

			@Override
			public void onFailure() {
				hideProgress();
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime(DateUtils.getCurrentTime());
				// On failure page 1 is read from the cache; a failed load-more steps pageIndex
				// back, so the next one asks for that page again.
				if (pageIndex > 1) {
					pageIndex--;
					return;
				}
				// A failed page 1 falls back to up to pageSize cached rows stored by the last
				// successful refresh.
				ArrayList<MyTopic> topics = (ArrayList<MyTopic>) MyTopicDao.getMyTopicByPsAndPd(context, pageSize, pageIndex);
				showTopics(topics);
			}

		});

		addCall(call);
	}

	private void showTopics(ArrayList<MyTopic> topics) {
		// Page 1 always builds a new adapter and click listener, so earlier rows are replaced
		// rather than merged.
		if (pageIndex == 1) {//第一页数据
			topicAdapter = new TopicListAdapter(topics, context, false);
			listView.setAdapter(topicAdapter);
			setNoDataVisibility(View.GONE);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The code treats position 0 as a header row and offsets data positions by
					// one; positions past the data size are ignored.
					if (position == 0 || position > topicAdapter.getData().size())return;
					// For a logged-in user, opening a topic resets its replyType to 0 both in
					// memory and in the database before navigating.
					if(AppConfig.isLoggedIn(context)){
						MyTopic topic = (MyTopic) topicAdapter.getData().get(position-1);
						topic.setReplyType(0);
						topicAdapter.notifyDataSetChanged();
						MyTopicDao.updateMyTopicReplyType(context, topic);
					}
					TopicNavigator.openTopicDetail(MyTopicActivity.this, ((MyTopic) topicAdapter.getData().get(position - 1))
									.getId(), false, 0, 0, 0);
				}

			});
		} else {// 分页加载数据
			// An empty later page disables load-more, shows a no-more-content toast and returns
			// early.
			if (topics == null || topics.size() == 0) {
				listView.setPullLoadEnable(false);
				showToast(MyTopicActivity.this.getString(R.string.kjb_lib_text_no_more_content));
				return;
			}
			listView.setPullLoadEnable(true);
			if(topicAdapter != null && topics != null && topics.size() > 0){
				topicAdapter.addData(topics);//加载更多列表数据
			}
		}

		// For page 1, load-more is enabled only when rows exist; for example, an empty cache
		// leaves it off until a non-empty network page arrives.
		if (topics != null && topics.size() != 0) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
			if(pageIndex != 1){
				showToast(MyTopicActivity.this.getString(R.string.kjb_lib_text_no_more_content));
			}
		}
	}
	/**
	 * The stub is inflated lazily, the first time the view must be shown; a GONE request before
	 * that does nothing, and later calls only toggle visibility.
	 */
	private void setNoDataVisibility(int visibility){
		if(noDataView != null){
			noDataView.setVisibility(visibility);
		}else if(visibility != View.GONE){
			noDataView = noDataStub.inflate();
			TextView textTV = (TextView)noDataView.findViewById(R.id.kjb_lib_layout_no_date_tv);
			textTV.setText(R.string.kjb_lib_you_dont_send_topic);
			noDataView.setVisibility(visibility);
		}
	}
}
