/*
 * Subclass of OlqbankHomeActivity that moves some of its calls onto other threads and tells view
 * listeners when the layout is set. showDbUpdateDialog, setReminderVisible and updateXiaonengBadge
 * are posted to the UI thread through UiThreadExecutor with no delay. checkDbVersion runs as a
 * BackgroundExecutor task. Each wrapper ends by calling the superclass version with the same
 * argument. During onCreate its own OnViewChangedNotifier is installed as the current notifier,
 * and each setContentView overload then fires that notifier with this activity as the HasViews
 * source.
 */
package com.example.duia.olqbank.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.example.duia.olqbank.bean.OnlineGetDBVersionBean;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OlqbankHomeActivity_
    extends OlqbankHomeActivity
    implements HasViews
{

    /**
     * Collects the view-changed listeners registered while onCreate runs, and is fired after every
     * setContentView overload.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public OlqbankHomeActivity_() {
        // Boolean.FALSE unboxes to false, so this print never runs; the branch only names the
        // AntilazyLoad class.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be put back once super.onCreate returns;
        // anything registering in between attaches to this activity's notifier.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        // restoreState has an empty body, so nothing is read back from the saved bundle.
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    private void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void showDbUpdateDialog(final OnlineGetDBVersionBean.ResInfoEntity resInfo) {
        // The superclass call is wrapped in a Runnable and posted through UiThreadExecutor with an
        // empty id and zero delay, so the dialog is shown on the UI thread whichever thread calls
        // this.
        UiThreadExecutor.runTask(
            "",
            new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.class);
                    }
                }

                @Override
                public void run() {
                    OlqbankHomeActivity_.super.showDbUpdateDialog(resInfo);
                }
            }
        , 0L);
    }

    @Override
    public void setReminderVisible(final boolean visible) {
        UiThreadExecutor.runTask(
            "",
            new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.class);
                    }
                }

                @Override
                public void run() {
                    OlqbankHomeActivity_.super.setReminderVisible(visible);
                }
            }
        , 0L);
    }

    @Override
    public void updateXiaonengBadge(final int unReadCount) {
        UiThreadExecutor.runTask(
            "",
            new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.class);
                    }
                }

                @Override
                public void run() {
                    OlqbankHomeActivity_.super.updateXiaonengBadge(unReadCount);
                }
            }
        , 0L);
    }

    @Override
    public void checkDbVersion() {
        // The superclass check runs as a BackgroundExecutor task with an empty id, zero delay and
        // an empty serial.
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0L, "") {
                {
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.class);
                    }
                }

                @Override
                public void execute() {
                    try {
                        OlqbankHomeActivity_.super.checkDbVersion();
                    } catch (Throwable e) {
                        // Any Throwable from the check is handed to the default uncaught-exception
                        // handler rather than escaping the task.
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            });
    }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's T decides the type, so a mismatch surfaces as a
        // ClassCastException where the result is used.
        return (T) findViewById(id);
    }
}
