/*
 * Wraps OlqbankNewPswActivity so that its setup runs with this instance's view notifier installed.
 * Each setContentView overload notifies view-change listeners after the layout is attached.
 * runInBackground moves its request off the calling thread.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public final class OlqbankNewPswActivity_
  extends OlqbankNewPswActivity
  implements org.androidannotations.api.view.HasViews
{

  private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only while super.onCreate runs, so listeners registered there
    // attach to this instance; the previous notifier is restored afterwards.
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
    // Below API level 5 the back key is turned into onBackPressed on its first, non-repeated
    // press, and super.onKeyDown still runs afterwards.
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
  public void runInBackground(String cardId, String phone, String now_psw) {
    // Passes the card id, phone and new password to NewPswTask, which the executor runs on a
    // background thread rather than the caller's.
    org.androidannotations.api.BackgroundExecutor.execute(new NewPswTask(this, "", 0, "", cardId, phone, now_psw));
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

}
