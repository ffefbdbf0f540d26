package com.evdanix.nps_sdk.activity;

import com.evdanix.nps_sdk.dialog.NpsConfirmDialog;
import com.evdanix.nps_sdk.service.NpsReporter;

/**
 * Confirm handler for the score result dialog; the high-score flag picks which event is reported
 * and whether the activity closes.
 */
class NpsGiveMarkActivity$2$1 implements NpsConfirmDialog.ConfirmListener {
    final NpsGiveMarkActivity$2 outer;
    final boolean isHighScore;

    NpsGiveMarkActivity$2$1(NpsGiveMarkActivity$2 outer, boolean isHighScore) {
        this.outer = outer;
        this.isHighScore = isHighScore;
    }

    @Override // com.evdanix.nps_sdk.dialog.NpsConfirmDialog.ConfirmListener
    public void onConfirm() {
        String eventName = "";
        if (this.isHighScore) {
            eventName = "nps_share";
        } else {
            eventName = "nps_feedback";
        }
        NpsReporter.getInstance().reportEvent(this.outer.activity.getApplicationContext(), eventName);
        // Only the feedback path closes the screen; after a share confirmation the activity stays
        // open.
        if (!"nps_feedback".equals(eventName)) {
            return;
        }
        this.outer.activity.finish();
    }

    @Override // com.evdanix.nps_sdk.dialog.NpsConfirmDialog.ConfirmListener
    public void onCancel() {
    }
}
