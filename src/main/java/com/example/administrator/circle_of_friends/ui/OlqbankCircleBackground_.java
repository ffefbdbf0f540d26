/*
 * Subclass of OlqbankCircleBackground that wires its views and threads. During onCreate it
 * installs its own OnViewChangedNotifier and registers itself as a listener. The setContentView
 * call inside the base onCreate then reaches onViewChanged, which finds the GridView, routes item
 * clicks to onItemClick and calls setupAdapter. It also overrides loadBackground to run on
 * BackgroundExecutor, and overrides onBackgroundLoaded and showNetError to post to the main
 * looper.
 */
package com.example.administrator.circle_of_friends.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.administrator.circle_of_friends.IdRes;
import com.example.administrator.circle_of_friends.bean.Cricle_setBg;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 修改圈子背景界面
 */
public final class OlqbankCircleBackground_ extends OlqbankCircleBackground
        implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
    private Handler handler = new Handler(Looper.getMainLooper());

    public OlqbankCircleBackground_() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be swapped in before initFromBundle registers this listener and before
        // super.onCreate sets the layout. The previous notifier is restored once onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.lifecycleHelper);
        this.initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is attached, so findViewById in onViewChanged can see the
        // new views; each setContentView variant does the same.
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
        // Back-key handling kept for very old SDK levels only.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ECLAIR) {
            // onBackPressed arrived with ECLAIR, so on older levels the first back key-down is
            // mapped to it here. A repeat count of 0 skips auto-repeated events.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onViewChanged(HasViews hasViews) {

        // The layout must contain id background_listview; if it is absent, listView stays null and
        // no click listener is attached.
        this.listView = (GridView) hasViews.internalFindViewById(IdRes.background_listview);
        if (this.listView != null) {
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the 0-based position on; the base onItemClick adds 1 before loading.
                    OlqbankCircleBackground_.this.onItemClick(position);
                }
            });
        }

        setupAdapter();
    }

    @Override
    public void onBackgroundLoaded(final Cricle_setBg cricle_setBg) {
        // Posting to a Handler on the main looper hands finish() from the worker thread to the
        // main thread.
        this.handler.post(new Runnable() {

            @Override
            public void run() {
                OlqbankCircleBackground_.super.onBackgroundLoaded(
                        cricle_setBg);
            }
        }

        );
    }

    @Override
    public void showNetError() {
        // Toasts must be shown from the main thread, so the worker's error report is posted there.
        this.handler.post(new Runnable() {

            @Override
            public void run() {
                OlqbankCircleBackground_.super.showNetError();
            }
        }

        );
    }

    @Override
    public void loadBackground(final int position) {
        // Runs the base loadBackground on BackgroundExecutor's worker, so the blocking network
        // call leaves the tapping thread and the click returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                OlqbankCircleBackground_.super.loadBackground(position);
            }
        });
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type decides T, and a mismatch throws
        // ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }
}
