/*
 * Pull-to-refresh listener for the particulars ScrollView. Each pull calls loadNextPage, and
 * refreshView itself is left untouched here.
 */
package com.example.administrator.circle_of_friends.ui;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A pull on the post loads its next page of replies. */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    private final OlqbankCircleParticularsActivity activity;

    RefreshListener(OlqbankCircleParticularsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.loadNextPage();
    }
}
