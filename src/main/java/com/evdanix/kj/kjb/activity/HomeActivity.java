/*
 * Home screen that reads the signed-in user id from the local User_info.db, stores it in
 * UserSession, then fills a ListView with the categories of group 0. Categories come from
 * CategoryDao when any are stored locally, and from the server through replyHandler only when none
 * are. On each resume, if a user id is set and the shared flag isReceverReplyMe is true, the reply
 * status is requested through the same handler. The yjtw area and the list items are handled by
 * separate listener classes that are given this activity.
 */
package com.evdanix.kj.kjb.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evdanix.kj.kjb.IdRes;
import com.evdanix.kj.kjb.LayoutRes;
import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.api.UserSession;
import com.evdanix.kj.kjb.db.CategoryDao;
import com.evdanix.kj.kjb.entity.KjbCategory;
import com.evdanix.kj.kjb.util.DisplayUtils;
import com.evdanix.kj.kjb.util.PreferenceHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Map;

public class HomeActivity extends BaseActivity {
	
	private RelativeLayout yjtwLayout;
	private ListView listView;
	private CategoryAdapter categoryAdapter;
	Context context;
	private Map<String, ?> shareData;
	ArrayList<KjbCategory> categories;
	private int groupId = 0;//学科
	private PreferenceHelper preferenceHelper;
	private Handler replyHandler = new HomeHandler(this);
	int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.kjb_activity_home);
		getIntent().getBundleExtra("bundle");
		
		int userId=getUserId();
		UserSession.setUserId(userId);
		
		showToast("groupId ="+1);
		showProgressDialog();
		UserSession.setUserId(userId);
		// This must run before applyDisplay and onResume, because it assigns context and
		// shareData, which are null until then.
		initSharedData();
		DisplayUtils.applyDisplay(false, 1, context);
		initViews();
		// initViews must run first, because this sets a listener on yjtwLayout.
		loadCategories();
	}
	
	public void onResume() {
		super.onResume();
		if(UserSession.getUserId() != 0){
			if (shareData.containsKey("isReceverReplyMe") && (Boolean)shareData.get("isReceverReplyMe")){
				ApiClient api = new ApiClient();
				api.requestReplyStatus(UserSession.getUserId(), replyHandler);
			} 
		}
	}
	
	private void initSharedData(){
		context = HomeActivity.this;
		preferenceHelper = new PreferenceHelper(context);
		shareData = preferenceHelper.getShareMap("shareName");
		
	}
	private void initViews() {
		yjtwLayout = (RelativeLayout)findViewById(IdRes.kjb_home_yjtw_layout);
		listView = (ListView)findViewById(IdRes.kjb_home_lv);
	}

	private void loadCategories() {
		yjtwLayout.setOnClickListener(clickListener);
		ApiClient requestTask = new ApiClient();
		requestTask.requestAppInfo(UserSession.getUserId(),UserSession.getCurrentUser().getApp_type(),new Handler());
		categories = (ArrayList<KjbCategory>) CategoryDao.getCategoryIdByGid(groupId);
		// A null or empty local result falls through to the network request.
		if(categories != null && categories.size() > 0){
			setupCategoryList();
		}else {
			ApiClient api = new ApiClient();
			api.requestCategories(groupId, replyHandler);
		}
	}
	
	final void setupCategoryList() {
		categoryAdapter = new CategoryAdapter(this,categories);
		listView.setAdapter(categoryAdapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	View.OnClickListener clickListener = new HomeClickListener(HomeActivity.this);
	  
	AdapterView.OnItemClickListener itemClickListener = new HomeItemClickListener(HomeActivity.this);
	
	  
	/**
	 * Reads every row of Users and keeps the id of the last one visited, so with rows 3 and 8 it
	 * returns 8. Returns 0 when the table is empty or a DbException is thrown. The id column is
	 * read as text and parsed, so a non-numeric value throws NumberFormatException.
	 */
	public int getUserId(){
		int userId=0;
		try {  
            DbUtils db = DbUtils.create(this,"User_info.db");  
            Cursor cursor = db.execQuery("select  id  from Users");  
            for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {  
            	userId=Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
            } 
        } catch (DbException e) {  
            e.printStackTrace();  
        }  
		return userId;
	}
	
}
