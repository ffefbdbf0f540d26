/*
 * The handler lives on the main looper, so a background thread can send 546 and the activity
 * switch still runs on the UI thread. getMainSku's Retrofit callbacks also arrive on the main
 * thread. The 546 handler and both getMainSku outcomes start home and then finish, so the back key
 * never returns to this screen.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evdanix.config.AppConfig;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.example.welcome_banner.WelcomeBannerActivity;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.HomeActivity_;
import com.garvador.app.Tiiku.Duia.KJZ.api.ApiClient;
import com.garvador.app.Tiiku.Duia.KJZ.bean.BigMainBean;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.SkuUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 启动页：后台上报启动（WelcomeActivityStatsTask），准备视频库并等满3秒（WelcomeActivityStartThread），
 * 然后没选过项目的去选考试类型或取主项目，选过的进首页（有启动广告时首页之上再打开广告）。
 */
public class WelcomeActivity extends Activity {

    /** 546：有启动广告，进首页并在其上打开广告 */
    final Handler serverHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other message is ignored.
            if (msg.what == 546) {
                // Home starts before the banner, so the banner opens above it and closing the
                // banner lands on home.
                setIntentMain();
                startActivity(new Intent(WelcomeActivity.this, WelcomeBannerActivity.class));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Stats reporting and the start sequence run on separate threads, so neither one blocks
        // onCreate.
        new Thread(new WelcomeActivityStatsTask(this)).start();
        new WelcomeActivityStartThread(this).start();
    }

    void initSSJideoDb() {
        prepareVideoDb("video_ssj.db");
    }

    void initJSVideoDb() {
        prepareVideoDb("video_js.db");
    }

    void initZCVideoDb() {
        prepareVideoDb("video_zc.db");
    }

    void initVideoDB() {
        prepareVideoDb("video.db");
    }

    /** 考试类型自己的视频库：没有时建好 */
    private void prepareVideoDb(String name) {
        // Opening the database creates the file if it is absent; it is closed at once because
        // nothing is read or written here.
        openOrCreateDatabase(name, Context.MODE_PRIVATE, null).close();
    }

    /**
     * 取主项目：这类应用的项目列表里的默认项目（AppConfig.sku，没有时为第一个），存为当前项目后进首页；
     * 取不到时按项目1进首页。
     */
    void getMainSku() {
        ApiClient.getService().getSkuList(AppConfig.SKU_TYPE).enqueue(new Callback<BaseModle<List<BigMainBean>>>() {
            @Override
            public void onResponse(Call<BaseModle<List<BigMainBean>>> call, Response<BaseModle<List<BigMainBean>>> response) {
                // A null body or a null resInfo skips saving but still goes home.
                List<BigMainBean> skus = response.body() == null ? null : response.body().getResInfo();
                if (skus != null && !skus.isEmpty()) {
                    // Starts with the first project; the loop then picks the last one whose id
                    // equals AppConfig.sku. Example: ids [3, 7, 9] with sku 7 pick 7; with sku 5
                    // they pick 3.
                    BigMainBean main = skus.get(0);
                    for (BigMainBean sku : skus) {
                        if (sku.getSkuId() == AppConfig.sku) main = sku;
                    }
                    SkuUtils.saveSkuList(WelcomeActivity.this, skus);
                    SkuUtils.saveSku(main, WelcomeActivity.this);
                    // The chosen id and name are also stored under ssx_sku and ssx_skuName.
                    PreferenceUtils.put(WelcomeActivity.this, "ssx_sku", main.getSkuId());
                    PreferenceUtils.put(WelcomeActivity.this, "ssx_skuName", main.getSkuName());
                }
                setIntentMain();
                finish();
            }

            @Override
            public void onFailure(Call<BaseModle<List<BigMainBean>>> call, Throwable t) {
                // On failure nothing is saved, and home opens with whatever project was stored
                // before.
                setIntentMain();
                finish();
            }
        });
    }

    void setIntentMain() {
        // Starts HomeActivity_, which sets the layout and runs initView.
        startActivity(new Intent(this, HomeActivity_.class));
    }
}
