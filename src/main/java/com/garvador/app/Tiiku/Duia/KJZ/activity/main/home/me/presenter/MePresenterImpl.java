/*
 * Feeds the Me screen's weekly study summary and unread-reply badge. loadWeekLearns shows the
 * Gson-serialized copy kept in preferences for the current sku. loadData then fetches fresh data
 * over Retrofit on an IO thread, writes the JSON back under the same key and updates the view on
 * the main thread. The sku field decides which stored entry is read, and refresh changes it. The
 * badge count comes separately from the forum ApiClient through a main-looper Handler.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.me.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evdanix.kj.kjb.api.ApiClient;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.me.view.MeView;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;
import com.google.gson.Gson;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * "我的"页的presenter：向随身学接口要用户在这个项目的学习情况（本周哪几天学过、做过的题数），存下
 * （按项目"learn_data_"+sku，下次先显示存下的）；向论坛要未读的回复数（小红点）。请求随页面销毁而结束。
 */
public class MePresenterImpl {

    /** user/learnData 的结果 */
    public static class LearnData {
        boolean[] weekLearns;
        int finishedNum;
    }

    private final MeView view;
    private final Context context;
    /**
     * Not final, because refresh swaps it when the user changes project.
     */
    private int sku;

    public MePresenterImpl(MeView view, Context context, int sku) {
        this.view = view;
        this.context = context;
        this.sku = sku;
    }

    /** 先显示这个项目存下的学习情况 */
    public void loadWeekLearns() {
        // This key matches the one loadData writes only when params skuId is this sku as a decimal
        // string: sku 3 and skuId "3" both give "learn_data_3". If parsing yields null, the view
        // keeps what it already shows.
        LearnData data = new Gson().fromJson(PreferenceUtils.getString(context, "learn_data_" + sku, ""), LearnData.class);
        if (data != null) {
            view.FillWeekLearns(data.weekLearns);
            view.setFinishedNum(data.finishedNum);
        }
    }

    /** 换了项目 */
    public void refresh(int sku) {
        this.sku = sku;
        loadWeekLearns();
    }

    /** params：skuId、userId */
    public void loadData(final Map<String, String> params) {
        final String key = "learn_data_" + params.get("skuId");
        com.garvador.app.Tiiku.Duia.KJZ.api.ApiClient.getService().getLearnData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((LifecycleProvider<?>) view).bindToLifecycle()) // the Me page is an RxFragment
                .subscribe(model -> {
                    // Only state 0 with a body is stored and shown; any other state, or a request
                    // error, leaves both the stored entry and the view unchanged.
                    if (model.getState() == 0 && model.getResInfo() != null) {
                        PreferenceUtils.putString(context, key, new Gson().toJson(model.getResInfo()));
                        view.FillWeekLearns(model.getResInfo().weekLearns);
                        view.setFinishedNum(model.getResInfo().finishedNum);
                    }
                }, error -> {
                });
    }

    /** params：userId、groupIds；没请求成功时小红点不变 */
    public void loadRedDot(Map<String, String> params) {
        // Only userId is read, and Integer.parseInt throws if it is absent or not numeric. The
        // Handler is bound to the main looper so showReddot runs on the UI thread.
        new ApiClient().requestReplyStatus(Integer.parseInt(params.get("userId")), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == 1 && msg.obj != null) {
                    view.showReddot((Integer) msg.obj);
                }
            }
        });
    }
}
