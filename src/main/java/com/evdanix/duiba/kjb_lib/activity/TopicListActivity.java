/*
 * Shows a paged, pull-to-refresh list of forum topics for the category whose id arrives in the
 * "categoryID" extra. onCreate checks the network, then loadCategory reads the category from the
 * local database, sets up the title, post button and teacher filter, and calls loadTopics.
 * loadTopics fetches one page from the homework endpoint or the general list endpoint, stamps each
 * topic, writes the page to the local cache and passes it to showTopics. showTopics builds a new
 * adapter on page 1 and appends on later pages. pageIndex is the shared paging state: onRefresh
 * resets it, onLoadMore raises it, and a failed later page lowers it again.
 */
package com.evdanix.duiba.kjb_lib.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.qbankapp.R;
import com.evdanix.duiba.kjb_lib.adapter.TopicAdapter;
import com.evdanix.duiba.kjb_lib.api.ApiCallback;
import com.evdanix.duiba.kjb_lib.api.ApiClient;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.util.DateUtils;
import com.evdanix.duiba.kjb_lib.util.ImageLoader;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.evdanix.duiba.kjb_lib.db.CategoryAppTypeDao;
import com.evdanix.duiba.kjb_lib.db.TopicDao;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.duiba.kjb_lib.entity.CategoryAppType;
import com.evdanix.duiba.kjb_lib.entity.CategoryForTeacher;
import com.evdanix.duiba.kjb_lib.entity.SelectByTeacher;
import com.evdanix.duiba.kjb_lib.entity.Topic;
import com.evdanix.kj.kjb.view.IconTextView;
import com.evdanix.duiba.kjb_lib.view.popup.TeacherPopup;
import com.evdanix.duiba.kjb_lib.view.xListView.XListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 帖子列表
 */
public class TopicListActivity extends BaseActivity implements XListView.IXListViewListener {

	public static final String TAG = TopicListActivity.class.getSimpleName();

	private IconTextView backButton;
	private TextView rightText;
	private SimpleDraweeView newsFootImage;
	private TextView titleText;
	private XListView listView;
	private Intent intent;

	// 分类的标签
	private int categoryId;
	/**
	 * Stays null until loadCategory finds a row; loadTopics reads it without a null check, so it
	 * must be set before any load runs.
	 */
	private CategoryAppType category;

	// 帖子列表页数
	private int pageIndex = 1;
	// 每页的帖子数量
	private int pageSize = 20;

	/**
	 * Created by showTopics each time page 1 arrives, so a refresh drops rows appended by earlier
	 * load-more calls.
	 */
	private TopicAdapter topicAdapter;
	private List<Topic> topics = new ArrayList<Topic>();
	private BitmapUtils bitmapUtils;

	private BitmapDisplayConfig displayConfig;

	// 筛选
	private SimpleDraweeView teacherImage;
	private RelativeLayout teacherLayout;
	private List<SelectByTeacher> teachers;
	private TeacherPopup teacherPopup;
	private TextView selectText;
	/**
	 * Sent as the teacher filter to the homework endpoint; messageHandler replaces it when a
	 * teacher is picked in the popup.
	 */
	private String teacherId = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kjb_lib_activity_shaixuan);

		initIntent();

		initViews();

		setupTitleBar();

		// If the network is available, loading starts with loadCategory; otherwise only a message
		// is shown and no list is requested.
		trackCall(AppConfig.checkNetwork(getApplicationContext(),
				AppConfig.getAppId(getApplicationContext()), AppConfig.getAppType(getApplicationContext()), false,
				new AppConfig.NetworkCallback() {

					@Override
					public void onAvailable() {
						loadCategory();
					}

					@Override
					public void onUnavailable() {
						hideProgress();

						showMessage(getString(R.string.kjb_lib_no_net));
					}
				}));
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(getString(R.string.kjb_lib_text_topic_list_page)); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(getString(R.string.kjb_lib_text_topic_list_page));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (topics != null)
			topics.clear();
	}

	/**
	 * 取出传递过来的参数
	 */
	private void initIntent() {
		intent = getIntent();

		// Defaults to 0 when the extra is absent; the category lookup and every request then use
		// 0.
		categoryId = intent.getIntExtra("categoryID", 0);

		// 帖子列表加载图片
		bitmapUtils = new BitmapUtils(context);
		displayConfig = new BitmapDisplayConfig();
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving decoded image
		// memory at the cost of alpha.
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		backButton = (IconTextView) findViewById(R.id.bar_back);
		rightText = (TextView) findViewById(R.id.bar_right);
		titleText = (TextView) findViewById(R.id.bar_title);

		newsFootImage = (SimpleDraweeView) findViewById(R.id.shaixuan_news_foot);

		// 按老师筛选
		teacherLayout = (RelativeLayout) findViewById(R.id.shaixuan_teacher_layout);

		listView = (XListView) findViewById(R.id.shaixuan_xlv);
		listView.setXListViewListener(this);
		selectText = (TextView) findViewById(R.id.shaixuan_select_tv);
		teacherImage = (SimpleDraweeView) findViewById(R.id.kjzx_sift_teacher_iv);

		// 自定义标题栏配色
		if(AppConfig.isCustomTitleStyle(
				getApplicationContext())){
			// A stored color of 0 is treated as unset and replaced by a fixed fallback, so fully
			// transparent black cannot be configured.
			int Background = AppConfig.getTitleBackgroundColor(getApplicationContext());
			int textColor = AppConfig.getTitleTextColor(getApplicationContext());
			((RelativeLayout) findViewById(R.id.kjb_title_layout)).setBackgroundColor(Background==0?0xFFF5F5F5:Background);
			backButton.setTextColor(textColor==0?0xFF666666:textColor);
			titleText.setTextColor(textColor==0?0xFF666666:textColor);

			((TextView) findViewById(R.id.kjzx_sift_teacher_tv)).setTextColor(Background==0?0xFFFD7864:Background);

			backButton.setBackgroundColor(Background==0?0xFFF5F5F5:Background);
		}

	}

	/**
	 * 加载板块内容
	 */
	private void loadCategory() {
		// When no category row matches, the method does nothing further: no click listeners are
		// attached and no topics are requested.
		category = CategoryAppTypeDao.getCategoryById(context, categoryId);

		if (category != null) {
			titleText.setText(category.getCategory());

			backButton.setOnClickListener(clickListener);
			rightText.setOnClickListener(clickListener);

			// Category type 0 shows the post button with an icon chosen by comparing the category
			// name with localized strings; any other type hides it.
			if (category.getCategoryType() == 0) {
				newsFootImage.setOnClickListener(clickListener);
				if (!TextUtils.isEmpty(category.getCategory())) {

					// 设置发帖界面图标
					if (category.getCategory().equals(getString(R.string.kjb_lib_text_qiuzhu))) {
						newsFootImage.setImageURI(ImageLoader.getResourceUri(R.drawable.kjb_lib_send_topic_bt_submit));
					} else if (category.getCategory().equals(getString(R.string.kjb_lib_text_tucao))) {
						newsFootImage.setImageURI(ImageLoader.getResourceUri(R.drawable.kjb_lib_send_topic_bt_tucao));
					} else if (category.getCategory().equals(getString(R.string.kjb_lib_text_shaizheng))) {
						newsFootImage.setImageURI(ImageLoader.getResourceUri(R.drawable.kjb_lib_send_topic_bt_shaizheng));
					} else if (category.getCategory().equals(getString(R.string.kjb_lib_text_fenxiang))) {
						newsFootImage.setImageURI(ImageLoader.getResourceUri(R.drawable.kjb_lib_send_topic_bt_share));
					} else if (category.getCategory().equals(getString(R.string.kjb_lib_zhentihuiyi))) {
						newsFootImage.setImageURI(ImageLoader.getResourceUri(R.drawable.kjb_lib_send_topic_bt_fabu));
					} else {
						newsFootImage.setImageURI(ImageLoader.getResourceUri(R.drawable.kjb_lib_send_topic_bt_fabu));
					}

				}

			} else {
				newsFootImage.setVisibility(View.GONE);
			}

			// The teacher filter is shown only for the category whose name equals the homework
			// string, the same test loadTopics uses to pick the homework endpoint.
			if (!TextUtils.isEmpty(category.getCategory())
					&& category.getCategory().equals(getString(R.string.kjb_lib_jiatingzuoye))) {
				teacherLayout.setVisibility(View.VISIBLE);
				teacherLayout.setOnClickListener(clickListener);
			} else {
				teacherLayout.setVisibility(View.GONE);
			}

			setupTitleBar();

			loadTopics();
		}
	}

	/**
	 * 加载列表数据
	 * 
	 * @param topic_list
	 *            数据列表
	 */
	private void showTopics(List<Topic> topic_list) {
		// Page 1 replaces the adapter and listeners; later pages append to the existing adapter,
		// and nothing is appended if no adapter exists yet.
		if (pageIndex == 1) {
			topicAdapter = new TopicAdapter(context, (ArrayList<Topic>) topic_list,
					categoryId, false, getImageOptions(), this);
			listView.setAdapter(topicAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions are offset by one: position 0 is not a topic row, position 1 opens
					// getTopics().get(0), and positions beyond the list size are ignored.
					if (position > 0 && topicAdapter.getTopics() != null
							&& topicAdapter.getTopics().size() != 0 && position <= topicAdapter.getTopics().size()) {
						TopicNavigator.openTopicDetail(TopicListActivity.this,((Topic) topicAdapter.getTopics().get(position - 1)).getId(), false, 0, 0, ((Topic) topicAdapter.getTopics().get(position - 1)).getIsClass());
					}
				}
			});

			// 快速滑动时暂停加载图片，停止后继续加载
			listView.setOnScrollListener(new PauseOnScrollListener(
					bitmapUtils, false, true));
		} else {
			if (topicAdapter != null) {
				if (topic_list != null)
					topicAdapter.addTopics(topic_list);
			}
		}

		// An empty page disables pull-to-load; the no-more-content message appears only for pages
		// after the first, because page 1 already showed its own toast.
		if (topic_list == null || topic_list.size() == 0) {
			listView.setPullLoadEnable(false);
			if (pageIndex != 1) {
				showMessage(getString(R.string.kjb_lib_text_no_more_content));
			}
		} else {
			listView.setPullLoadEnable(true);
		}
	}

	/**
	 * 加载列表数据
	 */
	private void loadTopics() {
		// Homework category: uses the dedicated endpoint with a fixed type of 1, two fixed "0"
		// arguments, and the selected teacherId.
		if (!TextUtils.isEmpty(category.getCategory())
				&& category.getCategory().equals(getString(R.string.kjb_lib_jiatingzuoye))) {
			int groupId = AppConfig.getGroupId(context);
			Call<BaseModle<List<Topic>>> call = ApiClient.getService(getApplicationContext())
					.getHomeworkTopics(String.valueOf(AppConfig.getUserId(context)), String.valueOf(1), String.valueOf(pageSize),
							String.valueOf(pageIndex),
							String.valueOf(groupId), "0", "0"
							, teacherId, String.valueOf(categoryId));
			call.enqueue(new ApiCallback<BaseModle<List<Topic>>>(context) {

				@Override
				public void onSuccess(BaseModle<List<Topic>> body) {

					List<Topic> topic_list = body.getResInfo();
					// A missing result becomes an empty list, so the stamping loop, the cache save
					// and showTopics all receive a non-null list.
					if (topic_list == null) topic_list = new ArrayList<Topic>();

					// sortNum restarts at 1 for every page, so a topic's sort number is its
					// position within its own page, not within the whole list.
					int sortNum = 0;
					for (Topic topic : topic_list) {
						if (topic.getImages() != null) {
							if (topic.getImages().size() > 0) {
								topic.setImagesArray(topic.getImages()
										.toString());
							}
						}

						topic.setSortNum(++sortNum);

						// 指定帖子所属组
						topic.setGroupId(AppConfig.getGroupId(context));

						// 指定帖子属于哪个分类
						topic.setLocalCategoryId(categoryId);

						// 指定帖子本地类型
						topic.setLocalType(1);
					}

					// 清除本地缓存的该分类数据
					TopicDao.deleteLocalListByCategory(context,
							1, categoryId, groupId);

					// 保存到本地
					TopicDao.saveAll(context, topic_list);

					// Both the progress dialog and the list's refresh/load-more indicators are
					// closed before the rows are shown.
					hideProgress();

					stopRefresh();

					// 如果是第一页
					if (pageIndex == 1) {
						// 如果无数据
						if (topic_list == null || topic_list.size() == 0) {
							Toast.makeText(context,
											getString(R.string.kjb_lib_ganjing),Toast.LENGTH_SHORT).show();
						}
					}

					showTopics((ArrayList<Topic>) topic_list);

				}

				@Override
				public void onFailure() {
					hideProgress();
					stopRefresh();

					// On failure the cached list is shown only for the first page; a failed
					// load-more keeps the rows already shown.
					List<Topic> cacheDataList = TopicDao.getLocalListByCateIdAndGid(context,categoryId, AppConfig.getGroupId(context));

					if (pageIndex == 1)
						showTopics(cacheDataList);
					else
						pageIndex--;

					// When offline, load-more is also switched off so the user cannot keep
					// requesting pages that will fail.
					if (!AppConfig.isNetworkAvailable(context))
						listView.setPullLoadEnable(false);
				}
			});

			trackCall(call);
		} else {

			// appType is forced by package name: 1 for com.evdanix.duiba, 4 for
			// com.evdanix.duiaapp; 0 means the configured app type is sent instead.
			int appType = 0;
			int types = 1;
			if (getPackageName().equals("com.evdanix.duiba")) {
				appType = 1;
			}
			if (getPackageName().equals("com.evdanix.duiaapp")) {
				appType = 4;
			}
			int appCate = AppConfig.getAppCate(context, category.getCategory());

			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", String.valueOf(AppConfig.getUserId(context)));
			// appCate 12 or 27 changes the request type from 1 to 6; for example appCate 27 sends
			// type=6.
			if (appCate == 12 || appCate == 27) {
				types = 6;
			}
			params.put("type", String.valueOf(types));
			params.put("pageSize", String.valueOf(pageSize));
			params.put("pageIndex", String.valueOf(pageIndex));
			params.put("groupId", String.valueOf(AppConfig.getGroupId(context)));
			params.put("category", String.valueOf(categoryId));
			// Example: in package com.evdanix.duiaapp, appType=4 is sent whatever
			// AppConfig.getAppType returns; in any other package, the configured value is sent.
			params.put("appType", String.valueOf(appType==0?AppConfig.getAppType(context):appType));
			params.put("appCate", String.valueOf(appCate));

			Call<BaseModle<List<Topic>>> call = ApiClient
					.getService(getApplicationContext()).getTopicList(params);
			call.enqueue(new ApiCallback<BaseModle<List<Topic>>>(context) {

				@Override
				public void onSuccess(BaseModle<List<Topic>> body) {
					// 页面显示
					List<Topic> topic_list = body.getResInfo();
					if (topic_list == null) topic_list = new ArrayList<Topic>();

					int sortNum = 0;
					for (Topic topic : topic_list) {
						if (topic.getImages() != null) {
							if (topic.getImages().size() > 0) {
								topic.setImagesArray(topic.getImages()
										.toString());
							}
						}

						topic.setSortNum(++sortNum);

						// 指定帖子所属组
						topic.setGroupId(AppConfig.getGroupId(context));
						// 指定帖子属于哪个分类
						topic.setLocalCategoryId(categoryId);
						// 指定帖子本地类型
						topic.setLocalType(1);
					}

					// 清除本地缓存的该分类数据
					TopicDao.deleteLocalListByCategory(context,
							1, categoryId,
							AppConfig.getGroupId(context));
					// 保存到本地
					TopicDao.saveAll(context, topic_list);

					hideProgress();

					stopRefresh();

					// 如果是第一页
					if (pageIndex == 1) {
						// 如果无数据
						if (topic_list == null || topic_list.size() == 0) {
							Toast.makeText(
									context,
									getString(R.string.kjb_lib_ganjing),
									Toast.LENGTH_SHORT).show();
						}
					}

					showTopics((ArrayList<Topic>) topic_list);

				}

				@Override
				public void onFailure() {

					hideProgress();
					stopRefresh();
					List<Topic> cacheDataList = TopicDao.getLocalListByCateIdAndGid(context,categoryId, AppConfig.getGroupId(context));

					if (pageIndex == 1)
						showTopics(cacheDataList);
					else
						pageIndex--;

					if (!AppConfig.isNetworkAvailable(context))
						listView.setPullLoadEnable(false);

				}
			});

			trackCall(call);
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Resetting to page 1 makes showTopics rebuild the adapter instead of appending.
		pageIndex = 1;
		loadTopics();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// pageIndex is rolled back when a load fails, so the next load-more asks for the page
		// that failed again.
		pageIndex = pageIndex + 1;
		loadTopics();
	}

	/**
	 * 停止刷新
	 */
	private void stopRefresh() {
		// Both indicators are stopped because the same success and failure paths serve refresh and
		// load-more.
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime(DateUtils.getCurrentTime());
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.bar_back) {
				finish();
			} else if (id == R.id.shaixuan_teacher_layout) {

				// The teacher list is fetched once; after the popup exists, later clicks reuse it
				// without a new request.
				if (teacherPopup == null) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("groupId", String.valueOf(AppConfig.getGroupId(context)));
					// A categoryId of 0 is left out of the request instead of being sent as "0".
					if (categoryId != 0) {
						params.put("categoryId", String.valueOf(categoryId));
					}
					params.put("action", "supervise");

					Call<BaseModle<CategoryForTeacher>> call = ApiClient
							.getService(getApplicationContext()).getTeachers(params);

					call.enqueue(new ApiCallback<BaseModle<CategoryForTeacher>>(
							context) {

						@Override
						public void onSuccess(BaseModle<CategoryForTeacher> body) {

							CategoryForTeacher category = body
									.getResInfo();
							// This local variable shadows the activity's category field; a null
							// result leaves showteachers null.
							ArrayList<SelectByTeacher> showteachers = category == null ? null : category
									.getListTeachers();

							if (showteachers != null && showteachers.size() > 0) {
								for (SelectByTeacher teacher : showteachers) {
									teacher.setCategoryId(categoryId);
									teacher.setGroupId(AppConfig.getGroupId(context));
								}
							}

							hideProgress();

							// A missing teacher list is replaced by an empty one before the
							// "all teachers" entry is added.
							teachers = showteachers != null ? showteachers : new ArrayList<SelectByTeacher>();
							SelectByTeacher supplement = new SelectByTeacher();
							supplement.setId(0);
							supplement
									.setTeacherName(getString(R.string.kjb_lib_text_all_teacher));
							// The "all teachers" entry, with id 0, is put at index 0 so it heads
							// the popup list.
							teachers.add(0, supplement);

							teacherPopup = new TeacherPopup(context, teachers,
									messageHandler);
							// The first showing is anchored under the title text; later showings
							// use the back button as the anchor.
							teacherPopup.showAsDropDown(titleText);
						}

						@Override
						public void onFailure() {
							hideProgress();
						}
					});

					trackCall(call);
				} else {
					teacherPopup.showAsDropDown(backButton);
				}
			} else if (id == R.id.shaixuan_news_foot) {
				TopicNavigator.openSendTopic(TopicListActivity.this,categoryId);
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 选择了筛选老师
			if (msg.what == TeacherPopup.SELECTED) {
				// arg1 carries the teacher id and obj carries the display name; the list then
				// reloads from page 1 with the new filter.
				teacherId = String.valueOf(msg.arg1);
				String teacherName = (String) msg.obj;
				selectText.setText(teacherName);
				onRefresh();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_REFRESH result code triggers a title refresh and a reload from page 1;
		// other results are ignored.
		if (resultCode == LunTanHomeActivity.RESULT_REFRESH) {
			setupTitleBar();
			onRefresh();
		}
	}

}
