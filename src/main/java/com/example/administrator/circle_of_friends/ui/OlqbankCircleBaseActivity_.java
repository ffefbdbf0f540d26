/*
 * Subclass of OlqbankCircleBaseActivity with the same view-notification wiring as
 * OlqbankCircleBackground_ but without a listener. initFromBundle registers nothing, so each
 * setContentView call notifies an empty notifier. onCreate swaps its notifier in around the base
 * onCreate and restores the previous one afterwards.
 */
package com.example.administrator.circle_of_friends.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OlqbankCircleBaseActivity_ extends OlqbankCircleBaseActivity
        implements HasViews {

    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public OlqbankCircleBaseActivity_() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in before super.onCreate so any setContentView during it goes through this
        // instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.lifecycleHelper);
        this.initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        // 什么都不做
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below ECLAIR is the first back key-down turned into onBackPressed; otherwise key
        // handling goes straight to super.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ECLAIR) {

            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }

        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; a wrong type fails with
        // ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }
}
