/*
 * Handles the gallery button of the avatar picture dialog: the inherited onClick dismisses the
 * dialog, and then the user centre starts picking from the gallery.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.app.Dialog;
import android.view.View;

/** The picture dialog's "从相册选择" button: closes the dialog and goes on with pickFromGallery. */
class PicsDialogListener extends CancelDialogListener {
    PicsDialogListener(OlqbankUserCentre activity, Dialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        activity.pickFromGallery();
    }
}
