/*
 * Subclass that AndroidAnnotations uses in place of the @EActivity class. During onCreate it
 * installs its own OnViewChangedNotifier, and every setContentView variant then notifies view
 * listeners once the content exists. The previous notifier is restored afterwards.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OlabankEditInfoActivity_ extends OlabankEditInfoActivity
        implements HasViews
{

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be in place before super.onCreate, because that is where
        // setContentView runs and sends its notification.
        OnViewChangedNotifier lastViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(lastViewHelper);
    }

    /**
     * Receives the saved state but reads nothing from it.
     */
    private void injectExtras(Bundle bundle) {
    }

    @Override
    public void setContentView(
            int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(
            View view,
            ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(
            View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's declared type decides T, and a mismatch fails with
        // ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }
}
