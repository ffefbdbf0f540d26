/*
 * Handles the camera button of the avatar picture dialog: the inherited onClick closes the dialog
 * first, and only then does the user centre start taking a photo.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.app.Dialog;
import android.view.View;

/** The picture dialog's "拍照" button: closes the dialog and goes on with takePhoto. */
class CameraDialogListener extends CancelDialogListener {
    CameraDialogListener(OlqbankUserCentre activity, Dialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        activity.takePhoto();
    }
}
