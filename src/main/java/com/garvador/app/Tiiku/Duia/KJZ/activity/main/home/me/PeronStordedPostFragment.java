/*
 * Forum page of the Me screen that fetches the user's collections, reusing MeForumPageFragment's
 * shared list handling.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.me;

import android.os.Handler;

import com.evdanix.kj.kjb.api.ApiClient;

/**
 * "我的"页的"收藏的帖子"一页
 */
public class PeronStordedPostFragment extends MeForumPageFragment {

    public interface PersonStoredPostCallback extends DataCallback {
    }

    /**
     * Writes the inherited callback field, so a later call replaces the earlier listener.
     */
    public void setonStoredDatasSumCallback(PersonStoredPostCallback callback) {
        this.callback = callback;
    }

    @Override
    void request(ApiClient api, int userId, Handler handler) {
        api.requestCollections(userId, 10, 1, handler);
    }
}
