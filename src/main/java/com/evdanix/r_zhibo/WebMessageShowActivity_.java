/*
 * Subclass of WebMessageShowActivity that hooks view-change notifications into its lifecycle.
 * onCreate installs its own notifier for the duration of super.onCreate and then restores the
 * previous one, so only view changes made during creation are routed to it. Each setContentView
 * variant notifies it after the content is set.
 */
package com.evdanix.r_zhibo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebMessageShowActivity_ extends WebMessageShowActivity implements HasViews {

    private final OnViewChangedNotifier contextHolder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(contextHolder);
        restoreExtras((savedInstanceState));
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    private void restoreExtras(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        contextHolder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        contextHolder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contextHolder.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to the caller's type is unchecked, so a mismatched type fails with
        // ClassCastException where the result is used.
        return (T) findViewById(id);
    }

}
