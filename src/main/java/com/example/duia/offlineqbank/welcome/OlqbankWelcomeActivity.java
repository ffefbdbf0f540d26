/*
 * Splash screen that runs app setup on an AsyncTask and then, after at least SPLASH_DELAY_MS,
 * routes onward. If the stored version code differs from the installed one it goes to a subject
 * picker, otherwise to the home activity, sometimes followed by a welcome banner. Setup copies the
 * question bank database and flags SKUs whose server database version changed. It also counts
 * launches and stores the offset between the device and server clocks. Banner clicks arrive
 * through EventBus in onEvent, which opens the chosen target and finishes this page. onDestroy
 * stops the delayed routing and cancels pending network calls.
 */
package com.example.duia.offlineqbank.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evdanix.duiba.kjb_lib.activity.NewsDetailActivity;
import com.evdanix.duiba.kjb_lib.activity.TopicListActivity;
import com.evdanix.offlineqbank.R;
import com.example.duia.olqbank.common.FeatureFlags;
import com.example.duia.olqbank.session.UserSession;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.example.duia.olqbank.bean.OnlineGetDBVersionBean;
import com.example.duia.olqbank.bean.TimestampBean;
import com.example.duia.olqbank.api.DbVersionApi;
import com.example.duia.olqbank.db.Read_TikuDB;
import com.example.duia.olqbank.utils.AppInitializer;
import com.example.duia.olqbank.utils.PushAlarmScheduler;
import com.example.duia.olqbank.utils.PrefUtils;
import com.example.duia.olqbank.utils.ServiceLauncher;
import com.example.duia.olqbank.ui.BaseActivity;
import com.example.duia.olqbank.utils.CommonUtils;
import com.example.duia.olqbank.ui.OlqbankHomeActivity_;
import com.example.duia.olqbank.ui.WebViewActivity;
import com.example.welcome_banner.BannerClickEvent;
import com.example.welcome_banner.BannerHelper;
import com.example.welcome_banner.WelcomeBannerActivity;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 启动页：后台加载应用数据后跳转到科目选择页或首页。
 */
public class OlqbankWelcomeActivity extends BaseActivity {
    /**
     * Minimum splash time in milliseconds; the delay after loading is this value minus the time
     * setup took.
     */
    private static int SPLASH_DELAY_MS = 2000;
    private RelativeLayout welcomeLayout;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //显示全屏
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_olqbank_welcome);

        context = this;
        welcomeLayout = (RelativeLayout) findViewById(R.id.welcome);
        // Pairs with the unregister in onDestroy, so onEvent receives banner clicks only while
        // this activity exists.
        EventBus.getDefault().register(this);
        startLoading();


    }

    /**
     * Cleared in onDestroy, so the delayed runnable does nothing if the page was closed during the
     * splash wait.
     */
    private boolean isActive = true;

    private void startLoading(){
        // Start lengthy operation in a background thread
        new AsyncTask<Void, Void, Void>() {
            private long startTime;
            private long endTime;
            private long elapsed;

            @Override
            protected Void doInBackground(Void... params) {
                // The measured time includes the blocking network calls in checkDbVersions, so a
                // slow server makes elapsed longer and shortens the remaining delay.
                startTime = System.currentTimeMillis();
                initAppData();
                endTime = System.currentTimeMillis();
                elapsed = endTime - startTime;
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // This Handler is created in onPostExecute on the main thread, so the routing runs
                // on the UI thread. Example: setup taking 500 ms gives a 1500 ms delay, while 3000
                // ms gives max(-1000, 0) = 0.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isActive) {
                            int versionCode = CommonUtils.getVersionCode(OlqbankWelcomeActivity.this);
                            // A first install reads the default 0, which differs from any nonzero
                            // version code, so it goes to the picker. The new code is saved first
                            // so the next launch goes straight home.
                            if (PrefUtils.getInt(OlqbankWelcomeActivity.this, "current_version", 0) != versionCode) {
                                PrefUtils.putInt(OlqbankWelcomeActivity.this, "current_version", versionCode);
                                // Every operand in these comparisons is a string literal, so the
                                // CY picker branch is the one taken.
                                if ("congye_olqbank".equals("zhengquan_olqbank")){//通过app名字去判断
                                    startActivity(new Intent(OlqbankWelcomeActivity.this, OlqbankZQWelcomeSubjectActivity.class));
                                }else if ("congye_olqbank".equals("congye_olqbank")){
                                    startActivity(new Intent(OlqbankWelcomeActivity.this, OlqbankCYWelcomeSubjectActivity.class));
                                }else {
                                    startActivity(new Intent(OlqbankWelcomeActivity.this, OlqbankWelcomeSubjectActivity.class));
                                }
                                finish();
                            } else {
                                // Adds 1 to the per-SKU launch counter keyed by the session's SKU
                                // code, starting from 0 when unset. Example: a stored 3 becomes 4.
                                PrefUtils.putInt(OlqbankWelcomeActivity.this, "sku_luncher_count_" + UserSession.getInstance().getSkuCode(), PrefUtils.getInt(OlqbankWelcomeActivity.this, "sku_luncher_count_" + UserSession.getInstance().getSkuCode(), 0)+1);
                                PrefUtils.putBoolean(OlqbankWelcomeActivity.this,UserSession.getInstance().getSkuCode()+ "_is_show",true);
                                //直接跳转首页
                                startActivity(new Intent(OlqbankWelcomeActivity.this, OlqbankHomeActivity_.class));
                                OlqbankWelcomeActivity.this.overridePendingTransition(R.anim.olqbank_home_enter, R.anim.olqbank_home_exit);
                                // The banner is started after home so it sits above it in the
                                // stack.
                                if (BannerHelper.shouldShowBanner(getApplicationContext())) {
                                    startActivity(new Intent(getApplicationContext(), WelcomeBannerActivity.class));
                                }
                                // Unlike the picker branch, this path does not call finish. The
                                // page is added to the activities collection, and onEvent finishes
                                // it on a banner click.
                                activities.add(OlqbankWelcomeActivity.this);
                            }
                        }
                    }

                    //加载耗时不足SPLASH_DELAY_MS时补足剩余时间，超过则立即跳转
                }, Math.max(SPLASH_DELAY_MS - elapsed, 0));
            }
        }.execute();
    }

    /**
     * Kept so onDestroy can cancel them. dbVersionCall holds only the most recent per-SKU call
     * from checkDbVersions.
     */
    private Call<BaseModle<TimestampBean>> timestampCall ;
    private Call<OnlineGetDBVersionBean> dbVersionCall ;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        EventBus.getDefault().unregister(this);
        if (timestampCall!=null){
            timestampCall.cancel();
            timestampCall = null;
        }
        if (dbVersionCall!=null){
            dbVersionCall.cancel();
            dbVersionCall = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Runs on the AsyncTask worker thread. Setup order: app and push setup, the database copy (a
     * failure is logged and setup carries on), clearing the courseware red-dot flag, version
     * checks, launch bookkeeping, and last an asynchronous timestamp request.
     */
    private void initAppData() {
        prepareData();

        AppInitializer.init();

        PushAlarmScheduler.schedule();

        try {
            Read_TikuDB.copyExtDB(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PrefUtils.remove(getApplicationContext(), "XN_XIAOHONGDIAN");//全局清除课件红点
        checkDbVersions();

        PrefUtils.putBoolean(this, "is_new_open_app", true);
        // launcher_count counts every launch and is separate from the per-SKU counter written when
        // routing home.
        PrefUtils.putInt(this, "launcher_count", PrefUtils.getInt(this, "launcher_count", 0) + 1);
        timestampCall = DbVersionApi.getService().getTimestamp();
        // enqueue is asynchronous, so this callback can arrive after routing has already left the
        // splash.
        timestampCall.enqueue(new Callback<BaseModle<TimestampBean>>() {
            @Override
            public void onResponse(Call<BaseModle<TimestampBean>> call, Response<BaseModle<TimestampBean>> response) {
                BaseModle<TimestampBean> body = response.body();
                // State 0 counts as success. Any other state, or a null body, leaves the stored
                // difference unchanged.
                if (body!=null&&body.getState()==0){
                    long timestamp = body.getResInfo().getTimestamp();
                    long currentTimeMillis = System.currentTimeMillis();
                    // Positive when the device clock is ahead: device 1000500 and server 1000000
                    // store 500 ms.
                    PrefUtils.putLong(context,"time_difference",currentTimeMillis-timestamp);
                }
            }

            @Override
            public void onFailure(Call<BaseModle<TimestampBean>> call, Throwable t) {

            }
        });
    }

    /**
     * 后台去检查更新
     */
    public void checkDbVersions() {
        try {
            // Each SKU id in the olqbank_sku array is checked in turn with a blocking execute,
            // which this worker thread allows.
            int[] ids = this.getResources().getIntArray(R.array.olqbank_sku);
            for (int i : ids) {
                dbVersionCall = DbVersionApi.getService().getDbVersion(i);
                Response<OnlineGetDBVersionBean> response = dbVersionCall.execute();//only check
                OnlineGetDBVersionBean dbVersionBean = response.body();
                if (dbVersionBean!=null&&dbVersionBean.getState()==0) {
                    // An empty data_path means there is nothing to download for this SKU, so its
                    // flags are left as they were.
                    if (TextUtils.isEmpty(dbVersionBean.getResInfo().getData_path())){//当没有data_path的时候是不用更新的。
                        continue;
                    }
                    OnlineGetDBVersionBean.ResInfoEntity resInfo = dbVersionBean.getResInfo();
                    String oldVersion = PrefUtils.getString(OlqbankWelcomeActivity.this, "DBVersion"+i, "");
                    // Any mismatch with the stored DBVersion string sets both flags, including
                    // against the empty default when none was saved. Nothing in this method writes
                    // DBVersion.
                    if (!oldVersion.equals(resInfo.getVersion())) {
                        PrefUtils.putBoolean(OlqbankWelcomeActivity.this, "is_db_update"+i, true);
                        PrefUtils.putBoolean(OlqbankWelcomeActivity.this, "update_remind"+i, true);
                    }
                }
            }
        } catch (Exception e) {
            // One exception, such as a network error, ends the whole loop, so later SKUs are not
            // checked on this launch.
            e.printStackTrace();
        }
    }

    private void prepareData() {
    }

    /**
     * EventBus calls this method for each BannerClickEvent because of its onEvent name. Each known
     * type opens its target, and the welcome page finishes afterwards for every type, unknown ones
     * included.
     */
    public void onEvent(BannerClickEvent e) {
        switch (e.getType()) {
            case 1://打开首页直播页
                Intent intent = new Intent(getApplicationContext(), OlqbankHomeActivity_.class);
                // CLEAR_TOP brings back an existing home instance in the task instead of stacking
                // a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("start_tab_zhibo", true);
                startActivity(intent);
                break;
            case 2://打开帖子详情
                Intent intent1 = new Intent(OlqbankWelcomeActivity.this, NewsDetailActivity.class);
                intent1.putExtra("topicId", e.getTopicId());
                // Fixed defaults for the detail page; only topicId comes from the event.
                intent1.putExtra("HowManyQuestions", 0);
                intent1.putExtra("paperIdLiao", 0);
                intent1.putExtra("isPingLun", false);
                intent1.putExtra("topiIsBaoban", 0);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                break;
            case 3://打开话题列表
                Intent intent2 = new Intent(OlqbankWelcomeActivity.this, TopicListActivity.class);
                intent2.putExtra("categoryID", e.getCategoryId());
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                break;
            case 5://打开WEBVIEW
                String url = e.getUrl();
                // Opens with an empty title, and the share option comes from
                // FeatureFlags.canShare.
                openWebView(OlqbankWelcomeActivity.this, url, "", FeatureFlags.canShare);
                break;
            case 6:
                ServiceLauncher.start(getApplicationContext());
                break;
            default:
                break;
        }
        finish();
    }

    public static void openWebView(BaseActivity activity, String url, String title, boolean isShare) {
        Intent intent;
        intent = new Intent(activity, WebViewActivity.class);
        // The extras use these literal key names, including WevView_url, and this helper always
        // sets Has_ExMenu to false.
        intent.putExtra("WevView_url", url);
        intent.putExtra("Title", title);
        intent.putExtra("IS_SHARE", isShare);
        intent.putExtra("Has_ExMenu", false);
        activity.startActivity(intent);
    }

}
