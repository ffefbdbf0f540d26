/*
 * Subclasses OlqbankEmailActivity to add AndroidAnnotations view notification. During onCreate it
 * installs its own OnViewChangedNotifier, restoring the previous one afterwards, and each
 * setContentView overload calls notifyViewChanged after the content is set. internalFindViewById
 * supports HasViews lookups.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.os.Bundle;
import android.view.View;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OlqbankEmailActivity_
    extends OlqbankEmailActivity
    implements HasViews
{

    private final OnViewChangedNotifier viewHelper;

    public OlqbankEmailActivity_() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // Created once per instance and reused for every notification from this activity.
        viewHelper = new OnViewChangedNotifier();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate and the previous one is restored,
        // so other components are unaffected.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    /**
     * No extras are read; the Bundle is ignored.
     */
    private void injectExtras_(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is in place, so any lookup can find the views.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Performs an unchecked cast of findViewById's result to the caller's type.
        return (T) findViewById(id);
    }

}
