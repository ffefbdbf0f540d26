/*
 * Forum page of the Me screen that fetches the user's replies through MeForumPageFragment's shared
 * list flow.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.me;

import android.os.Handler;

import com.evdanix.kj.kjb.api.ApiClient;

/**
 * "我的"页的"我的回复"一页
 */
public class PersonReplyFragment extends MeForumPageFragment {

    public interface PersonReplyCallback extends DataCallback {
    }

    public void setonReplyDatasSumCallback(PersonReplyCallback callback) {
        this.callback = callback;
    }

    @Override
    void request(ApiClient api, int userId, Handler handler) {
        // Unlike the sibling pages, requestMyReplies takes an extra leading argument, passed here
        // as 0.
        api.requestMyReplies(userId, 0, 10, 1, handler);
    }
}
