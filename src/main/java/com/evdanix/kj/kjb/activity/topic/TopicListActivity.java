/*
 * Shows a pull-to-refresh list of topics for one category, which the launching intent names, and
 * fetches them in pages of pageSize. onCreate reads the intent, finds and wires the views, shows a
 * progress dialog and calls loadTopics. loadTopics picks a teacher, category or default request by
 * categoryId and hands pageHandler to it. onRefresh and onLoadMore set pageNo and then call
 * loadTopics again. loadedTopics is the shared store: refreshAdapter wraps it in a new adapter,
 * and onLoadMore derives the next page number from its size.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.kj.kjb.IdRes;
import com.evdanix.kj.kjb.LayoutRes;
import com.evdanix.kj.kjb.LoginHelper;
import com.evdanix.kj.kjb.adapter.TopicListAdapter;
import com.evdanix.kj.kjb.activity.BaseActivity;
import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.api.UserSession;
import com.evdanix.kj.kjb.entity.KjbTopic;
import com.evdanix.kj.kjb.util.DateUtil;
import com.evdanix.kj.kjb.util.DisplayUtils;
import com.evdanix.kj.kjb.view.IconTextView;
import com.evdanix.kj.kjb.view.OnRefreshLoadListener;
import com.evdanix.kj.kjb.view.TopicLoadingView;
import com.evdanix.kj.kjb.view.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends BaseActivity implements OnRefreshLoadListener {
	public static final String TAG = TopicListActivity.class.getSimpleName();
	public IconTextView backButton;
	public TextView titleView;
	private TextView rightButton;
	XListView listView;
	private Intent intent;
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig displayConfig;
	Context context;
	/**
	 * Topics shown by the list. refreshAdapter hands this same list to the adapter, so it must
	 * stay an ArrayList for that cast to hold.
	 */
	List<KjbTopic> loadedTopics = new ArrayList<KjbTopic>();
	public int categoryId;
	/**
	 * One-based page number sent with every list request; onRefresh resets it to 1 and onLoadMore
	 * recomputes it.
	 */
	public int pageNo = 1;
	private String categoryName;
	TopicListAdapter adapter;
	public int type;
	/**
	 * Page size sent with each request, also used as the divisor in onLoadMore, so it must stay
	 * above zero.
	 */
	public int pageSize = 20;
	private List<KjbTopic> filteredTopics = new ArrayList<KjbTopic>();
	TextView selectText;
	public int offset = 0;
	public ImageView footerImage;
	public boolean showSendButton;
	private RelativeLayout teacherLayout;

	public List<KjbTopic> topicList;
	public List<LinearLayout> itemViews = new ArrayList<LinearLayout>();
	/**
	 * Teacher filter sent only with the teacher topic request for categories 125 and 126.
	 */
	public String teacherId = "0";
	public TopicLoadingView loadingView;

	/**
	 * Field initializers run at construction, so both handlers exist before onCreate starts any
	 * request.
	 */
	public Handler dataHandler = new TopicsHandler(this);
	public Handler pageHandler = new PageHandler(this);

	public ArrayList<KjbTopic> toTopicList(ArrayList<KjbTopic> topicList) {
		return topicList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		super.setStatusBarColor("");
		// Must run first: it sets context, categoryId and categoryName, which initViews, bindViews
		// and loadTopics all read.
		initIntentData();
		initViews();
		bindViews();
		showProgressDialog();
		// The request goes out after the dialog is shown, so the dialog covers the first load.
		loadTopics();
	}

	public int getLayoutId() {
		return LayoutRes.kjb_activity_shaixuan;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The start and end calls use the same page label so the analytics library can pair them
		// into one page visit.
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart("帖子列表页");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd("帖子列表页");
	}

	@Override
	public void onDestroy() {
		// The lists are emptied before the base class tears down, so their topic objects are
		// released with the activity.
		if (loadedTopics != null)
			loadedTopics.clear();
		if (filteredTopics != null)
			filteredTopics.clear();
		super.onDestroy();
	}

	public void initIntentData() {
		context = this;
		intent = getIntent();
		// Missing extras fall back to category 0, type 1 and no send button; categoryName may be
		// null, which leaves the title empty.
		categoryId = intent.getIntExtra("categoryID", 0);
		categoryName = intent.getStringExtra("category");
		type = intent.getIntExtra("type", 1);
		showSendButton = intent.getBooleanExtra("IsShowSendBt", false);
		bitmapUtils = new BitmapUtils(context);
		displayConfig = new BitmapDisplayConfig();
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory at
		// the cost of alpha.
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		// Caps decoded images at the screen size, so a large picture is never decoded beyond what
		// the display can show.
		displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
	}

	public void initViews() {
		backButton = (IconTextView) findViewById(IdRes.bar_back);
		rightButton = (TextView) findViewById(IdRes.bar_right);
		titleView = (TextView) findViewById(IdRes.bar_title);

		selectText = (TextView) findViewById(IdRes.shaixuan_select_tv);
		footerImage = (ImageView) findViewById(IdRes.shaixuan_news_foot);
		teacherLayout = (RelativeLayout) findViewById(IdRes.shaixuan_teacher_layout);
		listView = (XListView) findViewById(IdRes.shaixuan_xlv);

		// Registers this activity as the pull listener, which routes the gestures to onRefresh and
		// onLoadMore.
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
	}

	public void bindViews() {
		titleView.setText(categoryName);
		backButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		if (showSendButton) {
			// The footer image works as the send button only when the intent asked for it;
			// otherwise it is removed from the layout.
			footerImage.setOnClickListener(clickListener);
		} else {
			footerImage.setVisibility(View.GONE);
		}
		teacherLayout.setOnClickListener(clickListener);
		// The same two category ids switch loadTopics to the teacher request, so both checks must
		// change together.
		if (categoryId == 125
				|| categoryId == 126)
			teacherLayout.setVisibility(RelativeLayout.VISIBLE);
	}

	public void refreshAdapter() {
		// With nothing loaded, the previous adapter, if any, stays in place.
		if (loadedTopics == null || loadedTopics.size() <= 0)
			return;
		if (loadedTopics.size() > pageSize) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(false);
		}
		// A fresh adapter is built on every call over the same loadedTopics list, sized to the
		// current screen width.
		adapter = new TopicListAdapter(context, (ArrayList<KjbTopic>) loadedTopics, categoryId, null, "",
				DisplayUtils.getScreenWidth(TopicListActivity.this), null);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
	}


	public void onDataLoaded() {
	}


	public void loadTopics() {
		if (categoryId == 125
				|| categoryId == 126) {
			// Teacher categories use request type 1 and the current teacherId, along with the
			// user's id and app type.
			new ApiClient().getTeacherTopicList(UserSession.getUserId(), 1,
					pageSize, pageNo, UserSession.getUser().getApp_type(), "0",
					"0", teacherId, categoryId, pageHandler);
		} else {
			// publicType is derived from the category name and is sent only with the plain
			// category request.
			int publicType = DisplayUtils.getPublicType(categoryName);
			if (!"congye_olqbank".equals("congye_olqbank") && !"congye_olqbank".equals("zhicheng_olqbank"))
				new ApiClient().getTopicList(UserSession.getUserId(), type, pageSize, pageNo,
					UserSession.getUser().getApp_type(), categoryId, publicType, pageHandler);
			else
				loadDefaultTopics();
		}
	}

	public void loadDefaultTopics() {
		// The default request takes only paging arguments and a fixed "75" value, with no category
		// id.
		new ApiClient().getDefaultTopicList(UserSession.getUserId(), pageSize, pageNo,
				"75", pageHandler);
	}

	@Override
	public void onRefresh() {
		// A refresh restarts paging at page 1 and offset 0 and drops the cached item views before
		// reloading.
		pageNo = 1;
		offset = 0;
		itemViews.clear();
		// The bitmap loader and display settings are rebuilt with the same RGB_565 and screen-size
		// limits as initIntentData.
		bitmapUtils = new BitmapUtils(context);
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
		loadTopics();
	}

	@Override
	public void onLoadMore() {
		// Loading more before anything has arrived would compute page 1 again, so it is ignored.
		if (loadedTopics == null || loadedTopics.size() <= 0)
			return;
		int tempPageNo = pageNo;
		// Integer division gives the next page. For example, 40 topics with a page size of 20 give
		// page 3, and 25 topics give page 2.
		pageNo = loadedTopics.size() / pageSize + 1;
		if (tempPageNo == pageNo) {
			// If that page was already requested, the next one is asked for. For example, pageNo 3
			// with 40 topics becomes 4.
			pageNo++;
		}
		if (tempPageNo > pageNo) {
			// pageNo never moves backwards: with pageNo 5 and 25 topics the computed 2 is
			// discarded and page 5 is requested again.
			pageNo = tempPageNo;
		}
		loadTopics();
	}

	public void onLoadComplete() {
		// Ends both the refresh header and the load-more footer, then stamps the current time as
		// the last refresh.
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.finishLoad();
			listView.setRefreshTime(DateUtil.getCurrentTime());
		}
	}

	public void checkLoginStatus() {
		// A user id of 0 means no signed-in user; only category 3 sends such users to the login
		// screen.
		if (categoryId == 3 && UserSession.getUserId()==0){
			LoginHelper.toLogin(context);
		}


	}

	public void bindListeners() {
		listView.setOnItemClickListener(new TopicItemClickListener(this));
		// The flags are passed to the xUtils listener in its order (pause on scroll, pause on
		// fling): image loading pauses only while flinging.
		listView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
				false, true));
	}

	/**
	 * This initializer runs at construction, so the listener exists before bindViews attaches it.
	 */
	View.OnClickListener clickListener = new TopicClickListener(this);
}
