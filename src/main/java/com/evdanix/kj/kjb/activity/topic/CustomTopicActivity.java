/*
 * Shows a paged list of topics for the banner id passed in the launching intent. onCreate reads
 * the extras, binds the views, wires the listeners and then requests page 1 behind a progress
 * dialog. Pull-to-refresh resets page to 1 and load-more advances it. Both send getTopicList with
 * the shared pageSize, page and bannerId, passing requestHandler, a RequestHandler built on this
 * activity, as the receiver.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.evdanix.kj.kjb.IdRes;
import com.evdanix.kj.kjb.LayoutRes;
import com.evdanix.kj.kjb.adapter.TopicListAdapter;
import com.evdanix.kj.kjb.activity.BaseActivity;
import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.util.BitmapHelper;
import com.evdanix.kj.kjb.view.IconTextView;
import com.evdanix.kj.kjb.view.OnRefreshLoadListener;
import com.evdanix.kj.kjb.view.XListView;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

public class CustomTopicActivity extends BaseActivity  implements OnRefreshLoadListener{
	Context activity;
	private int bannerId;
	private String titleStr;
	private IconTextView backView;
	private TextView rightView;
	private TextView titleView;
	XListView topicListView;
	TopicListAdapter adapter;
	
	/**
	 * Paging state shared by refresh and load-more; page starts at 1, so after two load-mores the
	 * request carries page=3 with pageSize 20.
	 */
	int pageSize=20;
	int page=1;
	
	
	private Handler requestHandler = new RequestHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.kjb_activity_custom_topic);
		initIntentData();
		initViews();
		initListeners();
	}
	
	private void initIntentData(){
		activity=this;
		// The values sit in a nested Bundle under the key "bundle", not directly on the intent; a
		// missing "bannerId" reads as 0.
		Bundle bundle=getIntent().getBundleExtra("bundle");
		bannerId = bundle.getInt("bannerId");
		titleStr = bundle.getString("titleStr");
	}

	private void initViews(){
		backView = (IconTextView) findViewById(IdRes.bar_back);
		rightView=(TextView)findViewById(IdRes.bar_right);
		titleView = (TextView) findViewById(IdRes.bar_title);
		topicListView = (XListView) findViewById(IdRes.kjb_custom_topic_xlv);
	}
	
	private void initListeners(){
		backView.setOnClickListener(clickListener);
		titleView.setText(titleStr);
		topicListView.setXListViewListener(this);
		// With these flags image loading pauses only during flings, not during ordinary scrolls.
		topicListView.setOnScrollListener(new PauseOnScrollListener(BitmapHelper.getBitmapUtils(), false, true));
		topicListView.setOnItemClickListener(new TopicItemClickListener(this));
		showProgressDialog();
		loadTopicList();
	}
	
	@Override
	public void onRefresh() {
		page=1;
		loadTopicList();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request, so page already names the page being fetched.
		page++;
		loadTopicList();
	}
	
	private void loadTopicList() {
		ApiClient ap = new ApiClient();
		ap.getTopicList(pageSize, page, bannerId, requestHandler);
	}

    /**
     * A field initializer, so it runs at construction, before onCreate; initListeners therefore
     * never sees it null.
     */
    View.OnClickListener clickListener = new BackClickListener(this);
	
}
