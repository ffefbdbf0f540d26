/*
 * Base click handler for the avatar picture dialog. Its onClick only dismisses the dialog, and the
 * camera and gallery listeners call it first before they go on.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.app.Dialog;
import android.view.View;

/** The picture dialog's "取消" button: closes the dialog (the other two buttons go on from there). */
class CancelDialogListener implements View.OnClickListener {
    /**
     * Package-visible so the subclasses can call back into the user centre once the dialog is
     * closed.
     */
    final OlqbankUserCentre activity;
    private final Dialog dialog;

    CancelDialogListener(OlqbankUserCentre activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
