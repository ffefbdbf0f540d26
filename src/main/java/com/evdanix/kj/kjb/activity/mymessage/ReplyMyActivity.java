/*
 * Paged list of replies to the current user, shown in an XListView. Pull-to-refresh restarts at
 * page 1 and load-more advances pageIndex; each sends a request for pageSize items to the server,
 * with results going to dataHandler. The display stage is read from shared preferences before
 * display settings are applied, and the list is only wired up when the current user's app type is
 * non-zero. Analytics page events are reported in onResume and onPause.
 */
package com.evdanix.kj.kjb.activity.mymessage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.evdanix.kj.kjb.IdRes;
import com.evdanix.kj.kjb.LayoutRes;
import com.evdanix.kj.kjb.StringRes;
import com.evdanix.kj.kjb.activity.BaseActivity;
import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.api.UserSession;
import com.evdanix.kj.kjb.entity.MyReply;
import com.evdanix.kj.kjb.util.DisplayUtils;
import com.evdanix.kj.kjb.util.PreferenceHelper;
import com.evdanix.kj.kjb.view.IconTextView;
import com.evdanix.kj.kjb.view.OnRefreshLoadListener;
import com.evdanix.kj.kjb.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class ReplyMyActivity extends BaseActivity implements OnRefreshLoadListener {
	
	private IconTextView backButton;
	private TextView titleView;
	private TextView rightView;
	XListView listView;
	ReplyAdapter replyAdapter;
	Context context;
	List<MyReply> replies;
	List<MyReply> myReplies;
	private int stageId = 1 ;
	private PreferenceHelper preferenceHelper;
	int pageSize = 20;
	int pageIndex = 1;
	
	Handler dataHandler = new ReplyHandler(this);
	
	View.OnClickListener clickListener = new ReplyClickListener(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.kjb_activity_xlistview);
		super.setStatusBarColor("");
		bindContext();
		// UserSession is initialised here, ahead of the getCurrentUser call further down.
		UserSession.init(context);
		preferenceHelper = new PreferenceHelper(context);
		Map<String, ?> shareData = preferenceHelper.getShareMap("shareName");
		if(shareData != null && shareData.containsKey("stageMapTag")){
			// A stored 0 is treated as unset and mapped to 1, the same result as when the key is
			// absent.
			stageId = (Integer) shareData.get("stageMapTag");
			if(stageId == 0){
				stageId = 1;
			}
		}	
		DisplayUtils.applyDisplay(true, stageId, context);
		
		if(UserSession.getCurrentUser().getApp_type() != 0){
			initViews();
			setupViews();
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart("回复我的");
		// This only redraws rows that are already bound; no new request is made here.
		if(replyAdapter != null && replyAdapter.data != null){
			replyAdapter.notifyDataSetChanged();
		}
	}
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd("回复我的");
	}
	
	@Override
	public void onRefresh() {
		pageIndex = 1;
		loadReplies();
	}

	@Override
	public void onLoadMore() {
		// There is no upper bound here; the page number keeps rising with each load-more.
		pageIndex++;
		loadReplies();
	}
	
	private void bindContext() {
		context = this;
	}
	
	private void initViews(){
		backButton = (IconTextView)findViewById(IdRes.bar_back);
		titleView = (TextView)findViewById(IdRes.bar_title);
		rightView = (TextView)findViewById(IdRes.bar_right);
		listView = (XListView)findViewById(IdRes.xlistView_xlv);
		
	}
	
	private void setupViews(){
		listView.setXListViewListener(this);
		backButton.setOnClickListener(clickListener);
		titleView.setText(getString(StringRes.reply_my));
		rightView.setText(getString(StringRes.clear_all));
		rightView.setOnClickListener(clickListener);
		loadReplies();
		// The request goes out before the dialog is shown, and the dialog stays up until something
		// calls dismissProgressDialog.
		showProgressDialog();
	}
	
	private void loadReplies(){
		ApiClient api = new ApiClient();
		api.requestReplies(UserSession.getUserId(), 0, pageSize, pageIndex ,dataHandler);
	}
	
}
