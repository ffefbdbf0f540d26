/*
 * Forum home screen with one tab per topic category. onCreate reads the category type ids, colours
 * the title bar from AppConfig (a configured 0 falls back to fixed colours) and requests
 * categories from the server. Success calls initPager, which builds CategoryFragment pages in a
 * ViewPager, links the tab strip and enables the right-text and publish buttons. When the device
 * starts offline, a connectivity receiver reloads once a network becomes available and then
 * unregisters itself. Liking a topic in one tab marks it liked in the neighbouring tabs through
 * markTopicUp. A result of RESULT_REFRESH for request code 1000 refreshes every page.
 */
package com.evdanix.duiba.kjb_lib.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.qbankapp.R;
import com.evdanix.duiba.kjb_lib.adapter.CategoryPagerAdapter;
import com.evdanix.duiba.kjb_lib.adapter.TopicAdapter;
import com.evdanix.duiba.kjb_lib.fragment.CategoryFragment;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.evdanix.duiba.kjb_lib.db.CategoryAppTypeDao;
import com.evdanix.duiba.kjb_lib.db.HomeCatesData;
import com.evdanix.duiba.kjb_lib.entity.CategoryAppType;
import com.evdanix.duiba.kjb_lib.entity.Topic;
import com.evdanix.kj.kjb.view.IconTextView;
import com.evdanix.duiba.kjb_lib.view.KjbPagerSlidingTabStrip;
import com.evdanix.duiba.kjb_lib.view.popup.PublishPopupWindow;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LunTanHomeActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Result code onActivityResult accepts, only together with request code 1000, to refresh all
	 * category pages.
	 */
	public static int RESULT_REFRESH = 1002;
	private View rootView;
	private int[] typeIds;
	private ViewPager viewPager;
	private IconTextView backButton;
	private TextView rightText;
	private KjbPagerSlidingTabStrip tabStrip;
	private SimpleDraweeView sendNewsButton;
	private CategoryPagerAdapter pagerAdapter;

	private List<CategoryAppType> categories;

	/**
	 * Registered only in onCreate when there is no network; unregistering a receiver that is not
	 * registered throws IllegalArgumentException, hence the catches here and in onDestroy.
	 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action) && action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
			{
				ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isAvailable())
				{
					showToast(getString(R.string.kjb_lib_net_already_restore));
					loadData();
					try{
						unregisterReceiver(networkReceiver);
					}catch (IllegalArgumentException e){

					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kjb_lib_activity_luntan_home);

		readIntentExtras();
		initViews();
		loadData();
		if (!AppConfig.isNetworkConnected(getApplicationContext()))
		{
			showToast(getString(R.string.kjb_lib_net_error_tip));
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, filter);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(getString(R.string.kjb_lib_text_luntan_home_page));
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(getString(R.string.kjb_lib_text_luntan_home_page));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try{
			unregisterReceiver(networkReceiver);
		}catch (IllegalArgumentException e){
			e.printStackTrace();
		}
	}

	// 读取跳转传递的数据
	private void readIntentExtras()
	{
		Intent intent = getIntent();

		// May be null when the extra is absent; it is passed unchanged to HomeCatesData.getData.
		typeIds = intent.getIntArrayExtra("HomeCatesDataTypes");

		// The shown layout's root is the anchor view for the publish popup.
		rootView = getWindow().getDecorView();
	}

	/**
	 * 初始化
	 */
	private void initViews()
	{
		viewPager = (ViewPager) findViewById(R.id.kjb_activity_luntan_home_vp);
		backButton = (IconTextView) findViewById(R.id.kjb_activity_luntan_home_bar_back);
		rightText = (TextView) findViewById(R.id.kjb_activity_luntan_home_bar_right_tv);
		tabStrip = (KjbPagerSlidingTabStrip) findViewById(R.id.kjb_activity_luntan_home_strip);
		sendNewsButton = (SimpleDraweeView) findViewById(R.id.kjb_activity_luntan_home_send_news_bt);
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.kjb_activity_luntan_home_title_layout);

		int topEdageColor = AppConfig.getTitleBackgroundColor(getApplicationContext());
		int rightColor = AppConfig.getRightTextColor(getApplicationContext());
		int lineColor = AppConfig.getIndicatorColor(getApplicationContext());
		// A configured colour of 0 counts as unset, so the title background falls back to
		// 0xFFF5F5F5; the divider and back button use the same fallback.
		titleLayout.setBackgroundColor(topEdageColor == 0 ? 0xFFF5F5F5 : topEdageColor);
		backButton.setTextColor(getResources().getColor(R.color.kjb_lib_luntan_home_stp_default));
		rightText.setTextColor(rightColor == 0 ? 0xFF666666 : rightColor);
		backButton.setBackgroundColor(topEdageColor == 0 ? 0xFFF5F5F5 : topEdageColor);
		tabStrip.setTextColor(getResources().getColor(R.color.kjb_lib_paage_slid_tab_t_color));
		tabStrip.setDividerColor(topEdageColor == 0 ? 0xFFF5F5F5 : topEdageColor);
		tabStrip.setIndicatorColor(lineColor == 0 ? 0xFF333333 : lineColor);
		backButton.setOnClickListener(this);
	}

	/**
	 * 初始化分类列表
	 */
	private void initPager()
	{
		// These two listeners are attached only after categories load, so the right text and
		// publish button do nothing before that; the back button is wired in initViews.
		rightText.setOnClickListener(this);
		sendNewsButton.setOnClickListener(this);
		categories = HomeCatesData.getData(getApplicationContext(), typeIds);

		pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), categories, new CategoryFragment.OnTabSelectedListener()
		{
			@Override
			public void onTopicUp(int topicId)
			{
				// 同步相邻页中该帖子的点赞状态
				int counter = viewPager.getCurrentItem();
				if (counter == categories.size() - 1)
				{
					counter--;
					markTopicUp(topicId, counter);
				}
				else if (counter == 0)
				{
					counter++;
					markTopicUp(topicId, counter);
				}
				else
				{
					markTopicUp(topicId, counter - 1);
					counter++;
					markTopicUp(topicId, counter);
				}
			}
		});

		viewPager.setAdapter(pagerAdapter);

		// Underline and indicator heights are both 0, so neither line is drawn despite the
		// indicator colour set in initViews.
		tabStrip.setUnderlineHeight(0);
		tabStrip.setViewPager(viewPager);
		tabStrip.setShouldExpand(true);
		tabStrip.setTabPaddingLeftRight(50);
		tabStrip.setTabBackground(android.R.color.transparent);
		tabStrip.setIndicatorHeight(AppConfig.dip2px(getApplicationContext(), 0.0f));
		tabStrip.setTextSize(AppConfig.dip2px(getApplicationContext(), 15.0f));
	}

	/**
	 * 加载数据，从服务器加载
	 */
	private void loadData()
	{
		showLoadingDialog();
		// On failure the pager stays unset; only the connectivity receiver, when registered,
		// triggers another loadData.
		addCall(AppConfig.loadCategories(getApplicationContext(), AppConfig.getAppTypeId(getApplicationContext()),
				AppConfig.getSkuId(getApplicationContext()), true, new AppConfig.NetworkCallback()
				{
					@Override
					public void onSuccess()
					{
						dismissLoadingDialog();
						initPager();
					}

					@Override
					public void onFailure()
					{
						dismissLoadingDialog();
					}
				}));

	}

	public void markTopicUp(int topicId, int position)
	{
		// The adapter is set by initPager, the only place that creates the listener calling this
		// method.
		CategoryPagerAdapter categoryAdapter = (CategoryPagerAdapter) viewPager.getAdapter();

		if (position >= 0 && position < categoryAdapter.getCount())
		{
			CategoryFragment categoryFragment = (CategoryFragment) categoryAdapter.getItem(position);
			TopicAdapter adapter = categoryFragment.getTopicAdapter();
			// Only the first 35 topics are searched. A matching topic not yet liked gets upNum + 1
			// and upYet 1; an already-liked one is left alone, and the loop stops at the first
			// match.
			int i = 0;
			for (Topic topic : adapter.getTopics())
			{
				if (i == 35)
					break;

				if (topic.getId() == topicId)
				{
					if (topic.getUpYet() != 1)
					{
						topic.setUpNum(topic.getUpNum() + 1);
						topic.setUpYet(1);

						adapter.notifyDataSetChanged();
					}

					break;
				}
				i++;
			}

		}
	}

	@Override
	public void onClick(View view)
	{
		int viewId = view.getId();

		if (viewId == R.id.kjb_activity_luntan_home_bar_back)
		{
			finish();
		}
		else if (viewId == R.id.kjb_activity_luntan_home_bar_right_tv)
		{
			TopicNavigator.openUserCenter(this);
		}
		else if (viewId == R.id.kjb_activity_luntan_home_send_news_bt)
		{
			// The publish categories come from the local DAO for the configured bank id; the popup
			// opens only for a non-null list, centred and shifted by the configured Y offset.
			List<CategoryAppType> categories = CategoryAppTypeDao.getFaTieCategory(getApplicationContext(),
					AppConfig.getBankId(getApplicationContext()), 0, 0);
			if (categories != null)
			{
				new PublishPopupWindow(this, (ArrayList<CategoryAppType>) categories).showAtLocation(rootView,
						Gravity.CENTER, 0, AppConfig.getPopupOffsetY(getApplicationContext()));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1000
				&& resultCode == RESULT_REFRESH)
		{
			PagerAdapter pagerAdapter = viewPager.getAdapter();

			if (pagerAdapter != null)
			{
				// Moves to the first tab, then asks CategoryPagerAdapter to refresh every page
				// index.
				viewPager.setCurrentItem(0);
				for (int i = 0; i < pagerAdapter.getCount(); i++ )
				{
					this.pagerAdapter.refreshPage(i);
				}
			}
		}

	}

}
