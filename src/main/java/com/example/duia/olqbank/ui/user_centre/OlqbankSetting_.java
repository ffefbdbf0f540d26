/*
 * Subclass generated for OlqbankSetting by AndroidAnnotations. It wraps onCreate so that views
 * registered during creation attach to its own OnViewChangedNotifier, and every setContentView
 * variant tells that notifier the view tree changed. The previous global notifier is restored
 * after super.onCreate, so the swap only covers this activity's creation.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OlqbankSetting_
    extends OlqbankSetting
    implements HasViews
{

    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public OlqbankSetting_() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs holder globally and returns the earlier notifier so it can be
        // put back after creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(holder);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void injectExtras_(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification must come after super.setContentView so the views exist when listeners
        // look them up.
        holder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        holder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        holder.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched type fails with ClassCastException at the caller, not here.
        return (T) findViewById(id);
    }
}
