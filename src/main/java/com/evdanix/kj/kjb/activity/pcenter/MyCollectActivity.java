/*
 * Favourites screen. The locally stored first page from MyCollectDao is shown at once, then the
 * same page is requested from the server, with results going to dataHandler. Refresh restarts at
 * page 1 and clears collections, while load-more advances pageIndex. showCollections either
 * rebuilds the adapter for page 1 or appends later pages, keeping collections in step with what is
 * shown. The title-bar buttons and the confirmation popup share one clickListener, and editMode is
 * handed to each new adapter.
 */
package com.evdanix.kj.kjb.activity.pcenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.kj.kjb.IdRes;
import com.evdanix.kj.kjb.LayoutRes;
import com.evdanix.kj.kjb.StringRes;
import com.evdanix.kj.kjb.activity.BaseActivity;
import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.api.UserSession;
import com.evdanix.kj.kjb.db.MyCollectDao;
import com.evdanix.kj.kjb.entity.MyCollect;
import com.evdanix.kj.kjb.util.DateUtil;
import com.evdanix.kj.kjb.util.NetworkUtil;
import com.evdanix.kj.kjb.view.IconTextView;
import com.evdanix.kj.kjb.view.OnRefreshLoadListener;
import com.evdanix.kj.kjb.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 *
 */
public class MyCollectActivity extends BaseActivity implements OnRefreshLoadListener{
	
	
	private IconTextView backButton;
	private TextView titleView;
	TextView rightButton;
	XListView listView;
	Context context;
	private Resources resources;
	CollectAdapter collectAdapter;
	PopupWindow confirmPopup;
	
	private int pageSize = 20 ;
	int pageIndex = 1;
	int pendingCount;
	/**
	 * This is read only when a page-1 adapter is built, so changing it affects the next rebuild,
	 * not the current adapter.
	 */
	boolean editMode = false;
	List<MyCollect> collections = new ArrayList<MyCollect>();
	
	private Handler dataHandler = new CollectHandler(this);
	
	Handler actionHandler = new CollectActionHandler(this);
	
	View.OnClickListener clickListener = new CollectClickListener(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.kjb_activity_xlistview);
		super.setStatusBarColor("");
		bindContext();
		initViews();
		setupViews();
	}
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart("我的收藏");
	}
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd("我的收藏");
	}
	
	@Override
	public void onRefresh() {
		pageIndex = 1;
		if(collections != null && collections.size() > 0){
			collections.clear();
		}
		loadCollections();
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		loadCollections();
	}
	
	private void bindContext() {
		context = this;
		resources = getResources();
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
		rightButton.setOnClickListener(clickListener);
		titleView.setText(getString(StringRes.my_collect));
		rightButton.setText(getString(StringRes.edit));
		//查询本地收藏数据显示
		ArrayList<MyCollect> myCollects = (ArrayList<MyCollect>) MyCollectDao.getMyCollectByPsAndPd(pageSize, pageIndex);
		showCollections(myCollects);
		// The network request follows the local display, so when offline the locally stored page
		// stays on screen.
		loadCollections();
	}
	
	private void loadCollections() {
		// Offline, a toast appears and the indicators stop; unlike the topics screen, no local page is reloaded.
		if(NetworkUtil.isNetworkAvailable(context)) {
			showProgressDialog();
			ApiClient api = new ApiClient();
			api.requestCollections(UserSession.getUserId(), pageSize, pageIndex, dataHandler);
		} else {
			Toast.makeText(context, getString(StringRes.no_network), Toast.LENGTH_LONG).show();
			listView.stopRefresh();
			listView.stopLoadMore();
			// This rolls back the increment made by onLoadMore, so the next attempt asks for the
			// same page; page 1 is never decremented.
			if (pageIndex > 1) {
				pageIndex--;
			}
		}
	}
	
	private void showCollections(ArrayList<MyCollect> myCollects){
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtil.now());
		if (myCollects != null && myCollects.size() > 0) {
			// A full page means more may exist: 20 items enable pull-to-load and 7 disable it. An
			// empty or null page leaves both the list and the load setting as they were.
			if (myCollects != null && myCollects.size() == pageSize) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
			if (pageIndex == 1) {
				if(myCollects != null && myCollects.size() > 0){
					// Page 1 starts collections afresh and binds a new adapter over the same
					// items, dropping whatever earlier pages added.
					collections = new ArrayList<MyCollect>();
					collectAdapter = new CollectAdapter(this, myCollects, context, editMode);
					listView.setAdapter(collectAdapter);
					listView.setOnItemClickListener(new CollectItemClickListener(this));
					collections.addAll(myCollects);
				}
			} else {
				// Later pages are appended only once a page-1 adapter exists; otherwise they are
				// left out of both the adapter and collections.
				if(collectAdapter != null){
					collectAdapter.addItems(myCollects);
					collections.addAll(myCollects);
				}
			}
		}  
	}
	
	/**
	 * The popup is inflated once and reused. Both of its buttons go to clickListener, which also
	 * handles the title-bar buttons. Each call shows it anchored below the title view and filling
	 * the parent.
	 */
	final void showConfirmPopup() {
		if (confirmPopup == null) {
			View popView = LayoutInflater.from(context).inflate(LayoutRes.kjb_pop_answer_confirm_submit, null);
			TextView popTitleTextView = (TextView)popView.findViewById(IdRes.pop_title_tv);
			TextView popCancelTextView = (TextView)popView.findViewById(IdRes.pop_concel_tv);
			TextView popConfirmTextView = (TextView)popView.findViewById(IdRes.pop_confirm_tv);
			popTitleTextView.setText("确定取消收藏该贴吗");
			popCancelTextView.setOnClickListener(clickListener);
			popConfirmTextView.setOnClickListener(clickListener);
			confirmPopup = new PopupWindow(popView,
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			confirmPopup.setFocusable(true);
			confirmPopup.setOutsideTouchable(false);
			confirmPopup.setBackgroundDrawable(new BitmapDrawable());
			confirmPopup.showAsDropDown(titleView);
		} else {
			confirmPopup.showAsDropDown(titleView);
		}
	}
	
}
