/*
 * Feeds AndroidAnnotations view-change notifications for OlqbankMyQuesActivity. It scopes its own
 * notifier around onCreate and announces every setContentView, so listeners can resolve views once
 * content is set.
 */
package com.example.duia.olqbank.ui.find;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import android.os.Build;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OlqbankMyQuesActivity_ extends OlqbankMyQuesActivity implements HasViews {

    private final OnViewChangedNotifier androidAnnotationsHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this notifier and returns the previous one. The previous one is
        // put back right after super.onCreate, so the swap covers only creation.
        OnViewChangedNotifier previousEarlyEvents = OnViewChangedNotifier.replaceNotifier(androidAnnotationsHelper);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousEarlyEvents);
    }

    private void initFromBundle(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means listeners look up views that now exist; the
        // two overloads below follow the same order.
        androidAnnotationsHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        androidAnnotationsHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        androidAnnotationsHelper.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API 5, a first, non-repeated back press is routed to onBackPressed. On later
        // versions the key goes straight to the superclass.
        if (Build.VERSION.SDK_INT < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the type the caller expects must match the view found, or a
        // ClassCastException is raised where the result is used.
        return (T) findViewById(id);
    }
}
