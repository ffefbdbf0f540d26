/*
 * Shows a paged list of replies fetched for the logged-in user's id, with pull-to-refresh,
 * load-more, a clear-all action in the title bar, and row taps that open the related topic.
 * onCreate builds the title bar, may wait for a remote config fetch, then calls reload, which
 * wires the listeners and requests page 1. Refresh and load-more change pageIndex and call
 * loadReplies. The response callbacks read pageIndex to choose between replacing the adapter (page
 * 1) and appending to it. needReload, set in onPause, makes onResume refetch page 1. The no-data
 * view is inflated from a ViewStub the first time it has to be shown.
 */
package com.evdanix.duiba.kjb_lib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.duiba.kjb_lib.R;
import com.evdanix.duiba.kjb_lib.adapter.ListBaseAdapter;
import com.evdanix.duiba.kjb_lib.api.ApiCallback;
import com.evdanix.duiba.kjb_lib.api.ApiClient;
import com.evdanix.duiba.kjb_lib.api.ImageUrls;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.util.DateUtils;
import com.evdanix.duiba.kjb_lib.util.ImageLoader;
import com.evdanix.duiba.kjb_lib.util.SpanUtils;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.evdanix.duiba.kjb_lib.util.ViewHolder;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.duiba.kjb_lib.entity.MyReply;
import com.evdanix.kj.kjb.view.IconTextView;
import com.evdanix.duiba.kjb_lib.view.dialog.ConfirmDialog;
import com.evdanix.duiba.kjb_lib.view.xListView.XListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Implements XListViewListener so the list's pull-to-refresh and load-more gestures call onRefresh
 * and onLoadMore; the listener is only registered inside reload.
 */
public class ReplyMyActivity extends BaseActivity implements XListView.XListViewListener {

	private IconTextView back;
	private TextView contentTitle,clearCount; 
	private XListView listView;
	private ViewStub mNoDataViewStub;
	private View noDataView;
	

	private ReplyAdapter adapter;
	
	/**
	 * Sent as "pageSize" on every list request and never changed.
	 */
	private int pageSize=20;
	/**
	 * A 1-based page number sent as "index". The callbacks read it after the response arrives, so
	 * it must still hold the page that was requested.
	 */
	private int pageIndex=1;
	/**
	 * Stays false until the first onPause, so the first onResume does not repeat the fetch that
	 * onCreate started.
	 */
	boolean needReload=false;

	public ReplyMyActivity() {
		// Boolean.FALSE unboxes to false, so this body never runs; the same block appears in each
		// anonymous class below.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kjb_lib_activity_xlistview);
		
		initState();
		initTitleBar();
		
		// 如果有外部的配置信息
		if (AppConfig.hasCustomConfig(getApplicationContext())) {
			// With custom config, the list waits for fetchConfig. If the fetch fails, the user
			// sees only a no-network toast: reload never runs, so refresh, load-more and clear-all
			// stay unwired.
			showLoading();
			
			addCall(AppConfig.fetchConfig(getApplicationContext(),
					AppConfig.getAppType(getApplicationContext()),
					AppConfig.getSkuId(getApplicationContext()),
					false,
					new AppConfig.NetworkCallback() {
						{
							if (Boolean.FALSE) {
								System.out.println(AntilazyLoad.class);
							}
						}
						
						@Override
						public void onSuccess() {
							hideLoading();
							reload();
						}
						
						@Override
						public void onError() {
							hideLoading();
							showToast(getString(R.string.kjb_lib_no_net));
						}
					}));
		} else {
			reload();
		}

		

	}
	
	@Override
    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent for an existing instance starts over at page 1 rather than keeping the
		// pages already loaded.
		reload();
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		goBack();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
		MobclickAgent.onPageStart(getString(R.string.kjb_lib_my_reply));
		
		// Coming back to the foreground resets to page 1 and replaces the list. The spinner is
		// shown only when logged in, because loadReplies returns early otherwise and nothing would
		// hide it.
		if (needReload) {
			needReload = false;
			pageIndex = 1;
			if (AppConfig.getLoginState(mContext) != 0) {
				showLoading();
			}
			loadReplies();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
		MobclickAgent.onPageEnd(getString(R.string.kjb_lib_my_reply));
		
		needReload = true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When TopicNavigator reports this activity as the last one for the package, closing it
		// calls backToHome.
		if (TopicNavigator.isLastActivity(getApplicationContext(),
							 getPackageName(), 
							 ReplyMyActivity.class.getSimpleName())) {
			TopicNavigator.backToHome(mContext);
		}
	}
	
	@Override
	public void onRefresh() {
		pageIndex=1;
		loadReplies();
	}

	@Override
	public void onLoadMore() {
		// Increments before the request; if the request fails, onFailure steps the index back.
		pageIndex+=1;
		loadReplies();
	}

	private void initState()
	{
	}
	
	//初始化标题栏
	private void initTitleBar()
	{
		back = (IconTextView) findViewById(R.id.bar_back);
		contentTitle = (TextView) findViewById(R.id.bar_title);
		clearCount = (TextView) findViewById(R.id.bar_right);
		listView = (XListView) findViewById(R.id.xlistView_xlv);
		mNoDataViewStub = (ViewStub) findViewById(R.id.kjb_activity_xlist_no_data_vs);
		

		contentTitle.setText(getString(R.string.kjb_lib_reply_my));
		clearCount.setText(getString(R.string.kjb_lib_clear_all));
		back.setOnClickListener(clickListener);
		
		if (AppConfig.hasCustomConfig(getApplicationContext())) {
			int titleBgColor = AppConfig.getTitleBgColor(getApplicationContext());
			int titleFontColor = AppConfig.getTitleFontColor(getApplicationContext());
			((RelativeLayout) findViewById(R.id.kjb_title_layout)).setBackgroundColor(titleBgColor == 0 ? -657931 : titleBgColor);
			back.setTextColor(titleFontColor == 0 ? -10066330 : titleFontColor);
			contentTitle.setTextColor(titleFontColor == 0 ? -10066330 : titleFontColor);
			clearCount.setTextColor(titleFontColor == 0 ? -6710887 : titleFontColor);
			back.setBackgroundColor(titleBgColor == 0 ? -657931 : titleBgColor);
		}
	}
	
	private void reload() {
		// Registering the listeners here, not in initTitleBar, means refresh, load-more and
		// clear-all only work once reload has run.
		listView.setXListViewListener(this);
		clearCount.setOnClickListener(clickListener);
		pageIndex = 1;
		loadReplies();
		if (AppConfig.getLoginState(mContext) != 0) {
			// The spinner is shown after the request is enqueued. The callback runs later on the
			// main thread, so its hideLoading still comes after this call.
			showLoading();
		}
	}

	//加载我的回复数据
	private void loadReplies() 
	{
		// Without a login nothing is requested; callers show the loading indicator only when logged
		// in, and refresh and load-more indicators are not stopped here.
		if(AppConfig.getLoginState(mContext)==0)return;
		// The query sends userId, pageSize, index (the current pageIndex) and groupIds, all as
		// strings.
		Map<String,String> queryMap=new HashMap<String, String>();
		queryMap.put("userId",String.valueOf(AppConfig.getUserId(mContext)));
		queryMap.put("pageSize", String.valueOf(pageSize));
		queryMap.put("index", String.valueOf(pageIndex));
		queryMap.put("groupIds", AppConfig.getGroupIds(mContext));
		Call<BaseModle<List<MyReply>>> call=ApiClient.getApi(getApplicationContext()).getReplies(queryMap);
		call.enqueue(new ApiCallback<BaseModle<List<MyReply>>>(mContext) {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onSuccess(BaseModle<List<MyReply>> modle) {
				hideLoading();
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime(DateUtils.getCurrentTime());
				ArrayList<MyReply> datas=(ArrayList<MyReply>) modle.getResInfo();
				
				// Page 1 builds a new adapter and item listener, discarding earlier rows. An empty
				// page shows a toast and the no-data view.
				if (pageIndex == 1) {
                    if (datas == null || datas.size() == 0) {
	                	Toast.makeText(mContext, getString(R.string.kjb_lib_ganjing), Toast.LENGTH_SHORT).show();
	                	
	                	setNoDataVisibility(View.VISIBLE);
                    } else {
                    	setNoDataVisibility(View.GONE);
                    }
					
					adapter=new ReplyAdapter(datas, mContext);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						{
							if (Boolean.FALSE) {
								System.out.println(AntilazyLoad.class);
							}
						}

						@Override
						public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position, long paramLong) 
						{
							if(adapter.getData()!=null&&adapter.getData().size()>0)
							{
								// The tap position is shifted down by one before indexing the
								// data, so a tap at position 1 reads element 0. A topicId of 0
								// opens nothing.
								int topicId=((MyReply) adapter.getData().get(position-1)).getTopicId();
								
								//跳转到话题详情页
								if(topicId!=0)
								{
									TopicNavigator.openTopic(ReplyMyActivity.this, topicId, false, 0, 0, 0);
								}
							}
						}
					});
				} else {
					// A later page is appended only when it has rows and a page-1 adapter exists.
					if (datas != null && datas.size() > 0 && adapter != null) {
						adapter.addData(datas);
					}
				}
				
				// 分页 加载数据
				if (datas == null || datas.size() == 0) {
					listView.setPullLoadEnable(false);
					
					if (pageIndex != 1) {
						showToast(getString(R.string.kjb_lib_text_no_more_content));
					}
				} else {
					listView.setPullLoadEnable(true);
				}
			}
			
			@Override
			public void onFailure() {
				hideLoading();
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime(DateUtils.getCurrentTime());
				// Rolls back the failed load-more. For example, going from page 2 to 3 fails,
				// pageIndex returns to 2, and the next load-more asks for 3 again.
				if (pageIndex > 1) {
					pageIndex -= 1;
				}
				
				// 此处添加不了，由暂无数据控制
				if (adapter == null) {
					listView.setAdapter(null);
					setNoDataVisibility(View.VISIBLE);
	    			listView.setPullLoadEnable(false);
				}
			}
		});
		addCall(call);
	}
	
	View.OnClickListener clickListener=new View.OnClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		@Override
		public void onClick(View view) {
			
			int viewId=view.getId();
			// The same listener serves the back button and the clear-all text, told apart by view
			// id.
			if(viewId==R.id.bar_back){
				goBack();
			}else if(viewId==R.id.bar_right){
				// The confirm dialog opens only when the adapter holds rows; otherwise a "no new
				// reply" toast is shown.
				if (adapter != null
						&& adapter.getData() != null
						&& adapter.getData().size() > 0){
					new ConfirmDialog(ReplyMyActivity.this, 
							getString(R.string.kjb_lib_textr_clear_all_reply),
							getString(R.string.kjb_lib_textr_clear_all_reply_yes),
							getString(R.string.kjb_lib_textr_clear_all_reply_no),
							"",
							false,
							new ConfirmDialog.OnConfirmListener() {
								{
									if (Boolean.FALSE) {
										System.out.println(AntilazyLoad.class);
									}
								}
								
								@Override
								public void onConfirm(boolean result) { 
									Map<String,String> queryMap=new HashMap<String, String>();
									queryMap.put("userId",String.valueOf(AppConfig.getUserId(mContext)));
									// The clear request sends the current pageIndex as "index",
									// with no pageSize.
									queryMap.put("index",String.valueOf(pageIndex));
									queryMap.put("groupIds",AppConfig.getGroupIds(mContext));
									Call<BaseModle<Integer>> call=ApiClient.getApi(getApplicationContext()).clearReplies(queryMap);
									call.enqueue(new ApiCallback<BaseModle<Integer>>(mContext) {
										{
											if (Boolean.FALSE) {
												System.out.println(AntilazyLoad.class);
											}
										}

										@Override
										public void onSuccess(BaseModle<Integer> modle) {
											hideLoading();
											// Only a stateInfo of exactly "success" clears the
											// local rows, disables load-more and shows the no-data
											// view. Any other state leaves the list as it is.
											if ("success".equals(modle.getStateInfo())) {
												if (ReplyMyActivity.this.adapter != null) {
													ReplyMyActivity.this.adapter.clearData();
													ReplyMyActivity.this.listView.setPullLoadEnable(false);
													setNoDataVisibility(View.VISIBLE);
												}
											}
										}
										
										@Override
										public void onFailure() {
											hideLoading();
											listView.stopRefresh();
											listView.stopLoadMore();
											listView.setRefreshTime(DateUtils.getCurrentTime());
											// 此处添加不了，由暂无数据控制
											if (adapter == null) {
												listView.setAdapter(null);
												setNoDataVisibility(View.VISIBLE);
								    			listView.setPullLoadEnable(false);
											}
										}
									});
									addCall(call);
									// The spinner appears after the clear request is enqueued;
									// both callbacks hide it.
									showLoading();
								}
								
								@Override
								public void onCancel(boolean result) {
								}
							}).show();
				} else {
					Toast.makeText(mContext, 
							getString(R.string.kjb_lib_text_no_new_reply), 
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	//返回
	private void goBack() 
	{
		finish();
	}

	/**
	 * Shows or hides the empty-state view. It is inflated only on the first non-GONE request and
	 * then cached, because a ViewStub can be inflated only once. Hiding before any inflation does
	 * nothing.
	 */
	private void setNoDataVisibility(int visibility) {
		if (noDataView != null) {
			noDataView.setVisibility(visibility);
		} else if(visibility != View.GONE) {
			noDataView =  mNoDataViewStub.inflate();
			final TextView msgTextView = (TextView) noDataView.findViewById(R.id.kjb_lib_layout_no_date_tv);
			msgTextView.setText(R.string.kjb_lib_dont_reply_you);
			noDataView.setVisibility(visibility);
		}
	}
	
	//回复adapter
	private class ReplyAdapter extends ListBaseAdapter<MyReply>
	{
		private Context context;

		/**
		 * The list passed in is handed to ListBaseAdapter, which backs getData, addData and
		 * clearData.
		 */
		public ReplyAdapter(ArrayList<MyReply> datas,Context context) {
			super(datas);
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
			this.context=context;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int paramInt, View view, ViewGroup paramViewGroup) {
			
			if(view == null){ 
				// A recycled row is reused and only a null view is inflated; every row then sets
				// its avatar and VIP icon again.
				view = LayoutInflater.from(context).inflate(R.layout.kjb_lib_item_replymy, null);
			}
			
			SimpleDraweeView imgHead=(SimpleDraweeView) ViewHolder.get(view, R.id.item_replymy_headimg_riv);
			TextView tvName=(TextView) ViewHolder.get(view, R.id.item_replymy_name_tv);
			TextView tvTime=(TextView) ViewHolder.get(view, R.id.item_reply_time_tv);
			TextView tvContent=(TextView) ViewHolder.get(view,R.id.item_replymy_content_tv);
			IconTextView vipView = (IconTextView) ViewHolder.get(view, R.id.item_replymy_isvip_itv);
			
			MyReply myReply=(MyReply) getData().get(paramInt);
			
			String headImgUrl=myReply.getUserPicUrl();
			String replyContent=myReply.getReplyContent();
			String name=myReply.getReplyUserName();
			String time=myReply.getReplyTime();
			int userVip = myReply.getUserVip();
			
			// An empty avatar URL falls back to the bundled user drawable. Otherwise the URL is
			// resolved through ImageUrls and loaded at the view's layout size, with the same
			// drawable used for the placeholder and failure images.
			if(!TextUtils.isEmpty(headImgUrl))
			{
				ImageLoader.loadImage(context, imgHead, ImageLoader.parseUri(ImageUrls.getImageUrl(context, headImgUrl,"")), 
						imgHead.getLayoutParams().width, 
						imgHead.getLayoutParams().height, 
						getResources().getDrawable(R.drawable.kjb_lib_user), 
						getResources().getDrawable(R.drawable.kjb_lib_user), 
						true,
						180, 0, 0);
			}else {
				imgHead.setImageURI(ImageLoader.resourceUri(R.drawable.kjb_lib_user));
			}
			
			if(!TextUtils.isEmpty(replyContent))
				tvContent.setText(SpanUtils.formatText(context, replyContent));
			if(!TextUtils.isEmpty(name))
				tvName.setText(name);
			if(!TextUtils.isEmpty(time))
				tvTime.setText(time);
			// Only a userVip of exactly 1 shows the icon. Any other value hides it, so a recycled
			// row never keeps the previous user's icon.
			if (userVip == 1) {
				vipView.setVisibility(View.VISIBLE);
				vipView.setTextColor(getResources().getColor(R.color.kjb_lib_ic_vip));
			} else {
				vipView.setVisibility(View.GONE);
			}
			
			return view;
		}
		
	}
	
}
