/*
 * Wraps OlqbankUserCentre the same way. Its setup runs with this instance's view notifier
 * installed, and every setContentView overload notifies listeners after the layout is attached. On
 * very old platform versions, back-key presses are routed to onBackPressed.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public final class OlqbankUserCentre_
  extends OlqbankUserCentre
  implements org.androidannotations.api.view.HasViews
{

  private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installed only while super.onCreate runs, where the layout is set; the prior notifier is
    // restored afterwards.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
    injectExtras_(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  private void injectExtras_(Bundle savedInstanceState) {
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewNotifier.notifyViewChanged(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only below API level 5 does a first, non-repeated back press call onBackPressed; the key
    // still reaches super.onKeyDown.
    if (android.os.Build.VERSION.SDK_INT <5) {
      switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        if (event.getRepeatCount() == 0) {
          onBackPressed();
        }
        break;
      }
    } 
    return super.onKeyDown(keyCode, event);
  }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected view type is not verified here, so a wrong type
        // fails with ClassCastException at the call site.
        return (T) findViewById(id);
    }
}
