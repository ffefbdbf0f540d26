/*
 * Forum page of the Me screen that fetches the topics the user posted, reusing MeForumPageFragment
 * for the list.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.me;

import android.os.Handler;

import com.evdanix.kj.kjb.api.ApiClient;

/**
 * "我的"页的"我的帖子"一页
 */
public class PeronpostFragment extends MeForumPageFragment {

    public interface PersonPostCallback extends DataCallback {
    }

    /**
     * Writes the inherited callback field, replacing whatever listener was set before.
     */
    public void setonPostDataCallback(PersonPostCallback callback) {
        this.callback = callback;
    }

    @Override
    void request(ApiClient api, int userId, Handler handler) {
        api.getUserTopics(userId, 10, 1, handler);
    }
}
