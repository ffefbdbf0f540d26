/*
 * Subclass of CustomViewpager that implements HasViews. Listeners on its own OnViewChangedNotifier
 * are told once, when inflation finishes. The constructor calls init_ to register with that
 * notifier.
 */
package com.evdanix.r_zhibo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evdanix.zhibo.view.CustomViewpager;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomViewpager_ extends CustomViewpager implements HasViews {

    /**
     * Keeps the notifier firing at most once, even if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomViewpager_(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        init_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; if the caller expects the wrong view type, the ClassCastException
        // surfaces at the caller's assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Listeners are notified before the superclass finishes its own inflation handling.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Install this view's notifier, then restore the one that was active before
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
}
