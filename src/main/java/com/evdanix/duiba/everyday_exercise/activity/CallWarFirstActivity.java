/*
 * Shows a filtered list of daily call-war items for the current group and user, and lets the user
 * share an entry. Creation and every new intent run the same setup: inflate the views, optionally
 * sync with a host app, attach listeners, then request the first page. Each successful response is
 * saved through the DAO, filtered into displayList and handed to a new CallWarAdapter. After a
 * first load, the answers for the leading item are fetched and written to the local DB. The
 * adapter calls back into this activity for sharing and for the loading indicator, and a timer
 * hides the no-network banner.
 */
package com.evdanix.duiba.everyday_exercise.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.qbankapp.R;
import com.evdanix.duiba.everyday_exercise.adapter.CallWarAdapter;
import com.evdanix.duiba.everyday_exercise.api.ExerciseApi;
import com.evdanix.duiba.everyday_exercise.api.RankingPageBuilder;
import com.evdanix.duiba.everyday_exercise.util.DateFormatter;
import com.evdanix.duiba.everyday_exercise.util.ExerciseNavigator;
import com.evdanix.duiba.everyday_exercise.util.ShareHelper;
import com.evdanix.duiba.everyday_exercise.db.EveryPraticeCallWarFirstDao;
import com.evdanix.duiba.everyday_exercise.entity.AnswerResInfo;
import com.example.duia.olqbank.bean.EveryPraticeCallWarFirst;
import com.evdanix.duiba.everyday_exercise.entity.Paper;
import com.evdanix.duiba.everyday_exercise.entity.Question;
import com.evdanix.duiba.everyday_exercise.entity.UserResult;
import com.evdanix.duiba.everyday_exercise.entity.UserResultInfo;
import com.evdanix.duiba.everyday_exercise.view.EveryPracticeListView;
import com.evdanix.duiba.kjb_lib.activity.BaseActivity;
import com.evdanix.duiba.kjb_lib.api.ApiCallback;
import com.evdanix.duiba.kjb_lib.api.ApiClient;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.util.DateUtils;
import com.evdanix.duiba.kjb_lib.util.StringUtil;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.evdanix.duiba.kjb_lib.db.CategoryAppTypeDao;
import com.evdanix.duiba.kjb_lib.db.DB;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.kj.kjb.view.IconTextView;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Serves as the click listener for the title bar buttons and as the list's refresh and load-more
 * listener. Of those list callbacks, only onRefresh does any work.
 */
public class CallWarFirstActivity extends BaseActivity implements View.OnClickListener, EveryPracticeListView.ListLoadListener {

    private IconTextView backButton;

    private TextView titleView, rightTextView;

    private EveryPracticeListView listView;

    private CallWarAdapter adapter;

    /**
     * dataList is replaced by each response list and may become null. displayList is cleared and
     * refilled in place after every successful load, and it is the list the adapter shows.
     */
    private List<EveryPraticeCallWarFirst> dataList, displayList;

    private View lineView, footerView;

    private Intent intent;

    /**
     * Set by share and read again inside the asynchronous upload callbacks. A later share call
     * therefore changes the title and content that a pending upload will post.
     */
    private String shareTitle, shareContent;

    private UserResult userResult = null;

    private LinearLayout netLayout;

    private FrameLayout frameLayout;

    /**
     * Created only in setupListeners when there is no network. The timer is cancelled by
     * timerHandler on its first tick.
     */
    private Timer timer;

    private TimerTask refreshTask;

    /**
     * Reset to 0 on every successful load, then raised once for each item after the first that the
     * logged-in filter drops. The final count is passed to the adapter.
     */
    int skipCount = 0;// 跳过的条目数

    /**
     * Sent as strings with every list request. onRefresh puts them back to page 1 and size 30
     * before reloading.
     */
    private int page = 1, pageSize = 30;
    private boolean isFirstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup lives in initData so that onNewIntent can run the same sequence again.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end are reported under the same page name string. This lets the analytics
        // library pair this call with the onPageEnd call in onPause.
        MobclickAgent.onPageStart(getResources().getString(R.string.kjb_exe_every_first));
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getResources().getString(R.string.kjb_exe_every_first));
        MobclickAgent.onPause(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When ExerciseNavigator reports this as the last activity of the package, the home screen
        // is opened before this one goes away.
        if (ExerciseNavigator.isLastActivity(getApplicationContext(), getPackageName(),
                CallWarFirstActivity.class.getSimpleName())) {
            TopicNavigator.openHome(getApplicationContext());
        }
        // The broadcast is sent on every destroy, whether or not home was opened.
        this.sendBroadcast(new Intent("exeLianHomePageFinishReceiverAction")); // 通知练习首页结束
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the whole setup again: the content view, lists and footer are rebuilt and a new
        // first-page request is made.
        initData();
    }

    private void initData() {
        // The intent is stored before setupViews, which may call finish() when AppConfig is not
        // initialized.
        intent = getIntent();
        setupViews();
        // If setupViews finished the activity, it never looked up the views. This return prevents
        // calls on a null titleView and backButton.
        if (isFinishing()) {
            return;
        }
        titleView.setText(getString(R.string.kjb_exe_qingjunqidai));
        backButton.setOnClickListener(this);
        // In embedded mode, listeners and the first load wait for the sync call to succeed. If it
        // fails, only a toast is shown and the list stays unloaded, with no refresh listener
        // attached.
        if (AppConfig.isEmbedded(getApplicationContext())) {
            showLoading();
            addCall(AppConfig.createSyncCall(getApplicationContext(), AppConfig.getHostUserId(getApplicationContext()),
                    AppConfig.getAppType(getApplicationContext()), false,
                    new AppConfig.NetworkCallback() {
                        @Override
                        public void onSuccess() {
                            // Loading is hidden here only to be shown again at once by
                            // setupListeners until the list request answers.
                            hideLoading();
                            setupListeners();
                            loadList(false);
                        }

                        @Override
                        public void onFailure() {
                            hideLoading();
                            showToast(getString(R.string.kjb_lib_no_net));
                        }
                    }));
        } else {
            setupListeners();
            loadList(false);
        }
    }

    public void setupViews() {
        // The content view is set before the initialization check, so even a finishing activity
        // has a layout.
        setContentView(R.layout.kjb_exe_activity_callwarfirst);
        if (!AppConfig.isInitialized(context)) {
            finish();
        } else {
            titleView = (TextView) findViewById(R.id.bar_title);
            rightTextView = (TextView) findViewById(R.id.bar_right);
            frameLayout = (FrameLayout) findViewById(R.id.cwlist_tmbg3);
            listView = (EveryPracticeListView) findViewById(R.id.cw_first_listview);
            dataList = new ArrayList<EveryPraticeCallWarFirst>();
            displayList = new ArrayList<EveryPraticeCallWarFirst>();
            netLayout = (LinearLayout) findViewById(R.id.net_cwf);
            // The footer is inflated without a parent and added here, before loadList sets any
            // adapter. A click on it leads either to login or to all records.
            footerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.kjb_exe_listview_every_foot, null);
            listView.addFooterView(footerView);// 添加底部
            lineView = findViewById(R.id.cw_first_line);
            backButton = (IconTextView) findViewById(R.id.bar_back);
            // Embedded mode takes its title bar colors from AppConfig, where 0 means no color was
            // configured, and hides the ranking button. Otherwise the ranking text is shown and
            // routed to onClick.
            if (AppConfig.isEmbedded(getApplicationContext())) {
                int bgColor = AppConfig.getTitleBarColor(getApplicationContext());
                int textColor = AppConfig.getTitleTextColor(getApplicationContext());
                RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.kjb_title_layout);
                // 未配置颜色时使用默认的标题栏背景色与文字色
                titleLayout.setBackgroundColor(bgColor == 0 ? 0xFFF5F5F5 : bgColor);
                // The back button and the title share one text color rule, so both fall back
                // together when no text color is set.
                backButton.setTextColor(textColor == 0 ? 0xFF666666 : textColor);
                titleView.setTextColor(textColor == 0 ? 0xFF666666 : textColor);
                rightTextView.setVisibility(View.GONE);
                backButton.setBackgroundColor(bgColor == 0 ? 0xFFF5F5F5 : bgColor);
            } else {
                // The ranking button gets its listener only in this branch, so the bar_right case
                // in onClick is reachable only outside embedded mode.
                rightTextView.setText(getString(R.string.kjb_exe_ranking));
                rightTextView.setOnClickListener(this);
            }
        }
    }

    public void setupListeners() {
        // The loading indicator shown here is hidden by the success or failure callback of the
        // following list request.
        showLoading();
        // DateFormatter must be initialized before loadAnswerInfo formats the paper start time.
        DateFormatter.init(getApplicationContext());
        listView.setXListViewListener(this);// 设置滑动监听器
        // With no network, the banner is shown and a daemon timer ticks every second after a
        // one-second delay. Each tick is posted through timerHandler so the views are changed on
        // the main thread.
        if (!AppConfig.isNetworkAvailable(getApplicationContext())) {// 无网络时
            showNetLayout();
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 5;
                    timerHandler.sendMessage(message);
                }
            };
            // The daemon Timer thread does not keep the process alive. Its first handled message
            // cancels it, so in practice the banner is hidden about one second after it appears.
            timer = new Timer(true);
            timer.schedule(refreshTask, 1000, 1000); // 1秒后隐藏无网提示
        }
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id of 0 or less counts as logged out and is sent to login instead of the
                // records screen.
                if (AppConfig.getUserId(context) <= 0) {
                    ExerciseNavigator.toLogin(context);
                } else {
                    ExerciseNavigator.toAllRecords(CallWarFirstActivity.this);
                }
            }
        });
    }

    /**
     * show layout when no network
     */
    public void showNetLayout() {
        // Both the frame and the inner banner must be visible for the message to show.
        // timerHandler hides both again.
        frameLayout.setVisibility(View.VISIBLE);
        netLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // The ranking page URL is built from the current group id and user id and opened in a web
        // view titled with the ranking string.
        if (view.getId() == R.id.bar_right) {
            TopicNavigator.openWebView(this, RankingPageBuilder.buildUrl(getApplicationContext(),
                    AppConfig.getGroupId(context), AppConfig.getUserId(context)),
                    getString(R.string.kjb_exe_ranking), false,
                    getString(R.string.kjb_exe_text_gonglue), "", "", "");
        }
        // Back simply finishes. onDestroy then decides whether to open home.
        if (view.getId() == R.id.bar_back) {
            finish();
        }
    }

    /**
     * 网络请求数据
     * isRefresh 是否为下拉刷新的数据
     */
    public void loadList(final boolean isRefresh) {
        // The group id, user id, page and page size are all sent as strings. The list is saved
        // locally before any filtering, so hidden items are stored too.
        Call<BaseModle<List<EveryPraticeCallWarFirst>>> call = ExerciseApi.getInstance(getApplicationContext())
                .getCallWarList(String.valueOf(AppConfig.getGroupId(context)),
                        String.valueOf(AppConfig.getUserId(context)), String.valueOf(page), String.valueOf(pageSize));
        call.enqueue(new ApiCallback<BaseModle<List<EveryPraticeCallWarFirst>>>(getApplicationContext()) {
            @Override
            public void onSuccess(BaseModle<List<EveryPraticeCallWarFirst>> model) {
                // getResInfo may return null. That case is handled separately in each branch
                // below.
                List<EveryPraticeCallWarFirst> list = model.getResInfo();
                EveryPraticeCallWarFirstDao.saveOrUpdataAll(context, list);
                // The refresh branch rebuilds the adapter even when the list is null, which leaves
                // an empty list on screen. It never starts the answer check.
                if (isRefresh) {
                    skipCount = 0;
                    displayList.clear();
                    dataList = list;
                    // The divider line is only ever made visible here, never hidden again.
                    if (dataList != null && dataList.size() > 0) {
                        lineView.setVisibility(View.VISIBLE);
                    }
                    if (dataList != null) {
                        // For a logged-in user, the first item is always kept; later items are
                        // dropped and counted when appStatus is 4 or userStatus is 0. For example,
                        // statuses [app 4, app 4, app 2/user 1, user 0] give a display list of the
                        // first and third items and a skipCount of 2.
                        for (int i = 0; i < dataList.size(); i++) {
                            EveryPraticeCallWarFirst item = dataList.get(i);
                            if (AppConfig.getUserId(context) > 0) {
                                if (i == 0) {// 第一条始终展示
                                    displayList.add(item);
                                } else {
                                    if (item.getAppStatus() == 4 || item.getUserStatus() == 0) {
                                        skipCount = skipCount + 1;
                                    } else {
                                        displayList.add(item);
                                    }
                                }
                            } else {
                                // For a logged-out user, only the first item whose appStatus is 3
                                // is kept and the loop stops there. For [5, 3, 3] only the second
                                // item is shown, and if no item has status 3 the display list
                                // stays empty.
                                if (item.getAppStatus() == 3) {
                                    displayList.add(item);
                                    break;
                                }
                            }
                        }
                    }
                    // A fresh adapter is created on each load. It receives the skip count and
                    // messageHandler, which lets it toggle the loading indicator.
                    adapter = new CallWarAdapter(getApplicationContext(),
                            displayList, AppConfig.getGroupId(context), skipCount,
                            false, messageHandler, CallWarFirstActivity.this);
                    adapter.setItemClickListener(new CallWarAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(String title, String content) {
                            share(title, content);
                        }
                    });
                    // A new adapter replaces the old one, so the scroll position is not carried
                    // over.
                    listView.setAdapter(adapter);
                    // The pull-to-refresh header is closed only on a successful refresh in this
                    // callback.
                    listView.stopRefresh();
                    listView.setRefreshTime(DateUtils.getCurrentTime());
                    hideLoading();
                } else {
                    // The first-load branch applies the same filter, but it also starts the answer
                    // check before creating the adapter.
                    skipCount = 0;
                    displayList.clear();
                    dataList = list;
                    // When the list is null, only loading is hidden and the previous adapter
                    // stays in place.
                    if (dataList != null) {
                        if (dataList.size() > 0) {
                            lineView.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < dataList.size(); i++) {
                            EveryPraticeCallWarFirst item = dataList.get(i);
                            if (AppConfig.getUserId(context) > 0) {
                                if (i == 0) {
                                    displayList.add(item);
                                } else {
                                    if (item.getAppStatus() == 4 || item.getUserStatus() == 0) {
                                        skipCount = skipCount + 1;
                                    } else {
                                        displayList.add(item);
                                    }
                                }
                            } else {
                                if (item.getAppStatus() == 3) {
                                    displayList.add(item);
                                    break;
                                }
                            }
                        }
                        // The answer request is started before the adapter is built. Its result
                        // goes to the DB, not to this list.
                        checkAnswerState();
                        adapter = new CallWarAdapter(getApplicationContext(), displayList
                                , AppConfig.getGroupId(context), skipCount, false, messageHandler, CallWarFirstActivity.this);
                        adapter.setItemClickListener(new CallWarAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(String title, String content) {
                                share(title, content);
                            }
                        });
                        listView.setAdapter(adapter);
                        hideLoading();
                    } else {
                        hideLoading();
                    }
                }
            }

            // On failure, an already loaded adapter stays in place. Only when nothing was ever
            // loaded is the adapter explicitly set to null.
            @Override
            public void onFailure() {
                hideLoading();
                if (adapter == null) {
                    listView.setAdapter(null);
                }
            }
        });
        addCall(call);
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from the first page with the default page size.
        page = 1;
        pageSize = 30;
        loadList(true);
    }

    @Override
    public void onLoadMore() {

    }

    public void checkAnswerState() {
        // Runs only for a logged-in user with a non-empty raw list, because loadAnswerInfo reads
        // dataList.get(0).
        if (AppConfig.getUserId(context) > 0 && dataList != null && dataList.size() > 0) {
            // An appStatus of 5 on the first raw item marks its questions as submitted. Any other
            // status marks them as not submitted.
            if (dataList.get(0).getAppStatus() == 5) {
                loadAnswerInfo(true);
            } else {
                loadAnswerInfo(false);
            }
        }
    }

    public void loadAnswerInfo(final boolean isSubmit) {
        // Answers are requested for the id of the first raw item, which for a logged-in user is
        // also the first displayed item.
        Call<BaseModle<AnswerResInfo>> call = ExerciseApi.getInstance(context).getAnswerInfo(
                String.valueOf(AppConfig.getUserId(context)),
                String.valueOf(dataList.get(0).getId()));
        call.enqueue(new ApiCallback<BaseModle<AnswerResInfo>>(getApplicationContext()) {
            @Override
            public void onSuccess(BaseModle<AnswerResInfo> model) {
                AnswerResInfo answerResInfo = model.getResInfo();
                answerResInfo.getUp();
                List<UserResultInfo> userResultInfos = answerResInfo.getUpas();
                Paper paper = answerResInfo.getPaper();
                List<Question> questions = answerResInfo.getTitles();
                // Each question gets the group id, the paper start date as yyyy-MM-dd, and the
                // submit flag. It also gets the user's answer at the same index when there is one.
                // With 5 questions and 3 results, the last two questions keep no selected answer.
                if (questions != null && questions.size() > 0) {
                    for (int i = 0; i < questions.size(); i++) {
                        questions.get(i).setGroupId(AppConfig.getGroupId(context));
                        if (paper != null) {
                            String timeString = DateFormatter.format(paper.getStartTime(), "yyyy-MM-dd");
                            questions.get(i).setStartTime(timeString);
                        }
                        if (isSubmit) {// 已提交
                            questions.get(i).setIsSubmit(1);
                        } else {// 未提交
                            questions.get(i).setIsSubmit(0);
                        }
                        // Answers are matched to questions only by position in the two lists, not
                        // by any id.
                        if (userResultInfos != null && userResultInfos.size() > 0) {
                            if (i < userResultInfos.size()) {
                                questions.get(i).setSelectAnswer(userResultInfos.get(i).getAnswer());
                            }
                        }
                    }
                    // Nothing is written when the question list is null or empty, so in that case
                    // the paper is not stored either.
                    try {
                        DB.getDB(getApplicationContext()).saveOrUpdateAll(questions);
                        if (paper != null) {
                            DB.getDB(getApplicationContext()).saveOrUpdate(paper);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                // Loading is hidden even when nothing was written.
                hideLoading();
            }

            // On failure, an existing adapter is kept and the refresh header is closed with the
            // current time.
            @Override
            public void onFailure() {
                hideLoading();
                if (adapter == null) {
                    listView.setAdapter(null);
                }
                listView.stopRefresh();
                listView.setRefreshTime(DateUtils.getCurrentTime());
            }
        });
        addCall(call);
    }

    // 适配器通过它控制加载框：2 显示，-1 隐藏
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what 1 do anything. Any other what, or any arg1 other than 2 or
            // -1, is ignored.
            switch (msg.what) {
                case 1:
                    switch (msg.arg1) {
                        case 2:
                            showLoading();
                            break;
                        case -1:
                            hideLoading();
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Title and content are kept in fields because the upload callbacks read them later.
     */
    private void share(String title, String content) {
        shareTitle = title;
        shareContent = content;
        // In embedded mode, sharing goes to the host app with a download page URL built from this
        // package name and the share image resource. No upload happens in this case.
        if (AppConfig.isEmbedded(context)) {
            TopicNavigator.shareToHost(context, shareTitle, StringUtil.concat("http://a.app.qq.com/o/simple.jsp?pkgname=",
                            getPackageName()), getString(R.string.kjb_exe_share_img_url),
                    shareContent);
        } else {
            // The dialog gets the same package-based download URL for several of its link
            // arguments. Its click listener below uploads the share image and records the share.
            ShareHelper.showShareDialog(getApplicationContext(), getString(R.string.kjb_exe_text_exe_bracket),
                    StringUtil.concat("http://a.app.qq.com/o/simple.jsp?pkgname=", getPackageName()),
                    shareContent, getString(R.string.kjb_exe_share_img_url), "",
                    StringUtil.concat("http://a.app.qq.com/o/simple.jsp?pkgname=", getPackageName()),
                    getString(R.string.kjb_exe_text_kjb_des),
                    StringUtil.concat(getString(R.string.kjb_exe_text_kjb_des_sub),
                            getString(R.string.kjb_self_app_name)),
                    StringUtil.concat("http://a.app.qq.com/o/simple.jsp?pkgname=", getPackageName()),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.kjb_exe_text_shareing),
                                    Toast.LENGTH_LONG).show();
                            // The share image is first looked for in the image directory. If it is
                            // absent, it is decoded from the asset of the same name and saved
                            // there, and then its existence is checked again.
                            final List<File> files = new ArrayList<File>();
                            if (DateUtils.fileExists(getApplicationContext(), "share_img.jpg")) {
                                files.add(new File(DateUtils.getImageDir(getApplicationContext()) + "share_img.jpg"));
                                Map<String, String> params = new HashMap<String, String>();
                                // The upload form carries the user id and a fixed file type of jpg
                                // alongside the file parts.
                                params.put("userId", String.valueOf(AppConfig.getUserId(context)));
                                params.put("fileType", "jpg");
                                Map<String, RequestBody> fileParts = new HashMap<String, RequestBody>();
                                for (int i = 0; i < files.size(); i++) {
                                    RequestBody requestBody =
                                            RequestBody.create(MediaType.parse(AppConfig.getMimeType(files.get(i).getName())), files.get(i));
                                    // The part key puts the file name inside the name string. For
                                    // the first file it reads file1"; filename="share_img.jpg, so
                                    // the multipart header gets both a name and a filename.
                                    fileParts.put("file" + (i + 1) + "\"; filename=\"" + files.get(i).getName(), requestBody);
                                }
                                // Uploading the file comes first. Only its result string is needed
                                // to build the image URL for the share record.
                                Call<BaseModle<String>> call = ApiClient.getInstance(getApplicationContext()).uploadFile(params, fileParts);
                                call.enqueue(new ApiCallback<BaseModle<String>>(getApplicationContext()) {
                                    @Override
                                    public void onSuccess(BaseModle<String> model) {
                                        String resInfo = model.getResInfo();
                                        // The image URL is shareContent with the returned string
                                        // appended directly, with no separator.
                                        String imgUrl = shareContent + resInfo;
                                        // The category id is looked up by group and the share
                                        // category name. A result of 0 means none was found, so a
                                        // failure toast is shown and no topic is posted.
                                        int cid = CategoryAppTypeDao.getCategoryIdByGidAndCate(context,
                                                AppConfig.getGroupId(context),
                                                getString(R.string.kjb_lib_text_fenxiang));
                                        if (cid == 0) {
                                            showToast(getString(R.string.kjb_exe_kjb_share_failed));
                                        } else {
                                            // 分享信息上传到服务器
                                            Call<BaseModle<Integer>> callShareInfo = ApiClient.getInstance(getApplicationContext()).addShareTopic(String.valueOf(AppConfig.getUserId(context)),
                                                    shareTitle, imgUrl, String.valueOf(cid), String.valueOf(1),
                                                    String.valueOf(AppConfig.getGroupId(context)), String.valueOf(AppConfig.getAppType(context)));
                                            // The share record sends the user id, title, image
                                            // URL, category id, a fixed "1", the group id and the
                                            // app type. Only its own outcome produces the
                                            // completed or failed toast.
                                            callShareInfo.enqueue(new ApiCallback<BaseModle<Integer>>(getApplicationContext()) {
                                                @Override
                                                public void onSuccess(BaseModle<Integer> model) {
                                                    showToast(getString(R.string.kjb_exe_kjb_share_completed));
                                                }

                                                @Override
                                                public void onFailure() {
                                                    showToast(getString(R.string.kjb_exe_kjb_share_failed));
                                                }
                                            });
                                            // Registered with addCall like the other requests in
                                            // this class.
                                            addCall(callShareInfo);
                                        }
                                    }

                                    // An upload failure shows no toast. It only resets the loading
                                    // indicator and the list's refresh state.
                                    @Override
                                    public void onFailure() {
                                        hideLoading();
                                        if (adapter == null) {
                                            listView.setAdapter(null);
                                        }
                                        listView.stopRefresh();
                                        listView.setRefreshTime(DateUtils.getCurrentTime());
                                    }
                                });
                                addCall(call);
                            } else {// 图片不存在的话转码再处理。
                                // This path runs when no cached image exists. If the asset cannot
                                // be opened, the stream stays null, nothing is saved, and the
                                // existence check below skips the upload.
                                Bitmap bitmap = null;
                                AssetManager am = getAssets();
                                InputStream is = null;
                                try {
                                    is = am.open("share_img.jpg");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (is != null) {
                                    bitmap = BitmapFactory.decodeStream(is);
                                    DateUtils.saveBitmap(bitmap, DateUtils.getImageDir(getApplicationContext()), "share_img.jpg");
                                }
                                // The existence check is repeated because saving the decoded asset
                                // may not have produced the file. If it is still missing, only the
                                // sharing toast has been shown.
                                if (DateUtils.fileExists(getApplicationContext(), "share_img.jpg")) {
                                    files.add(new File(DateUtils.getImageDir(getApplicationContext()) + "share_img.jpg"));
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("userId", String.valueOf(AppConfig.getUserId(context)));
                                    params.put("fileType", "jpg");
                                    Map<String, RequestBody> fileParts = new HashMap<String, RequestBody>();
                                    for (int i = 0; i < files.size(); i++) {
                                        RequestBody requestBody =
                                                RequestBody.create(MediaType.parse(AppConfig.getMimeType(files.get(i).getName())), files.get(i));
                                        fileParts.put("file" + (i + 1) + "\"; filename=\"" + files.get(i).getName(), requestBody);
                                    }
                                    Call<BaseModle<String>> call = ApiClient.getInstance(getApplicationContext()).uploadFile(params, fileParts);
                                    call.enqueue(new ApiCallback<BaseModle<String>>(getApplicationContext()) {
                                        @Override
                                        public void onSuccess(BaseModle<String> model) {
                                            String resInfo = model.getResInfo();
                                            String imgUrl = shareContent + resInfo;
                                            int cid = CategoryAppTypeDao.getCategoryIdByGidAndCate(context,
                                                    AppConfig.getGroupId(context),
                                                    getString(R.string.kjb_lib_text_fenxiang));
                                            if (cid == 0) {
                                                showToast(getString(R.string.kjb_exe_kjb_share_failed));
                                            } else {
                                                // 分享信息上传到服务器
                                                Call<BaseModle<Integer>> callShareInfo = ApiClient.getInstance(getApplicationContext()).addShareTopic(String.valueOf(AppConfig.getUserId(context)),
                                                        shareTitle, imgUrl, String.valueOf(cid), String.valueOf(1),
                                                        String.valueOf(AppConfig.getGroupId(context)), String.valueOf(AppConfig.getAppType(context)));
                                                callShareInfo.enqueue(new ApiCallback<BaseModle<Integer>>(getApplicationContext()) {
                                                    @Override
                                                    public void onSuccess(BaseModle<Integer> model) {
                                                        showToast(getString(R.string.kjb_exe_kjb_share_completed));
                                                    }

                                                    @Override
                                                    public void onFailure() {
                                                        showToast(getString(R.string.kjb_exe_kjb_share_failed));
                                                    }
                                                });
                                                addCall(callShareInfo);
                                            }
                                        }

                                        @Override
                                        public void onFailure() {
                                            hideLoading();
                                            if (adapter == null) {
                                                listView.setAdapter(null);
                                            }
                                            listView.stopRefresh();
                                            listView.setRefreshTime(DateUtils.getCurrentTime());
                                        }
                                    });
                                    addCall(call);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Handles the tick posted by the no-network timer on the main thread.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    // Both banner views are hidden so the frame does not stay visible after the
                    // inner layout goes away.
                    netLayout.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                    // Cancelling on the first tick keeps the repeating schedule from running
                    // again.
                    timer.cancel();
                    break;
            }
        }
    };
}
