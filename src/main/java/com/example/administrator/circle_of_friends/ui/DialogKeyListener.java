/*
 * Key listener for the base screen's progress dialog; it returns false for every other key, so
 * those keys still reach the dialog's own handling.
 */
package com.example.administrator.circle_of_friends.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back on the progress dialog closes the dialog and the screen. */
class DialogKeyListener implements DialogInterface.OnKeyListener {
    private final OlqbankCircleBaseActivity activity;

    DialogKeyListener(OlqbankCircleBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release of Back acts, so one key stroke closes the dialog and the screen once,
        // not on both press and release.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            activity.dismissProgressDialog();
            activity.finish();
            return true;
        }
        return false;
    }
}
