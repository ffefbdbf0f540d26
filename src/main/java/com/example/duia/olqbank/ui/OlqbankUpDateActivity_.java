/*
 * Subclass that does the wiring the annotations on OlqbankUpDateActivity ask for. During onCreate
 * it installs its own view-change notifier, so any setContentView call triggers onViewChanged.
 * onViewChanged looks up the views, binds the title-bar click to onBackClick, and then calls
 * initData. It also sends showNetworkError and showUpdateDialog to the UI thread and
 * checkDbVersion to a background executor, each running the superclass body there. The activity
 * has to be started as this class for the view fields and the threading to take effect.
 */
package com.example.duia.olqbank.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.bean.OnlineGetDBVersionBean;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OlqbankUpDateActivity_
    extends OlqbankUpDateActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier as the current one; restoreState registers this
        // activity as its listener. That has to happen before super.onCreate calls setContentView.
        // Afterwards the previous notifier is put back.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(helper);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    private void restoreState(Bundle in) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies the listener after the layout is set, which leads
        // to onViewChanged.
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(final HasViews host) {
        // The layout ids differ from the field names. A missing id leaves the field null, and only
        // titleBar is checked before use.
        updateList = ((ListView) host.internalFindViewById(R.id.lv_olqbank_update));
        titleBar = ((LinearLayout) host.internalFindViewById(R.id.title_bar_qb));
        titleText = ((TextView) host.internalFindViewById(R.id.olqbank_answer_bar_title));
        rightBarImage = ((ImageView) host.internalFindViewById(R.id.olqbank_answer_right_bar));
        if (titleBar!= null) {
            titleBar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBackClick();
                }

            }
            );
        }
        // Runs last so that setupList finds updateList and the title views already assigned.
        initData();
    }

    @Override
    public void showNetworkError() {
        // Runs the superclass body on the main thread, whatever thread called this; checkDbVersion
        // calls it from its background task.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OlqbankUpDateActivity_.super.showNetworkError();
            }
        }, 0L);
    }

    @Override
    public void showUpdateDialog(final OnlineGetDBVersionBean.ResInfoEntity resultEntity) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OlqbankUpDateActivity_.super.showUpdateDialog(resultEntity);
            }
        }, 0L);
    }

    @Override
    public void checkDbVersion(final int sku) {
        // Runs the superclass check on the background executor with no delay. The superclass
        // already catches Exception, so only other Throwables reach the default uncaught handler
        // here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    OlqbankUpDateActivity_.super.checkDbVersion(sku);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected view type; a wrong id type fails with
        // ClassCastException at the assignment.
        return (T) findViewById(id);
    }
}
