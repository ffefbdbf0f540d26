/*
 * onCreate calls refreshData, which either reports no data at once or has the subclass's request
 * post its result to a main-looper handler that turns it into one callback call. Set callback
 * before onCreate, because the signed-out case reports synchronously there.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.evdanix.kj.kjb.api.ApiClient;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;

import java.util.List;

/**
 * "我的"页下方的三页（我的帖子、我的回复、收藏的帖子）共用：向论坛要用户的第一页，告诉"我的"页有没有
 * （有才显示"查看全部"）；没登录时算没有。
 */
abstract class MeForumPageFragment extends Fragment {

    interface DataCallback {
        void onNoData();

        void onHasData();
    }

    DataCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshData();
    }

    public void refreshData() {
        String userId = LoginUtils.getUserId();
        // An empty or "0" user id means signed out: no request is made and no data is reported.
        if ("".equals(userId) || "0".equals(userId)) {
            report(false);
            return;
        }
        request(new ApiClient(), Integer.parseInt(userId), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Subclasses post arg1 1 with a non-empty List to signal data; arg1 1 with an
                // empty list still means none.
                report(msg.arg1 == 1 && msg.obj instanceof List && !((List<?>) msg.obj).isEmpty());
            }
        });
    }

    /** 要这一页的第一页（10条） */
    abstract void request(ApiClient api, int userId, Handler handler);

    private void report(boolean hasData) {
        // With no callback set, the result is dropped.
        if (callback != null) {
            if (hasData) {
                callback.onHasData();
            } else {
                callback.onNoData();
            }
        }
    }
}
