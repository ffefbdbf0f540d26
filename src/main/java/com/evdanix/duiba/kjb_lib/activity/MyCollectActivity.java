/*
 * Shows the current user's collected topics in a pull-to-refresh list, first from the local
 * database cache and then page by page from the server, and lets the user cancel a collect from an
 * edit mode. In host mode, onCreate syncs the account first and loads only once that succeeds;
 * otherwise it loads at once. loadLocalData fills page 1 from the DAO and then calls
 * loadRemoteData, whose callbacks clear and rewrite the cache on page 1 and pass results to
 * setListData, which rebuilds the adapter on page 1 and appends on later pages. The shared field
 * pageIndex is set by onRefresh, onLoadMore and onResume and read or rolled back by the callbacks.
 * editMode and clickedPosition connect the title-bar button, the adapter rows and the delete
 * dialog.
 */
package com.evdanix.duiba.kjb_lib.activity;

import android.content.Context;
import android.content.res.Resources;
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

import com.evdanix.qbankapp.R;
import com.evdanix.duiba.kjb_lib.adapter.ListBaseAdapter;
import com.evdanix.duiba.kjb_lib.api.ApiCallback;
import com.evdanix.duiba.kjb_lib.api.ApiClient;
import com.evdanix.duiba.kjb_lib.api.ImageUrls;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.util.DateUtils;
import com.evdanix.duiba.kjb_lib.util.ImageLoader;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.evdanix.duiba.kjb_lib.db.MyCollectDao;
import com.evdanix.duiba.kjb_lib.db.UserDao;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.duiba.kjb_lib.entity.MyCollect;
import com.evdanix.duiba.kjb_lib.entity.User;
import com.evdanix.kj.kjb.view.IconTextView;
import com.evdanix.duiba.kjb_lib.view.dialog.ConfirmDialog;
import com.evdanix.duiba.kjb_lib.view.xListView.XListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 我的收藏-界面
 */
public class MyCollectActivity extends BaseActivity implements XListView.XListViewListener {

    private Resources resources;

    private IconTextView backButton;
    private TextView titleView;
    private TextView rightButton;
    private XListView listView;

    /**
     * Used both as the page size sent to the server and as the page size of the local DAO query.
     */
    private int pageSize = 20;
    /**
     * One-based page being requested. Page 1 means the cache is reset and the adapter rebuilt, and
     * any higher page means rows are appended.
     */
    private int pageIndex = 1;
    /**
     * Inflated lazily by setNoDataVisibility, and only the first time it must be shown.
     */
    private ViewStub noDataStub;//无数据
    private View noDataView;
    private MyCollectAdapter adapter;
    /**
     * Copied into the adapter, where it decides whether each row shows its delete icon.
     */
    private boolean editMode = false;//普通模式
    private ConfirmDialog deleteDialog;
    /**
     * Adapter position of the row whose delete icon was tapped. It is read when the dialog is
     * confirmed and again when the server reply arrives.
     */
    private int clickedPosition;

    //Activity从后台重新回到前台时的标志
    private boolean needRefresh = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kjb_lib_activity_xlistview);
        initResources();
        initViews();

        // In host mode nothing loads until the account sync ends. On failure only a toast appears,
        // and the list and edit button get no listeners, because loadLocalData is what attaches
        // them.
        if (AppConfig.isHostMode(getApplicationContext())) {
            showLoading();
            addRequest(AppConfig.syncAccount(getApplicationContext(), AppConfig.getAccountId(getApplicationContext()).intValue(),
                    AppConfig.getAccountType(getApplicationContext()).intValue(), false, new AppConfig.NetworkCallback() {
                        @Override
                        public void onSuccess() {
                            hideLoading();
                            loadLocalData();
                        }

                        @Override
                        public void onFailure() {
                            hideLoading();
                            showToast(getString(R.string.kjb_lib_no_net));
                        }
                    }));
        } else {
            loadLocalData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(activityContext);
        MobclickAgent.onPageStart(getString(R.string.kjb_lib_my_collect));
        // needRefresh is only set in onPause, so the first resume after onCreate does not load
        // twice. Every later return to the foreground reloads page 1 from the server.
        if (needRefresh) {
            needRefresh = false;
            // Resetting to page 1 makes the response rebuild the adapter instead of appending to
            // it.
            pageIndex = 1;
            showLoading();
            loadRemoteData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(activityContext);
        MobclickAgent.onPageEnd(getString(R.string.kjb_lib_my_collect));
        // Marks that the next onResume must reload, since collects may have changed while the
        // screen was hidden.
        needRefresh = true;
    }

    @Override
    public void onRefresh() {
        // A page-1 request clears the cache and replaces the adapter contents when it succeeds.
        pageIndex = 1;
        loadRemoteData();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. onFailure decrements it again, so a failed load
        // from page 2 asks for page 3 and then returns to 2, and the next attempt asks for page 3
        // again.
        pageIndex++;
        loadRemoteData();
    }

    /**
     * 初始化资源对象
     */
    private void initResources() {
        resources = getResources();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        backButton = (IconTextView) this.findViewById(R.id.bar_back);
        titleView = (TextView) this.findViewById(R.id.bar_title);
        rightButton = (TextView) this.findViewById(R.id.bar_right);
        listView = (XListView) this.findViewById(R.id.xlistView_xlv);
        noDataStub = (ViewStub) this.findViewById(R.id.kjb_activity_xlist_no_data_vs);
        titleView.setText(getString(R.string.kjb_lib_my_collect));
        rightButton.setText(getString(R.string.kjb_lib_edit));

        backButton.setOnClickListener(clickListener);

        if (AppConfig.isHostMode(getApplicationContext())) {
            RelativeLayout titleLayout = (RelativeLayout) this.findViewById(R.id.kjb_title_layout);

            int barColor = AppConfig.getTitleBarColor(getApplicationContext());
            int iconColor = AppConfig.getTitleTextColor(getApplicationContext());

            // A configured color of 0 counts as unset, and the hard-coded fallback color is used
            // instead. The icon and title text share one configured color.
            titleLayout.setBackgroundColor(barColor != 0 ? barColor : 0xFFF5F5F5);
            backButton.setTextColor(iconColor != 0 ? iconColor : 0xFF666666);
            titleView.setTextColor(iconColor != 0 ? iconColor : 0xFF666666);
            rightButton.setTextColor(iconColor != 0 ? iconColor : 0xFF999999);

            backButton.setBackgroundColor(barColor != 0 ? barColor : 0xFFF5F5F5);
        }

    }

    /**
     * 加载本地数据
     */
    private void loadLocalData() {
        // The listeners are attached here and not in initViews, so pulling and the edit button do
        // nothing until the first local load has run.
        listView.setXListViewListener(this);
        rightButton.setOnClickListener(clickListener);
        // Reads the cached first page. The cast relies on the DAO returning an ArrayList.
        ArrayList<MyCollect> collectArrayList = (ArrayList<MyCollect>) MyCollectDao.getMyCollectByPsAndPd(activityContext, pageSize, pageIndex);
        setListData(collectArrayList);
        // Makes sure the following remote request fetches page 1, which clears and rewrites the
        // cache.
        pageIndex = 1;//置为第一页
        //先显示缓存，再向服务器请求数据
        showLoading();
        loadRemoteData();
    }

    /**
     * 加载网络数据
     */
    private void loadRemoteData() {
        Integer pkId = AppConfig.getPkId(activityContext);
        // A pkId of 0 sends no request and only hides the loading indicator.
        if (pkId != 0) {
            //请求参数账号
            Map<String, String> paramMap = new HashMap<String, String>();
            // All parameters travel as strings. groupIds is passed through unchanged from
            // AppConfig.
            paramMap.put("userId", String.valueOf(AppConfig.getUserId(activityContext)));
            paramMap.put("pageSize", String.valueOf(pageSize));
            paramMap.put("pageIndex", String.valueOf(pageIndex));
            paramMap.put("groupIds", AppConfig.getGroupIds(activityContext));
            Call<BaseModle<List<MyCollect>>> call = ApiClient.getInstance(getApplicationContext()).getMyCollects(paramMap);
            call.enqueue(new ApiCallback<BaseModle<List<MyCollect>>>(activityContext) {
                @Override
                public void onSuccess(BaseModle<List<MyCollect>> response) {
                    ArrayList<MyCollect> resList = (ArrayList<MyCollect>) response.getResInfo();
                    User user = UserDao.selectUser(activityContext);

                    //如果是第一页，则删除本地数据
                    if (pageIndex == 1) {
                        MyCollectDao.deleteAll(activityContext);
                    }

                    //如果当前是第一页
                    if (pageIndex == 1 && user != null && user.getId() == AppConfig.getUserId(activityContext)) {
                        if (resList != null && resList.size() > 0) {
                            //每一个收藏都添加了第几位的属性
                            int i = 0;
                            // Numbers items in server order starting at 1, so a three-item page
                            // gets sort numbers 1, 2 and 3.
                            for (MyCollect collect : resList) {
                                i++;
                                collect.setSortNums(i);
                            }
                            //将新的收藏写入数据库
                            MyCollectDao.saveAllMyCollect(activityContext, resList);

                        }
                    }
                    hideLoading();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    listView.setRefreshTime(DateUtils.getCurrentTime());
                    //加载的是第一页并且没有数据
                    if (pageIndex == 1 && (resList == null || resList.size() == 0)) {
                        setNoDataVisibility(View.VISIBLE);
                        showToast(getString(R.string.kjb_lib_ganjing));
                        if (adapter != null) {
                            adapter.clear();
                            listView.setPullLoadEnable(false);
                        }
                    } else {
                        setListData(resList);
                    }
                }

                @Override
                public void onFailure() {
                    hideLoading();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    listView.setRefreshTime(DateUtils.getCurrentTime());
                    // A failed later page undoes the increment from onLoadMore and leaves the rows
                    // already shown untouched.
                    if (pageIndex > 1) {
                        pageIndex--;
                        return;
                    }
                    //加载本地数据
                    ArrayList<MyCollect> list = (ArrayList<MyCollect>) MyCollectDao.getMyCollectByPsAndPd(activityContext, pageSize, pageIndex);
                    setListData(list);
                }
            });
            addRequest(call);
        } else {
            hideLoading();
        }
    }

    /**
     * 填充listview
     *
     * @param resList
     */
    private void setListData(ArrayList<MyCollect> resList) {
        // Page 1 always creates a fresh adapter with the current editMode and hides the no-data
        // view. The item click listener is set again each time so it refers to the new adapter.
        if (pageIndex == 1) {
            adapter = new MyCollectAdapter(resList, activityContext, editMode);
            listView.setAdapter(adapter);
            //设置无数据图片显示
            setNoDataVisibility(View.GONE);
            //加载的是第一页

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list's first position is not a data row, so a data index is position
                    // minus 1, and positions past the data size are ignored. For example, tapping
                    // the first topic gives position 1 and opens item 0.
                    if (position != 0 && position <= adapter.getList().size()) {
                        //跳转到话题详情
                        TopicNavigator.openTopic(MyCollectActivity.this, adapter.getList().get(position - 1).getId(), false, 0, 0, 0);
                    }
                }
            });

        } else {
            // Later pages are appended to the existing rows. If no adapter exists yet, the page is
            // dropped.
            if (adapter != null) {
                adapter.addList(resList);
            }
        }
        //判断是否有数据
        if (resList == null || resList.size() == 0) {
            listView.setPullLoadEnable(false);
            if (pageIndex != 1)
                showToast(getString(R.string.kjb_lib_text_no_more_content));
        } else {
            listView.setPullLoadEnable(true);
        }
    }

    /**
     * 弹出是否删除话题dialog
     */
    private void showDeleteDialog() {
        // The dialog is built once and reused. Its listener reads clickedPosition when the user
        // confirms, not when the dialog is built.
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(this,
                    getString(R.string.kjb_lib_text_whether_delete_topic),
                    "", "", "", false, new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(boolean state) {
                    if (deleteDialog != null && deleteDialog.isShowing()) {
                        deleteDialog.dismiss();
                    }
                    // The topic id is captured before the asynchronous call so the local delete
                    // uses it. The adapter row removed on success is taken from clickedPosition at
                    // reply time.
                    final int topicId = adapter.getList().get(clickedPosition).getId();
                    Call<BaseModle<Integer>> call = ApiClient.getInstance(getApplicationContext()).cancelCollect(String.valueOf(AppConfig.getUserId(activityContext)), String.valueOf(topicId));
                    call.enqueue(new ApiCallback<BaseModle<Integer>>(activityContext) {
                        @Override
                        public void onSuccess(BaseModle<Integer> response) {
                            // The cache row and the list row are removed only after the server
                            // accepts the cancel, so a failure leaves both as they were.
                            MyCollectDao.deleteMyCollectByTopicId(activityContext, topicId);
                            adapter.removeItem(clickedPosition);
                            Toast.makeText(activityContext, getString(R.string.kjb_lib_text_cancel_collect_succsess), Toast.LENGTH_SHORT).show();
                            hideLoading();
                        }

                        @Override
                        public void onFailure() {
                            hideLoading();
                        }
                    });
                    addRequest(call);
                    showLoading();
                }

                @Override
                public void onCancel(boolean state) {

                }
            });
            deleteDialog.show();
        } else {
            deleteDialog.show();
        }
    }

    /**
     * 设置没有数据界面
     */
    private void setNoDataVisibility(int mode) {
        // Once the view exists, only its visibility changes. Before inflation, a GONE request does
        // nothing, because an uninflated stub is not shown.
        if (noDataView != null) {
            noDataView.setVisibility(mode);
        } else {
            if (mode != View.GONE) {
                noDataView = noDataStub.inflate();
                // The inflated layout is shared, so its text is set here to the message for having
                // no collected topics.
                TextView tv = (TextView) noDataView.findViewById(R.id.kjb_lib_layout_no_date_tv);
                tv.setText(R.string.kjb_lib_you_dont_collect_topic);
                noDataView.setVisibility(mode);
            }
        }
    }

    /**
     * listview适配器
     */
    private class MyCollectAdapter extends ListBaseAdapter<MyCollect> {

        private Context context;
        //是否为编辑模式
        private boolean editMode;

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        /**
         * editMode is copied at construction. Later toggles reach the adapter through setEditMode.
         */
        private MyCollectAdapter(ArrayList<MyCollect> collectArray, Context context, boolean editMode) {
            super(collectArray);
            this.context = context;
            this.editMode = editMode;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated and its child views cached in a ViewHolder tag. Recycled rows
            // reuse the tag so findViewById runs only once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.kjb_lib_item_mycollect, parent, false);
                holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.item_mycollect_head_img_riv);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_mycollect_name_tv);
                holder.vipIcon = (IconTextView) convertView.findViewById(R.id.item_mycollect_vip_itv);
                holder.dateView = (TextView) convertView.findViewById(R.id.item_collect_date_tv);
                holder.titleView = (TextView) convertView.findViewById(R.id.item_collect_title_tv);
                holder.groupNameView = (TextView) convertView.findViewById(R.id.item_mycollect_groupname_tv);
                holder.editImage = (SimpleDraweeView) convertView.findViewById(R.id.item_mycollect_edit_iv);
                holder.jingHuaIcon = (IconTextView) convertView.findViewById(R.id.isJingHua);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MyCollect collect = (MyCollect) getItem(position);
            if (collect != null) {
                String imgStr = collect.getUserImage();//头像
                holder.headImage.setTag(imgStr);
                if (!TextUtils.isEmpty(imgStr)) {
                    String headImgUrl = ImageUrls.getImageUrl(context, imgStr, "");
                    // Builds the full avatar URL and loads it at the view's layout size, with the
                    // default user drawable for both placeholder and failure.
                    ImageLoader.loadImage(context, holder.headImage, ImageLoader.parseUri(headImgUrl), holder.headImage.getLayoutParams().width, holder.headImage.getLayoutParams().height, getResources().getDrawable(R.drawable.kjb_lib_user), getResources().getDrawable(R.drawable.kjb_lib_user), true, 180, 0, 0);
                } else {
                    // Rows with no avatar string show the bundled default image, so a recycled row
                    // does not keep another user's avatar.
                    holder.headImage.setImageURI(ImageLoader.resourceUri(R.drawable.kjb_lib_user));
                }
                String name = collect.getUserName();//用户名
                int vip = collect.getVip();//是否为vip
                String topicTitle = collect.getTitle();//标题
                String date = collect.getDate();//日期
                String groupName = collect.getGroupName();//班级名称
                int isJingHua = collect.getLight();//是否是精华
                // The delete icon is shown only in edit mode. Its listener captures this row's
                // position.
                if (editMode) {
                    holder.editImage.setVisibility(View.VISIBLE);
                    holder.editImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteDialog();
                            // This runs right after show() returns, and the confirm callback runs
                            // later on user input, so it always sees this position.
                            clickedPosition = position;
                        }
                    });
                } else {
                    holder.editImage.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(name))
                    holder.nameView.setText(name);
                // Only a value of exactly 1 shows the VIP icon. Any other value hides it, and the
                // highlight icon below follows the same rule.
                if (vip == 1)
                    holder.vipIcon.setVisibility(View.VISIBLE);
                else
                    holder.vipIcon.setVisibility(View.GONE);
                if (isJingHua == 1) {
                    holder.jingHuaIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.jingHuaIcon.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(topicTitle))
                    holder.titleView.setText(topicTitle);
                if (!TextUtils.isEmpty(date))
                    holder.dateView.setText(date);
                if (!TextUtils.isEmpty(groupName)) {
                    holder.groupNameView.setText(groupName);
                }
            }
            return convertView;
        }

        class ViewHolder {
            SimpleDraweeView headImage;
            TextView nameView;
            IconTextView vipIcon;
            TextView dateView;
            TextView titleView;
            TextView groupNameView;
            SimpleDraweeView editImage;
            IconTextView jingHuaIcon;
        }
    }

    /**
     * Shared by the back button, which is wired in initViews, and the right title-bar button,
     * which is wired in loadLocalData. The view id selects the action.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int vId = view.getId();
            if (vId == R.id.bar_back) {
                finish();
            } else if (vId == R.id.bar_right) {
                // 适配器未创建时不响应
                if (adapter != null && AppConfig.isEditable(activityContext)) {
                    if (editMode) {
                        rightButton.setText(getString(R.string.kjb_lib_edit));
                        editMode = false;
                    } else {
                        rightButton.setText(getString(R.string.kjb_lib_quxiao));
                        editMode = true;
                    }
                    adapter.setEditMode(editMode);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
}
