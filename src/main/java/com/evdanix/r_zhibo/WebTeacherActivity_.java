/*
 * Extends WebTeacherActivity so that view-change listeners registered during its creation get
 * notified. onCreate makes its own OnViewChangedNotifier the current one while the parent onCreate
 * runs, then restores the previous notifier. Each setContentView overload then tells those
 * listeners the views exist, and they look views up through internalFindViewById.
 */
package com.evdanix.r_zhibo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebTeacherActivity_
    extends WebTeacherActivity
    implements HasViews
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public WebTeacherActivity_() {
        // Boolean.FALSE unboxes to false, so this never prints; it only leaves a reference to
        // AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier parentViewHelper = OnViewChangedNotifier.replaceNotifier(injector);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(parentViewHelper);
    }

    private void initFromBundle(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView ensures the new views can be found.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller.
        return (T) findViewById(id);
    }

}
